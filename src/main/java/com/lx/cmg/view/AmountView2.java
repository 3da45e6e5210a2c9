package com.lx.cmg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 商品数量控件(自提点待收货列表只用到它的类型)
 */
public class AmountView2 extends LinearLayout {

    public AmountView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
