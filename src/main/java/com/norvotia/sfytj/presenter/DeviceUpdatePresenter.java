/*
 * Connects the device default-setting screen to one update model: each request asks the model by
 * address or group, and the model answers through a callback whose success and failure methods are
 * passed straight to matching view methods. getModelMap builds a new model and a new one-entry map
 * on every call, so each request works on its own model instance and nothing is kept between
 * requests. The "update" key written in loadModelMap must match the key read in every request
 * method.
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.activity.DeviceDefaultSettingActivity;
import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.bean.DeviceBean;
import com.norvotia.sfytj.bean.GroupBean;
import com.norvotia.sfytj.contract.DeviceUpdateContract;
import com.norvotia.sfytj.model.DevicerUpDateModel;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;
import java.util.List;

public class DeviceUpdatePresenter extends BasePresenter<DeviceDefaultSettingActivity> implements DeviceUpdateContract.DeviceUpdatePresenter {
    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new DevicerUpDateModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        // Only the first argument is stored; a call with no arguments throws on this index, and
        // any extra models are ignored.
        map.put("update", models[0]);
        return map;
    }

    @Override
    public void configByAddress(int address) {
        // The cast holds because getModelMap always puts a DevicerUpDateModel under this key.
        DevicerUpDateModel model = (DevicerUpDateModel) getModelMap().get("update");
        model.getDeviceByAddress(address, new DevicerUpDateModel.DeviceConfigInfoHint() {
            @Override
            public void successInfo(DeviceBean bean) {
                getIView().deviceConfigSuccess(bean);
            }

            @Override
            public void failInfo(String info) {
                getIView().deviceConfigError(info);
            }
        });
    }

    @Override
    public void onlyGroupsInfo(int groupId) {
        DevicerUpDateModel model = (DevicerUpDateModel) getModelMap().get("update");
        // The group list from the model reaches the view as it is, so an empty list is passed on
        // unchanged.
        model.getDeviceGroups(groupId, new DevicerUpDateModel.GroupsInfoHint() {
            @Override
            public void successInfo(List<GroupBean> list) {
                getIView().groupsSuccess(list);
            }

            @Override
            public void failInfo(String info) {
                getIView().groupError(info);
            }
        });
    }

    @Override
    public void updateInfo(int groupId, int address, String name) {
        // The group, address and name are passed through unchanged; any checking is left to the
        // model.
        DevicerUpDateModel model = (DevicerUpDateModel) getModelMap().get("update");
        model.upDateInfo(groupId, address, name, new DevicerUpDateModel.UpdateInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().upDateSuccess(info);
            }

            @Override
            public void failInfo(String info) {
                getIView().upDateFail(info);
            }
        });
    }
}
