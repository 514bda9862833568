/*
 * Resets a password using a phone number and the code that sendCode requests. The code callbacks
 * carry no text and report only success or error.
 */
package com.norvotia.sfytj.contract;

public class ResetPasswordContract {
    public interface ResetPasswordPresenter{
        void resetPassword(String phone,String password,String code);
        void sendCode(String phone);
    }
    public interface ResetPasswordView{
        void resetPasswordSuccess(String text);
        void resetPasswordFail(String text);
        void codeSuccess();
        void codeError();
    }
}
