/*
 * Holds the order-detail reply that Gson builds from the server's JSON in PingJiaActivity, one
 * field per JSON key of the same name. The order-level fields are plain strings with getters and
 * setters; the evaluation screen reads only dataList, whose DataListEntity items become the
 * adapter's rows and, by index, the OrderCommentBean list that is submitted. Each DataListEntity
 * also carries its own picker state in two lists that start empty.
 */
package com.lx.cmg.order;

import com.lx.cmg.base.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain data holder with no logic; fields absent from the JSON stay null.
 */
public class PingJiaBean {

    private String orderType;
    private String address;
    private String communName;
    private String orderMoney;
    private String payTime;
    private String pointName;
    private String refundReason;
    private String refundTime;
    private String resultNote;
    private String orderNum;
    private String message;
    private String type;
    private String userName;
    private String sendMoney;
    /**
     * result and resultNote are the status pair seen in other replies; this screen does not check
     * them before reading dataList.
     */
    private String result;
    private String payType;
    private String phone;
    private String time;
    private String status;
    /**
     * Ordered goods of the order; null when the reply has no dataList, which the activity checks
     * before use.
     */
    private List<DataListEntity> dataList;
    /**
     * Image strings of a refund, kept as given in the JSON.
     */
    private List<String> refundImages;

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

    /**
     * Returns the stored list itself; the activity's addAll copies its items into the adapter's
     * list rather than sharing this list.
     */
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
     * One ordered goods item; Gson creates it through its implicit no-arg constructor, so the
     * field initializers below run first.
     */
    public static class DataListEntity {

        private String cover;
        /**
         * number is an int while every other field is a String; a missing key leaves it 0.
         */
        private int number;
        /**
         * The item's own score from the reply; the user's rating lives in OrderCommentBean, not
         * here.
         */
        private String score;
        private String price;
        private String name;
        /**
         * id is copied into OrderCommentBean's goodsId, tying each submitted review to this item.
         */
        private String id;
        /**
         * Both lists start empty, so the getters return null only if a setter or the JSON stores
         * null; each item has its own lists.
         */
        private ArrayList<ImageItem> evaluateSelectPath = new ArrayList<ImageItem>();
        private ArrayList<String> mSelectPath = new ArrayList<>();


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

        /**
         * Returns the list itself, so changes made through it show up in this item.
         */
        public ArrayList<ImageItem> getEvaluateSelectPath() {
            return evaluateSelectPath;
        }

        public void setEvaluateSelectPath(ArrayList<ImageItem> evaluateSelectPath) {
            this.evaluateSelectPath = evaluateSelectPath;
        }

        /**
         * The accessors keep the field's spelling; Gson reads and writes the field, so the JSON
         * key is mSelectPath.
         */
        public ArrayList<String> getmSelectPath() {
            return mSelectPath;
        }

        public void setmSelectPath(ArrayList<String> mSelectPath) {
            this.mSelectPath = mSelectPath;
        }


    }
}
