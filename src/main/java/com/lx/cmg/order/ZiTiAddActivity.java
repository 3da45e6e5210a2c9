/*
 * Shows a pickup point's summary screen. The header shows the point name, the accumulated amount,
 * the commission rate and a promotion hint, each read from session values with a fallback when
 * empty. Two links open the income detail and invitation screens. Below the header, a TabLayout is
 * bound to a ViewPager whose adapter serves five fixed fragments from pageInfos, in array order.
 * onDestroy clears the pager and drops the array, so neither can be used after it.
 */
package com.lx.cmg.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.zitidian.MoneyInOutActivity;
import com.lx.cmg.zitidian.ZiTiFragment1;
import com.lx.cmg.zitidian.ZiTiFragment2;
import com.lx.cmg.zitidian.ZiTiFragment3;
import com.lx.cmg.zitidian.ZiTiFragment4;
import com.lx.cmg.zitidian.ZiTiFragment5;

public class ZiTiAddActivity extends BaseActivity {

    TabLayout tabLayout;
    public ViewPager viewPager;
    private TextView tv1,tv2,tv3;
    private String zitiName;
    private String zitiComm;
    private String zitiXia;
    private String zitiYu;
    private TextView tuiJianTV;
    private String dianName;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.zitiadd_activity);

        zitiName = getIntent().getStringExtra("zitiName");
        zitiComm = getIntent().getStringExtra("zitiComm");
        zitiXia = getIntent().getStringExtra("zitiXia");
        zitiYu = getIntent().getStringExtra("zitiYu");
        // dianName has to be read before init(), which uses it for the title.
        dianName = SPTool.getSessionValue("dianName");

        init();
    }


    private void init() {
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);

        finishBack.setVisibility(View.VISIBLE);

        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // TextUtils.isEmpty treats both null and "" as missing, so an unset session value falls
        // back to the fixed title.
        if (!TextUtils.isEmpty(dianName)){
            titleName.setText(dianName);
        }else {
            titleName.setText("我的自提点");
        }

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);


        // Session values are shown as stored text with no parsing; only an empty value gets
        // replaced by "0.00".
        String leiji = SPTool.getSessionValue("pointsMoney");

        if (!TextUtils.isEmpty(leiji)){
            tv1.setText(leiji);
        }else{
            tv1.setText("0.00");
        }

        String commission = SPTool.getSessionValue("commission");
        if (!TextUtils.isEmpty(commission)){
            tv2.setText("当前佣金比例 "+commission+"%");
        }else{
            tv2.setText("当前佣金比例 0%");
        }

        // The hint needs both task and nextCommission. For example, task "5" and nextCommission
        // "8" give 还需推广5涨至8%. If either is empty, INVISIBLE hides the text but keeps its space in
        // the layout.
        if ( !TextUtils.isEmpty(SPTool.getSessionValue("task"))  && !TextUtils.isEmpty(SPTool.getSessionValue("nextCommission"))){
            tv3.setText("还需推广"+SPTool.getSessionValue("task")+"涨至"+SPTool.getSessionValue("nextCommission")+"%");
        }else {
            tv3.setVisibility(View.INVISIBLE);
        }



        // The title bar's text view is repurposed here as a styled link to the income detail
        // screen.
        tuiJianTV = (TextView) findViewById(R.id.tuiJianTV);
        tuiJianTV.setVisibility(View.VISIBLE);
        tuiJianTV.setTextSize(14);
        tuiJianTV.setText("收入明细");
        tuiJianTV.setTextColor(getResources().getColor(R.color.mainColor));
        tuiJianTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ZiTiAddActivity.this,MoneyInOutActivity.class));
            }
        });

        findViewById(R.id.tv1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ///跳到邀请码
        findViewById(R.id.tv5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ZiTiAddActivity.this, GoToYaoQingActivity.class));
            }
        });

        // The tabs are built from the adapter's getPageTitle, giving one tab per pageInfos entry,
        // in the same order.
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new MainAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Each entry pairs a tab title with a fragment instance, created once along with the activity.
     * The array index is both the tab position and the pager position.
     */
    PageInfo[] pageInfos = {
            new PageInfo("待送货", new ZiTiFragment1()),
            new PageInfo("待取货", new ZiTiFragment2()),
            new PageInfo("已完成", new ZiTiFragment3()),
            new PageInfo("待收货", new ZiTiFragment4()),
            new PageInfo("退款售后", new ZiTiFragment5())
    };


    /**
     * getItem, getCount and getPageTitle all index the same array, so adding or reordering pages
     * only means editing pageInfos.
     */
    class MainAdapter extends FragmentPagerAdapter {

        public MainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pageInfos[position].fragment;
        }

        @Override
        public int getCount() {
            return pageInfos.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return pageInfos[position].title;
        }
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pager's views are removed before both references are nulled. Any code that touches
        // viewPager or pageInfos after destruction would hit null.
        viewPager.removeAllViews();
        viewPager = null;
        pageInfos = null;
    }

}
