/*
 * Shows the signed-in user's invitation list and lets the user claim a reward for an invitee by
 * choosing one of two reward types. Every server call posts a hand-built JSON string as form field
 * "json" to NetClass.BASE_URL. initView reads the session "dub" count into idub, then init wires
 * the views, fires "getScore" (which fills score1) and "getInvitationList" (which refills AllList,
 * the list shared with the adapter). Tapping a row's claim button opens a choice dialog; either
 * choice calls startGetReword, whose success reloads the list, sends the "Home4Data" broadcast,
 * updates the counter and shows a result dialog quoting score1.
 */
package com.lx.cmg.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.YaoQingBean;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.view.MyDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyYaoQingActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "MyYaoQingActivity";
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private MyYaoQingAdapter adapter;
    /**
     * The adapter holds this same list instance, so getYaoqingList clears and refills it in place
     * and then notifies the adapter; assigning a new list here would leave the adapter showing the
     * old one.
     */
    private List<YaoQingBean.DataListEntity> AllList;
    private FrameLayout fraView;
    /**
     * Counter shown in tv1: parsed from the session "dub" value in initView and raised by 5 after
     * a successful type "1" claim; this class does not write it back to the session.
     */
    private int idub;
    private LinearLayout noDataLin;
    private TextView noDataText;
    private TextView tv1;
    private String dub;
    private String mushnumber1;
    /**
     * Filled only by the "getScore" response; the claim dialogs read whatever value it holds when
     * the claim response arrives, so it is null if that response has not come yet.
     */
    private String score1;

    /**
     * Branches on the clicked view's id rather than on viewName, because the adapter passes
     * PRACTISE for both buttons.
     */
    private MyYaoQingAdapter.OnItemClickListener MyItemClickListener = new MyYaoQingAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, MyYaoQingAdapter.ViewName viewName, int position, String id) {
            switch (v.getId()) {
                case R.id.okID://领取奖励

                    // The dialog view is inflated without a parent and its tv1, tv2 and tip are
                    // looked up inside it, so they are separate from the activity's own tv1 field.
                    final View view = View.inflate(mContext, R.layout.dialog_lingquyaoqing, null);

                    final MyDialog mMyDialog = new MyDialog(mContext, 0, 0, view,
                            R.style.DialogTheme2);
                    mMyDialog.setCancelable(true);
                    mMyDialog.show();


                    // tv1 claims with type "1" and tv2 with type "2"; each closes the dialog right
                    // after starting the request, without waiting for its result.
                    view.findViewById(R.id.tv1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startGetReword("getReword",
                                    SPTool.getSessionValue("UID"),
                                    id,
                                    "1");
                            mMyDialog.dismiss();
                        }
                    });
                    view.findViewById(R.id.tv2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startGetReword("getReword",
                                    SPTool.getSessionValue("UID"),
                                    id,
                                    "2");
                            mMyDialog.dismiss();
                        }
                    });


                    view.findViewById(R.id.tip).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMyDialog.dismiss();
                        }
                    });

                    break;
                // Already-claimed rows only show a toast and send no request.
                case R.id.okIDCancel://已领取过

                    ToastFactory.getToast(v.getContext(), "您已领取奖励!").show();

                    break;
            }
        }

        @Override
        public void onItemLongClick(View v) {

        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.myyaoqing_activity);

        mushnumber1 = SPTool.getSessionValue("mushnumber1");
        dub = SPTool.getSessionValue("dub");
        // A null or empty dub gives 0, and "3" gives 3; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        idub = TextUtils.isEmpty(dub) ? 0 : Integer.parseInt(dub);
        // Must run after setContentView, because init finds its views in that layout.
        init();

    }

    /**
     * 获取贡献值
     */
    private void getScoreMethod(String getScore, String sessionValue) {
        String url = NetClass.BASE_URL;

        // For cmd "getScore" and uid "42" the body is {"cmd":"getScore","uid":"42"}; values are
        // joined in as they are, with no escaping.
        String s = "{\"cmd\":\"" + getScore + "\",\"uid\":\"" + sessionValue + "\"}";
        Log.i(TAG, "获取评价的贡献值: " + s + "----" + url + "----");

        OkHttpUtils.post()
                .url(url)
                .addParams("json", s)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 获取评价的贡献值" + e.toString());
                        ToastFactory.getToast(MyYaoQingActivity.this, "网络错误,请稍后重试").show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: 获取评价的贡献值--------" + response);


                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when a key is missing; the catch
                            // below only prints it, so the user sees nothing.
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            // Any result other than "0" shows the server's note and leaves score1
                            // unchanged.
                            if (!result.equals("0")) {
                                ToastFactory.getToast(MyYaoQingActivity.this,
                                        resultNote).show();
                                return;
                            } else {
                                String score = jsonObject.getString("score");
                                score1 = jsonObject.getString("score1");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initEvent() {


    }

    private void init() {
        ImageView finishBack = ((ImageView) findViewById(R.id.finishBack));
        TextView titleName = ((TextView) findViewById(R.id.titleName));

        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleName.setText("我的邀请");

        // Started before the views are looked up; its callback only writes score1 and touches no
        // view.
        getScoreMethod("getScore", SPTool.getSessionValue("UID"));

        recyclerView = ((RecyclerView) findViewById(R.id.RecyclerView));
        linearLayoutManager = new LinearLayoutManager(this);

        noDataLin = ((LinearLayout) findViewById(R.id.noDataLin));
        noDataText = ((TextView) findViewById(R.id.noDataText));

        // The list and adapter are created before getYaoqingList is called, so its callback always
        // finds a non-null list.
        AllList = new ArrayList<>();
        adapter = new MyYaoQingAdapter(this, AllList);


        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(MyItemClickListener);

        tv1 = (TextView) findViewById(R.id.tv1);
        fraView = ((FrameLayout) findViewById(R.id.FraView));
        // Routes taps on this frame to onClick, which opens the invite screen.
        fraView.setOnClickListener(this);

        getYaoqingList("getInvitationList",
                SPTool.getSessionValue("UID"));

        // Matches how idub was parsed: an empty dub means idub is 0, so both branches show the
        // same count.
        if (!TextUtils.isEmpty(dub)) {
            tv1.setText("剩余" + idub + "张加倍卡");
        } else {
            tv1.setText("剩余0张加倍卡");
        }
    }

    /**
     * @param getReword
     * @param sessionValue
     * @param id
     * @param s            领取奖励
     */
    private void startGetReword(String getReword, String sessionValue, String id, final String s) {

        String url = NetClass.BASE_URL;

        // For id "7" and type "2" the body is
        // {"cmd":"getReword","uid":"<uid>","id":"7","type":"2"}.
        String json = "{\"cmd\":\"" + getReword + "\",\"uid\":\"" + sessionValue + "\",\"id\":\"" + id + "\",\"type\":\"" + s + "\"}";
        Log.i(TAG, "领取奖励: " + json + "----" + url + "----");

        OkHttpUtils.post()
                .url(url)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 领取奖励" + e.toString());
                        ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: 领取奖励" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");

                            // Only result "0" counts as a successful claim; the steps below depend
                            // on it.
                            if (result.equals("0")) {
                                switch (s) {

                                    case "1":

                                        break;
                                    case "2":

                                        break;

                                }
                                // Reloading the list lets the claimed row pick up its new status
                                // from the server.
                                getYaoqingList("getInvitationList",
                                        SPTool.getSessionValue("UID"));

                                sendHome4Message();


                                // Type "2" re-shows the counter without changing idub, then
                                // explains the reward in a dialog.
                                if (s.equals("2")) {

                                    tv1.setText("剩余" + idub + "张加倍卡");

                                    final View view = getLayoutInflater().inflate(R.layout.dialog_moguquan, null);
                                    TextView gongxian = (TextView) view.findViewById(R.id.gongxian1);
                                    gongxian.setText("您邀请的新人成功晋升为合伙人之后，您还可以获赠奖励贡献值+" + score1 + "。");

                                    // Uses the activity as context, since this runs in a callback
                                    // where the dialog needs a window to attach to.
                                    final MyDialog mMyDialog = new MyDialog(MyYaoQingActivity.this, 0, 0, view,
                                            R.style.DialogTheme2);
                                    mMyDialog.setCancelable(true);
                                    mMyDialog.show();

                                    // Both the tip and okID buttons only close this result dialog.
                                    View viewById = view.findViewById(R.id.tip);
                                    viewById.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMyDialog.dismiss();
                                        }
                                    });
                                    view.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMyDialog.dismiss();
                                        }
                                    });


                                } else if (s.equals("1")) {
                                    // Adds five cards to the current count and shows it. For
                                    // example, dub "3" gives "剩余8张加倍卡" on the first claim.
                                    idub += 5;
                                    tv1.setText("剩余" + idub + "张加倍卡");

                                    final View view = getLayoutInflater().inflate(R.layout.dialog_jiabeika, null);
                                    TextView gongxian = (TextView) view.findViewById(R.id.gongxian2);
                                    gongxian.setText("您邀请的新人成功晋升为合伙人之后，您还可以获赠奖励贡献值+" + score1 + "。");
                                    final MyDialog mMyDialog = new MyDialog(MyYaoQingActivity.this, 0, 0, view,
                                            R.style.DialogTheme2);
                                    mMyDialog.setCancelable(true);
                                    mMyDialog.show();
                                    View viewById = view.findViewById(R.id.tip);
                                    viewById.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMyDialog.dismiss();
                                        }
                                    });

                                    view.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMyDialog.dismiss();
                                        }
                                    });
                                }
                            } else {
                                // A failed claim shows the server's note and skips the list reload
                                // and the broadcast.
                                ToastFactory.getToast(mContext, resultNote).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 发送广播   获取到首页
     */
    private void sendHome4Message() {
        // Action and extra are both "Home4Data"; only receivers registered for that action get it.
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        sendBroadcast(intent);
    }

    /**
     * 获取邀请列表
     */
    private void getYaoqingList(String getInvitationList, String sessionValue) {

        // Each callback below calls dismissLoading, so the indicator closes on both success and
        // network error.
        showLoading();
        String url = NetClass.BASE_URL;

        String s = "{\"cmd\":\"" + getInvitationList + "\",\"uid\":\"" + sessionValue + "\"}";
        Log.i(TAG, "获取邀请列表: " + s + "----" + url + "----");

        OkHttpUtils.post()
                .url(url)
                .addParams("json", s)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 获取邀请列表" + e.toString());
                        ToastFactory.getToast(MyYaoQingActivity.this, "网络错误,请稍后重试").show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 获取邀请列表--------" + response);

                        Gson gson = new Gson();
                        // Parsed with Gson and no try block, unlike the other responses, which use
                        // JSONObject with a catch.
                        YaoQingBean yaoQingBean = gson.fromJson(response, YaoQingBean.class);


                        // Old rows are dropped before new ones are added, so a reload after a
                        // claim replaces the rows instead of appending to them.
                        if (AllList != null) {
                            AllList.clear();
                        }

                        if (yaoQingBean.getResult().equals("0")) {

                            // A null dataList hides the RecyclerView and shows the empty-state
                            // layout with its message.
                            if (yaoQingBean.getDataList() != null) {
                                AllList.addAll(yaoQingBean.getDataList());
                            } else {
                                AllList.clear();
                                recyclerView.setVisibility(View.GONE);
                                noDataLin.setVisibility(View.VISIBLE);
                                noDataText.setText("没有发现新数据~");
                            }
                            // Runs for both branches, so the adapter redraws from the list as it
                            // now stands.
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastFactory.getToast(MyYaoQingActivity.this, yaoQingBean.getResultNote()).show();
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts GoToYaoQingActivity with the tapped view's context.
            case R.id.FraView://去邀请
                startActivity(new Intent(v.getContext(), GoToYaoQingActivity.class));
                break;
        }
    }
}
