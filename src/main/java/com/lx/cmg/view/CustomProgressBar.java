/*
 * Horizontal pill-shaped bar: a full-width track in buttonDisabled with a colorAccent fill drawn
 * over it, sized by curProgress / maxProgress. Each setter calls invalidate so the next draw uses
 * the new value.
 */
package com.lx.cmg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lx.cmg.R;

/**
 * 贡献值进度条: 当前值/最大值
 */
public class CustomProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every onDraw so drawing allocates nothing.
     */
    private final RectF rect = new RectF();
    private int maxProgress = 100;
    private int curProgress;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setCurProgress(int curProgress) {
        this.curProgress = curProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height turns both ends into semicircles.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(ContextCompat.getColor(getContext(), R.color.buttonDisabled));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The fill fraction is clamped to 0..1, and a maxProgress of 0 or less gives an empty bar.
        // For example, 30 of 120 on a 400 px bar fills 100 px.
        float part = maxProgress <= 0 ? 0 : Math.min(1f, Math.max(0f, (float) curProgress / maxProgress));
        rect.right = getWidth() * part;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
