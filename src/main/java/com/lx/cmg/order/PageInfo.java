/*
 * Pairs a tab title with its fragment. Both fields are final and set by the constructor.
 */
package com.lx.cmg.order;

import android.support.v4.app.Fragment;

/**
 * ViewPager的一页: 标签标题和页面
 */
public class PageInfo {

    public final String title;
    public final Fragment fragment;

    public PageInfo(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }
}
