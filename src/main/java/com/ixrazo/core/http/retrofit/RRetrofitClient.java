package com.ixrazo.core.http.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixrazo.core.util.RLogUtil;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

/**
 * Base of an app's Retrofit client: the subclass builds retrofit with its own OkHttpClient.
 */
public abstract class RRetrofitClient {

    protected Retrofit retrofit;
    protected OkHttpClient okHttpClient;

    protected abstract OkHttpClient createOkHttpClient();

    protected Gson buildGson() {
        return new GsonBuilder().setLenient().create();
    }

    public <T> T createApiService(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Sends OkHttp's log lines to RLogUtil.
     */
    public static class RetrofitLog implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            RLogUtil.d(message);
        }
    }
}
