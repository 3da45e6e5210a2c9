/*
 * Shows the signed-in user's pickup point and how far its application has got. When the screen is
 * built, init binds the views and then calls getDianInfo, which posts a getPointsInfo command for
 * the session UID. Its reply is parsed into dianStateBean, which fills the detail text, and its
 * status picks a progress display. Tapping goAdd first broadcasts "Home4Data", which the receiver
 * in MyMoGuActivity listens for. It then posts getUserHit, and a successful reply opens
 * ZiTiAddActivity with values read from dianStateBean, so that screen needs getDianInfo's reply to
 * have arrived first.
 */
package com.lx.cmg.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.DianStateBean;
import com.lx.cmg.net.NetClass;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的提货点
 */

public class MyDianStateActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MyDianStateActivity";
    private LinearLayout llView1, llView2;
    private TextView state1, state2, state3;
    private TextView tv11, tv12, tv13, tv14;
    private TextView goAdd;
    /**
     * Status text from the last getPointsInfo reply; the switch in getDianInfo uses it to choose
     * the progress display.
     */
    private String status;
    private ImageView dian1, dian2, dian3;
    private TextView successTV1, successTV2, successTV3;
    private ImageView xian1, xian2;
    private LinearLayout shiBaiView;
    private TextView yuanyin;
    private TextView zhidao;
    private DianStateBean dianStateBean;  //提货点对象
    /**
     * Commission percentage text from the reply, placed into the success message.
     */
    private String commission;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.myorderadd_activity);
        //初始化控件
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
        titleName.setText("我的提货点");

        state1 = (TextView) findViewById(R.id.state1);
        state2 = (TextView) findViewById(R.id.state2);
        state3 = (TextView) findViewById(R.id.state3);
        tv11 = (TextView) findViewById(R.id.tv11);
        tv12 = (TextView) findViewById(R.id.tv12);
        tv13 = (TextView) findViewById(R.id.tv13);
        tv14 = (TextView) findViewById(R.id.tv14);
        llView1 = (LinearLayout) findViewById(R.id.llView1);
        llView2 = (LinearLayout) findViewById(R.id.llView2);
        goAdd = (TextView) findViewById(R.id.goAdd);
        goAdd.setOnClickListener(this);
        dian1 = (ImageView) findViewById(R.id.dian1);
        dian2 = (ImageView) findViewById(R.id.dian2);
        dian3 = (ImageView) findViewById(R.id.dian3);
        successTV1 = (TextView) findViewById(R.id.successTV1); //文字提示1
        successTV2 = (TextView) findViewById(R.id.successTV2); //文字提示2
        successTV3 = (TextView) findViewById(R.id.successTV3); //文字提示3
        xian1 = (ImageView) findViewById(R.id.xian1);
        xian2 = (ImageView) findViewById(R.id.xian2);

        yuanyin = (TextView) findViewById(R.id.yuanyin);
        zhidao = (TextView) findViewById(R.id.zhidao);
        shiBaiView = (LinearLayout) findViewById(R.id.shiBaiView);
        zhidao.setOnClickListener(this);
        // The request is sent only after every view is bound, because its callback writes straight
        // into those fields.
        getDianInfo("getPointsInfo", SPTool.getSessionValue("UID"));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    /**
     * goAdd starts the join flow; zhidao opens MyOrderAddActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goAdd: //立即加入
                // The broadcast goes out before the request, so listeners are told even when
                // getUserHit later fails.
                sendHome4Message();
                sendZitiMethod("getUserHit", SPTool.getSessionValue("UID"), "1");

                break;
            case R.id.zhidao: //去申请
                startActivity(new Intent(this, MyOrderAddActivity.class));
                break;
        }
    }

    /**
     * Posts a form field named "json" holding cmd, uid and hit, for example
     * {"cmd":"getUserHit","uid":"U1","hit":"1"}, to NetClass.BASE_URL.
     */
    private void sendZitiMethod(String getUserHit, String uid, String hit) {
        String json = "{\"cmd\":\"" + getUserHit + "\"," +
                "\"uid\":\"" + uid + "\"," +
                "\"hit\":\"" + hit + "\"}";
        Log.i(TAG, "获取用户点击: " + json + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 获取用户点击" + e.toString());
                        ToastFactory.getToast(MyDianStateActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: 提货点发货" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            // Only a result of exactly "0" goes on to the next screen; any other
                            // code shows the server's resultNote and stops here.
                            if (!result.equals("0")) {
                                ToastFactory.getToast(MyDianStateActivity.this, resultNote).show();
                                return;
                            }
                            // Every extra comes from dianStateBean, which only getDianInfo's reply
                            // assigns.
                            Intent intent = new Intent(MyDianStateActivity.this, ZiTiAddActivity.class);
                            intent.putExtra("zitiName", dianStateBean.getUserName());
                            intent.putExtra("zitiComm", dianStateBean.getCommission());
                            intent.putExtra("zitiXia", dianStateBean.getNextCommission());
                            intent.putExtra("zitiYu", dianStateBean.getTask());
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows the loading indicator; both callbacks dismiss it first, so it clears on success and on
     * network failure alike.
     */
    private void getDianInfo(String getPointsInfo, String uid) {
        showLoading();
        String json = "{\"cmd\":\"" + getPointsInfo + "\"," +
                "\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "提货点的信息: " + json + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 提货点的信息" + e.toString());
                        ToastFactory.getToast(MyDianStateActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse:提货点的信息 " + response);
                        Gson gson = new Gson();
                        // Gson maps the whole reply body onto DianStateBean; the fields set here
                        // are reused later by sendZitiMethod.
                        dianStateBean = gson.fromJson(response, DianStateBean.class);
                        tv11.setText(dianStateBean.getUserName());
                        tv12.setText(dianStateBean.getPhone());
                        // Province/city/area and the street address are joined with no separator
                        // between them.
                        tv13.setText(dianStateBean.getProvinceCityArea() + dianStateBean.getAddress());
                        tv14.setText(dianStateBean.getAccount());
                        commission = dianStateBean.getCommission();
                        status = dianStateBean.getStatus();//提货点的状态
                        String name = dianStateBean.getName();//提货点填写的名称
                        // The point's own name is kept in the session map under "dianName" for
                        // other screens to read.
                        SPTool.addSessionMap("dianName",name);
                        // Only "2", "3" and "4" change the progress views; any other status leaves
                        // the layout as it was inflated.
                        switch (status) {
                            // The first two steps are drawn as reached; dian3 uses the jindu2
                            // image and xian2 uses changxian0, so the last step shows as not yet
                            // reached.
                            case "2": //待审核
                                llView2.setVisibility(View.VISIBLE);
                                state1.setTextColor(Color.parseColor("#FF7500"));
                                state2.setTextColor(Color.parseColor("#FF7500"));
                                dian1.setImageResource(R.drawable.wodetihuodian_jindu1);
                                dian2.setImageResource(R.drawable.wodetihuodian_jindu1);
                                dian3.setImageResource(R.drawable.wodetihhuodian_jindu2);
                                xian1.setImageResource(R.drawable.changxian1);
                                xian2.setImageResource(R.drawable.changxian0);
                                break;
                            // All three dots and both connecting lines use the reached images; the
                            // waiting panel is hidden and the details and join button are shown.
                            case "3": //审核成功
                                llView2.setVisibility(View.GONE);
                                llView1.setVisibility(View.VISIBLE);
                                goAdd.setVisibility(View.VISIBLE);
                                state1.setTextColor(Color.parseColor("#FF7500"));
                                state2.setTextColor(Color.parseColor("#FF7500"));
                                state3.setTextColor(Color.parseColor("#333333"));
                                dian1.setImageResource(R.drawable.wodetihuodian_jindu1);
                                dian2.setImageResource(R.drawable.wodetihuodian_jindu1);
                                dian3.setImageResource(R.drawable.wodetihuodian_jindu1);
                                xian1.setImageResource(R.drawable.changxian1);
                                xian2.setImageResource(R.drawable.changxian1);
                                // A commission of "5" reads as 恭喜您已成功注册提货点，当前佣金比例为5%.
                                successTV1.setText("恭喜您已成功注册提货点，当前佣金比例为" + commission + "%");
                                successTV2.setText("完成推广任务可提高至" + dianStateBean.getNextCommission() + "%");
                                // An empty or null next commission hides the second line with
                                // INVISIBLE, so the line keeps its space in the layout.
                                if (!TextUtils.isEmpty(dianStateBean.getNextCommission())) {
                                    successTV2.setText("完成推广任务可提高至" + dianStateBean.getNextCommission() + "%");
                                } else {
                                    successTV2.setVisibility(View.INVISIBLE);
                                }
                                successTV3.setText("推广任务: "+dianStateBean.getNoTask());
                                break;
                            // The progress display matches the pending case, but the failure panel
                            // is shown with the server's message as the reason.
                            case "4": //审核失败
                                shiBaiView.setVisibility(View.VISIBLE);
                                state1.setTextColor(Color.parseColor("#FF7500"));
                                state2.setTextColor(Color.parseColor("#FF7500"));
                                dian1.setImageResource(R.drawable.wodetihuodian_jindu1);
                                dian2.setImageResource(R.drawable.wodetihuodian_jindu1);
                                dian3.setImageResource(R.drawable.wodetihhuodian_jindu2);
                                xian1.setImageResource(R.drawable.changxian1);
                                xian2.setImageResource(R.drawable.changxian0);
                                yuanyin.setText("原因: " + dianStateBean.getMessage());
                                break;
                        }
                    }
                });
    }

    /**
     * The action and the extra are both "Home4Data"; MyMoGuActivity's receiver filters on this
     * action and reads the extra by this key.
     */
    private void sendHome4Message() {
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        sendBroadcast(intent);
    }
}
