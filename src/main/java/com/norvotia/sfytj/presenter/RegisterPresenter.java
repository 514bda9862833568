/*
 * Handles sign-up for the register screen in two steps: it asks the model to send a code for a
 * phone number, then registers with the phone, password and that code. Each step uses a fresh
 * RegisterModel from getModelMap under "register".
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.activity.RegisterActivity;
import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.contract.RegisterContract;
import com.norvotia.sfytj.model.RegisterModel;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;

public class RegisterPresenter extends BasePresenter<RegisterActivity> implements RegisterContract.RegisterPresenter {
    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new RegisterModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        map.put("register", models[0]);
        return map;
    }

    @Override
    public void sendcode(String phone) {
        RegisterModel model = (RegisterModel) getModelMap().get("register");
        // The model's message text is dropped on both outcomes: codeSuccess and codeError take no
        // arguments, so the view gets no reason for a failure.
        model.sendCode(phone, new RegisterModel.SendCodeInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().codeSuccess();
            }

            @Override
            public void failInfo(String info) {
                getIView().codeError();
            }
        });
    }

    @Override
    public void register(String phone, String password, String code) {
        RegisterModel model = (RegisterModel) getModelMap().get("register");
        // The phone, password and code are passed on as given; any checking is left to the model.
        model.userRegister(phone, password, code, new RegisterModel.RegisterInfoHint() {
            @Override
            public void successInfo(String info) {
                // Unlike the code step, registration passes the model's text to the view on both
                // success and failure.
                getIView().registerSuccess(info);
            }

            @Override
            public void failInfo(String info) {
                getIView().registerFail(info);
            }
        });
    }
}
