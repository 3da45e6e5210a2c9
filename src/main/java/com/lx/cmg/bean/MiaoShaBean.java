/*
 * Holds a list of DataListEntity items and a separate list of ImageListEntity entries, along with
 * a result string, a result note and an integer page total, through plain getters and setters
 * without logic. Each item may carry its own SkuListEntity list. Unlike in FenLeiBean, the nested
 * types here are inner, non-static classes, so each instance is tied to an enclosing object. A
 * DataListEntity needs a MiaoShaBean and a SkuListEntity needs a DataListEntity, and both are
 * created with the outer.new syntax.
 */
package com.lx.cmg.bean;

import java.util.List;

public class MiaoShaBean {

    private String result;
    /**
     * Primitive int, so an unset page total reads 0 rather than null.
     */
    private int totalPage;
    private String resultNote;
    private List<DataListEntity> dataList;
    /**
     * Kept apart from dataList. Both lists are stored by reference and stay null until their
     * setters run, and neither is filled from the other.
     */
    private List<ImageListEntity> imageList;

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

    public void setImageList(List<ImageListEntity> imageList) {
        this.imageList = imageList;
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

    public List<ImageListEntity> getImageList() {
        return imageList;
    }

    /**
     * Inner class: outside MiaoShaBean an instance is made as bean.new DataListEntity(), and each
     * instance keeps a hidden reference to that bean.
     */
    public class DataListEntity {
        /**
         * Public field used directly, without accessors; it starts false on each new instance and
         * no setter here changes it.
         */
        public boolean isSlelct = false;

        private int contribution;
        private int number;
        private int store;
        /**
         * gain and type are the only fields this item has beyond FenLeiBean.DataListEntity; the
         * rest match, yet the two stay distinct types that cannot be assigned to each other. gain
         * is a String that defaults to null, while int fields such as store and sales default to
         * 0.
         */
        private String gain;
        private String name;
        private int sales;
        private String description;
        private String priceSpike;
        private String price;
        private String id;
        private String skuId;
        private String type;
        private List<String> images;
        private List<SkuListEntity> skuList;

        public String getGain() {
            return gain;
        }

        public void setGain(String gain) {
            this.gain = gain;
        }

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

        public void setType(String type) {
            this.type = type;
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

        public String getType() {
            return type;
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
         * score, cover and isDouble are declared after the accessors that use them, which Java
         * allows.
         */
        private String score;
        private String cover;
        private String isDouble;

        /**
         * Inner class of DataListEntity, so it can only be created from an existing item (item.new
         * SkuListEntity()) and holds a hidden reference to it. Its store field reads 0 until
         * setStore runs.
         */
        public class SkuListEntity {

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

            private int store;
        }
    }

    /**
     * Inner class of MiaoShaBean with three independent String fields. Nothing checks or loads the
     * url; it is returned exactly as it was set.
     */
    public class ImageListEntity {

        private String image;
        private String type;
        private String url;

        public void setImage(String image) {
            this.image = image;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
