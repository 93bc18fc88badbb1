/*
 * Builds the app's Retrofit instance for the configured base URL, with the base class's Gson
 * converter and an OkHttp client carrying its interceptors. Application interceptors run in the
 * order added: NetInterceptor first, then HandlerInterceptor. Logging sits at the network level,
 * so it records the final request with every added header.
 */
package com.jalvinor.app.http.retrofit;

import com.ixrazo.core.http.convert.RGsonConverterFactory;
import com.ixrazo.core.http.retrofit.RRetrofitClient;
import com.jalvinor.app.constant.AppConfig;
import com.jalvinor.app.http.interceptor.HandlerInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class RetrofitClient extends RRetrofitClient {
    
    public RetrofitClient() {
        // newRetrofit calls createOkHttpClient, so each construction builds a fresh client and
        // overwrites the okHttpClient field.
        retrofit = newRetrofit(AppConfig.HTTP_BASE_URL);
    }

    @Override
    protected OkHttpClient createOkHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new RetrofitLog());
        // BODY logs headers and full bodies of requests and responses through RetrofitLog.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new NetInterceptor())// 添加Application级拦截器
                .addInterceptor(new HandlerInterceptor())//自定义请求拦截器
                .addNetworkInterceptor(loggingInterceptor)//添加日志
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        return okHttpClient;
    }

    class NetInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            // Connection: close asks the server not to keep the connection alive after the
            // response.
            return chain.proceed(builder.addHeader("Connection", "close").build());
        }
    }

    /**
     * Each call also replaces the shared okHttpClient field with a newly built client.
     */
    public Retrofit newRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(RGsonConverterFactory.create(buildGson()))
                .client(createOkHttpClient())
                .build();
    }

}
