/*
 * Shows one product's detail page. initView reads goodsID, detailType and where from the launching
 * Intent and binds the views. It then posts a getGoodsById request, and the response fills the
 * prices, score stars, banner, parameter list, recommendations and an embedded web page. The
 * measured header image height drives a title bar that fades in as the GradationScrollView
 * scrolls. The add-to-cart and checkout buttons need a session UID and a loaded response; each
 * opens a bottom popup from the same layout, sharing one PopupWindow field, where the user picks a
 * spec and amount to post a saveOrUpdateCart request or open the order confirmation screen. The
 * window is dimmed while a popup shows and restored when it is dismissed.
 */
package com.lx.cmg.detailview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hankkin.library.GradationScrollView;
import com.hankkin.library.StatusBarUtil;
import com.lx.cmg.R;
import com.lx.cmg.activity.IHaveGongActivity;
import com.lx.cmg.activity.LoginActivity;
import com.lx.cmg.activity.OrderOKActivity;
import com.lx.cmg.adapter.CanShuAdapter;
import com.lx.cmg.adapter.NewAdapter;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.CaimoguDetailBean;
import com.lx.cmg.net.MoGuNetMethod;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.order.MyShopCarActivity;
import com.lx.cmg.publicclass.AppUtils;
import com.lx.cmg.publicclass.ContextAndSP;
import com.lx.cmg.utils.ShareUtils;
import com.lx.cmg.view.AmountView2;
import com.lx.cmg.view.GlideImageLoader;
import com.lx.cmg.view.OnSelectedListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for three roles: GradationScrollView scroll events drive the title
 * fade, view clicks handle the header and bottom buttons, and OnSelectedListener callbacks only
 * show a toast.
 */
public class CaimoguDetailActivity extends BaseActivity implements GradationScrollView.ScrollViewListener, View.OnClickListener, OnSelectedListener {

    private static final String TAG = "CaimoguDetailActivity";
    /**
     * 商品详情
     */
    private WebView webView;
    /**
     * 参数
     */
    private RecyclerView recyclerViewCanShu;
    /**
     * 可能喜欢
     */
    private RecyclerView newRecyclerView;
    /**
     * Holds whichever popup was built last, cart or checkout; cartPopup tells which, and the two
     * builder methods discard it when the other kind is requested.
     */
    private PopupWindow popupWindow;
    //当前弹窗是否为“加入购物车”弹窗
    private boolean cartPopup;
    private TextView tvGoodTitle;
    private GradationScrollView scrollView;
    /**
     * 商品图片
     */
    private ImageView iv;
    private LinearLayout llOffset;
    private RelativeLayout llTitle;
    /**
     * Header image height in pixels, captured once after the first layout pass and used as the
     * full-fade distance in onScrollChanged.
     */
    private int height;
    private View popupView;
    private TranslateAnimation animation;
    private TagFlowLayout name3;
    /**
     * Spec entries from the detail response; tag position i in either popup maps to
     * flowData.get(i), because the tag labels are built from this list in the same order.
     */
    private List<CaimoguDetailBean.DataListEntity> flowData = new ArrayList<>();
    /**
     * Sent as the id of the detail request and appended to the share link.
     */
    private String goodsID;
    /**
     * Null until the first detail response is parsed; the add-to-cart and checkout clicks open no
     * popup while it is null.
     */
    private CaimoguDetailBean caimoguDetailBean;
    private List<String> bannerList;
    private Banner banner;
    /**
     * Id of the spec last picked in a popup; sent as skuId to the cart request or passed to the
     * order screen.
     */
    private String guigeID;
    /**
     * Amount chosen in the popup's amount view, kept as text; each time a popup is built it is
     * reset to null, and OK treats null as "1".
     */
    private String goodNumber;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv10;
    private TextView tv11;
    //是否选择了规格
    private boolean isSelect = false;
    private String selectPrice;
    /**
     * Set only by the checkout popup's onSelected and passed to the order screen as the price.
     */
    private String selectPriceSpike;
    /**
     * Stock of the picked spec as text, passed to the order screen.
     */
    private String kucunNumber;
    private List<CaimoguDetailBean.ParamListEntity> ParamList;
    private CanShuAdapter canShuAdapter;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    private ImageView imageXing1;
    private ImageView imageXing2;
    private ImageView imageXing3;
    private ImageView imageXing4;
    private ImageView imageXing5;
    private List<CaimoguDetailBean.GoodsListEntity> newList;
    private NewAdapter newAdapter;
    /**
     * Intent extra selecting the request flag: "0" to "3" map to flags "1" to "4"; any other value
     * sends no request.
     */
    private String detailType;
    private TextView tv0;
    /**
     * Copied from the response; "1" appends "x2" to every contribution label and "2" shows it
     * plain, and any other value leaves those labels untouched.
     */
    private String isDouble;
    /**
     * Intent extra; "2" hides the recommendation section and the struck-through original price,
     * both on the page and in the popups.
     */
    private String where;

    /**
     * Adds the translucent status bar flag on API 19 and above; older versions are left unchanged,
     * so the layout then starts below the status bar.
     */
    public void initSystemBar2(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Called before setContentView so the window flag is in place when the layout is first
        // laid out.
        initSystemBar2(this);
        setContentView(R.layout.caimogudetail_activity);

        goodsID = getIntent().getStringExtra("goodsID");//商品ID
        detailType = getIntent().getStringExtra("detailType");//详情类型
        where = getIntent().getStringExtra("where");//从哪进入
        Log.i(TAG, "initView:  商品ID " + goodsID);

        // Each case maps detailType to the next number up as the flag, for example "2" sends flag
        // "3".
        switch (detailType) {
            case "0":
                getShopDetail("getGoodsById", goodsID, "1");
                break;
            case "1":
                getShopDetail("getGoodsById", goodsID, "2");
                break;
            case "2":
                getShopDetail("getGoodsById", goodsID, "3");
                break;
            case "3":
                getShopDetail("getGoodsById", goodsID, "4");
                break;
        }

        tv0 = findViewById(R.id.tv0);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        tv6 = findViewById(R.id.tv6);
        tv7 = findViewById(R.id.tv7);
        tv8 = findViewById(R.id.tv8);
        tv10 = findViewById(R.id.tv10);
        tv11 = findViewById(R.id.tv11);

        imageXing1 = findViewById(R.id.imageXing1);
        imageXing2 = findViewById(R.id.imageXing2);
        imageXing3 = findViewById(R.id.imageXing3);
        imageXing4 = findViewById(R.id.imageXing4);
        imageXing5 = findViewById(R.id.imageXing5);

        newRecyclerView = findViewById(R.id.newRecyclerView);
        newList = new ArrayList<>();
        newRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        newAdapter = new NewAdapter(this, newList);
        newRecyclerView.setAdapter(newAdapter);

        banner = findViewById(R.id.banner);
        bannerList = new ArrayList<>();

        TextView View1 = findViewById(R.id.View1);
        LinearLayout View2 = findViewById(R.id.View2);
        // tv0 is made INVISIBLE rather than GONE, so it keeps its space in the layout while the
        // other views are removed.
        if (where.equals("2")){
            newRecyclerView.setVisibility(View.GONE);
            View1.setVisibility(View.GONE);
            View2.setVisibility(View.GONE);
            tv0.setVisibility(View.INVISIBLE);
        }
        //我有工按钮
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty UID in the session means no login; the user gets a toast and the login
                // screen instead of the target screen, a pattern every guarded button here
                // repeats.
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(CaimoguDetailActivity.this, "请先登录").show();
                    startActivity(new Intent(CaimoguDetailActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(CaimoguDetailActivity.this, IHaveGongActivity.class));
                }
            }
        });

        recyclerViewCanShu = findViewById(R.id.RecyclerViewCanShu);
        ParamList = new ArrayList<>();
        canShuAdapter = new CanShuAdapter(this, ParamList);
        recyclerViewCanShu.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewCanShu.setAdapter(canShuAdapter);
        ImageView image1 = findViewById(R.id.image1);
        ImageView image2 = findViewById(R.id.image2);
        ImageView image3 = findViewById(R.id.iv_good_detai_share);
        TextView jiaruGouwuche = findViewById(R.id.jiaruGouwuche);
        TextView qujiesuan = findViewById(R.id.qujiesuan);
        llOffset = findViewById(R.id.ll_offset);
        iv = findViewById(R.id.iv_good_detai_img);
        llTitle = findViewById(R.id.ll_good_detail);
        tvGoodTitle = findViewById(R.id.tv_good_detail_title_good);
        scrollView = findViewById(R.id.scrollview);
        // The library call adjusts the status-bar overlap for llOffset; the negative top margin
        // then pulls it up by a quarter of the status bar height, for example -24 px for a 96 px
        // bar.
        StatusBarUtil.setTranslucentForImageView(this, llOffset);


        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) llOffset.getLayoutParams();
        params1.setMargins(0, -StatusBarUtil.getStatusBarHeight(this)/4, 0, 0);
        llOffset.setLayoutParams(params1);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
        // The header image takes two thirds of the screen height, for example 1280 px on a 1920 px
        // display, and this becomes the fade distance read in initListeners.
        params.height = getScreenHeight(this) * 2 / 3;
        iv.setLayoutParams(params);

        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        qujiesuan.setOnClickListener(this);
        jiaruGouwuche.setOnClickListener(this);
        //商品详情
        webView = findViewById(R.id.WebView);
        WebSettings settings = webView.getSettings();
        // JavaScript is turned on for the detail page that onResponse loads into this WebView.
        settings.setJavaScriptEnabled(true);

        // Must run after iv is bound, because it waits for iv's layout to read its real height.
        initListeners();
    }

    /**
     * 获取商品详情
     *
     * @param cmd  要执行的操作函数
     * @param id   商品Id
     * @param flag 商品详情类型
     */
    private void getShopDetail(String cmd, String id, String flag) {
        // The loading indicator is closed in both onError and onResponse, so every request ends
        // with exactly one dismissLoading.
        showLoading();
        // LinkedHashMap keeps insertion order, so the JSON text always lists cmd, id, flag in that
        // order.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("cmd", cmd);
        // String.valueOf on a null String yields the text "null", so a missing goodsID is sent as
        // that word rather than failing here.
        params.put("id", String.valueOf(id));
        params.put("flag", flag);
        String jsonValue = new Gson().toJson(params);
        Log.i(TAG, "获取商品详情: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        // The whole request is one form field named "json" posted to the base URL; the server
        // replies with a JSON body matching CaimoguDetailBean.
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                dismissLoading();
                Log.i(TAG, "onError: 获取商品详情" + e.toString());
                ToastFactory.getToast(CaimoguDetailActivity.this, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String s, int i) {
                dismissLoading();
                Log.i(TAG, "onResponse: 获取商品详情--------" + s);
                Gson gson = new Gson();
                caimoguDetailBean = gson.fromJson(s, CaimoguDetailBean.class);
                // A result of "0" is success; any other result only shows the server's resultNote
                // as a toast and leaves the page unfilled.
                if (caimoguDetailBean.getResult().equals("0")) {

                    Picasso.with(mContext).load(caimoguDetailBean.getCover()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(iv);
                    tv1.setText("¥ " + caimoguDetailBean.getPriceSpike());

                    // Kept in a field because both popups' spec listeners read it later to format
                    // contribution labels.
                    isDouble = caimoguDetailBean.getIsDouble();
                    switch (isDouble){
                        case "1"://翻倍
                            tv2.setText("贡献值 +" + caimoguDetailBean.getContribution() + "x2");
                            break;
                        case "2"://不翻倍
                            tv2.setText("贡献值 +" + caimoguDetailBean.getContribution());
                            break;
                    }

                    tv0.setText("¥ " + caimoguDetailBean.getPrice());
                    // Strike-through is added to the paint's existing flags.
                    tv0.getPaint().setFlags(tv0.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    tv3.setText(caimoguDetailBean.getName());
                    tv4.setText("销量:" + caimoguDetailBean.getSales());
                    tv5.setText("库存:" + caimoguDetailBean.getStore());
                    tv6.setText(caimoguDetailBean.getScore());
                    tv7.setText(caimoguDetailBean.getNumber() + "人已评价");
                    tv8.setText(caimoguDetailBean.getDescription());
                    // Only the first character of the score picks the stars, so "4.5" fills four;
                    // scores starting with any other character leave the stars as the layout
                    // defines them.
                    String score = caimoguDetailBean.getScore();
                    //星星
                    if (score.startsWith("1")) {
                        imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                        imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
                        imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
                        imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
                        imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
                    } else if (score.startsWith("2")) {
                        imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                        imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
                        imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
                        imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
                        imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
                    } else if (score.startsWith("3")) {
                        imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                        imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
                        imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
                        imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
                        imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
                    } else if (score.startsWith("4")) {
                        imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                        imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
                        imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
                        imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
                        imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
                    } else if (score.startsWith("5")) {
                        imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                        imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
                        imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
                        imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
                        imageXing5.setImageResource(R.drawable.shangpin_xingxing2);
                    }

                    //可能喜欢
                    try {
                        // Recommendations are appended, not replaced, so the adapter shows
                        // whatever the list already held plus this response's goods.
                        if (caimoguDetailBean.getGoodsList() != null) {
                            newList.addAll(caimoguDetailBean.getGoodsList());
                            newAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // flowData backs the spec tags in both popups; ParamList is shared with
                    // canShuAdapter, so refreshing the adapter shows the new parameters.
                    flowData.addAll(caimoguDetailBean.getDataList());
                    ParamList.addAll(caimoguDetailBean.getParamList());
                    canShuAdapter.notifyDataSetChanged();

                    // The product detail body is a remote page from the response, shown with
                    // JavaScript enabled.
                    webView.loadUrl(caimoguDetailBean.getUrl());

                    tv10.setText("¥:" + caimoguDetailBean.getPriceSpike());
                    //判断是否翻倍
                    switch (isDouble){
                        case "1"://翻倍
                            tv11.setText("贡献值 " + caimoguDetailBean.getContribution() + "x2");
                            break;
                        case "2"://不翻倍
                            tv11.setText("贡献值 " + caimoguDetailBean.getContribution());
                            break;
                    }
                    //轮播图
                    List<String> images = caimoguDetailBean.getImages();
                    // The image URLs are copied into bannerList, the list handed to the banner
                    // below.
                    for (int j = 0; j < images.size(); j++) {
                        bannerList.add(images.get(j));
                    }
                    //设置bannner样式
                    banner.setBannerStyle(1);
                    //设置图片加载器
                    banner.setImageLoader(new GlideImageLoader());
                    //设置banner动画效果
                    banner.setBannerAnimation(Transformer.DepthPage);
                    //设置指示器位置（当banner模式中有指示器时）
                    banner.setIndicatorGravity(6);
                    //设置轮播间隔
                    banner.setDelayTime(5000);
                    //自动轮播
                    banner.isAutoPlay(true);

                    banner.setIndicatorGravity(6);
                    // start() is called last, after the style, loader, animation, indicator, delay
                    // and images are set.
                    banner.setImages(bannerList).setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {

                        }
                    }).start();

                } else {
                    // The response's resultNote text is shown as is.
                    ToastFactory.getToast(CaimoguDetailActivity.this, caimoguDetailBean.getResultNote()).show();
                }

            }
        });
    }

    /**
     * Returns the full display height in pixels from the default display's metrics; initView uses
     * it to size the header image.
     */
    public int getScreenHeight(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    private void initListeners() {
        // The scroll listener is attached only inside the layout callback, after height holds iv's
        // measured value, so onScrollChanged never divides by an unset height of zero.
        ViewTreeObserver vto = iv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Measured height, equal to the two-thirds screen height set in initView unless
                // the layout overrides it.
                height = iv.getHeight();
                scrollView.setScrollViewListener(CaimoguDetailActivity.this);
            }
        });
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Scrolling from 0 to the image height fades the title bar from transparent to opaque
        // white. For example, height 1280 and y 640 give scale 0.5 and alpha 127, since 127.5 is
        // truncated. The title text is cleared at the top and its colour changes inside the
        // middle range.
        if (y <= 0) {
            tvGoodTitle.setTextColor(Color.argb(0, 1, 24, 28));
            llTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
        } else if (y > 0 && y <= height) {
            float scale = (float) y / height;
            float alpha = (255 * scale);
            tvGoodTitle.setTextColor(Color.argb((int) alpha, 1, 24, 28));
            llTitle.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            // Past the image height the bar is fully opaque white; the title colour keeps whatever
            // the last in-range scroll gave it.
            llTitle.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Back closes the page. Cart, share, add-to-cart and checkout each require a login first,
        // and the two buy buttons also need the detail response to have arrived.
        switch (v.getId()) {
            case R.id.image1://返回
                finish();
                break;
            case R.id.image2://购物车
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(CaimoguDetailActivity.this, "请先登录").show();
                    startActivity(new Intent(CaimoguDetailActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(CaimoguDetailActivity.this, MyShopCarActivity.class));
                }
                break;
            case R.id.iv_good_detai_share://分享
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(CaimoguDetailActivity.this, "请先登录").show();
                    startActivity(new Intent(CaimoguDetailActivity.this, LoginActivity.class));
                } else {
                    ShareUtils shareUtils = new ShareUtils(this);
                    // The shared link is the seckill detail address with goodsID appended, titled
                    // with the app name.
                    shareUtils.share(MoGuNetMethod.MiaoShaShopDeatil() + goodsID, AppUtils.getAppName(this), ContextAndSP.shareName);
                }
                break;
            case R.id.jiaruGouwuche:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(CaimoguDetailActivity.this, "请先登录").show();
                    startActivity(new Intent(CaimoguDetailActivity.this, LoginActivity.class));
                } else if (caimoguDetailBean != null) {
                    // The popup is shown first and the window is dimmed afterwards; if a showing
                    // popup had to be dismissed inside the call, its lighton runs before this dim.
                    changeIconcar();
                    lightoff();
                }
                break;
            case R.id.qujiesuan:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(CaimoguDetailActivity.this, "请先登录").show();
                    startActivity(new Intent(CaimoguDetailActivity.this, LoginActivity.class));
                } else if (caimoguDetailBean != null) {
                    // Same sequence as add-to-cart, but with the checkout popup, whose OK opens
                    // the order screen instead of posting to the cart.
                    changeIcon();
                    lightoff();
                }
                break;
        }
    }

    /**
     * 点击 “加入购物车”时的PoPu
     */
    private void changeIconcar() {
        //已有的弹窗是“去结算”弹窗时重新创建
        if (popupWindow != null && !cartPopup) {
            popupWindow = null;
        }
        // A popup of the same kind is reused with its views, selection and amount intact;
        // otherwise a fresh one is built and goodNumber cleared.
        if (popupWindow == null) {
            cartPopup = true;
            goodNumber = null;
            popupView = View.inflate(this, R.layout.pop_layout_guige, null);

            AmountView2 amount_view = (AmountView2) popupView.findViewById(R.id.amount_view);//加减器
            TextView tv1 = (TextView) popupView.findViewById(R.id.tv1);//秒杀价
            TextView tv2 = (TextView) popupView.findViewById(R.id.tv2);//原价
            TextView tv3 = (TextView) popupView.findViewById(R.id.tv3);
            TextView tv4 = (TextView) popupView.findViewById(R.id.tv4);
            RoundedImageView image2 = (RoundedImageView) popupView.findViewById(R.id.image2);

            if (where.equals("2")){
                tv2.setVisibility(View.INVISIBLE);
            }

            // Only one tag can be selected at a time, so guigeID always refers to a single spec.
            name3 = (TagFlowLayout) popupView.findViewById(R.id.name3);
            name3.setMaxSelectCount(1);//可以选择多少个标签
            name3.isClickable();//是否可被点击
            List<String> stringList = new ArrayList<>();
            // Labels are taken from flowData in order, keeping tag positions aligned with flowData
            // indices.
            for (int j = 0; j < flowData.size(); j++) {
                stringList.add(flowData.get(j).getName());
            }
            TagAdapter tagAdapter = new TagAdapter<String>(stringList)
            {
                @Override
                public View getView(FlowLayout parent, int position, String s)
                {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv, name3, false);
                    tv.setText(s);
                    return tv;
                }

                @Override
                public void onSelected(int i, View view) {
                    super.onSelected(i, view);
                    // Copies the picked spec's price, id and stock into the activity fields and
                    // updates the popup's price, contribution and stock labels.
                    selectPrice = flowData.get(i).getPrice();
                    guigeID = flowData.get(i).getId();
                    kucunNumber = flowData.get(i).getStore() + "";

                    tv1.setText("¥ " + flowData.get(i).getPriceSpike());
                    tv2.setText("¥ " + flowData.get(i).getPrice());
                    switch (isDouble){
                        case "1"://翻倍
                            tv3.setText("贡献值: " + flowData.get(i).getContribution() + "x2");
                            break;
                        case "2"://不翻倍
                            tv3.setText("贡献值: " + flowData.get(i).getContribution());
                            break;
                    }
                    tv4.setText("库存: " + flowData.get(i).getStore());
                    isSelect = true;
                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                    Log.i(TAG, "unSelected: 未选中" + position);
                }
            };
            // The first spec, index 0, is marked as selected by default when the adapter is
            // attached.
            tagAdapter.setSelectedList(0);//设置默认选中
            name3.setAdapter(tagAdapter);

            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            //规格图片
            Picasso.with(mContext).load(caimoguDetailBean.getCover()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(image2);
            // The fixed limit of 10000 bounds the amount view, whatever the picked spec's stock
            // is.
            amount_view.setGoods_storage(10000);//设置库存
            amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    // Only the amount is kept here, once a spec has been picked; OK writes it to
                    // the cart.
                    if (isSelect) {
                        goodNumber = amount + "";
                    } else {
                        ToastFactory.getToast(CaimoguDetailActivity.this, "请先选择规格类型").show();
                    }
                }
            });
            // Full width and content height; showAtLocation below places it at the bottom of the
            // screen.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Any dismissal, including a tap outside, restores the window alpha through this
            // listener.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            // A background drawable together with focusable and outsideTouchable lets a touch
            // outside the popup or the back key dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Slides the content up from one parent height below its final place to its final
            // place, accelerating over 200 ms.
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);

            popupView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss already triggers the dismiss listener's lighton, so the extra call
                    // only sets alpha 1 again.
                    popupWindow.dismiss();
                    lighton();
                }
            });

            popupView.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelect) {
                        // A null goodNumber means the amount view was never changed, so the order
                        // defaults to one item. goodNumber is cleared whenever a popup is built.
                        if (goodNumber == null) {
                            goodNumber = "1";
                        }

                        // The id is sent empty and the uid comes from the session; the popup
                        // closes without waiting for the server's reply.
                        jiaShopCar("saveOrUpdateCart", "", SPTool.getSessionValue("UID"), guigeID, goodNumber);
                        popupWindow.dismiss();
                        lighton();
                    } else {
                        ToastFactory.getToast(CaimoguDetailActivity.this, "请先选择规格").show();
                    }

                }
            });
        }

        // A popup that is already visible is closed first so showAtLocation can place it again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        // Anchored to the setting view's window, centred at the bottom of the screen.
        popupWindow.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // The slide-in animation runs on the content view each time the popup is shown.
        popupView.startAnimation(animation);
    }


    //点击加入购物车
    private void jiaShopCar(String cmd, String id, String uid, String skuId, String number) {
        // Sends a cart update in the same single "json" form field as the detail request; its
        // fields are cmd, id, uid, skuId and number in that order.
        showLoading();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("cmd", cmd);
        params.put("id", String.valueOf(id));
        params.put("uid", String.valueOf(uid));
        params.put("skuId", String.valueOf(skuId));
        params.put("number", String.valueOf(number));
        String jsonValue = new Gson().toJson(params);
        Log.i(TAG, "加入购物车: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                dismissLoading();
                Log.i(TAG, "onError: 加入购物车" + e.toString());
                ToastFactory.getToast(CaimoguDetailActivity.this, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String s, int i) {
                dismissLoading();
                Log.i(TAG, "onResponse: 加入购物车--------" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // resultNote and result are read as strings; a missing key throws
                    // JSONException, which is only printed.
                    String str = (String) jsonObject.get("resultNote");
                    String result = (String) jsonObject.get("result");
                    // "0" is success and shows nothing; "1" shows the server's note as a toast;
                    // other results are silent.
                    if (result.equals("0")) {

                    } else if (result.equals("1")) {
                        ToastFactory.getToast(CaimoguDetailActivity.this, str).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 点击“去结算”时弹出的popu
     */
    private void changeIcon() {
        //已有的弹窗是“加入购物车”弹窗时重新创建
        if (popupWindow != null && cartPopup) {
            popupWindow = null;
        }
        if (popupWindow == null) {
            cartPopup = false;
            // Clearing it makes a fresh popup start at the default amount of one.
            goodNumber = null;
            popupView = View.inflate(this, R.layout.pop_layout_guige, null);

            AmountView2 amount_view = (AmountView2) popupView.findViewById(R.id.amount_view);
            TextView tv1 = (TextView) popupView.findViewById(R.id.tv1);
            TextView tv2 = (TextView) popupView.findViewById(R.id.tv2);
            TextView tv3 = (TextView) popupView.findViewById(R.id.tv3);
            TextView tv4 = (TextView) popupView.findViewById(R.id.tv4);
            RoundedImageView image2 = (RoundedImageView) popupView.findViewById(R.id.image2);

            if (where.equals("2")){
                tv2.setVisibility(View.INVISIBLE);
            }

            name3 = (TagFlowLayout) popupView.findViewById(R.id.name3);
            name3.setMaxSelectCount(1);//可以选择多少个标签
            name3.isClickable();//是否可被点击
            List<String> stringList = new ArrayList<>();
            for (int j = 0; j < flowData.size(); j++) {
                stringList.add(flowData.get(j).getName());
            }
            TagAdapter tagAdapter = new TagAdapter<String>(stringList)
            {
                @Override
                public View getView(FlowLayout parent, int position, String s)
                {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv, name3, false);
                    tv.setText(s);
                    return tv;
                }

                @Override
                public void onSelected(int i, View view) {
                    super.onSelected(i, view);
                    // Unlike the cart popup, this one also stores the seckill price, which OK
                    // passes to the order screen as the price.
                    selectPrice = flowData.get(i).getPrice();
                    selectPriceSpike = flowData.get(i).getPriceSpike();
                    guigeID = flowData.get(i).getId();
                    kucunNumber = flowData.get(i).getStore() + "";

                    tv1.setText("¥ " + flowData.get(i).getPriceSpike());
                    tv2.setText("¥ " + flowData.get(i).getPrice());


                    switch (isDouble){
                        case "1"://翻倍
                            tv3.setText("贡献值: " + flowData.get(i).getContribution() + "x2");
                            break;
                        case "2"://不翻倍
                            tv3.setText("贡献值: " + flowData.get(i).getContribution());
                            break;
                    }
                    tv4.setText("库存: " + flowData.get(i).getStore());
                    isSelect = true;
                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                    Log.i(TAG, "unSelected: 未选中" + position);
                }
            };
            tagAdapter.setSelectedList(0);//设置默认选中
            name3.setAdapter(tagAdapter);

            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            //规格图片
            Picasso.with(mContext).load(caimoguDetailBean.getCover()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(image2);

            amount_view.setGoods_storage(10000);//设置库存
            amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    // Here every amount change is stored, with no check that a spec was picked.
                    goodNumber = amount + "";
                }
            });
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);

            popupView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    lighton();
                }
            });

            popupView.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelect) {

                        // The order screen gets quantity, cover image, seckill price, spec id,
                        // name, contribution and stock as Intent extras.
                        Intent intent = new Intent(CaimoguDetailActivity.this, OrderOKActivity.class);

                        // A null amount means the amount view never reported a change, so one item
                        // is ordered.
                        if (goodNumber == null) {
                            goodNumber = "1";
                        }

                        intent.putExtra("goodNumber", goodNumber);//数量
                        intent.putExtra("tupian", caimoguDetailBean.getCover());//图片
                        intent.putExtra("jiage", selectPriceSpike);//价格
                        intent.putExtra("guigeID", guigeID);//规格ID
                        intent.putExtra("name", caimoguDetailBean.getName());//标题
                        intent.putExtra("gongxianzhi", caimoguDetailBean.getContribution());// 贡献值
                        intent.putExtra("kucunNumber", kucunNumber);//库存数量

                        startActivity(intent);

                        popupWindow.dismiss();
                        lighton();
                    } else {
                        ToastFactory.getToast(CaimoguDetailActivity.this, "请先选择规格").show();
                    }

                }
            });
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        popupWindow.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        popupView.startAnimation(animation);
    }

    /**
     * 设置屏幕背景透明效果
     */
    private void lightoff() {
        // Lowers the alpha of the whole activity window to 0.3; the popup is a separate window and
        // stays fully visible.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    /**
     * Sets the activity window back to full opacity; called from the dismiss listener and from the
     * cancel and OK handlers.
     */
    private void lighton() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onSelected(String title, String smallTitle) {
        // Shows the two received strings joined by "--" as a short toast.
        Toast.makeText(this, title + "--" + smallTitle, Toast.LENGTH_SHORT).show();
    }


}
