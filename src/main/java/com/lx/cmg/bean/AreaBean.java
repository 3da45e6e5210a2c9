/*
 * Holds one paged result of area data as plain mutable fields: a result code and note as strings,
 * a page count, and two lists whose element types are the static nested entity classes below.
 * Nothing is computed or validated. Each setter stores its argument and each getter hands it back,
 * so every field stays null, or 0 for totalPage, until it is set.
 */
package com.lx.cmg.bean;

import java.util.List;

/**
 * 片区模型
 *
 * @ClassName: AreaBean
 */
public class AreaBean {

    private String result;
    /**
     * An int, so a value that was never set reads as 0 rather than null, and callers cannot tell
     * "zero pages" from "not set".
     */
    private int totalPage;
    private String resultNote;

    /**
     * The setter stores the list reference without copying it, so later changes a caller makes to
     * the passed list show through getCpList. The same holds for dataList.
     */
    private List<CpListEntity> cpList;

    private List<DataListEntity> dataList;

    public void setResult(String result) {
        this.result = result;
    }

    public void setCpList(List<CpListEntity> cpList) {
        this.cpList = cpList;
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

    public List<CpListEntity> getCpList() {
        return cpList;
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
     * Static, so an instance needs no enclosing AreaBean and can be built on its own. Every field,
     * including distance and sendMoney, is a String kept exactly as given, so any numeric use must
     * parse it and handle null or non-numeric text.
     */
    public static class CpListEntity {
        private String address;
        private String communName;
        private String distance;
        private String pointId;
        private String name;
        private String title;
        private String communId;
        private String sendMoney;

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

        public void setCommunId(String communId) {
            this.communId = communId;
        }

        public void setSendMoney(String sendMoney) {
            this.sendMoney = sendMoney;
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

        public String getCommunId() {
            return communId;
        }

        public String getSendMoney() {
            return sendMoney;
        }
    }

    /**
     * Also static. Carries its point key as temppointId and its region as one combined
     * provinceCityArea string, whereas CpListEntity uses pointId and keeps community fields
     * instead.
     */
    public static class DataListEntity {
        private String address;
        private String temppointId;
        private String name;
        private String provinceCityArea;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setTemppointId(String temppointId) {
            this.temppointId = temppointId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProvinceCityArea(String provinceCityArea) {
            this.provinceCityArea = provinceCityArea;
        }

        public String getAddress() {
            return address;
        }

        public String getTemppointId() {
            return temppointId;
        }

        public String getName() {
            return name;
        }

        public String getProvinceCityArea() {
            return provinceCityArea;
        }
    }
}
