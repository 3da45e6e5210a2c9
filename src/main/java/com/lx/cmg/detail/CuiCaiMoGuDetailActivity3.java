/*
 * Shows one product's detail page. It requests the product by id from the shared backend endpoint
 * and fills the header labels, star icons, rating bar, parameter list, recommendation grid, image
 * banner and an embedded web page from the parsed response, keeping the spec list for later. Two
 * bottom popups built from the same layout let the user pick a spec and a quantity: one posts a
 * saveOrUpdateCart request, the other opens the order screen with the chosen spec in intent
 * extras. Both popups are built on first use and then reused, dim the window while open, and share
 * activity fields for the chosen spec, price and stock. The intent extras goodsID, detailType and
 * where pick the request flag and which sections are hidden, and the cart, buy, share, cart-list
 * and fab actions each first check for a session UID.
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
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CuiCaiMoGuDetailActivity3 extends BaseActivity implements View.OnClickListener {
    private static String TAG = "CuiCaiMoGuDetailActivity";
    private TextView tvGoodTitle;
    private WebView webView;
    private RelativeLayout llTitle;
    private LinearLayout llOffset;
    private GradationScrollView scrollView;
    private RecyclerView recyclerViewCanShu;
    /**
     * Backing list owned by canShuAdapter; it is filled from the response's param list and the
     * adapter is then notified, so it must stay the same list instance.
     */
    private List<CaimoguDetailBean.ParamListEntity> ParamList;
    private CanShuAdapter canShuAdapter;
    private FloatRatingBar rating_bar1;
    private TranslateAnimation animation;
    private NewAdapter newAdapter;
    /**
     * Backing list of newAdapter, shown in the two-column staggered grid; the response's goods
     * list is appended to it.
     */
    private List<CaimoguDetailBean.GoodsListEntity> newList;
    private RecyclerView newRecyclerView;
    private Banner banner;
    /**
     * Image URLs for the banner. showImage copies this same list into the viewer, so a banner
     * position is also an index into this list.
     */
    private List<String> bannerList;
    /**
     * Holds the tag layout of whichever popup was built most recently; both popup builders assign
     * it, and each tag adapter's getView inflates its tags against it.
     */
    private TagFlowLayout name3;
    /**
     * Spec id picked in the cart popup; sent as skuId in the saveOrUpdateCart request.
     */
    private String guigeID;
    /**
     * Spec id picked in the buy popup; passed to the order screen as the guigeID extra.
     */
    private String buyGuigeID;
    private TranslateAnimation animation2;
    private View popupView;
    private PopupWindow popupWindow;
    private PopupWindow popupWindow2;
    private View popupView2;
    /**
     * Spec entries from the response's data list. Tag labels are built from it in order, so tag
     * position i in either popup is index i here.
     */
    private List<CaimoguDetailBean.DataListEntity> flowData = new ArrayList<>();
    private String selectPrice;
    private String selectPriceSpike;
    private String goodsID;
    /**
     * Intent extra "0" to "3"; initView maps it to request flag "1" to "4".
     */
    private String detailType;
    /**
     * Gates both popups' confirm buttons and the cart popup's quantity listener; either popup's
     * onSelected sets it to true.
     */
    private boolean isSelect = false;
    /**
     * Cart quantity as a string; null until the amount view reports a change, in which case
     * confirm sends "1".
     */
    private String goodNumber;
    /**
     * Buy quantity as a string; null until the amount view reports a change, in which case confirm
     * passes "1".
     */
    private String buyGoodNumber;
    /**
     * Product-level stock string, set only from a successful response. While it is null or "0",
     * onClick shows a stock toast instead of a popup.
     */
    private String store;
    private String kucunNumber;
    /**
     * Intent extra; the value "2" hides the recommendation section and the struck-through prices
     * on the page and in both popups.
     */
    private String where;
    /**
     * Chooses how contribution labels read: "1" appends "x2", "2" shows the plain value, and any
     * other value leaves those labels as they were.
     */
    private String isDouble;
    /**
     * Last successful parse. The popups read cover, name and contribution from it; they open only
     * after the store check passes, and store is set only from this bean, so it is non-null by
     * then.
     */
    private CaimoguDetailBean caimoguDetailBean;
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
    private TextView tv100;
    private TextView tv11;
    private MaterialRatingBar materialRatingBar;
    private ImageView imageXing1;
    private ImageView imageXing2;
    private ImageView imageXing3;
    private ImageView imageXing4;
    private ImageView imageXing5;
    private ImageView iv;
    private int height;

    /**
     * On API 19 and above, FLAG_TRANSLUCENT_STATUS lets the layout draw behind the status bar; on
     * older versions the window is left unchanged.
     */
    public void initSystemBar2(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * Reads the intent extras, starts the detail request, then looks up and wires the views. The
     * request is sent asynchronously, and its callback fills views that are looked up further down
     * in this method.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        initSystemBar2(this);
        setContentView(R.layout.cuicaimogudetail_activity);
        rating_bar1 = (FloatRatingBar) findViewById(R.id.rating_bar1);
        goodsID = getIntent().getStringExtra("goodsID");
        detailType = getIntent().getStringExtra("detailType");
        where = getIntent().getStringExtra("where");

        Log.i(TAG, "initView:  商品ID " + goodsID);

        // Maps detailType to the request flag, one higher: for example "2" sends flag "3". Any
        // other value sends no request, so the page keeps its layout defaults.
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
            default:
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
        tv100 = (TextView) findViewById(R.id.tv100);
        tv11 = (TextView) findViewById(R.id.tv11);
        materialRatingBar = (MaterialRatingBar) findViewById(R.id.MaterialRatingBar);

        imageXing1 = (ImageView) findViewById(R.id.imageXing1);
        imageXing2 = (ImageView) findViewById(R.id.imageXing2);
        imageXing3 = (ImageView) findViewById(R.id.imageXing3);
        imageXing4 = (ImageView) findViewById(R.id.imageXing4);
        imageXing5 = (ImageView) findViewById(R.id.imageXing5);
        newRecyclerView = (RecyclerView) findViewById(R.id.newRecyclerView);
        newList = new ArrayList<>();
        // Two vertical columns of varying height for the recommended goods.
        newRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        newAdapter = new NewAdapter(this, newList);
        newRecyclerView.setAdapter(newAdapter);
        banner = (Banner) findViewById(R.id.banner);
        bannerList = new ArrayList<>();
        TextView View1 = (TextView) findViewById(R.id.View1);
        LinearLayout View2 = (LinearLayout) findViewById(R.id.View2);

        // For where "2", the recommendation grid and its two header views are removed from the
        // layout, while tv0 only turns INVISIBLE and so keeps its space.
        if (where.equals("2")) {
            newRecyclerView.setVisibility(View.GONE);
            View1.setVisibility(View.GONE);
            View2.setVisibility(View.GONE);
            tv0.setVisibility(View.INVISIBLE);
        }

        // Without a session UID the fab shows a login toast and opens the login screen; otherwise
        // it opens IHaveGongActivity.
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(CuiCaiMoGuDetailActivity3.this, "请先登录").show();
                    startActivity(new Intent(CuiCaiMoGuDetailActivity3.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(CuiCaiMoGuDetailActivity3.this, IHaveGongActivity.class));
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
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        qujiesuan.setOnClickListener(this);
        jiaruGouwuche.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.WebView);
        WebSettings settings = webView.getSettings();
        // JavaScript is needed by the detail page that onResponse later loads into this WebView
        // from the response's url.
        settings.setJavaScriptEnabled(true);


    }

    /**
     * Builds the request JSON by string concatenation and posts it as the "json" form parameter.
     * For cmd "getGoodsById", id "42" and flag "2" the body is
     * {"cmd":"getGoodsById","id":"42","flag":"2"}. Values are inserted without escaping, so they
     * must not contain quotes.
     */
    private void getShopDetail(String getGoodsById, String id, String flag) {
        showLoading();
        final String jsonValue = "{\"cmd\":\"" + getGoodsById + "\",\"id\":\"" + id + "\",\"flag\":\"" + flag + "\"}";
        Log.i(TAG, "获取商品详情: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only the loading indicator is closed and a toast is
                        // shown; the lists, banner and store stay empty, so the cart and buy
                        // buttons keep showing the stock toast.
                        dismissLoading();
                        Log.i(TAG, "onError: 获取商品详情" + e.toString());
                        ToastFactory.getToast(CuiCaiMoGuDetailActivity3.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 获取商品详情--------" + response);

                        Gson gson = new Gson();
                        // The whole response is mapped onto CaimoguDetailBean; result "0" means
                        // success, and any other result shows resultNote as a toast.
                        caimoguDetailBean = gson.fromJson(response, CaimoguDetailBean.class);
                        if (caimoguDetailBean.getResult().equals("0")) {
                            tv1.setText("¥ " + caimoguDetailBean.getPrice());
                            isDouble = caimoguDetailBean.getIsDouble();
                            switch (isDouble) {
                                case "1":
                                    // With isDouble "1" and contribution "10", the label ends in
                                    // "+10x2".
                                    tv2.setText("贡献值 +" + caimoguDetailBean.getContribution() + "x2");
                                    break;
                                case "2":
                                    tv2.setText("贡献值 +" + caimoguDetailBean.getContribution());
                                    break;
                            }
                            store = caimoguDetailBean.getStore();
                            tv0.setText("¥ " + caimoguDetailBean.getPrice());
                            // OR-ing the strike-through flag keeps the paint's other flags, such
                            // as anti-aliasing; tv0 shows the same price as tv1, struck through.
                            tv0.getPaint().setFlags(tv0.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            tv3.setText(caimoguDetailBean.getName());
                            tv4.setText("销量:" + caimoguDetailBean.getSales());
                            tv5.setText("库存:" + caimoguDetailBean.getStore());
                            tv6.setText(caimoguDetailBean.getScore());
                            tv7.setText(caimoguDetailBean.getNumber() + "人已评价");
                            tv8.setText(caimoguDetailBean.getDescription());

                            String score = caimoguDetailBean.getScore();
                            // The rating bar takes the score as a float, while the star icons
                            // below depend only on its first character.
                            materialRatingBar.setRating(Float.valueOf(caimoguDetailBean.getScore()));

                            // Score "3.5" starts with "3", so the first three icons get
                            // shangpin_xingxing2 and the last two shangpin_xingxing1. A score
                            // starting with any other character leaves the icons as the layout set
                            // them.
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

                            // The goods list can be absent from the response; the null check and
                            // catch keep the rest of the page filling even then.
                            try {
                                if (caimoguDetailBean.getGoodsList() != null) {
                                    newList.addAll(caimoguDetailBean.getGoodsList());
                                    newAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The spec list and param list are appended, not replaced; initView
                            // sends only one request, so each is filled once per activity.
                            flowData.addAll(caimoguDetailBean.getDataList());
                            ParamList.addAll(caimoguDetailBean.getParamList());
                            canShuAdapter.notifyDataSetChanged();

                            // Loads the product's web description into the JavaScript-enabled
                            // WebView.
                            webView.loadUrl(caimoguDetailBean.getUrl());
                            tv100.setText("¥ " + caimoguDetailBean.getPrice());
                            switch (isDouble) {
                                case "1":
                                    tv11.setText(" " + caimoguDetailBean.getContribution() + "x2");
                                    break;
                                case "2":
                                    tv11.setText(" " + caimoguDetailBean.getContribution());
                                    break;
                            }


                            // Copies the image URLs into bannerList so the banner and the image
                            // viewer work from the same list.
                            List<String> images = caimoguDetailBean.getImages();
                            for (int i = 0; i < images.size(); i++) {
                                bannerList.add(images.get(i));
                            }
                            //设置banner样式
                            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                            //设置图片加载器
                            banner.setImageLoader(new GlideImageLoader());
                            //设置banner动画效果
                            banner.setBannerAnimation(Transformer.DepthPage);
                            banner.setIndicatorGravity(BannerConfig.CENTER);
                            //设置轮播时间
                            banner.setDelayTime(5000);
                            //设置自动轮播
                            banner.isAutoPlay(true);
                            //设置指示器位置（当banner模式中有指示器时）
                            banner.setIndicatorGravity(BannerConfig.CENTER);
                            //banner设置方法全部调用完毕时最后调用

                            banner.setImages(bannerList).setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    // A new, unattached ImageView serves as the viewer's source
                                    // view; position is the clicked banner index, which showImage
                                    // uses into the same URL list.
                                    showImage(new ImageView(mContext), position);


                                }
                            }).start();

                        } else {
                            ToastFactory.getToast(CuiCaiMoGuDetailActivity3.this, caimoguDetailBean.getResultNote()).show();
                        }

                    }
                });

    }

    /**
     * Copies bannerList into a List<Object> because the viewer takes object URLs, and opens it at
     * the given position. Each time the page changes, the source view is updated to the same iv,
     * and images are loaded through ImageLoader.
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

    /**
     * Nothing to do here: listeners are attached and the request is sent in initView.
     */
    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Routes clicks from the back, cart-list, share, add-to-cart and buy views. Every branch
     * except back first checks the session UID and opens the login screen when it is empty.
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
                } else {
                    startActivity(new Intent(this, MyShopCarActivity.class));
                }
                break;
            case R.id.iv_good_detai_share:

                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {

                    // The share link is MiaoShaShopDeatil() followed directly by goodsID, shared
                    // with the app name and ContextAndSP.shareName.
                    new ShareUtils(this).share(MoGuNetMethod.MiaoShaShopDeatil() + goodsID, AppUtils.getAppName(this), ContextAndSP.shareName);

                }

                break;

            case R.id.jiaruGouwuche:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // A null store means the detail response has not arrived or failed; "0" means
                    // no stock. In both cases no popup is built.
                    if (store == null || store.equals("0")) {
                        ToastFactory.getToast(mContext, "库存不足").show();
                    } else {
                        // The popup is shown first and the window is then dimmed; the popup's
                        // dismiss listener restores the brightness.
                        changeIconcar();
                        lightoff();
                    }

                }
                break;
            case R.id.qujiesuan:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (store == null || store.equals("0")) {
                        ToastFactory.getToast(mContext, "库存不足").show();
                    } else {
                        changeIcon();
                        lightoff();
                    }

                }

                break;
        }
    }

    /**
     * Builds the add-to-cart popup on its first call and reuses it afterwards, so spec labels and
     * the cover come from the data present at that first call. Each call dismisses the popup if it
     * is already showing and then shows it again with the slide-up animation.
     */
    private void changeIconcar() {

        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.pop_layout_guige, null);
            AmountView2 amount_view = (AmountView2) popupView.findViewById(R.id.amount_view);
            // These locals shadow the activity's tv1 to tv4 fields, so selecting a spec changes
            // only the popup's labels and leaves the page header unchanged.
            TextView tv1 = (TextView) popupView.findViewById(R.id.tv1);
            TextView tv2 = (TextView) popupView.findViewById(R.id.tv2);
            TextView tv3 = (TextView) popupView.findViewById(R.id.tv3);
            TextView tv4 = (TextView) popupView.findViewById(R.id.tv4);
            RoundedImageView image2 = (RoundedImageView) popupView.findViewById(R.id.image2);

            if (where.equals("2")) {
                tv2.setVisibility(View.INVISIBLE);
            }

            name3 = (TagFlowLayout) popupView.findViewById(R.id.name3);

            // Only one spec can be selected at a time, so onSelected always describes a single
            // spec.
            name3.setMaxSelectCount(1);
            name3.isClickable();
            List<String> stringList = new ArrayList<>();
            for (int j = 0; j < flowData.size(); j++) {
                stringList.add(flowData.get(j).getName());
            }

            TagAdapter tagAdapter;
            tagAdapter = new TagAdapter<String>(stringList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv, name3, false);
                    tv.setText(s);
                    return tv;
                }

                @Override
                public void onSelected(int i, View view) {
                    super.onSelected(i, view);
                    // The selection is written to activity fields that the buy-now popup also
                    // writes. The last popup to select a spec decides kucunNumber and
                    // selectPrice for both, and isSelect is never reset to false.
                    selectPrice = flowData.get(i).getPrice();

                    guigeID = flowData.get(i).getId();
                    kucunNumber = "" + flowData.get(i).getStore();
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
            // Marks the first spec as selected before the adapter is attached.
            tagAdapter.setSelectedList(0);
            name3.setAdapter(tagAdapter);

            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            Picasso.with(mContext).load(caimoguDetailBean.getCover())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher).into(image2);


            // The quantity limit is a fixed 10000 and not the selected spec's stock.
            amount_view.setGoods_storage(10000);
            amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    // Quantity changes are kept only once a spec has been selected; before that
                    // the user is asked to choose a spec and the quantity is not recorded.
                    if (isSelect) {
                        goodNumber = amount + "";
                    } else {
                        ToastFactory.getToast(CuiCaiMoGuDetailActivity3.this, "请先选择规格类型").show();
                    }


                }
            });

            // The popup is full width and sized to its content. The background drawable together
            // with focusable and outside-touchable lets a touch outside the popup or the back key
            // dismiss it, and that dismissal calls lighton.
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
            // Moves on the Y axis from one parent height below down to zero over 200 ms, so the
            // sheet slides up from the bottom edge.
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);

            popupView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss also fires the dismiss listener, which calls lighton; calling it
                    // twice just sets alpha to 1.0 again.
                    popupWindow.dismiss();
                    lighton();
                }
            });
            popupView.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelect) {

                        if (goodNumber == null) {
                            goodNumber = "1";
                        }

                        // Sends an empty cart id with the session UID, the spec id picked in this
                        // popup and the quantity.
                        jiaShopCar("saveOrUpdateCart", "", SPTool.getSessionValue("UID"), guigeID, goodNumber);
                        popupWindow.dismiss();
                        lighton();

                    } else {
                        ToastFactory.getToast(CuiCaiMoGuDetailActivity3.this, "请先选择规格").show();
                    }

                }
            });


        }
        // A popup that is already open is dismissed and shown again, which also restores the
        // window alpha before onClick dims it once more.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        // Anchored to the window of the setting view, at the bottom, centred horizontally.
        popupWindow.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }


    /**
     * Posts a saveOrUpdateCart request as the "json" form parameter. With id "", uid "7", skuId
     * "3" and number "2" the body is
     * {"cmd":"saveOrUpdateCart","id":"","uid":"7","skuId":"3","number":"2"}.
     */
    private void jiaShopCar(String saveOrUpdateCart, String id, String uid, String skuId, String number) {
        showLoading();
        final String jsonValue = "{\"cmd\":\"" + saveOrUpdateCart + "\",\"id\":\"" + id + "\",\"uid\":\"" + uid + "\",\"skuId\":\"" + skuId + "\",\"number\":\"" + number + "\"}";

        Log.i(TAG, "加入购物车: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 加入购物车" + e.toString());
                        ToastFactory.getToast(CuiCaiMoGuDetailActivity3.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 加入购物车--------" + response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);

                            String resultNote = (String) jsonObject.get("resultNote");

                            String result = (String) jsonObject.get("result");
                            // Result "0" shows a success toast and "1" shows the server's
                            // resultNote. Any other result shows nothing, and a JSONException is
                            // only printed.
                            if (result.equals("0")) {
                                ToastFactory.getToast(CuiCaiMoGuDetailActivity3.this, "加入购物车成功").show();
                            } else if (result.equals("1")) {
                                ToastFactory.getToast(CuiCaiMoGuDetailActivity3.this, resultNote).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * Builds the buy-now popup on the same layout and lifecycle as changeIconcar. It also records
     * the spec's spike price and its own spec id, and its confirm button opens the order screen
     * instead of calling the cart service.
     */
    private void changeIcon() {

        if (popupWindow2 == null) {
            popupView2 = View.inflate(this, R.layout.pop_layout_guige, null);
            AmountView2 amount_view = (AmountView2) popupView2.findViewById(R.id.amount_view);
            TextView tv1 = (TextView) popupView2.findViewById(R.id.tv1);
            TextView tv2 = (TextView) popupView2.findViewById(R.id.tv2);
            TextView tv3 = (TextView) popupView2.findViewById(R.id.tv3);
            TextView tv4 = (TextView) popupView2.findViewById(R.id.tv4);
            RoundedImageView image2 = (RoundedImageView) popupView2.findViewById(R.id.image2);

            if (where.equals("2")) {
                tv2.setVisibility(View.INVISIBLE);
            }

            name3 = (TagFlowLayout) popupView2.findViewById(R.id.name3);

            name3.setMaxSelectCount(1);
            name3.isClickable();
            List<String> stringList = new ArrayList<>();
            for (int j = 0; j < flowData.size(); j++) {
                stringList.add(flowData.get(j).getName());
            }

            TagAdapter tagAdapter;
            tagAdapter = new TagAdapter<String>(stringList) {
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
                    // The spike price is stored for the order screen; the popup labels still show
                    // the regular price.
                    selectPriceSpike = flowData.get(i).getPriceSpike();

                    buyGuigeID = flowData.get(i).getId();
                    kucunNumber = "" + flowData.get(i).getStore();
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

            Picasso.with(mContext).load(caimoguDetailBean.getCover())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher).into(image2);

            amount_view.setGoods_storage(10000);
            amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    // Unlike the cart popup, every quantity change is recorded, whether or not a
                    // spec has been selected.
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
            animation2 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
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
                    if (isSelect) {

                        // The order screen receives the quantity, cover, spike price, the spec id
                        // picked in this popup, name, product contribution and the last selected
                        // stock.
                        Intent intent = new Intent(CuiCaiMoGuDetailActivity3.this, OrderOKActivity.class);
                        if (buyGoodNumber==null){
                            buyGoodNumber="1";
                        }
                        intent.putExtra("goodNumber", buyGoodNumber);
                        intent.putExtra("tupian", caimoguDetailBean.getCover());
                        intent.putExtra("jiage", selectPriceSpike);
                        intent.putExtra("guigeID", buyGuigeID);
                        intent.putExtra("name", caimoguDetailBean.getName());
                        intent.putExtra("gongxianzhi", caimoguDetailBean.getContribution());
                        intent.putExtra("kucunNumber", kucunNumber);
                        startActivity(intent);
                        popupWindow2.dismiss();
                        lighton();

                    } else {
                        ToastFactory.getToast(CuiCaiMoGuDetailActivity3.this, "请先选择规格").show();
                    }

                }
            });


        }
        if (popupWindow2.isShowing()) {
            popupWindow2.dismiss();
            lighton();
        }
        popupWindow2.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView2.startAnimation(animation2);
    }

    //屏幕背景变暗
    private void lightoff() {
        // Sets the whole window to 30 percent opacity while a popup is open; the popup has its own
        // window and stays opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    //屏幕背景恢复
    private void lighton() {
        // Restores full opacity; it is called on cancel, on confirm and from each popup's dismiss
        // listener, and repeated calls leave alpha at 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    //Glide加载图片
    class ImageLoader implements XPopupImageLoader {
        /**
         * Loads a viewer image with Glide at its original size, showing the launcher icon until it
         * arrives.
         */
        @Override
        public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
            Glide.with(imageView).load(url).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).override(Target.SIZE_ORIGINAL)).into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                // Blocks until Glide has downloaded the image to a local file; on any failure the
                // stack trace is printed and null is returned.
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
