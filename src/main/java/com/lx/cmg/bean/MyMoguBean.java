/*
 * Holds a response made of a result string, a resultNote and a list of DataListEntity items, each
 * with cover, skus, name, id and two time values. Every member is a plain getter or setter with no
 * checks and no derived values.
 */
package com.lx.cmg.bean;

import java.util.List;

public class MyMoguBean {

    private String result;
    private String resultNote;
    private List<DataListEntity> dataList;

    public void setResult(String result) {
        this.result = result;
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

    public List<DataListEntity> getDataList() {
        return dataList;
    }

    public String getResultNote() {
        return resultNote;
    }

    /**
     * One list item. time is a boxed Long, so getTime returns null when it was never set, while
     * endTime is a primitive long that reads 0 in that case. Code comparing or subtracting the two
     * has to handle the null first, or unboxing throws NullPointerException.
     */
    public static class DataListEntity {

        private String cover;
        private String skus;
        private String name;
        private String id;
        private Long time;

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        private long endTime;

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setSkus(String skus) {
            this.skus = skus;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTime(Long time) {
            this.time = time;
        }

        public String getCover() {
            return cover;
        }

        public String getSkus() {
            return skus;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public Long getTime() {
            return time;
        }
    }
}
