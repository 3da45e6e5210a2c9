/*
 * Quantity picker built from the view_amount layout, with minus, a text field and plus. Each
 * button tap reads the current text, steps it within 1 and goods_storage, and writes it back. The
 * listener is notified only if the value actually moved. setGoodsNubber and setGoods_storage
 * change state without notifying anyone.
 */
package com.lx.cmg.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.cmg.R;

/**
 * 数量选择: "- 数量 +", 范围1到库存; 点击加减时回调, 代码设置数量时不回调
 */
public class AmountView2 extends LinearLayout implements View.OnClickListener {

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }

    /**
     * Upper bound for plus taps. It defaults to 1, so plus does nothing until a stock is set.
     */
    private int goods_storage = 1;
    private final TextView etAmount;
    private OnAmountChangeListener mListener;

    public AmountView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);
        etAmount = (TextView) findViewById(R.id.etAmount);
        findViewById(R.id.btnDecrease).setOnClickListener(this);
        findViewById(R.id.btnIncrease).setOnClickListener(this);
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    public void setGoodsNubber(String number) {
        etAmount.setText(number);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // 数量以输入框中的文字为准(界面可直接改写它)
        String text = etAmount.getText().toString().trim();
        // isDigitsOnly returns true for "", hence the extra empty check; any non-digit text counts
        // as 1.
        int amount = TextUtils.isDigitsOnly(text) && !text.isEmpty() ? Integer.parseInt(text) : 1;
        // At 1, minus stays at 1. With stock 3 and text "5", plus gives min(3, 6) = 3, which
        // differs from 5 and so is written back.
        int changed = v.getId() == R.id.btnDecrease ? Math.max(1, amount - 1) : Math.min(goods_storage, amount + 1);
        if (changed == amount) {
            return;
        }
        etAmount.setText(String.valueOf(changed));
        if (mListener != null) {
            mListener.onAmountChange(this, changed);
        }
    }
}
