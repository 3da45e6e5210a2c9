/*
 * Holds a paged order list in which each order carries its own goods. The top level has result,
 * resultNote, totalPage and dataList. Each DataListEntity is one order, with money, status, type,
 * time and contact fields, and its detailsList nests one DetailsListEntity per goods line. Data
 * moves only through paired setters and getters; nothing here computes or checks values. To read
 * an order's goods, go from getDataList to an entry's getDetailsList, either of which is null if
 * never set.
 */
package com.lx.cmg.zitidian;

import java.util.List;

/**
 * 自提待结算答案
 */
public class ZiTi5Bean {


    /**
     * result : 0
     * totalPage : 2
     * resultNote : 查询成功
     */

    private String result;
    /**
     * Declared as int, so a reply that never sets totalPage leaves it at 0.
     */
    private int totalPage;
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
     * One order, declared as a non-static inner class, so every instance is tied to an enclosing
     * ZiTi5Bean.
     */
    public class DataListEntity {
        private String time;
        private String id;
        /**
         * orderMoney : 80积分
         * orderNum : 150
         * type : 2
         * sendMoney : 0.01
         * time : 2018-03-22 18:08
         * status : 4
         */

        private String sendMoney;
        /**
         * The only numeric field of an order. The money amounts orderMoney and sendMoney are text,
         * and the sample orderMoney mixes digits with words, so it cannot be parsed as a plain
         * number.
         */
        private double contribution;
        private String status;
        private String orderMoney;
        private String orderNum;
        private String type;
        /**
         * orderType, address, userName and phone are absent from the sample reply and stay null
         * when not set.
         */
        private String orderType;
        private String address;
        private String userName;
        private String phone;
        /**
         * Goods lines of this order; null until a list is set.
         */
        private List<DetailsListEntity> detailsList;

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

        public void setContribution(double contribution) {
            this.contribution = contribution;
        }

        public void setPhone(String phone) {
            this.phone = phone;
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

        public String getType() {
            return type;
        }

        public String getUserName() {
            return userName;
        }

        public String getSendMoney() {
            return sendMoney;
        }

        public double getContribution() {
            return contribution;
        }

        public String getPhone() {
            return phone;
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
         * One goods line of an order, declared as a non-static inner class of DataListEntity, so
         * every instance belongs to an order object.
         */
        public class DetailsListEntity {
            /**
             * cover : /view/images/ad/20180404165226_843.jpg
             * number : 11
             * score : xx10个社区豆
             * price : 80积分
             * name : 限购商品
             */

            private String orderDatailsId;

            /**
             * orderDatailsId and id are separate strings, each with its own setter and getter;
             * setting one leaves the other unchanged.
             */
            public void setOrderDatailsId(String orderDatailsId) {
                this.orderDatailsId = orderDatailsId;
            }

            public String getOrderDatailsId() {
                return orderDatailsId;
            }

            /**
             * number is an int count, while score and price are strings because their sample
             * values mix digits with text.
             */
            private int number;
            private String cover;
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
}
