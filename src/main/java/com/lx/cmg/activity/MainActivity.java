/*
 * Keeps a ViewPager of four fragments and a RadioGroup of tabs in step: swiping checks the
 * matching button, and checking a button moves the pager. A tab's index is its child position, so
 * the group's children must be the four buttons in the same order as fragments. showTab runs on
 * launch and again for each new intent.
 */
package com.lx.cmg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.fragment.Home1Fragment;
import com.lx.cmg.fragment.Home2Fragment;
import com.lx.cmg.fragment.Home3Fragment;
import com.lx.cmg.fragment.Home4Fragment;
import com.lx.cmg.publicclass.ContextAndSP;

/**
 * 主界面: 首页、秒杀、分类、我的 四个标签; ViewPager切换时设置各页的setUserVisibleHint
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mainTabs;
    private ViewPager mainPager;
    private final Fragment[] fragments = {new Home1Fragment(), new Home2Fragment(), new Home3Fragment(), new Home4Fragment()};

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity);
        mainTabs = (RadioGroup) findViewById(R.id.mainTabs);
        mainPager = (ViewPager) findViewById(R.id.mainPager);
        // With the limit at the page count, all four fragments stay alive once created instead of
        // being rebuilt on tab switches.
        mainPager.setOffscreenPageLimit(fragments.length);
        mainPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        mainPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Checking the button fires onCheckedChanged, which sets the page already shown, so
            // the round trip ends there.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) mainTabs.getChildAt(position)).setChecked(true);
            }
        });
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
        // The flag or the extra forces tab 0, and the flag is cleared so it acts once; otherwise
        // tab 0 is checked only when no tab is, as on first launch.
        if (ContextAndSP.isToHome || "1".equals(intent.getStringExtra("pagerName"))) {
            ContextAndSP.isToHome = false;
            ((RadioButton) mainTabs.getChildAt(0)).setChecked(true);
        } else if (mainTabs.getCheckedRadioButtonId() == -1) {
            ((RadioButton) mainTabs.getChildAt(0)).setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Turns the checked id into its index in the group; false switches pages without the slide
        // animation.
        mainPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)), false);
    }
}
