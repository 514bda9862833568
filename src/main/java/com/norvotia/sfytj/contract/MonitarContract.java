/*
 * Links a device monitoring screen to its presenter. It loads a device's nodes and real-time data,
 * sends node, irrigation, zero-clearing, auto and mode commands, and unbinds the device. Each
 * presenter method has its own success and fail pair on the view. All results come back as text
 * except the node list and the real-time data, and real-time reads also have a waiting callback
 * for the pending status codes.
 */
package com.norvotia.sfytj.contract;

import com.norvotia.sfytj.bean.DeviceNodeBean;
import com.norvotia.sfytj.bean.OpenNodeUpJsonBean;
import com.norvotia.sfytj.bean.RealTimeDataBean;

import java.util.List;

public class MonitarContract {
    public interface MonitarPresenter{

        void getMonitorNode(int devAddr);
        void realTimeData(int devAddr, boolean isAutoCall);
        /**
         * Node commands go as one OpenNodeUpJsonBean, while the other commands here take loose
         * ints.
         */
        void nodeAction(OpenNodeUpJsonBean openNodeUpJsonBean);
        /**
         * value and paramId are sent with the address as the command's value and parameter id.
         */
        void automaticIrrigationForDevice(int devAddr,int value,int paramId);
        void timingData(int devAddr);

        void unBindDevice(int devAddress);
        void clearZeroAction(int devAddress);
        /**
         * actState and paramId are passed straight through; paramId names the command.
         */
        void autoAction(int devAddress,int actState,int paramId);
        /**
         * isAuto is an int rather than a boolean, so the values it accepts are decided by
         * whichever presenter implements this.
         */
        void deviceSwitchMode(int devAddr,int isAuto);
    }
    public interface MonitarView{
        void deviceNodeSuccess(List<DeviceNodeBean> list);
        void deviceNodeError(String message);

        void realTimeDataSuccess(RealTimeDataBean bean);
        void realTimeDataFail(String message);
        /**
         * Reports a still-pending real-time read with the status code 1010 or 1020.
         */
        void realTimeDataWaiting(int code);

        void nodeActionSuccess(String text);
        void nodeActionFail(String text);

        void automaticIrrigationSuccess(String text);
        void automaticIrrigationFail(String text);

        void timingDataSuccess(String text);
        void timingDataFail(String text);

        void unBindSuccess(String text);
        void unBindFail(String text);

        void clearActionSuccess(String text);
        void clearActionFail(String text);

        void autoActionSuccess(String text);
        void autoActionFail(String text);

        void deviceSwitchModeSuccess(String text);
        void deviceSwitchModeFail(String text);
    }
}
