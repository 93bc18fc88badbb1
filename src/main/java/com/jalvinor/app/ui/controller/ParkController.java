/*
 * Static helpers for park data: filtering parks by type code, shortening order ids, and turning
 * park-type codes into display strings. In every mapping here, 0 and 1 are the only codes with
 * their own string.
 */
package com.jalvinor.app.ui.controller;

import com.jalvinor.app.http.entity.ParkEntity;

import java.util.ArrayList;
import java.util.List;

public class ParkController {


    /**
     * 车场集合中过滤指定类型的车场
     *
     * @param resources 车场集合
     * @param type      车场类型 0 封闭车场  1 路侧车场
     * @return 指定类型的车场
     */
    public static List<ParkEntity> filterParks(List<ParkEntity> resources, int type) {
        // Builds a new list in input order; an empty input, or no park of that type, gives an
        // empty list.
        List<ParkEntity> targets = new ArrayList<>();
        for (int i = 0; i < resources.size(); i++) {
            ParkEntity entity = resources.get(i);
            if (entity.type == type) targets.add(entity);
        }
        return targets;
    }

    /**
     * 缩短订单号：取前 12 位，失败时返回原订单号
     *
     * @param orderId
     * @return
     */
    public static String subOrderId(String orderId) {
        String shortOrderID = orderId;
        try {
            // For example, a 20-character id returns its first 12 characters. An id shorter than
            // 12 throws, is caught, and comes back unchanged, and a null id comes back as null.
            shortOrderID = shortOrderID.substring(0, 12);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shortOrderID;
    }


    public static String showDialogTitleByParkType(int parkType) {
        // Types other than 0 and 1 return an empty title.
        String title = "";
        switch (parkType) {
            case 0:
                title = "授权区域";
                break;
            case 1:
                title = "适用车场";
                break;
        }
        return title;
    }


    /**
     * 0 封闭车场 1 路侧车场
     *
     * @param type
     * @return
     */
    public static String transforParkType(int type) {
        // Unknown types fall back to the "未知" label instead of an empty string;
        // transforParkTypeTwo does the same with shorter names.
        String name = "未知";
        switch (type) {
            case 0:
                name = "封闭车场";
                break;
            case 1:
                name = "路侧车场";
                break;
        }
        return name;
    }

    public static String transforParkTypeTwo(int type) {
        String name = "未知";
        switch (type) {
            case 0:
                name = "封闭";
                break;
            case 1:
                name = "路侧";
                break;
        }
        return name;
    }

}
