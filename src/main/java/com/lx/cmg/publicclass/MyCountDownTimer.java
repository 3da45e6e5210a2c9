/*
 * Drives a resend-code button: each tick shows the remaining seconds and blocks clicks, and
 * finishing restores the text and allows clicks again.
 */
package com.lx.cmg.publicclass;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时, 计时中不可点击
 */
public class MyCountDownTimer extends CountDownTimer {

    private final TextView textView;

    public MyCountDownTimer(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Set on every tick, so the button stays blocked for the whole countdown.
        textView.setClickable(false);
        // Integer division floors the value. Example: 59999 ms shows 59, and the last ticks under
        // 1000 ms show 0.
        textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取验证码");
        // Clicks are enabled only here, after the countdown ends.
        textView.setClickable(true);
    }
}
