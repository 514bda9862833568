/*
 * Backs the monitoring-item settings by loading a device's nodes and uploading a list of node
 * edits. The upload serializes the edit beans with Gson into a JSON request body sent through
 * editUpDateDeviceNode. Both requests pass through CommonTransformer and a CommonSubscriber on the
 * application context and report through their own hint.
 */
package com.norvotia.sfytj.model;

import com.google.gson.Gson;
import com.norvotia.sfytj.SfytjApplication;
import com.norvotia.sfytj.base.BaseModel;
import com.norvotia.sfytj.bean.DeviceNodeBean;
import com.norvotia.sfytj.bean.EditNodeUpJsonBean;
import com.norvotia.sfytj.exception.ApiException;
import com.norvotia.sfytj.subscriber.CommonSubscriber;
import com.norvotia.sfytj.transformer.CommonTransformer;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * <p>Description:监控项设置model 逻辑处理</p>
 */
public class MonitorSelectModel extends BaseModel {
    /**
     * Reports through this class's NodesInfoHint, which is a separate type from the one in
     * MonitarModel despite having the same shape.
     */
    public void getDeviceNodes(int devAddress, final NodesInfoHint nodesInfoHint) {
        httpService.getNodesByDevAddress(devAddress)
                .compose(new CommonTransformer<List<DeviceNodeBean>>())
                .subscribe(new CommonSubscriber<List<DeviceNodeBean>>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(List<DeviceNodeBean> deviceNodeBeanList) {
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

    public void editDeviceNode(List<EditNodeUpJsonBean> editNodeUpJsonBeanList, final NodeSelInfoHint nodeSelInfoHint) {
        // The whole list becomes one JSON array, so an empty list is sent as [], and Gson writes a
        // null list as the text null.
        String json = new Gson().toJson(editNodeUpJsonBeanList);
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        // With a UTF-8 media type, okhttp encodes the JSON string as UTF-8 bytes for the body.
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, json);
        httpService.editUpDateDeviceNode(requestBody)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean flag) {
                        // A false reply still goes to successInfo as "false"; flag must be
                        // non-null because booleanValue() is called on it.
                        nodeSelInfoHint.successInfo(String.valueOf(flag.booleanValue()));
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        nodeSelInfoHint.failInfo(apiException.message);
                    }
                });
    }

    public interface NodeSelInfoHint {
        void successInfo(String strResult);

        void failInfo(String failMessage);
    }
}
