/*
 * Handles the sunshade settings screen by passing wake, read and update requests for a device
 * address to a freshly built SunShackSettingModel. Each callback is relayed to the view from
 * getIView. Nothing here enforces an order between these calls, and each one builds its own model.
 * Only the read reports a SunShackSetBean; wake and update report message strings.
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.activity.SunShackSettingActivity;
import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.bean.SunShackSetBean;
import com.norvotia.sfytj.contract.SunShackSettingContract;
import com.norvotia.sfytj.model.SunShackSettingModel;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;

/*
* 遮阳帘设置界面业务处理器
* */

public class SunShackSettingPresenter extends BasePresenter<SunShackSettingActivity> implements SunShackSettingContract.SunShackSettingPresenter{
    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new SunShackSettingModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String,IModel> modelMap=new HashMap<>();
        // Only models[0] is stored under "sunShackSet", the key that all three requests read back.
        modelMap.put("sunShackSet",models[0]);
        return modelMap;
    }

    /*
    * 唤醒遮阳帘
    * */
    @Override
    public void callWork(int address) {
        ((SunShackSettingModel)getModelMap().get("sunShackSet")).callSunShack(address, new SunShackSettingModel.CallSunShackHint() {
            @Override
            public void successInfo(String message) {
                // The wake result is only a message, which is passed to callWorkSuccess unchanged.
                getIView().callWorkSuccess(message);
            }

            @Override
            public void failInfo(String message) {
               getIView().callWorkError(message);
            }
        });
    }

    /*
    * 获取遮阳帘模块数据
    * */
    @Override
    public void getSunShack(int address) {
        ((SunShackSettingModel)getModelMap().get("sunShackSet")).getSunShack(address, new SunShackSettingModel.SunShackInfoHint() {
            @Override
            public void successInfo(SunShackSetBean bean) {
                // The settings arrive as one bean and are passed on whole.
                getIView().deviceSunShackSettingSuccess(bean);
            }

            @Override
            public void failInfo(String message) {
                getIView().deviceSunShackSettingError(message);
            }

            @Override
            public void waiting(int code) {
                // Unlike wake and update, reading the settings also reports a waiting status code
                // while the device responds.
                getIView().deviceSunShackSettingWaiting(code);
            }
        });
    }

    /*
    * 更新遮阳帘模块数据
    * */
    @Override
    public void setSunShack(int address, double temRV, int rollerSecond, int upHandSecond, int lowHandSecond, int upHandType) {
        ((SunShackSettingModel)getModelMap().get("sunShackSet")).setSunShack(address, temRV, rollerSecond, upHandSecond, lowHandSecond, upHandType, new SunShackSettingModel.UpdateSunShackInfoHint() {
            @Override
            public void successInfo(String message) {
                getIView().upDateSunShackSettingSuccess(message);
            }

            @Override
            public void failInfo(String message) {
                getIView().upDateSunShackSettingFail(message);
            }
        });
    }
}
