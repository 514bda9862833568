/*
 * Sends device requests for the sun shack monitor screen and hands each result back through a
 * small callback interface supplied by the caller. Every method takes the httpService from
 * BaseModel, composes the call with CommonTransformer and subscribes a CommonSubscriber built on
 * the application context, so the method returns at once and the answer arrives later. Each error
 * handler calls super.onError before notifying the caller, so the base subscriber's handling
 * always runs first. The two real-time reads send error codes 1010 and 1020 to waiting instead of
 * failInfo, and Boolean replies are turned into the strings "true" or "false".
 */
package com.norvotia.sfytj.model;

import com.norvotia.sfytj.SfytjApplication;
import com.norvotia.sfytj.base.BaseModel;
import com.norvotia.sfytj.bean.DeviceNodeBean;
import com.norvotia.sfytj.bean.SunShackRealTimeDataBean;
import com.norvotia.sfytj.exception.ApiException;
import com.norvotia.sfytj.subscriber.CommonSubscriber;
import com.norvotia.sfytj.transformer.CommonTransformer;

import java.util.List;

public class SunShackMonitorModel extends BaseModel {
    /**
     * Callbacks for getDeviceNodes: successInfo receives the node list as the subscriber delivers
     * it, and failInfo receives the ApiException message.
     */
    public interface NodesInfoHint {
        void successInfo(List<DeviceNodeBean> deviceNodes);

        void failInfo(String errorInfo);

    }

    /**
     * Requests the nodes of the device at devAddress without checking the address; the hint is the
     * only way the result reaches the caller.
     */
    public void getDeviceNodes(int devAddress, NodesInfoHint nodesInfoHint) {
        httpService.getNodesByDevAddress(devAddress)
                .compose(new CommonTransformer<List<DeviceNodeBean>>())
                .subscribe(new CommonSubscriber<List<DeviceNodeBean>>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(List<DeviceNodeBean> deviceNodeBeans) {
                        nodesInfoHint.successInfo(deviceNodeBeans);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        nodesInfoHint.failInfo(ex.message);
                    }
                });
    }

    /**
     * Shared by realTimeData and realTimeDataSleep. waiting gets the raw error code, so a caller
     * can tell 1010 from 1020 even though both take the same path here.
     */
    public interface RealTimeDataInfoHint {
        void successInfo(SunShackRealTimeDataBean realTimeData);

        void waiting(int code);

        void failInfo(String errorInfo);
    }

    public void realTimeData(int devAddress, RealTimeDataInfoHint realTimeDataInfoHint) {
        httpService.getSunlightRealTimeData(devAddress)
                .compose(new CommonTransformer<SunShackRealTimeDataBean>())
                .subscribe(new CommonSubscriber<SunShackRealTimeDataBean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(SunShackRealTimeDataBean realTimeDataBean) {
                        realTimeDataInfoHint.successInfo(realTimeDataBean);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);

                        // Codes 1010 and 1020 are not failures here: for example, ex.code 1020
                        // calls waiting(1020), while any other code, say 500, calls failInfo with
                        // the message instead.
                        if (ex.code == 1010) {
                            realTimeDataInfoHint.waiting(ex.code);
                        } else if (ex.code == 1020){
                            realTimeDataInfoHint.waiting(ex.code);
                        } else {
                            realTimeDataInfoHint.failInfo(ex.message);
                        }
                    }
                });
    }

    /**
     * Same flow and error routing as realTimeData, but the request goes to the sleep variant of
     * the real-time endpoint, so a change to the code checks must be made in both methods.
     */
    public void realTimeDataSleep(int devAddress, RealTimeDataInfoHint realTimeDataInfoHint) {
        httpService.getSunlightRealTimeDataSleep(devAddress)
                .compose(new CommonTransformer<SunShackRealTimeDataBean>())
                .subscribe(new CommonSubscriber<SunShackRealTimeDataBean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(SunShackRealTimeDataBean realTimeDataBean) {
                        realTimeDataInfoHint.successInfo(realTimeDataBean);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);

                        if (ex.code == 1010) {
                            realTimeDataInfoHint.waiting(ex.code);
                        } else if (ex.code == 1020){
                            realTimeDataInfoHint.waiting(ex.code);
                        } else {
                            realTimeDataInfoHint.failInfo(ex.message);
                        }
                    }
                });
    }

    public interface TimingInfoHint {
        void successInfo(String info);

        void failInfo(String errorInfo);
    }

    /**
     * Asks the device to set its timing; the Boolean reply is passed on as "true" or "false", so a
     * false reply still arrives through successInfo, not failInfo.
     */
    public void timingData(int devAddress, TimingInfoHint timingInfoHint) {
        httpService.setTimingData(devAddress)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        timingInfoHint.successInfo(String.valueOf(aBoolean.booleanValue()));
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        timingInfoHint.failInfo(ex.message);
                    }
                });
    }

    /**
     * Shared by moduleAction and relayAction; successInfo receives the Boolean reply as a "true"
     * or "false" string.
     */
    public interface NodeActionInfoHint {
        void successInfo(String info);

        void failInfo(String errorInfo);
    }

    /**
     * The operation is sent as the value and moduleId as the parameter id.
     */
    public void moduleAction(int devAddress, int moduleId, int operation, NodeActionInfoHint actionInfoHint) {
        // The service takes operation before moduleId, the reverse of this method's parameters, so
        // swapping them here would send the module id as the operation.
        httpService.handOperation(devAddress, operation, moduleId)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        actionInfoHint.successInfo(String.valueOf(aBoolean.booleanValue()));
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        actionInfoHint.failInfo(ex.message);
                    }
                });
    }

    /**
     * Makes the same handOperation call as moduleAction. The two differ only by name, so callers
     * can tell relay actions from module actions.
     */
    public void relayAction(int devAddress, int moduleId, int operation, NodeActionInfoHint actionInfoHint) {
        // Same argument order as in moduleAction: operation first, then moduleId.
        httpService.handOperation(devAddress, operation, moduleId)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        actionInfoHint.successInfo(String.valueOf(aBoolean.booleanValue()));
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        actionInfoHint.failInfo(ex.message);
                    }
                });
    }

    public interface UnBindInfoHint {
        void successInfo(String info);
        void failInfo(String errorInfo);
    }

    /**
     * Takes a device id, not a device address like the other methods, and passes the server's
     * string reply to successInfo unchanged.
     */
    public void unBind(int deviceId, UnBindInfoHint unBindInfoHint) {
        httpService.unbindDevice(deviceId)
                .compose(new CommonTransformer<String>())
                .subscribe(new CommonSubscriber<String>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(String s) {
                        unBindInfoHint.successInfo(s);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        unBindInfoHint.failInfo(ex.message);
                    }
                });
    }


}
