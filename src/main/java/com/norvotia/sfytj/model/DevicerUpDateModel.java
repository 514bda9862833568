/*
 * Updates a device's group and name, and looks up a device or groups for the edit. Each call is a
 * single httpService request through CommonTransformer and CommonSubscriber. The outcome goes to a
 * nested callback after the base subscriber's error handling. getDeviceGroups maps a group id of 0
 * to null before calling the service. No error code is special-cased in this model.
 */
package com.norvotia.sfytj.model;

import com.norvotia.sfytj.SfytjApplication;
import com.norvotia.sfytj.base.BaseModel;
import com.norvotia.sfytj.bean.DeviceBean;
import com.norvotia.sfytj.bean.GroupBean;
import com.norvotia.sfytj.exception.ApiException;
import com.norvotia.sfytj.subscriber.CommonSubscriber;
import com.norvotia.sfytj.transformer.CommonTransformer;

import java.util.List;

/******************************************
 * 类描述：设备信息更新相关接口
 * 类名称：DevicerUpDateModel
 ******************************************/
public class DevicerUpDateModel extends BaseModel {


    /**
     * 更新设备信息
     */
    public void upDateInfo(Integer groupId, Integer devAddress, String name, final UpdateInfoHint hint) {
        // groupId and devAddress are boxed, so null values can reach updateDevice; name is sent as
        // given.
        httpService.updateDevice(groupId, devAddress, name)
                .compose(new CommonTransformer<String>())
                .subscribe(new CommonSubscriber<String>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(String success) {
                        // The server's success text is passed through.
                        hint.successInfo(success);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        hint.failInfo(apiException.message);
                    }
                });

    }

    /**
     * 更新成功回调
     */
    public interface UpdateInfoHint {
        void failInfo(String msg);

        void successInfo(String success);
    }


    /**
     * 通过传感器地址查传感器信息
     *
     * @param address
     */
    public void getDeviceByAddress(int address, final DeviceConfigInfoHint hint) {
        // Device lookup by numeric address; the bean is forwarded as parsed.
        httpService.queryDeviceOfAddress(address)
                .compose(new CommonTransformer<DeviceBean>())
                .subscribe(new CommonSubscriber<DeviceBean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(DeviceBean bean) {
                        hint.successInfo(bean);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        // Any error code goes to failInfo.
                        hint.failInfo(apiException.message);
                    }
                });
    }

    /**
     * 获取设备信息回调接口
     */
    public interface DeviceConfigInfoHint {
        void failInfo(String msg);

        void successInfo(DeviceBean bean);
    }

    /**
     * 获取分组信息，分组id为0时不传
     *
     * @param hint
     */
    public void getDeviceGroups(Integer groupId, final GroupsInfoHint hint) {
        // groupId must be non-null, since the comparison below unboxes it.
        Integer id = null;
        // Example: groupId 0 leaves id null for getGroups, while groupId 5 passes 5.
        if (groupId != 0) {
            id = groupId;
        }
        httpService.getGroups(id)
                .compose(new CommonTransformer<List<GroupBean>>())
                .subscribe(new CommonSubscriber<List<GroupBean>>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(List<GroupBean> groupBeans) {

                        // The list is forwarded unchanged, empty or not.
                        hint.successInfo(groupBeans);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        // The message is forwarded whatever the code.
                        hint.failInfo(apiException.message);
                    }
                });

    }

    /**
     * 获取分组信息回调接口
     */
    public interface GroupsInfoHint {
        void failInfo(String msg);

        void successInfo(List<GroupBean> groupBeans);
    }
}
