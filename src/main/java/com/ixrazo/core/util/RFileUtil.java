package com.ixrazo.core.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

public class RFileUtil {

    /**
     * The external storage root, without a trailing slash.
     */
    public static File getExternalFile() {
        return Environment.getExternalStorageDirectory();
    }

    public static boolean createDir(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * A content uri from the "packageName.fileprovider" provider on N and later, else a file uri.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
