/*
 * Holds a result, a resultNote and a list of named entries, each with an id and its own selection
 * flag, in the same shape as QuXiaoBean. Nothing is validated or derived.
 */
package com.lx.cmg.bean;

import java.util.List;

public class TuiKuanBean {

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

    public static class DataListEntity {

        private String name;
        private String id;
        /**
         * Public mutable flag read and written directly. It is false for each new entry, and the
         * setters never touch it.
         */
        public boolean isSlect = false;

        public void setName(String name) {
            this.name = name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }
}
