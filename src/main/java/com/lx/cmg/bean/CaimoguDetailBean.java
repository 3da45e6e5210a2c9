/*
 * Holds one item's detail as mutable fields: top-level string values such as price, priceSpike,
 * store, sales and cover, plus four lists for images, parameter name/value pairs, dataList entries
 * and goodsList entries, the last of which nest their own skuList. Setters store their arguments
 * unchanged and getters return them, so nothing is parsed, checked or copied. The nested classes
 * are inner (non-static), so each entry instance is tied to an enclosing object, and any code that
 * builds them must supply it.
 */
package com.lx.cmg.bean;

import java.util.List;

/**
 * 商品详情
 */
public class CaimoguDetailBean {

    /**
     * Counts and amounts at this level are all Strings, while the nested entries declare store,
     * sales, number and contribution as int. Moving a value between levels needs a parse or
     * String.valueOf, and a null or non-numeric string here will not fit an int field.
     */
    private String result;
    private String gain;
    private String url;
    private String resultNote;
    private String sales;
    private String store;
    private String score;
    private String description;
    private String number;
    private String cover;
    private String contribution;
    private String price;
    private String name;
    private String id;
    /**
     * isDouble is kept as a String rather than a boolean, so no conversion or check happens here
     * and any reading of it is left to callers.
     */
    private String isDouble;
    /**
     * priceSpike appears at every level: this class, DataListEntity, GoodsListEntity and
     * SkuListEntity. Each copy is set separately, and setting one never updates another.
     */
    private String priceSpike;
    private String type;

    public String getPriceSpike() {
        return priceSpike;
    }

    public void setPriceSpike(String priceSpike) {
        this.priceSpike = priceSpike;
    }

    /**
     * Declared after the first accessors but otherwise an ordinary field. All four lists are held
     * by reference, so edits to a passed-in list show through the getter, and each list is null
     * until set.
     */
    private List<DataListEntity> dataList;
    private List<GoodsListEntity> goodsList;
    private List<ParamListEntity> paramList;
    /**
     * images holds plain Strings. GoodsListEntity keeps its own separate images list, so the two
     * can differ.
     */
    private List<String> images;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setResultNote(String resultNote) {
        this.resultNote = resultNote;
    }

    public List<GoodsListEntity> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListEntity> goodsList) {
        this.goodsList = goodsList;
    }

    public List<ParamListEntity> getParamList() {
        return paramList;
    }

    public void setParamList(List<ParamListEntity> paramList) {
        this.paramList = paramList;
    }

    public String getDescription() {
        return description;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGain() {
        return gain;
    }

    public void setGain(String gain) {
        this.gain = gain;

    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getContribution() {
        return contribution;
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsDouble() {
        return isDouble;
    }

    public void setIsDouble(String isDouble) {
        this.isDouble = isDouble;
    }

    public List<DataListEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListEntity> dataList) {
        this.dataList = dataList;
    }

    /**
     * Inner class, so an instance must be created through an existing CaimoguDetailBean, as
     * outer.new DataListEntity(), and it keeps a hidden reference to that object. contribution and
     * store are int and read 0 when unset, while price and priceSpike stay Strings.
     */
    public class DataListEntity {

        private int contribution;
        private String name;
        private String id;
        private int store;
        private String price;
        private String priceSpike;

        public void setContribution(int contribution) {
            this.contribution = contribution;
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

        public String getPriceSpike() {
            return priceSpike;
        }

        public void setPriceSpike(String priceSpike) {
            this.priceSpike = priceSpike;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getContribution() {
            return contribution;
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

        public String getPrice() {
            return price;
        }
    }

    /**
     * Also inner. A plain name and value pair, both Strings, with no check for null, empty or
     * repeated names, so a list of these may hold duplicates in any order.
     */
    public class ParamListEntity {

        private String name;
        private String value;

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }


    /**
     * Inner class describing one goods entry with its own price fields, images and SKU list.
     * sales, store, number and contribution are ints defaulting to 0, while score, price and
     * isDouble stay Strings. skuId is a single String kept apart from skuList, and nothing here
     * ties it to an entry in that list.
     */
    public class GoodsListEntity {

        private int sales;
        private int store;
        private String score;
        private String description;
        private int number;
        private String cover;
        private int contribution;
        private String price;
        private String name;
        private String id;
        private String isDouble;
        private String skuId;
        private String priceSpike;

        /**
         * Both lists are stored by reference and stay null until set. getImages and getSkuList
         * return them as they are.
         */
        private List<SkuListEntity> skuList;
        private List<String> images;

        public void setImages(List<String> images) {
            this.images = images;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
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

        public String getPriceSpike() {
            return priceSpike;
        }

        public void setPriceSpike(String priceSpike) {
            this.priceSpike = priceSpike;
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

        public void setIsDouble(String isDouble) {
            this.isDouble = isDouble;
        }

        public List<String> getImages() {
            return images;
        }

        public List<SkuListEntity> getSkuList() {
            return skuList;
        }

        public int getSales() {
            return sales;
        }

        public int getStore() {
            return store;
        }

        public String getScore() {
            return score;
        }

        public String getDescription() {
            return description;
        }

        public int getNumber() {
            return number;
        }

        public String getCover() {
            return cover;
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

        public String getIsDouble() {
            return isDouble;
        }

        /**
         * An inner class of an inner class, so creating one needs a GoodsListEntity instance that
         * is itself tied to a CaimoguDetailBean, e.g. goods.new SkuListEntity(). Its fields mirror
         * DataListEntity, with ints for contribution and store and Strings for the rest, but the
         * two are separate types, so a value of one cannot be assigned where the other is
         * expected.
         */
        public class SkuListEntity {
            private int contribution;
            private String name;
            private String id;
            private int store;
            private String price;
            private String priceSpike;

            public void setContribution(int contribution) {
                this.contribution = contribution;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPriceSpike(String priceSpike) {
                this.priceSpike = priceSpike;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setStore(int store) {
                this.store = store;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPriceSpike() {
                return priceSpike;
            }

            public int getContribution() {
                return contribution;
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

            public String getPrice() {
                return price;
            }
        }

    }
}
