/*
 * Fields are public so handlers read code and message directly; the message also goes to the
 * superclass, so getMessage returns it too.
 */
package com.norvotia.sfytj.exception;

/**
 * 功能：请求失败，code为服务器返回的code（1010设备未应答，1020设备应答超时），message为可读的提示。
 */
public class ApiException extends RuntimeException {
    public int code;
    public String message;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
