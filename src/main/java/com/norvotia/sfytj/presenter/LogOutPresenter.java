/*
 * Serves the profile fragment with two model requests, loading the current user and logging out,
 * each using a fresh LogOutModel from getModelMap under "logout" and passing the model's outcome
 * to the matching fragment method.
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.bean.UserBean;
import com.norvotia.sfytj.contract.LogOutContract;
import com.norvotia.sfytj.fragment.MeFragment;
import com.norvotia.sfytj.model.LogOutModel;
import com.norvotia.sfytj.mvp.IModel;
import com.norvotia.sfytj.util.LogUtils;

import java.util.HashMap;

public class LogOutPresenter extends BasePresenter<MeFragment> implements LogOutContract.LogOutPresenter {
    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new LogOutModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        map.put("logout", models[0]);
        return map;
    }

    @Override
    public void getUser() {
        LogOutModel model = (LogOutModel) getModelMap().get("logout");
        // The user comes back as a UserBean on success and as text on failure.
        model.getUserInfo(new LogOutModel.GetUserInfoHint() {
            @Override
            public void successInfo(UserBean userBean) {
                getIView().getUserSuccess(userBean);
            }

            @Override
            public void failInfo(String info) {
                getIView().getUserFail(info);
            }
        });
    }

    @Override
    public void logOut() {
        LogOutModel model = (LogOutModel) getModelMap().get("logout");
        model.userLogOut(new LogOutModel.LogOutInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().logOutSuccess(info);
            }

            @Override
            public void failInfo(String info) {
                // The failure text is written to the error log under the tag given here before the
                // fragment is told, so the message is recorded whatever the fragment does with it.
                LogUtils.e("LoginPresenter.failInfo", info);
                getIView().logOutFail(info);
            }
        });
    }
}
