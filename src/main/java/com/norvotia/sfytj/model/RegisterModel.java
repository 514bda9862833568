/*
 * Drives account sign-up in two requests: sendCode asks the server to send a verification code for
 * a username, and userRegister submits the username, password and that code. The model holds no
 * state linking the two, so nothing here checks that sendCode ran before userRegister. Both report
 * a server string through their own hint.
 */
package com.norvotia.sfytj.model;

import com.norvotia.sfytj.SfytjApplication;
import com.norvotia.sfytj.base.BaseModel;
import com.norvotia.sfytj.exception.ApiException;
import com.norvotia.sfytj.subscriber.CommonSubscriber;
import com.norvotia.sfytj.transformer.CommonTransformer;

/**
 * <p>Description:注册model 逻辑处理</p>
 */
public class RegisterModel extends BaseModel {

    /**
     * Password and code are forwarded to httpService.register as plain arguments; no length or
     * format check happens here.
     */
    public void userRegister(String username, String password, String code, final RegisterInfoHint registerInfoHint) {
        httpService.register(username, password, code)
                .compose(new CommonTransformer<String>())
                .subscribe(new CommonSubscriber<String>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(String StrResult) {
                        registerInfoHint.successInfo(StrResult);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        registerInfoHint.failInfo(apiException.message);
                    }
                });
    }

    public interface RegisterInfoHint {
        void successInfo(String StrResult);

        void failInfo(String failMessage);
    }

    public void sendCode(String username, final SendCodeInfoHint sendCodeInfoHint) {
        httpService.sendVerCode(username)
                .compose(new CommonTransformer<String>())
                .subscribe(new CommonSubscriber<String>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(String StrResult) {
                        // The server string is forwarded unchanged, and on failure only the
                        // message reaches failInfo.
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
