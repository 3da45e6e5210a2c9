/*
 * Builds a home screen of a progress overlay, an image banner, a featured first entry with a
 * countdown and a three-column grid of the remaining entries. onCreateView sends requests for user
 * info, home data and an image list, registers a receiver for "Home4Data" broadcasts and creates a
 * Handler that ticks once a second to refresh the grid and image3. Each getHome1Data response
 * rebuilds the banner, splits the entry list into FirstList and AllList, and restarts that tick.
 * When the countdown ends, a dialog's button calls caiMoGuMethod. Its success broadcast reaches
 * MyReceiver, which reloads home data and user info. The handler must be assigned before any
 * getHome1Data response arrives, because the response callback uses it.
 */
package com.lx.cmg.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.activity.GoodsDetailActivity;
import com.lx.cmg.activity.MoGuWebActivity;
import com.lx.cmg.adapter.Home1Adapter;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.Home1Bean;
import com.lx.cmg.bean.Home4Bean;
import com.lx.cmg.bean.TuBean;
import com.lx.cmg.detail.CuiFenLeiCaimoguDetailActivity;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.publicclass.MyCountDownTimer2;
import com.lx.cmg.publicclass.SpTuUtils;
import com.lx.cmg.view.GlideImageLoader;
import com.lx.cmg.view.MyDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Home1Fragment extends Fragment implements View.OnClickListener {

    /**
     * Tag used by every Log.i call in this class.
     */
    private static final String TAG = "Home1Fragment";
    /**
     * Root inflated from R.layout.home1; every findViewById in onCreateView goes through it.
     */
    private View view;
    /**
     * Drives a self-repeating one-second tick on MESSAGE_LOGIN; getHome1Data's response starts it
     * and onDestroyView removes it.
     */
    private Handler handler;

    private LinearLayout noDataLin;
    private TextView noDataText;

    /**
     * Carousel whose image URLs and click targets come from the imageList of each home-data
     * response.
     */
    private Banner banner;
    private RecyclerView recyclerView;
    /**
     * Shared by the banner click handler and reassigned on every banner click.
     */
    private Intent intent;
    /**
     * Holds a reference to AllList, so AllList is refilled in place with clear/addAll and never
     * reassigned; otherwise the grid would keep showing the old list.
     */
    private Home1Adapter adapter;
    /**
     * URLs handed to banner.setImages; cleared before each refill and again in onPause and
     * onDestroy.
     */
    private List<String> bannerList;
    /**
     * Every entry of the home response except the first; backs the grid adapter.
     */
    private List<Home1Bean.DataListEntity> AllList;
    /**
     * One-element view over the first entry of the latest response's list, reassigned on each
     * successful response with data.
     */
    private List<Home1Bean.DataListEntity> FirstList;

    private ImageView image1, image3;
    private RoundedImageView image2;
    private RoundedImageView zanzhu;
    private TextView tv1, tv2, caiZhaiZhong;
    private CountdownView timeView, testView;
    private LinearLayout llView1, llView2;
    /**
     * Id of the first entry, sent as "moguID" when llView1 or llView2 is tapped; null until home
     * data with entries has loaded.
     */
    private String zanzhuID;
    private ImageView imagegif;
    private View proView;
    /**
     * Raw "number" string from the home response; passed to adapter.setType and parsed as an int
     * for the countdown dialog's count.
     */
    private String numberRen;//人数
    /**
     * Dialog shown when the countdown ends; both result dialogs in caiMoGuMethod dismiss it as
     * well.
     */
    private MyDialog mMyDialogFir;
    /**
     * Registered in onCreateView and unregistered in onDestroyView; the two must stay paired.
     */
    private MyReceiver receiverTest;
    /**
     * The first entry, kept for setMgImage; while it is null the tick leaves image3 alone.
     */
    Home1Bean.DataListEntity mgData;

    /**
     * The what-code of the one-second tick message.
     */
    private int MESSAGE_LOGIN = 5;

    @Override
    public void onClick(View v) {
        // Both header containers open the same detail screen for the current first entry, with
        // "name" fixed to "0".
        switch (v.getId()) {
            case R.id.llView1:
            case R.id.llView2:
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("moguID", zanzhuID);
                intent.putExtra("name", "0");
                startActivity(intent);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the container's context, so the fragment must be attached to a non-null
        // container.
        view = View.inflate(container.getContext(), R.layout.home1, null);
        // The progress overlay is added to the activity's own content, above everything; only
        // getHome1Data's onError or onResponse hide it.
        proView = View.inflate(container.getContext(), R.layout.item_pro, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getActivity().addContentView(proView, params);

        // Stores balance and nickname into the session map; the uid comes from the session key
        // "UID".
        getPersonInfo("getUserInfo", SPTool.getSessionValue("UID"));

        noDataLin = (LinearLayout) view.findViewById(R.id.noDataLin);
        noDataText = (TextView) view.findViewById(R.id.noDataText);
        banner = (Banner) view.findViewById(R.id.banner);
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        zanzhu = (RoundedImageView) view.findViewById(R.id.zanzhu);
        testView = (CountdownView) view.findViewById(R.id.TestView);
        imagegif = (ImageView) view.findViewById(R.id.imagegif);
        llView1 = (LinearLayout) view.findViewById(R.id.llView1);
        llView2 = (LinearLayout) view.findViewById(R.id.llView2);
        llView1.setOnClickListener(this);
        llView2.setOnClickListener(this);

        receiverTest = new MyReceiver();
        IntentFilter inf = new IntentFilter("Home4Data");
        // Listens for the "Home4Data" action, the same action sendHome4Message broadcasts after a
        // successful order.
        getActivity().registerReceiver(receiverTest, inf);
        bannerList = new ArrayList<>();
        AllList = new ArrayList<>();
        FirstList = new ArrayList<>();
        // The adapter is built over the still-empty AllList; later responses fill that same list
        // object.
        adapter = new Home1Adapter(getActivity(), AllList);
        // Three columns, stacked vertically, with items of uneven height.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);
        // Style 2 holds only until the first successful response switches the banner to style 1.
        banner.setBannerStyle(2);
        // onResume also calls getHome1Data, so the first display sends two home requests; each
        // response rebuilds the same state, and the later one wins.
        getHome1Data("getHomeData");

        // Its success callback then chains the delivery-fee request.
        getImageLists("getImageList");

        image1 = (ImageView) view.findViewById(R.id.image1);
        image2 = (RoundedImageView) view.findViewById(R.id.image2);
        image3 = (ImageView) view.findViewById(R.id.image3);
        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        timeView = (CountdownView) view.findViewById(R.id.timeView);
        caiZhaiZhong = (TextView) view.findViewById(R.id.caiZhaiZhong);

        // Each tick refreshes the grid and the first entry's image and schedules the next tick one
        // second later, so the loop runs until onDestroyView removes the messages.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MESSAGE_LOGIN) {
                    adapter.notifyDataSetChanged();
                    setMgImage();
                    handler.sendEmptyMessageDelayed(MESSAGE_LOGIN, 1000);
                }
                return true;
            }
        });

        return view;
    }

    /**
     * Posts {"cmd":"getImageList"} as the form field "json". On result "0" it requests the
     * delivery fee, saves the list through SpTuUtils, and copies the first seven image URLs into
     * session keys haiTu1 to haiTu7. Any other result does nothing.
     */
    private void getImageLists(String getImageList) {
        String jsonValue = "{\"cmd\":\"" + getImageList + "\"}";
        Log.i(TAG, "在登录的时候获取图片保存到本地: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 在登录的时候获取图片保存到本地" + e.toString());
                        ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: 在登录的时候获取图片保存到本地--------" + response);

                        Gson gson = new Gson();
                        // Gson maps the raw response, so a body without "result" leaves getResult
                        // null and the equals call below throws.
                        TuBean tuBean = gson.fromJson(response, TuBean.class);
                        if (tuBean.getResult().equals("0")) {

                            // The fee request is sent only after the image list reports success.
                            getSendMoneyMethod("getSendMoney");

                            if (tuBean.getDataList() != null) {
                                List<TuBean.DataListEntity> dataList = tuBean.getDataList();

                                SpTuUtils.putBookBean(getActivity(), dataList);

                                // Indexes 0 through 6 are read, so a non-null list must hold at
                                // least seven entries.
                                SPTool.addSessionMap("haiTu1", dataList.get(0).getImage());
                                SPTool.addSessionMap("haiTu2", dataList.get(1).getImage());
                                SPTool.addSessionMap("haiTu3", dataList.get(2).getImage());
                                SPTool.addSessionMap("haiTu4", dataList.get(3).getImage());
                                SPTool.addSessionMap("haiTu5", dataList.get(4).getImage());
                                SPTool.addSessionMap("haiTu6", dataList.get(5).getImage());
                                SPTool.addSessionMap("haiTu7", dataList.get(6).getImage());
                            }
                            return;
                        }

                    }

                });
    }

    /**
     * Requests the delivery fee and stores it in the session as a whole number. For example, money
     * "12.8" parses to 12.8, the cast gives 12, and "12" is stored.
     */
    private void getSendMoneyMethod(String getSendMoney) {
        String jsonValue = "{\"cmd\":\"" + getSendMoney + "\"}";
        Log.i(TAG, "获取费送费: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 获取费送费" + e.toString());
                        ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when a key is absent, so a missing
                            // "resultNote" also skips storing the fee. Only JSONException is
                            // caught here.
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            if (result.equals("0")) {
                                String money = jsonObject.getString("money");
                                double v = Double.parseDouble(money);
                                // The int cast truncates toward zero, so "-3.5" becomes "-3". A
                                // non-numeric money string throws NumberFormatException, which
                                // this catch does not handle.
                                SPTool.addSessionMap("userSendFee", String.valueOf((int) v));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }


    /**
     * Requests the last order address for a uid and only logs the returned fields; nothing is
     * stored or shown.
     */
    private void getLishiAddress(String getLastOrderAddress, String uid) {
        String jsonValue = "{\"cmd\":\"" + getLastOrderAddress + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "获取最新的订单地址: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 获取最新的订单地址" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: 获取最新的订单地址" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            // All ten fields are read with getString, so the first missing key
                            // throws and skips the log.
                            if (result.equals("0")) {

                                String temppointId = jsonObject.getString("temppointId");
                                String provinceCityArea = jsonObject.getString("provinceCityArea");
                                String pointId = jsonObject.getString("pointId");
                                String sendMoney = jsonObject.getString("sendMoney");
                                String communId = jsonObject.getString("communId");
                                String name = jsonObject.getString("name");
                                String distance = jsonObject.getString("distance");
                                String communName = jsonObject.getString("communName");
                                String title = jsonObject.getString("title");
                                String address = jsonObject.getString("address");
                                Log.i(TAG, "onResponse: 获取最新的订单地址打印" + temppointId + "---" + provinceCityArea + "---" + pointId + "---" + sendMoney + "---" + communId + "---" + name + "---" + distance
                                        + communName + "---" + title + "---" + address);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches the user's profile and stores the balance as "myMoney" and the nickname as "myName".
     * The response's result code is not checked, so whatever values Gson maps are stored.
     */
    private void getPersonInfo(String getUserInfo, String uid) {
        // The uid is concatenated into the JSON text as is, so a quote inside it would change the
        // request body.
        String jsonValue = "{\"cmd\":\"" + getUserInfo + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "获取个人信息: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 获取个人信息" + e.toString());
                        ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: 获取个人信息--------" + response);
                        Gson gson = new Gson();
                        Home4Bean home4Bean = gson.fromJson(response, Home4Bean.class);
                        SPTool.addSessionMap("myMoney", home4Bean.getBalance());
                        String nickName = home4Bean.getNickName();
                        Log.i(TAG, "onResponse: 用户昵称" + nickName);
                        SPTool.addSessionMap("myName", nickName);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the URL list is emptied; the banner keeps the images it already has until
        // onResume's reload calls setImages again.
        bannerList.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bannerList.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run once for each registration in onCreateView; a second unregister of the same
        // receiver throws.
        getActivity().unregisterReceiver(receiverTest);
        // Removing every pending message ends the one-second tick loop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads home data every time the fragment resumes, including the first time right after
        // onCreateView.
        getHome1Data("getHomeData");
        Log.i(TAG, "onRefresh: 执行下拉方法");
    }

    /**
     * Posts {"cmd":"getHomeData"} and rebuilds the banner, the featured first entry, its countdown
     * and the grid from the response. The callbacks call getActivity and touch views, so they
     * depend on the fragment still being attached.
     */
    private void getHome1Data(String getHomeData) {

        Log.i(TAG, "getHome1Data: 获取首页数据----------");

        String jsonValue = "{\"cmd\":\"" + getHomeData + "\" }";
        Log.i(TAG, "获取首页数据: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The overlay is hidden even when the fragment is detached, and the toast
                        // is shown only when it is attached.
                        proView.setVisibility(View.GONE);
                        Log.i(TAG, "onError: 获取首页数据" + e.toString());
                        if (getActivity() != null) {
                            ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A detached fragment returns before any view work, which also leaves the
                        // overlay visible.
                        if (getActivity() == null) {
                            return;
                        }
                        // Clearing pending ticks before sending a new one keeps a single
                        // one-second chain, however many responses arrive.
                        handler.removeMessages(MESSAGE_LOGIN);
                        handler.sendEmptyMessageDelayed(MESSAGE_LOGIN, 1000);

                        proView.setVisibility(View.GONE);

                        Log.i(TAG, "onResponse: 获取首页数据--------" + response);
                        Gson gson = new Gson();
                        final Home1Bean home1Bean = gson.fromJson(response, Home1Bean.class);
                        // numberRen is updated even when the result below is an error.
                        numberRen = home1Bean.getNumber();
                        // A non-"0" result shows the server's note and keeps the previous banner,
                        // grid and first entry.
                        if (!home1Bean.getResult().equals("0")) {
                            ToastFactory.getToast(getActivity(), home1Bean.getResultNote()).show();
                            return;
                        }
                        List<Home1Bean.ImageListEntity> imageList = home1Bean.getImageList();
                        // The URL list is rebuilt in the order of the response's imageList, so
                        // banner position i matches imageList entry i.
                        bannerList.clear();
                        for (int i = 0; i < imageList.size(); i++) {
                            bannerList.add(imageList.get(i).getImage());
                        }

                        banner.setBannerStyle(1);
                        banner.setImageLoader(new GlideImageLoader());
                        banner.setBannerAnimation(Transformer.DepthPage);
                        banner.setIndicatorGravity(6);
                        banner.setDelayTime(5000);
                        banner.isAutoPlay(true);
                        banner.setIndicatorGravity(6);
                        banner.setImages(bannerList)
                                .setOnBannerListener(new OnBannerListener() {
                                    // Uses the home1Bean of this response, so a click position
                                    // indexes the same list that filled the banner. Type "1" opens
                                    // the category detail with the url as goodsID, "2" opens the
                                    // url in a web screen without a title, and any other type does
                                    // nothing.
                                    @Override
                                    public void OnBannerClick(int position) {
                                        String type = home1Bean.getImageList().get(position).getType();
                                        String url = home1Bean.getImageList().get(position).getUrl();
                                        switch (type) {
                                            case "1":
                                                intent = new Intent(getActivity(), CuiFenLeiCaimoguDetailActivity.class);
                                                intent.putExtra("detailType", "0");
                                                intent.putExtra("goodsID", url);
                                                intent.putExtra("where", "1");
                                                getActivity().startActivity(intent);
                                                break;
                                            case "2":
                                                intent = new Intent(getActivity(), MoGuWebActivity.class);
                                                intent.putExtra("webTitle", "详情");
                                                intent.putExtra("webUrl", url);
                                                intent.putExtra("isTitle", "N");
                                                startActivity(intent);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                })
                                .start();

                        // A non-null list must hold at least one entry, because subList(0, 1) is
                        // taken. For example, with 5 entries FirstList holds entry 0 and AllList
                        // holds entries 1 to 4.
                        if (home1Bean.getDataList() != null) {
                            llView1.setVisibility(View.VISIBLE);
                            llView2.setVisibility(View.VISIBLE);
                            FirstList.clear();
                            AllList.clear();
                            // FirstList becomes a view backed by this response's list; the clear
                            // just above acts on the previous response's view.
                            FirstList = home1Bean.getDataList().subList(0, 1);
                            // AllList is filled in place so the adapter, which holds this same
                            // object, sees the new rows.
                            AllList.addAll(home1Bean.getDataList().subList(1, home1Bean.getDataList().size()));
                            adapter.setType(numberRen);
                            zanzhuID = FirstList.get(0).getId();
                            tv1.setText(FirstList.get(0).getSponsorName());
                            // Types "1" and "2" choose different prefixes before name and store;
                            // any other type leaves tv2 with its previous text.
                            switch (FirstList.get(0).getType()) {
                                case "1":
                                    tv2.setText("赞助" + FirstList.get(0).getName() + FirstList.get(0).getStore());
                                    break;
                                case "2":
                                    tv2.setText("赠送" + FirstList.get(0).getName() + FirstList.get(0).getStore());
                                    break;
                                default:
                                    break;
                            }

                            // An empty or null cover shows the launcher icon; otherwise Picasso
                            // loads it, with that icon as placeholder and on error.
                            if (!TextUtils.isEmpty(FirstList.get(0).getCover())) {
                                Picasso.with(getActivity())
                                        .load(FirstList.get(0).getCover())
                                        .placeholder(R.mipmap.ic_launcher)
                                        .error(R.mipmap.ic_launcher)
                                        .into(image2);
                            } else {
                                image2.setImageResource(R.drawable.ic_launcher);
                            }

                            if (!TextUtils.isEmpty(FirstList.get(0).getLogo())) {
                                Picasso.with(getActivity())
                                        .load(FirstList.get(0).getLogo())
                                        .placeholder(R.mipmap.ic_launcher)
                                        .error(R.mipmap.ic_launcher)
                                        .into(zanzhu);
                            } else {
                                zanzhu.setImageResource(R.drawable.ic_launcher);
                            }

                            Glide.with(getActivity()).load(R.drawable.mogugif).into(imagegif);

                            // The remaining time is tested for sign through its string form. For
                            // example, -2000 gives "-2000", which starts with "-" and takes the
                            // expired branch.
                            Long time = FirstList.get(0).getTime();

                            Log.i(TAG, "onResponse: 获取的时间====" + time + "---" + time);
                            if (String.valueOf(time).startsWith("-")) {
                                timeView.setVisibility(View.GONE);
                                caiZhaiZhong.setVisibility(View.VISIBLE);
                            } else {
                                caiZhaiZhong.setVisibility(View.GONE);
                                timeView.setVisibility(View.VISIBLE);
                            }
                            if (!String.valueOf(time).startsWith("-")) {
                                // The countdown runs 15000 ms short, so onEnd fires 15 seconds
                                // early. For example, time 60000 counts 45000 ms, which leaves
                                // room for the dialog's own 15000 ms timer.
                                timeView.start(time-15000);
                                // When the countdown ends, a non-cancelable dialog shows the first
                                // entry's image, name and store and a count built from store1 and
                                // numberRen. Its tvDao button then places the order.
                                timeView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                    @Override
                                    public void onEnd(CountdownView cv) {
                                        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_startcaimogu, null);
                                        mMyDialogFir = new MyDialog(getActivity(), 0, 0, view, R.style.DialogTheme2);
                                        mMyDialogFir.setCancelable(false);
                                        mMyDialogFir.show();
                                        ImageView imageCai = (ImageView) view.findViewById(R.id.imageCai);
                                        TextView tv1Cai = (TextView) view.findViewById(R.id.tv1Cai);
                                        TextView tv2Cai = (TextView) view.findViewById(R.id.tv2Cai);
                                        TextView tv3Cai = (TextView) view.findViewById(R.id.tv3Cai);
                                        TextView tvDao = (TextView) view.findViewById(R.id.tvDao);
                                        if (!TextUtils.isEmpty(FirstList.get(0).getImage())) {
                                            Picasso.with(getActivity())
                                                    .load(FirstList.get(0).getImage())
                                                    .placeholder(R.mipmap.ic_launcher)
                                                    .error(R.mipmap.ic_launcher)
                                                    .into(imageCai);
                                        } else {
                                            imageCai.setImageResource(R.drawable.ic_launcher);
                                        }
                                        tv1Cai.setText(FirstList.get(0).getName());
                                        tv2Cai.setText(FirstList.get(0).getStore());
                                        // Integer addition runs before the string is appended. For
                                        // example, store1 "4" and numberRen "10" give 4*3+10 = 22,
                                        // shown as "22人". A non-numeric value throws
                                        // NumberFormatException.
                                        tv3Cai.setText(Integer.parseInt(FirstList.get(0).getStore1()) * 3 + Integer.parseInt(numberRen) + "人");

                                        // Runs a 15000 ms countdown on tvDao in 1000 ms steps.
                                        MyCountDownTimer2 myCountDownTimer = new MyCountDownTimer2(
                                                getActivity(), tvDao, 15000, 1000);
                                        myCountDownTimer.start();
                                        tvDao.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mMyDialogFir.dismiss();
                                                // Posts the order for the first entry that is
                                                // current when the button is tapped, using the
                                                // session uid.
                                                caiMoGuMethod("saveMushOrder", SPTool.getSessionValue("UID"), FirstList.get(0).getId());
                                            }
                                        });


                                        Log.i(TAG, "onEnd: " + cv.getRemainTime());
                                        Log.i(TAG, "onEnd: " + "倒计时结束");
                                        // After the dialog opens, the header swaps the countdown
                                        // for the caiZhaiZhong label, the same state an already
                                        // negative time shows.
                                        timeView.setVisibility(View.GONE);
                                        caiZhaiZhong.setVisibility(View.VISIBLE);
                                    }
                                });
                            } else {
                                timeView.setVisibility(View.GONE);
                                caiZhaiZhong.setVisibility(View.VISIBLE);
                            }
                            // From here on the one-second tick updates image3 from this entry's
                            // time thresholds.
                            mgData = FirstList.get(0);
                            // FirstList is read at click time, so the tap opens whichever first
                            // entry the latest response set.
                            image3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                                    intent.putExtra("moguID", FirstList.get(0).getId());
                                    intent.putExtra("name", "0");
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // Without entries the grid is emptied and the header hidden; mgData
                            // and FirstList keep their previous values.
                            AllList.clear();
                            llView1.setVisibility(View.INVISIBLE);
                            llView2.setVisibility(View.INVISIBLE);
                            timeView.setVisibility(View.INVISIBLE);
                        }
                        // Runs after either branch so the grid shows the refilled or emptied
                        // AllList.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Picks one of five images for image3 by comparing the current time with time2 to time5, which
     * are taken as ascending. For example, with thresholds 100, 200, 300 and 400, a time of 150
     * shows cai02 and a time of 450 shows cai05.
     */
    private void setMgImage() {

        long systemTime = System.currentTimeMillis();
        // Skips until the first home response with entries sets mgData.
        if (mgData == null) {
            return;
        }

        if (systemTime <= mgData.getTime2()) {
            image3.setImageResource(R.drawable.cai01);
        } else if (systemTime <= mgData.getTime3() && systemTime > mgData.getTime2()) {
            image3.setImageResource(R.drawable.cai02);
        } else if (systemTime <= mgData.getTime4() && systemTime > mgData.getTime3()) {
            image3.setImageResource(R.drawable.cai03);
        } else if (systemTime <= mgData.getTime5() && systemTime > mgData.getTime4()) {
            image3.setImageResource(R.drawable.cai04);
        } else {
            image3.setImageResource(R.drawable.cai05);
        }
    }

    /**
     * Posts a saveMushOrder request with uid and mushId. On result "0" it broadcasts "Home4Data"
     * and shows a dialog with the first entry's image and name; any other result shows a different
     * dialog. Both dialogs' OK buttons dismiss themselves and mMyDialogFir, then open the goods
     * detail with identical extras.
     */
    private void caiMoGuMethod(String saveMushOrder, String uid, String id) {
        String jsonValue = "{\"cmd\":\"" + saveMushOrder + "\",\"uid\":\"" + uid + "\",\"mushId\":\"" + id + "\"}";
        Log.i(TAG, "开始采蘑菇: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 开始采蘑菇" + e.toString());
                        ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: 开始采蘑菇--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            if (result.equals("0")) {
                                // This broadcast also reaches this fragment's own receiver, which
                                // reloads home data and user info while the dialog is open.
                                sendHome4Message();
                                View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_youmogu, null);
                                final MyDialog mMyDialog = new MyDialog(getActivity(), 0, 0, view, R.style.DialogTheme2);
                                mMyDialog.setCancelable(false);
                                mMyDialog.show();

                                ImageView imageCaiDao = (ImageView) view.findViewById(R.id.imageCaiDao);
                                TextView tv1CaiDao = (TextView) view.findViewById(R.id.tv1CaiDao);

                                if (!TextUtils.isEmpty(FirstList.get(0).getImage())) {
                                    Picasso.with(getActivity())
                                            .load(FirstList.get(0).getImage())
                                            .placeholder(R.mipmap.ic_launcher)
                                            .error(R.mipmap.ic_launcher)
                                            .into(imageCaiDao);
                                } else {
                                    imageCaiDao.setImageResource(R.drawable.ic_launcher);
                                }

                                tv1CaiDao.setText(FirstList.get(0).getName());

                                view.findViewById(R.id.CaiDaoOkID).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMyDialog.dismiss();
                                        mMyDialogFir.dismiss();
                                        // FirstList is read when OK is tapped; if the reload from
                                        // the broadcast has finished by then, it names the newest
                                        // first entry.
                                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                                        intent.putExtra("moguID", FirstList.get(0).getId());
                                        intent.putExtra("time", FirstList.get(0).getTime());
                                        intent.putExtra("where", "1");
                                        intent.putExtra("name", "0");
                                        intent.putExtra("Tan", "N");
                                        getActivity().startActivity(intent);
                                    }
                                });
                            } else {
                                View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_meiyou, null);
                                final MyDialog mMyDialog = new MyDialog(getActivity(), 0, 0, view, R.style.DialogTheme2);
                                mMyDialog.setCancelable(false);
                                mMyDialog.show();
                                view.findViewById(R.id.NoCaiDaoOkID).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMyDialog.dismiss();
                                        mMyDialogFir.dismiss();
                                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                                        intent.putExtra("moguID", FirstList.get(0).getId());
                                        intent.putExtra("time", FirstList.get(0).getTime());
                                        intent.putExtra("where", "1");
                                        intent.putExtra("name", "0");
                                        intent.putExtra("Tan", "N");
                                        getActivity().startActivity(intent);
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
     * Broadcasts action "Home4Data" with an extra of the same key; MyReceiver reads that extra, so
     * the two must stay in step.
     */
    private void sendHome4Message() {
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        getActivity().sendBroadcast(intent);
    }


    /**
     * Reloads home data and user info whenever a "Home4Data" broadcast arrives. It expects extras
     * on the intent, which getExtras returns as null when none were put.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String Home4Data = intent.getExtras().getString("Home4Data");
            Log.i(TAG, "onReceive: Home4Data" + Home4Data);
            //收到广播后执行的方法
            getHome1Data("getHomeData");
            getPersonInfo("getUserInfo", SPTool.getSessionValue("UID"));
            Log.i(TAG, "onReceive: Home4Data --刷新界面");
        }
    }
}
