/*
 * Arrears data holding a list of ArrearOrderEntity groups plus an afterTotal count. Both fields
 * are object types behind getters and setters, so either may be null if never set.
 */
package com.jalvinor.app.http.entity;

import java.util.List;

public class ArrearOrderNewEntity {
    private List<ArrearOrderEntity> data;
    private Integer afterTotal;

    public List<ArrearOrderEntity> getData() {
        return data;
    }

    public void setData(List<ArrearOrderEntity> data) {
        this.data = data;
    }

    public Integer getAfterTotal() {
        return afterTotal;
    }

    public void setAfterTotal(Integer afterTotal) {
        this.afterTotal = afterTotal;
    }
}
