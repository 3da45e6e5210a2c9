/*
 * Static fields shared across the whole process; they return to these initial values when the
 * process restarts.
 */
package com.lx.cmg.publicclass;

public class ContextAndSP {
    //分享的描述
    public static String shareName = "采蘑菇, 好东西一起分享";
    //支付成功后回到首页
    public static boolean isToHome = false;
}
