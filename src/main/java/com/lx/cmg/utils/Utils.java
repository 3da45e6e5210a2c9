/*
 * Turns an AMap location fix into one readable line of text.
 */
package com.lx.cmg.utils;

import com.amap.api.location.AMapLocation;

public class Utils {

    /**
     * 定位结果转成文字
     */
    public static String getLocationStr(AMapLocation location) {
        // A non-zero error code means the fix failed. The coordinates are then omitted, and the
        // code with its message is shown instead.
        if (location.getErrorCode() != 0) {
            return "定位失败: " + location.getErrorCode() + " " + location.getErrorInfo();
        }
        return "经度: " + location.getLongitude() + " 纬度: " + location.getLatitude() + " 地址: " + location.getAddress();
    }
}
