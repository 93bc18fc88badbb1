/*
 * Serializable park offered for monthly cards, with its address and the type and status codes
 * noted on the fields.
 */
package com.jalvinor.app.http.entity;

import java.io.Serializable;

public class MonthCardParkEntity implements Serializable {
    public String parkId;
    public String parkName;
    public String address;
    public int type; //1 机械
    public int status; //1 支持月租，2，不支持月租
}
