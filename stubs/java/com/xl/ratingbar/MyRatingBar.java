// Stand-in for the xl ratingbar library: a star rating bar and the listener type of its rating changes.
package com.xl.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class MyRatingBar extends RatingBar {

    public interface OnRatingChangeListener {
        void onRatingChange(MyRatingBar bar, float RatingCount);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
