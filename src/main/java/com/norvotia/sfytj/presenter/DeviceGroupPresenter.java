/*
 * Connects the home fragment to DeviceGroupModel for listing, adding, updating and deleting device
 * groups and for reading device states. Each method fetches the model under "groups" from a map
 * that getModelMap rebuilds with a new model on every call, calls it, and relays the outcome to
 * the fragment through getIView. The add, update and delete successes drop the server string and
 * call view methods that take no arguments.
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.bean.DeviceBean;
import com.norvotia.sfytj.bean.GroupBean;
import com.norvotia.sfytj.contract.DeviceGroupContract;
import com.norvotia.sfytj.fragment.HomeFragment;
import com.norvotia.sfytj.model.DeviceGroupModel;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;
import java.util.List;

public class DeviceGroupPresenter extends BasePresenter<HomeFragment> implements DeviceGroupContract.DeviceGroupPresenter {

    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new DeviceGroupModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        // Only the first model is stored; an empty argument list throws
        // ArrayIndexOutOfBoundsException.
        map.put("groups", models[0]);
        return map;
    }

    /**
     * Loads all groups; the list goes to deviceGroupSuccess as the model delivers it.
     */
    @Override
    public void getDeviceGroups() {
        ((DeviceGroupModel) getModelMap().get("groups")).getDeviceGroups(new DeviceGroupModel.GroupsInfoHint() {
            @Override
            public void successInfo(List<GroupBean> groupBeans) {
                getIView().deviceGroupSuccess(groupBeans);
            }

            @Override
            public void failInfo(String err) {
                getIView().deviceGroupFail(err);
            }
        });
    }


    /**
     * The info string from the model is ignored; the fragment only learns that the add succeeded.
     */
    @Override
    public void addGroup(String name, String remark) {
        ((DeviceGroupModel) getModelMap().get("groups")).addGroup(name, remark, new DeviceGroupModel.AddGroupsInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().addGroupSuccess();
            }

            @Override
            public void failInfo(String err) {
                getIView().addGroupFail(err);
            }
        });
    }

    /**
     * Updates the name and remark of the group with groupId; as with addGroup, success carries no
     * data to the view.
     */
    @Override
    public void updateGroupInfo(int groupId, String name, String remark) {
        ((DeviceGroupModel) getModelMap().get("groups")).updateGroup(groupId, name, remark, new DeviceGroupModel.UpdateGroupsInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().updateDevGroupSuccess();
            }

            @Override
            public void failInfo(String err) {
                getIView().updateDevGroupFail(err);
            }
        });
    }

    /**
     * Deletes by group id; failure passes the error message, and success passes nothing.
     */
    @Override
    public void delDevGroup(int groupId) {
        ((DeviceGroupModel) getModelMap().get("groups")).delGroup(groupId, new DeviceGroupModel.DelGroupsInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().delDevGroupSuccess();
            }

            @Override
            public void failInfo(String err) {
                getIView().delDevGroupFail(err);
            }
        });
    }

    /**
     * Reads the state of devices; the device list goes to getDeviceStateSuccess unchanged.
     */
    @Override
    public void getDevicesState() {
        ((DeviceGroupModel) getModelMap().get("groups")).getDeviceState(new DeviceGroupModel.DeviceStateInfoHint() {
            @Override
            public void successInfo(List<DeviceBean> devices) {
               getIView().getDeviceStateSuccess(devices);
            }

            @Override
            public void failInfo(String err) {
                getIView().getDeviceStateFail(err);
            }
        });
    }
}
