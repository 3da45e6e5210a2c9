// Stand-in for the SnapUpCountDownTimerView library: a flash-sale timer that counts hours, minutes and
// seconds down to zero once a second.
package com.aesion.snapupdowntimerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * The time shows as one HH:MM:SS text, unlike the library's view, which lays out a separate text
 * for each digit.
 */
public class SnapUpCountDownTimerView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (seconds > 0) {
                seconds--;
                show();
                handler.postDelayed(this, 1000);
            }
        }
    };

    public SnapUpCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show();
    }

    public void setTime(int hour, int min, int sec) {
        seconds = hour * 3600L + min * 60L + sec;
        show();
    }

    public void start() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    private void show() {
        setText(String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
