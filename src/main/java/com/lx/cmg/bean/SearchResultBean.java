/*
 * Holds a paged search response: totalPage, result, resultNote and a dataList of items. Each item
 * carries display fields, counts, a nested skuList of SkuListEntity variants and an images list of
 * strings. number, contribution, store and sales are ints, while prices and score are Strings, so
 * items and their variants mix typed and text values. Every method is a direct getter or setter,
 * and the list getters return the stored reference, so editing a returned list edits the bean.
 */
package com.lx.cmg.bean;

import java.util.List;

public class SearchResultBean {

    /**
     * int, so 0 when never set; a genuine page count of 0 looks the same.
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

    /**
     * One search hit. priceSpike and price are separate Strings held side by side. Nothing here
     * keeps the item-level values in step with those on each skuList entry.
     */
    public static class DataListEntity {

        /**
         * The four int fields number, contribution, store and sales read 0 until set, so 0 alone
         * does not show whether a value was supplied.
         */
        private int number;
        private String priceSpike;
        private String description;
        private String cover;
        private String type;
        private int contribution;
        private String score;
        private String price;
        private String name;
        private int store;
        private String id;
        /**
         * skuId is a single String kept alongside the skuList of variants; the bean does not check
         * that it matches any entry's id.
         */
        private String skuId;
        private int sales;
        /**
         * isDouble is held as text rather than a boolean, so any test of it is a String
         * comparison.
         */
        private String isDouble;
        private List<SkuListEntity> skuList;
        private List<String> images;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setPriceSpike(String priceSpike) {
            this.priceSpike = priceSpike;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setContribution(int contribution) {
            this.contribution = contribution;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStore(int store) {
            this.store = store;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public void setIsDouble(String isDouble) {
            this.isDouble = isDouble;
        }

        public void setSkuList(List<SkuListEntity> skuList) {
            this.skuList = skuList;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public int getNumber() {
            return number;
        }

        public String getPriceSpike() {
            return priceSpike;
        }

        public String getDescription() {
            return description;
        }

        public String getCover() {
            return cover;
        }

        public int getContribution() {
            return contribution;
        }

        public String getScore() {
            return score;
        }

        public String getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public int getStore() {
            return store;
        }

        public String getId() {
            return id;
        }

        public String getSkuId() {
            return skuId;
        }

        public int getSales() {
            return sales;
        }

        public String getIsDouble() {
            return isDouble;
        }

        /**
         * Returns the stored list itself, or null if setSkuList was never called, so iterating it
         * needs a null check.
         */
        public List<SkuListEntity> getSkuList() {
            return skuList;
        }

        public List<String> getImages() {
            return images;
        }

        /**
         * One variant of an item, with its own priceSpike, price, contribution and store. store
         * here is an int that reads 0 when unset, unlike the String store in ShopCarBean.
         */
        public static class SkuListEntity {

            private String priceSpike;
            private String price;
            private String name;
            private int contribution;
            private String id;
            private int store;

            public void setPriceSpike(String priceSpike) {
                this.priceSpike = priceSpike;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setContribution(int contribution) {
                this.contribution = contribution;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setStore(int store) {
                this.store = store;
            }

            public int getStore() {
                return store;
            }

            public String getPriceSpike() {
                return priceSpike;
            }

            public String getPrice() {
                return price;
            }

            public String getName() {
                return name;
            }

            public int getContribution() {
                return contribution;
            }

            public String getId() {
                return id;
            }
        }
    }
}
