/*
 * Callback reporting a chosen entry by its title and sub-title.
 */
package com.lx.cmg.view;

/**
 * 选中一项时回调: 标题和小标题
 */
public interface OnSelectedListener {
    void onSelected(String title, String smallTitle);
}
