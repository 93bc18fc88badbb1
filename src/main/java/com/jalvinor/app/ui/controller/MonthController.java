/*
 * Turns integer month-card codes into the Chinese labels shown to the user. Each method is a pure
 * lookup with no shared state.
 */
package com.jalvinor.app.ui.controller;

public class MonthController {


    /**
     * 月卡状态：1未生效
     * 2生效中
     * 3已过期
     * 4冻结
     * 5已停租
     */
    public static String transformMonthCardStatus(int status) {
        // Codes outside 1 to 5 fall through the switch and return the empty string.
        String monthCardStatus = "";
        switch (status) {
            case 1:
                monthCardStatus = "未生效";
                break;
            case 2:
                monthCardStatus = "生效中";
                break;
            case 3:
                monthCardStatus = "已过期";
                break;
            case 4:
                monthCardStatus = "冻结";
                break;
            case 5:
                monthCardStatus = "已停租";
                break;
        }
        return monthCardStatus;
    }

    /**
     * 月卡交易类型：1新办
     * 2续费
     * 3退费
     * 4冻结
     * 5解冻
     * 6作废
     */
    public static String transformMonthCardTradeType(int tradeType) {
        // Codes outside 1 to 6 return the empty string, so an unknown trade type shows a blank
        // label.
        String type = "";
        switch (tradeType) {
            case 1:
                type = "新办";
                break;
            case 2:
                type = "续费";
                break;
            case 3:
                type = "退费";
                break;
            case 4:
                type = "冻结";
                break;
            case 5:
                type = "解冻";
                break;
            case 6:
                type = "作废";
                break;
        }
        return type;
    }

    /**
     * 1 : 全天卡  其他:错时卡
     */
    public static String transformMonthCardType(int type) {
        // Only 1 gets the all-day label; 0, negative numbers and any other value all map to the
        // second label.
        return type == 1 ? "全天卡" : "错时卡";
    }
}
