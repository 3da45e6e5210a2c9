/*
 * Shows the qitadetail_activity layout; the event and data hooks that BaseActivity calls are left
 * empty.
 */
package com.lx.cmg.home2;

import android.os.Bundle;

import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;

public class QiTaDetailActivity extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.qitadetail_activity);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
}
