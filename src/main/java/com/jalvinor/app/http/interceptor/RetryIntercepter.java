/*
 * Re-sends a request while the response is not successful, meaning its status is outside 200–299,
 * for at most maxRetry extra attempts. For example, maxRetry 2 gives at most 3 calls.
 */
package com.jalvinor.app.http.interceptor;

import com.ixrazo.core.util.RLogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description: 异常重连拦截器
 */

public class RetryIntercepter implements Interceptor {
    public int maxRetry;// 最大重试次数，假如设置为3次重试的话，则最大可能请求4次（默认1次+3次重试）

    public RetryIntercepter(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retryNum = 0;// 每个请求各自计数
        RLogUtil.i("retryNum=" + retryNum);
        Response response = chain.proceed(request);
        // IOExceptions thrown by proceed are not caught, so network failures propagate without a
        // retry.
        while (!response.isSuccessful() && retryNum < maxRetry) {
            retryNum++;
            RLogUtil.i("retryNum=" + retryNum);
            // Closing the previous response releases its connection before proceed is called
            // again.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
