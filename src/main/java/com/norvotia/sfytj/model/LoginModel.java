/*
 * Sends the sign-in request and turns its outcome into one of two callbacks. The call runs through
 * CommonTransformer, so a non-200 code becomes an ApiException, and CommonSubscriber maps any
 * failure to a readable message passed to failInfo; the parsed LoginBean goes to successInfo.
 */
package com.norvotia.sfytj.model;

import com.norvotia.sfytj.SfytjApplication;
import com.norvotia.sfytj.base.BaseModel;
import com.norvotia.sfytj.bean.LoginBean;
import com.norvotia.sfytj.exception.ApiException;
import com.norvotia.sfytj.subscriber.CommonSubscriber;
import com.norvotia.sfytj.transformer.CommonTransformer;

/**
 * <p>Description:登录model 逻辑处理</p>
 */
public class LoginModel extends BaseModel {

    /**
     * The device's ANDROID_ID goes with the credentials as loginSign, as in TokenInterceptor1.
     */
    public void userLogin(String username, String password, final LoginInfoHint loginInfoHint) {
        httpService.login(username, password, SfytjApplication.ANDROID_ID)
                .compose(new CommonTransformer<LoginBean>())
                .subscribe(new CommonSubscriber<LoginBean>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        loginInfoHint.successInfo(loginBean);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        // The super call logs the code and message before the hint is told.
                        super.onError(apiException);
                        loginInfoHint.failInfo(apiException.message);
                    }
                });
    }

    /**
     * Both callbacks run on the main thread because CommonTransformer observes on it.
     */
    public interface LoginInfoHint {
        void successInfo(LoginBean loginBean);

        void failInfo(String failMessage);
    }
}
