/*
 * Models a two-level tree: a result code and note, then a list of top entries, each with a name,
 * an id and its own list of child entries holding childName and childId. Every class here only
 * holds values. Setters store their arguments unchanged, so lists are shared by reference and
 * unset fields stay null.
 */
package com.lx.cmg.bean;

import java.util.List;

/**
 * 银行模型
 *
 * @ClassName: BankBean
 */
public class BankBean {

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
     * Static nesting at both levels lets each entry be created without an outer instance.
     * childList may be null or empty, and nothing here guards against either.
     */
    public static class DataListEntity {
        private String name;
        private String id;

        private List<ChildListEntity> childList;

        public void setName(String name) {
            this.name = name;
        }

        public void setChildList(List<ChildListEntity> childList) {
            this.childList = childList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public List<ChildListEntity> getChildList() {
            return childList;
        }

        public String getId() {
            return id;
        }

        public static class ChildListEntity {
            private String childName;
            private String childId;

            public void setChildName(String childName) {
                this.childName = childName;
            }

            public void setChildId(String childId) {
                this.childId = childId;
            }

            public String getChildName() {
                return childName;
            }

            public String getChildId() {
                return childId;
            }
        }
    }
}
