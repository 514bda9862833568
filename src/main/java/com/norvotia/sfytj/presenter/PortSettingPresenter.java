/*
 * Reads and writes a device's url and port setting for the port-setting screen, using a fresh
 * PortSettingModel from getModelMap under "port" for each request and passing each outcome to the
 * view.
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.activity.PortSettingActivity;
import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.bean.PortBean;
import com.norvotia.sfytj.contract.PortSettingContract;
import com.norvotia.sfytj.model.PortSettingModel;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;

public class PortSettingPresenter extends BasePresenter<PortSettingActivity> implements PortSettingContract.PortSettingPresenter {
    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new PortSettingModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        // With no models passed, models[0] throws.
        map.put("port", models[0]);
        return map;
    }

    @Override
    public void portConfig(int address) {
        PortSettingModel model = (PortSettingModel) getModelMap().get("port");
        // The current setting comes back as a PortBean on success and as text on failure.
        model.getPortConfig(address, new PortSettingModel.PortInfoHint() {
            @Override
            public void successInfo(PortBean bean) {
                getIView().configSuccess(bean);
            }

            @Override
            public void failInfo(String info) {
                getIView().configError(info);
            }
        });
    }

    @Override
    public void setPort(int address, String url, int port) {
        // A new model is made here, separate from the one portConfig used, so nothing read earlier
        // is carried into this write.
        PortSettingModel model = (PortSettingModel) getModelMap().get("port");
        // The url and port values go to the model unchanged; the presenter checks neither.
        model.setPort(address, url, port, new PortSettingModel.SetPortInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().setSuccess(info);
            }

            @Override
            public void failInfo(String info) {
                getIView().setError(info);
            }
        });
    }
}
