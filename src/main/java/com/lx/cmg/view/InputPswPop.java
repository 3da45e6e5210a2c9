/*
 * Focusable full-width popup that shows a title and an amount and collects a 6-digit payment
 * password. When the text reaches six characters, the popup closes itself and hands the plain text
 * and the input view to the listener. The listener can clear the view through cleanPsd if the
 * password is rejected. The close button only dismisses.
 */
package com.lx.cmg.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lx.cmg.R;

/**
 * 输入支付密码的弹窗: 输满6位即关闭并交给监听者
 */
public class InputPswPop extends PopupWindow {

    public interface OnSuccessListener {
        void onSuccesss(String psd, PayPsdInputView inputView);
    }

    public InputPswPop(Activity activity, String title, String money, final OnSuccessListener listener) {
        // The final true makes the popup focusable so the keyboard can type into it.
        super(View.inflate(activity, R.layout.pop_input_psw, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.pswTitle)).setText(title);
        ((TextView) view.findViewById(R.id.pswMoney)).setText("¥ " + money);
        final PayPsdInputView inputView = (PayPsdInputView) view.findViewById(R.id.inputView);
        view.findViewById(R.id.pswClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // PayPsdInputView caps input at six, so this fires once per full entry. Because
                // the popup is dismissed first, the callback runs with the popup already gone.
                if (s.length() == 6) {
                    dismiss();
                    // The listener is called without a null check, so it must not be null.
                    listener.onSuccesss(s.toString(), inputView);
                }
            }
        });
        // On older Android versions, a PopupWindow needs a background for outside touches to
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
    }
}
