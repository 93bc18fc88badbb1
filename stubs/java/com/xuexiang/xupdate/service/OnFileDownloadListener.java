// Stand-in for XUpdate's OnFileDownloadListener (com.xuexiang.xupdate.service): download progress; onCompleted returning true installs the file.
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {
    void onStart();

    void onProgress(float progress, long total);

    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
