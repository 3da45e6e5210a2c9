/*
 * Plain mutable holder for one product's review. Every field has a setter, while only score and
 * images can be read back.
 */
package com.lx.cmg.shangcheng;

/**
 * 评价订单时一件商品的评价(evaluateOrder的goodsList元素): 商品id、星级、内容、图片地址(以"|"分隔)
 */
public class OrderCommentBean {

    private String goodsId;
    /**
     * The star rating is kept as text, not as a number.
     */
    private String score;
    private String content;
    private String images;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
