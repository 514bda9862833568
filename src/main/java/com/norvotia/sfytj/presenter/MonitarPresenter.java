/*
 * Drives the monitor screen for one device address through a single monitor model: listing the
 * device's nodes, unbinding it, switching mode, clearing to zero, the two automatic actions,
 * acting on a node, timing data and real-time readings. Every method fetches a fresh model from
 * getModelMap under "monitar", starts one model call and passes the callback's result to the view,
 * mostly as text. Real-time data is the one path with a choice: the dormant flag picks a sleep
 * request or a normal one, and both report through the same three view methods, so the view cannot
 * tell which was used.
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.activity.MonitorActivity;
import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.bean.DeviceNodeBean;
import com.norvotia.sfytj.bean.OpenNodeUpJsonBean;
import com.norvotia.sfytj.bean.RealTimeDataBean;
import com.norvotia.sfytj.contract.MonitarContract;
import com.norvotia.sfytj.model.MonitarModel;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;
import java.util.List;

public class MonitarPresenter extends BasePresenter<MonitorActivity> implements MonitarContract.MonitarPresenter {

    @Override
    public HashMap<String, IModel> getModelMap() {
        // Because a new model is built on each call, the sleep and normal real-time requests and
        // every other action each get their own model instance.
        return loadModelMap(new MonitarModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        map.put("monitar", models[0]);
        return map;
    }

    @Override
    public void getMonitorNode(int address) {
        MonitarModel model = (MonitarModel) getModelMap().get("monitar");
        // The node list arrives as a List of DeviceNodeBean and is passed to the view without
        // filtering or copying.
        model.getDeviceNodes(address, new MonitarModel.NodesInfoHint() {
            @Override
            public void successInfo(List<DeviceNodeBean> list) {
                getIView().deviceNodeSuccess(list);
            }

            @Override
            public void failInfo(String info) {
                getIView().deviceNodeError(info);
            }
        });
    }

    @Override
    public void unBindDevice(int address) {
        MonitarModel model = (MonitarModel) getModelMap().get("monitar");
        // Unbinding reports a text message on both outcomes.
        model.unBind(address, new MonitarModel.UnBindInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().unBindSuccess(info);
            }

            @Override
            public void failInfo(String info) {
                getIView().unBindFail(info);
            }
        });
    }

    @Override
    public void deviceSwitchMode(int address, int mode) {
        MonitarModel model = (MonitarModel) getModelMap().get("monitar");
        // The mode is forwarded as an int with no range check in the presenter.
        model.switchDeviceMode(address, mode, new MonitarModel.SwitchModeInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().deviceSwitchModeSuccess(info);
            }

            @Override
            public void failInfo(String info) {
                getIView().deviceSwitchModeFail(info);
            }
        });
    }

    @Override
    public void clearZeroAction(int address) {
        MonitarModel model = (MonitarModel) getModelMap().get("monitar");
        // Clearing to zero takes only the address, and its outcome arrives as text.
        model.clearZero(address, new MonitarModel.ClearInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().clearActionSuccess(info);
            }

            @Override
            public void failInfo(String info) {
                getIView().clearActionFail(info);
            }
        });
    }

    @Override
    public void autoAction(int address, int state, int mode) {
        MonitarModel model = (MonitarModel) getModelMap().get("monitar");
        // autoAction and automaticIrrigationForDevice take the same address, state and mode
        // arguments but call different model methods and report to different view methods, so the
        // two must not be swapped.
        model.autoDevice(address, state, mode, new MonitarModel.AutoInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().autoActionSuccess(info);
            }

            @Override
            public void failInfo(String info) {
                getIView().autoActionFail(info);
            }
        });
    }

    @Override
    public void automaticIrrigationForDevice(int address, int state, int mode) {
        MonitarModel model = (MonitarModel) getModelMap().get("monitar");
        // The mode goes with the state to the model without change.
        model.automaticIrrigation(address, state, mode, new MonitarModel.AutomaticIrrigInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().automaticIrrigationSuccess(info);
            }

            @Override
            public void failInfo(String info) {
                getIView().automaticIrrigationFail(info);
            }
        });
    }

    @Override
    public void nodeAction(OpenNodeUpJsonBean json) {
        MonitarModel model = (MonitarModel) getModelMap().get("monitar");
        // The whole node bean goes to the model in one call, and its result is a text message, not
        // an updated node.
        model.nodeAction(json, new MonitarModel.NodeActionInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().nodeActionSuccess(info);
            }

            @Override
            public void failInfo(String info) {
                getIView().nodeActionFail(info);
            }
        });
    }

    @Override
    public void realTimeData(int address, boolean dormant) {
        // Example: dormant true calls realTimeDataSleep, dormant false calls realTimeData; a
        // RealTimeDataBean from either one lands in realTimeDataSuccess.
        if (dormant) {
            MonitarModel model = (MonitarModel) getModelMap().get("monitar");
            // The sleep path can report a wait code through waiting before the data arrives.
            model.realTimeDataSleep(address, new MonitarModel.RealTimeDataInfoHint() {
                @Override
                public void successInfo(RealTimeDataBean bean) {
                    getIView().realTimeDataSuccess(bean);
                }

                @Override
                public void failInfo(String info) {
                    getIView().realTimeDataFail(info);
                }

                @Override
                public void waiting(int code) {
                    getIView().realTimeDataWaiting(code);
                }
            });
        } else {
            // This callback is identical to the one in the dormant branch, so any change to how
            // results reach the view has to be made in both.
            MonitarModel model = (MonitarModel) getModelMap().get("monitar");
            model.realTimeData(address, new MonitarModel.RealTimeDataInfoHint() {
                @Override
                public void successInfo(RealTimeDataBean bean) {
                    getIView().realTimeDataSuccess(bean);
                }

                @Override
                public void failInfo(String info) {
                    getIView().realTimeDataFail(info);
                }

                @Override
                public void waiting(int code) {
                    getIView().realTimeDataWaiting(code);
                }
            });
        }
    }

    @Override
    public void timingData(int address) {
        MonitarModel model = (MonitarModel) getModelMap().get("monitar");
        // Timing data arrives as plain text, not a bean, and goes to the view as it is.
        model.timingData(address, new MonitarModel.TimingInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().timingDataSuccess(info);
            }

            @Override
            public void failInfo(String info) {
                getIView().timingDataFail(info);
            }
        });
    }
}
