/*
 * Connects the password-reset screen to ResetPasswordModel. Each request builds a fresh model
 * through getModelMap, looks it up under the "resetpassword" key, and forwards the model's success
 * or failure callback to the matching method on the view from getIView. No state is kept between
 * calls, so sending a code and resetting the password use separate model instances.
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.activity.ForgetPassWordActivity;
import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.contract.ResetPasswordContract;
import com.norvotia.sfytj.model.ResetPasswordModel;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;

/*
*  重置密码界面的业务处理器
* */

public class ResetPasswordPresenter extends BasePresenter<ForgetPassWordActivity> implements ResetPasswordContract.ResetPasswordPresenter{
    @Override
    public HashMap<String, IModel> getModelMap() {
        // A new model is made on every call, so nothing a model holds carries over from one
        // request to the next.
        return loadModelMap(new ResetPasswordModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String,IModel> modelMap=new HashMap<>();
        // Only models[0] is stored, and calling with no models throws
        // ArrayIndexOutOfBoundsException. The key must match the one the requests look up.
        modelMap.put("resetpassword",models[0]);
        return modelMap;
    }

    @Override
    public void sendCode(String phone) {
        ((ResetPasswordModel)getModelMap().get("resetpassword")).sendCode(phone,new ResetPasswordModel.SendCodeInfoHint() {

            @Override
            public void successInfo(String message) {
                // codeSuccess and codeError take no arguments, so the model's message is dropped
                // on both outcomes.
                getIView().codeSuccess();
            }

            @Override
            public void failInfo(String message) {
                getIView().codeError();
            }
        });
    }

    @Override
    public void resetPassword(String phone, String password, String captcha) {
        ((ResetPasswordModel)getModelMap().get("resetpassword")).userResetPassword(phone, password, captcha, new ResetPasswordModel.ResetPasswordInfoHint() {
            @Override
            public void successInfo(String message) {
                getIView().resetPasswordSuccess(message);
            }

            @Override
            public void failInfo(String message) {
                getIView().resetPasswordFail(message);
            }
        });
    }
}
