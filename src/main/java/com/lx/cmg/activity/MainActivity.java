package com.lx.cmg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.publicclass.ContextAndSP;

/**
 * 主界面: 首页、秒杀、分类、我的 四个标签
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mainTabs;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity);
        mainTabs = (RadioGroup) findViewById(R.id.mainTabs);
        mainTabs.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        showTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(intent);
    }

    /**
     * 支付成功等界面带pagerName="1"并设置isToHome回到首页
     */
    private void showTab(Intent intent) {
        if (ContextAndSP.isToHome || "1".equals(intent.getStringExtra("pagerName"))) {
            ContextAndSP.isToHome = false;
            ((RadioButton) mainTabs.getChildAt(0)).setChecked(true);
        } else if (mainTabs.getCheckedRadioButtonId() == -1) {
            ((RadioButton) mainTabs.getChildAt(0)).setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }
}
