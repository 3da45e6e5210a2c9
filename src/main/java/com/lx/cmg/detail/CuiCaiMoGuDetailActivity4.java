/*
 * Shows one product's detail page and lets the user add it to the cart or go to checkout. The
 * product id, the detail type and the display variant all come from the launching Intent. initView
 * posts a getGoodsById request, and its response handler fills the price, contribution, stock,
 * rating stars, recommendation grid, parameter list, HTML detail WebView and image banner from the
 * parsed CaimoguDetailBean. The cart and checkout buttons require a stored UID and a nonzero store
 * value, and store is only set by a successful response, so neither popup can open before the
 * detail has loaded. Each button then opens its own lazily built bottom popup that lists the specs
 * in flowData. The cart popup posts saveOrUpdateCart and the checkout popup starts
 * OrderOKActivity. Both popups share isSelect, kucunNumber and name3, and they dim the activity
 * window through lightoff and lighton while shown.
 */
package com.lx.cmg.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.hankkin.library.GradationScrollView;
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
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setup runs in the initView override, and mContext, showLoading and dismissLoading are inherited
 * from BaseActivity. The activity listens for clicks on the back, cart, share, add-to-cart and
 * checkout views itself, so onClick dispatches on the view id.
 */
public class CuiCaiMoGuDetailActivity4 extends BaseActivity implements View.OnClickListener {
    /**
     * Filled only by a successful detail response: tv1, tv0 and tv100 show the price, tv2 and tv11
     * the contribution, tv3 the name, tv4 sales, tv5 stock, tv6 the score, tv7 the review count
     * and tv8 the description.
     */
    private TextView tv11, tv1, tv0, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv10;
    private TextView tv100;
    private ImageView iv;
    /**
     * This instance is handed to NewAdapter once and later only appended to, so
     * notifyDataSetChanged is enough for the grid to see new items.
     */
    private List<CaimoguDetailBean.GoodsListEntity> newList;//新品推荐列表
    private NewAdapter newAdapter;//新品推荐适配器
    private RecyclerView newRecyclerView;//新品推荐
    private static String TAG = "CuiCaiMoGuDetailActivity";
    private MaterialRatingBar materialRatingBar;
    /**
     * Replaced by each parsed response. Both popups read the cover, name and contribution from it
     * when they are built or confirmed, so it must already hold a loaded product by then.
     */
    private CaimoguDetailBean caimoguDetailBean;
    private Banner banner;
    private WebView webView;
    /**
     * URLs of the banner images, also the source list that showImage passes to the full-screen
     * viewer.
     */
    private List<String> bannerList;
    private TextView tvGoodTitle;
    /**
     * Sent as the id in the detail request and appended to the share link.
     */
    private String goodsID;
    /**
     * A string from "0" to "3" that selects the flag sent with the detail request.
     */
    private String detailType;
    /**
     * Specs of the product, indexed by the same positions as the tags in both popups, so a tag
     * position can be used directly as an index here.
     */
    private List<CaimoguDetailBean.DataListEntity> flowData = new ArrayList<>();
    /**
     * The cart popup, created on the first add-to-cart click and then reused for the activity's
     * lifetime.
     */
    private PopupWindow popupWindow;
    /**
     * When this equals "2", the recommendation section, the struck-through price and the
     * struck-through second price in the spec popups are hidden.
     */
    private String where;
    /**
     * The checkout popup, also built once and reused.
     */
    private PopupWindow popupWindow2;
    private View popupView;
    private View popupView2;
    /**
     * Quantity for the cart request as a string. It stays null until the cart popup's amount
     * changes with a spec selected or its confirm button is pressed.
     */
    private String goodNumber;//商品数量
    private RecyclerView recyclerViewCanShu;
    private CanShuAdapter canShuAdapter;
    /**
     * Backing list of CanShuAdapter, appended to from the response's parameter list.
     */
    private List<CaimoguDetailBean.ParamListEntity> ParamList;
    /**
     * "1" shows the contribution with an "x2" suffix and "2" shows it plain. Any other value
     * leaves the contribution texts unchanged.
     */
    private String isDouble;
    /**
     * kucunNumber holds the stock of the spec last selected in either popup. selectPrice is the
     * price of the checkout popup's spec, and guigeID is the spec id used for the cart request.
     */
    private String kucunNumber, selectPrice, guigeID;
    /**
     * Spec id for checkout, kept apart from guigeID so that selecting in one popup does not change
     * which spec the other submits.
     */
    private String buyGuigeID;
    /**
     * Null until a successful detail response, and "0" when out of stock. The cart and checkout
     * buttons both check it before opening a popup.
     */
    private String store;//库存
    private LinearLayout llOffset;
    private RelativeLayout llTitle;
    private int height;
    /**
     * Set to true by onSelected in either popup and not set back to false in this class. A
     * selection made in one popup therefore also passes the other popup's isSelect check.
     */
    private boolean isSelect = false;
    private GradationScrollView scrollView;
    private ImageView imageXing1, imageXing2, imageXing3, imageXing4, imageXing5;
    /**
     * Points at the tag layout of whichever popup was built most recently. Each popup's getView
     * inflates tag views with whatever this field holds at that moment.
     */
    private TagFlowLayout name3;
    /**
     * The slide-up animations replayed each time the cart or checkout popup is shown.
     */
    private TranslateAnimation animation, animation2;
    private String selectPriceSpike;


    /**
     * 设置状态栏透明
     *
     * @param activity
     */
    public void initSystemBar2(Activity activity) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KITKAT), so older devices skip it and keep
        // an opaque status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast"})
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The window flag is added before setContentView, so the layout is drawn under the
        // translucent status bar from the start.
        initSystemBar2(this);
        setContentView(R.layout.cuicaimogudetail_activity);
        goodsID = getIntent().getStringExtra("goodsID");//商品ID
        detailType = getIntent().getStringExtra("detailType");//商品类型
        where = getIntent().getStringExtra("where");
        Log.i(TAG, "initView:  商品ID " + goodsID);
        // Maps detailType to the request flag by adding one, so "2" sends flag "3". Any other
        // value sends no request, so the page keeps its layout defaults and the buttons stay gated
        // because store remains null. The request starts before the views below are looked up, and
        // its handler uses those fields, so it relies on the response arriving after initView
        // returns.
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
        materialRatingBar = (MaterialRatingBar) this.findViewById(R.id.MaterialRatingBar);
        tv0 = (TextView) this.findViewById(R.id.tv0);
        tv1 = (TextView) this.findViewById(R.id.tv1);
        tv2 = (TextView) this.findViewById(R.id.tv2);
        tv3 = (TextView) this.findViewById(R.id.tv3);
        tv4 = (TextView) this.findViewById(R.id.tv4);
        tv5 = (TextView) this.findViewById(R.id.tv5);
        tv6 = (TextView) this.findViewById(R.id.tv6);
        tv7 = (TextView) this.findViewById(R.id.tv7);
        tv8 = (TextView) this.findViewById(R.id.tv8);
        tv100 = (TextView) this.findViewById(R.id.tv100);
        tv11 = (TextView) this.findViewById(R.id.tv11);
        imageXing1 = (ImageView) this.findViewById(R.id.imageXing1);
        imageXing2 = (ImageView) this.findViewById(R.id.imageXing2);
        imageXing3 = (ImageView) this.findViewById(R.id.imageXing3);
        imageXing4 = (ImageView) this.findViewById(R.id.imageXing4);
        imageXing5 = (ImageView) this.findViewById(R.id.imageXing5);
        newRecyclerView = (RecyclerView) this.findViewById(R.id.newRecyclerView);
        newList = new ArrayList<>();
        // Recommendations are laid out as a two-column vertical staggered grid.
        newRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        newAdapter = new NewAdapter(this, newList);
        newRecyclerView.setAdapter(newAdapter);
        banner = findViewById(R.id.banner);
        bannerList = new ArrayList<>();
        TextView View1 = findViewById(R.id.View1);
        LinearLayout View2 = findViewById(R.id.View2);
        // The "2" variant hides the recommendation grid and its headers. tv0 is made INVISIBLE
        // rather than GONE, so the space it takes is kept.
        if (where.equals("2")) {
            newRecyclerView.setVisibility(View.GONE);
            View1.setVisibility(View.GONE);
            View2.setVisibility(View.GONE);
            tv0.setVisibility(View.INVISIBLE);
        }
        // Empty UID in the session counts as logged out: a toast is shown and LoginActivity is
        // opened instead of IHaveGongActivity.
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(CuiCaiMoGuDetailActivity4.this, "请先登录").show();
                    startActivity(new Intent(CuiCaiMoGuDetailActivity4.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(CuiCaiMoGuDetailActivity4.this, IHaveGongActivity.class));
                }
            }
        });
        recyclerViewCanShu = (RecyclerView) this.findViewById(R.id.RecyclerViewCanShu);
        ParamList = new ArrayList<>();
        // The adapter is bound to the empty ParamList now and notified after the response appends
        // to it.
        canShuAdapter = new CanShuAdapter(this, ParamList);
        recyclerViewCanShu.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewCanShu.setAdapter(canShuAdapter);
        ImageView image1 = (ImageView) this.findViewById(R.id.image1);
        ImageView image2 = (ImageView) this.findViewById(R.id.image2);
        ImageView image3 = (ImageView) this.findViewById(R.id.iv_good_detai_share);
        TextView jiaruGouwuche = (TextView) this.findViewById(R.id.jiaruGouwuche);
        TextView qujiesuan = (TextView) this.findViewById(R.id.qujiesuan);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        qujiesuan.setOnClickListener(this);
        jiaruGouwuche.setOnClickListener(this);
        // JavaScript is enabled so the product's HTML description page, whose URL comes from the
        // response, can run its scripts.
        webView = (WebView) this.findViewById(R.id.WebView);
        WebSettings wbSettings = webView.getSettings();
        wbSettings.setJavaScriptEnabled(true);//开启JavaScript
    }

    /**
     * Builds the request JSON by string concatenation with the keys cmd, id and flag, and posts it
     * as the single form field "json" to NetClass.BASE_URL. showLoading is paired with
     * dismissLoading in both callbacks, so the loading indicator ends on success and on failure
     * alike.
     */
    private void getShopDetail(String getGoodsById, String id, String flag) {
        showLoading();
        String json = "{\"cmd\":\"" + getGoodsById + "\"," + "\"id\":\"" + id + "\"," + "\"flag\":\"" + flag + "\"}";
        Log.i(TAG, "获取商品详情: " + json + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure, the loading indicator is hidden and a generic
                        // network error toast is shown, and no field is changed.
                        dismissLoading();
                        Log.i(TAG, "onError: 获取商品详情" + e.toString());
                        ToastFactory.getToast(CuiCaiMoGuDetailActivity4.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 获取商品详情--------" + response);
                        Gson gson = new Gson();
                        // Gson maps the whole response onto CaimoguDetailBean. Only result "0"
                        // fills the page. Any other result shows the server's resultNote and
                        // leaves store null, so the buy buttons stay blocked.
                        caimoguDetailBean = gson.fromJson(response, CaimoguDetailBean.class);
                        if (caimoguDetailBean.getResult().equals("0")) {
                            tv1.setText("¥ " + caimoguDetailBean.getPrice());
                            isDouble = caimoguDetailBean.getIsDouble();
                            // The suffix depends on isDouble: with contribution "10", "1" gives
                            // "贡献值 10x2" and "2" gives "贡献值 10".
                            switch (isDouble) {
                                case "1":
                                    tv2.setText("贡献值 " + caimoguDetailBean.getContribution() + "x2");
                                    break;

                                case "2":
                                    tv2.setText("贡献值 " + caimoguDetailBean.getContribution());
                                    break;
                            }
                            // Setting store here is what unlocks the add-to-cart and checkout
                            // buttons.
                            store = caimoguDetailBean.getStore();
                            tv0.setText("¥ " + caimoguDetailBean.getPrice());
                            // OR-ing STRIKE_THRU_TEXT_FLAG into the existing paint flags keeps
                            // anti-aliasing and the other flags while adding the line through the
                            // text.
                            tv0.getPaint().setFlags(tv0.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                            tv3.setText(caimoguDetailBean.getName());
                            tv4.setText("销量:" + caimoguDetailBean.getSales());
                            tv5.setText("库存:" + caimoguDetailBean.getStore());
                            tv6.setText(caimoguDetailBean.getScore());
                            tv7.setText(caimoguDetailBean.getNumber() + "人已评价");
                            tv8.setText(caimoguDetailBean.getDescription());
                            String score = caimoguDetailBean.getScore();
                            // The rating bar takes the score as a float. The five star images are
                            // chosen from the score's first character instead, so "3.5" fills
                            // stars 1 to 3 with shangpin_xingxing2 and leaves 4 and 5 as
                            // shangpin_xingxing1. A score starting with any other character leaves
                            // the images as the layout set them.
                            materialRatingBar.setRating(Float.valueOf((caimoguDetailBean.getScore())));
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

                            try {
                                // The recommendation list may be absent from the response. A null
                                // list is skipped, and any exception here is only logged, so the
                                // rest of the page still fills.
                                if (caimoguDetailBean.getGoodsList() != null) {
                                    newList.addAll(caimoguDetailBean.getGoodsList());//热门推荐
                                    newAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // flowData must be filled before a popup is first built, because each
                            // popup copies the spec names only once. Both lists are appended to,
                            // not replaced.
                            flowData.addAll(caimoguDetailBean.getDataList());//规格
                            ParamList.addAll(caimoguDetailBean.getParamList());//参数
                            canShuAdapter.notifyDataSetChanged();

                            // The HTML detail page is loaded into the JavaScript-enabled WebView.
                            webView.loadUrl(caimoguDetailBean.getUrl());

                            // tv100 and tv11 repeat the price and contribution in a second place,
                            // using the same isDouble rule as tv1 and tv2.
                            tv100.setText("¥ " + caimoguDetailBean.getPrice());
                            switch (isDouble) {
                                case "1":
                                    tv11.setText(" " + caimoguDetailBean.getContribution() + "x2");
                                    break;

                                case "2":
                                    tv11.setText(" " + caimoguDetailBean.getContribution());
                                    break;
                            }

                            List<String> images = caimoguDetailBean.getImages();
                            // Image URLs are appended to bannerList, which both the banner and the
                            // full-screen viewer read.
                            for (int i = 0; i < images.size(); i++) {
                                bannerList.add(images.get(i));
                            }
                            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);//圆形指示器
                            banner.setImageLoader(new GlideImageLoader());
                            banner.setBannerAnimation(Transformer.DepthPage);
                            banner.setIndicatorGravity(6);
                            // Pages advance every 5000 ms while auto-play is on.
                            banner.setDelayTime(5000);// 设置轮播时间
                            banner.isAutoPlay(true);//设置自动轮播
                            banner.setIndicatorGravity(6);
                            // Tapping a banner page opens the full-screen viewer at that page's
                            // index. A fresh ImageView that is not in the layout serves as its
                            // source view.
                            banner.setImages(bannerList).setOnBannerListener(new OnBannerListener() {
                            public void OnBannerClick(int position) {
                                showImage(new ImageView(mContext), position);
                            }
                        }).start();

                        } else {
                            ToastFactory.getToast(CuiCaiMoGuDetailActivity4.this, caimoguDetailBean.getResultNote()).show();
                        }

                    }
                });
    }

    /**
     * Copies bannerList into a List<Object> because the XPopup image viewer takes a list of
     * untyped sources, and starts it at position. The same iv is given back as the source view
     * whenever the viewer changes page, and the inner ImageLoader loads the pictures.
     */
    private void showImage(ImageView iv, int position) {
        List<Object> urls = new ArrayList<>();
        urls.addAll(bannerList);
        new XPopup.Builder(mContext)
                .asImageViewer(iv, position, urls, new OnSrcViewUpdateListener() {
                    @Override
                    public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                        popupView.updateSrcView(iv);
                    }
                }, new ImageLoader())
                .show();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon simply finishes this activity.
            case R.id.image1://商品详情返回键
                finish();
                break;
            case R.id.image2://商品详情购物车
                // Cart, share, add-to-cart and checkout all use the same login gate: an empty UID
                // shows "请先登录" and opens LoginActivity instead.
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, MyShopCarActivity.class));
                }
                break;
            case R.id.iv_good_detai_share://商品详情分享
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    ShareUtils shareUtils = new ShareUtils(this);
                    // The shared link is the address returned by MoGuNetMethod.MiaoShaShopDeatil()
                    // with goodsID appended, shared with the app name and ContextAndSP.shareName.
                    shareUtils.share(MoGuNetMethod.MiaoShaShopDeatil() + goodsID, AppUtils.getAppName(this),
                            ContextAndSP.shareName);
                }
                break;
            case R.id.jiaruGouwuche://商品详情加入购物车
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // A null store means no successful detail response yet, and "0" means out of
                    // stock. Both show "库存不足". Any other value, such as "12", opens the cart popup
                    // and then dims the window.
                    if (store == null || store.equals("0")) {//库存为0，不可进行购物车操作车操作
                        ToastFactory.getToast(mContext, "库存不足").show();
                    } else {
                        changeIconcar();//切换popupwindow
                        lightoff();
                    }
                }
                break;
            case R.id.qujiesuan://商品详情去结算
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // The same stock gate as the cart button, but it opens the checkout popup
                    // instead.
                    if (store == null || store.equals("0")) {//库存为0，不可进行购物车操作车操作
                        ToastFactory.getToast(mContext, "库存不足").show();
                    } else {
                        changeIcon();//切换popupwindow
                        lightoff();
                    }
                }

                break;
        }

    }

    /**
     * Builds the cart popup on the first call and reuses it afterwards. If the popup is already
     * showing, it is dismissed first, and it is then shown at the bottom with the slide-up
     * animation. The confirm button posts saveOrUpdateCart with the selected guigeID and the
     * quantity.
     */
    private void changeIconcar() {
        if (popupWindow == null) {
            //填充菜单布局
            popupView = View.inflate(this, R.layout.pop_layout_guige, null);
            // The quantity control from the popup layout. Its value reaches goodNumber through the
            // listener registered below.
            AmountView2 amount_view = popupView.findViewById(R.id.amount_view);
            final TextView tv1 = popupView.findViewById(R.id.tv1);
            final TextView tv2 = popupView.findViewById(R.id.tv2);
            final TextView tv3 = popupView.findViewById(R.id.tv3);
            final TextView tv4 = popupView.findViewById(R.id.tv4);
            final RoundedImageView image2 = popupView.findViewById(R.id.image2);
            // In the "2" variant, tv2, the struck-through second price, is hidden.
            if (where.equals("2")) {//商品规格列表去掉会员价格
                tv2.setVisibility(View.INVISIBLE);
            }
            name3 = popupView.findViewById(R.id.name3);
            // At most one tag can be selected, so guigeID always names a single spec.
            name3.setMaxSelectCount(1);//设置最多选中1个
            name3.isClickable();
            List<String> stringList = new ArrayList<>();
            // Spec names are copied once when the popup is built. Later changes to flowData do not
            // reach this list.
            for (int i = 0; i < flowData.size(); i++) {
                stringList.add(flowData.get(i).getName());
            }
            TagAdapter tagAdapter = new TagAdapter<String>(stringList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Each tag is a TextView from R.layout.tv, inflated against name3 without
                    // being attached, and the tag layout adds it itself.
                    TextView mTv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv, name3, false);
                    mTv.setText(s);
                    return mTv;
                }

                @Override
                public void onSelected(int position, View view) {//选中事件
                    super.onSelected(position, view);
                    // Selection writes guigeID, kucunNumber and isSelect; the checkout popup keeps
                    // its own spec and price.
                    guigeID = flowData.get(position).getId();
                    kucunNumber = flowData.get(position).getStore() + "";
                    tv1.setText("¥ " + flowData.get(position).getPrice());
                    // tv2 shows the same price as tv1 but with a line through it.
                    tv2.setText("¥ " + flowData.get(position).getPrice());
                    // The spec's contribution uses the product-level isDouble rule: "1" adds "x2"
                    // and "2" shows it plain.
                    switch (isDouble) {
                        case "1":
                            tv3.setText("贡献值: " + flowData.get(position).getContribution() + "x2");
                            break;

                        case "2":
                            tv3.setText("贡献值: " + flowData.get(position).getContribution());
                            break;
                    }
                    tv4.setText("库存: " + flowData.get(position).getStore());
                    isSelect = true;
                }

                @Override
                public void unSelected(int position, View view) {//取消选中事件
                    super.unSelected(position, view);
                    Log.i(TAG, "unSelected: 未选中" + position);
                }
            };
            // The first spec is marked as pre-selected before the adapter is attached, so the
            // layout starts with tag 0 checked.
            tagAdapter.setSelectedList(0);
            name3.setAdapter(tagAdapter);
            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            // The product cover is shown in the popup, with the launcher icon used as both the
            // loading placeholder and the error image.
            Picasso.with(mContext).load(caimoguDetailBean.getCover())
                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(image2);
            // The quantity control is capped at 10000 regardless of the selected spec's stock.
            amount_view.setGoods_storage(10000);
            amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    // A changed amount is kept only once a spec has been selected. Before that,
                    // the change is ignored and a toast asks for a spec.
                    if (isSelect) {
                        goodNumber = amount + "";
                    } else {
                        ToastFactory.getToast(CuiCaiMoGuDetailActivity4.this, "请先选择规格类型").show();
                    }
                }
            });
            //new出PopupWindow for popupwindow use
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            //设置弹出消失监听事件
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Any dismissal, including a tap outside or the back key, restores full window
                    // opacity.
                    lighton();
                }
            });
            // 设置透明
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置外部是否可以点击
            popupWindow.setFocusable(true);
            //点击外部消失
            popupWindow.setOutsideTouchable(true);
            // 从底部向上弹出
            // 创建方法一，代码形式创建，这样就不用去考虑图片到底有多少,使用Animation可以做更多的动画！
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f
            );
            //修改Duration参数改变动画持续时间
            animation.setInterpolator(new AccelerateInterpolator());
            // The slide takes 200 ms and speeds up as it goes.
            animation.setDuration(200);
            popupView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the popup and sets the window alpha back to 1.
                    popupWindow.dismiss();
                    lighton();
                }
            });
            popupView.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelect) {


                        // goodNumber is a field, so once set it persists across later openings of
                        // this popup; "1" is used only when no amount has ever been changed.
                        if (goodNumber == null) {
                            goodNumber = "1";//默认数量为1
                        }
                        // The id is sent empty and the user's UID is read from the session at
                        // confirm time.
                        jiaShopCar("saveOrUpdateCart", "", SPTool.getSessionValue("UID"), guigeID, goodNumber);
                        popupWindow.dismiss();
                        lighton();
                    } else {
                        ToastFactory.getToast(CuiCaiMoGuDetailActivity4.this, "请先选择规格").show();
                    }
                }
            });
        }
        // Dismissing a popup that is already showing before showing it again lets the slide
        // animation play from the start.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        // The popup is anchored to the window that holds the R.id.setting view, at the bottom
        // centre with no offset.
        popupWindow.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }


    /**
     * Posts the cart request as a concatenated JSON string with the keys cmd, id, uid, skuId and
     * number, in the same "json" form field as the detail request. Result "0" shows a success
     * toast, "1" shows the server's resultNote, and any other result shows nothing.
     */
    private void jiaShopCar(String cmd, String dataId, String uid, String goodsSpecId, String count) {
        showLoading();
        String json = "{\"cmd\":\"" + cmd + "\"," + "\"id\":\"" + dataId + "\"," + "\"uid\":\"" + uid + "\"," + "\"skuId\":\"" + goodsSpecId + "\"," + "\"number\":\"" + count + "\"}";
        Log.i(TAG, "加入购物车: " + json + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure, the loading indicator is hidden and a generic
                        // error toast is shown, and nothing is retried.
                        dismissLoading();
                        Log.i(TAG, "onError: 加入购物车" + e.toString());
                        ToastFactory.getToast(CuiCaiMoGuDetailActivity4.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 加入购物车--------" + response);
                        JSONObject jsonObject;
                        try {
                            // A response that is not JSON, or that lacks resultNote or result,
                            // throws JSONException and is only logged, so the user sees no
                            // message.
                            jsonObject = new JSONObject(response);
                            String resultNote = (String) jsonObject.get("resultNote");
                            String result = (String) jsonObject.get("result");
                            if (result.equals("0"))
                                ToastFactory.getToast(CuiCaiMoGuDetailActivity4.this, "加入购物车成功").show();
                            else if (result.equals("1")) {
                                ToastFactory.getToast(CuiCaiMoGuDetailActivity4.this, resultNote).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Builds the checkout popup from the same layout as the cart popup and reuses it afterwards.
     * The quantity is kept per popup, and confirming opens OrderOKActivity with the selected spec
     * instead of calling the server. The selection writes selectPrice, buyGuigeID, kucunNumber and
     * isSelect.
     */
    private void changeIcon() {
        if (popupWindow2 == null) {
            //填充菜单布局
            popupView2 = View.inflate(this, R.layout.pop_layout_guige, null);
            AmountView2 amount_view = popupView2.findViewById(R.id.amount_view);
            // The quantity is a one-element array because the anonymous listener below cannot
            // reassign a captured local. It lives as long as the popup and starts at "1".
            final String[] checkoutNumber = {"1"};//默认数量为1
            final TextView tv1 = popupView2.findViewById(R.id.tv1);
            final TextView tv2 = popupView2.findViewById(R.id.tv2);
            final TextView tv3 = popupView2.findViewById(R.id.tv3);
            final TextView tv4 = popupView2.findViewById(R.id.tv4);
            final RoundedImageView image2 = popupView2.findViewById(R.id.image2);
            // As in the cart popup, the struck-through second price is hidden for the "2" variant.
            if (where.equals("2")) {//商品规格列表去掉会员价格
                tv2.setVisibility(View.INVISIBLE);
            }
            // Reassigns the shared name3 field to this popup's tag layout, so from here on it no
            // longer refers to the cart popup's layout.
            name3 = popupView2.findViewById(R.id.name3);
            name3.setMaxSelectCount(1);//设置最多选中1个
            name3.isClickable();
            List<String> stringList = new ArrayList<>();
            for (int i = 0; i < flowData.size(); i++) {
                stringList.add(flowData.get(i).getName());
            }
            TagAdapter tagAdapter = new TagAdapter<String>(stringList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView mTv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv, name3, false);
                    mTv.setText(s);
                    return mTv;
                }

                @Override
                public void onSelected(int position, View view) {//选中事件
                    super.onSelected(position, view);
                    // This popup's own spec and price go to the order screen.
                    selectPrice = flowData.get(position).getPrice();
                    // Records the chosen spec for checkout. Its price goes to the order screen as
                    // jiage, and buyGuigeID as guigeID.
                    selectPriceSpike = flowData.get(position).getPriceSpike();
                    buyGuigeID = flowData.get(position).getId();
                    kucunNumber = flowData.get(position).getStore() + "";
                    tv1.setText("¥ " + flowData.get(position).getPrice());
                    tv2.setText("¥ " + flowData.get(position).getPrice());
                    switch (isDouble) {
                        case "1":
                            tv3.setText("贡献值: " + flowData.get(position).getContribution() + "x2");
                            break;

                        case "2":
                            tv3.setText("贡献值: " + flowData.get(position).getContribution());
                            break;
                    }
                    tv4.setText("库存: " + flowData.get(position).getStore());
                    isSelect = true;

                }

                @Override
                public void unSelected(int position, View view) {//取消选中事件
                    super.unSelected(position, view);
                    Log.i(TAG, "unSelected: 未选中" + position);
                }
            };
            // Pre-selects the first spec before the adapter is attached, as in the cart popup.
            tagAdapter.setSelectedList(0);
            name3.setAdapter(tagAdapter);
            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            Picasso.with(mContext).load(caimoguDetailBean.getCover())
                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(image2);
            amount_view.setGoods_storage(10000);
            amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    // Unlike the cart popup, the amount is recorded whether or not a spec has been
                    // selected.
                    checkoutNumber[0] = amount + "";
                }
            });
            //new出PopupWindow for popupwindow use
            popupWindow2 = new PopupWindow(popupView2, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            //设置弹出消失监听事件
            popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                // Restores window opacity on any dismissal of the checkout popup.
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            // 设置透明
            popupWindow2.setBackgroundDrawable(new BitmapDrawable());
            // 设置外部是否可以点击
            popupWindow2.setFocusable(true);
            //点击外部消失
            popupWindow2.setOutsideTouchable(true);
            // 从底部向上弹出
            // 创建方法一，代码形式创建，这样就不用去考虑图片到底有多少,使用Animation可以做更多的动画！
            animation2 = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f
            );
            //修改Duration参数改变动画持续时间
            animation2.setInterpolator(new AccelerateInterpolator());
            animation2.setDuration(200);
            popupView2.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow2.dismiss();
                    lighton();
                }
            });
            popupView2.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checkout goes ahead when isSelect is true, which a selection in either popup
                    // can cause.
                    if (isSelect) {
                        Intent intent = new Intent(CuiCaiMoGuDetailActivity4.this, OrderOKActivity.class);
                        // The quantity shown in this popup is used, "1" until its control is
                        // changed.
                        intent.putExtra("goodNumber", checkoutNumber[0]);
                        // The cover, name and contribution come from the product as a whole. The
                        // price, spec id and stock come from the selected spec.
                        intent.putExtra("tupian", caimoguDetailBean.getCover());//图片
                        intent.putExtra("jiage", selectPrice);//价格
                        intent.putExtra("guigeID", buyGuigeID);//商品规格ID
                        intent.putExtra("name", caimoguDetailBean.getName());//商品名称
                        intent.putExtra("gongxianzhi", caimoguDetailBean.getContribution());//贡献值
                        intent.putExtra("kucunNumber", kucunNumber);//库存
                        startActivity(intent);
                        popupWindow2.dismiss();
                        lighton();
                    } else {
                        ToastFactory.getToast(CuiCaiMoGuDetailActivity4.this, "请先选择规格").show();
                    }
                }
            });
        }
        if (popupWindow2.isShowing()) {
            popupWindow2.dismiss();
            lighton();
        }
        // Shown over the same anchor and with the same bottom-centre placement as the cart popup.
        popupWindow2.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView2.startAnimation(animation2);
    }

    /**
     * 点击出现popupwindow时调用,背景透明度设置为0.3
     */
    private void lightoff() {
        // Dimming applies to the activity's window only. The popup is a separate window, so it
        // stays fully opaque while the page behind it fades to 0.3.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    /**
     * 点击叉叉消失popupwindow时调用,背景透明度设置为1
     */
    private void lighton() {
        // Called both from each popup's dismiss listener and right after the explicit dismissals.
        // Setting alpha 1.0 again changes nothing visible.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * Supplies images to the XPopup viewer through Glide. As a non-static inner class, it keeps a
     * reference to this activity.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
            // SIZE_ORIGINAL makes Glide load the full-resolution image rather than one scaled to
            // the view, and the launcher icon is shown while it loads.
            Glide.with(imageView).load(url).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)
                    .override(Target.SIZE_ORIGINAL))
                    .into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                // Downloads the image to Glide's cache and blocks on get() until the file is
                // ready. Any failure is logged and returns null.
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
