/*
 * Drives the sunshade monitor screen by relaying each request to a SunShackMonitorModel and each
 * callback to the matching view method. The requests cover loading monitor nodes, unbinding,
 * module actions, real-time data and timing data. Every request calls getModelMap first, which
 * builds a new model, so requests share no model state. The real-time request picks one of two
 * model calls by its isSleep flag. Both paths report success, failure and an interim waiting code
 * to the same view methods.
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.activity.SunShackMonitorActivity;
import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.bean.DeviceNodeBean;
import com.norvotia.sfytj.bean.SunShackRealTimeDataBean;
import com.norvotia.sfytj.contract.SunShackMonitorContract;
import com.norvotia.sfytj.model.SunShackMonitorModel;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;
import java.util.List;

/*
* 遮阳帘监控界面业务处理器
* */
public class SunShackMonitorPresenter extends BasePresenter<SunShackMonitorActivity> implements SunShackMonitorContract.SunShackMonitorPresenter{
    /*
    * 获取全模块
    * */
    @Override
    public HashMap<String, IModel> getModelMap() {

        // Builds a new model each time it is called, and the request methods below rely on this
        // instead of a stored field.
        return loadModelMap(new SunShackMonitorModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String,IModel> modelMap=new HashMap<>();
        // The key spelling here must match every lookup below. A mismatch makes get return null,
        // and the chained call then throws NullPointerException.
        modelMap.put("sunShackMonitar",models[0]);
        return modelMap;
    }

    /*
    * 获取遮阳帘类型的监控节点
    * */
    @Override
    public void getMonitorNode(int address) {
        ((SunShackMonitorModel)getModelMap().get("sunShackMonitar")).getDeviceNodes(address,new SunShackMonitorModel.NodesInfoHint() {
            @Override
            public void successInfo(List<DeviceNodeBean> deviceNodeBeans) {
                // The node list is handed to the view as received, with no filtering here.
                getIView().deviceNodeSuccess(deviceNodeBeans);
            }

            @Override
            public void failInfo(String message) {
                getIView().deviceNodeError(message);
            }
        });
    }

    /*
    * 解绑设备
    * */
    @Override
    public void unBindDevice(int address) {
        ((SunShackMonitorModel)getModelMap().get("sunShackMonitar")).unBind(address,new SunShackMonitorModel.UnBindInfoHint() {
            @Override
            public void successInfo(String message) {
                // Unbinding reports only a message string in either outcome.
                getIView().unBindSuccess(message);
            }

            @Override
            public void failInfo(String message) {
                getIView().unBindFail(message);
            }
        });
    }

    /*
    * 设备操作，结果回传界面
    * */
    @Override
    public void moduleAction(int address, int moduleId, int action) {
        ((SunShackMonitorModel)getModelMap().get("sunShackMonitar")).moduleAction(address, moduleId, action, new SunShackMonitorModel.NodeActionInfoHint() {
            // Success and failure of a module action are both handed to the view.
            @Override
            public void successInfo(String message) {
                getIView().moduleActionSuccess(message);
            }

            @Override
            public void failInfo(String message) {
                getIView().moduleActionFail(message);
            }
        });
    }

    /*
    * 获取实时数据(睡眠与不睡眠)
    * */
    @Override
    public void realTimeData(int address, boolean isSleep) {
        // isSleep true calls realTimeDataSleep and false calls realTimeData. For example,
        // realTimeData(5, true) asks the model for address 5 by the sleep path. The two anonymous
        // callbacks are identical, so the view cannot tell which path produced a result.
        if(isSleep){
            ((SunShackMonitorModel)getModelMap().get("sunShackMonitar")).realTimeDataSleep(address, new SunShackMonitorModel.RealTimeDataInfoHint() {
                @Override
                public void successInfo(SunShackRealTimeDataBean bean) {
                    getIView().realTimeDataSuccess(bean);
                }

                @Override
                public void failInfo(String message) {
                    getIView().realTimeDataFail(message);
                }

                @Override
                public void waiting(int code) {
                    // waiting passes a status code on to the view while the device has not yet
                    // answered.
                    getIView().realTimeDataWaiting(code);
                }
            });
        }else{
            ((SunShackMonitorModel)getModelMap().get("sunShackMonitar")).realTimeData(address, new SunShackMonitorModel.RealTimeDataInfoHint() {
                @Override
                public void successInfo(SunShackRealTimeDataBean bean) {
                    getIView().realTimeDataSuccess(bean);
                }

                @Override
                public void failInfo(String message) {
                    getIView().realTimeDataFail(message);
                }

                @Override
                public void waiting(int code) {
                    // This is the same waiting relay as the sleep branch, so the view handles
                    // interim codes alike on both paths.
                    getIView().realTimeDataWaiting(code);
                }
            });
        }

    }

    /*
    * 定时数据
    * */
    @Override
    public void timingData(int address) {
        ((SunShackMonitorModel)getModelMap().get("sunShackMonitar")).timingData(address, new SunShackMonitorModel.TimingInfoHint() {
            @Override
            public void successInfo(String message) {
                // Timing data comes back as a plain message string, not a bean, and is passed to
                // the view unchanged.
                getIView().timingDataSuccess(message);
            }

            @Override
            public void failInfo(String message) {

                getIView().timingDataFail(message);
            }
        });
    }
}
