/*
 * Phone number format check.
 */
package com.lx.cmg.publicclass;

public class StringUtil {

    /**
     * 大陆手机号码: 1开头的11位数字
     */
    public static boolean isMobileNO(String mobiles) {
        // Eleven digits are needed: 1, then 3–9, then nine more, so "13912345678" passes and
        // "12912345678" fails; null returns false instead of throwing.
        return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
    }
}
