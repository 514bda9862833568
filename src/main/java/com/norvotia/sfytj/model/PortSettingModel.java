/*
 * Writes and reads a device's network endpoint by device address: setPort sends an IP string and a
 * port number, and getPortConfig returns the stored values as a PortBean. Both pass through
 * CommonTransformer and a CommonSubscriber on the application context and report through separate
 * hints.
 */
package com.norvotia.sfytj.model;

import com.norvotia.sfytj.SfytjApplication;
import com.norvotia.sfytj.base.BaseModel;
import com.norvotia.sfytj.bean.PortBean;
import com.norvotia.sfytj.exception.ApiException;
import com.norvotia.sfytj.subscriber.CommonSubscriber;
import com.norvotia.sfytj.transformer.CommonTransformer;

/**
 * <p>Description:端口设置model 逻辑处理
 */
public class PortSettingModel extends BaseModel {

    /**
     * The IP text and port number go to the server as given; no format or range check happens
     * here, so a value such as a port outside 0 to 65535 is left for the server to reject.
     */
    public void setPort(int devAddress, String ip, int port, final SetPortInfoHint setPortInfoHint) {
        httpService.setDevicePort(devAddress, ip, port)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean flag) {
                        // The Boolean answer reaches successInfo as "true" or "false", so a
                        // refused setting still arrives on the success path.
                        setPortInfoHint.successInfo(String.valueOf(flag.booleanValue()));
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        setPortInfoHint.failInfo(apiException.message);
                    }
                });
    }

    public interface SetPortInfoHint {
        void successInfo(String strResult);

        void failInfo(String failMessage);
    }

    public void getPortConfig(int devAddress, final PortInfoHint portInfoHint) {
        httpService.getDevicePort(devAddress)
                .compose(new CommonTransformer<PortBean>())
                .subscribe(new CommonSubscriber<PortBean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(PortBean portBean) {
                        portInfoHint.successInfo(portBean);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        // Errors are not split by code, and failInfo gets the message only.
                        portInfoHint.failInfo(apiException.message);
                    }
                });
    }

    public interface PortInfoHint {
        void successInfo(PortBean portBean);

        void failInfo(String failMessage);
    }
}
