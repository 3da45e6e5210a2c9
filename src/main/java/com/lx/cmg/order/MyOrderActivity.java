/*
 * Shows the user's orders as six tabs backed by a ViewPager. Each tab title and its fragment come
 * from the pageInfos array, so array order sets both tab order and page position. TabLayout builds
 * its tabs from the adapter's page titles.
 */
package com.lx.cmg.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;

/**
 * 我的订单: 全部、待付款、待发货、待取/收货、待评价、退款售后六个标签页
 */
public class MyOrderActivity extends BaseActivity {

    /**
     * The fragments are created once with the activity and returned by getItem by index. Adding or
     * removing an entry changes the tab count with no other change needed.
     */
    PageInfo[] pageInfos = {
            new PageInfo("全部", new OrderFragment1()),
            new PageInfo("待付款", new OrderFragment2()),
            new PageInfo("待发货", new OrderFragment3()),
            new PageInfo("待取/收货", new OrderFragment4()),
            new PageInfo("待评价", new OrderFragment5()),
            new PageInfo("退款售后", new OrderFragment6())
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.myorder_activity);
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.titleName)).setText("我的订单");
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // FragmentPagerAdapter keeps visited pages in the fragment manager instead of destroying
        // them, so each order list keeps its state when swiping.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position comes from the pager and is always within 0 to getCount() - 1.
                return pageInfos[position].fragment;
            }

            @Override
            public int getCount() {
                return pageInfos.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageInfos[position].title;
            }
        });
        // Must run after setAdapter, because tabs are built from the adapter's current page
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }
}
