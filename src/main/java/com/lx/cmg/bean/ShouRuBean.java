/*
 * Holds a paged response: result, totalPage, resultNote and a dataList of entries. Each entry
 * carries money, orderNum, orderMoney, time and commission as Strings, plus a datailsList of
 * DatailsListEntity records. Each of those records holds number, skuName, cover, price, id and
 * name for one item. The shape mirrors OrderBean's order and detail levels, but here the detail
 * class is static and nothing implements Serializable. Methods only store and return values.
 */
package com.lx.cmg.bean;

import java.util.List;

public class ShouRuBean {

    private String result;
    /**
     * Primitive int, 0 until setTotalPage is called.
     */
    private int totalPage;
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
     * One entry. money, orderMoney and commission are separate Strings that the class never
     * computes from one another, so any relation between them rests with whoever fills the bean.
     */
    public static class DataListEntity {

        private String money;
        private String id;
        private String orderNum;
        private String orderMoney;
        private String time;
        private String commission;
        /**
         * The field and its accessors use the name datailsList, so a mapper matching property
         * names must use that exact spelling.
         */
        private List<DatailsListEntity> datailsList;

        public void setDatailsList(List<DatailsListEntity> datailsList) {
            this.datailsList = datailsList;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setOrderMoney(String orderMoney) {
            this.orderMoney = orderMoney;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<DatailsListEntity> getDatailsList() {
            return datailsList;
        }

        public String getMoney() {
            return money;
        }

        public String getOrderMoney() {
            return orderMoney;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getCommission() {
            return commission;
        }

        public String getId() {
            return id;
        }

        public String getTime() {
            return time;
        }

        /**
         * Static nested class, so it can be created without an enclosing DataListEntity, unlike
         * OrderBean's DetailsListEntity. number here is a String, whereas OrderBean's detail keeps
         * it as an int.
         */
        public static class DatailsListEntity {

            private String number;
            private String skuName;
            private String cover;
            private String price;
            private String id;
            private String name;

            public void setNumber(String number) {
                this.number = number;
            }

            public void setSkuName(String skuName) {
                this.skuName = skuName;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNumber() {
                return number;
            }

            public String getSkuName() {
                return skuName;
            }

            public String getCover() {
                return cover;
            }

            public String getPrice() {
                return price;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
