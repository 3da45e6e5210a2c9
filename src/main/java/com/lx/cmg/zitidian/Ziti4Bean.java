/*
 * Holds one answer of a stock-list request: a result code, a note and a list of entries, each with
 * id, cover, name, sku name, price and number, all kept as strings. There are only getters, so
 * whatever parses the answer fills the fields. The transient selection flag exists only on the
 * device, and serializers that honour the modifier skip it.
 */
package com.lx.cmg.zitidian;

import java.util.List;

/**
 * 自提点待收货的商品(getStockList)
 */
public class Ziti4Bean {

    private String result;
    private String resultNote;
    private List<DataListEntity> dataList;

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public List<DataListEntity> getDataList() {
        return dataList;
    }

    public static class DataListEntity {
        private String id;
        private String cover;
        private String name;
        private String skuName;
        private String price;
        private String number;
        /** 是否选中(只在本地) */
        public transient boolean isSlelct;

        public String getId() {
            return id;
        }

        public String getCover() {
            return cover;
        }

        public String getName() {
            return name;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getPrice() {
            return price;
        }

        public String getNumber() {
            return number;
        }
    }
}
