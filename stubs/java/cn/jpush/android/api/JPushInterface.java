// Plain stand-in for the JPush push service: this host has no push service, so the device is never
// registered and its registration id is empty.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static String getRegistrationID(Context context) {
        return "";
    }
}
