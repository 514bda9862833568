/*
 * Registers with a phone number, a password and a code that sendcode requests. The code callbacks
 * carry no message and report only success or error.
 */
package com.norvotia.sfytj.contract;

public class RegisterContract {
    public interface RegisterPresenter{
        void register(String phone,String password,String code);
        void sendcode(String phone);
    }
    public interface RegisterView{
        void registerSuccess(String text);
        void registerFail(String text);
        void codeSuccess();
        void codeError();
    }
    }
