/*
 * The view receives the login results and also supplies the user name and password through its
 * getters.
 */
package com.norvotia.sfytj.contract;

public class LoginContract {
    public interface LoginPresenter{
        void login(String userName,String pwd);
    }
    public interface LoginView{
        void loginSuccess(String text);
        void loginFail(String text);
        String getUserName();
        String getPwd();
    }
}
