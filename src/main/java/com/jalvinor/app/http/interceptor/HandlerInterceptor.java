/*
 * An OkHttp interceptor that adds platform and app-version headers to each outgoing request. It
 * adds a Session-Id header only when UserController holds a non-empty session id, then sends the
 * request down the chain.
 */
package com.jalvinor.app.http.interceptor;

import android.text.TextUtils;

import com.ixrazo.core.util.RAppUtil;
import com.jalvinor.app.APP;
import com.jalvinor.app.ui.controller.UserController;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
* @描述 网络拦截器
*/
public class HandlerInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = handlerRequest(chain.request());
        return handlerResponse(chain,request);
    }

    /**
     * 请求拦截器
     * */
    private Request handlerRequest(Request request){
        String sessionId= UserController.getSessionId();
        Request.Builder builder = request.newBuilder();
        builder.addHeader("Sources", "Android")//添加平台标识
               .addHeader("Versions",RAppUtil.getVersionName(APP.getApplicaton()));//添加版本号;
        // A null or empty session id skips the header, so logged-out requests carry no Session-Id.
        if(!TextUtils.isEmpty(sessionId)){
            builder.addHeader("Session-Id",sessionId);
        }
        return builder.build();
    }

    /**
     * 返回拦截器
     * */
    private Response handlerResponse( Chain chain,Request request) throws IOException {
        // The response comes back untouched.
        return chain.proceed(request);
    }
}
