/*
 * Shows a ranking screen with a fixed title and a back arrow that closes the activity; initEvent
 * and initData do nothing.
 */
package com.lx.cmg.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;

public class PaiHangBangActivity extends BaseActivity{
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.paihangbang_activity);
        init();
    }

    private void init() {
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);

        // The back arrow is made visible explicitly and simply finishes this activity, returning
        // to whatever screen started it.
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("XXX的排行榜");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

}
