/*
 * Holds the service base URL and numbered agreement-page URLs. BASE_URL is computed by local()
 * once, during class initialization, so the cmg.server property must be set before NetClass is
 * first used; setting it later does not change BASE_URL.
 */
package com.lx.cmg.net;

public class NetClass {

    public static final boolean isDeg = false;

    public static final String BASE_URL = local("http://a.shop.example/mushroom/api/service");
    /**
     * Base_WebUrl is a compile-time constant, so each urlType value is one too and is inlined into
     * the classes that read it. Changing the prefix therefore requires recompiling those classes.
     */
    public static final String Base_WebUrl = "稍等";
    //地址
    public static final String urlType1 = Base_WebUrl +"/display/agreement?id=1";//示例
    public static final String urlType2 = Base_WebUrl +"/display/agreement?id=2";//惊喜返现
    public static final String urlType3 = Base_WebUrl +"/display/agreement?id=3";//增值服务
    public static final String urlType4 = Base_WebUrl +"/display/agreement?id=4";//商圈优惠
    public static final String urlType5 = Base_WebUrl +"/display/agreement?id=5";//代理服务
    public static final String urlType6 = Base_WebUrl +"/display/agreement?id=6";//优质产品
    public static final String urlType7 = Base_WebUrl +"/display/agreement?id=7";//爆款商品
    public static final String urlType8 = Base_WebUrl +"/display/agreement?id=8";//礼型套盒
    public static final String urlType9 = Base_WebUrl +"/display/agreement?id=9";
    public static final String urlType10 = Base_WebUrl +"/display/agreement?id=10";//投资风险提示

    //注册协议
    public static final String urlType11 = Base_WebUrl +"/display/agreement?id=11";//注册协议
    //金融框架协议
    public static final String urlType12 = Base_WebUrl +"/display/agreement?id=12";//借款人
    public static final String urlType13 = Base_WebUrl +"/display/agreement?id=13";//出借人

    //金融平台服务协议
    public static final String urlType14 = Base_WebUrl +"/display/agreement?id=14";//借款人
    public static final String urlType15 = Base_WebUrl +"/display/agreement?id=15";//出借人

    //关于
    public static final String urlType16 = Base_WebUrl +"/display/agreement?id=16";
    public static final String urlType17 = Base_WebUrl +"/display/agreement?id=17";//风险提示

    /**
     * Not routed through local(), so the cmg.server override leaves it as it is.
     */
    public static final String Base_File = "http://203.0.113.20/plastic/api/uploadFile";

    /**
     * 系统属性cmg.server(如 http://127.0.0.1:8080)设置时, 把地址的协议和主机换成它, 路径不变
     */
    public static String local(String url) {
        String server = System.getProperty("cmg.server");
        return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }
}
