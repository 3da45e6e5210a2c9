/*
 * Holds one page of a list response: a result code and note, a page count, and two lists, dataList
 * and cpList, of inner entity classes. It only stores and returns what it is given, so totalPage
 * reads 0 and the other fields read null until set. The two inner classes overlap heavily, but
 * DataListEntity adds a point key and a combined region string.
 */
package com.lx.cmg.bean;

import java.util.List;

/**
 * 点翠列表
 */
public class DianCuiBean {


    private String result;
    private int totalPage;
    private String resultNote;

    public void setResult(String result) {
        this.result = result;
    }


    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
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


    public String getResultNote() {
        return resultNote;
    }

    /**
     * Declared below the accessors of the scalar fields but otherwise ordinary. Both lists are
     * kept by reference, not copied.
     */
    private List<DataListEntity> dataList;
    private List<CpListEntity> cpList;

    public List<CpListEntity> getCpList() {
        return cpList;
    }

    public void setCpList(List<CpListEntity> cpList) {
        this.cpList = cpList;
    }

    public List<DataListEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListEntity> dataList) {
        this.dataList = dataList;
    }

    /**
     * Inner (non-static), so each instance needs an enclosing DianCuiBean and is created as
     * outer.new DataListEntity(). AreaBean has a static class of the same name with fewer fields,
     * and the two are unrelated types.
     */
    public class DataListEntity {
        private String address;
        /**
         * The field name starts with a capital letter while its getter and setter use temppointId.
         * The setter can assign without this. because the parameter name differs in case, so the
         * field is not shadowed. Code that works from field names sees TemppointId, and code that
         * works from accessors sees temppointId.
         */
        private String TemppointId;

        public String getTemppointId() {
            return TemppointId;
        }

        public void setTemppointId(String temppointId) {
            TemppointId = temppointId;
        }

        private String name;
        /**
         * Same split as TemppointId: the field name is capitalised and the accessors are named
         * provinceCityArea. The remaining fields are Strings stored as given, so distance and
         * sendMoney need parsing before any arithmetic.
         */
        private String ProvinceCityArea;
        private String communId;
        private String communName;
        private String distance;
        private String pointId;
        private String title;
        private String sendMoney;

        public String getProvinceCityArea() {
            return ProvinceCityArea;
        }

        public void setProvinceCityArea(String provinceCityArea) {
            ProvinceCityArea = provinceCityArea;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCommunId(String communId) {
            this.communId = communId;
        }

        public void setCommunName(String communName) {
            this.communName = communName;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setPointId(String pointId) {
            this.pointId = pointId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSendMoney(String sendMoney) {
            this.sendMoney = sendMoney;
        }


        public String getAddress() {
            return address;
        }


        public String getName() {
            return name;
        }

        public String getCommunId() {
            return communId;
        }

        public String getCommunName() {
            return communName;
        }

        public String getDistance() {
            return distance;
        }

        public String getPointId() {
            return pointId;
        }

        public String getTitle() {
            return title;
        }

        public String getSendMoney() {
            return sendMoney;
        }


    }

    /**
     * Also inner. Holds the same eight community and point fields as DataListEntity, without the
     * temporary point key and region. It is a distinct type, so entries cannot move between the
     * two lists without copying each field.
     */
    public class CpListEntity {
        private String communId;
        private String address;
        private String communName;
        private String distance;
        private String pointId;
        private String name;
        private String title;
        private String sendMoney;

        public void setCommunId(String communId) {
            this.communId = communId;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCommunName(String communName) {
            this.communName = communName;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setPointId(String pointId) {
            this.pointId = pointId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSendMoney(String sendMoney) {
            this.sendMoney = sendMoney;
        }


        public String getCommunId() {
            return communId;
        }

        public String getAddress() {
            return address;
        }

        public String getCommunName() {
            return communName;
        }

        public String getDistance() {
            return distance;
        }

        public String getPointId() {
            return pointId;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getSendMoney() {
            return sendMoney;
        }
    }

}
