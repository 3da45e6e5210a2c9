/*
 * Shows one product's detail page. On creation it posts a getGoodsById request whose flag comes
 * from the launching intent's detailType, then fills the prices, contribution, rating stars,
 * recommendation grid, parameter list, banner and web description from the parsed
 * CaimoguDetailBean. A scroll listener, attached only after the cover image is laid out, fades the
 * title bar in over the image's height. The add-to-cart and buy-now buttons each need a stored UID
 * and a loaded bean, then open a bottom spec sheet built from the bean's spec list. Both sheets
 * share one PopupWindow slot and one set of selection fields, with popupForCart recording which
 * kind is current. Confirming the cart sheet posts saveOrUpdateCart, confirming the buy-now sheet
 * opens OrderOKActivity with the chosen spec, and the window is dimmed while a sheet is up and
 * restored on dismiss.
 */
package com.lx.cmg.detailview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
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
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own scroll listener (title fade), click listener (header and bottom buttons) and
 * OnSelectedListener, whose callback only shows a toast.
 */
public class FenLeiCaimoguDetailActivity extends BaseActivity implements GradationScrollView.ScrollViewListener, View.OnClickListener,OnSelectedListener {
    private static final String TAG = "CaimoguDetailActivity";
    private RecyclerView newRecyclerView;
    /**
     * Backs NewAdapter in the two-column grid; it is appended to once, from the detail response's
     * goodsList.
     */
    private List<CaimoguDetailBean.GoodsListEntity> newList;
    private NewAdapter newAdapter;
    //商品ID
    private String goodsID;
    //购物车商品数量
    private String goodNumber;
    /**
     * Configured and started only inside the successful detail response, so it stays empty if the
     * request fails.
     */
    private Banner banner;
    private List<String> bannerList;
    /**
     * Single slot shared by the cart and buy-now sheets; it is replaced whenever the requested
     * kind differs from popupForCart.
     */
    private PopupWindow popupWindow;
    //当前弹窗是否为加入购物车的弹窗
    private boolean popupForCart;
    /**
     * Slide-up animation rebuilt with each sheet and replayed on every show.
     */
    private TranslateAnimation animation;
    private View popupView;
    /**
     * Tag layout of the sheet that was built most recently; the adapter's getView inflates its tag
     * views against it.
     */
    private TagFlowLayout name3;
    //商品规格ID
    private String guigeID;
    /**
     * Price of the selected spec; the buy-now confirm passes it on as the jiage extra.
     */
    private String selectPrice;
    /**
     * Written only by the buy-now sheet's selection callback.
     */
    private String selectPriceSpike;
    /**
     * Spec entries from the response's dataList; a tag's position in either sheet indexes straight
     * into this list.
     */
    private List<CaimoguDetailBean.DataListEntity> flowData = new ArrayList<>();
    //记录开始的时候,是否选中规格
    private boolean isSelect = false;
    /**
     * Top container shifted up by part of the status bar height in initView, once the status bar
     * is made translucent.
     */
    private LinearLayout llOffset;
    private TextView tvGoodTitle;
    /**
     * Title bar whose background alpha follows the scroll position in onScrollChanged.
     */
    private RelativeLayout llTitle;
    /**
     * Shows the page at the bean's url; JavaScript is enabled for it in initView.
     */
    private WebView webView;
    /**
     * Measured pixel height of the cover image. It is 0 until the first layout pass, and it is the
     * scroll distance over which the title bar fades in.
     */
    private int height;
    private GradationScrollView scrollView;
    private ImageView iv;
    private TextView tv0;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    private TextView tv10;
    private TextView tv11;
    //跳转传入的参数
    private String detailType;
    /**
     * Raw getIsDouble value: "1" appends x2 to every shown contribution, "2" shows it plain, and
     * any other value leaves those texts untouched.
     */
    private String isDouble;
    /**
     * Null until the detail response arrives; the buy and cart buttons return early while it is
     * null.
     */
    private CaimoguDetailBean caimoguDetailBean;
    private RecyclerView recyclerViewCanShu;
    private CanShuAdapter canShuAdapter;
    /**
     * Backs CanShuAdapter; filled from the response's paramList.
     */
    private List<CaimoguDetailBean.ParamListEntity> ParamList;
    /**
     * Intent extra. "2" hides the recommendation grid and its headers, and "1" hides the
     * crossed-out price in both sheets.
     */
    private String where;
    /**
     * Stock of the selected spec as a string; the buy-now confirm passes it on as kucunNumber.
     */
    private String kucunNumber;
    /**
     * Five star images, lit according to the first character of the score string.
     */
    private ImageView imageXing1;
    private ImageView imageXing2;
    private ImageView imageXing3;
    private ImageView imageXing4;
    private ImageView imageXing5;
    /**
     * Reads the intent extras, fires the detail request, binds every view, and lastly registers
     * the layout listener that enables the title fade.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fenleicaimogudetail_activity);
        // goodsID is sent as the request id and is appended to the share link.
        goodsID = getIntent().getStringExtra("goodsID");
        detailType = getIntent().getStringExtra("detailType");
        where = getIntent().getStringExtra("where");
        Log.i(TAG, "initView:  商品ID " + goodsID);
        //根据跳转传入的参数进行不同的网络请求
        switch (detailType){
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
        tv0 = (TextView) findViewById(R.id.tv0);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv7 = (TextView) findViewById(R.id.tv7);
        tv8 = (TextView) findViewById(R.id.tv8);
        tv10 = (TextView) findViewById(R.id.tv10);
        tv11 = (TextView) findViewById(R.id.tv11);
        imageXing1 = (ImageView) findViewById(R.id.imageXing1);
        imageXing2 = (ImageView) findViewById(R.id.imageXing2);
        imageXing3 = (ImageView) findViewById(R.id.imageXing3);
        imageXing4 = (ImageView) findViewById(R.id.imageXing4);
        imageXing5 = (ImageView) findViewById(R.id.imageXing5);
        newRecyclerView = (RecyclerView) findViewById(R.id.newRecyclerView);
        newList = new ArrayList<>();
        // Two-column vertical staggered grid for the recommendation list.
        newRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        newAdapter = new NewAdapter(this, newList);
        newRecyclerView.setAdapter(newAdapter);
        //banner--------------------------------------------------
        banner = (Banner) findViewById(R.id.banner);
        bannerList = new ArrayList<>();
        TextView View1 = (TextView) findViewById(R.id.View1);
        LinearLayout View2 = (LinearLayout) findViewById(R.id.View2);
        // where must be present here, because equals is called on it directly.
        if (where.equals("2")){
            newRecyclerView.setVisibility(View.GONE);
            View1.setVisibility(View.GONE);
            View2.setVisibility(View.GONE);
        }
        // The floating button sends users without a stored UID to login, and everyone else to
        // IHaveGongActivity.
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both a null and an empty session value as logged out.
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))){
                    ToastFactory.getToast(FenLeiCaimoguDetailActivity.this,"请先登录").show();
                    startActivity(new Intent(FenLeiCaimoguDetailActivity.this, LoginActivity.class));
                }else {
                    startActivity(new Intent(FenLeiCaimoguDetailActivity.this,IHaveGongActivity.class));
                }
            }
        });
        recyclerViewCanShu = (RecyclerView) findViewById(R.id.RecyclerViewCanShu);
        ParamList = new ArrayList<>();
        canShuAdapter = new CanShuAdapter(this, ParamList);
        recyclerViewCanShu.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewCanShu.setAdapter(canShuAdapter);


        ImageView image1 = (ImageView) findViewById(R.id.image1);
        ImageView image2 = (ImageView) findViewById(R.id.image2);
        ImageView image3 = (ImageView) findViewById(R.id.iv_good_detai_share);
        TextView jiaruGouwuche = (TextView) findViewById(R.id.jiaruGouwuche);
        TextView qujiesuan = (TextView) findViewById(R.id.qujiesuan);
        llOffset = (LinearLayout) findViewById(R.id.ll_offset);
        iv = (ImageView) findViewById(R.id.iv_good_detai_img);
        llTitle = (RelativeLayout) findViewById(R.id.ll_good_detail);
        tvGoodTitle = (TextView) findViewById(R.id.tv_good_detail_title_good);
        scrollView = (GradationScrollView) findViewById(R.id.scrollview);

        // 沉浸式状态栏
        StatusBarUtil.setTranslucentForImageView(this, llOffset);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) llOffset.getLayoutParams();
        // The negative top margin is a quarter of the status bar height; a 96 px bar gives a top
        // margin of -24.
        params1.setMargins(0, -StatusBarUtil.getStatusBarHeight(this) / 4, 0, 0);
        llOffset.setLayoutParams(params1);

        //设置商品图片高度  = 2 / 3 的屏幕高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
        // Two thirds of the full display height, in integer math; a 1920 px screen gives 1280 px.
        params.height = (getScreenHeight(FenLeiCaimoguDetailActivity.this) * 2 / 3);
        iv.setLayoutParams(params);

        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        qujiesuan.setOnClickListener(this);
        jiaruGouwuche.setOnClickListener(this);
        //webView-----------------------------------
        webView = (WebView) findViewById(R.id.WebView);
        WebSettings settings = webView.getSettings();
        // JavaScript is on for the description page loaded from the bean's url.
        settings.setJavaScriptEnabled(true);
        //webView-----------------------------------

        initListeners();
    }

    // 网络请求商品的详情
    private void getShopDetail(String cmd, String id, String flag) {
        // Posts a form field named json to NetClass.BASE_URL. For example, getGoodsById, "12", "1"
        // gives {"cmd":"getGoodsById","id":"12","flag":"1"}. The loading indicator is dismissed on
        // both error and response.
        showLoading();
        // The JSON is built by string concatenation, so each value is inserted as written, with no
        // escaping.
        String json = "{\"cmd\":\""+ cmd + "\",\"id\":\"" + id + "\",\"flag\":\"" + flag + "\"}";
        Log.i(TAG, "获取商品详情: " + json + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 获取商品详情" + e.toString());
                        // On a network failure nothing is filled in and caimoguDetailBean stays
                        // null, so the buy and cart buttons keep returning early.
                        ToastFactory.getToast(FenLeiCaimoguDetailActivity.this, "网络错误,请稍后重试").show();
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 获取商品详情--------" + response);
                        Gson gson = new Gson();
                        // Assigned before result is checked, so a failed lookup (result not "0")
                        // still leaves a non-null bean.
                        caimoguDetailBean = gson.fromJson(response, CaimoguDetailBean.class);
                        // "0" means success. Any other result only shows the server's resultNote
                        // as a toast.
                        if (caimoguDetailBean.getResult().equals("0")){
                            //商品的图片
                            Picasso.with(mContext)
                                    .load(caimoguDetailBean.getCover())
                                    .placeholder(R.mipmap.ic_launcher)
                                    .error(R.mipmap.ic_launcher)
                                    .into(iv);
                            //价格添加贡献值
                            tv1.setText("¥ "+caimoguDetailBean.getPrice());
                            // Kept in a field so both spec sheets can apply the same doubling rule
                            // later.
                            isDouble = caimoguDetailBean.getIsDouble();
                            switch (isDouble){
                                case "1"://贡献值翻倍
                                    // A contribution of 5 with isDouble "1" shows "贡献值 +5x2"; with
                                    // "2" it shows "贡献值 +5".
                                    tv2.setText("贡献值 +" + caimoguDetailBean.getContribution() + "x2");
                                    break;
                                case "2"://贡献值不翻倍
                                    tv2.setText("贡献值 +" + caimoguDetailBean.getContribution());
                                    break;
                            }
                            //原价
                            tv0.setText("¥ "+caimoguDetailBean.getPrice());
                            // OR-ing the flag keeps the paint's existing flags and only adds the
                            // strike-through.
                            tv0.getPaint().setFlags(tv0.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            //商品的名称
                            tv3.setText(caimoguDetailBean.getName());
                            //购买数量
                            tv4.setText("销量:"+caimoguDetailBean.getSales());
                            //库存
                            tv5.setText("库存:"+caimoguDetailBean.getStore());
                            //几星评分
                            tv6.setText(caimoguDetailBean.getScore());
                            //评价人数
                            tv7.setText(caimoguDetailBean.getNumber()+"人已评价");
                            //商品详情
                            tv8.setText(caimoguDetailBean.getDescription());
                            // Only the leading character is checked. A score of "3.8" lights three
                            // stars with shangpin_xingxing2 and leaves two as shangpin_xingxing1;
                            // a score starting with anything other than 1 to 5 leaves the stars as
                            // the layout draws them.
                            String score = caimoguDetailBean.getScore();
                            if (score.startsWith("1")){
                                imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
                            }else if (score.startsWith("2")){
                                imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
                            }else if (score.startsWith("3")){
                                imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
                            }else if (score.startsWith("4")){
                                imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
                            }else if (score.startsWith("5")){
                                imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing5.setImageResource(R.drawable.shangpin_xingxing2);
                            }
                            //猜你喜欢/////////////////////////////
                            try {
                                if (caimoguDetailBean.getGoodsList() != null){
                                    newList.addAll(caimoguDetailBean.getGoodsList());
                                    newAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //规格商品的名称/////////////////////////////
                            flowData.addAll(caimoguDetailBean.getDataList());
                            //商品参数////
                            ParamList.addAll(caimoguDetailBean.getParamList());
                            canShuAdapter.notifyDataSetChanged();
                            //webView加载网址
                            webView.loadUrl(caimoguDetailBean.getUrl());
                            ///////////////////////////////////////////////////////////////////////////
                            tv10.setText("¥:"+caimoguDetailBean.getPrice());
                            // The same doubling rule as tv2, but with a different prefix, for the
                            // bottom price bar.
                            switch (isDouble){
                                case "1"://贡献值翻倍
                                    tv11.setText("贡献值 "+caimoguDetailBean.getContribution() + "x2");
                                    break;
                                case "2"://贡献值不翻倍
                                    tv11.setText("贡献值 "+caimoguDetailBean.getContribution());
                                    break;
                            }
                            //banner--------------------------------------------------------
                            List<String> images = caimoguDetailBean.getImages();
                            // Copies every image URL into bannerList, which the banner then
                            // displays.
                            for (int j = 0; j < images.size(); j++) {
                                bannerList.add(images.get(j));
                            }
                            //设置banner样式
                            banner.setBannerStyle(1);
                            // 设置图片加载器
                            banner.setImageLoader(new GlideImageLoader());
                            //设置banner动画效果
                            banner.setBannerAnimation(Transformer.DepthPage);
                            //设置指示器位置（当banner模式中有指示器时）
                            banner.setIndicatorGravity(6);
                            //设置轮播图片间隔时间
                            banner.setDelayTime(5000);
                            //设置是否为自动轮播，默认是“是”。
                            banner.isAutoPlay(true);
                            //设置指示器的位置，小点点，左中右。
                            banner.setIndicatorGravity(6);
                            //设置图片网址或地址的集合
                            banner.setImages(bannerList).setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                }
                            }).start();
                            //banner--------------------------------------------------------
                        }else {
                            ToastFactory.getToast(FenLeiCaimoguDetailActivity.this, caimoguDetailBean.getResultNote()).show();
                        }
                    }
                });
    }

    /**
     *      * 获取屏幕高度
     *      * 1.获取WindowManager
     *      * 2.创建DisplayMetrics类
     *      *
     * @param context
     * @return
     */
    public int getScreenHeight(Context context){
        WindowManager wm= (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        //返回手机高度
        return outMetrics.heightPixels;
    }

    /**
     * Delays attaching the scroll listener until after layout, so height holds the real image
     * height before onScrollChanged divides by it.
     */
    private void initListeners() {
        ViewTreeObserver vto = iv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Reads the cover height after layout, when it reflects the two-thirds value set
                // in initView.
                height = iv.getHeight();
                // From here on, scrolling drives onScrollChanged.
                scrollView.setScrollViewListener(FenLeiCaimoguDetailActivity.this);
            }
        });
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y <= 0) {
            // At or above the top, both the title text and the bar are fully transparent.
            tvGoodTitle.setTextColor(Color.argb(0, 1, 24, 28));
            llTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
        } else if (y > 0 && y <= height) {
            // Alpha grows linearly with scroll. With height 1280 and y 320, scale is 0.25 and
            // alpha becomes 63.
            float scale = (float) y / height;
            float alpha = (255 * scale);
            tvGoodTitle.setTextColor(Color.argb((int) alpha, 1, 24, 28));
            llTitle.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            // Past the image, the bar is opaque white; the title text keeps whatever colour the
            // middle branch last gave it.
            llTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    /**
     * The back button just finishes. Cart, share, add-to-cart and buy-now first send users without
     * a UID to login. The two purchase buttons also wait for the bean, then open their sheet and
     * dim the window.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image1://返回
                finish();
                break;
            case R.id.image2://购物车
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))){
                    ToastFactory.getToast(this,"请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(this, MyShopCarActivity.class));
                break;
            case R.id.iv_good_detai_share://分享
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))){
                    ToastFactory.getToast(this,"请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // The shared link is MiaoShaShopDeatil() with goodsID appended, sent together with
                // the app name and ContextAndSP.shareName.
                new ShareUtils(this).share(MoGuNetMethod.MiaoShaShopDeatil()+goodsID, AppUtils.getAppName(this), ContextAndSP.shareName);
                break;
            case R.id.jiaruGouwuche://加入购物车
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))){
                    ToastFactory.getToast(this,"请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // Returns while the detail response has not yet arrived or has failed, because the
                // sheet needs the bean's cover and spec list.
                if (caimoguDetailBean == null) {
                    return;
                }
                changeIconcar();
                // The window is dimmed after the sheet is shown; every dismiss path calls lighton
                // to restore it.
                lightoff();
                break;
            case R.id.qujiesuan://去结算
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))){
                    ToastFactory.getToast(this,"请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                if (caimoguDetailBean == null) {
                    return;
                }
                // changeIcon builds or reuses the buy-now sheet instead of the cart sheet.
                changeIcon();
                lightoff();
                break;
        }
    }

    //加入购物车的逻辑-----------------------------------------------------------------------------------------------------------
    //加入购物车的逻辑-----------------------------------------------------------------------------------------------------------
    //加入购物车的逻辑-----------------------------------------------------------------------------------------------------------
    private void changeIconcar() {
        //弹窗不存在或是直接购买的弹窗时重新创建
        if (popupWindow == null || !popupForCart) {
            // The sheet is rebuilt when no window exists or the current one is the buy-now sheet.
            // isSelect, guigeID and kucunNumber are shared fields that are not reset here, so a
            // choice made in one sheet carries into the other; goodNumber is cleared so the new
            // sheet's amount is used.
            popupForCart = true;
            goodNumber = null;
            popupView = View.inflate(this, R.layout.pop_layout_guige, null);
            AmountView2 amount_view = (AmountView2) popupView.findViewById(R.id.amount_view);
            TextView tv1 = (TextView) popupView.findViewById(R.id.tv1);
            TextView tv2 = (TextView) popupView.findViewById(R.id.tv2);
            // With where "1", the crossed-out original price in the sheet is hidden.
            if (where.equals("1")){
                tv2.setVisibility(View.INVISIBLE);
            }
            TextView tv3 = (TextView) popupView.findViewById(R.id.tv3);
            TextView tv4 = (TextView) popupView.findViewById(R.id.tv4);
            RoundedImageView image2 = (RoundedImageView) popupView.findViewById(R.id.image2);
            name3 = (TagFlowLayout) popupView.findViewById(R.id.name3);
            // With a limit of 1, tapping a second tag switches the selection instead of adding to
            // it.
            name3.setMaxSelectCount(1);//0: 不限制, 1: 单选, 大于1: 多选
            name3.isClickable();

            //取出flowData中每一个商品的名称,创建一个List<String>集合
            List<String> stringList = new ArrayList<>();
            for (int j = 0; j < flowData.size(); j++) {
                stringList.add(flowData.get(j).getName());
            }

            //标签的适配器
            final TagAdapter<String> tagAdapter = new TagAdapter<String>(stringList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv, name3, false);
                    tv.setText(s);
                    return tv;
                }

                @Override
                public void onSelected(final int i, View view) {
                    super.onSelected(i, view);
                    //获取选中的商品的 价格,贡献
                    selectPrice = flowData.get(i).getPrice();
                    //商品规格的ID
                    guigeID = flowData.get(i).getId();
                    //商品的库存
                    kucunNumber = "" + flowData.get(i).getStore();

                    tv1.setText("¥ " + flowData.get(i).getPriceSpike());
                    tv2.setText("¥ " + flowData.get(i).getPrice());
                    switch (isDouble) {
                        case "1"://贡献值翻倍
                            tv3.setText("贡献值: " + flowData.get(i).getContribution() + "x2");
                            break;
                        case "2"://贡献值不翻倍
                            tv3.setText("贡献值: " + flowData.get(i).getContribution());
                            break;
                    }
                    tv4.setText("库存: " + flowData.get(i).getStore());
                    // Once set, isSelect stays true for the rest of the activity; nothing in this
                    // code sets it back to false.
                    isSelect = true;
                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                    Log.i(TAG, "unSelected: 未选中" + position);
                }
            };
            //默认选中第一个
            tagAdapter.setSelectedList(0);
            name3.setAdapter(tagAdapter);
            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            Picasso.with(mContext)
                    .load(caimoguDetailBean.getCover())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(image2);

            // The quantity control is capped at 10000 here, not at the spec's real stock.
            amount_view.setGoods_storage(10000);
            amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {//对商品的自定义view进行操作,商品数量的增加和删减操作
                @Override
                public void onAmountChange(View view, int amount) {
                    //注意的是:
                    // 1,用户第一次进入商品详情页面时没有
                    // 点击已选择商品规格时不会有网络请求 ,点击商品时
                    // 选择了商品规格再记录数量,点击确定时加入购物车
                    if (isSelect == true){
                        goodNumber = "" + amount;
                    }else {
                        ToastFactory.getToast(FenLeiCaimoguDetailActivity.this,"请先选择规格类型").show();
                    }
                }
            });

            // The sheet spans the screen width, and its height wraps its content.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            popupWindow.setBackgroundDrawable(new BitmapDrawable());//设置此参数获得焦点，否则无法点击
            popupWindow.setFocusable(true);
            // Together with the background drawable set just above, this lets a touch outside the
            // sheet dismiss it, which calls lighton through the dismiss listener.
            popupWindow.setOutsideTouchable(true);
            // Moves the view from one parent height below its place (Y 1) up to its place (Y 0)
            // over 200 ms, accelerating.
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 1,
                    Animation.RELATIVE_TO_PARENT, 0);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);
            popupView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    lighton();
                }
            });
            //加入购物车的处理
            popupView.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择了商品规格再进行加入购物车的网络请求
                    if (isSelect == true){
                        if (goodNumber == null){
                            //如果购物车个数为空 ,就设置默认为1
                            goodNumber = "1";
                        }
                        jiaShopCar("saveOrUpdateCart","",SPTool.getSessionValue("UID"),guigeID,goodNumber);
                        popupWindow.dismiss();
                        lighton();
                    }else {
                        ToastFactory.getToast(FenLeiCaimoguDetailActivity.this,"请先选择规格").show();
                    }
                }
            });
        }
        // A sheet already on screen is dismissed before it is shown again, so showAtLocation is
        // not called on a visible window.
        if (popupWindow.isShowing()){
            popupWindow.dismiss();
            lighton();
        }
        // Anchored at the bottom centre of the window that holds R.id.setting, and then the
        // slide-up plays.
        popupWindow.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        popupView.startAnimation(animation);
    }

    /**
     * 商品加入购物车请求的方法
     */
    private void jiaShopCar(String saveOrUpdateCart,String id,String uid,String skuId,String number) {
        // Posts the cart update as a json form field. For example, uid "7", skuId "3" and number
        // "2" give {"cmd":"saveOrUpdateCart","id":"","uid":"7","skuId":"3","number":"2"}.
        showLoading();
        String json = "{\"cmd\":\""+ saveOrUpdateCart + "\",\"id\":\"" + id + "\",\"uid\":\"" + uid + "\",\"skuId\":\"" + skuId + "\",\"number\":\"" + number + "\"}";
        Log.i(TAG, "加入购物车: " + json + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 加入购物车" + e.toString());
                        ToastFactory.getToast(FenLeiCaimoguDetailActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 加入购物车--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Both keys are read with get, so a missing key raises JSONException,
                            // which is caught and printed below.
                            String resultNote = (String) jsonObject.get("resultNote");
                            String result = (String) jsonObject.get("result");
                            // Result "0" ends silently with no message; "1" shows the server's
                            // note; any other value shows nothing.
                            if (result.equals("0")){
                                return;
                            }
                            if (result.equals("1")){
                                ToastFactory.getToast(FenLeiCaimoguDetailActivity.this, resultNote).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    //加入购物车的逻辑-----------------------------------------------------------------------------------------------------------
    //加入购物车的逻辑-----------------------------------------------------------------------------------------------------------
    //加入购物车的逻辑-----------------------------------------------------------------------------------------------------------


    //直接购买的逻辑-----------------------------------------------------------------------------------------------------------
    //直接购买的逻辑-----------------------------------------------------------------------------------------------------------
    //直接购买的逻辑-----------------------------------------------------------------------------------------------------------
    private void changeIcon() {
        //弹窗不存在或是加入购物车的弹窗时重新创建
        if (popupWindow == null || popupForCart) {
            // The sheet is rebuilt when no window exists or the current one is the cart sheet. The
            // shared selection fields are kept, as in changeIconcar, except goodNumber, which is
            // cleared so the new sheet's amount is used.
            popupForCart = false;
            goodNumber = null;
            popupView = View.inflate(this, R.layout.pop_layout_guige, null);
            AmountView2 amount_view = (AmountView2) popupView.findViewById(R.id.amount_view);
            TextView tv1 = (TextView) popupView.findViewById(R.id.tv1);
            TextView tv2 = (TextView) popupView.findViewById(R.id.tv2);
            if (where.equals("1")){
                tv2.setVisibility(View.INVISIBLE);
            }
            TextView tv3 = (TextView) popupView.findViewById(R.id.tv3);
            TextView tv4 = (TextView) popupView.findViewById(R.id.tv4);
            RoundedImageView image2 = (RoundedImageView) popupView.findViewById(R.id.image2);
            name3 = (TagFlowLayout) popupView.findViewById(R.id.name3);
            name3.setMaxSelectCount(1);//0: 不限制, 1: 单选, 大于1: 多选
            name3.isClickable();

            //取出flowData中每一个商品的名称,创建一个List<String>集合
            List<String> stringList = new ArrayList<>();
            for (int j = 0; j < flowData.size(); j++) {
                stringList.add(flowData.get(j).getName());
            }

            //标签的适配器
            final TagAdapter<String> tagAdapter = new TagAdapter<String>(stringList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv, name3, false);
                    tv.setText(s);
                    return tv;
                }

                @Override
                public void onSelected(final int i, View view) {
                    super.onSelected(i, view);
                    //获取选中的商品的 价格,贡献
                    selectPrice = flowData.get(i).getPrice();
                    // Only this sheet records the spike price.
                    selectPriceSpike = flowData.get(i).getPriceSpike();
                    //商品规格的ID
                    guigeID = flowData.get(i).getId();
                    //商品的库存
                    kucunNumber = "" + flowData.get(i).getStore();

                    // Hidden on every selection in this sheet, whatever the value of where.
                    tv2.setVisibility(View.INVISIBLE);
                    tv1.setText("¥ " + flowData.get(i).getPrice());
                    tv2.setText("¥ " + flowData.get(i).getPrice());
                    switch (isDouble) {
                        case "1"://贡献值翻倍
                            tv3.setText("贡献值: " + flowData.get(i).getContribution() + "x2");
                            break;
                        case "2"://贡献值不翻倍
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
            //默认选中第一个
            tagAdapter.setSelectedList(0);
            name3.setAdapter(tagAdapter);
            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            Picasso.with(mContext)
                    .load(caimoguDetailBean.getCover())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(image2);

            amount_view.setGoods_storage(10000);
            amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {//对商品的自定义view进行操作,商品数量的增加和删减操作
                @Override
                public void onAmountChange(View view, int amount) {
                    // Unlike the cart sheet, every quantity change is stored, even before a spec
                    // has been chosen.
                    goodNumber = "" + amount;
                }
            });
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            popupWindow.setBackgroundDrawable(new BitmapDrawable());//设置此参数获得焦点，否则无法点击
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 1,
                    Animation.RELATIVE_TO_PARENT, 0);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);
            popupView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    lighton();
                }
            });
            //直接购买的处理
            popupView.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs a selected spec; an unchanged quantity is sent as "1".
                    if (isSelect == true){
                        //直接购买的处理
                        Intent intent = new Intent(FenLeiCaimoguDetailActivity.this, OrderOKActivity.class);
                        if (goodNumber == null){
                            //如果购物车个数为空 ,就设置默认为1
                            goodNumber = "1";
                        }
                        //商品的数量
                        intent.putExtra("goodNumber",goodNumber);
                        //商品的图片
                        intent.putExtra("tupian",caimoguDetailBean.getCover());
                        //选择的规格的价格
                        intent.putExtra("jiage",selectPrice);
                        //选择规格的ID
                        intent.putExtra("guigeID",guigeID);
                        //商品的名称
                        intent.putExtra("name",caimoguDetailBean.getName());
                        //商品的贡献值
                        intent.putExtra("gongxianzhi",caimoguDetailBean.getContribution());
                        intent.putExtra("kucunNumber",kucunNumber);
                        // The order screen starts before the sheet is dismissed and the window
                        // brightness restored.
                        startActivity(intent);
                        popupWindow.dismiss();
                        lighton();
                    }else {
                        ToastFactory.getToast(FenLeiCaimoguDetailActivity.this,"请先选择规格").show();
                    }
                }
            });
        }
        if (popupWindow.isShowing()){
            popupWindow.dismiss();
            lighton();
        }
        // Same display rule as the cart sheet: shown at the bottom centre, then slid up.
        popupWindow.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        popupView.startAnimation(animation);
    }
    //直接购买的逻辑-----------------------------------------------------------------------------------------------------------
    //直接购买的逻辑-----------------------------------------------------------------------------------------------------------
    //直接购买的逻辑-----------------------------------------------------------------------------------------------------------


    //View背景变透明
    private void lightoff() {
        // Sets the whole window's alpha to 0.3 while a sheet is open.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha=0.3f;
        getWindow().setAttributes(lp);
    }

    //恢复View的透明度
    private void lighton() {
        // Back to full opacity. Calling it twice, from an explicit call and from the dismiss
        // listener, leaves the same result.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha=1.0f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onSelected(String title, String smallTitle) {
        Toast.makeText(this,title+"--"+smallTitle,Toast.LENGTH_SHORT).show();
    }
}
