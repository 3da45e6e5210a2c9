/*
 * Shows a cancel-order screen for the order whose id arrives in the "orderId" intent extra. On
 * start it posts a "getCancelList" command to NetClass.BASE_URL and fills a RecyclerView of
 * reasons through QuXiaoItemAdapter. Tapping a row records the selected entry in bean and its name
 * in cancelName. The confirm button sends a "cancelOrder" command with the session UID, the order
 * id and either the selected reason or the typed text. On result "0" it broadcasts "Home4Data" and
 * closes the screen. Both requests call showLoading first and dismissLoading in each callback, and
 * they report network errors with a toast.
 */
package com.lx.cmg.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.adapter.QuXiaoItemAdapter;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.QuXiaoBean;
import com.lx.cmg.net.NetClass;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消订单
 */
public class QuXiaoOrderActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "QuXiaoOrderActivity";
    private RecyclerView recyclerView;
    /**
     * The same instance is handed to the adapter at construction; the responses change it in place
     * and then call notifyDataSetChanged.
     */
    private List<QuXiaoBean.DataListEntity> allList;
    private QuXiaoItemAdapter adapter;
    private EditText edit1;
    private TextView okID;
    /**
     * Name of the selected reason, assigned together with bean in the item listener.
     */
    private String cancelName;
    /**
     * Selected reason entry. It stays null until a row with isSlect true is seen, and while it is
     * null the typed text is sent instead.
     */
    private QuXiaoBean.DataListEntity bean;
    private String orderId;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.quxiaoorder_activity);
        // If the launching intent has no "orderId" extra this is null, and string concatenation in
        // goQuXiao then writes "null" into the request.
        orderId = getIntent().getStringExtra("orderId");
        init();
    }

    private void init() {
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("取消订单");
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        allList = new ArrayList<>();
        adapter = new QuXiaoItemAdapter(this, allList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The listener is registered before the reasons are fetched, so rows bound after the
        // response already report clicks.
        recyclerView.setAdapter(adapter);
        //监听
        adapter.setOnItemClickListener(MyItemClickListener2);
        //获取取消原因列表
        getQuXiaoInfo("getCancelList");
        edit1 = (EditText) findViewById(R.id.edit1);
        okID = (TextView) findViewById(R.id.okID);
        okID.setOnClickListener(this);
    }

    /**
     * 获取取消原因列表
     */
    private void getQuXiaoInfo(String getCancelList) {

        showLoading();
        // Produces {"cmd":"getCancelList"}, which is posted as the single form field "json".
        String jsonValue = "{\"cmd\":\"" + getCancelList + "\"}";
        Log.i(TAG, "获取取消订单原因: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

                dismissLoading();
                Log.i(TAG, "onError: 获取取消订单原因" + e.toString());
                ToastFactory.getToast(QuXiaoOrderActivity.this, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {

                dismissLoading();
                Log.i(TAG, "onResponse: 获取取消订单原因--------" + response);
                Gson gson = new Gson();
                QuXiaoBean quXiaoBean = gson.fromJson(response, QuXiaoBean.class);
                // Only result "0" touches the list; any other result shows resultNote. A non-null
                // dataList is appended to allList, and a null one empties the list and hides the
                // RecyclerView.
                if (quXiaoBean.getResult().equals("0")) {
                    if (quXiaoBean.getDataList() != null) {

                        allList.addAll(quXiaoBean.getDataList());
                    } else {
                        allList.clear();
                        recyclerView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastFactory.getToast(QuXiaoOrderActivity.this, quXiaoBean.getResultNote()).show();
                }
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

        // A selected reason wins over the text box: with row "X" selected and "Y" typed, the
        // request carries "X". The trimmed text is read only when nothing is selected, and blank
        // input stops with a toast instead of sending.
        if (v.getId() == R.id.okID) {

            //手动输入的原因
            String cancleReasonInput = edit1.getText().toString().trim();
            Log.i(TAG, "onClick: 取消的原因--" + cancelName);
            //去取消订单
            if (bean == null) {

                if (TextUtils.isEmpty(cancleReasonInput)) {

                    ToastFactory.getToast(v.getContext(), "取消理由不能为空").show();;
                } else {

                    goQuXiao("cancelOrder", SPTool.getSessionValue("UID"), orderId, cancleReasonInput);
                }
            } else {

                goQuXiao("cancelOrder", SPTool.getSessionValue("UID"), orderId, cancelName);
            }
        }
    }

    /**
     * 去取消订单接口
     */
    private void goQuXiao(String cancelOrder, String uid, String orderId, String cancleReasonInput) {

        showLoading();
        // Example with uid "7", orderId "12" and reason a"b gives
        // {"cmd":"cancelOrder","uid":"7","orderId":"12","cancleReason":"a\"b"}. Only the reason
        // goes through JSONObject.quote, which adds the quotes and escapes it; the other values
        // sit between literal quotes as they are.
        String jsonValue = "{\"cmd\":\""+cancelOrder+"\",\"uid\":\""+uid+"\",\"orderId\":\""+orderId+"\",\"cancleReason\":"+JSONObject.quote(cancleReasonInput)+"}";
        Log.i(TAG, "取消订单: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                dismissLoading();
                Log.i(TAG, "onError: 取消订单" + e.toString());
                ToastFactory.getToast(QuXiaoOrderActivity.this,"网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {

                dismissLoading();
                Log.i(TAG, "onResponse: 取消订单--------" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // JSONObject.get throws JSONException when a key is absent, so a reply without
                    // "resultNote" or "result" goes to the catch and leaves the screen open with
                    // no toast.
                    String resultNote = (String) jsonObject.get("resultNote");
                    String result = (String) jsonObject.get("result");
                    // "0" broadcasts and then finishes; "1" shows resultNote; any other code gives
                    // the user no feedback.
                    if (result.equals("0")) {

                        //取消成功.

                        //向首页发送广播
                        sendHome4Message();
                        finish();
                    } else if (result.equals("1")) {

                        ToastFactory.getToast(QuXiaoOrderActivity.this, resultNote).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 向首页发送广播
     */
    private void sendHome4Message() {

        //1.向主页碎片4传值
        Intent intent = new Intent();
        // The action and the extra both use "Home4Data", so a receiver registered for that action
        // can tell this refresh signal apart.
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        sendBroadcast(intent);
    }

    /**
     * Reacts only to clicks whose view id is llView; the position and reason arguments are not
     * used.
     */
    private QuXiaoItemAdapter.OnItemClickListener MyItemClickListener2 = new QuXiaoItemAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View v, QuXiaoItemAdapter.ViewName viewName, int position, String reason) {

            switch (v.getId()) {

                case R.id.llView:

                    // Scans the whole list instead of using position, so the last entry with
                    // isSlect true wins. If none is set, bean and cancelName keep their previous
                    // values.
                    for(int i = 0; i < allList.size(); i++){

                        if (allList.get(i).isSlect){
                            bean = allList.get(i);
                            cancelName = bean.getName();
                        }

                    }
                    break;
            }
        }

        @Override
        public void onItemLongClick(View v) {

        }
    };
}
