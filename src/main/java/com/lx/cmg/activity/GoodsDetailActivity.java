/*
 * Shows the detail page of one item chosen by the moguID extra: init binds the views, registers a
 * receiver for the Home4Data action and posts getMushById, and that response fills the text, star
 * images, banners, web page and logo, and may open a picking dialog either at once or when a
 * countdown ends. Picking posts saveMushOrder through caiMoGuMethod; on success it broadcasts
 * Home4Data, which this activity's own receiver catches to post getMushById again and redraw the
 * page. The parsed response is kept in moGuBean and type1, which the click handlers read, so they
 * act only after a response has arrived. Banner clicks open a full-screen viewer over the matching
 * image list, and a bottom share popup is built once and then reused.
 */
package com.lx.cmg.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.adapter.GoodsTuiJianAdapter;
import com.lx.cmg.adapter.MoguCanShuAdapter;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.MoGuBean;
import com.lx.cmg.detail.CuiFenLeiCaimoguDetailActivity;
import com.lx.cmg.event.MessageEventCui;
import com.lx.cmg.net.MoGuNetMethod;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.publicclass.AppUtils;
import com.lx.cmg.publicclass.ContextAndSP;
import com.lx.cmg.publicclass.MyCountDownTimer2;
import com.lx.cmg.utils.ShareUtils;
import com.lx.cmg.view.FloatRatingBar;
import com.lx.cmg.view.GlideImageLoader;
import com.lx.cmg.view.MyDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in init as the click listener for okID, duiHuan and image1, so onClick dispatches on
 * the view id.
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "GoodsDetailActivity";
    /**
     * Registered in init for the Home4Data action and unregistered in onDestroy; both calls must
     * use this same instance.
     */
    private MyReceiver receiverTest;
    /**
     * images feeds banner1 and showImage; goodsImages and goodsImages1 both come from
     * getSponsorImages and feed banner2, for type "2" and type "1", and are read by showImage2 and
     * showImage3 respectively.
     */
    private List<String> images, goodsImages, goodsImages1, bannerList1, bannerList2;
    private Banner banner1, banner2;
    /**
     * tan, name, moguID, time and where come from the launch Intent; type1, flag1, store1 and logo
     * are copied from the latest response. moguID is sent as the item id in every request.
     */
    private String moguID, tan, name, time, where, type1, flag, flag1, store, store1, logo;
    private ImageView imageType, imageTypeType2, image11, imageXing1, imageXing2, imageXing3, imageXing4, imageXing5;
    private TextView tvTui, tvTuiPrice, tv00, zanzhuRen, tv11, duiHuan, fen, tv0,
            tv1, tv2, tv3, tv4;
    private LinearLayout llViewZanzhu, llView, tuiJianView, view1, view2;
    /**
     * Holds the picking dialog shown last, so the click handlers inside that dialog dismiss the
     * same instance.
     */
    private MyDialog mMyDialogFir;
    /**
     * Null until the first getMushById answer is parsed, which is why onClick checks it before
     * reading any field.
     */
    private MoGuBean moGuBean;
    /**
     * Started from the detail response when the flag is "2" and the stock count is above zero; its
     * end opens the picking dialog.
     */
    private CountdownView timeView;

    private List<MoGuBean.DataListEntity> goodsList;               //推荐商品List
    private GoodsTuiJianAdapter goodsTuiJianAdapter;
    private RecyclerView tuijianGoodsRecyclerView;

    private MoguCanShuAdapter moguCanShuAdapter;
    private RecyclerView guiGeRecyclerView;

    /**
     * Shows the URL chosen by type in the detail response; settings enables JavaScript in init,
     * before any URL is loaded.
     */
    private WebView webView;
    private WebSettings settings;

    /**
     * Passed to every ShareAction built in changeIcon; each of the four callback bodies is empty,
     * so share start, success, error and cancel cause no reaction.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Set from the score in the detail response, alongside the five star ImageViews whose images
     * that same score picks.
     */
    private MaterialRatingBar materialRatingBar;
    private TextView jieshao;
    private FloatRatingBar rating_bar1;

    /**
     * The layout must be set before init, because init looks up every view by id and would get
     * null without it.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.goodsdetail_activity);
        init();
    }

    /**
     * EventBus delivers MessageEventCui here on the main thread; the handler only logs the message
     * name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventCui messageEventCui) {
        Log.i(TAG, "onHelloWorld: 收到消息" + messageEventCui.getMessageName());
    }


    /**
     * Binds views, reads the extras, registers the Home4Data receiver and sends the first detail
     * request. The request goes out only after every view its response writes to is bound, and the
     * receiver is in place before any pick can broadcast.
     */
    private void init() {

        timeView = findViewById(R.id.TimeView);
        Log.i(TAG, "init: 来到方法----");
        jieshao = findViewById(R.id.jieshao);
        rating_bar1 = findViewById(R.id.rating_bar1);
        materialRatingBar = findViewById(R.id.MaterialRatingBar);

        // The extras are read once. name is dereferenced at the end of init without a null check,
        // so it must be present.
        tan = getIntent().getStringExtra("Tan");
        name = getIntent().getStringExtra("name");
        moguID = getIntent().getStringExtra("moguID");
        time = getIntent().getStringExtra("time");
        where = getIntent().getStringExtra("where");

        Log.i(TAG, "init: time" + time + "---蘑菇ID" + moguID);

        ImageView finishBack = findViewById(R.id.finishBack);
        TextView titleName = findViewById(R.id.titleName);

        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleName.setText("礼品详情");

        ImageView image1 = findViewById(R.id.image1);
        image1.setVisibility(View.VISIBLE);

        //实例化广播接收器
        receiverTest = new MyReceiver();

        // The action string must match the one set in sendHome4Message, so a successful pick made
        // on this screen also triggers a reload here.
        IntentFilter inf = new IntentFilter("Home4Data");
        registerReceiver(receiverTest, inf);


        //创建图片的String集合
        bannerList1 = new ArrayList<>();
        bannerList2 = new ArrayList<>();

        banner1 = findViewById(R.id.banner1);
        banner2 = findViewById(R.id.banner2);

        llViewZanzhu = findViewById(R.id.llViewZanzhu);
        llView = findViewById(R.id.llView);

        tvTui = findViewById(R.id.tvTui);
        tvTuiPrice = findViewById(R.id.tvTuiPrice);
        tv00 = findViewById(R.id.tv00);

        imageType = findViewById(R.id.imageType);
        zanzhuRen = findViewById(R.id.zanzhuRen);

        // Number indicators are set here first; the detail response later switches both banners to
        // circle indicators before starting them.
        banner1.setBannerStyle(BannerConfig.NUM_INDICATOR);
        banner2.setBannerStyle(BannerConfig.NUM_INDICATOR);

        tv11 = findViewById(R.id.tv11);
        TextView okID = findViewById(R.id.okID);
        // okID, duiHuan and image1 share this activity's onClick, which tells them apart by id.
        okID.setOnClickListener(this);

        imageXing1 = findViewById(R.id.imageXing1);
        imageXing2 = findViewById(R.id.imageXing2);
        imageXing3 = findViewById(R.id.imageXing3);
        imageXing4 = findViewById(R.id.imageXing4);
        imageXing5 = findViewById(R.id.imageXing5);

        duiHuan = findViewById(R.id.duiHuan);
        duiHuan.setOnClickListener(this);
        image1.setOnClickListener(this);

        image11 = findViewById(R.id.image11);

        tuiJianView = findViewById(R.id.tuiJianView);//推荐赞助商商品显示

        fen = findViewById(R.id.fen);           //评分
        tv0 = findViewById(R.id.tv0);

        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);           //浏览量
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);           //赞助商

        guiGeRecyclerView = findViewById(R.id.guiGeRecyclerView);

        view1 = findViewById(R.id.View1);
        view2 = findViewById(R.id.View2);

        imageTypeType2 = findViewById(R.id.imageTypeType2);


        // JavaScript is enabled here, before the detail response calls loadUrl on this WebView.
        webView = findViewById(R.id.webView);
        //获取WebView的WebSettings方法
        settings = webView.getSettings();
        //设置WebView可以显示JavaScript
        settings.setJavaScriptEnabled(true);

        //获取蘑菇详细
        getMoguDetail("getMushById", moguID, SPTool.getSessionValue("UID"));

        // Without a UID in the session the user is sent to LoginActivity, otherwise to
        // IHaveZanZhuActivity. The check runs on each click, so a login made later takes effect
        // without reopening this screen.
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(GoodsDetailActivity.this, "请先登录").show();
                    startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(GoodsDetailActivity.this, IHaveZanZhuActivity.class));
                }
            }
        });

        // The exchange button is made visible only when name is exactly "1"; confirming a
        // successful pick hides it again.
        if (name.equals("1")) {
            duiHuan.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts cmd and uid as one JSON string in the json form field to NetClass.BASE_URL. Only a
     * result of "0" is logged as success and other results are ignored; a network error hides the
     * loading indicator and shows a toast.
     */
    private void updateUserTimeMethod(String updateUserTime, String uid) {
        // Example: updateUserTime "x" and uid "7" give {"cmd":"x","uid":"7"}.
        String encrypt = "{\"cmd\":\"" + updateUserTime + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "更新在线人数: " + encrypt + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", encrypt).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                Log.i(TAG, "onError: 更新在线人数" + e.toString());
                ToastFactory.getToast(GoodsDetailActivity.this, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();
                Log.i(TAG, "onResponse: 更新在线人数--------" + response);
                // A body that is not JSON, or that lacks result or resultNote, throws
                // JSONException, which is only printed.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String states = jsonObject.getString("result");
                    String rtnMsg = jsonObject.getString("resultNote");
                    if (states.equals("0")) {
                        Log.i(TAG, "onResponse: 获取在线人数成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * @param cmd 蘑菇详情
     * @param mushId
     */
    private void getMoguDetail(String cmd, String mushId, String uid) {
        // Loading is shown before the post, and both callbacks call dismissLoading first, so the
        // indicator is cleared on success and on failure.
        showLoading();
        // Example: cmd "getMushById", mushId "12" and uid "7" give
        // {"cmd":"getMushById","id":"12","uid":"7"}, sent as the json parameter.
        String encrypt = "{\"cmd\":\"" + cmd + "\",\"id\":\"" + mushId + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "获取蘑菇详情: " + encrypt + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", encrypt).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                Log.i(TAG, "onError: 获取蘑菇详情" + e.toString());
                ToastFactory.getToast(GoodsDetailActivity.this, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();
                Log.i(TAG, "onResponse: 获取蘑菇详情--------" + response);

                // The whole body is parsed into MoGuBean with Gson. type1, flag1 and store1 are
                // copied out for onClick and the countdown block before the result code is looked
                // at.
                Gson gson = new Gson();
                moGuBean = gson.fromJson(response, MoGuBean.class);

                type1 = moGuBean.getType();
                flag1 = moGuBean.getFlag();
                store1 = moGuBean.getStore1();

                // This block runs before the result code is checked; an error answer without a
                // flag skips it.
                if (!TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    if ("2".equals(flag1)) {

                        // store1 is parsed as an integer, and only a count above zero starts the
                        // countdown.
                        if ((Integer.parseInt(store1) > 0)) {
                            String time = moGuBean.getTime();
                            int endTime = Integer.parseInt(String.valueOf(time));
                            // The countdown starts 15000 below the server value. For a time of
                            // "60000" it starts at 45000, and when it ends the dialog starts
                            // MyCountDownTimer2 on tvDao with 15000 and a 1000 interval.
                            int LongTime = endTime - 15000;

                            timeView.start(LongTime);

                            // When the countdown ends, a dialog that cannot be cancelled opens.
                            // Its only handler is on tvDao, which dismisses it and sends
                            // saveMushOrder for moguID.
                            timeView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                @Override
                                public void onEnd(CountdownView cv) {
                                    View view = getLayoutInflater().inflate(R.layout.dialog_startcaimogu, null);
                                    mMyDialogFir = new MyDialog(GoodsDetailActivity.this, 0, 0, view, R.style.DialogTheme2);
                                    mMyDialogFir.setCancelable(false);
                                    mMyDialogFir.show();
                                    ImageView imageCai = (ImageView) view.findViewById(R.id.imageCai);

                                    TextView tv1Cai = (TextView) view.findViewById(R.id.tv1Cai);
                                    TextView tv2Cai = (TextView) view.findViewById(R.id.tv2Cai);
                                    TextView tv3Cai = (TextView) view.findViewById(R.id.tv3Cai);
                                    TextView tvDao = (TextView) view.findViewById(R.id.tvDao);

                                    // The first image URL is used only when the list exists, is
                                    // non-empty and its first entry is not empty; otherwise the
                                    // launcher icon is shown.
                                    if (moGuBean.getImages() != null && !moGuBean.getImages().isEmpty() && !TextUtils.isEmpty(moGuBean.getImages().get(0))) {
                                        Picasso.with(mContext).load(moGuBean.getImages().get(0)).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(imageCai);
                                    } else {
                                        imageCai.setImageResource(R.drawable.ic_launcher);
                                    }
                                    tv1Cai.setText(moGuBean.getName());
                                    tv2Cai.setText(moGuBean.getStore());
                                    // The count is derived from store1 as it stands when the
                                    // countdown ends: store1 "4" shows 13人 (4 * 3 + 1).
                                    tv3Cai.setText((Integer.parseInt(store1) * 3 + 1) + "人");

                                    new MyCountDownTimer2(GoodsDetailActivity.this, tvDao, 15000, 1000).start();//1000为时间间隔

                                    tvDao.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMyDialogFir.dismiss();
                                            caiMoGuMethod("saveMushOrder", SPTool.getSessionValue("UID"), moguID);
                                        }
                                    });

                                }
                            });
                        }
                    }
                }

                // Only result "0" fills the page. Any other result just toasts resultNote and
                // leaves the views as they were.
                if (moGuBean.getResult().equals("0")) {

                    tv1.setText(moGuBean.getName() + moGuBean.getStore());
                    tv2.setText(moGuBean.getPageviews() + "浏览量");
                    tv3.setText(moGuBean.getDescription());
                    tv4.setText(moGuBean.getSponsorName());
                    tv00.setText(moGuBean.getSkus());

                    // Each section below sits in its own try block. An exception in one, such as a
                    // null field, ends that section only, and the later sections still run.
                    try {

                        // The immediate picking dialog needs three things: a time starting with
                        // "-", flag "2" and the tan extra equal to "Y". Unlike the countdown
                        // dialog, this one can be cancelled, and its count comes from getNumber
                        // rather than from store1.
                        if (moGuBean.getTime().startsWith("-")) {
                            if (moGuBean.getFlag().equals("2")) {   //派发弹出采蘑菇
                                Log.i(TAG, "onResponse: 弹出采蘑菇");
                                if (tan.equals("Y")) {

                                    View view = getLayoutInflater().inflate(R.layout.dialog_startcaimogu, null);
                                    mMyDialogFir = new MyDialog(GoodsDetailActivity.this, 0, 0, view, R.style.DialogTheme2);
                                    mMyDialogFir.setCancelable(true);
                                    mMyDialogFir.show();

                                    ImageView imageCai = (ImageView) view.findViewById(R.id.imageCai);

                                    TextView tv1Cai = (TextView) view.findViewById(R.id.tv1Cai);
                                    TextView tv2Cai = (TextView) view.findViewById(R.id.tv2Cai);
                                    TextView tv3Cai = (TextView) view.findViewById(R.id.tv3Cai);
                                    // logo is stored only in this branch; the logo image further
                                    // down reads getLogo directly.
                                    logo = moGuBean.getLogo();

                                    if (moGuBean.getImages() != null && !moGuBean.getImages().isEmpty() && !TextUtils.isEmpty(moGuBean.getImages().get(0))) {
                                        Picasso.with(mContext).load(moGuBean.getImages().get(0)).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(imageCai);
                                    } else {
                                        imageCai.setImageResource(R.drawable.ic_launcher);
                                    }
                                    tv1Cai.setText(moGuBean.getName());
                                    tv2Cai.setText(moGuBean.getStore());
                                    tv3Cai.setText(moGuBean.getNumber() + "人");

                                    // The cai button dismisses the dialog and sends saveMushOrder
                                    // with the session UID read at click time.
                                    view.findViewById(R.id.cai).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMyDialogFir.dismiss();
                                            caiMoGuMethod("saveMushOrder", SPTool.getSessionValue("UID"), moguID);
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                    try {
                        //礼品赞助或广告商家
                        if (moGuBean.getDataList() != null) {

                            jieshao.setVisibility(View.VISIBLE);
                            jieshao.setText("产品详情");

                            view1.setVisibility(View.GONE);
                            view2.setVisibility(View.VISIBLE);

                            imageTypeType2.setImageResource(R.drawable.baokuantuijian);

                            zanzhuRen.setVisibility(View.GONE);
                            tvTui.setText(moGuBean.getGoodsName());
                            tvTuiPrice.setText("¥ " + moGuBean.getPrice());
                            tv11.setText("销量: " + moGuBean.getSales());
                            llViewZanzhu.setVisibility(View.GONE);

                            fen.setText(moGuBean.getScore());

                            String score = moGuBean.getScore();
                            // Float.valueOf throws on a score that is not a number; the catch
                            // below then ends this block before any star image is set.
                            materialRatingBar.setRating(Float.valueOf(moGuBean.getScore()));

                            // The first character of the score decides how many of the five images
                            // get shangpin_xingxing2, and the rest get shangpin_xingxing1. "3.5"
                            // gives three and two, "5" gives all five, "0" gives none. A score
                            // starting with any other character leaves the images unchanged.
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
                            } else if (score.startsWith("0")) {
                                imageXing1.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
                            }

                        } else {
                            tuiJianView.setVisibility(View.GONE);
                            llView.setVisibility(View.GONE);
                            llViewZanzhu.setVisibility(View.GONE);
                            // Only this branch sets imageType; the product branch sets
                            // imageTypeType2 instead.
                            imageType.setImageResource(R.drawable.benqizanzhu);
                            zanzhuRen.setVisibility(View.VISIBLE);
                            zanzhuRen.setText(moGuBean.getSponsorName());
                            jieshao.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }

                    //商品图片
                    try {
                        // The list is kept in images so that showImage opens the viewer over the
                        // same URLs the banner shows.
                        images = moGuBean.getImages();
                        // Replaces the number indicator set in init with circle indicators. start
                        // is called last, after the loader, animation, delay and images are set.
                        banner1.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                        //设置图片加载器
                        banner1.setImageLoader(new GlideImageLoader());
                        //设置banner动画效果
                        banner1.setBannerAnimation(Transformer.DepthPage);
                        //设置小圆点位置
                        banner1.setIndicatorGravity(BannerConfig.CENTER);
                        //设置轮播间隔时间
                        banner1.setDelayTime(5000);
                        //设置是否自动轮播（不自动轮播则设置为false）
                        banner1.isAutoPlay(true);
                        //设置指示器的位置，小点点，左中右。
                        banner1.setIndicatorGravity(BannerConfig.CENTER);
                        //设置图片集合
                        banner1.setImages(images)
                                //设置banner点击事件
                                .setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        // position indexes images, so the viewer opens at the
                                        // picture that was clicked.
                                        showImage(new ImageView(mContext), position);

                                    }
                                }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        //网页
                        switch (moGuBean.getType()) {
                            case "1":
                                webView.loadUrl(moGuBean.getUrl());  //赞助商
                                break;
                            case "2":
                                //加载网页
                                webView.loadUrl(moGuBean.getGoodsUrl());  //推荐商品
                                break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //赞助商logo
                    if (!TextUtils.isEmpty(moGuBean.getLogo())) {
                        Picasso.with(mContext).load(moGuBean.getLogo()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(image11);
                    } else {
                        image11.setImageResource(R.drawable.ic_launcher);
                    }

                    try {
                        // Both types fill banner2 from getSponsorImages, but into different
                        // fields, because showImage2 reads goodsImages and showImage3 reads
                        // goodsImages1. Other types leave banner2 unconfigured.
                        if (moGuBean.getType().equals("2")) {           //推荐商品的赞助商图片Banner
                            goodsImages = moGuBean.getSponsorImages();

                            banner2.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                            //设置图片加载器
                            banner2.setImageLoader(new GlideImageLoader());
                            //设置banner动画效果
                            banner2.setBannerAnimation(Transformer.DepthPage);
                            //设置小圆点位置
                            banner2.setIndicatorGravity(BannerConfig.CENTER);

                            //设置轮播间隔时间
                            banner2.setDelayTime(5000);
                            //设置是否自动轮播（不自动轮播则设置为false）
                            banner2.isAutoPlay(true);
                            //设置指示器的位置，小点点，左中右。
                            banner2.setIndicatorGravity(BannerConfig.CENTER);

                            //设置图片集合
                            banner2.setImages(goodsImages)
                                    //设置banner点击事件
                                    .setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(int position) {
                                            showImage2(new ImageView(mContext), position);
                                        }
                                    }).start();
                        } else if (moGuBean.getType().equals("1")) {    //赞助商赞助礼品的图片Banner
                            goodsImages1 = moGuBean.getSponsorImages();

                            banner2.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                            //设置图片加载器
                            banner2.setImageLoader(new GlideImageLoader());
                            //设置banner动画效果
                            banner2.setBannerAnimation(Transformer.DepthPage);
                            //设置小圆点位置
                            banner2.setIndicatorGravity(BannerConfig.CENTER);

                            //设置轮播间隔时间
                            banner2.setDelayTime(5000);
                            //设置是否自动轮播（不自动轮播则设置为false）
                            banner2.isAutoPlay(true);
                            //设置指示器的位置，小点点，左中右。
                            banner2.setIndicatorGravity(BannerConfig.CENTER);

                            //设置图片集合
                            banner2.setImages(goodsImages1)
                                    //设置banner点击事件
                                    .setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(int position) {
                                            showImage3(new ImageView(mContext), position);
                                        }
                                    }).start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastFactory.getToast(GoodsDetailActivity.this, moGuBean.getResultNote()).show();
                }
            }
        });
    }

    /**
     * Copies images into a List<Object> for the viewer at click time, so the viewer uses the list
     * from the latest response.
     */
    private void showImage(ImageView iv, int position) {
        List<Object> urls = new ArrayList<>();
        urls.addAll(images);
        // A fresh ImageView that is not in the layout serves as the source view, and the update
        // callback keeps pointing the viewer back to that same view; ImageLoader loads each page.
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
     * Same as showImage, but over goodsImages, the sponsor images stored for type "2".
     */
    private void showImage2(ImageView iv, int position) {
        List<Object> urls = new ArrayList<>();
        urls.addAll(goodsImages);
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
     * Same as showImage, but over goodsImages1, the sponsor images stored for type "1".
     */
    private void showImage3(ImageView iv, int position) {
        List<Object> urls = new ArrayList<>();
        urls.addAll(goodsImages1);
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
     * Serves the XPopup viewer: loadImage draws one page with Glide, and getImageFile downloads
     * the same URL object to a file.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
            // SIZE_ORIGINAL asks Glide for the image at its full size instead of the ImageView's
            // size, with the launcher icon as placeholder.
            Glide.with(imageView).load(url).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).override(Target.SIZE_ORIGINAL)).into(imageView);
        }

        //必须实现此方法
        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            File file = null;
            try {
                // Blocks on get until the download finishes; any failure is printed and null is
                // returned.
                file = Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }
    }


    /**
     * @param cmd  采蘑菇
     * @param uid
     * @param mush 蘑菇ID
     */
    private void caiMoGuMethod(String cmd, String uid, String mush) {
        // Example: saveMushOrder, uid "7" and mush "12" give
        // {"cmd":"saveMushOrder","uid":"7","mushId":"12"}.
        showLoading();
        String encrypt = "{\"cmd\":\"" + cmd + "\",\"uid\":\"" + uid + "\",\"mushId\":\"" + mush + "\"}";
        Log.i(TAG, "开始采蘑菇: " + encrypt + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", encrypt).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                Log.i(TAG, "onError: 开始采蘑菇" + e.toString());
                ToastFactory.getToast(GoodsDetailActivity.this, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();
                Log.i(TAG, "onResponse: 开始采蘑菇--------" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String states = jsonObject.getString("result");
                    String rtnMsg = jsonObject.getString("resultNote");
                    // On result "0" the Home4Data broadcast goes out before the success dialog
                    // appears, so the receiver reloads the detail while the dialog is open. Any
                    // other result shows dialog_meiyou.
                    if (states.equals("0")) {
                        sendHome4Message();
                        View view = getLayoutInflater().inflate(R.layout.dialog_youmogu, null);
                        MyDialog mMyDialog = new MyDialog(GoodsDetailActivity.this, 0, 0, view, R.style.DialogTheme2);
                        mMyDialog.setCancelable(true);
                        mMyDialog.show();

                        ImageView imageCaiDao = (ImageView) view.findViewById(R.id.imageCaiDao);
                        TextView tv1CaiDao = (TextView) view.findViewById(R.id.tv1CaiDao);
                        // The success dialog reads moGuBean as it stands when this response
                        // arrives, which is the last detail parsed.
                        if (moGuBean.getImages() != null && !moGuBean.getImages().isEmpty() && !TextUtils.isEmpty(moGuBean.getImages().get(0))) {
                            Picasso.with(mContext).load(moGuBean.getImages().get(0)).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(imageCaiDao);
                        } else {
                            imageCaiDao.setImageResource(R.drawable.ic_launcher);
                        }
                        tv1CaiDao.setText(moGuBean.getName());

                        view.findViewById(R.id.CaiDaoOkID).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming the success dialog also hides the exchange button,
                                // since the pick has been made.
                                mMyDialog.dismiss();
                                duiHuan.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        View view = getLayoutInflater().inflate(R.layout.dialog_meiyou, null);
                        MyDialog mMyDialog = new MyDialog(GoodsDetailActivity.this, 0, 0, view, R.style.DialogTheme2);
                        // This dialog cannot be cancelled; the NoCaiDaoOkID handler below is the
                        // only one that closes it.
                        mMyDialog.setCancelable(false);
                        mMyDialog.show();

                        view.findViewById(R.id.NoCaiDaoOkID).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMyDialog.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the Home4Data action with a Home4Data extra. MyReceiver calls getExtras without a null
     * check, so the extra has to stay in this intent.
     */
    private void sendHome4Message() {
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        sendBroadcast(intent);
    }


    //广播接收器
    class MyReceiver extends BroadcastReceiver {
        /**
         * Every Home4Data broadcast reloads the detail for the same moguID, using the session UID
         * current at that moment. The extra is only logged.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String Home4Data = intent.getExtras().getString("Home4Data");
            Log.i(TAG, "onReceive: Home4Data" + Home4Data);
            getMoguDetail("getMushById", moguID, SPTool.getSessionValue("UID"));
            Log.i(TAG, "onReceive: Home4Data --刷新界面");
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call in init; unregistering a receiver that was never
        // registered would throw IllegalArgumentException.
        super.onDestroy();
        unregisterReceiver(receiverTest);
    }

    /**
     * Left empty; all setup runs in init, called from initView.
     */
    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Each case checks login or moGuBean first, so clicks made before the detail arrives do
        // nothing beyond the login prompt.
        switch (v.getId()) {
            case R.id.okID:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(GoodsDetailActivity.this, "请先登录").show();
                    startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                } else if (moGuBean != null) {
                    Intent intent = new Intent(GoodsDetailActivity.this, CuiFenLeiCaimoguDetailActivity.class);
                    intent.putExtra("detailType", "0");
                    intent.putExtra("goodsID", moGuBean.getId());
                    intent.putExtra("where", "1");
                    startActivity(intent);
                }
                break;

            case R.id.duiHuan:  //兑换
                if (moGuBean == null) {
                    break;
                }
                // Sends the logo, name and skuId from the response together with moguID;
                // goodNumber is fixed at "1", and gongxianzhi and kucunNumber are empty.
                Intent intent = new Intent(GoodsDetailActivity.this, OrderOKActivityDuiHuan.class);
                intent.putExtra("tupian", moGuBean.getLogo());
                intent.putExtra("goodNumber", "1");
                intent.putExtra("name", moGuBean.getName());
                intent.putExtra("guigeID", moGuBean.getSkuId());
                intent.putExtra("mushId", moguID);
                intent.putExtra("gongxianzhi", "");
                intent.putExtra("kucunNumber", "");
                startActivity(intent);
                break;

            case R.id.image1:                 //分享

                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(GoodsDetailActivity.this, "请先登录").show();
                    startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                } else if (type1 != null) {

                    // Type "2" shares MoGuNetMethod.You() followed by moguID, and type "1" uses
                    // Wu() instead; other types share nothing. type1 is null until the first
                    // response, so no share happens before then.
                    switch (type1) {
                        case "2":
                            new ShareUtils(GoodsDetailActivity.this).share(MoGuNetMethod.You() + moguID,
                                    AppUtils.getAppName(GoodsDetailActivity.this), ContextAndSP.shareName);

                            break;
                        case "1":
                            new ShareUtils(GoodsDetailActivity.this).share(MoGuNetMethod.Wu() + moguID,
                                    AppUtils.getAppName(GoodsDetailActivity.this), ContextAndSP.shareName);

                            break;
                    }
                }

                break;
        }
    }

    /**
     * animation, popupWindow and popupView are created together on the first changeIcon call and
     * reused on later calls.
     */
    private TranslateAnimation animation;
    private PopupWindow popupWindow;
    private View popupView;

    /**
     * Builds the share popup only while popupWindow is null. On every call it closes the popup if
     * it is open, then shows it at the bottom of the setting view with a slide-in animation.
     */
    private void changeIcon() {

        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.pop_layout_share, null);
            popupWindow = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            // With a background set, and focusable and outside-touchable enabled, a touch outside
            // closes the popup, and the dismiss listener then restores full window alpha.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Y moves from 1.0 of the parent's height to 0, so the content slides up from below
            // over 200 ms on an accelerating curve.
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);
            popupView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both cancel buttons close the popup and restore full window alpha.
                    popupWindow.dismiss();
                    lighton();
                }
            });
            popupView.findViewById(R.id.CancelOkID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    lighton();
                }
            });

            popupView.findViewById(R.id.ll1).setOnClickListener(new View.OnClickListener() {   //微信好友
                @Override
                public void onClick(View v) {
                    // Each of the four share items builds the same web card: the app name as
                    // title, 欢迎使用 plus the app name as description, and the launcher icon as
                    // thumbnail. Only the platform differs: WEIXIN, WEIXIN_CIRCLE, QQ or QZONE.
                    UMImage imagelocal = new UMImage(GoodsDetailActivity.this, R.drawable.ic_launcher);
                    UMImage thumb = new UMImage(GoodsDetailActivity.this, R.drawable.ic_launcher);
                    imagelocal.setThumb(thumb);

                    UMWeb web = new UMWeb("https://www.pgyer.com/example");
                    web.setTitle("" + AppUtils.getAppName(GoodsDetailActivity.this));                           //标题
                    web.setThumb(thumb);                                                           //缩略图
                    web.setDescription("欢迎使用" + AppUtils.getAppName(GoodsDetailActivity.this));//描述

                    new ShareAction(GoodsDetailActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();

                    // The popup is dismissed as soon as the share is started, which in turn runs
                    // lighton through the dismiss listener.
                    popupWindow.dismiss();
                }
            });
            popupView.findViewById(R.id.ll2).setOnClickListener(new View.OnClickListener() { //微信朋友圈
                @Override
                public void onClick(View v) {
                    UMImage imagelocal = new UMImage(GoodsDetailActivity.this, R.drawable.ic_launcher);
                    UMImage thumb = new UMImage(GoodsDetailActivity.this, R.drawable.ic_launcher);
                    imagelocal.setThumb(thumb);

                    UMWeb web = new UMWeb("https://www.pgyer.com/example");
                    web.setTitle("" + AppUtils.getAppName(GoodsDetailActivity.this));//标题
                    web.setThumb(thumb);  //缩略图
                    web.setDescription("欢迎使用" + AppUtils.getAppName(GoodsDetailActivity.this));//描述

                    new ShareAction(GoodsDetailActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();

                    popupWindow.dismiss();
                }
            });
            popupView.findViewById(R.id.ll3).setOnClickListener(new View.OnClickListener() { //QQ
                @Override
                public void onClick(View v) {

                    UMImage imagelocal = new UMImage(GoodsDetailActivity.this, R.drawable.ic_launcher);
                    UMImage thumb = new UMImage(GoodsDetailActivity.this, R.drawable.ic_launcher);
                    imagelocal.setThumb(thumb);

                    UMWeb web = new UMWeb("https://www.pgyer.com/example");
                    web.setTitle("" + AppUtils.getAppName(GoodsDetailActivity.this));  //标题
                    web.setThumb(thumb);   //缩略图
                    web.setDescription("欢迎使用" + AppUtils.getAppName(GoodsDetailActivity.this));//描述

                    new ShareAction(GoodsDetailActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).share();

                    popupWindow.dismiss();
                }
            });
            popupView.findViewById(R.id.ll4).setOnClickListener(new View.OnClickListener() { //空间
                @Override
                public void onClick(View v) {

                    UMImage imagelocal = new UMImage(GoodsDetailActivity.this, R.drawable.ic_launcher);
                    UMImage thumb = new UMImage(GoodsDetailActivity.this, R.drawable.ic_launcher);
                    imagelocal.setThumb(thumb);

                    UMWeb web = new UMWeb("https://www.pgyer.com/example");
                    web.setTitle("" + AppUtils.getAppName(GoodsDetailActivity.this));//标题
                    web.setThumb(thumb);  //缩略图
                    web.setDescription("欢迎使用" + AppUtils.getAppName(GoodsDetailActivity.this));//描述

                    new ShareAction(GoodsDetailActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).share();

                    popupWindow.dismiss();
                }
            });

        }
        // A popup that is already up is dismissed and brightness is restored before it is shown
        // again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }

        // The popup is anchored to the view with id setting, bottom and centred; the slide
        // animation then plays on its content.
        popupWindow.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);

    }

    /**
     * Dims the window by setting its alpha to 0.3; lighton sets it back to 1.0.
     */
    private void lightoff() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    /**
     * Called from the popup's dismiss listener and from both cancel buttons, so the window returns
     * to full alpha whenever the popup closes.
     */
    private void lighton() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

}
