/*
 * Lets the user pick a pickup point from two lists that the single getPointListByName request
 * fills. The request runs once when the view is built, on every search tap, and again after the
 * screen restarts. Tapping a row in either list calls choose, which writes nine session keys and
 * closes the screen. The search text is read from the edit box each time, so an empty box sends an
 * empty name.
 */
package com.lx.cmg.di;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.activity.AddHomeActivity;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.net.NetClass;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 选择自提点: 上面是自己添加的临时自提点, 下面是按名称搜索的社区自提点;
 * 选中后把自提点写入会话(确认订单界面在onRestart里读取)并返回
 */
public class SelectAreaActivityTemp extends BaseActivity {
    private static final String TAG = "SelectAreaActivityTemp";
    private EditText edText;
    /**
     * Both lists are final and handed to the adapters at creation. They are cleared and refilled
     * in place, never reassigned.
     */
    private final List<DianBean.DataListEntity> linList = new ArrayList<>();
    private final List<DianBean.CpListEntity> zhenList = new ArrayList<>();
    private LinAdapter linAdapter;
    private ZhenAdapter zhenAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.selectarea_activity);
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("选择自提点");
        edText = (EditText) findViewById(R.id.edText);
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPointList();
            }
        });
        //添加临时自提点
        findViewById(R.id.addHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelectAreaActivityTemp.this, AddHomeActivity.class));
            }
        });
        RecyclerView linRecyclerView = (RecyclerView) findViewById(R.id.linRecyclerView);
        linRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over linList, so later changes to that list show up after a notify
        // call.
        linAdapter = new LinAdapter(this, linList);
        linRecyclerView.setAdapter(linAdapter);
        linAdapter.setOnItemClickListener(new LinAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, LinAdapter.ViewName viewName, int position, String address, String name,
                                    String provinceCityArea, String temppointId, String communId, String communName,
                                    String distance, String pointId, String sendMoney, String title) {
                // A temporary point also passes its region and temporary point id, which the
                // community list does not have.
                choose(address, communId, communName, name, pointId, title, sendMoney, provinceCityArea, temppointId);
            }

            @Override
            public void onItemLongClick(View view) {
            }
        });
        RecyclerView zhenRecyclerView = (RecyclerView) findViewById(R.id.zhenRecyclerView);
        zhenRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        zhenAdapter = new ZhenAdapter(this, zhenList);
        zhenRecyclerView.setAdapter(zhenAdapter);
        zhenAdapter.setOnItemClickListener(new ZhenAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ZhenAdapter.ViewName viewName, int position, String address, String communId,
                                    String communName, String distance, String name, String pointId, String sendMoney,
                                    String title) {
                // Community points have no region or temporary id, so empty strings are passed for
                // those two keys.
                choose(address, communId, communName, name, pointId, title, sendMoney, "", "");
            }

            @Override
            public void onItemLongClick(View view) {
            }
        });
        // Initial load. The edit box is still empty here, so the name sent is "".
        getPointList();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    //添加临时自提点后回来, 重新加载
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart also runs after returning from AddHomeActivity, so a newly added temporary
        // point appears without a manual search.
        getPointList();
    }

    private void choose(String address, String communId, String communName, String name, String pointId, String title,
                        String sendMoney, String provinceCityArea, String temppointId) {
        // Key spelling and case differ ("CommunName", "Name"). Readers must use exactly these
        // strings.
        SPTool.addSessionMap("address", address);
        SPTool.addSessionMap("communId", communId);
        SPTool.addSessionMap("CommunName", communName);
        SPTool.addSessionMap("Name", name);
        SPTool.addSessionMap("pointId", pointId);
        SPTool.addSessionMap("title", title);
        SPTool.addSessionMap("sendMoney", sendMoney);
        SPTool.addSessionMap("provinceCityArea", provinceCityArea);
        SPTool.addSessionMap("temppointId", temppointId);
        // Finishing right after the writes returns the user with the chosen point already in the
        // session.
        finish();
    }

    //按名称获取自提点
    private void getPointList() {
        // Each request shows the loader, and both callbacks dismiss it, so it never stays up after
        // a reply or an error.
        showLoading();
        // JSONObject.quote escapes and wraps each value, so quotes or backslashes in the typed
        // name stay inside the JSON string; for example, a"b becomes "a\"b".
        String jsonValue = "{\"cmd\":\"getPointListByName\",\"uid\":" + JSONObject.quote(SPTool.getSessionValue("UID"))
                + ",\"name\":" + JSONObject.quote(edText.getText().toString().trim()) + "}";
        Log.i(TAG, "获取自提点: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                ToastFactory.getToast(SelectAreaActivityTemp.this, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();
                DianBean dianBean = new Gson().fromJson(response, DianBean.class);
                // Any result other than "0" shows the server note and leaves both lists as they
                // were.
                if (!"0".equals(dianBean.getResult())) {
                    ToastFactory.getToast(SelectAreaActivityTemp.this, dianBean.getResultNote()).show();
                    return;
                }
                linList.clear();
                // A missing list leaves that section empty, because it was cleared just above.
                if (dianBean.getDataList() != null) {
                    linList.addAll(dianBean.getDataList());
                }
                zhenList.clear();
                if (dianBean.getCpList() != null) {
                    zhenList.addAll(dianBean.getCpList());
                }
                // Both adapters are notified only after both lists are refilled.
                linAdapter.notifyDataSetChanged();
                zhenAdapter.notifyDataSetChanged();
            }
        });
    }
}
