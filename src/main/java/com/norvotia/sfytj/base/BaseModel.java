/*
 * Gives every model an HttpService built on one shared Retrofit instance. The constructor asks
 * getRetrofit for it, which reuses the cached instance unless none exists yet or the base URL from
 * getBaseUrl has changed. Each request passes first through an interceptor that sets the token
 * header from stored preferences, then through TokenInterceptor1.
 */
package com.norvotia.sfytj.base;

import com.norvotia.sfytj.http.HttpService;
import com.norvotia.sfytj.interceptor.TokenInterceptor1;
import com.norvotia.sfytj.mvp.IModel;
import com.norvotia.sfytj.util.SpUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 功能：M层的基类，所有model共用一个Retrofit，每个请求都带上登录时保存的token。
 */
public class BaseModel implements IModel {
    private static Retrofit retrofit;
    protected HttpService httpService;

    public BaseModel() {
        // Each model gets its service at construction, so a later server change only reaches
        // models created after it.
        httpService = getRetrofit().create(HttpService.class);
    }

    /**
     * 服务器地址，取系统属性sfytj.server
     */
    public static String getBaseUrl() {
        return System.getProperty("sfytj.server", "https://server.example:7071/");
    }

    /**
     * The client is built once and built again only when the server setting has changed.
     */
    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(getBaseUrl())) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // The token is read on every request rather than when the client is
                            // built, so a token saved after login is used without rebuilding;
                            // before login the header is sent as an empty string.
                            Request request = chain.request().newBuilder()
                                    .header("token", (String) SpUtils.get("token", ""))
                                    .build();
                            return chain.proceed(request);
                        }
                    })
                    .addInterceptor(new TokenInterceptor1())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
