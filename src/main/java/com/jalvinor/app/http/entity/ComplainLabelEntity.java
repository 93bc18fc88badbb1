/*
 * One complaint label, pairing its display text with its numeric id.
 */
package com.jalvinor.app.http.entity;

public class ComplainLabelEntity {
//    {"labelId":1,"label":"bug提交"}

    public String label;
    public int labelId;
}
