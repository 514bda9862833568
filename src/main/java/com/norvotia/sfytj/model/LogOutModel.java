/*
 * Issues two account requests that take no arguments: logging out, which yields a server string,
 * and fetching the current user as a UserBean. Both subscribe through CommonTransformer and a
 * CommonSubscriber on the application context and report through their own hint interface, with
 * failInfo receiving only the exception message. The two calls share no state and may run in
 * either order.
 */
package com.norvotia.sfytj.model;

import com.norvotia.sfytj.SfytjApplication;
import com.norvotia.sfytj.base.BaseModel;
import com.norvotia.sfytj.bean.UserBean;
import com.norvotia.sfytj.exception.ApiException;
import com.norvotia.sfytj.subscriber.CommonSubscriber;
import com.norvotia.sfytj.transformer.CommonTransformer;

/**
 * <p>Description:注销model层 逻辑处理</p>
 */
public class LogOutModel extends BaseModel {
    public void userLogOut(final LogOutInfoHint logOutInfoHint) {
        httpService.logOut()
                .compose(new CommonTransformer<String>())
                .subscribe(new CommonSubscriber<String>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(String strResult) {
                        // The server's string is passed on unchanged; this method clears no local
                        // session data itself.
                        logOutInfoHint.successInfo(strResult);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        logOutInfoHint.failInfo(apiException.message);
                    }
                });
    }

    public interface LogOutInfoHint {
        void successInfo(String strResult);

        void failInfo(String failMessage);
    }

    public void getUserInfo(final GetUserInfoHint getUserInfoHint) {
        httpService.getUserInfo()
                .compose(new CommonTransformer<UserBean>())
                .subscribe(new CommonSubscriber<UserBean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(UserBean userBean) {
                        getUserInfoHint.successInfo(userBean);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        // super.onError runs first, then the hint sees only the message and the
                        // error code is dropped.
                        super.onError(apiException);
                        getUserInfoHint.failInfo(apiException.message);
                    }
                });
    }

    public interface GetUserInfoHint {
        void successInfo(UserBean userBean);

        void failInfo(String failMessage);
    }
}
