/*
 * Builds a short Toast for the given context, showing an empty text instead of null.
 */
package com.lx.cmg.base;

import android.content.Context;
import android.widget.Toast;

public class ToastFactory {

    public static Toast getToast(Context context, String text) {
        return Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT);
    }
}
