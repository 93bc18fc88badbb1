/*
 * One park with location, distances, times, price and space counts. getParkStatus folds the raw
 * status and the remaining spaces into one of the display constants.
 */
package com.jalvinor.app.http.entity;

public class ParkEntity {

    //0:尚未接入系统
    //1:车位较少
    //2:车位充足
   //3:停车场未开放
    //4:即将上线
    public static final int STATUS_NONE = 0;
    public static final int STATUS_LESS = 1;
    public static final int STATUS_FREE = 2;
    public static final int STATUS_NO_SHOW = 3;
    public static final int STATUS_TO_GO_ONLINE = 4;



    public int status;
    public int remain;
    public int driveDistance;
    public int price;
    public String address;
    public String parkId;
    public int walkDistance;
    public double longitude;
    public String parkName;
    public int totalSpaceNum;
    public int walkTime;
    public int type;
    public int driveTime;
    //0否 1是
    public int isRecom;
    //0不包含节假日；1包含节假日
    public int flag;
    public int predictedIdleSpace;
    public double latitude;
    public int idleSpace;
    public int distance;

    /**
     * Worked through: status 3 or 4 gives STATUS_NO_SHOW, and status 5 gives STATUS_TO_GO_ONLINE.
     * Any other status falls to remain, so remain 0 gives STATUS_NONE, 7 gives STATUS_LESS and 10
     * gives STATUS_FREE. Raw status values and constant values differ, so compare constants
     * against getParkStatus, not status.
     */
    public int getParkStatus(){
        if (status == 4 || status == 3) {
            return STATUS_NO_SHOW;
        } else if (status == 5) {
            return STATUS_TO_GO_ONLINE;
        } else {
            if (remain == 0) {
                return STATUS_NONE;
            } else if (remain < 10) {
                return STATUS_LESS;
            } else {
                return STATUS_FREE;
            }
        }
    }

}
