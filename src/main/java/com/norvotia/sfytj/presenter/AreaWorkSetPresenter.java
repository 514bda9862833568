/*
 * Connects the irrigation area number setting screen to AreaWorkSetModel: each method looks up the
 * model under "areawork", calls it, and forwards the outcome to the view through getIView.
 * getModelMap creates a fresh model and map on every call, and each method here calls it, so
 * nothing carries over between requests. Reading an area's config and reading the setting result
 * both have a waiting callback besides success and failure.
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.activity.IrrigationAeraNumSetActivity;
import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.bean.AreaSetJsonBean;
import com.norvotia.sfytj.contract.AreaWorkSetContract;
import com.norvotia.sfytj.model.AreaWorkSetModel;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;

public class AreaWorkSetPresenter extends BasePresenter<IrrigationAeraNumSetActivity> implements AreaWorkSetContract.AreaWorkSetPresenter {
    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new AreaWorkSetModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        // Stores only the first model under "areawork"; an empty argument list throws
        // ArrayIndexOutOfBoundsException.
        map.put("areawork", models[0]);
        return map;
    }

    /**
     * Sends the whole area setting bean to the model; the view is told with the server string or
     * the error message.
     */
    @Override
    public void areaWorkSet(AreaSetJsonBean areaSetJsonBean) {
        ((AreaWorkSetModel) getModelMap().get("areawork")).workSetting(areaSetJsonBean, new AreaWorkSetModel.WorkSetInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().settingSuccess(info);
            }

            @Override
            public void failInfo(String err) {
                getIView().settingError(err);
            }
        });
    }

    /**
     * Reads the config of one area on one device; waiting codes go to configWaiting unchanged.
     */
    @Override
    public void areaWorkConfig(int deviceId, int areaId) {
        ((AreaWorkSetModel) getModelMap().get("areawork")).getAreaWorkConfig(deviceId, areaId, new AreaWorkSetModel.WorkConfigInfoHint() {
            @Override
            public void successInfo(AreaSetJsonBean areaSetJsonBean) {
                getIView().configSuccess(areaSetJsonBean);
            }

            @Override
            public void failInfo(String err) {
                getIView().configError(err);
            }

            @Override
            public void waiting(int code) {
                getIView().configWaiting(code);
            }
        });
    }

    @Override
    public void callAreaWork(int deviceId, int areaId) {
        ((AreaWorkSetModel) getModelMap().get("areawork")).callAreaWork(deviceId, areaId, new AreaWorkSetModel.CallAreaWorkInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().callAreaWorkSuccess(info);
            }

            @Override
            public void failInfo(String err) {
                getIView().callAreaWorkError(err);
            }
        });
    }

    /**
     * Reads the setting result for the device; the model's waitingForResult callback is mapped to
     * the view's getSettingResultWaiting with the same code.
     */
    @Override
    public void getSettingResult(int deviceId) {
        ((AreaWorkSetModel) getModelMap().get("areawork")).getSetResult(deviceId, new AreaWorkSetModel.ResultAreaWorkInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().getSettingResultSuccess(info);
            }

            @Override
            public void failInfo(String err) {
                getIView().getSettingResultError(err);
            }

            @Override
            public void waitingForResult(int code) {
                getIView().getSettingResultWaiting(code);
            }
        });
    }
}
