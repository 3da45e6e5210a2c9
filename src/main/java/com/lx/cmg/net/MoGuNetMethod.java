/*
 * Collects request-method names and fixed URLs used by the network layer. Each method-name
 * constant's value equals its field name. Four methods build page URLs around the current uid,
 * which they read through SPTool.getSessionValue(MoGuSP.uid) on every call, so the result follows
 * the uid stored at that moment and is not fixed when the class loads. Three of these URLs end in
 * "=" and expect the caller to append an item id.
 */
package com.lx.cmg.net;

import com.lx.cmg.base.SPTool;

public class MoGuNetMethod {
    /**
     * Each value repeats its field name exactly, spelling included (getReword, reciveOrder,
     * getRefundlList). Renaming a field keeps the string, but editing the string changes the
     * identifier every reader of the constant receives.
     */
    public static final String updateUserTime = "updateUserTime";
    //获取首页信息
    public static final String getHomeData = "getHomeData";
    public static final String getMyMush = "getMyMush";
    public static final String getMushById = "getMushById";
    public static final String getStockList = "getStockList";
    public static final String conformStock = "conformStock";
    //把购物车中商品删除
    public static final String deleteByCartId = "deleteByCartId";
    //获取购物车中所有商品
    public static final String getCartList = "getCartList";
    //将商品保存到购物车列表中
    public static final String saveOrUpdateCart = "saveOrUpdateCart";
    //收益记录
    public static final String getIncome = "getIncome";
    //邀请奖励
    public static final String getReword = "getReword";
    //推广赠送
    public static final String getSendMoney = "getSendMoney";
    //获取等级及人数
    public static final String getUserHit = "getUserHit";
    //获取积分列表
    public static final String getPointListByName = "getPointListByName";
    //存到临时积分列表中
    public static final String saveTempoint = "saveTempoint";
    //获取快递地址
    public static final String getLastOrderAddress = "getLastOrderAddress";
    public static final String getPointsInfo = "getPointsInfo";
    public static final String getPointDetailsList = "getPointDetailsList";
    public static final String getBalanceDetailsList = "getBalanceDetailsList";
    //获取用户信息
    public static final String getUserInfo = "getUserInfo";
    public static final String savePoint = "savePoint";
    public static final String getGoodsList = "getGoodsList";
    //获取订单详情
    public static final String getOrderById = "getOrderById";
    public static final String getOrderList = "getOrderList";
    public static final String saveOrder = "saveOrder";
    public static final String saveMushOrder = "saveMushOrder";
    public static final String cancelOrder = "cancelOrder";
    public static final String getCancelList = "getCancelList";
    public static final String refundOrder = "refundOrder";
    public static final String getRefundlList = "getRefundlList";
    public static final String sendOrder = "sendOrder";
    public static final String reciveOrder = "reciveOrder";
    public static final String editPassword = "editPassword";
    public static final String forgetPassWord = "forgetPassWord";
    public static final String checkPayWord = "checkPayWord";
    public static final String editUserInfo = "editUserInfo";
    public static final String payOrder = "payOrder";
    public static final String evaluateOrder = "evaluateOrder";
    public static final String getGoodsById = "getGoodsById";
    public static final String getInvitationList = "getInvitationList";
    public static final String getSponsorList = "getSponsorList";
    public static final String getCateList = "getCateList";
    public static final String getImageList = "getImageList";
    public static final String getBankList = "getBankList";
    public static final String getBillList = "getBillList";
    public static final String getScore = "getScore";
    public static final String saveAdvise = "saveAdvise";
    public static final String saveSupplier = "saveSupplier";
    //用户登录
    public static final String userLogin = "userLogin";
    //注册用户
    public static final String register = "register";
    public static final String tiXian = "tiXian";
    public static final String sendSms = "sendSms";
    public static final String getVersion = "getVersion";
    public static final String saveSponsor = "saveSponsor";

    /**
     * Both upload URLs are complete literals on different hosts. They are not passed through
     * NetClass.local, so the cmg.server property leaves them unchanged.
     */
    public static final String Base_File = "http://a.shop.example/mushroom/api/addimgs";
    public static final String upLoadImageUrl = "http://203.0.113.10/wisdom/api/addAlbums";

    /**
     * Every agreement page uses the same display path with a fixed id query parameter, and only
     * the id differs between these constants.
     */
    public static final String webUrl0 = "http://a.shop.example/mushroom/a/agreement/agreement/disPlayDetail?id=c1ffd9fe1f9142f4b3fceecabe4bcfed";//商业策划书
    public static final String webUrl1 = "http://a.shop.example/mushroom/a/agreement/agreement/disPlayDetail?id=3a68daca88b1464190c005a74b0806f9";//会员注册协议
    public static final String webUrl2 = "http://a.shop.example/mushroom/a/agreement/agreement/disPlayDetail?id=79fd99af8e39400f902417640021999c ";//代言人注册协议
    public static final String webUrl3 = "http://a.shop.example/mushroom/a/agreement/agreement/disPlayDetail?id=fa69ddbd08b649498ab793d5f4713e14";//用户协议
    public static final String webUrl4 = "http://a.shop.example/mushroom/a/agreement/agreement/disPlayDetail?id=c1ffd9fe1f9142f4b3fceecabe4bcfed ";//商业策划书
    public static final String webUrl5 = "http://a.shop.example/mushroom/a/agreement/agreement/disPlayDetail?id=65083e0c4dc84f828f6e1c26d982e444";//推广计划书
    //广告详情
    public static String You() {
        return "http://a.shop.example/#/ggdetails?ggdetailsuid=" + SPTool.getSessionValue(MoGuSP.uid) + "&ggdetailsid=";
    }
    //赞助详情
    public static String Wu() {
        // Same shape as You(): the uid is read on each call, and the caller appends an id after
        // the trailing "zanzhudetailsid=".
        return "http://a.shop.example/#/zanzhudetails?zzdetailsiduid=" + SPTool.getSessionValue(MoGuSP.uid) + "&zanzhudetailsid=";
    }
    /**
     * The trailing "shopdetailsid=" is left for the caller to fill with a goods id, and the uid
     * comes from the session at call time.
     */
    public static String MiaoShaShopDeatil() {// 获取商品详情
        return "http://a.shop.example/#/shopdetails?uid=" + SPTool.getSessionValue(MoGuSP.uid) + "&shopdetailsid=";
    }
    //邀请好友链接
    public static String YaoQingDeatil() {
        // Unlike the three builders above, nothing is meant to follow the uid, so the returned
        // link is complete as built.
        return "http://a.shop.example/#/yaoqing?yaoqinguid=" + SPTool.getSessionValue(MoGuSP.uid);
    }
}
