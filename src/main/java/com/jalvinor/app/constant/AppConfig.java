/*
 * Holds process-wide settings, each read once from JVM system properties when the class is first
 * loaded.
 */
package com.jalvinor.app.constant;

public class AppConfig {
    //服务器地址，由系统属性 app.server 设置
    public static final String HTTP_BASE_URL = System.getProperty("app.server", "http://localhost:8088/");
    /**
     * Boolean.getBoolean is true only when app.debug exists and equals "true", ignoring case.
     */
    public static final boolean DEBUG = Boolean.getBoolean("app.debug");
}
