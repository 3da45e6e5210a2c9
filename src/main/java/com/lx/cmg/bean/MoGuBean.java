/*
 * Holds the parsed detail response for one item as a flat set of text fields, plus image lists and
 * a recommendation list. Every scalar, including counts, prices and time, stays a string, so
 * callers convert values themselves. The nested recommendation type declares no fields, so each
 * entry Gson reads carries no data.
 */
package com.lx.cmg.bean;

import java.util.List;

/**
 * 蘑菇(礼品)详情 getMushById
 */
public class MoGuBean {

    /**
     * Result code and note, checked by callers before they read any other field.
     */
    private String result;
    private String resultNote;
    private String id;
    private String name;
    private String store;
    private String store1;
    private String number;
    /**
     * A string here, unlike the long countdown in the home list, so no elapsed-time adjustment is
     * applied.
     */
    private String time;
    private String type;
    private String flag;
    private String sponsorName;
    private String logo;
    private String pageviews;
    private String description;
    /**
     * The sku data is kept as one raw string, not parsed into objects.
     */
    private String skus;
    private String skuId;
    private String goodsName;
    private String price;
    private String sales;
    private String score;
    private String url;
    private String goodsUrl;
    /**
     * Image address lists; null when absent in the JSON.
     */
    private List<String> images;
    private List<String> sponsorImages;
    private List<DataListEntity> dataList;

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStore() {
        return store;
    }

    public String getStore1() {
        return store1;
    }

    public String getNumber() {
        return number;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getFlag() {
        return flag;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public String getLogo() {
        return logo;
    }

    public String getPageviews() {
        return pageviews;
    }

    public String getDescription() {
        return description;
    }

    public String getSkus() {
        return skus;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPrice() {
        return price;
    }

    public String getSales() {
        return sales;
    }

    public String getScore() {
        return score;
    }

    public String getUrl() {
        return url;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getSponsorImages() {
        return sponsorImages;
    }

    /**
     * Its elements parse to empty objects, so only the number of entries is usable.
     */
    public List<DataListEntity> getDataList() {
        return dataList;
    }

    /**
     * 推荐商品
     */
    public static class DataListEntity {
    }
}
