/*
 * Shows one product's detail screen. It reads a goods id, a detail type and a display mode from
 * the launching Intent, posts one getGoodsById request, and fills the price, rating stars,
 * parameter list, recommendation grid, web description and image banner from the parsed
 * CaimoguDetailBean. That response also saves the spec list (flowData) and the stock value
 * (store), which the two bottom popups read later, so the add-to-cart and checkout buttons do
 * nothing until a successful response has set store. The add-to-cart popup posts a
 * saveOrUpdateCart request with the chosen spec and quantity, while the checkout popup passes the
 * chosen spec, price and quantity to OrderOKActivity. Both popups dim the window when opened and
 * restore it when closed, and tapping a banner image opens a full-screen viewer backed by the
 * Glide loader at the end.
 */
package com.lx.cmg.detail;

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
import com.lx.cmg.adapter.NewAdapter2Yuan;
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
import com.lx.cmg.view.FloatRatingBar;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the product detail screen; it also acts as the click listener for the back, cart,
 * share, add-to-cart and checkout views, telling them apart by view id.
 */
public class CuiFenLeiCaimoguDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used by every Log.i call in this class.
     */
    private static String TAG = "CuiFenLeiCaimoguDetailActivity";
    private Banner banner;
    private RecyclerView newRecyclerView;
    private RecyclerView recyclerViewCanShu;
    private NewAdapter2Yuan newAdapter;
    private CanShuAdapter canShuAdapter;
    /**
     * goodsID comes from the Intent and is reused in the share link; kucunNumber holds, as text,
     * the stock of the last spec selected in either popup and is passed on to the order screen.
     */
    private String goodsID, kucunNumber;
    /**
     * Parsed detail response; it stays null until the first response arrives, and both popups read
     * its cover, name and contribution.
     */
    private CaimoguDetailBean caimoguDetailBean;
    /**
     * Backing list of newAdapter; it is filled in place so the adapter keeps the same list
     * reference.
     */
    private List<CaimoguDetailBean.GoodsListEntity> newList;
    /**
     * Backing list of canShuAdapter, appended from the response's parameter list.
     */
    private List<CaimoguDetailBean.ParamListEntity> ParamList;
    /**
     * Image URLs for the banner; showImage also copies them for the full-screen viewer.
     */
    private List<String> bannerList;
    /**
     * Quantity chosen in the add-to-cart popup, as text; it stays null until the amount control
     * reports a change while a spec is selected.
     */
    private String goodNumber;
    /**
     * Quantity chosen in the checkout popup, as text; it is null until changed and is replaced by
     * "1" on confirm.
     */
    private String buyGoodNumber;
    /**
     * Spec id selected in the checkout popup, sent to OrderOKActivity as guigeID.
     */
    private String buyGuigeID;
    /**
     * popupWindow is the add-to-cart popup and popupWindow2 the checkout popup; each is built on
     * first use and reused after that.
     */
    private PopupWindow popupWindow;
    private PopupWindow popupWindow2;
    private View popupView, popupView2;
    /**
     * Slide-in animations for the two popups, created together with them.
     */
    private TranslateAnimation animation, animation2;
    /**
     * Points at the tag layout of whichever popup was built last; the tag adapters inflate their
     * labels into it.
     */
    private TagFlowLayout name3;
    /**
     * guigeID is the spec id picked in the add-to-cart popup, and selectPrice and selectPriceSpike
     * are the prices picked in the checkout popup; isDouble is the response flag where "1" shows
     * contribution with "x2" and "2" shows it plain.
     */
    private String selectPrice, guigeID, isDouble, selectPriceSpike;
    private WebView webView;
    /**
     * Spec entries from the response; the popups turn their names into tags and index this list by
     * tag position, so tag order must match list order.
     */
    private List<CaimoguDetailBean.DataListEntity> flowData = new ArrayList<>();
    /**
     * Stock from the response, kept as text; null before a successful load, which makes the cart
     * and checkout buttons return without a message.
     */
    private String store;
    private MaterialRatingBar materialRatingBar;
    private FloatRatingBar floatRatingBar;
    private ImageView imageXing1, imageXing2, imageXing3, imageXing4, imageXing5;
    private TextView tv0, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv100, tv11;
    /**
     * Intent extra that selects the request flag: "0" to "3" map to flag "1" to "4".
     */
    private String detailType;
    /**
     * Intent extra for display mode: "2" hides the recommendation section, and "1" hides the
     * second price line in both popups.
     */
    private String where;
    /**
     * Set once a spec is selected in either popup; this class never clears it.
     */
    private boolean isSelect = false;
    private LinearLayout llOffset;
    private RelativeLayout llTitle;
    private GradationScrollView scrollView;
    private int height;
    private ImageView iv;

    /**
     * Makes the status bar translucent on KitKat (API 19) and later; older versions keep the
     * default bar.
     */
    public void initSystemBar2(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initSystemBar2(this);
        setContentView(R.layout.cuifenleicaimogudetail_activity);
        // The caller must supply all three extras, because detailType feeds a switch and where
        // feeds equals calls below.
        goodsID = getIntent().getStringExtra("goodsID");
        detailType = getIntent().getStringExtra("detailType");
        where = getIntent().getStringExtra("where");
        Log.i(TAG, "initView:  商品ID " + goodsID);
        // Only the request starts here; its response fills the views looked up below. A detailType
        // outside "0" to "3" sends no request, which leaves the screen unfilled.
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
        tv100 = findViewById(R.id.tv100);
        tv11 = findViewById(R.id.tv11);
        materialRatingBar = findViewById(R.id.MaterialRatingBar);
        floatRatingBar = findViewById(R.id.FloatRatingBar);
        imageXing1 = findViewById(R.id.imageXing1);
        imageXing2 = findViewById(R.id.imageXing2);
        imageXing3 = findViewById(R.id.imageXing3);
        imageXing4 = findViewById(R.id.imageXing4);
        imageXing5 = findViewById(R.id.imageXing5);
        newRecyclerView = findViewById(R.id.newRecyclerView);
        newList = new ArrayList<>();
        // Recommendations appear in a two-column vertical staggered grid.
        newRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        newAdapter = new NewAdapter2Yuan(this, newList);
        newRecyclerView.setAdapter(newAdapter);
        banner = findViewById(R.id.banner);
        bannerList = new ArrayList<>();
        TextView View1 = findViewById(R.id.View1);
        LinearLayout View2 = findViewById(R.id.View2);

        // Mode "2" hides the recommendation grid along with its two header views.
        if (where.equals("2")) {
            newRecyclerView.setVisibility(View.GONE);
            View1.setVisibility(View.GONE);
            View2.setVisibility(View.GONE);
        }
        // The floating button opens IHaveGongActivity only for a logged-in user, meaning one with
        // a non-empty UID session value; otherwise it shows a toast and opens LoginActivity
        // instead.
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(CuiFenLeiCaimoguDetailActivity.this, "请先登录").show();
                    startActivity(new Intent(CuiFenLeiCaimoguDetailActivity.this, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(CuiFenLeiCaimoguDetailActivity.this, IHaveGongActivity.class));
            }
        });

        // Parameter rows are stacked in a plain vertical list.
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
        // These five views route to this class's onClick, which switches on the view id.
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        qujiesuan.setOnClickListener(this);
        jiaruGouwuche.setOnClickListener(this);
        webView = findViewById(R.id.WebView);
        WebSettings settings = webView.getSettings();
        // The description page from the response URL is loaded into this WebView with JavaScript
        // enabled.
        settings.setJavaScriptEnabled(true);
    }

    /**
     * Empty, because the detail load starts from initView.
     */
    @Override
    protected void initData() {
    }

    /**
     * Empty, because listeners are wired in initView and in the popup builders.
     */
    @Override
    protected void initEvent() {

    }

    /**
     * Posts the detail request and, on success, fills the whole screen and the lists the popups
     * depend on. The JSON body is built by string concatenation and sent as the form field "json";
     * for example, getShopDetail("getGoodsById", "42", "1") sends
     * {"cmd":"getGoodsById","id":"42","flag":"1"}.
     */
    private void getShopDetail(String getGoodsById, String id, String flag) {
        // Both callbacks dismiss the loading indicator, so every outcome of the request closes it.
        showLoading();
        String str = "{\"cmd\":\"" + getGoodsById + "\",\"id\":\"" + id + "\",\"flag\":\"" + flag + "\"}";
        Log.i(TAG, "获取商品详情: " + str + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", str)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast; store stays null, so the cart and
                        // checkout buttons stay inactive.
                        dismissLoading();
                        Log.i(TAG, "onError: 获取商品详情" + e.toString());
                        ToastFactory.getToast(CuiFenLeiCaimoguDetailActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 获取商品详情--------" + response);
                        Gson gson = new Gson();
                        caimoguDetailBean = gson.fromJson(response, CaimoguDetailBean.class);
                        // Result "0" means success; any other result shows the server's resultNote
                        // as a toast and changes nothing else.
                        if (caimoguDetailBean.getResult().equals("0")) {

                            // The same price is written to tv1 here and to tv0 and tv100 below.
                            tv1.setText("¥ " + caimoguDetailBean.getPrice());
                            isDouble = caimoguDetailBean.getIsDouble();
                            // Values other than "1" and "2" leave tv2 unchanged.
                            switch (isDouble) {
                                case "1":
                                    tv2.setText("贡献值 " + caimoguDetailBean.getContribution() + "x2");
                                    break;
                                case "2":
                                    tv2.setText("贡献值 " + caimoguDetailBean.getContribution());
                                    break;
                            }
                            // Saving store here is what enables the cart and checkout buttons in
                            // onClick.
                            store = caimoguDetailBean.getStore();
                            tv0.setText("¥ " + caimoguDetailBean.getPrice());
                            // OR-ing in the strike-through flag keeps the paint's other flags and
                            // draws tv0 as a crossed-out price.
                            tv0.getPaint().setFlags(tv0.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            tv3.setText(caimoguDetailBean.getName());
                            tv4.setText("销量:" + caimoguDetailBean.getSales());
                            tv5.setText("库存:" + caimoguDetailBean.getStore());
                            tv6.setText(caimoguDetailBean.getScore());
                            tv7.setText(caimoguDetailBean.getNumber() + "人已评价");
                            tv8.setText(caimoguDetailBean.getDescription());

                            String score = caimoguDetailBean.getScore();
                            // Float.valueOf needs a numeric score string; the rating bar takes the
                            // parsed value unchanged.
                            materialRatingBar.setRating(Float.valueOf(score));
                            // Stars are picked only by the score's first character. For "3.8",
                            // which starts with "3", images one to three get shangpin_xingxing2
                            // and four and five get shangpin_xingxing1. A score starting with any
                            // other character leaves the star images as laid out.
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
                            // The null check skips recommendations when the response has none; any
                            // other failure here is caught and printed, so the rest of the screen
                            // still fills.
                            try {
                                if (caimoguDetailBean.getGoodsList() != null) {
                                    newList.addAll(caimoguDetailBean.getGoodsList());
                                    newAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // These lists are appended rather than replaced; getShopDetail runs
                            // once from initView, so they start empty. flowData feeds the popups'
                            // spec tags.
                            flowData.addAll(caimoguDetailBean.getDataList());
                            ParamList.addAll(caimoguDetailBean.getParamList());
                            canShuAdapter.notifyDataSetChanged();
                            webView.loadUrl(caimoguDetailBean.getUrl());

                            // tv100 and tv11 repeat the price and the contribution, using the same
                            // isDouble rule as tv2.
                            tv100.setText("¥:" + caimoguDetailBean.getPrice());
                            switch (isDouble) {
                                case "1":
                                    tv11.setText("贡献值 " + caimoguDetailBean.getContribution() + "x2");
                                    break;
                                case "2":
                                    tv11.setText("贡献值 " + caimoguDetailBean.getContribution());
                                    break;
                            }
                            // The URLs are copied one by one into bannerList, which both the
                            // banner and the image viewer read.
                            List<String> images = caimoguDetailBean.getImages();
                            for (int i = 0; i < images.size(); i++) {
                                bannerList.add(images.get(i));
                            }
                            // The banner uses centred circle indicators, a depth-page transition
                            // and auto-play every 5000 ms; start() is called only after all of
                            // these settings.
                            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                            //设置图片加载器
                            banner.setImageLoader(new GlideImageLoader());
                            banner.setBannerAnimation(Transformer.DepthPage);
                            //设置指示器位置（当banner模式中有指示器时）
                            banner.setIndicatorGravity(BannerConfig.CENTER);
                            banner.setDelayTime(5000);
                            //是否自动轮播
                            banner.isAutoPlay(true);
                            banner.setIndicatorGravity(BannerConfig.CENTER);
                            banner.setImages(bannerList)
                                    .setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(int position) {
                                            // A new ImageView that is not in any layout is passed
                                            // as the viewer's source view, together with the
                                            // tapped position.
                                            showImage(new ImageView(mContext),position);
                                        }
                                    })
                                    .start();
                        } else {
                            ToastFactory.getToast(CuiFenLeiCaimoguDetailActivity.this, caimoguDetailBean.getResultNote()).show();
                        }
                    }
                });
    }

    /**
     * Opens the XPopup image viewer at the given position over all banner images. The URLs are
     * copied into a List<Object>, the type asImageViewer takes, and each page change points the
     * viewer back at the same source view iv.
     */
    private void showImage(ImageView iv,int position) {
        List<Object> urls = new ArrayList<>();
        urls.addAll(bannerList);

        new XPopup.Builder(mContext)
                .asImageViewer(iv, position,urls,
                        new OnSrcViewUpdateListener() {
                            @Override
                            public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                popupView.updateSrcView(iv);
                            }
                        }, new ImageLoader())
                .show();
    }

    /**
     * Handles the header and bottom bar clicks by view id. Every action except back needs a
     * non-empty UID session value; without one it shows a toast and opens LoginActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image1:
                finish();
                break;
            case R.id.image2:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(this, MyShopCarActivity.class));
                break;
            case R.id.iv_good_detai_share:  //分享
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // The shared link is MoGuNetMethod.MiaoShaShopDeatil() followed by goodsID, with
                // the app name and ContextAndSP.shareName as the other share fields.
                new ShareUtils(this).share(MoGuNetMethod.MiaoShaShopDeatil() + goodsID, AppUtils.getAppName(this), ContextAndSP.shareName);
                break;
            case R.id.jiaruGouwuche:       //加入购物车
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // store is null until a detail response succeeds, so a tap before then does
                // nothing; the value "0" means out of stock and shows a toast.
                if (store == null) {
                    return;
                }
                if (store.equals("0")) {
                    ToastFactory.getToast(mContext, "库存不足").show();
                    return;
                }
                // Shows the popup first and then dims the window; the popup's dismiss listener
                // undoes the dimming.
                changeIconcar();
                lightoff();
                break;
            case R.id.qujiesuan:          //去结算
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                if (store == null) {
                    return;
                }
                if (store.equals("0")) {
                    ToastFactory.getToast(mContext, "库存不足").show();
                    return;
                }
                changeIcon();
                lightoff();
                break;
        }
    }

    /**
     * Shows the add-to-cart popup and builds it on the first call. Building reads flowData and
     * caimoguDetailBean, so it needs a loaded detail, which onClick ensures by checking store
     * first. The tags are made from flowData only at build time, and later calls reuse the same
     * popup and its selection.
     */
    private void changeIconcar() {
        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.pop_layout_guige, null);
            final AmountView2 amount_view = popupView.findViewById(R.id.amount_view);
            final TextView tv1 = popupView.findViewById(R.id.tv1);
            final TextView tv2 = popupView.findViewById(R.id.tv2);
            // Mode "1" hides the second price line in this popup.
            if (where.equals("1")) {
                tv2.setVisibility(View.INVISIBLE);
            }
            final TextView tv3 = popupView.findViewById(R.id.tv3);
            final TextView tv4 = popupView.findViewById(R.id.tv4);
            RoundedImageView image2 = popupView.findViewById(R.id.image2);
            name3 = popupView.findViewById(R.id.name3);
            // Allows at most one selected spec at a time.
            name3.setMaxSelectCount(1);
            name3.isClickable();
            List<String> stringList = new ArrayList<>();
            // Tag i shows the name of flowData entry i, so a selected position indexes flowData
            // directly.
            for (int j = 0; j < flowData.size(); j++) {
                stringList.add(flowData.get(j).getName());
            }
            TagAdapter<String> tagAdapter = new TagAdapter<String>(stringList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Each tag is a TextView inflated from R.layout.tv against name3 without being
                    // attached; the flow layout adds it.
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv, name3, false);
                    tv.setText(s);
                    return tv;
                }

                @Override
                public void onSelected(int i, View view) {
                    super.onSelected(i, view);
                    guigeID = flowData.get(i).getId();
                    kucunNumber = flowData.get(i).getStore() + "";
                    tv1.setText("¥ " + flowData.get(i).getPrice());
                    tv2.setText("¥ " + flowData.get(i).getPrice());
                    switch (isDouble) {
                        case "1":
                            tv3.setText("贡献值: " + flowData.get(i).getContribution() + "x2");
                            break;
                        case "2":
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
            // Marks the first spec as preselected before the adapter is attached.
            tagAdapter.setSelectedList(0);
            name3.setAdapter(tagAdapter);
            // Adds strike-through to the second price line while keeping the paint's other flags.
            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Loads the product cover, with the launcher icon as both placeholder and error image.
            Picasso.with(mContext)
                    .load(caimoguDetailBean.getCover())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(image2);
            // Passes a fixed 10000 as the amount control's goods storage.
            amount_view.setGoods_storage(10000);
            amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    // Only the amount is kept here; OK writes it to the cart through jiaShopCar.
                    // Without a selected spec a toast asks for one.
                    if (isSelect) {
                        goodNumber = amount + "";
                    } else {
                        ToastFactory.getToast(CuiFenLeiCaimoguDetailActivity.this, "请先选择规格类型").show();
                    }
                }
            });

            // Popup spans the full width, with a height that fits its content.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            // With a background drawable set, plus focusable and outside-touchable, a tap outside
            // or the back key dismisses the popup, which then runs lighton through the dismiss
            // listener.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Slides the content up from one parent height below into place, speeding up over 200
            // ms.
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);

            // Cancel closes the popup and restores the window brightness.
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
                    // isSelect is shared by both popups; guigeID is this popup's spec.
                    if (isSelect) {
                        // goodNumber is null only until a quantity has been changed in this popup,
                        // and 1 is used until then.
                        if (goodNumber == null) {
                            goodNumber = "1";
                        }
                        // Sends an empty id with the session UID, the selected spec and the
                        // quantity; for example, spec "7" with no quantity change posts number
                        // "1".
                        jiaShopCar("saveOrUpdateCart", "", SPTool.getSessionValue("UID"), guigeID, goodNumber);
                        popupWindow.dismiss();
                        lighton();
                    } else {
                        ToastFactory.getToast(CuiFenLeiCaimoguDetailActivity.this, "请先选择规格").show();
                    }
                }
            });
        }
        // Closes a popup already on screen before showing it again, so the show call below never
        // acts on a window that is already showing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        // Anchors the popup at the bottom centre of the window that holds the view with id
        // setting, then starts the slide animation on its content.
        popupWindow.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    /**
     * Posts a saveOrUpdateCart request and reports the outcome as a toast. The body is
     * concatenated like the detail request, for example
     * {"cmd":"saveOrUpdateCart","id":"","uid":"u1","skuId":"7","number":"2"}.
     */
    private void jiaShopCar(String saveOrUpdateCart, String id, String uid, String skuId, String number) {
        showLoading();
        String str = "{\"cmd\":\"" + saveOrUpdateCart + "\",\"id\":\"" + id + "\",\"uid\":\"" + uid + "\",\"skuId\":\"" + skuId + "\",\"number\":\"" + number + "\"}";
        Log.i(TAG, "加入购物车: " + str + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", str)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 加入购物车" + e.toString());
                        ToastFactory.getToast(CuiFenLeiCaimoguDetailActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 加入购物车--------" + response);
                        // Result "0" shows a success toast, "1" shows the server's resultNote, and
                        // any other result shows nothing; a body that is not JSON or lacks either
                        // key is printed and otherwise ignored.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String resultNote = (String) jsonObject.get("resultNote");
                            String result = (String) jsonObject.get("result");
                            if (result.equals("0")) {
                                ToastFactory.getToast(CuiFenLeiCaimoguDetailActivity.this, "加入购物车成功").show();
                            } else if (result.equals("1")) {
                                ToastFactory.getToast(CuiFenLeiCaimoguDetailActivity.this, resultNote).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows the checkout popup. It mirrors changeIconcar with the same layout, but keeps its own
     * price, spec id and quantity fields and opens OrderOKActivity instead of calling the server.
     */
    private void changeIcon() {
        if (popupWindow2 == null) {
            popupView2 = View.inflate(this, R.layout.pop_layout_guige, null);
            final AmountView2 amount_view = popupView2.findViewById(R.id.amount_view);
            final TextView tv1 = popupView2.findViewById(R.id.tv1);
            final TextView tv2 = popupView2.findViewById(R.id.tv2);
            if (where.equals("1")) {
                tv2.setVisibility(View.INVISIBLE);
            }
            final TextView tv3 = popupView2.findViewById(R.id.tv3);
            final TextView tv4 = popupView2.findViewById(R.id.tv4);
            RoundedImageView image2 = popupView2.findViewById(R.id.image2);
            name3 = popupView2.findViewById(R.id.name3);
            name3.setMaxSelectCount(1);
            name3.isClickable();
            List<String> stringList = new ArrayList<>();
            for (int j = 0; j < flowData.size(); j++) {
                stringList.add(flowData.get(j).getName());
            }
            TagAdapter<String> tagAdapter = new TagAdapter<String>(stringList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv, name3, false);
                    tv.setText(s);
                    return tv;
                }

                @Override
                public void onSelected(int i, View view) {
                    super.onSelected(i, view);
                    selectPrice = flowData.get(i).getPrice();
                    selectPriceSpike = flowData.get(i).getPriceSpike();
                    buyGuigeID = flowData.get(i).getId();
                    kucunNumber = flowData.get(i).getStore() + "";
                    tv2.setVisibility(View.INVISIBLE);
                    tv1.setText("¥ " + flowData.get(i).getPrice());
                    tv2.setText("¥ " + flowData.get(i).getPrice());
                    switch (isDouble) {
                        case "1":
                            tv3.setText("贡献值: " + flowData.get(i).getContribution() + "x2");
                            break;
                        case "2":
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
            tagAdapter.setSelectedList(0);
            name3.setAdapter(tagAdapter);
            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            Picasso.with(mContext)
                    .load(caimoguDetailBean.getCover())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(image2);
            amount_view.setGoods_storage(10000);
            // Unlike the cart popup, this keeps every change whether or not a spec is selected.
            amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    buyGoodNumber = amount + "";
                }
            });
            popupWindow2 = new PopupWindow(popupView2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            popupWindow2.setBackgroundDrawable(new BitmapDrawable());
            popupWindow2.setFocusable(true);
            popupWindow2.setOutsideTouchable(true);
            animation2 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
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
                    // Confirming needs isSelect, and the quantity falls back to "1" if it was
                    // never changed.
                    if (isSelect) {
                        Intent intent = new Intent(CuiFenLeiCaimoguDetailActivity.this, OrderOKActivity.class);
                        if (buyGoodNumber == null) {
                            buyGoodNumber = "1";
                        }

                        // Extras for OrderOKActivity: quantity, cover image, selected spec price,
                        // spec id, product name, product contribution and the selected spec's
                        // stock.
                        intent.putExtra("goodNumber", buyGoodNumber);


                        intent.putExtra("tupian", caimoguDetailBean.getCover());
                        intent.putExtra("jiage", selectPrice);
                        intent.putExtra("guigeID", buyGuigeID);
                        intent.putExtra("name", caimoguDetailBean.getName());
                        // This is the product-level contribution from the detail response, not the
                        // selected spec's value.
                        intent.putExtra("gongxianzhi", caimoguDetailBean.getContribution());
                        intent.putExtra("kucunNumber", kucunNumber);
                        startActivity(intent);
                        popupWindow2.dismiss();
                        lighton();
                    } else {
                        ToastFactory.getToast(CuiFenLeiCaimoguDetailActivity.this, "请先选择规格").show();
                    }
                }
            });
        }
        // Uses the same re-show handling and anchoring as the cart popup.
        if (popupWindow2.isShowing()) {
            popupWindow2.dismiss();
            lighton();
        }
        popupWindow2.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView2.startAnimation(animation2);
    }

    /**
     * Dims the whole activity window to 30 percent opacity while a popup is open.
     */
    private void lightoff() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full opacity; it is called from dismiss listeners and from the cancel and OK
     * handlers, and a repeated call just sets 1.0 again.
     */
    private void lighton() {
        WindowManager.LayoutParams lp1 = getWindow().getAttributes();
        lp1.alpha = 1.0f;
        getWindow().setAttributes(lp1);
    }

    /**
     * Image loader for the XPopup viewer, using Glide both to display images and to get their
     * files.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
            // Loads the image at its original size instead of the view size, with the launcher
            // icon shown while it loads.
            Glide.with(imageView).load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_launcher)
                            .override(Target.SIZE_ORIGINAL))
                    .into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            // Blocks until Glide has downloaded the image to a file and returns that file; any
            // failure is printed and null is returned.
            try {
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
