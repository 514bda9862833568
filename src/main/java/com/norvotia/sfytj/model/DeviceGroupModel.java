/*
 * Manages device groups for the current session: list, add, delete and rename them, and fetch a
 * list of device states. Each method makes one httpService call, passes it through
 * CommonTransformer and subscribes with a CommonSubscriber on the application context. Each result
 * goes back through its own nested callback interface. Errors always run the base subscriber's
 * handling via super before the callback gets the message. No arguments are validated, so empty
 * names or unknown ids reach the server as given.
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
 * 类描述：设备分组相关接口
 * 类名称：DeviceGroupModel
 ******************************************/
public class DeviceGroupModel extends BaseModel {

    /**
     * 获得已有的分组
     *
     * @param hint
     */
    public void getDeviceGroups(final GroupsInfoHint hint) {
        // No parameters are sent; which groups come back is decided by the server.
        httpService.getGroupsForDevice()
                .compose(new CommonTransformer<List<GroupBean>>())
                .subscribe(new CommonSubscriber<List<GroupBean>>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(List<GroupBean> groupBeans) {

                        // The list is handed over as parsed; an empty list still goes to
                        // successInfo, not failInfo.
                        hint.successInfo(groupBeans);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        // The message is forwarded for every error code.
                        hint.failInfo(apiException.message);
                    }
                });

    }

    /**
     * 获取数据回调接口
     */
    public interface GroupsInfoHint {
        void failInfo(String msg);

        void successInfo(List<GroupBean> groupBeans);
    }

    /**
     * 添加分组
     *
     * @param groupName
     * @param groupDescribe
     * @param hint
     */
    public void addGroup(String groupName, String groupDescribe, final AddGroupsInfoHint hint) {
        // Name and description are sent as given; nothing here checks for empty or duplicate
        // names.
        httpService.addDevGroup(groupName, groupDescribe)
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
     * 添加回调接口
     */
    public interface AddGroupsInfoHint {
        void failInfo(String msg);

        void successInfo(String success);
    }

    /**
     * 删除分组
     *
     * @param groupId 分组id
     * @param hint
     */
    public void delGroup(int groupId, final DelGroupsInfoHint hint) {
        // Only the group id is sent; what happens to devices in that group is decided by the
        // server.
        httpService.delDevGroup(groupId)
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
     * 删除回调接口
     */
    public interface DelGroupsInfoHint {
        void failInfo(String msg);

        void successInfo(String success);
    }

    /**
     * 更新分组
     *
     * @param groupId       分组id
     * @param groupName     分组名称
     * @param groupDescribe 分组描述
     * @param hint
     */
    public void updateGroup(int groupId, String groupName, String groupDescribe, final UpdateGroupsInfoHint hint) {
        // The id picks the group; name and description both replace the stored values in one call.
        httpService.updateDevGroupName(groupId, groupName, groupDescribe)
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
     * 更新回调接口
     */
    public interface UpdateGroupsInfoHint {
        void failInfo(String msg);

        void successInfo(String success);
    }


    /**
     * 获取设备状态
     *
     * @param hint
     */
    public void getDeviceState(final DeviceStateInfoHint hint) {
        // Returns device records, not groups, even though it sits in the group model.
        httpService.getDeviceState()
                .compose(new CommonTransformer<List<DeviceBean>>())
                .subscribe(new CommonSubscriber<List<DeviceBean>>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(List<DeviceBean> deviceBeans) {

                        // The list may be empty; it is forwarded unchanged.
                        hint.successInfo(deviceBeans);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        // Any error code goes to failInfo with its message.
                        hint.failInfo(apiException.message);
                    }
                });

    }

    /**
     * 获取数据回调接口
     */
    public interface DeviceStateInfoHint {
        void failInfo(String msg);

        void successInfo(List<DeviceBean> list);
    }
}
