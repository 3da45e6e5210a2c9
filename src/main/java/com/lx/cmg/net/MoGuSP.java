/*
 * Gathers the string keys, numeric codes and fixed values shared across the app, plus getNum,
 * which makes a four-digit random string. uid is the key that MoGuNetMethod's URL builders pass to
 * SPTool.getSessionValue.
 */
package com.lx.cmg.net;

import java.util.Random;

public class MoGuSP {
    public static final String ShareAppUrl = "https://www.pgyer.com/Jq1r";
    /**
     * A key's value need not match its field name: isFirstIndex holds "ISFIRSTINDEX", uid holds
     * "UID" and sStringW holds "sstringw". Matching stored data goes by the value, and String
     * comparison is case-sensitive.
     */
    public static final String isFirstIndex = "ISFIRSTINDEX";

    public static final String Name = "Name";//省

    public static final String CommunName = "CommunName";//小区名称

    /**
     * The seven haiTu keys differ only in their trailing digit, 1 to 7.
     */
    public static final String haiTu1 = "haiTu1";//地图路径
    public static final String haiTu2 = "haiTu2";//地图路径
    public static final String haiTu3 = "haiTu3";//地图路径
    public static final String haiTu4 = "haiTu4";//地图路径
    public static final String haiTu5 = "haiTu5";//地图路径
    public static final String haiTu6 = "haiTu6";//地图路径
    public static final String haiTu7 = "haiTu7";//地图路径


    public static final String communId = "communId";//小区ID
    public static final String mushnumber1 = "mushnumber1";
    public static final String orderoktv1 = "orderoktv1";
    public static final String orderoktv2 = "orderoktv2";
    public static final String orderoktv3 = "orderoktv3";
    public static final String score1 = "score1";


    public static final String status1 = "status1";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String SEARCH = "SEARCH";


    public static final String tuBean = "TUBEAN";


    public static final String isBindZFB = "ISBINDZFB";//是否绑定支付宝

    public static final String grideContribution = "grideContribution";//赠送积分

    public static final String payPaw = "payPaw";//支付密码

    public static final String loginUserPhone = "loginUserPhone";


    public static final int AmountView = 10000;
    public static final int pageCount = 10;

    public static final int PMS_LOCATION = 1003;//定位
    public static final int PMS_CAMERA = 1005;//相机
    /**
     * 0xa8 is 168 in decimal, which keeps it distinct from the other two codes, 1003 and 1005.
     */
    public static final int CODE_REFRESH = 0xa8;//刷新

    public static final String Beecloud_ID = "YOUR_BEECLOUD_ID";
    public static final String Beecloud_Secret = "YOUR_BEECLOUD_SECRET";

    /**
     * MoGuNetMethod reads the session uid under this exact text, so it must match the key the uid
     * is saved under.
     */
    public static final String uid = "UID";//用户的uid
    public static final String sendMoney = "sendMoney";//发送的费用
    public static final String userSendFee = "userSendFee";//用户推广量
    public static final String isLogin = "ISLOGIN";//判断是否登陆
    public static final String userPhone = "USERPHONE";//设置的电话号码
    /**
     * sStringW's value is all lower-case while sStringJ keeps its mixed case; the two are separate
     * keys.
     */
    public static final String sStringW = "sstringw";//经纬度
    public static final String sStringJ = "sStringJ";//经纬度
    public static final String sCity = "sCity";//城市


    public static final String contribution = "contribution";//贡献值

    public static final String rate = "rate";//积分兑换比例

    //第二界面数据
    public static final String secondMoney = "secondMoney";

    public static final String nextCommission = "nextCommission";//我的推广量

    public static final String linshiID = "linshiID";//临时ID

    public static final String id1 = "id1";

    //income
    public static final String leiji = "leiji";//收益

    public static final String task = "task";//推广任务

    public static final String commission = "commission";//消费量

    public static final String myMoney = "myMoney";//我的余额

    //积分记录
    public static final String pointsMoney = "pointsMoney";
    public static final String myName = "myName";//姓名
    public static final String num = "num";//借点数量
    public static final String provinceCityArea = "provinceCityArea";//省市区
    public static final String address = "address";//地址
    public static final String invitation = "invitation";
    public static final String dianName = "dianName";//详细地址
    public static final String gradeName = "gradeName";
    public static final String isPayPaw = "isPayPaw";//是否填写过支付密码

    public static final String temppointId = "temppointId";

    //账户记录
    public static final String account = "account";

    public static final String isPay = "isPay";

    //积分页面
    public static final String secondGrade = "secondGrade";
    /**
     * dub and score are separate keys even though both are marked as points, so one cannot stand
     * in for the other.
     */
    public static final String dub = "dub";     //积分
    public static final String score = "score";//积分
    public static final String money = "money";//金额
    public static final String userIcon = "userIcon";

    public static final String yaoqingrcode = "yaoqingrcode";

    public static final String title = "title";//标题

    public static final String isTitle = "isTitle";

    public static final String addContribution = "addContribution";

    public static final String pointId = "pointId";//发布积分行为的  uid

    public static final String realName = "realName";

    /**
     * Four passes each append one digit from nextInt(10), which ranges from 0 to 9. The result is
     * therefore always exactly four characters with leading zeros kept: draws of 0, 4, 7 and 2
     * give "0472". That allows 10,000 values, and returning a String rather than an int is what
     * preserves the leading zero.
     */
    public static String getNum() {
        StringBuilder valueCode = new StringBuilder();
        int len = 4;
        // A fresh Random is created on every call.
        Random random = new Random();
        for (int i = 0; i < len; i++) {
            int t = random.nextInt(10); //[0,10)
            valueCode.append(t);
        }
        return valueCode.toString();
    }
}
