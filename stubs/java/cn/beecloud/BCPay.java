// Stand-in for the BeeCloud payment SDK (billing): every payment request answers unpaid (FAIL), on a
// worker thread as the SDK does; only test code may set paid (the package-private field below).
package cn.beecloud;

import android.content.Context;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

public final class BCPay {

    /** Set by test code alone; the app never pays through this stand-in. */
    static boolean paid = false;

    private static BCPay instance;

    private BCPay() {
    }

    public static synchronized BCPay getInstance(Context context) {
        if (instance == null) {
            instance = new BCPay();
        }
        return instance;
    }

    /** null = ready; the stand-in keeps no WeChat registration. */
    public static String initWechatPay(Context context, String wechatAppId) {
        return null;
    }

    /** No WeChat app is on the device. */
    public static boolean isWXAppInstalledAndSupported() {
        return false;
    }

    public static boolean isWXPaySupported() {
        return false;
    }

    public void reqPaymentAsync(final PayParams params, final BCCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.done(new BCPayResult(BCPayResult.RESULT_SUCCESS, 0, "", ""));
                } else {
                    callback.done(new BCPayResult(BCPayResult.RESULT_FAIL, -1, "CHANNEL_UNAVAILABLE",
                            params.channelType + " 支付服务不可用, 订单" + params.billNum + "未支付"));
                }
            }
        }).start();
    }

    /** One bill: channel, title, total in fen and the bill number. */
    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billTitle;
        public Integer billTotalFee;
        public String billNum;
    }
}
