/*
 * Loads a device's nodes and saves edits to them as one list of EditNodeUpJsonBean, so several
 * nodes can change in one call. Each step reports to its own success and error pair.
 */
package com.norvotia.sfytj.contract;

import com.norvotia.sfytj.bean.DeviceNodeBean;
import com.norvotia.sfytj.bean.EditNodeUpJsonBean;

import java.util.List;

public class MonitorSelectContract {
    public interface MonitorSelectPresenter{

        void getMonitorNode(int devAddr);
        void editMonitorNode(List<EditNodeUpJsonBean> updatesList);
    }
    public interface MonitorSelectView{

        void deviceNodeSuccess(List<DeviceNodeBean> list);
        void deviceNodeError(String message);

        void monitorSelectSuccess(String message);
        void monitorSelectError(String message);

    }
}
