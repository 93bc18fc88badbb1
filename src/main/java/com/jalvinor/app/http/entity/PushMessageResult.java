/*
 * Push message listing holding a count plus the message entries. Each PushMessageEntity carries
 * the message fields as strings, reports read state from status and wraps its id in a list for the
 * message calls. It also maps jumpType and count to one of three item types for a multi-type list.
 */
package com.jalvinor.app.http.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PushMessageResult implements Serializable {
    /**
     * An int total here, while each entry keeps its own count as a string.
     */
    private int count;
    /**
     * Null until set; the getter hands back this same list.
     */
    private List<PushMessageEntity> jsonObjects;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<PushMessageEntity> getJsonObjects() {
        return jsonObjects;
    }

    public void setJsonObjects(List<PushMessageEntity> jsonObjects) {
        this.jsonObjects = jsonObjects;
    }

    /**
     * MultiItemEntity lets a multi-item adapter from the same library choose a layout through
     * getItemType.
     */
    public static class PushMessageEntity implements MultiItemEntity, Serializable {
        private String plate;//车牌号
        private String eventTypeTitle;//事件类型描述
        private String flg;
        private String alert;// "alert":"title"//title值为推送的内容
        private String phone;//推送的手机号
        private String jumpType;// "jumpType":"1",//1 单按钮;2,双按钮
        private String jumpLinkTitle;// "jumpLinkTitle":"按钮1文案",
        private String jumpLink;// "jumpLink":"按钮1链接"
        private String pkMsgId;// "pkMsgId": "消息ID"//调消息相关接口的时候会根据这个id来操作数据
        private String entryTime;//进场时间
        private String exitTime;//出场时间
        private String status;//"00"为已读
        private String title; // "title": "车辆缴费提醒",//消息列表的标题
        private String parkName;// "parkName":"公司名称",//消息列表时显示,点击后进入详情后,顶部标题也是这个parkName
        /**
         * getItemType parses this value, so it must be null, empty or a decimal integer.
         */
        private String count;
        private String firstUnpayTime;// firstUnpayTime	第一个未缴纳车辆的进场时间
        private String payOrderId;// payOrderId
        private String eventType;// eventType
        private String payMoney;// payMoney	未缴纳支付金额

        public String getPayOrderId() {
            return payOrderId;
        }

        public void setPayOrderId(String payOrderId) {
            this.payOrderId = payOrderId;
        }


        public String getFlg() {
            return flg;
        }

        public void setFlg(String flg) {
            this.flg = flg;
        }


        public String getFirstUnpayTime() {
            return firstUnpayTime;
        }

        public void setFirstUnpayTime(String firstUnpayTime) {
            this.firstUnpayTime = firstUnpayTime;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }


        public String getStatus() {
            return status;
        }

        /**
         * A null status counts as unread, because the constant-first equals returns false instead
         * of throwing.
         */
        public boolean isRead() {
            return "00".equals(status);
        }

        /**
         * Builds a fresh one-element list holding this message's id, for calls that take a list of
         * ids; a null id is still added.
         */
        public List<String> getListId() {
            List<String> ids = new ArrayList<>();
            ids.add(pkMsgId);
            return ids;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getExitTime() {
            // Null becomes an empty string; any other value, including empty, passes through.
            return exitTime == null ? "" : exitTime;
        }

        public void setExitTime(String exitTime) {
            this.exitTime = exitTime;
        }

        public String getEntryTime() {
            return entryTime == null ? "" : entryTime;
        }

        public void setEntryTime(String entryTime) {
            this.entryTime = entryTime;
        }


        public String getPkMsgId() {
            return pkMsgId;
        }

        public void setPkMsgId(String pkMsgId) {
            this.pkMsgId = pkMsgId;
        }

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpLinkTitle() {
            return jumpLinkTitle;
        }

        public void setJumpLinkTitle(String jumpLinkTitle) {
            this.jumpLinkTitle = jumpLinkTitle;
        }


        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }


        public String getAlert() {
            return alert;
        }

        public void setAlert(String alert) {
            this.alert = alert;
        }

        public String getPlate() {
            return plate;
        }

        public void setPlate(String plate) {
            this.plate = plate;
        }


        public String getEventType() {
            return eventType;
        }

        public void setEventType(String eventType) {
            this.eventType = eventType;
        }

        public String getEventTypeTitle() {
            return eventTypeTitle;
        }

        public void setEventTypeTitle(String eventTypeTitle) {
            this.eventTypeTitle = eventTypeTitle;
        }

        public String getJumpLink() {
            return jumpLink;
        }

        public void setJumpLink(String jumpLink) {
            this.jumpLink = jumpLink;
        }

        /**
         * The result is 1, 2 or 3, and an empty jumpType counts as 1. Type 2 becomes 3 when count
         * parses above zero, and any value other than 1 or 2 also becomes 3. For example, jumpType
         * "2" with count "5" gives 3, "2" with count "0" gives 2, and "7" gives 3.
         */
        @Override
        public int getItemType() {
            int type;
            if (TextUtils.isEmpty(jumpType)) {
                type = 1;
            } else {
                // parseInt throws NumberFormatException on non-numeric text, so jumpType must be
                // digits when present.
                type = Integer.parseInt(jumpType);
            }

            //未缴多条
            if (type == 2) {
                // A null or empty count counts as zero, and a negative count also keeps type 2.
                int c = TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
                if (c > 0) {
                    type = 3;
                }
            }

            // Folds every other jumpType, such as 0 or 5, into 3, so adapters only need layouts
            // for three types.
            if (type != 1 && type != 2) {
                type = 3;
            }
            return type;
        }
    }
}
