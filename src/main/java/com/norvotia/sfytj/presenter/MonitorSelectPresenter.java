/*
 * Lets the monitor-select screen load a device's nodes and send back edits, each through a fresh
 * MonitorSelectModel stored under "nodesel" and read back by that key, with success and failure
 * passed to matching view methods.
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.activity.DicOfMonitorSelectDActivity;
import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.bean.DeviceNodeBean;
import com.norvotia.sfytj.bean.EditNodeUpJsonBean;
import com.norvotia.sfytj.contract.MonitorSelectContract;
import com.norvotia.sfytj.model.MonitorSelectModel;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;
import java.util.List;

public class MonitorSelectPresenter extends BasePresenter<DicOfMonitorSelectDActivity> implements MonitorSelectContract.MonitorSelectPresenter {
    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new MonitorSelectModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        // A call with no models throws here, since only index zero is read.
        map.put("nodesel", models[0]);
        return map;
    }

    @Override
    public void getMonitorNode(int address) {
        MonitorSelectModel model = (MonitorSelectModel) getModelMap().get("nodesel");
        // The model answers with a List of DeviceNodeBean, which reaches the view unchanged.
        model.getDeviceNodes(address, new MonitorSelectModel.NodesInfoHint() {
            @Override
            public void successInfo(List<DeviceNodeBean> list) {
                getIView().deviceNodeSuccess(list);
            }

            @Override
            public void failInfo(String info) {
                getIView().deviceNodeError(info);
            }
        });
    }

    @Override
    public void editMonitorNode(List<EditNodeUpJsonBean> json) {
        MonitorSelectModel model = (MonitorSelectModel) getModelMap().get("nodesel");
        // The whole list of node edits goes in one model call and one text outcome comes back, so
        // the view learns of success or failure for the batch, not per node.
        model.editDeviceNode(json, new MonitorSelectModel.NodeSelInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().monitorSelectSuccess(info);
            }

            @Override
            public void failInfo(String info) {
                getIView().monitorSelectError(info);
            }
        });
    }
}
