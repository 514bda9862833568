/*
 * Base subscriber for requests: onError(Throwable) sorts the failure into an ApiException with a
 * code and a readable message, then hands it to onError(ApiException), which logs it and which
 * subclasses override to report it. onCompleted does nothing.
 */
package com.norvotia.sfytj.subscriber;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.norvotia.sfytj.exception.ApiException;
import com.norvotia.sfytj.util.LogUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * 功能：统一处理请求的错误，任何失败都转成带可读提示的ApiException，交给onError(ApiException)。
 */
public abstract class CommonSubscriber<T> extends Subscriber<T> {
    private Context context;

    public CommonSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        ApiException apiException;
        // Order matters: an ApiException from the transformer keeps the server's own code and
        // message, and MalformedJsonException and the socket types are tested before IOException
        // because they are subclasses of it.
        if (e instanceof ApiException) {
            apiException = (ApiException) e;
        } else if (e instanceof HttpException) {
            // The HTTP status becomes the code, so a 404 reads 服务器错误（404）.
            apiException = new ApiException(((HttpException) e).code(), "服务器错误（" + ((HttpException) e).code() + "）");
        } else if (e instanceof JsonParseException || e instanceof MalformedJsonException) {
            apiException = new ApiException(-2, "数据解析错误");
        } else if (e instanceof SocketTimeoutException) {
            apiException = new ApiException(-1, "网络连接超时，请稍后重试");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            apiException = new ApiException(-1, "网络连接失败，请检查网络");
        } else if (e instanceof IOException) {
            apiException = new ApiException(-1, "网络异常，请稍后重试");
        } else {
            apiException = new ApiException(-3, "未知错误");
        }
        onError(apiException);
    }

    protected void onError(ApiException e) {
        LogUtils.e("CommonSubscriber", "code: " + e.code + ", message: " + e.message);
    }
}
