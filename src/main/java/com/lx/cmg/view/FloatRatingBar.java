/*
 * Read-only star bar: indicator mode ignores touches, and a 0.1 step lets ratings such as 4.3 show
 * a partly filled star.
 */
package com.lx.cmg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 可显示小数评分的星级条
 */
public class FloatRatingBar extends RatingBar {

    public FloatRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIsIndicator(true);
        setStepSize(0.1f);
    }

    public void setRate(float rate) {
        setRating(rate);
    }
}
