package com.norvotia.sfytj.bean;

/**
 * Sign-in answer: the token and the time it expires, in milliseconds.
 */
public class LoginBean {
    private String token;
    /**
     * SplashPresenter saves this as expired_date after a successful sign-in.
     */
    private long expDate;

    public String getToken() {
        return token;
    }

    public long getExpDate() {
        return expDate;
    }
}
