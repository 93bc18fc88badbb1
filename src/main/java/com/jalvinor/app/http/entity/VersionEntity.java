package com.jalvinor.app.http.entity;

/**
* @描述 版本信息
*/
public class VersionEntity {
    /**
     * 版本号
     * */
    public int versionCode;
    /**
     * 版本名称
     * */
    public String versionName;
    /**
     * 下载链接
     * */
    public String linkUrl;
    /**
     * 更新说明
     * */
    public String note;
    /**
     * 是否强制更新
     * */
    public int required;
}
