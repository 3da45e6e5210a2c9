/*
 * Shows the day's double-contribution goods list with a banner and, for a logged-in user, a cart
 * summary bar. init wires the views and fires the first page request, and onResume attaches
 * pull-to-refresh and load-more, which reuse get2BeiList with the shared nowPage and totalPage
 * counters. Each successful page reply refills bannerList and the banner and adds goods to
 * AllList, which the adapter displays. Cart totals come from a separate request, getShopCarList,
 * whose reply refrshMoney sums into count, money and contribution. The adapter's number-change
 * callback repeats that request so the totals follow edits.
 */
package com.lx.cmg.home2;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.activity.MoGuWebActivity;
import com.lx.cmg.adapter.TwoDevoteAdapter;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.MiaoShaBean;
import com.lx.cmg.bean.ShopCarBean;
import com.lx.cmg.detail.CuiFenLeiCaimoguDetailActivity;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.order.MyShopCarActivity;
import com.lx.cmg.view.GlideImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TwoDevoteActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TwoDevoteActivity";
    private LinearLayout llView;
    private TextView numberTV1;
    private TextView numberTV2;
    private TextView numberTV3;
    private TextView numberTV4;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * 1-based page last requested. Load-more advances it only while it is below totalPage, and a
     * failed request can roll it back.
     */
    private int nowPage = 1;
    /**
     * Total pages reported by the last reply that carried a list. It starts at 1, so load-more
     * requests nothing before the first reply.
     */
    private int totalPage = 1;
    private TwoDevoteAdapter adapter;
    /**
     * Backing list shared with the adapter. It is cleared and appended in place and never
     * replaced, so notifyDataSetChanged sees every change.
     */
    private List<MiaoShaBean.DataListEntity> AllList;
    private Intent intent;
    private LinearLayout noDataLin;
    private TextView noDataText;
    private Banner banner;

    /**
     * Banner image URLs for the current reply. Every successful reply appends its own images, so
     * the list is cleared before each list request.
     */
    private List<String> bannerList;

    //购物车列表
    private List<ShopCarBean.DataListEntity> AllBeanList;
    /**
     * price and contribution are per-item scratch values that refrshMoney reuses across loop
     * iterations.
     */
    private String price;
    private String image;


    /**
     * 单件商品的贡献值
     */
    private String contribution;


    /**
     * Adds the translucent status-bar flag on API 19 and above.
     */
    public void initSystemBar2(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.twodevote_activity);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pull-to-refresh starts again from page 1. It empties the list and the banner images
        // first, so the page-1 reply becomes the only content.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                AllList.clear();
                adapter.notifyDataSetChanged();
                bannerList.clear();
                nowPage = 1;

                get2BeiList("getGoodsList", "1", "2", "", "", "", nowPage, 10);


                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With nowPage 2 and totalPage 3, this requests page 3; with nowPage 3 it only
                // closes the footer. finishLoadMore is called right after the request starts, not
                // when the reply arrives.
                if (nowPage < totalPage) {
                    nowPage = nowPage + 1;
                    bannerList.clear();
                    get2BeiList("getGoodsList", "1", "2", "", "", "", nowPage, 10);

                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }


            }
        });
    }

    private void getShopCarList(String getCartList, String uid) {
        showLoading();
        // The request body is a single form field named json, whose value is this JSON string
        // built by hand.
        String jsonValue = "{\"cmd\":\"" + getCartList + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "我的购物车列表: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 我的购物车列表" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();

                        Log.i(TAG, "onResponse: 我的购物车列表--------" + response);
                        Gson gson = new Gson();
                        // Replaces AllBeanList with the cart's item list and recomputes the totals
                        // shown in the bar.
                        ShopCarBean shopCarBean = gson.fromJson(response, ShopCarBean.class);
                        AllBeanList = shopCarBean.getDataList();
                        refrshMoney();
                    }
                });

    }

    /**
     * Sums over every cart item: count adds number, money adds number × price, and contribution
     * adds number × per-item contribution. Example: one item with number 2, type 1, price 12.50,
     * contribution 5 and isDouble 1 gives count 2, money 25.00 and contribution 20. BigDecimal
     * keeps the money sum free of floating-point rounding.
     */
    private void refrshMoney() {
        String AllMoney = "0";
        String sJifen = "0";
        String numCount = "0";
        // With no cart data yet, the bar keeps whatever text it already had.
        if (AllBeanList == null) {
            return;
        }
        for (int i = 0; i < AllBeanList.size(); i++) {
            //是否双倍达人 1是 2不是
            String isDouble = AllBeanList.get(i).getIsDouble();
            // isDouble 1 doubles the item's contribution and 2 keeps it unchanged. getContribution
            // must parse as an integer.
            switch (isDouble) {
                case "1":
                    //双倍
                    contribution = "" + Integer.parseInt(AllBeanList.get(i).getContribution()) * 2;
                    break;
                case "2":
                    contribution = "" + Integer.parseInt(AllBeanList.get(i).getContribution()) * 1;
                    break;

            }


            //商品类型：1取原价 2取秒杀价
            String type = AllBeanList.get(i).getType();
            // Type 1 takes the list price and type 2 the flash-sale price.
            if (type.equals("1")) {
                price = AllBeanList.get(i).getPrice();
            } else if (type.equals("2")) {
                price = AllBeanList.get(i).getPriceSpike();
            }
            String number = AllBeanList.get(i).getNumber();
            BigDecimal num1 = new BigDecimal(price);
            BigDecimal num2 = new BigDecimal(number);
            BigDecimal multiply = num2.multiply(num1);
            AllMoney = multiply.add(new BigDecimal(AllMoney)).toString();


            numCount = new BigDecimal(number).add(new BigDecimal(numCount)).toString();


            BigDecimal contributionnum1 = new BigDecimal(contribution);
            BigDecimal contributionnum2 = num2.multiply(contributionnum1);
            sJifen = contributionnum2.add(new BigDecimal(sJifen)).toString();

        }

        // numberTV1 shows the item count, numberTV2 the money and numberTV3 the contribution;
        // numberTV4 is not set here.
        numberTV2.setText(AllMoney);
        numberTV3.setText(sJifen);
        numberTV1.setText(numCount);


    }

    private void init() {

        FrameLayout diView = (FrameLayout) findViewById(R.id.diView);
        FrameLayout diView2 = (FrameLayout) findViewById(R.id.diView2);
        // Without a UID in the session, both bottom bars are hidden and no cart request is made.
        // Otherwise the cart reply arrives through a callback after init has finished assigning
        // the numberTV fields that refrshMoney writes.
        if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
            diView.setVisibility(View.GONE);
            diView2.setVisibility(View.GONE);
        } else {
            getShopCarList("getCartList", SPTool.getSessionValue("UID"));
        }

        llView = (LinearLayout) findViewById(R.id.llView);
        llView.setOnClickListener(this);
        numberTV1 = (TextView) findViewById(R.id.numberTV1);
        numberTV2 = (TextView) findViewById(R.id.numberTV2);
        numberTV3 = (TextView) findViewById(R.id.numberTV3);
        numberTV4 = (TextView) findViewById(R.id.numberTV4);
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("今日2倍贡献值");
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.SmartRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        noDataLin = (LinearLayout) findViewById(R.id.noDataLin);
        noDataText = (TextView) findViewById(R.id.noDataText);
        banner = (Banner) findViewById(R.id.banner);
        AllList = new ArrayList<>();
        adapter = new TwoDevoteAdapter(this, AllList);
        bannerList = new ArrayList<>();

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // When the adapter reports a quantity change, the whole cart is fetched again so the bar's
        // totals are recomputed from server data.
        adapter.setOnNumChangeListener(new TwoDevoteAdapter.onNumChangeListener() {
            @Override
            public void onNumChange() {
                getShopCarList("getCartList", SPTool.getSessionValue("UID"));
            }
        });
        // The banner uses a number indicator until the first successful reply switches it to a
        // circle indicator.
        banner.setBannerStyle(BannerConfig.NUM_INDICATOR);
        //获取2倍贡献值列表
        get2BeiList("getGoodsList", "1", "2", "", "", "", nowPage, 10);


    }

    @Override
    protected void initEvent() {

    }


    /**
     * The int nowPage parameter shadows the field. The callbacks use the parameter for the page
     * that was requested and TwoDevoteActivity.this.nowPage for the current counter.
     */
    private void get2BeiList(String getGoodsList, String type, String flag, String status, String name, String cateId, int nowPage, int pageCount) {
        showLoading();
        Log.i(TAG, "getHome2Data: 获取2倍贡献值列表----------");

        // Every value, page numbers included, is sent as a JSON string. Callers pass type 1, flag
        // 2 and ten items per page.
        String jsonValue = "{\"cmd\":\"" + getGoodsList + "\",\"type\":\"" + type + "\",\"flag\":\"" + flag + "\",\"status\":\"" + status + "\",\"name\":\"" + name + "\",\"cateId\":\"" + cateId + "\",\"nowPage\":\"" + nowPage + "\",\"pageCount\":\"" + pageCount + "\"}";
        Log.i(TAG, "获取2倍贡献值列表: " + jsonValue + "----" + NetClass.BASE_URL + "----");

        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        smartRefreshLayout.finishRefresh();
                        Log.i(TAG, "onError: 获取2倍贡献值列表" + e.toString());
                        // Rolls the counter back only if no later request has moved it. Example:
                        // page 3 fails while the field is still 3, so the field becomes 2 and the
                        // next load-more asks for page 3 again. A page-1 failure is never rolled
                        // back.
                        if (nowPage > 1 && TwoDevoteActivity.this.nowPage == nowPage) {
                            TwoDevoteActivity.this.nowPage = nowPage - 1;
                        }
                        ToastFactory.getToast(TwoDevoteActivity.this, "网络错误,请稍后重试").show();


                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        smartRefreshLayout.finishRefresh();
                        Log.i(TAG, "onResponse: 获取秒杀页面的数据--------" + response);
                        Gson gson = new Gson();
                        MiaoShaBean miaoShaBean = gson.fromJson(response, MiaoShaBean.class);
                        // Result 0 marks success. Any other value shows the server's resultNote
                        // and leaves the list as it was.
                        if (miaoShaBean.getResult().equals("0")) {
                            //banner轮播图
                            final List<MiaoShaBean.ImageListEntity> imageList = miaoShaBean.getImageList();

                            for (int i = 0; i < imageList.size(); i++) {
                                bannerList.add(imageList.get(i).getImage());
                            }
                            // Banner settings are reapplied and start is called on every
                            // successful reply, with bannerList holding that reply's images.
                            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                            //设置加载方式
                            banner.setImageLoader(new GlideImageLoader());
                            //设置banner动画效果
                            banner.setBannerAnimation(Transformer.DepthPage);
                            //设置指示器位置
                            banner.setIndicatorGravity(BannerConfig.CENTER);
                            //设置轮播间隔
                            banner.setDelayTime(5000);
                            //设置是否轮播
                            banner.isAutoPlay(true);
                            banner.setIndicatorGravity(BannerConfig.CENTER);
                            //设置图片集合
                            banner.setImages(bannerList).setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    // position indexes this reply's imageList, which bannerList
                                    // mirrors in the same order. Type 1 opens the goods detail
                                    // with url passed as goodsID, type 2 opens url in the web
                                    // screen, and other types do nothing.
                                    String type = imageList.get(position).getType();
                                    String url = imageList.get(position).getUrl();
                                    switch (type) {
                                        case "1":
                                            intent = new Intent(TwoDevoteActivity.this, CuiFenLeiCaimoguDetailActivity.class);
                                            intent.putExtra("detailType", "0");
                                            intent.putExtra("goodsID", url);
                                            intent.putExtra("where", "1");
                                            startActivity(intent);

                                            break;
                                        case "2":
                                            intent = new Intent(TwoDevoteActivity.this, MoGuWebActivity.class);
                                            intent.putExtra("webTitle", "详情");
                                            intent.putExtra("webUrl", url);
                                            intent.putExtra("webUrl", url);
                                            intent.putExtra("isTitle", "N");
                                            startActivity(intent);
                                            break;
                                    }

                                }
                            }).start();

                            // A reply with data updates totalPage; page 1 replaces the list and
                            // later pages append to it. A null list empties it and swaps the
                            // refresh layout for the empty-state view.
                            if (miaoShaBean.getDataList() != null) {
                                totalPage = miaoShaBean.getTotalPage();
                                if (nowPage == 1) {
                                    AllList.clear();
                                }
                                AllList.addAll(miaoShaBean.getDataList());
                            } else {
                                AllList.clear();
                                smartRefreshLayout.setVisibility(View.GONE);
                                noDataLin.setVisibility(View.VISIBLE);
                                noDataText.setText("没有发现新数据~");
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastFactory.getToast(TwoDevoteActivity.this, miaoShaBean.getResultNote()).show();
                        }


                    }
                });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llView:

                // Tapping the summary bar opens the full cart screen.
                startActivity(new Intent(this, MyShopCarActivity.class));
                break;

        }

    }


}
