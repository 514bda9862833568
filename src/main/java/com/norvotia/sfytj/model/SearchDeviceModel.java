/*
 * Searches devices by name and returns the matches as a list of DeviceBean through a
 * DeviceConfigInfoHint, via CommonTransformer and a CommonSubscriber on the application context.
 */
package com.norvotia.sfytj.model;

import com.norvotia.sfytj.SfytjApplication;
import com.norvotia.sfytj.base.BaseModel;
import com.norvotia.sfytj.bean.DeviceBean;
import com.norvotia.sfytj.exception.ApiException;
import com.norvotia.sfytj.subscriber.CommonSubscriber;
import com.norvotia.sfytj.transformer.CommonTransformer;

import java.util.List;

/**
 * <p>Description:绑定设备model 逻辑处理
 */
public class SearchDeviceModel extends BaseModel {
    /**
     * The name is passed to searchDeviceByName unchanged; no trimming or empty check happens here.
     */
    public void searchDevices(String name, final DeviceConfigInfoHint deviceConfigInfoHint) {
        httpService.searchDeviceByName(name)
                .compose(new CommonTransformer<List<DeviceBean>>())
                .subscribe(new CommonSubscriber<List<DeviceBean>>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(List<DeviceBean> deviceBeanList) {
                        // Whatever list the server yields, including an empty one, goes to
                        // successInfo.
                        deviceConfigInfoHint.successInfo(deviceBeanList);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        // Only the exception message reaches failInfo, after the base subscriber's
                        // handling.
                        deviceConfigInfoHint.failInfo(apiException.message);
                    }
                });
    }

    public interface DeviceConfigInfoHint {
        void successInfo(List<DeviceBean> deviceBeanList);

        void failInfo(String failMessage);
    }
}
