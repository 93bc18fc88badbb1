package com.jalvinor.app.http.entity;

import java.io.Serializable;

/**
* @描述 第三方登录返回信息
*/
public class ThirdLoginResultEntity implements Serializable {
    /**
     * 登录凭证
     * */
    public String sessionId;
    /**
     * 用户唯一id
     * */
    public String uuid;
}
