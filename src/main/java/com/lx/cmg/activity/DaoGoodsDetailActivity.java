/*
 * Shows the detail screen for one gift item. The intent supplies an item id, and getMoguDetail
 * posts a getMushById request with it. On a result of "0" the response fills the texts, star
 * images, two image banners and a web page, then opens a pick dialog whose tvDao button sends
 * saveMushOrder through caiMoGuMethod. Views are looked up once in init, and the moGuBean field,
 * set only by the detail response, is read later by the pick result dialog and by the okID button.
 * Every screen start and every successful pick sends the Home4Data broadcast. The image1 button
 * opens a share popup that is built once, dims the window while shown and restores it on any
 * dismissal.
 */
package com.lx.cmg.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.TextView;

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
import com.lx.cmg.net.NetClass;
import com.lx.cmg.publicclass.AppUtils;
import com.lx.cmg.publicclass.MyCountDownTimer2;
import com.lx.cmg.view.GlideImageLoader;
import com.lx.cmg.view.MyDialog;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 到到商品详情
 */
public class DaoGoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * imageXing1 to imageXing5 are the five star images that the detail response sets from the
     * first character of the score. image11 shows the logo and imageType shows the section icon.
     */
    private ImageView imageXing1,imageXing2,imageXing3,imageXing4,imageXing5,image11,imageType;
    private TextView tv0,tv1,tv2,tv3,tv4,jieshao,tv00,tv11,tvTui,zanzhuRen,tvTuiPrice,duiHuan;
    private RecyclerView guiGeRecyclerView,tuijianGoodsRecyclerView;
    private MoguCanShuAdapter moguCanShuAdapter;
    private GoodsTuiJianAdapter goodsTuiJianAdapter;
    /**
     * Parsed detail response. It stays null until getMoguDetail's response arrives, and the okID
     * button and the pick result dialog both read it afterwards.
     */
    private MoGuBean moGuBean;
    private WebView webView;
    private WebSettings settings;
    private LinearLayout llView,tuiJianView;
    private MaterialRatingBar materialRatingBar;
    /**
     * Holds the pick dialog opened by the detail response, so that its tvDao click listener can
     * dismiss it.
     */
    private MyDialog mMyDialogFir;
    private List<String> bannerList1,bannerList2;
    private Banner banner1,banner2;
    /**
     * name is read from the intent and shown as the title of the pick dialog. store is overwritten
     * with the response's store value.
     */
    private String name,cover,store,logo,time,moguID;
    private String store1;
    /**
     * id1 is the item id from the intent extra "id1", sent with both getMushById and
     * saveMushOrder. flag holds the response's flag value, which decides whether duiHuan stays
     * visible.
     */
    private String id1,flag;
    private static final String TAG ="DaoGoodsDetailActivity";
    private List<MoGuBean.DataListEntity> goodsList;
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before init runs, because init looks up every view with
        // findViewById.
        setContentView(R.layout.goodsdetail_activity);
        init();
    }

    /**
     * Runs on the main thread for each MessageEventCui that is delivered, and only logs the
     * event's message name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventCui event) {
        Log.i(TAG, "onHelloWorld: "+"收到消息"+event.getMessageName());
    }

    private void init() {
        // Sends the Home4Data broadcast each time the screen starts, before any request is made.
        sendHome4Message();
        cover = getIntent().getStringExtra("cover");
        name = getIntent().getStringExtra("name");
        store1 =getIntent().getStringExtra("store");
        id1 = getIntent().getStringExtra("id1");
        // The detail request starts here, before the views below are looked up. Its response
        // handler writes to those view fields, so all of them must be assigned within this same
        // init call.
        getMoguDetail("getMushById", id1, SPTool.getSessionValue("UID"));
        materialRatingBar = (MaterialRatingBar) findViewById(R.id.MaterialRatingBar);

        Log.i(TAG, "onResponse: 弹出采蘑菇");


        // moguID and time are read from the intent, and time is only logged.
        moguID = getIntent().getStringExtra("moguID");

        time = getIntent().getStringExtra("time");
        Log.i(TAG, "init: time"+time);
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("礼品详情");
        ImageView image1 = (ImageView) findViewById(R.id.image1);
        image1.setVisibility(View.VISIBLE);
        bannerList1 = new ArrayList<>();
        bannerList2 = new ArrayList<>();
        banner1 = (Banner) findViewById(R.id.banner1);
        banner2 =  (Banner) findViewById(R.id.banner2);
        llView = (LinearLayout) findViewById(R.id.llView);
        tvTui = (TextView) findViewById(R.id.tvTui);
        tvTuiPrice = (TextView) findViewById(R.id.tvTuiPrice);
        tv00 = (TextView) findViewById(R.id.tv00);
        // Both banners start with style 2. banner1 is switched to style 1 once the response brings
        // images, and banner2 only for types "1" and "2".
        banner1.setBannerStyle(2);
        banner2.setBannerStyle(2);
        tv11 = (TextView) findViewById(R.id.tv11);
        TextView okID = (TextView) findViewById(R.id.okID);
        // okID and duiHuan are routed to this activity's onClick switch, which matches on the view
        // id.
        okID.setOnClickListener(this);
        imageXing1 = (ImageView) findViewById(R.id.imageXing1);
        imageXing2 = (ImageView) findViewById(R.id.imageXing2);
        imageXing3 = (ImageView) findViewById(R.id.imageXing3);
        imageXing4 = (ImageView) findViewById(R.id.imageXing4);
        imageXing5 = (ImageView) findViewById(R.id.imageXing5);
        duiHuan = (TextView) findViewById(R.id.duiHuan);
        duiHuan.setOnClickListener(this);
        image1.setOnClickListener(this);
        image11 = (ImageView) findViewById(R.id.image11);
        tuiJianView = (LinearLayout) findViewById(R.id.tuiJianView);
        tv0 = (TextView) findViewById(R.id.tv0);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        guiGeRecyclerView = (RecyclerView) findViewById(R.id.guiGeRecyclerView);
        jieshao = (TextView) findViewById(R.id.jieshao);
        zanzhuRen = (TextView) findViewById(R.id.zanzhuRen);
        imageType = (ImageView) findViewById(R.id.imageType);
        webView= (WebView) findViewById(R.id.webView);
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The fab button opens IHaveZanZhuActivity, but only for a logged-in user.
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty UID session value counts as logged out. The user is sent to
                // LoginActivity, and the return keeps the sponsor screen from opening.
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(DaoGoodsDetailActivity.this, "请先登录").show();
                    startActivity(new Intent(DaoGoodsDetailActivity.this, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(DaoGoodsDetailActivity.this,IHaveZanZhuActivity.class));

            }
        });
    }

    /**
     * 获取蘑菇详情
     * @param cmd
     * @param id
     * @param uid
     */
    private void getMoguDetail(String cmd, String id, String uid) {
        // Shows the loading view and posts one request. Both callbacks dismiss the loading view,
        // so it is cleared on success and on failure. On failure only a network error toast
        // appears, and moGuBean stays null.
        showLoading();
        // The JSON is built by joining strings. For example, cmd "getMushById", id "12" and uid
        // "7" give {"cmd":"getMushById","id":"12","uid":"7"}.
        String json = "{\"cmd\":\"" + cmd + "\",\"id\":\"" + id + "\",\"uid\":\"" + uid+"\"}";
        Log.i(TAG, "获取蘑菇详情: "+json+"----"+NetClass.BASE_URL+"----");
        // The JSON text travels as a single form field named "json" to NetClass.BASE_URL.
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", json).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                Log.i(TAG, "onError: 获取蘑菇详情"+e.toString());
                ToastFactory.getToast(DaoGoodsDetailActivity.this, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                // The loading view is dismissed before the finishing check, so it is cleared even
                // when the screen has already been left.
                dismissLoading();
                Log.i(TAG, "onResponse: 获取蘑菇详情--------"+response);
                // A screen that has been left shows no dialog.
                if (isFinishing()) {
                    return;
                }
                Gson gson = new Gson();
                // Gson maps the whole response onto MoGuBean. A result of "0" means success. Any
                // other result only shows the server's resultNote as a toast.
                moGuBean = gson.fromJson(response, MoGuBean.class);
                if (moGuBean.getResult().equals("0")) {
                    tv1.setText(moGuBean.getName()+moGuBean.getStore());
                    tv2.setText(moGuBean.getPageviews() + "浏览量");
                    tv3.setText(moGuBean.getDescription());
                    tv4.setText(moGuBean.getSponsorName());
                    // A flag of "1" or "2" hides duiHuan, and any other value leaves it as the
                    // layout set it. A null flag throws inside the try, the trace is printed and
                    // nothing else changes.
                    try {
                        flag = moGuBean.getFlag();
                        if (flag.equals("1")){
                            duiHuan.setVisibility(View.GONE);
                        }else if (flag.equals("2")){
                            duiHuan.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    tv00.setText(moGuBean.getSkus());
                    //弹出可以采蘑菇
                    final View imageMiss = getLayoutInflater().inflate(R.layout.dialog_startcaimogu, null);
                    // A new pick dialog is built for each successful response. It can be cancelled
                    // with back or an outside touch, in which case no pick request is sent.
                    mMyDialogFir = new MyDialog(DaoGoodsDetailActivity.this, 0, 0, imageMiss, R.style.DialogTheme2);
                    mMyDialogFir.setCancelable(true);
                    mMyDialogFir.show();
                    ImageView imageCai = (ImageView) imageMiss.findViewById(R.id.imageCai);
                    TextView tv1Cai = (TextView) imageMiss.findViewById(R.id.tv1Cai);
                    TextView tv2Cai = (TextView) imageMiss.findViewById(R.id.tv2Cai);
                    final TextView tv3Cai = (TextView) imageMiss.findViewById(R.id.tv3Cai);
                    TextView tvDao = (TextView) imageMiss.findViewById(R.id.tvDao);
                    // The countdown helper is given the tvDao text view together with the values
                    // 15000 and 1000, and it is started as soon as the dialog shows.
                    MyCountDownTimer2 myCountDownTimer2 = new MyCountDownTimer2(DaoGoodsDetailActivity.this, tvDao, 15000, 1000);
                    myCountDownTimer2.start();
                    // Tapping tvDao closes the dialog and sends saveMushOrder for id1. This
                    // listener is created only after moGuBean has been parsed, so caiMoGuMethod
                    // always runs with moGuBean set.
                    tvDao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMyDialogFir.dismiss();
                            caiMoGuMethod("saveMushOrder", SPTool.getSessionValue("UID"),id1);
                        }
                    });

                    // An empty or missing images list shows the launcher icon, as an empty first entry does.
                    if (moGuBean.getImages() != null && !moGuBean.getImages().isEmpty() && !TextUtils.isEmpty(moGuBean.getImages().get(0))){
                        Picasso.with(mContext).load(moGuBean.getImages().get(0)).placeholder(R.mipmap.ic_launcher) // 设置占位图
                                .error(R.mipmap.ic_launcher) // 设置错误图片
                                .into(imageCai);
                    }else {
                        imageCai.setImageResource(R.drawable.ic_launcher);
                    }
                    // The dialog's title comes from the intent's name extra, while the store line
                    // and the count come from the response.
                    tv1Cai.setText(name);
                    tv2Cai.setText(moGuBean.getStore());
                    // Shows the response's number followed by "人", so a number of 5 shows as "5人".
                    tv3Cai.setText(moGuBean.getNumber()+"人");

                    try {
                        store = moGuBean.getStore();
                    }catch (Exception e){

                    }

                    //推荐
                try {
                // A non-null dataList selects the product layout, with the goods name, price,
                // sales and stars. A null dataList hides the recommend and llView sections and
                // shows the sponsor name in their place.
                if ( moGuBean.getDataList()!=null){
                    jieshao.setVisibility(View.VISIBLE);
                    jieshao.setText("产品详情");
                    imageType.setImageResource(R.drawable.baokuantuijian);

                    zanzhuRen.setVisibility(View.GONE);
                    tvTui.setText(moGuBean.getGoodsName());
                    tvTuiPrice.setText("¥ "+moGuBean.getPrice());
                    tv11.setText("销量: "+moGuBean.getSales());
                    String score = moGuBean.getScore();
                    // The rating bar gets the score parsed as a float. A null or non-numeric score
                    // throws here, the empty catch below swallows it, and the star images are then
                    // left unchanged.
                    materialRatingBar.setRating(Float.valueOf(moGuBean.getScore()));
                    // Only the first character of the score is used. shangpin_xingxing2 fills that
                    // many stars and shangpin_xingxing1 fills the rest. For example, "3.5" fills
                    // imageXing1 to imageXing3 and leaves 4 and 5 unfilled, while the rating bar
                    // above shows 3.5.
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
                    }else if (score.startsWith("0")){
                        imageXing1.setImageResource(R.drawable.shangpin_xingxing1);
                        imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
                        imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
                        imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
                        imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
                    }

                }else {
                    tuiJianView.setVisibility(View.GONE);
                    llView.setVisibility(View.GONE);
                    zanzhuRen.setVisibility(View.VISIBLE);
                    zanzhuRen.setText(moGuBean.getSponsorName());
                    jieshao.setVisibility(View.GONE);
                }
                } catch (Exception e){
                }

                    //每个蘑菇的图片
                    try {
                        // Each display step below sits in its own try block. A failure in one,
                        // such as a null images list, is printed and the later steps still run.
                        List<String> images = moGuBean.getImages();
                        banner1.setBannerStyle(1);
                        banner1.setImageLoader(new GlideImageLoader());
                        banner1.setBannerAnimation(Transformer.DepthPage);
                        banner1.setIndicatorGravity(6);
                        banner1.setDelayTime(5000);
                        banner1.isAutoPlay(true);
                        banner1.setIndicatorGravity(6);
                        // Banner clicks are given an empty listener, so tapping an image does
                        // nothing. start() begins playback with the options set above.
                        banner1.setImages(images).setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                            }
                        }).start();

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    //加载详情页
                    try {
                        // Type "1" loads the response's url and type "2" loads its goodsUrl. Any
                        // other type loads nothing, and a null type throws inside the try and is
                        // printed.
                        String type = moGuBean.getType();
                        switch (type){
                            case "1":
                                webView.loadUrl(moGuBean.getUrl());
                                break;
                            case "2":
                                webView.loadUrl(moGuBean.getGoodsUrl());
                                break;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    //图片
                    if (!TextUtils.isEmpty(moGuBean.getLogo())){
                        Picasso.with(mContext).load(moGuBean.getLogo()).placeholder(R.mipmap.ic_launcher) // 设置占位图
                                .error(R.mipmap.ic_launcher) // 设置错误图片
                                .into(image11);
                    }else {
                        image11.setImageResource(R.drawable.ic_launcher);
                    }

                    //赞助商的列表图片

                        try {
                            // The sponsor banner uses the same options for both types, except a
                            // delay time of 5000 for type "2" and 2000 for type "1". For any other
                            // type banner2 is never started and keeps the style set in init.
                            if (moGuBean.getType().equals("2")){
                                List<String> goodsImages = moGuBean.getSponsorImages();
                                banner2.setBannerStyle(1);
                                banner2.setImageLoader(new GlideImageLoader());
                                banner2.setBannerAnimation(Transformer.DepthPage);
                                banner2.setIndicatorGravity(6);
                                banner2.setDelayTime(5000);
                                banner2.isAutoPlay(true);
                                banner2.setIndicatorGravity(6);
                                banner2.setImages(goodsImages).setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                    }
                                }).start();
                            }else if (moGuBean.getType().equals("1")){
                                List<String> goodsImages = moGuBean.getSponsorImages();
                                banner2.setBannerStyle(1);
                                banner2.setImageLoader(new GlideImageLoader());
                                banner2.setBannerAnimation(Transformer.DepthPage);
                                banner2.setIndicatorGravity(6);
                                banner2.setDelayTime(2000);
                                banner2.isAutoPlay(true);
                                banner2.setIndicatorGravity(6);
                                banner2.setImages(goodsImages).setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                    }
                                }).start();

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                } else {
                    // Reached when the result is not "0". No dialog or banner is set up, and
                    // moGuBean still holds this failed response.
                    ToastFactory.getToast(DaoGoodsDetailActivity.this, (moGuBean.getResultNote())).show();
                }


            }
        });

    }
    /**
     * 采蘑菇
     * @param cmd
     * @param uid
     * @param mushId
     */
    private void caiMoGuMethod(String cmd, String uid, String mushId) {
        // Posts the pick request the same way getMoguDetail does. Then it shows one of two
        // dialogs, chosen by the response's result field.
        showLoading();
        // For example, cmd "saveMushOrder", uid "7" and mushId "12" give
        // {"cmd":"saveMushOrder","uid":"7","mushId":"12"}.
        String json = "{\"cmd\":\"" + cmd + "\",\"uid\":\"" + uid + "\",\"mushId\":\"" + mushId + "\"}";
        Log.i(TAG, "开始采蘑菇: "+json+"----"+NetClass.BASE_URL+"----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", json).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                Log.i(TAG, "onError: 开始采蘑菇" + e.toString());
                ToastFactory.getToast(DaoGoodsDetailActivity.this, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();
                Log.i(TAG, "onResponse: 开始采蘑菇--------"+response);
                // A screen that has been left shows no dialog.
                if (isFinishing()) {
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // Both result and resultNote must be present. If either is missing, getString
                    // throws JSONException, the trace is printed and no dialog is shown, although
                    // the loading view is already gone.
                    String result = jsonObject.getString("result");
                    String resultNote = jsonObject.getString("resultNote");
                    //if not  采到蘑菇
                    if (!result.equals("0")) {
                        final View imageMiss = getLayoutInflater().inflate(R.layout.dialog_meiyou, null);
                        final MyDialog mMyDialog = new MyDialog(DaoGoodsDetailActivity.this, 0, 0, imageMiss, R.style.DialogTheme2);
                        mMyDialog.setCancelable(false);
                        mMyDialog.show();
                        imageMiss.findViewById(R.id.NoCaiDaoOkID).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMyDialog.dismiss();

                            }
                        });
                    }else {
                        // A successful pick sends Home4Data again. INVISIBLE hides duiHuan but
                        // keeps its space in the layout, unlike the GONE used for the flag values.
                        sendHome4Message();
                    duiHuan.setVisibility(View.INVISIBLE);
                        final View imageCaiMogu = getLayoutInflater().inflate(R.layout.dialog_youmogu, null);
                        final MyDialog mMyDialog = new MyDialog(DaoGoodsDetailActivity.this, 0, 0, imageCaiMogu, R.style.DialogTheme2);
                        mMyDialog.setCancelable(true);
                        mMyDialog.show();
                        ImageView imageCaiDao = (ImageView) imageCaiMogu.findViewById(R.id.imageCaiDao);
                        TextView tv1CaiDao = (TextView) imageCaiMogu.findViewById(R.id.tv1CaiDao);

                        // moGuBean is non-null here, because this method is only reached from the
                        // pick dialog that the detail response builds after parsing it.
                        if (moGuBean.getImages() != null && !moGuBean.getImages().isEmpty() && !TextUtils.isEmpty(moGuBean.getImages().get(0))){
                            Picasso.with(mContext).load(moGuBean.getImages().get(0)).placeholder(R.mipmap.ic_launcher) // 设置占位图
                                    .error(R.mipmap.ic_launcher) // 设置错误图片
                                    .into(imageCaiDao);
                        }else {
                            imageCaiDao.setImageResource(R.drawable.ic_launcher);
                        }
                        // Unlike the pick dialog, this dialog takes its title from the response's
                        // name rather than from the intent extra.
                        tv1CaiDao.setText(moGuBean.getName());
                        imageCaiMogu.findViewById(R.id.CaiDaoOkID).setOnClickListener(new View.OnClickListener() {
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
     * Sends an unordered broadcast with action "Home4Data" and an extra of the same name and
     * value. Any receiver registered for that action gets it, both at screen start and after a
     * successful pick.
     */
    private  void sendHome4Message(){
        Intent intent = new Intent();
        intent.putExtra("Home4Data","Home4Data");
        intent.setAction("Home4Data");
        sendBroadcast(intent);//发送无序广播
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
    private PopupWindow popupWindow;
    private TranslateAnimation animation;
    private View popupView;
    @Override
    public void onClick(View v) {
        // Dispatches taps on the views that registered this activity as their listener, matching
        // by view id.
        switch (v.getId()) {
            case R.id.image1:
                // Sharing requires a login. Without a UID the user goes to LoginActivity, and the
                // popup is not shown.
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(DaoGoodsDetailActivity.this,"请先登录").show();
                    startActivity(new Intent(DaoGoodsDetailActivity.this,LoginActivity.class));
                    return;
                }
                // The popup is shown first and the window is dimmed after it. The popup's dismiss
                // listener later undoes the dimming.
                changeIcon();
                lightoff();
                break;
            case R.id.okID://采蘑菇
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(DaoGoodsDetailActivity.this,"请先登录").show();
                    startActivity(new Intent(DaoGoodsDetailActivity.this,LoginActivity.class));
                    return;
                }
                // moGuBean is only filled once the detail response arrives; a tap before then does
                // nothing.
                if (moGuBean == null) {
                    return;
                }
                // Opens CuiFenLeiCaimoguDetailActivity for this item's id, passing detailType "0"
                // and where "1".
                Intent intentCui = new Intent(DaoGoodsDetailActivity.this, CuiFenLeiCaimoguDetailActivity.class);
                intentCui.putExtra("detailType", "0");
                intentCui.putExtra("goodsID",moGuBean.getId());
                intentCui.putExtra("where","1");
                startActivity(intentCui);
                break;
        }
    }


    private UMShareListener shareListener = new UMShareListener() {

        @Override

        public void onStart(SHARE_MEDIA share_media) {

        }



        @Override

        public void onResult(SHARE_MEDIA share_media) {

        }



        @Override

        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }



        @Override

        public void onCancel(SHARE_MEDIA share_media) {

        }

    };

    /**
     * 显示分享弹窗
     */
    private void changeIcon() {
        // The popup, its view, listeners and animation are built only on the first call and then
        // reused by every later call.
        if (popupWindow == null) {
            popupView = View.inflate(DaoGoodsDetailActivity.this, R.layout.pop_layout_share, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Restoring brightness on dismiss covers every way the popup can close, including
            // back, an outside touch and the share buttons, which call only dismiss.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    lighton();
                }
            });

            // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Focusable together with outside-touchable lets the back key and taps outside the
            // popup close it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Moves the popup from one parent height below its place (Y 1.0) up to its place (Y
            // 0.0) over 200 ms, getting faster as it goes.
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);

            // 设置popupwindow里控件的监听方法

            popupView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                // The two cancel buttons call lighton directly as well. Running it a second time
                // through the dismiss listener only sets alpha back to 1 again.
                @Override
                public void onClick(View v) {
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

            // 微信
            popupView.findViewById(R.id.ll1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMImage umImage = new UMImage(DaoGoodsDetailActivity.this,R.drawable.ic_launcher);//资源文件
                    UMImage thumb =  new UMImage(DaoGoodsDetailActivity.this, R.drawable.ic_launcher);
                    umImage.setThumb(thumb);
                    UMWeb web = new UMWeb("https://www.pgyer.com/Jq1r");
                    web.setTitle("" + AppUtils.getAppName(DaoGoodsDetailActivity.this));//标题
                    web.setThumb(thumb);  //缩略图
                    web.setDescription("欢迎使用" + AppUtils.getAppName(DaoGoodsDetailActivity.this));//描述
                    // The share result is reported to shareListener, and the popup is closed right
                    // after the share is started.
                    new ShareAction(DaoGoodsDetailActivity.this)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .share();
                    popupWindow.dismiss();
                }
            });
            // 朋友圈
            popupView.findViewById(R.id.ll2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMImage umImage = new UMImage(DaoGoodsDetailActivity.this,R.drawable.ic_launcher);
                    UMImage thumb =  new UMImage(DaoGoodsDetailActivity.this, R.drawable.ic_launcher);
                    umImage.setThumb(thumb);
                    UMWeb web = new UMWeb("https://www.pgyer.com/Jq1r");
                    web.setTitle("" + AppUtils.getAppName(DaoGoodsDetailActivity.this));//标题
                    web.setThumb(thumb);  //缩略图
                    web.setDescription("欢迎使用" + AppUtils.getAppName(DaoGoodsDetailActivity.this));//描述
                    new ShareAction(DaoGoodsDetailActivity.this)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .share();
                    popupWindow.dismiss();
                }
            });
            // qq好友
            popupView.findViewById(R.id.ll3).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UMImage umImage = new UMImage(DaoGoodsDetailActivity.this,R.drawable.ic_launcher);
                    UMImage thumb =  new UMImage(DaoGoodsDetailActivity.this, R.drawable.ic_launcher);
                    umImage.setThumb(thumb);
                    UMWeb web = new UMWeb("https://www.pgyer.com/Jq1r");
                    web.setTitle("" + AppUtils.getAppName(DaoGoodsDetailActivity.this));//标题
                    web.setThumb(thumb);  //缩略图
                    web.setDescription("欢迎使用" + AppUtils.getAppName(DaoGoodsDetailActivity.this));//描述
                    new ShareAction(DaoGoodsDetailActivity.this)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener)
                            .share();
                    popupWindow.dismiss();
                }
            });
            // qq空间
            popupView.findViewById(R.id.ll4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMImage umImage = new UMImage(DaoGoodsDetailActivity.this,R.drawable.ic_launcher);
                    UMImage thumb =  new UMImage(DaoGoodsDetailActivity.this, R.drawable.ic_launcher);
                    umImage.setThumb(thumb);
                    UMWeb web = new UMWeb("https://www.pgyer.com/Jq1r");
                    web.setTitle("" + AppUtils.getAppName(DaoGoodsDetailActivity.this));//标题
                    web.setThumb(thumb);  //缩略图
                    web.setDescription("欢迎使用" + AppUtils.getAppName(DaoGoodsDetailActivity.this));//描述
                    new ShareAction(DaoGoodsDetailActivity.this)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(shareListener)
                            .share();
                    popupWindow.dismiss();
                }
            });
        }

        // If the popup is already showing, it is dismissed and the window brightened before it is
        // shown again. That dismissal also fires the dismiss listener.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        // The popup is anchored to the window that holds the R.id.setting view, at the bottom
        // center with no offset. The slide-up animation then plays on its content.
        popupWindow.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }


    // 变暗
    private void lightoff() {
        // Setting the window alpha to 0.3 dims the whole activity behind the popup. lighton sets
        // it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    // 变亮
    private void lighton() {
        // Sets the window alpha back to fully opaque. Calling it again has no further effect,
        // which is why both the cancel buttons and the dismiss listener can call it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }


}
