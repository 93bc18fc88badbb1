/*
 * Parameter object for reporting a navigation record. It holds start and end coordinates, the
 * target park's id and name, and walking and driving distance and time. It has setters only and no
 * getters. Any field whose setter is never called keeps Java's default of 0, 0.0 or null.
 */
package com.jalvinor.app.http.entity;

/**
 * 导航记录上报参数
 */
public class NavigationScoreEntity {
    private double startLongitude;
    private double startLatitude;
    private double endLongitude;
    private double endLatitude;
    private String parkId;
    private String parkName;
    /**
     * Distances and times are whole numbers, so the caller must round fractional values before
     * setting them.
     */
    private int walkDistance;
    private int walkTime;
    private int driveDistance;
    private int driveTime;

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public void setWalkDistance(int walkDistance) {
        this.walkDistance = walkDistance;
    }

    public void setWalkTime(int walkTime) {
        this.walkTime = walkTime;
    }

    public void setDriveDistance(int driveDistance) {
        this.driveDistance = driveDistance;
    }

    public void setDriveTime(int driveTime) {
        this.driveTime = driveTime;
    }
}
