/*
 * Holds a list of DataListEntity records with a result string, a result note and an integer page
 * total, and each record may carry its own list of OrderDatailsEntity lines. Each class in that
 * chain implements Serializable. A whole bean, with its records and their lines, can therefore be
 * written and restored as one object graph, as long as the lists assigned to it are serializable
 * too. There is no logic: setters store what they receive and getters return it unchanged.
 */
package com.lx.cmg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes it, and copies serialized before the change no longer match.
 */
public class GongXianBean implements Serializable {

    private String result;
    /**
     * Primitive int, so an unset page total reads 0, never null, unlike the String fields beside
     * it.
     */
    private int totalPage;
    private String resultNote;
    /**
     * Kept by reference: the list given to setDataList is the one getDataList returns, so changes
     * through either side show in the bean.
     */
    private List<DataListEntity> dataList;

    public void setResult(String result) {
        this.result = result;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setDataList(List<DataListEntity> dataList) {
        this.dataList = dataList;
    }

    public void setResultNote(String resultNote) {
        this.resultNote = resultNote;
    }

    public String getResult() {
        return result;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListEntity> getDataList() {
        return dataList;
    }

    public String getResultNote() {
        return resultNote;
    }

    /**
     * Static nested and Serializable in its own right. Every scalar property is a String,
     * including orderMoney, price, score and the time fields, so numbers and times come back as
     * text that callers must parse and check for null.
     */
    public static class DataListEntity implements Serializable{

        private String id;
        private String nickName;
        private String orderMoney;
        private String price;
        private String addtime;
        private String time;
        private String time1;
        private String score;
        private String orderNum;

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setEvaluateTime(String evaluateTime) {
            this.evaluateTime = evaluateTime;
        }

        /**
         * Declared after its setter; placement within the class body has no effect, and both this
         * field and paytime below have a getter and setter like the rest.
         */
        private String evaluateTime;
        private String icon;
        private String type;
        private String cover;
        private String objId;
        private String name;
        private String number;
        private String scores;
        /**
         * Held by reference and null until setOrderDatails runs. For the record to serialize, the
         * list implementation must be serializable; the OrderDatailsEntity element class already
         * is.
         */
        private List<OrderDatailsEntity> orderDatails;

        public void setOrderMoney(String orderMoney) {
            this.orderMoney = orderMoney;
        }

        public void setScores(String scores) {
            this.scores = scores;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setOrderDatails(List<OrderDatailsEntity> orderDatails) {
            this.orderDatails = orderDatails;
        }

        private String paytime;

        public void setPaytime(String paytime) {
            this.paytime = paytime;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setTime1(String time1) {
            this.time1 = time1;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setObjId(String objId) {
            this.objId = objId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getEvaluateTime() {
            return evaluateTime;
        }

        public String getOrderMoney() {
            return orderMoney;
        }

        public String getScores() {
            return scores;
        }

        public String getNickName() {
            return nickName;
        }

        public String getIcon() {
            return icon;
        }

        public List<OrderDatailsEntity> getOrderDatails() {
            return orderDatails;
        }

        public String getPaytime() {
            return paytime;
        }

        public String getType() {
            return type;
        }

        public String getCover() {
            return cover;
        }

        public String getTime1() {
            return time1;
        }

        public String getNumber() {
            return number;
        }

        public String getScore() {
            return score;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public String getObjId() {
            return objId;
        }

        public String getId() {
            return id;
        }

        public String getTime() {
            return time;
        }

        /**
         * Static nested, Serializable line entry. ItemOrderBean.DataListEntity keeps number as an
         * int, but here number is a String, so a missing value reads null rather than 0.
         */
        public static class OrderDatailsEntity implements Serializable{

            private String cover;
            private String number;
            private String price;
            private String name;

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCover() {
                return cover;
            }

            public String getNumber() {
                return number;
            }

            public String getPrice() {
                return price;
            }

            public String getName() {
                return name;
            }
        }
    }
}
