/*
 * Holds a list of DataListEntity items along with a result string, a result note and an integer
 * page total. The getters and setters have no validation or logic. Each item may carry its own
 * SkuListEntity list, so data is read top-down: bean, then item list, then each item's skuList.
 * Setters keep the references they are given and getters return those same objects, so lists are
 * shared with the bean rather than copied.
 */
package com.lx.cmg.bean;

import java.util.List;

public class FenLeiBean {

    private String result;
    /**
     * Primitive int, so a page total that was never set reads 0 rather than null, and a caller
     * cannot tell an absent value from a real 0.
     */
    private int totalPage;
    private String resultNote;
    /**
     * Stored by reference and null until setDataList runs; getDataList returns that same list, so
     * adding or removing entries through either side changes what the bean holds.
     */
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
     * Static nested class, so instances are created on their own without any enclosing FenLeiBean.
     */
    public static class DataListEntity {
        /**
         * Public field read and written directly, with no accessor pair; it starts false on each
         * new instance and no setter here touches it.
         */
        public boolean isSlelct = false;

        private String skuId;
        /**
         * The int fields number, contribution, store and sales default to 0 when unset, while
         * price, priceSpike and score are Strings that default to null. For example, a fresh
         * entity returns 0 from getNumber() but null from getPrice(), so arithmetic on prices
         * needs parsing and a null check.
         */
        private int number;
        private String price;
        private int contribution;
        private int store;
        private int sales;
        private String name;
        private String id;
        private String description;
        private String cover;
        private List<String> images;
        private List<SkuListEntity> skuList;
        private String priceSpike;
        private String isDouble;
        private String score;

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setPriceSpike(String priceSpike) {
            this.priceSpike = priceSpike;
        }

        public void setSkuList(List<SkuListEntity> skuList) {
            this.skuList = skuList;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setStore(int store) {
            this.store = store;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setContribution(int contribution) {
            this.contribution = contribution;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setName(String name) {
            this.name = name;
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

        public List<String> getImages() {
            return images;
        }

        public String getPriceSpike() {
            return priceSpike;
        }

        public List<SkuListEntity> getSkuList() {
            return skuList;
        }


        public String getDescription() {
            return description;
        }

        public int getStore() {
            return store;
        }

        public int getSales() {
            return sales;
        }

        public String getCover() {
            return cover;
        }

        public int getNumber() {
            return number;
        }

        public String getScore() {
            return score;
        }

        public int getContribution() {
            return contribution;
        }

        public String getPrice() {
            return price;
        }

        public String getName() {
            return name;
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

        /**
         * Static nested inside DataListEntity; it repeats the price, priceSpike, contribution and
         * store properties for one entry of that item's skuList.
         */
        public static class SkuListEntity {

            private int contribution;
            private String priceSpike;
            private String price;
            private String name;
            private String id;

            public void setContribution(int contribution) {
                this.contribution = contribution;
            }

            public void setPriceSpike(String priceSpike) {
                this.priceSpike = priceSpike;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setStore(int store) {
                this.store = store;
            }

            public int getContribution() {
                return contribution;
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

            public String getId() {
                return id;
            }

            public int getStore() {
                return store;
            }

            /**
             * Declared after its accessors, which Java allows. Like the other ints here, it reads
             * 0 until setStore is called.
             */
            private int store;
        }
    }
}
