/*
 * Wraps the visitor requests for one device address: listing visitors, removing one, raising one
 * to master, and fetching the device record. Each method composes its httpService call with
 * CommonTransformer and subscribes a CommonSubscriber on the application context, so it returns at
 * once and the outcome arrives later through the hint passed in. Every error handler runs
 * super.onError first and then passes the ApiException message to failInfo; no method here has a
 * waiting path.
 */
package com.norvotia.sfytj.model;

import com.norvotia.sfytj.SfytjApplication;
import com.norvotia.sfytj.base.BaseModel;
import com.norvotia.sfytj.bean.DeviceBean;
import com.norvotia.sfytj.bean.UserBean;
import com.norvotia.sfytj.exception.ApiException;
import com.norvotia.sfytj.subscriber.CommonSubscriber;
import com.norvotia.sfytj.transformer.CommonTransformer;

import java.util.List;

/**
 * Model for managing the visitors of one device, and for looking up a device by its address.
 */
public class VisitorControlModel extends BaseModel {
    /**
     * Callbacks for getVisitorList; successInfo receives the visitor list as delivered, and
     * failInfo the error message.
     */
    public interface VisitorsInfoHint {
        void successInfo(List<UserBean> visitors);

        void failInfo(String errorInfo);
    }

    public void getVisitorList(int devAddress, VisitorsInfoHint visitorsInfoHint) {
        httpService.getVisitors(devAddress)
                .compose(new CommonTransformer<List<UserBean>>())
                .subscribe(new CommonSubscriber<List<UserBean>>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(List<UserBean> userBeans) {
                        visitorsInfoHint.successInfo(userBeans);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        visitorsInfoHint.failInfo(ex.message);
                    }
                });
    }


    /**
     * Callbacks for delVisitor; the Boolean reply arrives as "true" or "false", so a false reply
     * still goes to successInfo.
     */
    public interface DelVisitorsInfoHint {
        void successInfo(String info);
        void failInfo(String errorInfo);
    }

    /**
     * Both the device address and the user id are needed, so the removal is limited to that one
     * device.
     */
    public void delVisitor(int devAddress, int userId, DelVisitorsInfoHint delVisitorsInfoHint) {
        // The address comes before the user id in the service call, matching this method's
        // parameter order.
        httpService.delVisitor(devAddress, userId)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        delVisitorsInfoHint.successInfo(String.valueOf(aBoolean.booleanValue()));
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        delVisitorsInfoHint.failInfo(ex.message);
                    }
                });
    }


    /**
     * Callbacks for upVisitor; only an ApiException reaches failInfo.
     */
    public interface VisitorUpInfoHint {
        void successInfo(String info);
        void failInfo(String errorInfo);
    }

    /**
     * Raises a visitor to master of the given device. The result comes back as a "true" or
     * "false" string.
     */
    public void upVisitor(int devAddress, int userId, VisitorUpInfoHint visitorUpInfoHint) {
        // Same argument order as delVisitor: device address first, then user id.
        httpService.visitorUpMaster(devAddress, userId)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        visitorUpInfoHint.successInfo(String.valueOf(aBoolean.booleanValue()));
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        visitorUpInfoHint.failInfo(ex.message);
                    }
                });
    }

    /**
     * Callbacks for getDeviceByAddress; successInfo receives the DeviceBean as delivered.
     */
    public interface DeviceConfigInfoHint {
        void successInfo(DeviceBean deviceBean);
        void failInfo(String errorInfo);
    }

    /**
     * Looks up the device record by its address and passes the bean on without any check; errors
     * go to failInfo with the message only, and the code is dropped.
     */
    public void getDeviceByAddress(int devAddress, DeviceConfigInfoHint deviceConfigInfoHint) {
        httpService.queryDeviceOfAddress(devAddress)
                .compose(new CommonTransformer<DeviceBean>())
                .subscribe(new CommonSubscriber<DeviceBean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(DeviceBean deviceBean) {
                        deviceConfigInfoHint.successInfo(deviceBean);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        deviceConfigInfoHint.failInfo(ex.message);
                    }
                });
    }

}
