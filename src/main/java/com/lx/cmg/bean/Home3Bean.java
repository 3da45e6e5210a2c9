/*
 * Holds the parsed category response: a result code with its note, banners, and a list of big
 * categories, each carrying its own list of small categories. Any list missing from the JSON stays
 * null, so callers must check before iterating.
 */
package com.lx.cmg.bean;

import java.util.List;

/**
 * 分类(getCateList): 大分类及其小分类, 轮播图
 */
public class Home3Bean {

    /**
     * Result code and note from the server, both kept as text.
     */
    private String result;
    private String resultNote;
    private List<ImageListEntity> imageList;
    private List<DataListEntity> dataList;

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public List<ImageListEntity> getImageList() {
        return imageList;
    }

    public List<DataListEntity> getDataList() {
        return dataList;
    }

    /**
     * 轮播图, 同首页: type "1" 商品(url为商品id), "2" 网页
     */
    public static class ImageListEntity extends Home1Bean.ImageListEntity {
    }

    /**
     * One big category: its id, its name and its nested small categories.
     */
    public static class DataListEntity {
        private String id;
        private String name;
        private List<CateListEntity> cateList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Null when the category has no cateList in the JSON.
         */
        public List<CateListEntity> getCateList() {
            return cateList;
        }

        /**
         * 小分类
         */
        public static class CateListEntity {
            private String id;
            private String name;
            private String image;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
