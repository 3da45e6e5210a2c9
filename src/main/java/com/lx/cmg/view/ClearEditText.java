/*
 * Edit text with a clear icon at its right end. A grey 16dp circle is built in code and shown only
 * while there is text. A watcher keeps the icon in step with edits, and tapping the icon empties
 * the field.
 */
package com.lx.cmg.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框: 有文字时右侧显示清除图标, 点一下清空
 */
public class ClearEditText extends AppCompatEditText {

    private final Drawable clear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFBDBDBD);
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        // setCompoundDrawables uses the drawable's own bounds, so the icon would not show without
        // them.
        circle.setBounds(0, 0, size, size);
        clear = circle;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showClear(s.length() > 0);
            }
        });
        // Covers text set from XML before the watcher could see any change.
        showClear(getText() != null && getText().length() > 0);
    }

    private void showClear(boolean show) {
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(d[0], d[1], show ? clear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit zone is the rightmost strip: with width 300, right padding 20 and a 48 px icon
        // (16dp at density 3), only x > 232 clears.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clear.getBounds().width()) {
            // Emptying the text fires the watcher, which hides the icon. Returning true keeps the
            // editor from handling this release.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
