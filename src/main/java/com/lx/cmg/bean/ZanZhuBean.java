/*
 * Holds a paged response: totalPage, result, resultNote and a dataList of entries, each with
 * sponsorName, cover, id, store, time, pageviews and name. Every entry field is a String,
 * pageviews and store included, so numeric use needs parsing. All methods are plain accessors.
 */
package com.lx.cmg.bean;

import java.util.List;

public class ZanZhuBean {

    /**
     * Primitive int defaulting to 0, and the only non-String scalar in the class.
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

    public static class DataListEntity {

        private String sponsorName;
        private String cover;
        private String id;
        private String store;
        private String time;
        /**
         * pageviews is text, so turning "120" into a number takes Integer.parseInt. That parse
         * throws NumberFormatException on non-digit text, so code sorting or summing by it must
         * parse first.
         */
        private String pageviews;
        private String name;

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setPageviews(String pageviews) {
            this.pageviews = pageviews;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSponsorName(String sponsorName) {
            this.sponsorName = sponsorName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStore(String store) {
            this.store = store;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getCover() {
            return cover;
        }

        public String getPageviews() {
            return pageviews;
        }

        public String getName() {
            return name;
        }

        public String getSponsorName() {
            return sponsorName;
        }

        public String getId() {
            return id;
        }

        public String getStore() {
            return store;
        }

        public String getTime() {
            return time;
        }
    }
}
