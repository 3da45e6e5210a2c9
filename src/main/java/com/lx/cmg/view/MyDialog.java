/*
 * Dialog whose content is the supplied view, created with the given theme style.
 */
package com.lx.cmg.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 以传入的View为内容的对话框; 宽高为0时自适应内容
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            // Any width or height of 0 or below becomes WRAP_CONTENT. For example, (600, 0) gives
            // a dialog 600 px wide and as tall as its content.
            window.setLayout(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
