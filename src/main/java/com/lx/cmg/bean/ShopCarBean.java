/*
 * Holds a response carrying two independent lists. dataList has entries that each give a goods
 * item's sku and price details plus a selection flag, and goodsList has fuller goods records that
 * include images. Every field except the isSlelct flag is a String or a list, numbers included, so
 * counts and money need parsing before use. The outer class and both nested classes implement
 * Serializable, so the object can pass through an object stream whole when the stored lists are
 * themselves serializable. Accessors only store and return references.
 */
package com.lx.cmg.bean;

import java.io.Serializable;
import java.util.List;

public class ShopCarBean implements Serializable{

    private String result;
    private String resultNote;
    /**
     * dataList and goodsList are set and read separately; nothing here links an entry in one to an
     * entry in the other, for example by id.
     */
    private List<DataListEntity> dataList;
    private List<GoodsListEntity> goodsList;

    public void setResult(String result) {
        this.result = result;
    }

    public void setDataList(List<DataListEntity> dataList) {
        this.dataList = dataList;
    }

    public void setGoodsList(List<GoodsListEntity> goodsList) {
        this.goodsList = goodsList;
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

    /**
     * Returns the stored goodsList reference directly, so changes made through it show up in this
     * bean.
     */
    public List<GoodsListEntity> getGoodsList() {
        return goodsList;
    }

    public String getResultNote() {
        return resultNote;
    }

    /**
     * One entry of dataList. number is text, so raising it from "2" to 3 means Integer.parseInt,
     * adding one, and storing String.valueOf back through setNumber. Integer.parseInt throws
     * NumberFormatException on text like "abc".
     */
    public static class DataListEntity implements Serializable{

        private String number;
        private String uid;
        private String contribution;
        private String cover;
        private String priceSpike;
        private String skusName;
        private String price;
        private String goodsName;
        private String id;
        private String skuId;
        private String isDouble;
        private String type;
        /**
         * Public, non-final flag outside the getter/setter pattern, false for each new entry. As a
         * non-transient field of a Serializable class, its current value is written and restored
         * with the rest of the entry.
         */
        public boolean isSlelct = false;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setContribution(String contribution) {
            this.contribution = contribution;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setPriceSpike(String priceSpike) {
            this.priceSpike = priceSpike;
        }

        public void setSkusName(String skusName) {
            this.skusName = skusName;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public void setIsDouble(String isDouble) {
            this.isDouble = isDouble;
        }

        public String getNumber() {
            return number;
        }

        public String getUid() {
            return uid;
        }

        public String getContribution() {
            return contribution;
        }

        public String getCover() {
            return cover;
        }

        public String getPriceSpike() {
            return priceSpike;
        }

        public String getSkusName() {
            return skusName;
        }

        public String getPrice() {
            return price;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getId() {
            return id;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getIsDouble() {
            return isDouble;
        }
    }

    /**
     * One entry of goodsList, a record separate from DataListEntity with its own id, name, store,
     * sales and gain fields, all Strings, plus images.
     */
    public static class GoodsListEntity implements Serializable{

        private String number;
        private String contribution;
        private String cover;
        private String description;
        private String store;
        private String gain;
        private String sales;
        private String name;
        private String priceSpike;
        private String score;
        private String price;
        private String id;
        private String isDouble;
        /**
         * images has no initial value, so getImages returns null until setImages is called.
         */
        private List<String> images;

        public void setNumber(String number) {
            this.number = number;
        }

        public void setContribution(String contribution) {
            this.contribution = contribution;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setPriceSpike(String priceSpike) {
            this.priceSpike = priceSpike;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setStore(String store) {
            this.store = store;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public void setGain(String gain) {
            this.gain = gain;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsDouble(String isDouble) {
            this.isDouble = isDouble;
        }

        public String getNumber() {
            return number;
        }

        public String getContribution() {
            return contribution;
        }

        public String getCover() {
            return cover;
        }

        public String getPriceSpike() {
            return priceSpike;
        }

        public String getDescription() {
            return description;
        }

        public String getStore() {
            return store;
        }

        public String getSales() {
            return sales;
        }

        public List<String> getImages() {
            return images;
        }

        public String getGain() {
            return gain;
        }

        public String getName() {
            return name;
        }

        public String getScore() {
            return score;
        }

        public String getPrice() {
            return price;
        }

        public String getId() {
            return id;
        }

        public String getIsDouble() {
            return isDouble;
        }
    }
}
