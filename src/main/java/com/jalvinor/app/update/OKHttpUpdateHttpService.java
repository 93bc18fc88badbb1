/*
 * Implements the update library's HTTP proxy with one shared OkHttpClient. GET sends params as
 * query parameters and POST sends them as a form body; both pass through request, which returns
 * the body string or an error. download streams a file to disk and reports start, whole-percent
 * progress, success or error. It keeps each Call in downloadCalls, keyed by URL, so cancelDownload
 * can stop it. Every callback is posted to a main-looper Handler, so callers receive results on
 * the main thread while the I/O runs on OkHttp's threads.
 */
package com.jalvinor.app.update;

import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 版本更新的网络请求，结果都回调到主线程
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The map is concurrent because OkHttp threads remove entries while cancelDownload may run
     * elsewhere. Two downloads of the same URL share one key, so the later put replaces the
     * earlier Call.
     */
    private final Map<String, Call> downloadCalls = new ConcurrentHashMap<>();

    @Override
    public void asyncGet(String url, Map<String, Object> params, Callback callBack) {
        // HttpUrl.get throws IllegalArgumentException on a malformed URL, before any callback
        // runs.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf turns a null value into the text "null".
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        request(new Request.Builder().url(builder.build()).build(), callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, Callback callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        request(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    private void request(Request request, Callback callBack) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callBack.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, which OkHttp needs in order to
                // release the connection.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // Non-2xx codes become an IOException such as "HTTP 404", so they reach
                        // onError through the same catch.
                        throw new IOException("HTTP " + response.code());
                    }
                    // body.string() reads on OkHttp's thread, and only the finished string is
                    // posted.
                    String result = body.string();
                    handler.post(() -> callBack.onSuccess(result));
                } catch (IOException e) {
                    handler.post(() -> callBack.onError(e));
                }
            }
        });
    }

    @Override
    public void download(String url, String path, String fileName, DownloadCallback callback) {
        Call downloadCall = client.newCall(new Request.Builder().url(url).build());
        // The call is registered before enqueue, so cancelDownload works as soon as download
        // returns.
        downloadCalls.put(url, downloadCall);
        // The Handler runs posts in order, and this post precedes all others from the call, so
        // onStart always arrives before any progress or result.
        handler.post(callback::onStart);
        downloadCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadCalls.remove(url);
                handler.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dir = new File(path);
                // The result of mkdirs is ignored; if the directory cannot be made,
                // FileOutputStream throws and the catch reports onError.
                dir.mkdirs();
                File file = new File(dir, fileName);
                // The output file is opened before the status check, so an unsuccessful response
                // still creates or truncates it.
                try (ResponseBody body = response.body(); InputStream in = body.byteStream();
                     OutputStream out = new FileOutputStream(file)) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // Uses integer math, and an unknown length (contentLength -1) keeps the
                        // value at 0. For example, 5,000 of 20,000 bytes gives 25, which is
                        // progress 0.25.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Only a change in whole percent posts, so an accurate length yields at
                        // most 101 progress posts whatever the file size.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            // A fresh local is made on each pass, because the posted lambda can
                            // capture only effectively final values.
                            float progress = percent / 100f;
                            handler.post(() -> callback.onProgress(progress, total));
                        }
                    }
                    out.flush();
                    handler.post(() -> callback.onSuccess(file));
                } catch (IOException e) {
                    handler.post(() -> callback.onError(e));
                } finally {
                    // finally removes the entry after both success and error.
                    downloadCalls.remove(url);
                }
            }
        });
    }

    @Override
    public void cancelDownload(String url) {
        // The entry is removed before cancelling. The cancelled call then ends in onFailure or an
        // IOException, either of which still posts onError.
        Call call = downloadCalls.remove(url);
        if (call != null) {
            call.cancel();
        }
    }
}
