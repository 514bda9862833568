/*
 * Refreshes the stored login token as an OkHttp interceptor. Each request is first sent unchanged.
 * Only afterwards, and only when its URL contains none of five excluded words, is the stored
 * expiry checked. When less than ten minutes remain, a login is posted synchronously with the
 * phone, password and device id kept in SpUtils. The new token and expiry are written back to
 * SpUtils, and the request is sent again with a token header. If the refresh gives an empty token,
 * the first response is returned as it is.
 */
package com.norvotia.sfytj.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvotia.sfytj.SfytjApplication;
import com.norvotia.sfytj.base.BaseHttpResult;
import com.norvotia.sfytj.base.BaseModel;
import com.norvotia.sfytj.bean.LoginBean;
import com.norvotia.sfytj.util.DateUtil;
import com.norvotia.sfytj.util.SpUtils;

import java.io.IOException;
import java.util.Set;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps no fields of its own; the token and expiry it reads and writes live in SpUtils under the
 * keys token and expired_date.
 */
public class TokenInterceptor1 implements Interceptor {

    /**
     * token过期检查
     * 1.先下发原请求；
     * 2.判断请求是否是登陆注册请求之外的其他请求；
     * 3.检查过期时间是否不足10分钟，如果不足，则重新请求server获取新的token,然后对请求重新封装，带上新token发送
     *
     * @param chain
     * @return
     * @throws IOException
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Starts as null but is always assigned by the first proceed below before any return.
        Response response = null;
        // Kept so its URL can be tested against the excluded words and handed to the retry.
        Request originalRequest = chain.request();
        //对原请求重新封装
        Request updateRequest = chain.request().newBuilder()
                .build();
        //将请求发送下去
        response = chain.proceed(updateRequest);


        //token过期检查
        //判断请求是否是登陆注册请求之外的其他请求；
        if (!originalRequest.url().toString().contains("userlogin")
                && !originalRequest.url().toString().contains("quitlogin")
                && !originalRequest.url().toString().contains("sendVerCode")
                && !originalRequest.url().toString().contains("userRegister")
                && !originalRequest.url().toString().contains("resetPassword")) {
            //检查过期时间是否不足10分钟，如果不足，则重新请求server获取新的token,然后对请求重新封装，带上新token发送
            boolean expired = isTokenExpired();
            // True when the stored expiry is less than 600000 ms ahead of now, and also when no
            // expiry was ever stored, because the default read is 0.
            if (expired) {
                //原token过期，重新请求server，获取最新token
                String token = getNewToken();
                // getNewToken returns an empty string both when the login reply has no data and
                // when the call throws IOException, so an empty token means the refresh failed.
                if (!TextUtils.isEmpty(token)) {
                    //重新拼接新token到originalRequest，并重新下发请求
                    response = retryWithTokenHeader(chain, originalRequest, response, token);
                } else {
                    // Refresh failed, so the caller gets the response to the request sent with the
                    // old token.
                    return response;
                }
            } else {
                // Token still has at least ten minutes left, so the first response is final.
                return response;
            }
        }
        // Reached for excluded URLs and after a retry; after a retry, response holds the second
        // reply, not the first.
        return response;
    }

    /**
     * 重新封装请求
     * 拼接原path，host等请求路径和query param，并把token参数替换为新token，最后下发
     *
     * @param chain
     * @param originalRequest
     * @param response
     * @param token
     * @return
     * @throws IOException
     */
    private Response retryWithTokenInQuery(Chain chain, Request originalRequest, Response response, String token) throws IOException {

        HttpUrl.Builder modifiedUrl = new HttpUrl.Builder()
                .scheme("http")
                .addPathSegment(originalRequest.url().encodedPathSegments().get(0))
                .host("http://server.example:7071/");

        Set<String> queryParamsName = originalRequest.url().queryParameterNames();
        for (int i = 0; i < queryParamsName.size(); i++) {
            //获取原请求的每一个请求参数name
            String name = originalRequest.url().queryParameterName(i);
            if (!"token".equals(name)) {
                //往modifiedUrl 对象中添加参数
                modifiedUrl.addQueryParameter(name,
                        originalRequest.url().queryParameterValue(i));
            } else {
                //往modifiedUrl 对象添加 token 为新的token
                modifiedUrl.addQueryParameter("token", token);
            }
        }
        Request modifiedRequest = originalRequest.newBuilder().url(modifiedUrl.build()).build();
        response.body().close();
        //将带有新token的请求下发
        return chain.proceed(modifiedRequest);
    }

    /**
     * 保存新token，拼接到head中，并对请求重新封装，然后发送下去
     *
     * @param chain
     * @param originalRequest
     * @param response
     * @param token
     * @return
     * @throws IOException
     */
    private Response retryWithTokenHeader(Chain chain, Request originalRequest, Response response, String token) throws IOException {
        // Built from the chain's current request, and header() replaces any existing token header
        // rather than adding a second one.
        Request.Builder updateRequestBuilder = chain.request().newBuilder();
        // getNewToken has already stored this same value under the same key.
        SpUtils.put("token", token);
        updateRequestBuilder.header("token", token);
        // The first response's body has to be closed before proceeding again, or its connection
        // stays held while the retry runs.
        response.body().close();
        // Calling proceed a second time on the same chain is allowed for an application
        // interceptor; a network interceptor must call it exactly once.
        return chain.proceed(updateRequestBuilder.build());
    }

    /**
     * 同步加载最新的token（使用 Okhttp 的同步加载方式）
     *
     * @return
     * @throws IOException
     */
    private String getNewToken() throws IOException {
        // A default OkHttpClient has no interceptors, so this login call does not pass back
        // through intercept.
        final OkHttpClient okHttpClient = new OkHttpClient();
        //登陆成功返回最新token,并更新SP内过期时间；同时保存token
        FormBody formBody = new FormBody.Builder()
                .add("loginName", (String) SpUtils.get("phone", ""))
                .add("password", (String) SpUtils.get("password", ""))
                .add("loginSign", SfytjApplication.ANDROID_ID)
                .build();
        // The URL ends in userlogin, one of the excluded words, and is built from
        // BaseModel.getBaseUrl().
        Request request = new Request.Builder()
                .url(BaseModel.getBaseUrl() + "userlogin")
                .post(formBody)
                .build();
        final Call call = okHttpClient.newCall(request);
        try {
            // Synchronous execute blocks the thread running intercept until the login reply
            // arrives.
            Response response = call.execute();
            // string() reads the whole body into memory and closes it.
            String result = response.body().string();
            // The anonymous TypeToken subclass keeps the generic type BaseHttpResult<LoginBean>,
            // which Gson needs to build the LoginBean inside data.
            BaseHttpResult<LoginBean> bean = new Gson().fromJson(result, new TypeToken<BaseHttpResult<LoginBean>>() {
            }.getType());
            // Gson returns null for an empty body, and a reply without data also lands here, so
            // both fall through to the empty-string result.
            if (bean != null && bean.getData() != null) {
                //设置本地登陆状态
                SpUtils.put("token", bean.getData().getToken());
                // isTokenExpired reads this key back as a long and compares it with
                // DateUtil.currentTimeMillisLong(), so the stored expiry is treated as
                // milliseconds.
                SpUtils.put("expired_date", bean.getData().getExpDate());
                Log.i("token", "token refreshed");
                return bean.getData().getToken();
            }
            return "";
        } catch (IOException e) {
            // The stack trace is only printed; the empty return below tells intercept to keep the
            // first response.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 判断token是否过期
     *
     * @return
     */
    private boolean isTokenExpired() {
        //所存储的 token 过期时间
        long expired_date = (long) SpUtils.get("expired_date", 0L);
        //表示 token 没有过期
        // 当前时间 + 600000 毫秒（1分钟=60000毫秒 ——> 10分钟=600000毫秒）
        if (expired_date >= DateUtil.currentTimeMillisLong() + 600000) {
            // Example: expiry at now + 900000 passes the test (900000 ≥ 600000), so the token is
            // kept; expiry at now + 300000 fails it, so a refresh follows.
            return false;
        } else {
            //表示 token 过期
            return true;
        }
    }
}
