/*
 * Gson fills these private fields from each response; CommonTransformer checks code and passes
 * only data onward.
 */
package com.norvotia.sfytj.base;

/**
 * 功能：服务器返回的统一格式 {code, message, data}，code为200表示成功。
 */
public class BaseHttpResult<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
