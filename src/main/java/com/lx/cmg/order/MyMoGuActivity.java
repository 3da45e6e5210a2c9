/*
 * Shows how many mushroom coupons the user has left and lists their mushroom records. The count
 * comes from the session value "mushnumber1", read once when the view is created, and the list
 * comes from a getMyMush request for the session UID. A receiver registered in init for the
 * "Home4Data" broadcast, which MyDianStateActivity sends, fetches the list again and shows a count
 * one lower than the stored value. The receiver is unregistered in onDestroy.
 */
package com.lx.cmg.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.adapter.MyMoGuAdapter;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.MyMoguBean;
import com.lx.cmg.net.NetClass;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的蘑菇
 */

public class MyMoGuActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MyMoGuActivity";
    /**
     * Registered in init and unregistered in onDestroy; both calls must stay paired.
     */
    private MyReceiver receiverTest;
    private TextView tv1;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Cleared and refilled in place, never reassigned after init, and followed by
     * notifyDataSetChanged so the adapter shows the new rows.
     */
    private List<MyMoguBean.DataListEntity> AllList;
    private MyMoGuAdapter adapter;
    /**
     * Assigned only here in initView, so later broadcasts read the same starting value.
     */
    private String mushnumber1;
    private LinearLayout noDataLin;
    private TextView noDataText;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.mymogu_activity);
        // Read before init(), which uses it to set the count text.
        mushnumber1 = SPTool.getSessionValue("mushnumber1");
        //初始化控件
        init();
    }

    private void init() {
        ImageView finishBack = findViewById(R.id.finishBack);
        TextView titleName = findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("我的蘑菇");

        receiverTest = new MyReceiver();
        IntentFilter inf = new IntentFilter("Home4Data");
        registerReceiver(receiverTest, inf);

        tv1 = (TextView) findViewById(R.id.tv1);
        FrameLayout fraView = (FrameLayout) findViewById(R.id.FraView);
        fraView.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        noDataLin = (LinearLayout) findViewById(R.id.noDataLin);
        noDataText = (TextView) findViewById(R.id.noDataText);
        AllList = new ArrayList<>();
        adapter = new MyMoGuAdapter(this, AllList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // A stored value of "3" reads 剩余3张蘑菇券; a missing or empty value shows 0.
        if (!TextUtils.isEmpty(mushnumber1)) {
            tv1.setText("剩余" + mushnumber1 + "张蘑菇券");
        } else {
            tv1.setText("剩余0张蘑菇券");
        }
        getMoguList("getMyMush", SPTool.getSessionValue("UID"));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.FraView:
                startActivity(new Intent(v.getContext(), GoToYaoQingActivity.class));
                break;
        }
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is only logged; every broadcast triggers the same refresh whatever it
            // carries.
            String Home4Data = intent.getExtras().getString("Home4Data");
            Log.i(TAG, "onReceive: Home4Data" + Home4Data);
            getMoguList("getMyMush", SPTool.getSessionValue("UID"));

            // an unset count is treated as zero, as in init()
            int i1 = TextUtils.isEmpty(mushnumber1) ? 0 : Integer.parseInt(mushnumber1);
            // With a stored "3" this shows 剩余2张蘑菇券; zero stays at zero rather than going negative.
            if (i1 != 0) {
                tv1.setText("剩余" + (i1 - 1) + "张蘑菇券");
            } else {
                tv1.setText("剩余0张蘑菇券");
            }
            Log.i(TAG, "onReceive: Home4Data --刷新界面");
        }
    }

    /**
     * Posts {"cmd":"getMyMush","uid":...} as the "json" form field; both callbacks dismiss the
     * loading indicator.
     */
    private void getMoguList(String getMyMush, String uid) {
        showLoading();
        String json = "{\"cmd\":\"" + getMyMush + "\"," +
                "\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "我的蘑菇列表: " + json + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 我的蘑菇列表" + e.toString());
                        ToastFactory.getToast(MyMoGuActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 我的蘑菇列表--------" + response);
                        Gson gson = new Gson();
                        MyMoguBean myMoguBean = gson.fromJson(response, MyMoguBean.class);
                        // A result other than "0" only shows resultNote, so the list and views
                        // keep their earlier state.
                        if (myMoguBean.getResult().equals("0")) {
                            //获取成功
                            if (myMoguBean.getDataList() != null) {
                                // A non-null list replaces the old contents completely and shows
                                // the list again. A null list clears them and shows the
                                // empty-state panel instead.
                                AllList.clear();
                                AllList.addAll(myMoguBean.getDataList());
                                recyclerView.setVisibility(View.VISIBLE);
                                noDataLin.setVisibility(View.GONE);
                            } else {
                                AllList.clear();
                                recyclerView.setVisibility(View.GONE);
                                noDataLin.setVisibility(View.VISIBLE);
                                noDataText.setText("没有发现新数据~");
                            }
                            // Runs for both the filled and the empty case, so the adapter always
                            // matches AllList after a successful reply.
                            adapter.notifyDataSetChanged();
                        } else {
                            //获取失败消息
                            ToastFactory.getToast(MyMoGuActivity.this, myMoguBean.getResultNote()).show();
                        }

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the receiver from refreshing this screen after it is destroyed.
        unregisterReceiver(receiverTest);
    }
}
