/*
 * Serializable detail record for one parking lot: identity, remaining count, coupon flag, lot
 * type, location, time-slot discounts and fee rules. Most fields have getters only. Longitude and
 * latitude also have setters, and the four route figures are public fields. The nested RuleInfo
 * and RateRecode classes also implement Serializable, which Java serialization needs for the
 * elements held in the two lists.
 */
package com.jalvinor.app.http.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 停车场详情（/park/detail）
 */
public class ParkDetailEntity implements Serializable {
    private String parkId;
    private String parkName;
    private int remain;
    //0:无商户优惠券
    private int flag;
    //0:封闭车场 其他:路侧车场
    private String baseParkType;
    private int plateNume;
    //米
    private int distance;
    private double longitude;
    private double latitude;
    /**
     * Both lists stay null unless filled, so callers should check before iterating.
     */
    private List<RateRecode> discountRecords;
    private List<RuleInfo> rules;

    /**
     * These are public fields with no accessors, read and written directly, and they are 0 until
     * assigned.
     */
    public int driveTime;
    public int driveDistance;
    public int walkTime;
    public int walkDistance;

    public String getParkId() {
        return parkId;
    }

    public String getParkName() {
        return parkName;
    }

    public int getRemain() {
        return remain;
    }

    public int getFlag() {
        return flag;
    }

    public String getBaseParkType() {
        return baseParkType;
    }

    public int getPlateNume() {
        return plateNume;
    }

    public int getDistance() {
        return distance;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this object.
     */
    public List<RateRecode> getDiscountRecords() {
        return discountRecords;
    }

    public List<RuleInfo> getRules() {
        return rules;
    }

    /**
     * 收费规则
     */
    public static class RuleInfo implements Serializable {
        private String feeName;
        private String remarks;

        public String getFeeName() {
            return feeName;
        }

        public String getRemarks() {
            return remarks;
        }
    }

    /**
     * 时段折扣
     */
    public static class RateRecode implements Serializable {
        private String startTime;
        private double discount;

        public String getStartTime() {
            return startTime;
        }

        public double getDiscount() {
            return discount;
        }
    }
}
