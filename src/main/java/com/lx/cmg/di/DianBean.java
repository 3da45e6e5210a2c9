/*
 * Holds one response made of a status string, a note, a page count and two lists of point entries.
 * It has only fields with matching getters and setters and no logic. Its two entry types are
 * non-static inner classes, so code that creates one with new needs an enclosing DianBean
 * instance. LinAdapter shows DataListEntity rows and decides their layout by whether temppointId
 * is empty.
 */
package com.lx.cmg.di;

import java.util.List;

public class DianBean {


    /**
     * Kept as a raw string and never parsed here, so callers compare it as text.
     */
    private String result;
    private List<CpListEntity> cpList;
    /**
     * Primitive int, so it reads 0 when never set, not null.
     */
    private int totalPage;
    /**
     * The list that LinAdapter binds. It stays null until it is set, and LinAdapter treats null as
     * zero rows.
     */
    private List<DataListEntity> dataList;
    private String resultNote;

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
     * Entry type with the same fields as DataListEntity apart from temppointId and
     * provinceCityArea.
     */
    public class CpListEntity {
        private String address;
        private String communName;
        /**
         * Kept as a string, so any numeric comparison or sorting needs parsing by the caller.
         */
        private String distance;
        private String pointId;
        private String name;
        private String title;
        private String communId;
        /**
         * Also a string. Callers must parse it before doing arithmetic.
         */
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
     * Row type for LinAdapter. The adapter reads every field here when a row is clicked, and reads
     * a subset when binding.
     */
    public class DataListEntity {
        private String address;
        /**
         * When this is null or empty, LinAdapter shows the community name and hides linShiTV.
         * Otherwise it shows name with provinceCityArea and address.
         */
        private String temppointId;
        private String name;
        /**
         * LinAdapter joins this directly with address for the second line, with no separator.
         */
        private String provinceCityArea;
        private String communId;
        private String communName;
        private String distance;
        private String pointId;
        private String sendMoney;
        private String title;

        public String getCommunId() {
            return communId;
        }

        public void setCommunId(String communId) {
            this.communId = communId;
        }

        public String getCommunName() {
            return communName;
        }

        public void setCommunName(String communName) {
            this.communName = communName;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getPointId() {
            return pointId;
        }

        public void setPointId(String pointId) {
            this.pointId = pointId;
        }

        public String  getSendMoney() {
            return sendMoney;
        }

        public void setSendMoney(String sendMoney) {
            this.sendMoney = sendMoney;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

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

        /**
         * Read only in the branch where temppointId is non-empty, and on click.
         */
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
