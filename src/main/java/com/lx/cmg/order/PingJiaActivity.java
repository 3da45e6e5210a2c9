/*
 * Lets the user rate and review each goods item of one order, with up to three photos per item,
 * and submits all reviews together. At start it fetches the user's contribution score and the
 * order's items; each item becomes an adapter row and an OrderCommentBean at the same index in
 * commentBeans. Row callbacks edit the bean at their index: onAdd stores the row in positon and,
 * once permissions are granted, opens the picker; onActivityResult compresses and uploads the
 * picks, and uoLoad appends the returned URLs to that row. Pressing okID posts every bean and, on
 * success, broadcasts Home4Data and shows a score dialog.
 */
package com.lx.cmg.order;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.adapter.PingJiaAdapter;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.GridImgAdapter;
import com.lx.cmg.base.ImageItem;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.net.NetUtil;
import com.lx.cmg.shangcheng.OrderCommentBean;
import com.lx.cmg.utils.UpFileUtil;
import com.lx.cmg.view.FeedBackGridView;
import com.lx.cmg.view.MyDialog;
import com.dorrivik.qiqihunshe.app.interf.UpLoadFileCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;

/**
 *  评价
 */

public class PingJiaActivity extends BaseActivity implements View.OnClickListener, UpLoadFileCallBack, PingJiaAdapter.AddImageListener {
    /**
     * Request code linking the picker started in pmsExternalStorageSuccess to its result in
     * onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;
    private RecyclerView recyclerView;
    private PingJiaAdapter adapter;
    /**
     * Row data shared with the adapter by reference; getItemOrderDetail appends to it and then
     * notifies the adapter.
     */
    private List<PingJiaBean.DataListEntity> allList;
    private String orderNum;
    /**
     * Order id from the "orderID" extra; sent as "id" both when loading the order and when
     * submitting the reviews.
     */
    private String orderID;
    private String score;
    /**
     * One review per row, kept at the same index as allList because getItemOrderDetail fills both
     * in one pass; every callback indexes it with a row position.
     */
    private List<OrderCommentBean> commentBeans;
    private UpFileUtil upFileUtil;
    private static final String TAG = "PingJiaActivity";
    /**
     * Never reassigned in this class, so pmsExternalStorageSuccess opens the picker on every
     * grant.
     */
    private int type = 0;
    private ArrayList<ImageItem> bannerSelectPath = new ArrayList<ImageItem>();
    /**
     * Paths of the current pick: set from the adapter in onAdd, preselected in the picker, then
     * replaced by the picker's result list.
     */
    private ArrayList<String> mSelectPath = new ArrayList<String>();
    private List<String> bannerImages = new ArrayList<>();
    private FeedBackGridView gvBannerImage;
    private int currentImage = -2;
    GridImgAdapter bannerImageAdapter;
    List<String> listUrl1 = new ArrayList<>();
    ArrayList<String> YaSouList = new ArrayList<String>();
    private ArrayList<ImageItem> evaluateSelectPath = new ArrayList<ImageItem>();
    private void checkPmsExternalStorage() {
        // Request code 1005 must match @PermissionGrant(1005) below and the proxy that calls
        // pmsExternalStorageSuccess on grant.
        MPermissions.requestPermissions(this, 1005, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @PermissionGrant(1005)
    public void pmsExternalStorageSuccess() {
        if (type == 0) {

            // Opens the picker with a camera option, at most three images, multi-select and the
            // current picks preselected; the chosen paths come back under REQUEST_IMAGE.
            MultiImageSelector.create(mContext).showCamera(true).count(3).multi().origin(mSelectPath).start(this, REQUEST_IMAGE);

        }

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.pingjia_activity);

        init();
    }

    // 获取评价的贡献值
    private void getScoreMethod(String cmd, String uid) {

        // Builds {"cmd":…,"uid":…} by string concatenation; a null uid is written as the text
        // null.
        String value = "{\"cmd\":\"" + cmd + "\",\"uid\":\"" + uid + "\"}";

        Log.i(TAG, "获取评价的贡献值: " + value+ "----" + NetClass.BASE_URL + "----");

        // Posts the JSON as the form field "json" to the base URL, the same scheme every request
        // in this class uses.
        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", value)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 获取评价的贡献值" + e.toString());
                        ToastFactory.getToast(PingJiaActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: 获取评价的贡献值--------" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            // Any result other than "0" is a failure: resultNote is shown and
                            // neither score is stored.
                            if (!result.equals("0")) {
                                ToastFactory.getToast(PingJiaActivity.this, resultNote).show();
                                return;
                            }


                             scoreMy = jsonObject.getString("score");
                           String score1 = jsonObject.getString("score1");
                            Log.i(TAG, "onResponse: 获取评价的贡献值" + scoreMy);
                            // Both scores are also kept in the session map under "score" and
                            // "score1".
                            SPTool.addSessionMap("score", scoreMy);
                            SPTool.addSessionMap("score1",score1);


                        } catch (JSONException e) {
                            // A missing key or a non-JSON body ends here and is only logged,
                            // leaving scoreMy unchanged.
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void init() {
        // Runs first so the VM policy is replaced before the picker or camera can be opened.
        initPhotoError();
        commentBeans = new ArrayList<>();
        orderNum = getIntent().getStringExtra("OrderNum");
        orderID = getIntent().getStringExtra("orderID");
        // Read before getScoreMethod below has replied.
        score = SPTool.getSessionValue("score");
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("评价");

        TextView okID = (TextView) findViewById(R.id.okID);
        okID.setOnClickListener(this);
        //根据UID获取贡献值
        getScoreMethod("getScore", SPTool.getSessionValue("UID"));
        upFileUtil = new UpFileUtil(this, this);
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        allList = new ArrayList<>();
        // The adapter must exist before getItemOrderDetail, whose reply calls notifyDataSetChanged
        // on it.
        adapter = new PingJiaAdapter(this, allList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        getItemOrderDetail("getOrderById", orderID);
        adapter.setOnEvaluateListener(new PingJiaAdapter.EvaluateListener() {

            @Override
            public void onEvaluate(int position, String point, String content) {
                // A null point or content leaves that field as it was, so the default "0" score or
                // default text stays until the row sends a value.
                if (commentBeans != null) {
                    if (point != null) {
                        // position must be below commentBeans.size(), which holds once the order
                        // details have loaded.
                        commentBeans.get(position).setScore(point);
                    }
                    if (content != null) {
                        commentBeans.get(position).setContent(content);
                    }
                }

            }
        });
    }

    /**
     * Contribution score from getScoreMethod's reply, shown in the success dialog; null until that
     * reply succeeds.
     */
    private String scoreMy;

    /**
     * 选择图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (requestCode == REQUEST_IMAGE) {
            // -1 is Activity.RESULT_OK; a cancelled pick returns without touching the row's
            // images.
            if (resultCode == -1) {
                // Replaces the list stored by onAdd with the picker's result list.
                mSelectPath = data.getStringArrayListExtra("select_result");

                StringBuilder sb = new StringBuilder();
                evaluateSelectPath = new ArrayList<ImageItem>();
                for (String p : mSelectPath) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setThumbnailPath(p);
                    sb.append(p);
                    sb.append("\n");
                    evaluateSelectPath.add(imageItem);

                }



            } else {
                return;
            }
            // Each pick gets its own evaluateSelectPath list, handed to the item at positon.
            adapter.setImageData(positon, evaluateSelectPath);
            // Clears the row's stored URLs because the upload below sends every selected image
            // again and uoLoad appends to this string, e.g. "a|b" becomes "" and then the new
            // URLs.
            commentBeans.get(positon).setImages("");

            try {
                if (mSelectPath.size() > 0) {
                    listUrl1.clear();

                }
                YaSouList = new ArrayList<String>();
                // Luban compresses the picks synchronously through get(), which throws
                // IOException; the compressed file paths, not the originals, are uploaded.
                List<File> files = Luban.with(this)
                        .load(mSelectPath)
                        .get();
                for (int i = 0; i < files.size(); i++) {
                    YaSouList.add(files.get(i).toString());
                }
                // Without a network or with no compressed files nothing is uploaded, and the row's
                // images stay empty.
                if (NetUtil.isNetWork(this) && YaSouList.size() > 0){
                    // uploadPositon is fixed here so uoLoad writes to this row even if another
                    // onAdd changes positon before the upload returns.
                    uploadPositon = positon;
                    upFileUtil.setListPath(YaSouList);

                }}  catch (IOException e) {
                // A compression failure is only logged; the row keeps the empty images string set
                // above.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    // 换成空的 VmPolicy，file:// Uri 暴露不再导致崩溃
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initPhotoError() {
        // Installs a policy from a builder with nothing enabled, replacing any VM policy set
        // earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    // 获取订单详情
    private void getItemOrderDetail(String cmd, String orderNum) {
        // showLoading is paired with dismissLoading on both the error and the success path.
        showLoading();
        // The parameter named orderNum receives orderID from init and is sent as "id".
        String value = "{\"cmd\":\"" + cmd + "\",\"id\":\"" + orderNum + "\"}";

        Log.i(TAG, "获取订单详情: " + value+ "----" + NetClass.BASE_URL + "----");

        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", value)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure commentBeans stays empty, so okID's check rejects submission.
                        dismissLoading();
                        Log.i(TAG, "onError: 获取订单详情" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 获取订单详情--------" + response);
                        Gson gson = new Gson();
                        // Gson maps the body onto PingJiaBean; only dataList is read here, and a
                        // null list leaves the screen empty.
                        PingJiaBean pingJiaBean = gson.fromJson(response, PingJiaBean.class);

                        if (pingJiaBean.getDataList() != null) {
                            for (int i = 0; i < pingJiaBean.getDataList().size(); i++) {
                                // Each item gets a default review: goodsId from the item id, score
                                // "0" (which onClick treats as unrated) and a placeholder text,
                                // replaced when the row reports an edit.
                                OrderCommentBean orderCommentBean = new OrderCommentBean();
                                orderCommentBean.setGoodsId(pingJiaBean.getDataList().get(i).getId());
                                orderCommentBean.setScore("0");
                                orderCommentBean.setContent("此用户没有评价");
                                commentBeans.add(orderCommentBean);
                            }

                            // allList is filled after commentBeans, so each row appears only once
                            // its bean exists at the same index.
                            allList.addAll(pingJiaBean.getDataList());
                            adapter.notifyDataSetChanged();

                        }


                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okID:
                // Only the first bean's score is checked: the default "0" or any value starting
                // with "0" blocks submission, while "4" passes; an empty list also blocks, since
                // there is nothing to review.
                if (commentBeans.isEmpty() || commentBeans.get(0).getScore().startsWith("0")) {
                    ToastFactory.getToast(v.getContext(), "请选择星星给出评分").show();
                    return;
                }
                // Gson serializes the map into
                // {"cmd":"evaluateOrder","uid":…,"id":…,"goodsList":[…]}, with each
                // OrderCommentBean as one list entry.
                Map<String, Object> parms = new HashMap<>();
                parms.put("cmd", "evaluateOrder");
                parms.put("uid", SPTool.getSessionValue("UID"));
                parms.put("id", orderID);
                parms.put("goodsList", commentBeans);
                Gson gson = new Gson();
                String value = gson.toJson(parms);
                showLoading();

                Log.i(TAG, "提交评论: " + value + "----" + NetClass.BASE_URL + "----");

                OkHttpUtils.post()
                        .url(NetClass.BASE_URL)
                        .addParams("json", value)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                dismissLoading();
                                Log.i(TAG, "onError: 提交评论" + e.toString());
                                ToastFactory.getToast(PingJiaActivity.this, "网络错误,请稍后重试").show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                dismissLoading();
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String result = jsonObject.getString("result");
                                    String resultNote = jsonObject.getString("resultNote");
                                    // result "0" means success. The broadcast goes out before
                                    // "flag" is read, so a reply without "flag" still sends it but
                                    // then throws into the catch below and shows no dialog.
                                    if (result.equals("0")) {
                                        sendHome4Message();
                                       String  flag= jsonObject.getString("flag");
                                        // flag "1" adds a promotion toast before the dialog.
                                        if (flag.equals("1")){
                                            ToastFactory.getToast(PingJiaActivity.this,"贡献您晋级成功").show();
                                        }
                                        //跳转Dialog
                              View view= getLayoutInflater().inflate(R.layout.dialog_pingjiasuccess, null);
                                        TextView successZhi = (TextView) view.findViewById(R.id.successZhi);
                                        // scoreMy comes from getScoreMethod's earlier reply, not
                                        // from this response.
                                        successZhi.setText("贡献值+" +scoreMy+ "已存入账户");
                                        final MyDialog mMyDialog = new MyDialog(v.getContext(), 0, 0, view, R.style.DialogTheme2);
                                        // Not cancelable, so it closes only through its tip or
                                        // okID buttons.
                                        mMyDialog.setCancelable(false);
                                        mMyDialog.show();
                                        view.findViewById(R.id.tip).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mMyDialog.dismiss();
                                            }
                                        });

                                        // This okID is the dialog layout's button, not the
                                        // activity's submit button; it also closes the screen,
                                        // while tip only closes the dialog.
                                        view.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mMyDialog.dismiss();
                                                finish();
                                            }
                                        });

                                    } else {
                                        ToastFactory.getToast(PingJiaActivity.this, resultNote).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                break;
        }
    }

    private void sendHome4Message() {
        // Broadcast with action and extra both "Home4Data", sent after each successful submission.
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        sendBroadcast(intent);
    }

    @Override
    public void uoLoad(@NotNull String url) {
        // Single-URL callback: only logs; URLs are stored by the list variant below.
        Log.i(TAG, "uoLoad: 上传返回--------" + url);

    }

    /**
     * Appends URLs to the images string of the item at positon, joined by "|". Example: "" plus
     * [a, b, c] gives "a|b|c". It uses the item index saved when the upload started.
     */
    @Override
    public void uoLoad(@NotNull List<String> url) {
        for (int i = 0; i < url.size(); i++) {
            Log.i(TAG, "uoLoad: --0000000000000--" + url.get(i));
            if (i == 0) {
                commentBeans.get(uploadPositon).setImages(commentBeans.get(uploadPositon).getImages() + url.get(i));
            } else {
                commentBeans.get(uploadPositon).setImages(commentBeans.get(uploadPositon).getImages() + "|" + url.get(i));
            }

        }


    }

    /**
     * Index of the item whose add-image slot was tapped. Written in onAdd, read in
     * onActivityResult.
     */
    private int positon;

    /**
     * Index of the item whose images are being uploaded, read in uoLoad.
     */
    private int uploadPositon;

    @Override
    public void onAdd(int position, ArrayList<String> mSelectPath) {
        // positon must be set before the picker opens because onActivityResult reads it to choose
        // the row.
        positon = position;
        // Keeps a reference to the caller's list, so removals in onRemove act on that same list
        // until onActivityResult replaces it.
        this.mSelectPath = mSelectPath;
        // Below Android 6.0 permissions are granted at install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPmsExternalStorage();
        } else {
            pmsExternalStorageSuccess();
        }
    }

    /**
     * Removes the photo at index positon of item position: from the last picker result when it
     * holds that index, and its uploaded URL from the item's images.
     */
    @Override
    public void onRemove(int position, int positon) {
        if (positon < mSelectPath.size()) {
            mSelectPath.remove(positon);
        }
        // Example: images "a|b|c" with positon 1 becomes "a|c"; an empty string splits to [""], so
        // removing index 0 leaves "". Indexes past either list are skipped rather than thrown on.
        List<String> images = new ArrayList<>(Arrays.asList(commentBeans.get(position).getImages().split("\\|")));
        if (positon < images.size()) {
            images.remove(positon);
        }
        commentBeans.get(position).setImages(TextUtils.join("|", images));
    }
}
