/*
 * Holds only a thumbnail file path, which stays null until setThumbnailPath is called.
 */
package com.lx.cmg.base;

/**
 * 选中的一张图片(本地路径), 由GridImgAdapter显示缩略图
 */
public class ImageItem {

    private String thumbnailPath;

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
