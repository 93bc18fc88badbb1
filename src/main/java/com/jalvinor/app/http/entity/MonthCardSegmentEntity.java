/*
 * One time window of a card: a week value with start and end times, all strings.
 */
package com.jalvinor.app.http.entity;

public class MonthCardSegmentEntity {
    public String week;
    public String startTime;
    public String endTime;
}
