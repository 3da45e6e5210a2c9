/*
 * Number-only edit text whose digits are masked as a password, limited to six characters.
 */
package com.lx.cmg.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * 6位数字支付密码输入框(密文)
 */
public class PayPsdInputView extends AppCompatEditText {

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // This filter array replaces any filters from XML, including a maxLength set there.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    /**
     * 清空已输入的密码
     */
    public void cleanPsd() {
        // The empty text also reaches text watchers, which see length 0.
        setText("");
    }
}
