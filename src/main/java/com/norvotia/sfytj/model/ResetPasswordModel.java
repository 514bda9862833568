/*
 * Resets a password in two requests: sendCode requests a verification code for a username through
 * sendVerCode, and userResetPassword sends the username, new password and code to resetPassword.
 * Nothing here ties the two calls together, so the caller must order them. Each request uses
 * CommonTransformer with a CommonSubscriber on the application context and reports a server string
 * through its own hint.
 */
package com.norvotia.sfytj.model;

import com.norvotia.sfytj.SfytjApplication;
import com.norvotia.sfytj.base.BaseModel;
import com.norvotia.sfytj.exception.ApiException;
import com.norvotia.sfytj.subscriber.CommonSubscriber;
import com.norvotia.sfytj.transformer.CommonTransformer;

/**
 * <p>Description:重置密码model 逻辑处理</p>
 */
public class ResetPasswordModel extends BaseModel {

    /**
     * The new password is sent as given; no confirmation or strength check happens here.
     */
    public void userResetPassword(String username, String password, String code, final ResetPasswordInfoHint resetPasswordInfoHint) {
        httpService.resetPassword(username, password, code)
                .compose(new CommonTransformer<String>())
                .subscribe(new CommonSubscriber<String>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(String StrResult) {
                        resetPasswordInfoHint.successInfo(StrResult);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        // The error code is dropped, and failInfo receives only the message.
                        resetPasswordInfoHint.failInfo(apiException.message);
                    }
                });
    }

    public interface ResetPasswordInfoHint {
        void successInfo(String StrResult);

        void failInfo(String failMessage);
    }

    /**
     * Calls the same sendVerCode request as RegisterModel.sendCode, but reports through this
     * class's own SendCodeInfoHint type.
     */
    public void sendCode(String username, final SendCodeInfoHint sendCodeInfoHint) {
        httpService.sendVerCode(username)
                .compose(new CommonTransformer<String>())
                .subscribe(new CommonSubscriber<String>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(String StrResult) {
                        sendCodeInfoHint.successInfo(StrResult);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        sendCodeInfoHint.failInfo(apiException.message);
                    }
                });
    }

    public interface SendCodeInfoHint {
        void successInfo(String StrResult);

        void failInfo(String failMessage);
    }
}
