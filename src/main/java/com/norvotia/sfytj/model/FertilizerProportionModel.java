/*
 * Wraps three fertilizer-ratio requests for one device address: sending a crop name with nitrogen,
 * phosphorus and potassium values, reading the stored ratio back as a WaterFertiConfigBean, and a
 * call request that answers with a Boolean. Each method builds an httpService observable, passes
 * it through CommonTransformer and subscribes a CommonSubscriber tied to the application context.
 * That subscriber then forwards the outcome to a hint interface the caller supplies. No state is
 * kept between calls, so the methods can be invoked in any order, and results come back only
 * through the hints.
 */
package com.norvotia.sfytj.model;

import com.norvotia.sfytj.SfytjApplication;
import com.norvotia.sfytj.base.BaseModel;
import com.norvotia.sfytj.bean.WaterFertiConfigBean;
import com.norvotia.sfytj.exception.ApiException;
import com.norvotia.sfytj.subscriber.CommonSubscriber;
import com.norvotia.sfytj.transformer.CommonTransformer;

/**
 * <p>Description:施肥控制model层 逻辑处理
 */
public class FertilizerProportionModel extends BaseModel {
    /**
     * The crop name and the three nutrient values go to the server as given; nothing here checks
     * ranges or a null name.
     */
    public void setFertilizerProportion(int devAddress, String cropName, int nitrogen,
                                        int phosphorus, int potassium, final UpdateFertilizerProportionInfoHint updateFertilizerProportionInfoHint) {
        httpService.setFertilizerRatio(devAddress, cropName, nitrogen, phosphorus, potassium)
                .compose(new CommonTransformer<String>())
                .subscribe(new CommonSubscriber<String>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(String StrResult) {
                        updateFertilizerProportionInfoHint.successInfo(StrResult);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        // The base subscriber's error handling runs before the hint, so failInfo
                        // receives only apiException.message and never the code.
                        super.onError(apiException);
                        updateFertilizerProportionInfoHint.failInfo(apiException.message);
                    }
                });
    }

    public interface UpdateFertilizerProportionInfoHint {
        void successInfo(String StrResult);

        void failInfo(String failMessage);
    }

    public void getFertilizerProportion(int devAddress, final FertilizerProportionInfoHint fertilizerProportionInfoHint) {
        httpService.getFertilizerRatio(devAddress)
                .compose(new CommonTransformer<WaterFertiConfigBean>())
                .subscribe(new CommonSubscriber<WaterFertiConfigBean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(WaterFertiConfigBean waterFertiConfigBean) {
                        fertilizerProportionInfoHint.successInfo(waterFertiConfigBean);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        // Codes 1010 and 1020 both call waiting with the code itself, so the hint
                        // must tell them apart; for example code 1020 gives waiting(1020) and
                        // failInfo is not called, while any other code ends in failInfo with the
                        // message.
                        if (apiException.code == 1010) {
                            fertilizerProportionInfoHint.waiting(apiException.code);
                        } else if (apiException.code == 1020) {
                            fertilizerProportionInfoHint.waiting(apiException.code);
                        } else {
                            fertilizerProportionInfoHint.failInfo(apiException.message);
                        }
                    }
                });
    }

    /**
     * Unlike the other hints in this class, this one has a third outcome, waiting, which is
     * reached only for error codes 1010 and 1020.
     */
    public interface FertilizerProportionInfoHint {
        void successInfo(WaterFertiConfigBean waterFertiConfigBean);

        void failInfo(String failMessage);

        void waiting(int code);
    }

    public void callFertilizerProportion(int devAddress, final CallFertilizerProportionHint callFertilizerProportionHint) {
        httpService.callFertilizerRatio(devAddress)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean flag) {
                        // The Boolean becomes the text "true" or "false" before it reaches the
                        // hint; flag must be non-null because booleanValue() is called on it.
                        callFertilizerProportionHint.successInfo(String.valueOf(flag.booleanValue()));
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        callFertilizerProportionHint.failInfo(apiException.message);
                    }
                });
    }

    public interface CallFertilizerProportionHint {
        void successInfo(String str);

        void failInfo(String failMessage);
    }
}
