/*
 * Retrofit callback that sorts every outcome into onProcess or onFail with a numeric code, then
 * calls onComplete. Only HTTP 200 with a parsed body reaches onProcess. Other statuses pass the
 * status code as both code and message, and transport errors map to negative codes.
 */
package com.jalvinor.app.http;

import com.ixrazo.core.http.IRResponse;
import com.ixrazo.core.util.RLogUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpCallback<T> implements Callback<T>, IRResponse<T> {

    /**
     * 请求回调 包含正常 异常
     *
     * @param call
     * @param response
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.code() == 200) {
            if (response.body() == null) {
                onFail(call, -2, "无法解析返回数据");
            } else {
                onProcess(call, response);
            }
        } else {
            onFail(call, response.code(), response.code() + "");
        }
        onComplete();
    }

    /**
     * 连接失败
     *
     * @param call
     * @param t
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        t.printStackTrace();
        // Order matters: these exceptions are all IOException subclasses, so they must be tested
        // before the general IOException branch.
        if (t instanceof ConnectException || t instanceof UnknownHostException) {
            onFail(call, -1, "请检查网络");
        } else if (t instanceof SocketTimeoutException) {
            onFail(call, -3, "连接超时");
        } else if (t instanceof IOException) {
            String msg = t.getMessage();
            // A cancelled call is only logged; onFail is skipped, but onComplete still runs below.
            if (msg != null && msg.equals("Canceled")) {
                RLogUtil.e("连接取消");
            } else {
                onFail(call, -2, "连接失败");
            }
        } else {
            onFail(call, -2, "连接失败");
        }
        onComplete();
    }
}
