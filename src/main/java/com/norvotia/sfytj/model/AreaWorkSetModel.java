/*
 * Reads, sends and confirms work parameters for one area of a device. Queries and device calls
 * take a device address plus an area number. Settings go up as a JSON body built from
 * AreaSetJsonBean. The query and the result poll route codes 1010 and 1020 to a waiting callback;
 * the other two methods report every error as a failure. The class adds no fields, so any order of
 * calls, such as sending settings and then polling getSetResult, is left to the caller.
 */
package com.norvotia.sfytj.model;

import com.google.gson.Gson;
import com.norvotia.sfytj.SfytjApplication;
import com.norvotia.sfytj.base.BaseModel;
import com.norvotia.sfytj.bean.AreaSetJsonBean;
import com.norvotia.sfytj.exception.ApiException;
import com.norvotia.sfytj.subscriber.CommonSubscriber;
import com.norvotia.sfytj.transformer.CommonTransformer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/******************************************
 * 类描述：分区工作参数相关接口
 * 类名称：AreaWorkSetModel
 ******************************************/
public class AreaWorkSetModel extends BaseModel {

    /**
     * 查询对应分区的工作参数
     *
     * @param address       地址
     * @param areaIdRequest 分区号
     * @param hint
     */
    public void getAreaWorkConfig(int address, int areaIdRequest, final WorkConfigInfoHint hint) {
        // The device address and area number are passed in that order.
        httpService.queryAreaWorkOfAddress(address, areaIdRequest)
                .compose(new CommonTransformer<AreaSetJsonBean>())
                .subscribe(new CommonSubscriber<AreaSetJsonBean>(SfytjApplication.getmContext()) {

                    @Override
                    public void onNext(AreaSetJsonBean bean) {
                        // The bean is passed on unchanged and can be edited and sent back through
                        // workSetting.
                        hint.successInfo(bean);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        // 1010 and 1020 both lead to waiting with the code; any other code goes to
                        // failInfo.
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
    public interface WorkConfigInfoHint {
        /**
         * Called only for codes 1010 and 1020.
         */
        void waiting(int code);

        void failInfo(String msg);

        void successInfo(AreaSetJsonBean bean);
    }


    /**
     * 分区工作设置
     *
     * @param json 设置参数
     * @param hint
     */
    public void workSetting(AreaSetJsonBean json, final WorkSetInfoHint hint) {
        // A new Gson per call turns the bean's fields into JSON text, using their Java field names
        // unless the bean declares otherwise.
        Gson gson = new Gson();
        String param = gson.toJson(json);
        // The charset in the media type makes OkHttp encode the JSON string as UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
        httpService.updateAreaWorkSetting(requestBody)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Boolean reply converted to the text true or false.
                        hint.successInfo(String.valueOf(aBoolean.booleanValue()));
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        // Every error code, 1010 and 1020 included, counts as a failure here.
                        hint.failInfo(apiException.message);
                    }
                });
    }

    /**
     * 设置成功回调
     */
    public interface WorkSetInfoHint {
        void failInfo(String msg);

        void successInfo(String success);
    }


    /**
     * 访问设备
     *
     * @param address       地址
     * @param areaIdRequest 分区号
     * @param hint
     */
    public void callAreaWork(int address, int areaIdRequest, final CallAreaWorkInfoHint hint) {
        // Uses the same address and area pair as getAreaWorkConfig.
        httpService.callAreaWorkOfAddress(address, areaIdRequest)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Boolean reply given to the caller as the text true or false.
                        hint.successInfo(String.valueOf(aBoolean.booleanValue()));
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
    public interface CallAreaWorkInfoHint {
        void failInfo(String msg);

        void successInfo(String success);
    }


    /**
     * 获取设置返回结果
     *
     * @param devAddress 设备地址
     * @param hint
     */
    public void getSetResult(int devAddress, final ResultAreaWorkInfoHint hint) {
        // Only the device address is sent, so the result poll is per device and not per area.
        httpService.receiveSetIrrigationAreaRes(devAddress)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        hint.successInfo(String.valueOf(aBoolean.booleanValue()));
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        // Both codes lead to waitingForResult; this method does not poll again
                        // itself.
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
    public interface ResultAreaWorkInfoHint {
        /**
         * Receives 1010 or 1020; any other error goes to failInfo.
         */
        void waitingForResult(int code);

        void failInfo(String msg);

        /**
         * Receives the text true or false.
         */
        void successInfo(String success);
    }
}
