/*
 * Pairs a merchant string with a list of orders; it is serializable, as is OrderEntity.
 */
package com.jalvinor.app.http.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 欠费列表
 */
public class ArrearOrderEntity implements Serializable {
    public String merchant;
    public List<OrderEntity> orders;

}
