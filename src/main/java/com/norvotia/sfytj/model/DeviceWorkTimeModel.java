/*
 * Reads, sets and confirms a device's working-time schedule by device address. The schedule
 * travels as a JSON body serialized from DeviceTimeStartJsonBean. The query and the result poll
 * route codes 1010 and 1020 to waiting callbacks, while set and call report every error as a
 * failure. The nested CallWorkHint and UpdateInfoHint share simple names with interfaces in other
 * models. Callers must therefore name the outer class, for example
 * DeviceWorkTimeModel.CallWorkHint.
 */
package com.norvotia.sfytj.model;

import com.google.gson.Gson;
import com.norvotia.sfytj.SfytjApplication;
import com.norvotia.sfytj.base.BaseModel;
import com.norvotia.sfytj.bean.DeviceTimeStartJsonBean;
import com.norvotia.sfytj.exception.ApiException;
import com.norvotia.sfytj.subscriber.CommonSubscriber;
import com.norvotia.sfytj.transformer.CommonTransformer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/******************************************
 * 类描述：设备工作时间相关接口
 * 类名称：DeviceWorkTimeModel
 ******************************************/
public class DeviceWorkTimeModel extends BaseModel {

    /**
     * 查询设备的工作时间参数
     *
     * @param address 设备地址
     * @param hint
     */
    public void getDeviceWorkTimeConfig(int address, final ConfigInfoHint hint) {
        // Only the device address is sent.
        httpService.queryDeviceWorkTimeOfAddress(address)
                .compose(new CommonTransformer<DeviceTimeStartJsonBean>())
                .subscribe(new CommonSubscriber<DeviceTimeStartJsonBean>(SfytjApplication.getmContext()) {

                    @Override
                    public void onNext(DeviceTimeStartJsonBean bean) {
                        // The bean is forwarded unchanged and can be edited and passed to
                        // deviceUpdateWorkTime.
                        hint.successInfo(bean);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        // 1010 and 1020 both lead to waiting with the code passed through; other
                        // codes go to failInfo.
                        if (apiException.code == 1010) {
                            hint.waiting(apiException.code);
                        } else if (apiException.code == 1020) {
                            hint.waiting(apiException.code);
                        } else {
                            hint.failInfo(apiException.message);
                        }
                    }
                });

    }

    /**
     * 查询成功回调
     */
    public interface ConfigInfoHint {
        /**
         * Receives 1010 or 1020 only; nothing here retries.
         */
        void waiting(int code);

        void failInfo(String msg);

        void successInfo(DeviceTimeStartJsonBean bean);
    }


    /**
     * 设置设备工作时间
     *
     * @param json 设置参数
     * @param hint
     */
    public void deviceUpdateWorkTime(DeviceTimeStartJsonBean json, final UpdateInfoHint hint) {
        // A fresh Gson each call serializes the bean's fields into JSON text.
        Gson gson = new Gson();
        String param = gson.toJson(json);
        // The charset in the media type makes OkHttp write the JSON as UTF-8 bytes.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
        httpService.updateDeviceWorkTime(requestBody)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean b) {
                        // Boolean reply turned into the text true or false.
                        hint.successInfo(String.valueOf(b.booleanValue()));
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        // Every error code counts as failure here, with no waiting case.
                        hint.failInfo(apiException.message);
                    }
                });

    }

    /**
     * 设置成功回调
     */
    public interface UpdateInfoHint {
        void failInfo(String msg);

        void successInfo(String b);
    }


    /**
     * 访问设备
     *
     * @param address 设备地址
     * @param hint
     */
    public void callWorkTime(int address, final CallWorkHint hint) {
        // Only the device address is sent; the reply is a Boolean.
        httpService.callDeviceWorkTime(address)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean b) {
                        // Boolean reply turned into the text true or false.
                        hint.successInfo(String.valueOf(b.booleanValue()));
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        hint.failInfo(apiException.message);
                    }
                });

    }

    /**
     * 访问设备回调
     */
    public interface CallWorkHint {
        void failInfo(String msg);

        void successInfo(String s);
    }

    /**
     * 获取设置返回结果
     *
     * @param devAddress 设备地址
     * @param hint
     */
    public void getSetResult(int devAddress, final ResultWorkTimeInfoHint hint) {
        // Polls the outcome of a previous schedule change for this address.
        httpService.receiveSetDeviceWorkTimeRes(devAddress)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean b) {
                        hint.successInfo(String.valueOf(b.booleanValue()));
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        // Both codes lead to waitingForResult with the code; repeating the poll is
                        // left to the caller.
                        if (apiException.code == 1010) {
                            hint.waitingForResult(apiException.code);
                        } else if (apiException.code == 1020) {
                            hint.waitingForResult(apiException.code);
                        } else {
                            hint.failInfo(apiException.message);
                        }
                    }
                });
    }

    /**
     * 等待设置结果回调
     */
    public interface ResultWorkTimeInfoHint {
        /**
         * Called only for codes 1010 and 1020.
         */
        void waitingForResult(int code);

        void failInfo(String msg);

        void successInfo(String b);
    }
}
