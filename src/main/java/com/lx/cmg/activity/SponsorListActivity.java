/*
 * Shows a paged list of past sponsors with pull-to-refresh and load-more. AllList is the same list
 * object handed to SponsorAdapter, so each fetch edits it in place and then calls
 * notifyDataSetChanged. nowPage and totalPage hold the paging state. Refresh resets nowPage to 1,
 * load-more advances it only while it is below totalPage, and a network error moves it back.
 * getWangqiZanZhuList replaces the list for page 1 and appends for later pages. The first page is
 * requested from init, before onResume installs the listeners.
 */
package com.lx.cmg.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.adapter.SponsorAdapter;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.ZanZhuBean;
import com.lx.cmg.net.NetClass;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SponsorListActivity extends BaseActivity {
    private static final String TAG = "SponsorListActivity";
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Shared with the adapter by reference, so it is changed in place; assigning a new list would
     * leave the adapter showing the old one.
     */
    private List<ZanZhuBean.DataListEntity> AllList;
    private SponsorAdapter adapter;
    /**
     * Updated from each successful response's totalPage; starting at 1 means load-more requests
     * nothing until a first page has arrived.
     */
    private int totalPage = 1;
    private int nowPage = 1;
    private LinearLayout noDataLin;
    private TextView noDataText;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.sponsorlist_activity);
        init();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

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
        titleName.setText("往期赞助");
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.SmartRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        linearLayoutManager = new LinearLayoutManager(this);

        noDataLin = (LinearLayout) findViewById(R.id.noDataLin);
        noDataText = (TextView) findViewById(R.id.noDataText);
        AllList = new ArrayList<>();
        adapter = new SponsorAdapter(this, AllList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        getWangqiZanZhuList("getSponsorList", nowPage, 10);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is emptied and redrawn before the request, so old rows do not stay on
                // screen while page 1 loads.
                AllList.clear();
                adapter.notifyDataSetChanged();
                nowPage = 1;
                getWangqiZanZhuList("getSponsorList", nowPage, 10);
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        // 上拉加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With totalPage 3, two pulls request pages 2 and 3; once nowPage reaches 3,
                // further pulls only end the animations.
                if (nowPage < totalPage) {
                    nowPage++;
                    getWangqiZanZhuList("getSponsorList", nowPage, 10);
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // Called right after sending, so the load-more animation stops before the
                    // response arrives.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 获取往期赞助列表
     */
    private void getWangqiZanZhuList(String getSponsorList, int nowPage, int pageCount) {
        showLoading();
        // All three values go into the JSON as strings, e.g.
        // {"cmd":"getSponsorList","nowPage":"2","pageCount":"10"}.
        String jsonValue = "{\"cmd\":\"" + getSponsorList + "\",\"nowPage\":\"" + nowPage + "\",\"pageCount\":\"" + pageCount + "\"}";
        Log.i(TAG, "获取往期赞助列表: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        dismissLoading();
                        smartRefreshLayout.finishRefresh();
                        // The parameter nowPage shadows the field. The field steps back only if it
                        // still equals the page that failed and that page is above 1. A failed
                        // page 3 puts the field back to 2, so the next pull asks for 3 again,
                        // while a failed page 1 keeps 1.
                        if (nowPage > 1 && SponsorListActivity.this.nowPage == nowPage) {
                            SponsorListActivity.this.nowPage = nowPage - 1;
                        }

                        Log.i(TAG, "onError: 获取往期赞助列表" + e.toString());
                        ToastFactory.getToast(SponsorListActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        smartRefreshLayout.finishRefresh();
                        Log.i(TAG, "onResponse: 获取往期赞助列表--------" + response);
                        Gson gson = new Gson();
                        ZanZhuBean zanZhuBean = gson.fromJson(response, ZanZhuBean.class);
                        if (zanZhuBean.getResult().equals("0")) {
                            if (zanZhuBean.getDataList() != null) {
                                totalPage = zanZhuBean.getTotalPage();
                                // This is the requested page from the parameter, not the field, so
                                // an answer for page 1 always clears before appending.
                                if (nowPage == 1) {
                                    AllList.clear();
                                }
                                AllList.addAll(zanZhuBean.getDataList());
                            } else {
                                // A success with no dataList empties the list and swaps the
                                // refresh layout for the no-data panel, and this happens on later
                                // pages too.
                                AllList.clear();
                                smartRefreshLayout.setVisibility(View.GONE);
                                noDataLin.setVisibility(View.VISIBLE);
                                noDataText.setText("没有更多数据~~");
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A result other than "0" leaves the list and totalPage unchanged and
                            // shows resultNote.
                            ToastFactory.getToast(SponsorListActivity.this, zanZhuBean.getResultNote()).show();
                        }
                    }
                });
    }
}
