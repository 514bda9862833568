package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.bean.LoginBean;
import com.norvotia.sfytj.contract.LoginContract;
import com.norvotia.sfytj.model.LoginModel;
import com.norvotia.sfytj.mvp.IModel;
import com.norvotia.sfytj.mvp.IView;
import com.norvotia.sfytj.util.SpUtils;

import java.util.HashMap;

/**
 * 登录的业务处理器：启动页的自动登录和登录界面共用。
 * Both SplashActivity and LoginActivity attach to it, so the view is kept as IView and used as
 * LoginContract.LoginView.
 */
public class SplashPresenter extends BasePresenter<IView> implements LoginContract.LoginPresenter {
    @Override
    public HashMap<String, IModel> getModelMap() {
        // Each call builds a new LoginModel, which takes the current shared Retrofit.
        return loadModelMap(new LoginModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        map.put("login", models[0]);
        return map;
    }

    @Override
    public void login(final String userName, final String pwd) {
        // The key must match the one loadModelMap uses, or get returns null.
        LoginModel model = (LoginModel) getModelMap().get("login");
        // Both callbacks cast the attached IView to LoginContract.LoginView, so only views
        // implementing it may attach.
        model.userLogin(userName, pwd, new LoginModel.LoginInfoHint() {
            @Override
            public void successInfo(LoginBean loginBean) {
                // TokenInterceptor1 reads these back to send and renew the token; SplashActivity
                // reads phone and isLogout for the next start.
                SpUtils.put("token", loginBean.getToken());
                SpUtils.put("expired_date", loginBean.getExpDate());
                SpUtils.put("phone", userName);
                SpUtils.put("password", pwd);
                // Sign-in clears isLogout so the next start may sign in automatically.
                SpUtils.put("isLogout", false);
                ((LoginContract.LoginView) getIView()).loginSuccess(userName);
            }

            @Override
            public void failInfo(String info) {
                ((LoginContract.LoginView) getIView()).loginFail(info);
            }
        });
    }
}
