/*
 * One complaint record: the user's content, label and contact details, the reply fields, a list of
 * image addresses and a numeric status, with times kept as strings.
 */
package com.jalvinor.app.http.entity;

import java.util.List;

public class ComplainEntity {
    public String adviseContent;
    public String adviseLabel;
    public int adviseLabelId;
    public String adviseMobile;
    public String adviseName;
    public String createTime;
    public String echoContent;
    public String echoId;
    public String echoName;
    public String id;
    public List<String> imagelist;
    public int status;
    public String updateTime;
    public String userId;
}
