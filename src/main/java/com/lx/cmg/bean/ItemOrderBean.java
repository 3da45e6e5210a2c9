/*
 * Holds a set of String properties, a list of DataListEntity entries and a list of refundImages
 * Strings, all through plain getters and setters with no logic. Both the bean and its nested entry
 * class implement Serializable. An instance can therefore travel as one object graph, but only
 * while the lists stored in it are serializable as well. Money, time and phone values are all kept
 * as text, and each is null until set.
 */
package com.lx.cmg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the default one is computed from the class shape. Changing,
 * adding or removing fields changes it, and copies serialized before then no longer match.
 */
public class ItemOrderBean implements Serializable {

    private String address;
    private String communName;
    /**
     * orderMoney and sendMoney are independent Strings that the bean never adds, compares or
     * parses; any total is the caller's job.
     */
    private String orderMoney;
    private String payTime;
    private String pointName;
    private String refundReason;
    private String refundTime;
    private String resultNote;
    private String orderNum;
    private String message;
    private String type;

    /**
     * communAddress is declared just below; field order within the class body does not affect
     * these accessors.
     */
    public String getCommunAddress() {
        return communAddress;
    }

    public void setCommunAddress(String communAddress) {
        this.communAddress = communAddress;
    }

    private String communAddress;
    private String userName;
    private String sendMoney;
    private String result;
    private String payType;
    private String phone;
    private String time;
    private String status;
    private String pointPhone;
    private String contribution;
    /**
     * orderType and type are two separate fields, and setting one never changes the other.
     */
    private String orderType;

    public String getPointPhone() {
        return pointPhone;
    }

    public void setPointPhone(String pointPhone) {
        this.pointPhone = pointPhone;
    }

    public String getContribution() {
        return contribution;
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Stored by reference and null until setDataList runs; the list passed in is the one
     * getDataList later returns, so changes to it show through the bean.
     */
    private List<DataListEntity> dataList;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCommunName(String communName) {
        this.communName = communName;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public void setResultNote(String resultNote) {
        this.resultNote = resultNote;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSendMoney(String sendMoney) {
        this.sendMoney = sendMoney;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDataList(List<DataListEntity> dataList) {
        this.dataList = dataList;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRefundImages(List<String> refundImages) {
        this.refundImages = refundImages;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getAddress() {
        return address;
    }

    public String getCommunName() {
        return communName;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPointName() {
        return pointName;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getSendMoney() {
        return sendMoney;
    }

    public String getResult() {
        return result;
    }

    public String getPayType() {
        return payType;
    }

    public String getPhone() {
        return phone;
    }

    public List<DataListEntity> getDataList() {
        return dataList;
    }

    public String getTime() {
        return time;
    }

    public List<String> getRefundImages() {
        return refundImages;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Declared after its accessors. Like dataList, it is kept by reference without any check, and
     * serializing the bean also serializes this list, so its implementation must be serializable.
     */
    private List<String> refundImages;

    /**
     * Static nested Serializable entry. number is a primitive int, so an entry whose number was
     * never set reads 0, while String fields such as price or skuName read null. For example, a
     * new entry given only setNumber(2) returns 2 from getNumber() and null from getPrice().
     */
    public static class DataListEntity implements Serializable {

        private String cover;
        private int number;
        private String score;
        private String price;
        private String name;
        private String id;
        private String skuName;

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCover() {
            return cover;
        }

        public int getNumber() {
            return number;
        }

        public String getScore() {
            return score;
        }

        public String getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }
}
