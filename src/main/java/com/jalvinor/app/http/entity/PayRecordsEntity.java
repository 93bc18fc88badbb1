/*
 * Page of payment records holding the order list plus afterTotal and innerTotal counts. All three
 * are private object types, so each reads as null until set, and getData returns the held list
 * itself.
 */
package com.jalvinor.app.http.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 缴费记录entity
 */
public class PayRecordsEntity implements Serializable {
    private List<OrderEntity> data;
    private Integer afterTotal;
    private Integer innerTotal;

    public Integer getInnerTotal() {
        return innerTotal;
    }

    public void setInnerTotal(Integer innerTotal) {
        this.innerTotal = innerTotal;
    }

    public Integer getAfterTotal() {
        return afterTotal;
    }

    public void setAfterTotal(Integer afterTotal) {
        this.afterTotal = afterTotal;
    }

    public List<OrderEntity> getData() {
        return data;
    }

    public void setData(List<OrderEntity> data) {
        this.data = data;
    }


}
