/*
 * Holds the detail reply for a single refunded order, not a paged list, so it has no totalPage.
 * Besides the result and resultNote status pair, it carries order facts (orderNum, orderMoney,
 * sendMoney, type, orderType, status, time), payment facts (payType, payTime), refund facts
 * (refundReason, refundTime, refundImages), contact and location text, and the goods lines in
 * dataList. Every scalar is a String, even money amounts and codes, so callers must parse any
 * number they need. Fields are only set and read through paired accessors; none are checked or
 * derived.
 */
package com.lx.cmg.zitidian;

import java.util.List;

/**
 * 待结算退款成功
 */
public class ZiTi5TuiKuanBean {


    /**
     * result : 0
     * orderType : 6
     * orderMoney : 0.10
     * payTime : 2018-03-27 18:51
     * refundReason : vv2
     * refundTime : 2018-03-29 10:12
     * resultNote : 退款成功
     * orderNum : 238
     * type : 5
     * message : 抢购
     * sendMoney : 0.10
     * payType : 3
     * dataList : [{"cover":"/view/images/ad/20180404165226_843.jpg","number":1,"score":"xx10个社区豆","price":"80积分","name":"限购商品","id":"4028850f62ebac9e0162ebb7020e000a"}]
     * time : 2018-03-27 18:48
     * status : 1
     * refundImages : ["/view/images/shop/e5ad0748-61fa-4fa5-a0dd-d637930ed30b-Koala.png"]
     */

    private String result;
    /**
     * communAddress, address, communName, pointName, userName and phone do not appear in the
     * sample reply and stay null when not set.
     */
    private String communAddress;
    private String orderType;
    private String address;
    private String communName;
    /**
     * Money kept as text preserves the server's formatting: the sample's 0.10 keeps its trailing
     * zero, which a double would print as 0.1.
     */
    private String orderMoney;
    private String payTime;
    private String pointName;
    private String refundReason;
    private String refundTime;
    private String resultNote;
    private String orderNum;
    private String type;
    private String userName;
    private String message;
    private String sendMoney;
    /**
     * payType, type, orderType and status hold codes as text, so they compare as strings ("5"
     * equals "5" through equals, not ==).
     */
    private String payType;
    private String phone;
    private String time;
    private String status;
    /**
     * Goods lines of this order; null until a list is set.
     */
    private List<DataListEntity> dataList;
    /**
     * Paths of refund images, in the same relative /view/images/... form the samples use for
     * cover.
     */
    private List<String> refundImages;

    public void setCommunAddress(String communAddress) {
        this.communAddress = communAddress;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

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

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRefundImages(List<String> refundImages) {
        this.refundImages = refundImages;
    }

    public String getCommunAddress() {
        return communAddress;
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

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getMessage() {
        return message;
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

    public String getStatus() {
        return status;
    }

    public List<String> getRefundImages() {
        return refundImages;
    }

    /**
     * One goods line, declared as a non-static inner class tied to its ZiTi5TuiKuanBean. Its
     * fields match ZiTi5Bean's DetailsListEntity, except that it has no orderDatailsId.
     */
    public class DataListEntity {
        /**
         * cover : /view/images/ad/20180404165226_843.jpg
         * number : 1
         * score : xx10个社区豆
         * price : 80积分
         * name : 限购商品
         * id : 4028850f62ebac9e0162ebb7020e000a
         */

        private String cover;
        /**
         * number is the only numeric field here; price and score are text, like the order-level
         * money fields.
         */
        private int number;
        private String score;
        private String price;
        private String name;
        private String id;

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
