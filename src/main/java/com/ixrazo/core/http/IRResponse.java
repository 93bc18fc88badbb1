package com.ixrazo.core.http;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Steps of a handled response: onProcess for a readable body, onSuccess for accepted data, onFail
 * with a code and message, and onComplete at the end of every call.
 */
public interface IRResponse<T> {

    void onProcess(Call<T> call, Response<T> response);

    void onSuccess(Call<T> call, T response);

    void onFail(Call<T> call, int code, String msg);

    void onComplete();
}
