/*
 * Links the fertilizer proportion screen to its model for one device address: calling the device,
 * reading the current proportion config, and writing a new proportion with a name and nitrogen,
 * phosphorus and potassium values. Each request takes a fresh model from getModelMap under the key
 * "fertilizerProportion" and forwards every callback result to the view method for the matching
 * outcome.
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.activity.FertilizerProportionActivity;
import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.bean.WaterFertiConfigBean;
import com.norvotia.sfytj.contract.FertilizerProportionContract;
import com.norvotia.sfytj.model.FertilizerProportionModel;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;

public class FertilizerProportionPresenter extends BasePresenter<FertilizerProportionActivity> implements FertilizerProportionContract.FertilizerProportionPresenter {
    @Override
    public HashMap<String, IModel> getModelMap() {
        // Each call creates a new FertilizerProportionModel, so a model built for one request is
        // not reused for the next.
        return loadModelMap(new FertilizerProportionModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        // Holds a single entry; a call with no models throws on models[0].
        HashMap<String, IModel> map = new HashMap<>();
        map.put("fertilizerProportion", models[0]);
        return map;
    }

    @Override
    public void callWork(int address) {
        // Only success and failure come back on this path; there is no wait code, unlike
        // getFertilizerProportion.
        FertilizerProportionModel model = (FertilizerProportionModel) getModelMap().get("fertilizerProportion");
        model.callFertilizerProportion(address, new FertilizerProportionModel.CallFertilizerProportionHint() {
            @Override
            public void successInfo(String info) {
                getIView().callWorkSuccess(info);
            }

            @Override
            public void failInfo(String info) {
                getIView().callWorkError(info);
            }
        });
    }

    @Override
    public void getFertilizerProportion(int address) {
        FertilizerProportionModel model = (FertilizerProportionModel) getModelMap().get("fertilizerProportion");
        // Three outcomes are forwarded: the config bean, an error text, or a wait code.
        model.getFertilizerProportion(address, new FertilizerProportionModel.FertilizerProportionInfoHint() {
            @Override
            public void successInfo(WaterFertiConfigBean bean) {
                getIView().deviceFertilizerProportionSuccess(bean);
            }

            @Override
            public void failInfo(String info) {
                getIView().deviceFertilizerProportionError(info);
            }

            @Override
            public void waiting(int code) {
                getIView().deviceFertilizerProportionWaiting(code);
            }
        });
    }

    @Override
    public void setFertilizerProportion(int address, String name, int nitrogen, int phosphorus, int potassium) {
        FertilizerProportionModel model = (FertilizerProportionModel) getModelMap().get("fertilizerProportion");
        // The three nutrient values pass through as ints with no range or sum check here, so any
        // limit has to be enforced by the caller or the model.
        model.setFertilizerProportion(address, name, nitrogen, phosphorus, potassium, new FertilizerProportionModel.UpdateFertilizerProportionInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().upDateFertilizerProportionSuccess(info);
            }

            @Override
            public void failInfo(String info) {
                getIView().upDateFertilizerProportionFail(info);
            }
        });
    }
}
