/*
 * Sends the monitoring screen's per-device requests: listing nodes, unbinding, switching mode,
 * clearing to zero, automatic settings, manual node operation, real-time reads and timing. Every
 * method follows one path: an httpService observable, then CommonTransformer, then a
 * CommonSubscriber tied to the application context whose onNext and onError forward to a hint
 * specific to that method. Requests that answer with a Boolean turn it into the string "true" or
 * "false" before it reaches the hint. The two real-time reads share one hint type, which has a
 * waiting outcome for error codes 1010 and 1020. No fields are kept, so calls are independent and
 * may overlap.
 */
package com.norvotia.sfytj.model;

import com.norvotia.sfytj.SfytjApplication;
import com.norvotia.sfytj.api.DefaultConfig;
import com.norvotia.sfytj.base.BaseModel;
import com.norvotia.sfytj.bean.DeviceNodeBean;
import com.norvotia.sfytj.bean.OpenNodeUpJsonBean;
import com.norvotia.sfytj.bean.RealTimeDataBean;
import com.norvotia.sfytj.exception.ApiException;
import com.norvotia.sfytj.subscriber.CommonSubscriber;
import com.norvotia.sfytj.transformer.CommonTransformer;

import java.util.List;

/**
 * <p>Description:监控设备model 逻辑处理
 */
public class MonitarModel extends BaseModel {
    /**
     * Issues the same node-list request as MonitorSelectModel, but reports through this class's
     * own NodesInfoHint type.
     */
    public void getDeviceNodes(int devAddress, final NodesInfoHint nodesInfoHint) {
        httpService.getNodesByDevAddress(devAddress)
                .compose(new CommonTransformer<List<DeviceNodeBean>>())
                .subscribe(new CommonSubscriber<List<DeviceNodeBean>>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(List<DeviceNodeBean> deviceNodeBeanList) {
                        // An empty list is passed through to successInfo; no empty check happens
                        // here.
                        nodesInfoHint.successInfo(deviceNodeBeanList);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        nodesInfoHint.failInfo(apiException.message);
                    }
                });
    }

    public interface NodesInfoHint {
        void successInfo(List<DeviceNodeBean> deviceNodeBeanList);

        void failInfo(String failMessage);
    }

    /**
     * The unbind answer is a server string forwarded as is; this method changes nothing local
     * about the device.
     */
    public void unBind(int devAddress, final UnBindInfoHint unBindInfoHint) {
        httpService.unbindDevice(devAddress)
                .compose(new CommonTransformer<String>())
                .subscribe(new CommonSubscriber<String>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(String StrResult) {
                        unBindInfoHint.successInfo(StrResult);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        // The base subscriber handles the error first, and the hint then gets only
                        // the message text.
                        super.onError(apiException);
                        unBindInfoHint.failInfo(apiException.message);
                    }
                });
    }

    public interface UnBindInfoHint {
        void successInfo(String StrResult);

        void failInfo(String failMessage);
    }

    /**
     * The third argument to deviceSwitchMode is fixed at FLAG_STATUS_AUTO; only the address and
     * the mode value come from the caller.
     */
    public void switchDeviceMode(int devAddress, int value, final SwitchModeInfoHint switchModeInfoHint) {
        httpService.deviceSwitchMode(devAddress, value, DefaultConfig.FLAG_STATUS_AUTO)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean flag) {
                        // A server answer of true becomes successInfo("true"); flag must be
                        // non-null because booleanValue() is called on it.
                        switchModeInfoHint.successInfo(String.valueOf(flag.booleanValue()));
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        switchModeInfoHint.failInfo(apiException.message);
                    }
                });
    }

    /**
     * Hint for switchDeviceMode; successInfo carries the Boolean answer as text, not a parsed mode
     * value.
     */
    public interface SwitchModeInfoHint {
        void successInfo(String strResult);

        void failInfo(String failMessage);
    }

    /**
     * Sends a fixed value of 1 with a fixed FLAG_CLEAR_ZERO as the third argument; callers cannot
     * change either.
     */
    public void clearZero(int devAddress, final ClearInfoHint clearInfoHint) {
        httpService.clearZeroForDevice(devAddress, 1, DefaultConfig.FLAG_CLEAR_ZERO)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean flag) {
                        // Because the Boolean reply is reported as text, a false reply still
                        // arrives through successInfo and not failInfo, so callers must check the
                        // string.
                        clearInfoHint.successInfo(String.valueOf(flag.booleanValue()));
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        clearInfoHint.failInfo(apiException.message);
                    }
                });
    }

    public interface ClearInfoHint {
        void successInfo(String strResult);

        void failInfo(String failMessage);
    }

    /**
     * The value and paramId pair goes to the server unchecked.
     */
    public void autoDevice(int devAddress, int value, int paramId, final AutoInfoHint autoInfoHint) {
        httpService.autoForDevice(devAddress, value, paramId)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean flag) {
                        // As with the other Boolean requests, a server false is delivered as
                        // successInfo("false").
                        autoInfoHint.successInfo(String.valueOf(flag.booleanValue()));
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        autoInfoHint.failInfo(apiException.message);
                    }
                });
    }

    public interface AutoInfoHint {
        void successInfo(String strResult);

        void failInfo(String failMessage);
    }

    /**
     * Takes the same three arguments as autoDevice and passes them straight to
     * automaticIrrigationForDevice; the two methods differ only in which httpService call they
     * make.
     */
    public void automaticIrrigation(int devAddress, int value, int paramId, final AutomaticIrrigInfoHint automaticIrrigInfoHint) {
        httpService.automaticIrrigationForDevice(devAddress, value, paramId)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean flag) {
                        automaticIrrigInfoHint.successInfo(String.valueOf(flag.booleanValue()));
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        automaticIrrigInfoHint.failInfo(apiException.message);
                    }
                });
    }

    /**
     * Shaped like AutoInfoHint but a separate type, so a single implementation can serve both only
     * by implementing each interface.
     */
    public interface AutomaticIrrigInfoHint {
        void successInfo(String strResult);

        void failInfo(String failMessage);
    }

    /**
     * devAddr, value and termId are read from the bean at call time, so the bean must be non-null
     * and filled before the call; changing it afterwards does not affect the request already sent.
     */
    public void nodeAction(OpenNodeUpJsonBean openNodeUpJsonBean, final NodeActionInfoHint actionInfoHint) {
        httpService.handOperation(openNodeUpJsonBean.getDevAddr(), openNodeUpJsonBean.getValue(), openNodeUpJsonBean.getTermId())
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean flag) {
                        actionInfoHint.successInfo(String.valueOf(flag.booleanValue()));
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        // Failures of a manual operation are not split by code; the hint gets the
                        // message only.
                        actionInfoHint.failInfo(apiException.message);
                    }
                });
    }

    public interface NodeActionInfoHint {
        void successInfo(String strResult);

        void failInfo(String failMessage);
    }

    /**
     * Requests current readings for the device; on success the RealTimeDataBean goes to
     * successInfo unchanged.
     */
    public void realTimeData(int devAddress, final RealTimeDataInfoHint realTimeDataInfoHint) {
        httpService.getRealTimeData(devAddress)
                .compose(new CommonTransformer<RealTimeDataBean>())
                .subscribe(new CommonSubscriber<RealTimeDataBean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(RealTimeDataBean realTimeDataBean) {
                        realTimeDataInfoHint.successInfo(realTimeDataBean);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        // Error codes 1010 and 1020 both call waiting with that same code, leaving
                        // the hint to decide how each is handled; every other code reaches
                        // failInfo with its message.
                        if (apiException.code == 1010) {
                            realTimeDataInfoHint.waiting(apiException.code);
                        } else if (apiException.code == 1020) {
                            realTimeDataInfoHint.waiting(apiException.code);
                        } else {
                            realTimeDataInfoHint.failInfo(apiException.message);
                        }
                    }
                });
    }

    /**
     * Differs from realTimeData only in calling getRealTimeDataSleep; success and error handling,
     * including the waiting branch for 1010 and 1020, are the same, and it reuses
     * RealTimeDataInfoHint.
     */
    public void realTimeDataSleep(int devAddress, final RealTimeDataInfoHint realTimeDataInfoHint) {
        httpService.getRealTimeDataSleep(devAddress)
                .compose(new CommonTransformer<RealTimeDataBean>())
                .subscribe(new CommonSubscriber<RealTimeDataBean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(RealTimeDataBean realTimeDataBean) {
                        realTimeDataInfoHint.successInfo(realTimeDataBean);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        if (apiException.code == 1010) {
                            realTimeDataInfoHint.waiting(apiException.code);
                        } else if (apiException.code == 1020) {
                            realTimeDataInfoHint.waiting(apiException.code);
                        } else {
                            realTimeDataInfoHint.failInfo(apiException.message);
                        }
                    }
                });
    }

    /**
     * Shared by realTimeData and realTimeDataSleep, so an implementation cannot tell from a
     * callback which of the two requests produced it.
     */
    public interface RealTimeDataInfoHint {
        void successInfo(RealTimeDataBean realTimeDataBean);

        void failInfo(String failMessage);

        /**
         * Receives the raw error code, which from this class is only 1010 or 1020.
         */
        void waiting(int code);
    }

    /**
     * Sends only the address to setTimingData; the Boolean reply is reported to the hint as text.
     */
    public void timingData(int devAddress, final TimingInfoHint timingInfoHint) {
        httpService.setTimingData(devAddress)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean flag) {
                        timingInfoHint.successInfo(String.valueOf(flag.booleanValue()));
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        // Unlike the real-time reads, the error code is not inspected here, and
                        // every failure goes to failInfo.
                        super.onError(apiException);
                        timingInfoHint.failInfo(apiException.message);
                    }
                });
    }

    public interface TimingInfoHint {
        void successInfo(String strResult);

        void failInfo(String failMessage);
    }
}
