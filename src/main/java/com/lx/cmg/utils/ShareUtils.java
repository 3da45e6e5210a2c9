/*
 * Opens the system share sheet with plain text built from a title, a description and a link.
 */
package com.lx.cmg.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享链接: 用系统分享面板发出标题、描述和链接
 */
public class ShareUtils {

    private final Activity activity;

    public ShareUtils(Activity activity) {
        this.activity = activity;
    }

    public void share(String url, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The description and link are joined by one space. The title serves as both the subject
        // and the chooser heading.
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
