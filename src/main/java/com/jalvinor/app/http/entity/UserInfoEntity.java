package com.jalvinor.app.http.entity;

import java.io.Serializable;

/**
* @描述 用户信息
*/
public class UserInfoEntity implements Serializable {
    /**
     * 用户id
     * */
    public String userId;
    /**
     * 姓名
     * */
    public String userName;
    /**
     * 身份证
     * */
    public String idCard;
    /**
     * 手机号
     * */
    public String mobile;
    /**
     * 昵称
     * */
    public String nickname;
    /**
     * 性别
     * 1-男
     * 2-女
     * */
    public int sex;
    /**
     * 头像
     * */
    public String snapshot;
    /**
     * 签名
     * */
    public String signature;
    /**
     * 区域
     * */
    public String areaId;
}
