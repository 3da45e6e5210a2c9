/*
 * Keeps a history of keyword searches and opens SearchResultActivity with the chosen keyword in
 * the "guanJianZi" extra. The history is one comma-joined string kept under "SEARCH" through
 * SharedPreferencesUtil. The search button and the Enter key append to it before launching, while
 * a tap on a history chip launches without appending. At start and after a return for request code
 * 100, the string is read again, duplicates are dropped, and the chips in the flow layout are
 * rebuilt.
 */
package com.lx.cmg.home3;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.view.ClearEditText;
import com.lx.cmg.view.FlowLiner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchActivity extends BaseActivity {

    private static final String TAG = "SearchActivity";
    private FlowLiner flowlinear;
    /**
     * In-memory copy of the stored comma-joined history; each append is saved back at once.
     */
    private String oldSearchStr = "";
    private List<String> flowData = new ArrayList<>();
    private ImageView delImage;
    private ClearEditText edText;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.search_activity);
        flowlinear = findViewById(R.id.flowlinear);
        delImage = findViewById(R.id.delImage);
        oldSearchStr = (String) SharedPreferencesUtil.getData(this, "SEARCH", "");
        if (!TextUtils.isEmpty(oldSearchStr)) {
            delImage.setVisibility(View.VISIBLE);
            // Storage keeps duplicates, and the HashSet drops them only here, so chip order
            // follows the set and not the order of searches. For example "shoe,cap,shoe" gives two
            // chips, shoe and cap. A keyword that contains a comma becomes several chips.
            String[] oldArray = oldSearchStr.split(",");
            List strs = Arrays.asList(oldArray);
            Set set = new HashSet(strs);
            flowData = Arrays.asList((String[]) set.toArray(new String[0]));
            setUpFlowLinear();
        }
        findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        edText = findViewById(R.id.edText);
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(edText.getText().toString().trim())) {
                    ToastFactory.getToast(view.getContext(), "关键字不能为空").show();
                    return;
                }
                String edStr = edText.getText().toString().trim();
                // The first entry is stored on its own so the string never starts with a comma.
                if (TextUtils.isEmpty(oldSearchStr)) {
                    oldSearchStr = edStr;
                } else {
                    oldSearchStr = oldSearchStr + "," + edStr;
                }
                SharedPreferencesUtil.saveData(SearchActivity.this, "SEARCH", oldSearchStr);
                Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                intent.putExtra("guanJianZi", edStr);
                startActivityForResult(intent, 100);
            }
        });
        delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both the stored and the in-memory history and removes every chip.
                SharedPreferencesUtil.saveData(SearchActivity.this, "SEARCH", "");
                oldSearchStr = "";
                flowData = new ArrayList<>();
                flowlinear.removeAllViews();
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the Enter ACTION_DOWN is handled, so one key press starts one search. Returning
        // true consumes that press even when the field is empty.
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            String edStr = edText.getText().toString().trim();
            if (TextUtils.isEmpty(edStr)) {
                showToast("请输入关键词");
            } else {
                if (TextUtils.isEmpty(oldSearchStr)) {
                    oldSearchStr = edStr;
                } else {
                    oldSearchStr = oldSearchStr + "," + edStr;
                }
                SharedPreferencesUtil.saveData(this, "SEARCH", oldSearchStr);
                Intent intent = new Intent(this, SearchResultActivity.class);
                intent.putExtra("guanJianZi", edStr);
                startActivityForResult(intent, 100);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void setUpFlowLinear() {
        // Old chips are removed first because the whole list is rebuilt from flowData on each
        // call.
        flowlinear.removeAllViews();
        //往流式布局中添加搜索记录标签
        for (int i = 0; i < flowData.size(); i++) {
            TextView radioButton = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, ViewUtil.dp2px(this, 10), ViewUtil.dp2px(this, 10));
            radioButton.setLayoutParams(layoutParams);
            // A final copy lets each chip's listener launch its own keyword.
            final String keyword = flowData.get(i);
            radioButton.setText(keyword);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTextSize(13);
            radioButton
                .setPadding(ViewUtil.dp2px(this, 14), ViewUtil.dp2px(this, 8), ViewUtil.dp2px(this, 14),
                    ViewUtil.dp2px(this, 8));
            radioButton.setTextColor(getResources().getColorStateList(R.color.radio_text_selector_primary_4d4d4d));
            radioButton.setBackgroundResource(R.drawable.search_selector);
            radioButton.setFocusable(true);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    intent.putExtra("guanJianZi", keyword);
                    startActivityForResult(intent, 100);
                    hideInputMethod();
                }
            });
            flowlinear.addView(radioButton);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Read again because a search started here may have added to the stored history.
            oldSearchStr = (String) SharedPreferencesUtil.getData(this, "SEARCH", "");
            if (!TextUtils.isEmpty(oldSearchStr)) {
                delImage.setVisibility(View.VISIBLE);
                String[] oldArray = oldSearchStr.split(",");
                List strs = Arrays.asList(oldArray);
                Set set = new HashSet(strs);
                flowData = Arrays.asList((String[]) set.toArray(new String[0]));
                setUpFlowLinear();
            }
            Log.i(TAG, "onActivityResult: 执行方法");
        }
    }
}
