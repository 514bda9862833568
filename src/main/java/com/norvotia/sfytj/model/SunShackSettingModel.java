/*
 * Reads, writes and recalls the sun shack configuration of one device over httpService, handing
 * each outcome to a hint supplied by the caller. Each method composes its call with
 * CommonTransformer, subscribes a CommonSubscriber on the application context, and runs
 * super.onError before the hint's failure or waiting callback. Only getSunShack treats codes 1010
 * and 1020 as waiting rather than failure.
 */
package com.norvotia.sfytj.model;

import com.norvotia.sfytj.SfytjApplication;
import com.norvotia.sfytj.base.BaseModel;
import com.norvotia.sfytj.bean.SunShackSetBean;
import com.norvotia.sfytj.exception.ApiException;
import com.norvotia.sfytj.subscriber.CommonSubscriber;
import com.norvotia.sfytj.transformer.CommonTransformer;

public class SunShackSettingModel extends BaseModel {
    /**
     * Callbacks for setSunShack; successInfo gets the server's string reply unchanged.
     */
    public interface UpdateSunShackInfoHint {
        void successInfo(String s);

        void failInfo(String errorInfo);

    }

    /**
     * The temperature, the three run times in seconds and the hand type are passed as they are.
     * This method checks no range; any limits are up to the server.
     */
    public void setSunShack(int devAddress, double temRV, int rollerSecond, int upHandSecond, int lowHandSecond, int upHandType, UpdateSunShackInfoHint updateSunShackInfoHint) {
        // Arguments go to setSunlightConfig in the same order as this method's parameters.
        httpService.setSunlightConfig(devAddress, temRV, rollerSecond, upHandSecond, lowHandSecond, upHandType)
                .compose(new CommonTransformer<String>())
                .subscribe(new CommonSubscriber<String>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(String s) {
                        updateSunShackInfoHint.successInfo(s);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        updateSunShackInfoHint.failInfo(ex.message);
                    }
                });
    }


    /**
     * Callbacks for getSunShack; waiting receives the raw code, 1010 or 1020, so the caller can
     * tell them apart.
     */
    public interface SunShackInfoHint {
        void successInfo(SunShackSetBean sunShackSetBean);

        void waiting(int code);

        void failInfo(String errorInfo);
    }

    public void getSunShack(int devAddress, SunShackInfoHint sunShackInfoHint) {
        httpService.getSunlightConfig(devAddress)
                .compose(new CommonTransformer<SunShackSetBean>())
                .subscribe(new CommonSubscriber<SunShackSetBean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(SunShackSetBean sunShackSetBean) {
                        sunShackInfoHint.successInfo(sunShackSetBean);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        // Both codes take the same waiting path: ex.code 1010 calls waiting(1010),
                        // and any other code ends in failInfo with the exception message.
                        if (ex.code == 1010) {
                            sunShackInfoHint.waiting(ex.code);
                        } else if (ex.code == 1020){
                            sunShackInfoHint.waiting(ex.code);
                        } else {
                            sunShackInfoHint.failInfo(ex.message);
                        }
                    }
                });
    }


    /**
     * Callbacks for callSunShack; the Boolean reply reaches successInfo as "true" or "false".
     */
    public interface CallSunShackHint {
        void successInfo(String info);

        void failInfo(String errorInfo);
    }

    /**
     * Sends the config call for the device; a false reply is still reported through successInfo,
     * and only an ApiException goes to failInfo.
     */
    public void callSunShack(int devAddress, CallSunShackHint callSunShackHint) {
        httpService.callSunlightConfig(devAddress)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        callSunShackHint.successInfo(String.valueOf(aBoolean.booleanValue()));
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        callSunShackHint.failInfo(ex.message);
                    }
                });
    }
}
