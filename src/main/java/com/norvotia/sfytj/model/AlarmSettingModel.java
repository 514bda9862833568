/*
 * Wraps the device alarm-threshold calls on the inherited httpService. Each method starts one
 * request, passes it through CommonTransformer and subscribes with a CommonSubscriber built on the
 * application context. Results reach the caller only through the nested callback interfaces, never
 * as return values. Every onError override first runs CommonSubscriber's own handling via super,
 * then calls the callback. Only reading the settings treats codes 1010 and 1020 as a waiting state
 * instead of a failure.
 */
package com.norvotia.sfytj.model;

import com.norvotia.sfytj.SfytjApplication;
import com.norvotia.sfytj.base.BaseModel;
import com.norvotia.sfytj.bean.AlarmSettingBean;
import com.norvotia.sfytj.exception.ApiException;
import com.norvotia.sfytj.subscriber.CommonSubscriber;
import com.norvotia.sfytj.transformer.CommonTransformer;

/******************************************
 * 类描述：报警相关接口
 * 类名称：AlarmSettingModel
 ******************************************/
public class AlarmSettingModel extends BaseModel {

    /**
     * 设置报警参数
     *
     * @param temUpperLimit
     * @param temLowerLimit
     * @param humUpperLimit
     * @param humLowerLimit
     * @param co2UpperLimit
     * @param co2LowerLimit
     * @param illuUpperLimit
     * @param illuLowerLimit
     * @param deviceId
     */
    public void setAlarmSettingParam(int deviceId, Double temUpperLimit, Double temLowerLimit, Double humUpperLimit,
                                     Double humLowerLimit, Double co2UpperLimit, Double co2LowerLimit,
                                     Double illuUpperLimit, Double illuLowerLimit,
                                     final UpdateAlarmSetInfoHint hint) {
        // The device id and eight boxed limits are passed to setDevAlarmSetting unchanged and in
        // parameter order, upper limit before lower for each quantity.
        httpService.setDevAlarmSetting(deviceId, temUpperLimit, temLowerLimit, humUpperLimit, humLowerLimit,
                co2UpperLimit, co2LowerLimit, illuUpperLimit, illuLowerLimit)
                .compose(new CommonTransformer<String>())
                .subscribe(new CommonSubscriber<String>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(String success) {
                        // The server's success text goes to the caller as it arrives.
                        hint.successInfo(success);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        // super runs first, so the base subscriber's own error handling happens
                        // before the caller is told.
                        super.onError(apiException);
                        hint.failInfo(apiException.message);
                    }
                });
    }

    /**
     * 更新报警配置成功回调
     */
    public interface UpdateAlarmSetInfoHint {
        /**
         * Receives the ApiException message, not the code.
         */
        void failInfo(String msg);

        void successInfo(String success);
    }


    /**
     * 获取报警参数
     *
     * @param deviceId
     * @param hint
     */
    public void getAlarmSettingParam(final int deviceId, final AlarmSetInfoHint hint) {
        httpService.getDevAlarmSetting(deviceId)
                .compose(new CommonTransformer<AlarmSettingBean>())
                .subscribe(new CommonSubscriber<AlarmSettingBean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(AlarmSettingBean alarmSettingBean) {
                        hint.successInfo(alarmSettingBean);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        // Codes 1010 and 1020 both call waiting with the code passed through, so
                        // the caller can still tell them apart; every other code ends in failInfo
                        // with the message.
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
     * 请求报警参数成功回调
     */
    public interface AlarmSetInfoHint {
        /**
         * Called with 1010 or 1020 only; nothing here retries, so any polling is up to the caller.
         */
        void waiting(int code);

        void failInfo(String msg);

        /**
         * Receives the parsed bean exactly as CommonTransformer delivers it.
         */
        void successInfo(AlarmSettingBean alarmSettingBean);
    }

    /**
     * 访问设备
     *
     * @param deviceId
     * @param hint
     */
    public void callWorkAlarmSetting(final int deviceId, final CallWorkHint hint) {
        // Only the device id is sent; the reply is a Boolean.
        httpService.callDevAlarmSetting(deviceId)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The Boolean is turned into the text true or false so it fits the String
                        // signature of CallWorkHint.
                        hint.successInfo(String.valueOf(aBoolean.booleanValue()));
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        // Every error code, 1010 and 1020 included, is reported here as a failure.
                        hint.failInfo(apiException.message);
                    }
                });
    }


    /**
     * 设备数据回调接口
     */
    public interface CallWorkHint {
        /**
         * Receives the text true or false, not a server message.
         */
        void successInfo(String msg);

        void failInfo(String msg);
    }

}
