/*
 * Shows the wallet screen: a balance figure and a paged list of balance records, both fetched by
 * POSTing a JSON string in the form field "json" to NetClass.BASE_URL. init() shows the session's
 * cached balance, registers a receiver for "Home4Data" broadcasts, and starts the first
 * detail-page request and a user-info request. onResume then wires the withdraw button,
 * pull-to-refresh and load-more. nowPage, totalPage and AllList are shared by those listeners, the
 * receiver and the detail callbacks, so every reload path resets nowPage to 1 before it asks for
 * page 1. The receiver registered in init is released in onDestroy.
 */
package com.lx.cmg.home4;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.adapter.MyMoneyAdapter;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.Home4Bean;
import com.lx.cmg.bean.MoneyBean;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.publicclass.Utility;
import com.lx.cmg.view.MyDialog;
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
 * 我的钱包
 */
public class MyMoneyActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "MyMoneyActivity";
    private MyReceiver receiverTest;
    private LinearLayout tv2;
    private TextView tv1;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private MyMoneyAdapter adapter;
    /**
     * Backing list handed to the adapter once in init. It is only cleared and appended in place,
     * never reassigned, so the adapter sees each change after notifyDataSetChanged.
     */
    private List<MoneyBean.DataListEntity> AllList;
    private LinearLayoutManager linearLayoutManager;
    /**
     * One-based number of the detail page last requested. Load-more raises it, a failed request
     * can lower it back, and refresh or a broadcast sets it to 1.
     */
    private int nowPage = 1;
    /**
     * Balance read from the session in init(), then the one each getUserInfo answer brings.
     * onResume shows it in tv1, falling back to "0" when it is empty.
     */
    private String myMoney;
    /**
     * Page count from the last successful response that had a list. Until then it is 0, so the
     * load-more check `nowPage < totalPage` is false and load-more only closes the footer.
     */
    private int totalPage;
    private LinearLayout noDataLin;
    private TextView noDataText;
    /**
     * Balance from the latest getUserInfo answer, passed as the "money" extra to the withdraw
     * screen. It stays null until that answer arrives.
     */
    private String moneyMy;

    public void initSystemBar2(Activity activity) {
        // The translucent-status flag exists from API 19 (KITKAT), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.mymoney_activity);
        Utility.setActionBar(this);

        init();

    }

    private void init() {

        // Cached balance, shown by onResume before the network answer replaces it.
        myMoney = SPTool.getSessionValue("myMoney");

        ImageView finishBack = findViewById(R.id.finishBack);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //去提现
        tv2 = (LinearLayout) findViewById(R.id.tv2);
        //刷新数据的
        receiverTest = new MyReceiver();
        IntentFilter inf = new IntentFilter("Home4Data");
        // Must stay paired with unregisterReceiver in onDestroy.
        registerReceiver(receiverTest, inf);

        //获取账户明细数据
        getMoneyDetail("getBalanceDetailsList", SPTool.getSessionValue("UID"), nowPage, 10);

        tv1 = findViewById(R.id.tv1);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.SmartRefreshLayout);

        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);

        //没有数据缺省页
        noDataLin = findViewById(R.id.noDataLin);
        noDataText = (TextView) findViewById(R.id.noDataText);


        AllList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);
        adapter = new MyMoneyAdapter(this, AllList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);


        getPersonInfo("getUserInfo", SPTool.getSessionValue("UID"));
    }

    private void getPersonInfo(String getUserInfo, String uid) {

        // The command name and uid are spliced in as they are, with no escaping.
        String jsonValue = "{\"cmd\":\"" + getUserInfo + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "获取个人信息: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 获取个人信息" + e.toString());
                        ToastFactory.getToast(MyMoneyActivity.this, "网络错误,请稍后重试").show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: 获取个人信息--------" + response);

                        Gson gson = new Gson();
                        Home4Bean home4Bean = gson.fromJson(response, Home4Bean.class);

                        // Both balance fields take the answer, even a null one, so a later
                        // onResume shows the same value and the withdraw screen gets it.
                        moneyMy = home4Bean.getBalance();
                        myMoney = moneyMy;

                        // An empty or missing balance is shown as "0" rather than left blank.
                        if (!TextUtils.isEmpty(home4Bean.getBalance())){
                            tv1.setText(home4Bean.getBalance());

                        }else {
                            tv1.setText("0");
                        }

                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * Each resume re-attaches these listeners and puts the last known balance back into tv1. A
     * later getUserInfo response can overwrite that text.
     */
    @Override
    protected void onResume() {
        super.onResume();


        //去提现
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = SPTool.getSessionValue("account");
                if (!TextUtils.isEmpty(account)) {
                    //已有账户跳转到提现界面
                    Intent intent = new Intent(MyMoneyActivity.this, ReturnMoneyActivity.class);
                    intent.putExtra("money", moneyMy);
                    startActivity(intent);
                } else {
                    //没有账户
                    View view = getLayoutInflater().inflate(R.layout.dialog_weizfb, null);
                    final MyDialog mMyDialog = new MyDialog(v.getContext(), 0, 0, view, R.style.DialogTheme2);
                    // The dialog cannot be cancelled, so only its two buttons close it: tv1 just
                    // dismisses it, and tv2 also opens AddZFBAccountActivity.
                    mMyDialog.setCancelable(false);
                    mMyDialog.show();
                    view.findViewById(R.id.tv1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMyDialog.dismiss();
                        }
                    });
                    view.findViewById(R.id.tv2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMyDialog.dismiss();
                            startActivity(new Intent(MyMoneyActivity.this, AddZFBAccountActivity.class));
                        }
                    });

                }
            }
        });


        if (!TextUtils.isEmpty(myMoney)){
            tv1.setText(myMoney);

        }else {
            tv1.setText("0");
        }
        /**
         * 设置下拉刷新控件的 监听
         */
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is emptied at once so old rows vanish during the reload. The page-1
                // response clears it again before filling it.
                AllList.clear();
                adapter.notifyDataSetChanged();
                nowPage = 1;
                getMoneyDetail("getBalanceDetailsList", SPTool.getSessionValue("UID"), nowPage, 10);
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with totalPage 3, pages 2 and 3 are fetched, and at nowPage 3 the else
                // branch only closes the footer. The footer is closed as soon as the request is
                // sent, not when it answers.
                if (nowPage < totalPage) {

                    nowPage++;
                    getMoneyDetail("getBalanceDetailsList", SPTool.getSessionValue("UID"), nowPage, 10);
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Closes a refresh that may still be showing, after a 2000 ms delay, marked as
                    // succeeded.
                    smartRefreshLayout.finishRefresh(2000, true);//传入false表示刷新失败
                    smartRefreshLayout.finishLoadMore();

                }
            }
        });

    }

    /**
     * The nowPage parameter shadows the field. The callbacks use it as the page this call asked
     * for and compare it with the field, which may have moved on by the time they run.
     */
    private void getMoneyDetail(String getBalanceDetailsList, String uid, int nowPage, int pageCount) {

        showLoading();
        String jsonValue = "{\"cmd\":\"" + getBalanceDetailsList + "\",\"uid\":\"" + uid + "\",\"nowPage\":\"" + nowPage + "\",\"pageCount\":\"" + pageCount + "\"}";
        Log.i(TAG, "获取余额明细: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        smartRefreshLayout.finishRefresh();
                        Log.i(TAG, "onError: 获取余额明细" + e.toString());
                        // Example: load-more moved the field to 3 and page 3 failed, so the field
                        // goes back to 2 and the next load-more retries page 3. If a refresh has
                        // set the field to 1 in the meantime, it is left alone. Page 1 is never
                        // rolled back.
                        if (nowPage > 1 && MyMoneyActivity.this.nowPage == nowPage) {
                            MyMoneyActivity.this.nowPage = nowPage - 1;
                        }
                        ToastFactory.getToast(MyMoneyActivity.this, "网络错误,请稍后重试").show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        smartRefreshLayout.finishRefresh();
                        Log.i(TAG, "onResponse: 获取余额明细--------" + response);

                        Gson gson = new Gson();
                        MoneyBean moneyBean = gson.fromJson(response, MoneyBean.class);

                        // Result "0" means success. Any other result only shows resultNote and
                        // leaves the list as it is.
                        if (moneyBean.getResult().equals("0")) {

                            if (moneyBean.getDataList() != null) {
                                totalPage = moneyBean.getTotalPage();

                                // Page 1 replaces the list, which makes refresh and broadcast
                                // reloads idempotent. Later pages append.
                                if (nowPage == 1) {
                                    AllList.clear();
                                }
                                AllList.addAll(moneyBean.getDataList());
                                smartRefreshLayout.setVisibility(View.VISIBLE);
                                noDataLin.setVisibility(View.GONE);
                            } else {
                                AllList.clear();
                                smartRefreshLayout.setVisibility(View.GONE);
                                noDataLin.setVisibility(View.VISIBLE);
                                noDataText.setText("没有发现新数据~");

                            }
                            adapter.notifyDataSetChanged();

                        } else {
                            ToastFactory.getToast(MyMoneyActivity.this, moneyBean.getResultNote()).show();
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {

        v.getId();

    }

    //收到广播后刷新我的钱包界面
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            //刷新个人信息
            String Home4Data = intent.getExtras().getString("Home4Data");
            Log.i(TAG, "onReceive: Home4Data" + Home4Data);
            // Reloads both the balance and the first detail page.
            getPersonInfo("getUserInfo", SPTool.getSessionValue("UID"));
            // Reloads page 1, whose response replaces the list.
            nowPage = 1;
            getMoneyDetail("getBalanceDetailsList", SPTool.getSessionValue("UID"), nowPage, 10);
            Log.i(TAG, "onReceive: Home4Data --刷新界面");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiverTest);
    }
}
