/*
 * Holds a paged list reply: result and resultNote carry the status and message, totalPage the page
 * count, and dataList the rows. Each DataListEntity row combines goods fields (name, cover, price,
 * number, contribution) with order fields such as orderNum, status and type, plus address and
 * contact details. The classes hold no logic: values go in and out only through the matching
 * setters and getters, whose names follow the JSON keys shown in the sample reply.
 */
package com.lx.cmg.zitidian;

import java.util.List;

/**
 * 待自提等待配送中
 */
public class ZiTi3Bean {


    /**
     * result : 0
     * totalPage : 10
     * dataList : [{"number":1,"price":10,"name":"西瓜","contribution":1,"cover":"/view/images/shop/f8e0d348-1f20-4fd0-b219-744d5f1790e0-原千里之行作者.jpg"},{"number":1,"price":4,"name":"红薯","contribution":1,"cover":"/view/images/shop/b8cf7644-7db5-4da8-ad9e-ae52498691bb-销售额.jpg"}]
     * resultNote : 查询成功
     */

    private String result;
    /**
     * Declared as int, so it reads 0 when no value has been set.
     */
    private int totalPage;
    /**
     * Stays null unless a list is set, so readers must handle a missing dataList.
     */
    private List<DataListEntity> dataList;
    private String resultNote;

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
     * One entry of dataList, declared as a non-static inner class, so every instance is tied to an
     * enclosing ZiTi3Bean.
     */
    public class DataListEntity {
        /**
         * number : 1
         * price : 10
         * name : 西瓜
         * contribution : 1
         * cover : /view/images/shop/f8e0d348-1f20-4fd0-b219-744d5f1790e0-原千里之行作者.jpg
         */

        private int number;
        /**
         * price and contribution are doubles, so a sample value of 10 reads back as 10.0 when
         * turned into text.
         */
        private double price;
        private String name;
        private double contribution;
        private String cover;
        /**
         * The fields from here on do not appear in the sample reply; when nothing sets them they
         * stay null.
         */
        private String time;
        private String id;
        private String status;
        private String type;
        private String orderNum;
        /**
         * orderMoney and sendMoney are text here, unlike the numeric price, so they keep whatever
         * formatting the server sends.
         */
        private String orderMoney;
        private String address;
        private String sendMoney;
        private String userName;
        private String phone;
        private String orderType;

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

        public void setType(String type) {
            this.type = type;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setSendMoney(String sendMoney) {
            this.sendMoney = sendMoney;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setContribution(double contribution) {
            this.contribution = contribution;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getType() {
            return type;
        }

        public String getUserName() {
            return userName;
        }

        public String getSendMoney() {
            return sendMoney;
        }

        public String getCover() {
            return cover;
        }

        public int getNumber() {
            return number;
        }

        public double getContribution() {
            return contribution;
        }

        public String getPhone() {
            return phone;
        }

        public double getPrice() {
            return price;
        }

        public String getName() {
            return name;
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
    }
}
