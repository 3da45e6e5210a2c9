// Stand-in for the iwgang CountdownView library: shows the time left (days, hours, minutes, seconds) and
// reports intervals and the end to its listeners.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A TextView whose text this stub sets, unlike the library's CountdownView, a plain View that
 * draws the time itself from its layout attributes.
 */
public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public interface OnCountdownIntervalListener {
        void onInterval(CountdownView cv, long remainTime);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener endListener;
    private OnCountdownIntervalListener intervalListener;
    private long interval;
    private long lastInterval;
    private long endAt;
    private long remain;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remain = Math.max(0, endAt - SystemClock.elapsedRealtime());
            show(remain);
            if (intervalListener != null && interval > 0 && lastInterval - remain >= interval) {
                lastInterval = remain;
                intervalListener.onInterval(CountdownView.this, remain);
            }
            if (remain == 0) {
                if (endListener != null) {
                    endListener.onEnd(CountdownView.this);
                }
            } else {
                handler.postDelayed(this, Math.min(1000, remain));
            }
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show(0);
    }

    /**
     * Counts down this many milliseconds. Nothing to count (0 or less) is ignored: a count that is
     * running goes on to its end (callers stop it and show zero themselves).
     */
    public void start(long millisecond) {
        if (millisecond <= 0) {
            return;
        }
        stop();
        endAt = SystemClock.elapsedRealtime() + millisecond;
        remain = millisecond;
        lastInterval = millisecond;
        show(remain);
        handler.postDelayed(tick, Math.min(1000, millisecond));
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public void allShowZero() {
        remain = 0;
        show(0);
    }

    public long getRemainTime() {
        return remain;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener listener) {
        this.interval = interval;
        intervalListener = listener;
    }

    private void show(long ms) {
        long s = (ms + 999) / 1000;
        long days = s / 86400;
        String hms = String.format(Locale.ROOT, "%02d:%02d:%02d", s % 86400 / 3600, s % 3600 / 60, s % 60);
        setText(days > 0 ? days + "天" + hms : hms);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
