/*
 * Shows a paged income-detail list: a SmartRefreshLayout wraps a RecyclerView whose
 * MoneyInOutAdapter renders the shared AllList. init builds the views and requests page 1.
 * onResume wires two listeners: pull-to-refresh empties the list and restarts at page 1, and
 * load-more advances nowPage while it is below totalPage. Every fetch goes through shouRuDetail,
 * which posts a JSON command and, on a successful reply, stores totalPage and replaces or extends
 * AllList before notifying the adapter. nowPage and totalPage are shared between the listeners and
 * the network callbacks, so the order in which they are updated decides which page is requested
 * next.
 */
package com.lx.cmg.zitidian;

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
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.ShouRuBean;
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

/**
 * 收入明细
 */
public class MoneyInOutActivity extends BaseActivity {


    private static final String TAG = "MoneyInOutActivity";
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private MoneyInOutAdapter adapter;
    /**
     * The same list instance is handed to the adapter in init, so clearing or adding here,
     * followed by notifyDataSetChanged, is what updates the screen; reassigning it would leave the
     * adapter showing the old list.
     */
    private List<ShouRuBean.DataListEntity> AllList;
    private LinearLayout noDataLin;
    private TextView noDataText;
    /**
     * Starts at 1 so that a load-more before any reply arrives fails the nowPage < totalPage test
     * and sends nothing.
     */
    private int totalPage = 1;
    private int nowPage = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.moneyinout_activity);
        init();
    }


    @Override
    protected void initEvent() {


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // These listeners use smartRefreshLayout, AllList and adapter, all of which init creates,
        // and they are set again on every resume.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Emptying the list before the request makes stale rows vanish at once; the reply
                // for page 1 clears it again before adding rows.
                AllList.clear();
                adapter.notifyDataSetChanged();
                nowPage = 1;
                shouRuDetail("getPointDetailsList", SPTool.getSessionValue("UID"), nowPage, 10);
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with totalPage 3 and nowPage 2 this requests page 3; once nowPage is 3
                // the else branch only closes the indicators.
                if (nowPage < totalPage) {
                    nowPage = nowPage + 1;
                    shouRuDetail("getPointDetailsList", SPTool.getSessionValue("UID"), nowPage, 10);
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more indicator closes as soon as the request is sent, not when its
                    // reply arrives.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // With no further page, any refresh indicator is closed after a 2000 ms delay
                    // and marked successful.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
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
        titleName.setText("收入明细");

        smartRefreshLayout = findViewById(R.id.SmartRefreshLayout);
        recyclerView = findViewById(R.id.RecyclerView);
        linearLayoutManager = new LinearLayoutManager(MoneyInOutActivity.this);
        noDataLin = findViewById(R.id.noDataLin);
        noDataText = findViewById(R.id.noDataText);

        AllList = new ArrayList<>();
        adapter = new MoneyInOutAdapter(MoneyInOutActivity.this, AllList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // First load asks for page 1 with 10 rows, using the UID stored in the session.
        shouRuDetail("getPointDetailsList", SPTool.getSessionValue("UID"), nowPage, 10);
    }

    /**
     * The nowPage parameter hides the field of the same name. Inside the callbacks, plain nowPage
     * is the page this request asked for, while MoneyInOutActivity.this.nowPage is the counter
     * that the listeners keep changing.
     */
    private void shouRuDetail(String getPointDetailsList, String uid, int nowPage, int pageCount) {
        showLoading();
        // Every value is quoted as a string, numbers included, e.g.
        // {"cmd":"getPointDetailsList","uid":"…","nowPage":"2","pageCount":"10"}.
        String jsonValue = "{\"cmd\":\"" + getPointDetailsList + "\"," +
                "\"uid\":\"" + uid + "\"," +
                "\"nowPage\":\"" + nowPage + "\"," +
                "\"pageCount\":\"" + pageCount + "\"}";

        Log.i(TAG, "收入明细: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        // The JSON goes as a form field named json in a POST to NetClass.BASE_URL; onError or
        // onResponse below runs when the request fails or the reply comes back.
        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        smartRefreshLayout.finishRefresh();
                        Log.i(TAG, "onError: 收入明细" + e.toString());
                        // Rolls the counter back so the failed page is requested again next time.
                        // Load-more moves nowPage from 2 to 3; if page 3 fails, nowPage returns to
                        // 2, and the next load-more asks for 3 again. Page 1 is never rolled back,
                        // and a counter already moved by a newer request is left alone.
                        if (nowPage > 1 && MoneyInOutActivity.this.nowPage == nowPage) {
                            MoneyInOutActivity.this.nowPage = nowPage - 1;
                        }
                        ToastFactory.getToast(MoneyInOutActivity.this, "网络错误,请稍后重试").show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        smartRefreshLayout.finishRefresh();
                        Log.i(TAG, "onResponse: 收入明细--------" + response);

                        Gson gson = new Gson();
                        ShouRuBean shouRuBean = gson.fromJson(response, ShouRuBean.class);
                        // A result of "0" means success; any other value shows the server's
                        // resultNote as a toast and leaves the list unchanged.
                        if (shouRuBean.getResult().equals("0")) {
                            if (shouRuBean.getDataList() != null) {
                                totalPage = shouRuBean.getTotalPage();
                                // Page 1 replaces the list and later pages append to it, so
                                // refreshes and load-mores together build one continuous list.
                                if (nowPage == 1) {
                                    AllList.clear();
                                }
                                AllList.addAll(shouRuBean.getDataList());
                            } else {
                                // A reply without dataList empties the list and replaces the
                                // refresh layout with the no-data panel and its message.
                                AllList.clear();
                                smartRefreshLayout.setVisibility(View.GONE);
                                noDataLin.setVisibility(View.VISIBLE);
                                noDataText.setText("没有发现新数据~");
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastFactory.getToast(MoneyInOutActivity.this, shouRuBean.getResultNote()).show();
                        }

                    }
                });

    }

}
