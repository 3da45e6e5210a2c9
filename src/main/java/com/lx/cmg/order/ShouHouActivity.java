/*
 * Screen for requesting a refund or after-sales service on one order. It shows the order's items,
 * a server-supplied list of refund reasons to pick from, a free-text field and a grid of up to
 * three photos. The order ID and number arrive as intent extras, and init() wires the views and
 * fires two POST requests whose callbacks fill allList and tuiKuanList. Picked photos are
 * compressed with Luban and handed to UpFileUtil, and the URLs delivered to uoLoad(List) collect
 * in listUrl1. Pressing okID joins the selected reason names and posts them, with the text and
 * listUrl1, as a refundOrder command; on a "0" result the screen broadcasts Home4Data and closes.
 */
package com.lx.cmg.order;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.adapter.OrderShopAdapter;
import com.lx.cmg.adapter.TuiKuanItemAdapter;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.GridImgAdapter;
import com.lx.cmg.base.ImageItem;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.ItemOrderBean;
import com.lx.cmg.bean.TuiKuanBean;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.net.NetUtil;
import com.lx.cmg.utils.UpFileUtil;
import com.lx.cmg.view.FeedBackGridView;
import com.dorrivik.qiqihunshe.app.interf.UpLoadFileCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;

public class ShouHouActivity extends BaseActivity implements View.OnClickListener, UpLoadFileCallBack{


    private RecyclerView recyclerView;
    /**
     * Read from the "OrderNum" extra. In this class it is only written to the log; orderID is what
     * drives the requests.
     */
    private String OrderNum;
    private OrderShopAdapter adapter;
    private List<ItemOrderBean.DataListEntity> allList;

    private RecyclerView recyclerViewInfo;
    private TuiKuanItemAdapter tuiKuanItemAdapter;
    private TuiKuanBean.DataListEntity bean;
    private List<TuiKuanBean.DataListEntity> tuiKuanList;
    private EditText editFeed;
    private FeedBackGridView gvBannerImage;
    private TextView okID;
    /**
     * Selects what pmsExternalStorageSuccess and onActivityResult do. Only 0 is handled, and 0 is
     * also the value set before each photo request.
     */
    private int type = 0;

    /**
     * bannerSelectPath holds the grid items and mBannerSelectPath the raw paths, for the same
     * picked images in the same order. onActivityResult rebuilds the first from the second.
     */
    private ArrayList<ImageItem> bannerSelectPath = new ArrayList<>();
    private ArrayList<String> mBannerSelectPath = new ArrayList<>();
    GridImgAdapter bannerImageAdapter;
    private List<String> bannerImages = new ArrayList<>();
    /**
     * Starts at -2 and is overwritten by the grid adapter's getNumber() on each delete. Deletion
     * only runs when the value is -1.
     */
    private int currentImage = -2;
    private String types;
    private String orderID;
    private UpFileUtil upFileUtil;
    private static final String TAG = "ShouHouActivity";
    /**
     * Uploaded image URLs in arrival order, sent as the images array of the refund request.
     */
    List<String> listUrl1 = new ArrayList<>();
    /**
     * Paths of the files Luban produced for the current selection, which are handed to UpFileUtil.
     */
    ArrayList<String> YaSouList = new ArrayList<>();


    /**
     * Replaces the process-wide StrictMode VM policy with one built from a fresh builder.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.shouhou_activity);

        initPhotoError();
        // The extras must be read before init(), because init() sends orderID in the order-detail
        // request.
        Intent intent = getIntent();
        OrderNum = intent.getStringExtra("OrderNum");
        orderID = intent.getStringExtra("orderID");
        init();
    }

    private void init() {

        ImageView finishBack = findViewById(R.id.finishBack);
        TextView titleName = findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("退款/售后");
        Log.i(TAG, "init: 订单号码"+OrderNum);
        upFileUtil = new UpFileUtil(this, this);

        // allList and adapter must exist before the request goes out, because its callback appends
        // to allList and notifies adapter.
        recyclerView = findViewById(R.id.RecyclerView);

        allList = new ArrayList<>();
        adapter = new OrderShopAdapter(ShouHouActivity.this, allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(ShouHouActivity.this));
        recyclerView.setAdapter(adapter);
        getItemOrderDetail("getOrderById", orderID);

//退款原因
        editFeed = findViewById(R.id.editFeed);
        gvBannerImage = findViewById(R.id.gvBannerImage);

        okID = findViewById(R.id.okID);
        okID.setOnClickListener(this);
        recyclerViewInfo = findViewById(R.id.RecyclerViewInfo);
        getTuiKuanInfo("getRefundlList");
        tuiKuanList = new ArrayList<>();
        tuiKuanItemAdapter = new TuiKuanItemAdapter(this, tuiKuanList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ShouHouActivity.this);
        recyclerViewInfo.setLayoutManager(linearLayoutManager);
        recyclerViewInfo.setAdapter(tuiKuanItemAdapter);
        tuiKuanItemAdapter.setOnItemClickListener(MyItemClickListener2);
        // The grid adapter shares bannerSelectPath, so onActivityResult and the delete handler
        // change the grid by editing that list and then calling notifyDataSetChanged.
        // setMaxSize(3) matches the selector's count(3).
        bannerImageAdapter = new GridImgAdapter(this, bannerSelectPath, -1);
        gvBannerImage.setAdapter(bannerImageAdapter);
        bannerImageAdapter.setMaxSize(3);
        bannerImageAdapter.setAddImageListencer(new GridImgAdapter.AddImageListencer() {
            @Override
            public void addImageClicked(GridImgAdapter gridImgAdapter) {
                // From API 23 the storage and camera permissions go through MPermissions, whose
                // grant for code 1005 calls pmsExternalStorageSuccess. Older versions call that
                // method directly and rely on type still holding 0.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    type = 0;
                    types = "1";
                    checkPmsExternalStorage();
                } else {
                    pmsExternalStorageSuccess();
                }
            }
        });
        bannerImageAdapter.setDelImageListencer(new GridImgAdapter.DelImageListencer() {

            @Override
            public void delImageAtPostion(int position, GridImgAdapter gridImgAdapter) {
                // Removal only happens when the grid adapter's getNumber() returns -1; any other
                // value leaves all lists unchanged.
                currentImage = gridImgAdapter.getNumber();

                // The same index is removed from every list, so the path lists and listUrl1 must
                // stay in the same order as the grid. listUrl1 is shorter while an upload has not
                // returned or was skipped.
                if (currentImage == -1) {
                    mBannerSelectPath.remove(position);
                    bannerSelectPath.remove(position);
                    bannerImageAdapter.notifyDataSetChanged();
                    if (position < listUrl1.size()) {
                        listUrl1.remove(position);
                    }
                }

            }
        });


    }

    private void checkPmsExternalStorage() {
        MPermissions.requestPermissions(ShouHouActivity.this, 1005,
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA");
    }

    @PermissionGrant(1005)
    public void pmsExternalStorageSuccess() {
        if (type == 0) {
            // origin(mBannerSelectPath) preselects the current picks, so the result is the full
            // new selection of at most 3, not an addition to it. That is why onActivityResult
            // replaces the lists instead of appending.
            MultiImageSelector.create(mContext)
                    .showCamera(true) // 显示相机
                    .count(3) // 最大选择图片数量
                    .multi() // 多选模式
                    .origin(mBannerSelectPath)
                    .start(ShouHouActivity.this, REQUEST_IMAGE);


        }

    }

    /**
     * Request code checked in onActivityResult to recognise the image selector's result.
     */
    private static final int REQUEST_IMAGE = 2;

    private void getTuiKuanInfo(String getRefundlList) {
        showLoading();
        // For the cmd "getRefundlList" this builds the form value {"cmd":"getRefundlList"}.
        String jsonValue = "{\"cmd\":\"" + getRefundlList + "\"}";
        Log.i(TAG, "获取退款原因: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 获取退款原因" + e.toString());
                        ToastFactory.getToast(ShouHouActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 获取退款原因--------" + response);
                        Gson gson = new Gson();
                        TuiKuanBean tuiKuanBean = gson.fromJson(response, TuiKuanBean.class);
                        // A result of "0" means success. A non-null dataList is then appended to
                        // whatever tuiKuanList already holds, while a null one empties the list
                        // and hides its view. Any other result shows resultNote as a toast.
                        if (tuiKuanBean.getResult().equals("0")) {
                            if (tuiKuanBean.getDataList() != null) {
                                tuiKuanList.addAll(tuiKuanBean.getDataList());
                            } else {
                                tuiKuanList.clear();
                                recyclerViewInfo.setVisibility(View.GONE);
                            }
                            tuiKuanItemAdapter.notifyDataSetChanged();
                        } else {
                            ToastFactory.getToast(ShouHouActivity.this, tuiKuanBean.getResultNote()).show();
                        }

                    }
                });
    }
    private void getItemOrderDetail(String getOrderById, String orderID) {
        showLoading();
        // For an orderID of 42 the posted value is {"cmd":"getOrderById","id":"42"}.
        String jsonValue = "{\"cmd\":\"" + getOrderById + "\",\"id\":\"" + orderID + "\"}";
        Log.i(TAG, "获取订单详情: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed order request is only logged, so the item list stays empty with
                        // no message.
                        dismissLoading();
                        Log.i(TAG, "onError: 获取订单详情" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 获取订单详情--------" + response);
                        Gson gson = new Gson();
                        ItemOrderBean itemOrderBean = gson.fromJson(response, ItemOrderBean.class);
                        // Only a null check on dataList decides whether items are shown; result is
                        // not read here, unlike in the reason request.
                        if (itemOrderBean.getDataList() != null) {
                            allList.addAll(itemOrderBean.getDataList());
                            adapter.notifyDataSetChanged();
                        }

                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            if (type == 0) {
                // The returned list replaces mBannerSelectPath, and bannerSelectPath is rebuilt
                // from it one item per path, which keeps the grid and the raw paths in the same
                // order.
                mBannerSelectPath = data.getStringArrayListExtra("select_result");
                bannerSelectPath.clear();
                for (String p : mBannerSelectPath) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setThumbnailPath(p);
                    bannerSelectPath.add(imageItem);
                }
                bannerImageAdapter.notifyDataSetChanged();
                bannerImages.clear();

                try {
                    // Earlier upload URLs and compressed paths are dropped only for a non-empty
                    // selection; an empty result leaves them in place.
                    if (mBannerSelectPath.size() > 0) {
                        listUrl1.clear();
                        YaSouList.clear();
                    }
                    // get() finishes compressing before it returns. An IOException from it skips
                    // the upload and is only printed.
                    List<File> files = Luban.with(ShouHouActivity.this).load(mBannerSelectPath).get();
                    for (int i = 0; i < files.size(); i++) {
                        File file = files.get(i);
                        YaSouList.add(file.toString());
                    }

                    // Without a network the compressed files are never handed over. listUrl1 then
                    // stays empty and a later refund is sent with no images.
                    if (!NetUtil.isNetWork(ShouHouActivity.this)) {
                        ToastFactory.getToast(ShouHouActivity.this, "网络错误,请稍后重试").show();
                        return;
                    }
                    // URLs reported back through uoLoad(List) are appended to listUrl1.
                    upFileUtil.setListPath(YaSouList);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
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
        switch (v.getId()) {
            case R.id.okID:
                // list is a field reused across clicks, so it is emptied first. Only reasons whose
                // isSlect flag is set are collected, and an empty selection stops with a toast.
                list.clear();
                for (int i = 0; i < tuiKuanList.size(); i++) {
                    if (tuiKuanList.get(i).isSlect) {
                        list.add(tuiKuanList.get(i).getName());
                    }
                }
                if (list.size()==0){
                    ToastFactory.getToast(v.getContext(), "取消理由不能为空").show();
                    return;
                }
                 // List.toString gives "[A, B]" for names A and B, and stripping the brackets
                 // leaves "A, B" as refundReason. Because list is non-empty here, both brackets
                 // are present and replace1 is reassigned on every submit.
                 String string1 = list.toString();
                if (string1.contains("[")) {

                    String s = string1.replace("[", "");

                    if (s.contains("]")) {
                        replace1 = s.replace("]", "");
                    }
                }
                // listUrl1 is sent as it stands at the moment of the click.
                shenqingTuiKuan("refundOrder", SPTool.getSessionValue("UID"), orderID, replace1, editFeed.getText().toString().trim(), listUrl1);
                break;
        }
    }

    private String replace1;

    /**
     * Gson serialises the map, so the images list becomes a JSON array inside the single json form
     * field.
     */
    private void shenqingTuiKuan(String refundOrder, String uid, String orderID, String id, String toString, List<String> listUrl) {

        Map<String, Object> params = new HashMap<>();
        params.put("cmd", refundOrder);
        params.put("uid", uid);
        params.put("orderId", orderID);
        params.put("refundReason", id);
        params.put("reason", toString);
        params.put("images", listUrl);
        Gson gson = new Gson();
        String jsonInfo = gson.toJson(params);
        Log.e(TAG, jsonInfo);

        Log.i(TAG, "申请退款: " + jsonInfo);
        showLoading();
        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 申请退款" + e.toString());
                        ToastFactory.getToast(ShouHouActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 申请退款--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException if result or resultNote is missing.
                            // The catch only prints it, leaving the screen open with no message.
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            // Any result other than "0" shows resultNote and keeps the form.
                            // Success broadcasts Home4Data, shows the note and closes the
                            // activity.
                            if (!result.equals("0")) {
                                ToastFactory.getToast(ShouHouActivity.this, resultNote).show();
                                return;
                            }
                            sendHome4Message();
                            ToastFactory.getToast(ShouHouActivity.this, resultNote).show();
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Sends a broadcast whose action and extra are both named "Home4Data", with the extra also
     * holding "Home4Data".
     */
    private void sendHome4Message() {
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        sendBroadcast(intent);
    }


    /**
     * Scratch list of selected reason names, rebuilt on each okID click.
     */
    List<String> list = new ArrayList<>();

    /**
     * Click callbacks from the reason adapter. The selection itself lives in each entity's isSlect
     * flag, which onClick reads when the form is submitted.
     */
    private TuiKuanItemAdapter.OnItemClickListener MyItemClickListener2 = new TuiKuanItemAdapter.OnItemClickListener() {
        @Override
        public void onItemClick() {
            if (!tuiKuanItemAdapter.isEdit) {
                for (int i = 0; i < tuiKuanList.size(); i++) {
                    if (!tuiKuanList.get(i).isSlect) {
                    }
                }
            } else {
                for (int i = 0; i < tuiKuanList.size(); i++) {
                    if (!tuiKuanList.get(i).isSlect) {
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(View view) {

        }
    };

    @Override
    public void uoLoad(@NotNull String url) {
       Log.i(TAG, "uoLoad: 上传返回--------"+url);
    }

    @Override
    public void uoLoad(@NotNull List<String> url) {
        // Appends each returned URL in the order given. Nothing removes duplicates, so a batch
        // adds to whatever earlier batches left unless onActivityResult cleared the list.
        for (int i = 0; i < url.size(); i++) {
            Log.i(TAG, "uoLoad: --0000000000000--"+url.get(i));
            listUrl1.add(url.get(i));
        }
    }
}
