// Stand-in for the BeeCloud payment SDK (billing): keeps the app id and secret; no payment service behind it.
package cn.beecloud;

public final class BeeCloud {

    static String appId;
    static String appSecret;

    private BeeCloud() {
    }

    public static void setAppIdAndSecret(String id, String secret) {
        appId = id;
        appSecret = secret;
    }
}
