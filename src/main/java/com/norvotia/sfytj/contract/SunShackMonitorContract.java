/*
 * Links a shade-net monitor screen to its presenter. It reads a device's nodes and real-time data,
 * sends module commands, reads timing data and unbinds the device. The layout matches
 * MonitarContract, but it uses SunShackRealTimeDataBean and a single moduleAction instead of the
 * node, irrigation and mode commands.
 */
package com.norvotia.sfytj.contract;

import com.norvotia.sfytj.bean.DeviceNodeBean;
import com.norvotia.sfytj.bean.SunShackRealTimeDataBean;

import java.util.List;

public class SunShackMonitorContract {
    public interface SunShackMonitorPresenter{

        void getMonitorNode(int devAddr);
        void realTimeData(int devAddr, boolean isAutoCall);
        /**
         * paramId and openState are passed through as raw ints.
         */
        void moduleAction(int devAddr,int paramId,int openState);
        /**
         * Timing data comes back only as text, not as a bean.
         */
        void timingData(int devAddr);

        void unBindDevice(int devAddress);
    }
    public interface SunShackMonitorView{
        void deviceNodeSuccess(List<DeviceNodeBean> list);
        void deviceNodeError(String message);

        void realTimeDataSuccess(SunShackRealTimeDataBean bean);
        void realTimeDataFail(String message);
        /**
         * Reports a still-pending real-time read with the status code 1010 or 1020.
         */
        void realTimeDataWaiting(int code);

        void moduleActionSuccess(String text);
        void moduleActionFail(String text);

        void timingDataSuccess(String text);
        void timingDataFail(String text);

        void unBindSuccess(String text);
        void unBindFail(String text);
    }
}
