/*
 * Scope option for a monthly card, as an id and display name pair; the id is a String here.
 */
package com.jalvinor.app.http.entity;

public class MonthCardScopeEntity {
    public String id;
    public String name;
//    {"id":1,"name":"仅适用于指定车位"},
//    {"id":2,"name":"仅适用于有设隔壁车位"},
//    {"id":3,"name":"适用所有车位"}
}
