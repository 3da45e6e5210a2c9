/*
 * Shows a sales-growth ranking of goods, fetched page by page from NetClass.BASE_URL. The first
 * item of the first page is pulled out into a header with a banner of its images, its cover,
 * texts, stars and an add-to-cart button. The rest are listed in a RecyclerView through
 * XiaoliangAdapter. initView inflates the layout and runs init, which binds views, builds the
 * adapter over AllList and requests page 1; onResume then wires pull-to-refresh and load-more to
 * the same getPingFenBang request. For a signed-in user, a bottom cart bar shows totals that
 * getShopCarList fetches into AllBeanList and refrshMoney sums, while nowPage, totalPage, AllList
 * and bannerList are shared by the request callbacks and the refresh listeners.
 */
package com.lx.cmg.home2;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.lx.cmg.activity.LoginActivity;
import com.lx.cmg.adapter.XiaoliangAdapter;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.MiaoShaBean;
import com.lx.cmg.bean.ShopCarBean;
import com.lx.cmg.detail.CuiXiaoLiangDetailActivity;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.order.MyShopCarActivity;
import com.lx.cmg.view.GlideImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;
import com.xl.ratingbar.MyRatingBar;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销量排行榜Activity
 */

public class XiaoLiangBangActivity extends BaseActivity implements MyRatingBar.OnRatingChangeListener, View.OnClickListener {
    /**
     * Log tag used by every Log call in this activity.
     */
    private static final String TAG = "FenRankingActivity";

    /**
     * Page count last reported by the server; it starts at 1 so load-more does nothing until a
     * response with dataList has set it.
     */
    private int totalPage = 1;
    /**
     * Page last requested, starting at 1; refresh resets it, load-more raises it and a failed
     * request lowers it again.
     */
    private int nowPage = 1;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private ImageView llAddress;
    private LinearLayout noDataLin;
    private TextView noDataText;
    private LinearLayout llView;
    private LinearLayout llView1;
    private LinearLayout llView2;
    private LinearLayout llView3;
    private LinearLayout llView31;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;// 标题，销量，分数，评论人数，销量涨幅，描述，价格，贡献值
    private MaterialRatingBar materialRatingBar;
    /**
     * Five star images in the header, set from the leading digit of the first item's score.
     */
    private ImageView shangpin_xingxing1, shangpin_xingxing2, shangpin_xingxing3, shangpin_xingxing4, shangpin_xingxing5;
    /**
     * Adapter bound to AllList, so every change to AllList must be followed by
     * notifyDataSetChanged to reach the screen.
     */
    private XiaoliangAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private ImageView image1;
    private String cateId;
    private Banner banner;
    /**
     * Image URLs for the header banner, filled from the first item's images and cleared before
     * each refresh or load-more.
     */
    private List<String> bannerList;
    /**
     * Rows shown by the adapter; the first item of page 1 is kept out of it because it fills the
     * header.
     */
    private List<MiaoShaBean.DataListEntity> AllList;
    /**
     * Cart entries from the last getCartList response, read by refrshMoney to build the bottom
     * totals.
     */
    private List<ShopCarBean.DataListEntity> AllBeanList;
    /**
     * One-element view of page 1's dataList holding the header item; every header click handler
     * reads index 0 of it.
     */
    private List<MiaoShaBean.DataListEntity> dataListFir;

    /**
     * Per-entry scratch values written in refrshMoney's loop; when an entry matches no case, they
     * keep the value left by the previous entry or an earlier call.
     */
    private String image, price, contribution;
    /**
     * Cart bar texts: numberTV1 shows the item count, numberTV2 the money total and numberTV3 the
     * contribution total.
     */
    private TextView numberTV1,numberTV2,numberTV3,numberTV4;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before init, because init looks up every view in it.
        setContentView(R.layout.fenranking_activity);
        init();
    }

    @Override
    protected void onResume() {
        // Both listeners are registered again on each resume, replacing the ones set before; they
        // need smartRefreshLayout, AllList and adapter, which init has already created.
        super.onResume();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the rows and notifying before the request makes the list empty while
                // page 1 loads; the response then rebuilds the header and the rows.
                AllList.clear();
                adapter.notifyDataSetChanged();
                bannerList.clear();
                nowPage = 1;
                // The request keys are fixed: type "1", flag "4", empty status and name, the
                // category from the launching Intent and a page size of 10.
                getPingFenBang("getGoodsList", "1", "4", "", "", cateId, nowPage, 10);
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Loads only while pages remain. Example: with totalPage 3 and nowPage 1, two
                // pulls request pages 2 and 3, and a third pull only ends the loading animation.
                if (nowPage < totalPage) {
                    nowPage = nowPage + 1;
                    // Page 2 and later take the append branch of the response, which does not
                    // touch the banner, so this clear does not change what the banner shows.
                    bannerList.clear();
                    getPingFenBang("getGoodsList", "1", "4", "", "", cateId, nowPage, 10);

                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // Ends the load-more animation right after the request is started, not when
                    // the response arrives.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // No page is left, so the refresh and load-more indicators are closed without
                    // a request.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }


    private void init() {

        // Bottom cart bar; a click opens the cart screen through onClick.
        llView31 = findViewById(R.id.llView31);
        llView31.setOnClickListener(this);
        numberTV1 = findViewById(R.id.numberTV1);
        numberTV2 = findViewById(R.id.numberTV2);
        numberTV3 = findViewById(R.id.numberTV3);
        numberTV4 = findViewById(R.id.numberTV4);

        FrameLayout diView2 = (FrameLayout) findViewById(R.id.diView2);

        // Without a stored UID the cart bar and its frame are hidden and no cart request is made;
        // with one, the totals are loaded right away.
        if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
            llView31.setVisibility(View.GONE);
            diView2.setVisibility(View.GONE);
        } else {
            getShopCarList("getCartList", SPTool.getSessionValue("UID"));

        }

        // Category id passed by the caller; every ranking request sends it, and it may be null
        // when the extra is missing.
        cateId = getIntent().getStringExtra("cateId");
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("销量涨幅排行榜");
        image1 = (ImageView) findViewById(R.id.image);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv7 = (TextView) findViewById(R.id.tv7);
        tv8 = (TextView) findViewById(R.id.tv8);
        llView = (LinearLayout) findViewById(R.id.llView);
        materialRatingBar = (MaterialRatingBar) findViewById(R.id.MaterialRatingBar);
        llView1 = (LinearLayout) findViewById(R.id.llView1);
        llView2 = (LinearLayout) findViewById(R.id.llView2);
        llView3 = (LinearLayout) findViewById(R.id.llView3);
        llAddress = (ImageView) findViewById(R.id.llAddress);

        shangpin_xingxing1 = (ImageView) findViewById(R.id.shangpin_xingxing1);
        shangpin_xingxing2 = (ImageView) findViewById(R.id.shangpin_xingxing2);
        shangpin_xingxing3 = (ImageView) findViewById(R.id.shangpin_xingxing3);
        shangpin_xingxing4 = (ImageView) findViewById(R.id.shangpin_xingxing4);
        shangpin_xingxing5 = (ImageView) findViewById(R.id.shangpin_xingxing5);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.SmartRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        noDataLin = (LinearLayout) findViewById(R.id.noDataLin);
        noDataText = (TextView) findViewById(R.id.noDataText);

        this.banner = (Banner) findViewById(R.id.banner);
        bannerList = new ArrayList<String>();
        AllList = new ArrayList<>();

        // The response replaces this number indicator with a circle indicator once page 1 has
        // data.
        banner.setBannerStyle(BannerConfig.NUM_INDICATOR);// 设置指示器样式

        adapter = new XiaoliangAdapter(this, AllList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // When the adapter reports a quantity change, the cart is fetched again so the bottom
        // totals match the server.
        adapter.setOnNumChangeListener(new XiaoliangAdapter.onNumChangeListener() {
            @Override
            public void onNumChange() {
                getShopCarList("getCartList", SPTool.getSessionValue("UID"));
            }
        });

        // First load of page 1; nowPage is still 1 here.
        getPingFenBang("getGoodsList", "1", "4", "", "", cateId, nowPage, 10);

    }

    /**
     * 销量涨幅排行榜
     */
    private void getPingFenBang(String cmd, String type, String flag, String status, String name, String cateId, int nowPage, int pageCount) {
        // Requests one page of the ranking and fills the header or the list depending on the page.
        // The nowPage parameter hides the field, so the callbacks read the page that was requested
        // and reach the field through XiaoLiangBangActivity.this.
        showLoading();
        Log.i(TAG, "getHome2Data: 销量涨幅排行榜----------");
        // Every value is inserted as a JSON string, numbers included. For example, page 1 with
        // size 10 is sent as "nowPage":"1","pageCount":"10".
        final String jsonValue = "{\"cmd\":\"" + cmd + "\",\"type\":\"" + type + "\",\"flag\":\"" + flag + "\",\"status\":\"" + status + "\",\"name\":\"" + name + "\",\"cateId\":\"" + cateId + "\",\"nowPage\":\"" + nowPage + "\",\"pageCount\":\"" + pageCount + "\"}";
        Log.i(TAG, "销量涨幅排行榜: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        // The JSON text is posted as a single form parameter named json; the callback methods then
        // run with the server's answer.
        OkHttpUtils.post().url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        smartRefreshLayout.finishRefresh();
                        // Rolls the field back to the page before the failed one, so the next
                        // load-more asks for the same page again. Example: if page 3 fails,
                        // nowPage becomes 2 and the next pull requests 3 again. Page 1 is never
                        // rolled back.
                        if (nowPage > 1) {
                            XiaoLiangBangActivity.this.nowPage = nowPage - 1;
                        }
                        Log.i(TAG, "onError: 销量涨幅排行榜" + e.toString());
                        ToastFactory.getToast(XiaoLiangBangActivity.this, "网络错误,请稍后重试").show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        smartRefreshLayout.finishRefresh();
                        Log.i(TAG, "onResponse: 销量涨幅排行榜--------" + response);
                        Gson gson = new Gson();
                        // Gson maps the whole body onto MiaoShaBean; getResult must be non-null
                        // for the check below.
                        final MiaoShaBean miaoShaBean = gson.fromJson(response, MiaoShaBean.class);
                        // A result of "0" means the page was served; any other value shows the
                        // server's resultNote as a toast and leaves the list as it was.
                        if (miaoShaBean.getResult().equals("0")) {


                            // Pages after the first are appended whole; the header keeps the first
                            // item of page 1.
                            if (nowPage > 1 && miaoShaBean.getDataList() != null) {
                                totalPage = miaoShaBean.getTotalPage();
                                AllList.addAll(miaoShaBean.getDataList());
                            } else if (miaoShaBean.getDataList() != null && !miaoShaBean.getDataList().isEmpty()) {
                                totalPage = miaoShaBean.getTotalPage();
                                if (nowPage == 1) {
                                    // Clears any rows left from before, so a repeated page-1 load
                                    // does not duplicate them.
                                    AllList.clear();
                                }

                                // 第一条数据单独展示在顶部
                                dataListFir = miaoShaBean.getDataList().subList(0, 1);
                                List<String> images = dataListFir.get(0).getImages();
                                for (int i = 0; i < images.size(); i++) {
                                    // Appends to bannerList, so the banner shows only this item's
                                    // images when the list was cleared before the request.
                                    bannerList.add(images.get(i));
                                }
                                banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                                // 设置图片加载器
                                banner.setImageLoader(new GlideImageLoader());
                                // 设置banner动画效果
                                banner.setBannerAnimation(Transformer.DepthPage);
                                // 设置指示器位置（当banner模式中有指示器时）
                                banner.setIndicatorGravity(BannerConfig.CENTER);
                                // 设置轮播时间
                                banner.setDelayTime(5000);

                                // 设置自动轮播
                                banner.isAutoPlay(true);

                                //设置指示器位置（当banner模式中有指示器时）
                                banner.setIndicatorGravity(BannerConfig.CENTER);
                                //banner设置方法全部调用完毕时最后调用
                                banner.setImages(bannerList).setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        Intent intent = new Intent(mContext, CuiXiaoLiangDetailActivity.class);
                                        intent.putExtra("goodsID", dataListFir.get(0).getId());
                                        intent.putExtra("detailType", "2");
                                        intent.putExtra("index", "0");
                                        intent.putExtra("jiangbei", "cui");
                                        intent.putExtra("type", "2");
                                        intent.putExtra("Detailtype", "2");
                                        mContext.startActivity(intent);
                                    }
                                }).start();


                                // Only items from index 1 onward go into the list, because index 0
                                // of the first page fills the header. Example: a first page of 10
                                // items adds 9 rows.
                                AllList.addAll(miaoShaBean.getDataList().subList(1, miaoShaBean.getDataList().size()));
                                // Loads the header item's cover into image1, showing the launcher
                                // icon while loading and on failure.
                                Picasso.with(mContext)
                                        .load(dataListFir.get(0).getCover())
                                        .placeholder(R.mipmap.ic_launcher)
                                        .error(R.mipmap.ic_launcher)
                                        .into(image1);
                                image1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });


                                // The header texts follow the field comment's order: name, sales,
                                // score, comment count, 7-day sales gain, description and price.
                                tv1.setText(dataListFir.get(0).getName());
                                tv2.setText("销量: "+dataListFir.get(0).getSales()+"件");
                                tv3.setText(dataListFir.get(0).getScore());
                                tv4.setText(dataListFir.get(0).getNumber()+"人已评论");
                                tv5.setText("最近7天销量涨幅  " + dataListFir.get(0).getGain() + "件");
                                tv6.setText(dataListFir.get(0).getDescription());
                                tv7.setText("¥ "+dataListFir.get(0).getPrice());

                                // isDouble "1" appends x2 to the contribution text and "2" shows
                                // it plain; any other value leaves tv8 unchanged. A null isDouble
                                // makes the String switch throw NullPointerException.
                                String isDouble = dataListFir.get(0).getIsDouble();
                                switch (isDouble) {
                                    case "1":
                                        tv8.setText("贡献值" + dataListFir.get(0).getContribution() + "x2");
                                        break;
                                    case "2":
                                        tv8.setText("贡献值" + dataListFir.get(0).getContribution());
                                        break;
                                }

                                String score = dataListFir.get(0).getScore();
                                // Float.valueOf needs a numeric score string such as "4.5", or it
                                // throws NumberFormatException.
                                materialRatingBar.setRating(Float.valueOf(dataListFir.get(0).getScore()));

                                // Only the first character of the score is used, so "3.8" sets the
                                // first three stars to shangpin_xingxing2 and the other two to
                                // shangpin_xingxing1. A score starting with any other character
                                // leaves the stars as they were.
                                if (score.startsWith("1")) {
                                    shangpin_xingxing1.setImageResource(R.drawable.shangpin_xingxing2);
                                    shangpin_xingxing2.setImageResource(R.drawable.shangpin_xingxing1);
                                    shangpin_xingxing3.setImageResource(R.drawable.shangpin_xingxing1);
                                    shangpin_xingxing4.setImageResource(R.drawable.shangpin_xingxing1);
                                    shangpin_xingxing5.setImageResource(R.drawable.shangpin_xingxing1);
                                } else if (score.startsWith("2")) {
                                    shangpin_xingxing1.setImageResource(R.drawable.shangpin_xingxing2);
                                    shangpin_xingxing2.setImageResource(R.drawable.shangpin_xingxing2);
                                    shangpin_xingxing3.setImageResource(R.drawable.shangpin_xingxing1);
                                    shangpin_xingxing4.setImageResource(R.drawable.shangpin_xingxing1);
                                    shangpin_xingxing5.setImageResource(R.drawable.shangpin_xingxing1);
                                } else if (score.startsWith("3")) {
                                    shangpin_xingxing1.setImageResource(R.drawable.shangpin_xingxing2);
                                    shangpin_xingxing2.setImageResource(R.drawable.shangpin_xingxing2);
                                    shangpin_xingxing3.setImageResource(R.drawable.shangpin_xingxing2);
                                    shangpin_xingxing4.setImageResource(R.drawable.shangpin_xingxing1);
                                    shangpin_xingxing5.setImageResource(R.drawable.shangpin_xingxing1);
                                } else if (score.startsWith("4")) {
                                    shangpin_xingxing1.setImageResource(R.drawable.shangpin_xingxing2);
                                    shangpin_xingxing2.setImageResource(R.drawable.shangpin_xingxing2);
                                    shangpin_xingxing3.setImageResource(R.drawable.shangpin_xingxing2);
                                    shangpin_xingxing4.setImageResource(R.drawable.shangpin_xingxing2);
                                    shangpin_xingxing5.setImageResource(R.drawable.shangpin_xingxing1);
                                } else if (score.startsWith("5")) {
                                    shangpin_xingxing1.setImageResource(R.drawable.shangpin_xingxing2);
                                    shangpin_xingxing2.setImageResource(R.drawable.shangpin_xingxing2);
                                    shangpin_xingxing3.setImageResource(R.drawable.shangpin_xingxing2);
                                    shangpin_xingxing4.setImageResource(R.drawable.shangpin_xingxing2);
                                    shangpin_xingxing5.setImageResource(R.drawable.shangpin_xingxing2);
                                } else if (score.startsWith("0")) {
                                    shangpin_xingxing1.setImageResource(R.drawable.shangpin_xingxing1);
                                    shangpin_xingxing2.setImageResource(R.drawable.shangpin_xingxing1);
                                    shangpin_xingxing3.setImageResource(R.drawable.shangpin_xingxing1);
                                    shangpin_xingxing4.setImageResource(R.drawable.shangpin_xingxing1);
                                    shangpin_xingxing5.setImageResource(R.drawable.shangpin_xingxing1);
                                }

                                // The header's layouts and description text all open the same
                                // detail page of the header item, with the same extras as a banner
                                // tap.
                                llView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, CuiXiaoLiangDetailActivity.class);
                                        intent.putExtra("goodsID", dataListFir.get(0).getId());
                                        intent.putExtra("detailType", "2");
                                        intent.putExtra("index", "0");
                                        intent.putExtra("jiangbei", "cui");
                                        intent.putExtra("type", "2");
                                        intent.putExtra("Detailtype", "2");
                                        mContext.startActivity(intent);
                                    }
                                });
                                llView1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, CuiXiaoLiangDetailActivity.class);
                                        intent.putExtra("goodsID", dataListFir.get(0).getId());
                                        intent.putExtra("detailType", "2");
                                        intent.putExtra("index", "0");
                                        intent.putExtra("jiangbei", "cui");
                                        intent.putExtra("type", "2");
                                        intent.putExtra("Detailtype", "2");
                                        mContext.startActivity(intent);
                                    }
                                });
                                llView2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, CuiXiaoLiangDetailActivity.class);
                                        intent.putExtra("goodsID", dataListFir.get(0).getId());
                                        intent.putExtra("detailType", "2");
                                        intent.putExtra("index", "0");
                                        intent.putExtra("jiangbei", "cui");
                                        intent.putExtra("type", "2");
                                        intent.putExtra("Detailtype", "2");
                                        mContext.startActivity(intent);
                                    }
                                });
                                llView3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, CuiXiaoLiangDetailActivity.class);
                                        intent.putExtra("goodsID", dataListFir.get(0).getId());
                                        intent.putExtra("detailType", "2");
                                        intent.putExtra("index", "0");
                                        intent.putExtra("jiangbei", "cui");
                                        intent.putExtra("type", "2");
                                        intent.putExtra("Detailtype", "2");
                                        mContext.startActivity(intent);
                                    }
                                });
                                tv6.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, CuiXiaoLiangDetailActivity.class);
                                        intent.putExtra("goodsID", dataListFir.get(0).getId());
                                        intent.putExtra("detailType", "2");
                                        intent.putExtra("index", "0");
                                        intent.putExtra("jiangbei", "cui");
                                        intent.putExtra("type", "2");
                                        intent.putExtra("Detailtype", "2");
                                        mContext.startActivity(intent);
                                    }
                                });
                                // Add-to-cart for the header item: out of stock shows a toast, a
                                // missing login opens LoginActivity, and otherwise the item is
                                // saved to the cart and the totals are reloaded.
                                llAddress.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // A store count of exactly 0 blocks the add; any other
                                        // value continues.
                                        if (dataListFir.get(0).getStore()==0){

                                            ToastFactory.getToast(mContext, "库存不足").show();

                                            return;
                                        }

                                        if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                                            ToastFactory.getToast(v.getContext(), "请登录").show();
                                            startActivity(new Intent(mContext, LoginActivity.class));
                                        } else {
                                            // The id is sent empty and number comes from
                                            // goodNumber, so each tap sends a quantity of "1" for
                                            // the header item's skuId.
                                            final String jsonValue = "{\"cmd\":\"saveOrUpdateCart\",\"id\":\"" + "" + "\",\"uid\":\"" + SPTool.getSessionValue("UID") + "\",\"skuId\":\"" + dataListFir.get(0).getSkuId() + "\",\"number\":\"" + goodNumber + "\"}";
                                            Log.e(TAG, jsonValue);
                                            Log.i(TAG, "修改购物车购物车: " + jsonValue);
                                            OkHttpUtils.post().url(NetClass.BASE_URL)
                                                    .addParams("json", jsonValue)
                                                    .build()
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onError(Call call, Exception e, int id) {
                                                            Log.i(TAG, "onError: 修改购物车购物车" + e.toString());
                                                            ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                                                        }

                                                        @Override
                                                        public void onResponse(String response, int id) {
                                                            Log.i(TAG, "onResponse: 修改购物车购物车--------" + response);
                                                            try {
                                                                JSONObject jsonObject = new JSONObject(response);
                                                                // getString throws JSONException when result or
                                                                // resultNote is missing; the catch below then only
                                                                // prints the stack trace and shows no toast.
                                                                String result = jsonObject.getString("result");
                                                                String resultNote = jsonObject.getString("resultNote");
                                                                if (result.equals("0")) {
                                                                    ToastFactory.getToast(mContext, "加入购物车成功").show();
                                                                    // Reloads the cart so the bottom bar counts the
                                                                    // newly added item.
                                                                    getShopCarList("getCartList", SPTool.getSessionValue("UID"));
                                                                } else {
                                                                    ToastFactory.getToast(mContext, resultNote).show();
                                                                }

                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                });
                            } else {
                                // Reached when page 1 comes back empty or a later page has no
                                // dataList; the whole refresh area is hidden behind the no-data
                                // view.
                                AllList.clear();
                                smartRefreshLayout.setVisibility(View.GONE);
                                noDataLin.setVisibility(View.VISIBLE);
                                noDataText.setText("没有发现新数据~");
                            }

                            // Runs for every successful result, so both the append and the header
                            // branches reach the adapter.
                            adapter.notifyDataSetChanged();

                        } else {
                            ToastFactory.getToast(XiaoLiangBangActivity.this, miaoShaBean.getResultNote()).show();
                        }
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
    public void onRatingChange(MyRatingBar bar, float RatingCount) {
        switch (bar.getId()) {
        }
    }
    /**
     * Quantity sent when the header item is added to the cart; nothing in this activity changes
     * it.
     */
    String goodNumber = "1";

    /**
     * 获取购物车列表
     */
    private void getShopCarList(String cmd, String uid) {
        // Fetches the user's cart and recomputes the bottom totals; it is called from init, from
        // the adapter's quantity listener and after a successful add-to-cart.
        showLoading();
        String jsonValue = "{\"cmd\":\"" + cmd + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "我的购物车列表: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the loading indicator is closed, and the totals keep
                        // their previous values.
                        dismissLoading();
                        Log.i(TAG, "onError: 我的购物车列表" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 我的购物车列表--------" + response);

                        Gson gson = new Gson();
                        // The response is mapped without checking a result field; shopCarBean must
                        // be non-null for getDataList to run.
                        ShopCarBean shopCarBean = gson.fromJson(response, ShopCarBean.class);
                        AllBeanList = shopCarBean.getDataList();
                        refrshMoney();
                    }
                });
    }

    /**
     * Sums the cart in BigDecimal so decimal prices add without rounding. Example: one entry with
     * price "12.50", number "2", contribution "5" and isDouble "1" gives money 25.00, count 2 and
     * contribution 20. With no list it returns early and the texts stay unchanged.
     */
    private void refrshMoney() {
        String AllMoney = "0";
        String sJifen = "0";
        String numCount = "0";
        if (AllBeanList == null) {
            return;
        }
        for (int i = 0; i < AllBeanList.size(); i++) {

            String isDouble = AllBeanList.get(i).getIsDouble();
            // isDouble "1" doubles the entry's contribution and "2" keeps it. Example: "5" becomes
            // "10" or stays "5". getContribution must be an integer string for parseInt.
            switch (isDouble) {
                case "1":
                    contribution = "" + Integer.parseInt(AllBeanList.get(i).getContribution()) * 2;
                    break;
                case "2":
                    contribution = "" + Integer.parseInt(AllBeanList.get(i).getContribution()) * 1;
                    break;
            }
            String type = AllBeanList.get(i).getType();
            // Type "1" uses the normal price and "2" uses getPriceSpike.
            if (type.equals("1")) {
                price = AllBeanList.get(i).getPrice();
            } else if (type.equals("2")) {
                price = AllBeanList.get(i).getPriceSpike();
            }

            String number = AllBeanList.get(i).getNumber();//数量
            //num1 是金额，num2是数量
            BigDecimal num1 = new BigDecimal(price);
            BigDecimal num2 = new BigDecimal(number);
            // 此处两商品相乘 得出小计
            BigDecimal multiply = num2.multiply(num1);
            // 此处为 所有累加的的 总价格
            AllMoney = (multiply.add(new BigDecimal(AllMoney))).toString();


            // Adds up the quantities of all entries, not the number of entries.
            numCount = (new BigDecimal(number).add(new BigDecimal(numCount))).toString();

            //总计积分和贡献值
            BigDecimal contributionnum1 = new BigDecimal(contribution);
            // The contribution per entry is multiplied by its quantity before it is added to the
            // running total.
            BigDecimal contributionnum2 = num2.multiply(contributionnum1);
            sJifen = (contributionnum2.add(new BigDecimal(sJifen))).toString();

        }
        // With an empty list the loop does not run and all three texts show "0".
        numberTV2.setText(AllMoney);
        numberTV3.setText(sJifen);
        numberTV1.setText(numCount);

    }
    @Override
    public void onClick(View v) {
        // Only the cart bar is registered with this listener; it opens MyShopCarActivity.
        switch (v.getId()){
            case R.id.llView31:
                startActivity(new Intent(XiaoLiangBangActivity.this, MyShopCarActivity.class));
                break;
        }

    }
}
