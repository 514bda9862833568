/*
 * Pairs the presenter and view for logging out and for reading the current user, each with its own
 * success and fail callbacks.
 */
package com.norvotia.sfytj.contract;

import com.norvotia.sfytj.bean.UserBean;

public class LogOutContract {
    public interface LogOutPresenter{
        void logOut();
        void getUser();
    }
    public interface LogOutView{
        void logOutSuccess(String text);
        void logOutFail(String text);
        void getUserSuccess(UserBean bean);
        void getUserFail(String text);
    }
}
