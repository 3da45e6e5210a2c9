/*
 * Holds a result, a resultNote and a list of entries that each pair an image string with a type
 * string. Every method is a plain accessor with no checks.
 */
package com.lx.cmg.bean;

import java.util.List;

public class TuBean {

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
     * One entry; image and type are both Strings that stay null until their setters run.
     */
    public static class DataListEntity {

        private String image;
        private String type;

        public void setImage(String image) {
            this.image = image;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }
    }
}
