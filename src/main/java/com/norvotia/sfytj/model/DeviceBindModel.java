/*
 * Handles device binding, keyed by a scanned code string, plus lookups of the device and its user
 * by that same code. Visitor access is keyed instead by a numeric address. Every method forwards
 * the success payload or, after CommonSubscriber's own error handling via super, the error
 * message. No error code gets special treatment here.
 */
package com.norvotia.sfytj.model;

import com.norvotia.sfytj.SfytjApplication;
import com.norvotia.sfytj.base.BaseModel;
import com.norvotia.sfytj.bean.DeviceBean;
import com.norvotia.sfytj.bean.UserBean;
import com.norvotia.sfytj.exception.ApiException;
import com.norvotia.sfytj.subscriber.CommonSubscriber;
import com.norvotia.sfytj.transformer.CommonTransformer;

/******************************************
 * 类描述：设备绑定相关接口
 * 类名称：DeviceBindModel
 ******************************************/
public class DeviceBindModel extends BaseModel {


    /**
     * 绑定设备
     */
    public void bindDevice(String qrCode, final BindInfoHint hint) {
        // The code string goes to addDevice unchanged, with no check that it is non-empty.
        httpService.addDevice(qrCode)
                .compose(new CommonTransformer<String>())
                .subscribe(new CommonSubscriber<String>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(String success) {
                        // The server's success text is passed through as is.
                        hint.successInfo(success);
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
     * 绑定成功回调
     */
    public interface BindInfoHint {
        void failInfo(String msg);

        void successInfo(String success);
    }


    /**
     * 获取设备信息
     *
     * @param qrCode
     * @param hint
     */

    public void getDeviceConfig(String qrCode, final DeviceConfigInfoHint hint) {
        // Same code string as bindDevice, here used to fetch the device record.
        httpService.queryDeviceByCode(qrCode)
                .compose(new CommonTransformer<DeviceBean>())
                .subscribe(new CommonSubscriber<DeviceBean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(DeviceBean deviceBean) {
                        // The bean is forwarded as parsed.
                        hint.successInfo(deviceBean);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        hint.failInfo(apiException.message);
                    }
                });

    }

    /**
     * 查询成功回调
     */
    public interface DeviceConfigInfoHint {

        void failInfo(String msg);

        void successInfo(DeviceBean deviceBean);
    }


    /**
     * 获取用户信息
     *
     * @param qrCode
     * @param hint
     */

    public void getUserConfig(String qrCode, final UserConfigInfoHint hint) {
        // Looks up the device's user by the same code string.
        httpService.queryDeviceUserByCode(qrCode)
                .compose(new CommonTransformer<UserBean>())
                .subscribe(new CommonSubscriber<UserBean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(UserBean userBean) {
                        // The bean is forwarded as parsed.
                        hint.successInfo(userBean);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        hint.failInfo(apiException.message);
                    }
                });

    }

    /**
     * 查询成功回调
     */
    public interface UserConfigInfoHint {

        void failInfo(String msg);

        void successInfo(UserBean userBean);
    }

    /***
     * 游客访问设备
     * @param  address
     * @param hint */
    public void visitorBindDevice(int address, final visitorBindInfoHint hint) {
        // Keyed by the numeric device address rather than the code string.
        httpService.visitorBindDevice(address)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Boolean reply turned into the text true or false.
                        hint.successInfo(String.valueOf(aBoolean.booleanValue()));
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
     * 查询成功回调
     */
    public interface visitorBindInfoHint {
        void failInfo(String msg);

        void successInfo(String success);
    }
}
