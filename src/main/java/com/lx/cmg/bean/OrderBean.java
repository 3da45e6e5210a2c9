/*
 * Carries a paged result of orders. The outer object adds totalPage to result, resultNote and
 * dataList, each DataListEntity holds one order's fields, and its detailsList holds that order's
 * line items. All three levels implement Serializable, so a whole order with its details can be
 * written to an object stream, provided the List implementations stored in it are serializable
 * too. Money values are kept as Strings and contribution as a double, so any sum or comparison
 * needs parsing first. No method validates or derives anything.
 */
package com.lx.cmg.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable{

    /**
     * Primitive int, so it reads 0 when never set, which a caller cannot tell apart from a real
     * page count of zero.
     */
    private int totalPage;
    private String result;
    private String resultNote;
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
     * One order. orderMoney and sendMoney are Strings such as "12.50", so adding them takes a
     * parse like Double.parseDouble. That parse throws NumberFormatException on non-numeric text
     * and NullPointerException on null.
     */
    public static class DataListEntity implements Serializable{

        private String orderType;
        private String address;
        private String orderMoney;
        private String orderNum;
        private List<DetailsListEntity> detailsList;
        private String id;
        private String time;
        private String status;
        private String type;
        private String sendMoney;
        private String userName;

        public double getContribution() {
            return contribution;
        }

        public void setContribution(double contribution) {
            this.contribution = contribution;
        }

        /**
         * Primitive double that reads 0.0 when unset, unlike the String money fields beside it.
         */
        private double contribution;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        private String phone;

        public String getSendMoney() {
            return sendMoney;
        }

        public void setSendMoney(String sendMoney) {
            this.sendMoney = sendMoney;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }


        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setOrderMoney(String orderMoney) {
            this.orderMoney = orderMoney;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setDetailsList(List<DetailsListEntity> detailsList) {
            this.detailsList = detailsList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTime(String time) {
            this.time = time;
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

        public String getOrderMoney() {
            return orderMoney;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public List<DetailsListEntity> getDetailsList() {
            return detailsList;
        }

        public String getId() {
            return id;
        }

        public String getTime() {
            return time;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Inner (non-static) class, so each instance keeps a hidden reference to its enclosing
         * DataListEntity. Code outside must create one as order.new DetailsListEntity(), and
         * serializing a detail also writes that enclosing order.
         */
        public class DetailsListEntity implements Serializable{

            private String cover;
            /**
             * number is an int that reads 0 until set, while price and score stay Strings, so
             * combining number with price needs price parsed first.
             */
            private int number;
            private String score;
            private String price;
            private String name;
            /**
             * The property name orderDatailsId is used exactly as written by the field, getter and
             * setter, so any name-based mapping has to match that spelling.
             */
            private String orderDatailsId;
            private String id;

            public String getSkuName() {
                return skuName;
            }

            public void setSkuName(String skuName) {
                this.skuName = skuName;
            }

            private String skuName;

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

            public void setOrderDatailsId(String orderDatailsId) {
                this.orderDatailsId = orderDatailsId;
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

            public String getOrderDatailsId() {
                return orderDatailsId;
            }

            public String getId() {
                return id;
            }
        }
    }
}
