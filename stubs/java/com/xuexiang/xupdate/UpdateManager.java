// Stand-in for XUpdate's UpdateManager (com.xuexiang.xupdate): one check through the app's http service, parser and prompter, then download and install.
package com.xuexiang.xupdate;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;

public class UpdateManager implements IUpdateProxy {
    private final Context context;
    private final String url;
    private final IUpdateParser parser;
    private final IUpdatePrompter prompter;

    private UpdateManager(Builder builder) {
        context = builder.context;
        url = builder.url;
        parser = builder.parser;
        prompter = builder.prompter;
    }

    /** Asks the server at url with the global params; the answer goes to the parser, then to the prompter or the failure listener. */
    public void checkVersion() {
        XUpdate config = XUpdate.get();
        if (config.httpService == null) {
            fail(UpdateError.CHECK_NET_REQUEST, "未设置网络请求服务");
            return;
        }
        // With wifiOnly off no connectivity check is made here, unlike XUpdate, which first fails
        // with its own no-network code; in this stub an offline check fails later, through the
        // http service's onError, as CHECK_NET_REQUEST.
        if (config.wifiOnly && !onWifi()) {
            fail(UpdateError.CHECK_NO_WIFI, "非wifi网络");
            return;
        }
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                UpdateEntity entity;
                try {
                    if (parser.isAsyncParser()) {
                        parser.parseJson(result, UpdateManager.this::onParsed);
                        return;
                    }
                    entity = parser.parseJson(result);
                } catch (Exception e) {
                    fail(UpdateError.CHECK_PARSE, "版本信息解析失败: " + e.getMessage());
                    return;
                }
                onParsed(entity);
            }

            @Override
            public void onError(Throwable throwable) {
                fail(UpdateError.CHECK_NET_REQUEST, "版本检查请求失败: " + throwable.getMessage());
            }
        };
        if (config.get) {
            config.httpService.asyncGet(url, config.params, callback);
        } else {
            config.httpService.asyncPost(url, config.params, callback);
        }
    }

    private boolean onWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void onParsed(UpdateEntity entity) {
        if (entity == null) {
            fail(UpdateError.CHECK_PARSE, "版本信息解析失败");
        } else if (!entity.isHasUpdate()) {
            fail(UpdateError.CHECK_NO_NEW_VERSION, "已经是最新版本了");
        } else if (XUpdate.get().autoMode) {
            startDownload(entity, null);
        } else {
            prompter.showPrompt(entity, this, new PromptEntity());
        }
    }

    /** Downloads the new version into the cache; when the listener's onCompleted answers true the installer is opened. */
    @Override
    public void startDownload(UpdateEntity entity, OnFileDownloadListener listener) {
        String downloadUrl = entity.getDownloadUrl();
        File dir = new File(context.getCacheDir(), "xupdate");
        String name = Uri.parse(downloadUrl).getLastPathSegment();
        if (name == null || !name.endsWith(".apk")) name = "update_" + entity.getVersionName() + ".apk";
        XUpdate.get().httpService.download(downloadUrl, dir.getPath(), name, new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
                if (listener != null) listener.onStart();
            }

            @Override
            public void onProgress(float progress, long total) {
                if (listener != null) listener.onProgress(progress, total);
            }

            @Override
            public void onSuccess(File file) {
                if (listener == null || listener.onCompleted(file)) install(file);
            }

            @Override
            public void onError(Throwable throwable) {
                if (listener != null) listener.onError(throwable);
                fail(UpdateError.DOWNLOAD_FAILED, "下载失败: " + throwable.getMessage());
            }
        });
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            fail(UpdateError.INSTALL_FAILED, "安装失败: " + e.getMessage());
        }
    }

    private static void fail(int code, String message) {
        // With no failure listener set, the error is dropped here, whereas XUpdate falls back to a
        // default listener that logs it.
        if (XUpdate.get().failureListener != null) XUpdate.get().failureListener.onFailure(new UpdateError(code, message));
    }

    public static class Builder {
        private final Context context;
        private final String url;
        private IUpdateParser parser;
        private IUpdatePrompter prompter;

        Builder(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public Builder updateParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public Builder updatePrompter(IUpdatePrompter prompter) {
            this.prompter = prompter;
            return this;
        }

        public UpdateManager build() {
            return new UpdateManager(this);
        }
    }
}
