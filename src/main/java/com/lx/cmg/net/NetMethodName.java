/*
 * Lists request-method name constants, grouped by the feature comments above them, and spells each
 * value exactly like its field name. The class declares only constants. Four names also exist in
 * MoGuNetMethod with identical text: userLogin, cancelOrder, refundOrder and getBillList. For
 * these four, either class's constant yields the same string; no other name is shared between the
 * two classes.
 */
package com.lx.cmg.net;

/**
 * Every member is a static final String, so its value is inlined at compile time into the classes
 * that read it; a changed value reaches those classes only after they are recompiled.
 */
public class NetMethodName {
    /**
     * 用户登录
     */
    public static final String phoneRegister = "phoneRegister";
    /**
     * The values in this login group mix casing styles (outlogin, uidphoneVerification) exactly as
     * written. String comparison is case-sensitive, so these spellings must be kept.
     */
    public static final String threeLogin = "threeLogin";
    public static final String doctorLogin = "doctorLogin";
    public static final String userRegister = "userRegister";
    public static final String uidphoneVerification = "uidphoneVerification";
    public static final String realnameAuthentication = "realnameAuthentication";
    public static final String updatePassword = "updatePassword";
    public static final String updatePhone = "updatePhone";
    public static final String outlogin = "outlogin";

    /**
     * userLogin sits apart from the login group above but carries the same text as
     * MoGuNetMethod.userLogin.
     */
    public static final String userLogin = "userLogin";
    /**
     * 用户注册
     */
    public static final String getValidateCode = "getValidateCode";
    /**
     * 首页
     */
    public static final String getProList = "getProList";
    /**分类模块**/
    //获取一级分类数据
    public static final String getfirstclassification="getfirstclassification";
    //获取二级分类数据
    public static final String getsecondclassification="getsecondclassification";
    //点击服务模块接口
    public static final String serviceList="serviceList";
  /**个人信息模块**/
    //个人信息接口
    public static final String userInfo="userInfo";
    //我的服务列表
    public static final String myOrderList="myOrderList";
    //我的服务详情
    public static final String myOrderDetail="myOrderDetail";
    //取消原因列表
    public static final String getcancelreason="getcancelreason";
    //取消订单
    public static final String cancelOrder="cancelOrder";
    public static final String refundOrder="refundOrder";
    //微社区模块
    //子女资料提交以及更改数据接口wiki
    public static final String submitSurgeryTime="submitSurgeryTime";
    //主页列表信息
    public static final String homePage="homePage";
    //子女收藏的日记接口wiki
    public static final String lookDiary="lookDiary";
    //子女精选日记接口wiki
    public static final String selectedDiary="selectedDiary";
    //日记详情评论接口wiki
    public static final String allComments="allComments";
    //子女发表评论接口wiki
    public static final String publishedComments="publishedComments";
    //子女点赞接口wiki
    public static final String clickPraise="clickPraise";
    //儿女收藏接口wiki
    public static final String collection="collection";
    //发表新日记接口wiki
    public static final String newDiary="newDiary";
    //我的日记列表接口wiki
    public static final String myDiarys="myDiarys";
    //查看儿女资料接口wiki
    public static final String lookChildDiary="lookChildDiary";
    //医生端模块
    //请求提现资料接口
    public static final String submitzzrz="submitzzrz";
    public static final String submitAppeal="submitAppeal";
    //积分提现接口
    public static final String withDrawal="withDrawal";
    //发布日记
    public static final String releaseDiary="releaseDiary";
    //添加收藏商品接口
    public static final String addFocus="addFocus";
    /**积分模块**/
    //积分明细接口
    public static final String billDetail="billDetail";
    //赠送积分接口
    public static final String payByBalance="payByBalance";
    //积分记录(收益)
    public static final String getBillList="getBillList";
//个人信息模块
//获取消息提醒
    public static final String getNotice="getNotice";
    //更新用户年龄
    public static final String updateAge="updateAge";
    //更新用户性别
    public static final String updateSex="updateSex";
    //更新昵称
    public static final String updateNickName="updateNickName";
    //更新用户地址
    public static final String updateAddress="updateAddress";
    //关于
    public static final String aboutGuide="aboutGuide";
    //更新头像
    public static final String updateIcon="updateIcon";
    //常见问题列表
    public static final String gethelplist="gethelplist";
    //邀请好友
    public static final String inviteFriends="inviteFriends";
    //设置支付密码
    public static final String setPayPwd="setPayPwd";
    //购物车列表
    public static final String myGoodscar="myGoodscar";
    //商品详情加入购物车
    public static final String addGoodscar="addGoodscar";
    //日记时间
    public static final String getDiaryTime="getDiaryTime";
    //商品详情
    public static final String proDetail="proDetail";
    //商品日记
    public static final String prodetailDiary="prodetailDiary";
    //商品 相关推荐
    public static final String prodetailrecommend="prodetailrecommend";
    //服务订单
    public static final String submitOrder="submitOrder";
    //获取版本号更新
    public static final String checkUpdate="checkUpdate";
    //各等级推广列表
    public static final String recommendPro="recommendPro";
    // 推广 赚钱列表明细
    public static final String recommendDetail="recommendDetail";
    // 二级用户数量
    public static final String recommendManNumber="recommendManNumber";
    /**
     * myRecommend, myShare and getConsult have no note of their own, and their values are the
     * field names verbatim.
     */
    public static final String myRecommend="myRecommend";
    public static final String myShare="myShare";
    public static final String getConsult="getConsult";

    // 忘记密码
    public static final String forgetPwd="forgetPwd";
    // 消费列表分享
    public static final String shareDetail="shareDetail";
    // 分享赚钱用户数量
    public static final String  shareManNumber="shareManNumber";
    // 我的收藏商品列表
    public static final String  myCollectionsGoods="myCollectionsGoods";
    // 我的收藏日记列表
    public static final String  myCollectionsDiary="myCollectionsDiary";

    // 待评价申述生成申请
    public static final String  noDiaryOrder="noDiaryOrder";
    // 提交评论
    public static final String  exceptional="exceptional";
    // 反馈提交
    public static final String  looklook="looklook";
    // 客服
    public static final String  contactUs="contactUs";
}
