/*
 * Number-only edit text with visible digits, capped at six characters.
 */
package com.lx.cmg.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * 6位明文数字输入框(验证码)
 */
public class PayPsdInputViewMing extends AppCompatEditText {

    public PayPsdInputViewMing(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // This filter array replaces any maxLength given in the layout XML.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }
}
