// Stand-in for XUpdate's UpdateError (com.xuexiang.xupdate.entity): why a check or download failed, with its code.
package com.xuexiang.xupdate.entity;

public class UpdateError extends Throwable {
    public static final int CHECK_NET_REQUEST = 2000;
    public static final int CHECK_NO_WIFI = 2001;
    public static final int CHECK_NO_NEW_VERSION = 2004;
    public static final int CHECK_PARSE = 2006;
    public static final int DOWNLOAD_FAILED = 4000;
    public static final int INSTALL_FAILED = 5000;
    /**
     * Unreadable in this stub, unlike XUpdate's UpdateError, which offers getCode().
     */
    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public String getDetailMsg() {
        return "Code:" + code + ", msg:" + getMessage();
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
