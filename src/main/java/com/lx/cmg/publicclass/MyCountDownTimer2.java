/*
 * Drives the pick button in the popup: it shows whole seconds left and blocks clicks until the
 * countdown ends, then shows the pick text and allows clicks.
 */
package com.lx.cmg.publicclass;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 采蘑菇弹窗按钮的倒计时: 计时中显示剩余秒数且不可点击, 结束后可以采摘
 */
public class MyCountDownTimer2 extends CountDownTimer {

    private final TextView textView;

    public MyCountDownTimer2(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Repeated on each tick, so clicks stay blocked for the whole countdown.
        textView.setClickable(false);
        // Example: 4500 ms left gives 4500 / 1000 = 4 seconds shown.
        textView.setText(millisUntilFinished / 1000 + "秒后开始采摘");
    }

    @Override
    public void onFinish() {
        // Text and clickability change together, so the button is live only once picking can
        // start.
        textView.setText("立即采摘");
        textView.setClickable(true);
    }
}
