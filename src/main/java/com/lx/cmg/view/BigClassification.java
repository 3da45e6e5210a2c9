/*
 * Data holder for one specification group: a title plus its option entries, each a
 * SmallClassification carrying only a name. Every field is set through setters and has no getter.
 */
package com.lx.cmg.view;

import java.util.List;

/**
 * 规格大类(如"颜色")及其下的小类(如"红色")
 */
public class BigClassification {

    private String title;
    private List<SmallClassification> list;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setList(List<SmallClassification> list) {
        this.list = list;
    }

    public static class SmallClassification {

        private String name;

        public void setName(String name) {
            this.name = name;
        }
    }
}
