/*
 * Shows the refund and after-sale state of one order, whose id arrives in the "orderID" intent
 * extra. initView sets the layout and runs init, which binds the views, builds a list adapter over
 * list and posts a getOrderById request. The response fills the list rows, lights progress dots,
 * lines and labels according to the status, and fills the text fields. A failed request only
 * closes the loading indicator and logs.
 */
package com.lx.cmg.zitidian;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.net.NetClass;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ZiTiShouHouActivity extends BaseActivity {
    private static final String TAG = "ZiTiShouHouActivity";
    private ImageView dian1,dian2,dian3;
    private ImageView xian1,xian2;
    private TextView tv1,tv2,tv3,tv4,tv5,tv6;
    private TextView state1,state2,state3;
    private LinearLayout llView;
    private RecyclerView recyclerView;
    private ZiTiShouHouAdapter adapter;
    /**
     * The adapter shares this list instance, so rows from the response are added to it in place.
     */
    private List<ZiTi5TuiKuanBean.DataListEntity> list;
    private ZiTi5TuiKuanBean ti5TuiKuanBean;
    private String orderID;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.zitishouhou_activity);
        init();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
    private void init(){
        // If the extra is missing this is null, and string concatenation in getOrderDetail then
        // sends the text "null" as the id.
        orderID = getIntent().getStringExtra("orderID");
        Log.i(TAG, "init: orderID====="+orderID);
        ImageView finishBack =(ImageView)findViewById(R.id.finishBack);
        TextView titleName = (TextView)findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleName.setText("退款/售后");
        dian1=(ImageView)findViewById(R.id.dian1);
        dian2=(ImageView)findViewById(R.id.dian2);
        dian3=(ImageView)findViewById(R.id.dian3);
        xian1=(ImageView)findViewById(R.id.xian1);
        xian2=(ImageView)findViewById(R.id.xian2);
        state1=(TextView)findViewById(R.id.state1);
        state2=(TextView)findViewById(R.id.state2);
        state3=(TextView)findViewById(R.id.state3);
        tv1 =(TextView)findViewById(R.id.tv1);
        tv2 =(TextView)findViewById(R.id.tv2);
        tv3 =(TextView)findViewById(R.id.tv3);
        tv4 =(TextView)findViewById(R.id.tv4);
        tv5 =(TextView)findViewById(R.id.tv5);
        tv6 =(TextView)findViewById(R.id.tv6);
        llView =(LinearLayout)findViewById(R.id.llView);
        recyclerView =(RecyclerView)findViewById(R.id.RecyclerView);

        list = new ArrayList<>();
        adapter=new ZiTiShouHouAdapter(this,list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Runs last, after the adapter is attached, so the response has a list and adapter to
        // fill.
        getOrderDetail("getOrderById", orderID);

    }
    //获取订单详情
    private void getOrderDetail(String cmd, String id){
        // The loading indicator is closed in both callbacks.
        showLoading();
        // Example: cmd "getOrderById" with id "12" gives {"cmd":"getOrderById","id":"12"}.
        String p = "{" + "\"cmd\":" + "\"" + cmd + "\"," + "\"id\":" + "\"" + id + "\""   + "}";
        Log.i(TAG, "获取订单详情: " + p + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", p).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // No message is shown; the views keep their layout defaults.
                dismissLoading();
                Log.i(TAG, "onError: 获取订单详情"+e.toString());

            }

            @Override
            public void onResponse(String response, int i) {
                dismissLoading();
                Log.i(TAG, "onResponse: 获取订单详情--------"+response);
                Gson gson =new Gson();
                ti5TuiKuanBean = gson.fromJson(response,ZiTi5TuiKuanBean.class);
                // With no data list, the rows stay empty, but the status and text fields below are
                // still filled.
                if (ti5TuiKuanBean.getDataList()!=null){
                    list.addAll(ti5TuiKuanBean.getDataList());
                }
                adapter.notifyDataSetChanged();
                // "6" lights the second dot, the first line and the first two labels. "7" lights
                // all three dots, both lines and all three labels. Any other status leaves the
                // progress views as laid out.
                switch (ti5TuiKuanBean.getStatus()){
                    case"6":
                        tv3.setText("退款中");
                        dian2.setImageResource(R.drawable.wodetihuodian_jindu1);
                        state1.setTextColor(Color.parseColor("#FF7500"));
                        state2.setTextColor(Color.parseColor("#FF7500"));
                        xian1.setImageResource(R.drawable.changxian1);
                        xian2.setImageResource(R.drawable.changxian0);
                        break;
                    case"7":
                        tv3.setText("已退款");
                        dian2.setImageResource(R.drawable.wodetihuodian_jindu1);
                        dian3.setImageResource(R.drawable.wodetihuodian_jindu1);
                        xian1.setImageResource(R.drawable.changxian1);
                        xian2.setImageResource(R.drawable.changxian1);
                        state1.setTextColor(Color.parseColor("#FF7500"));
                        state2.setTextColor(Color.parseColor("#FF7500"));
                        state3.setTextColor(Color.parseColor("#FF7500"));
                        break;
                }
                // Any exception while filling these fields is caught and ignored; fields set
                // before it keep their text, and the rest keep their layout values.
                try{
                    tv1.setText(ti5TuiKuanBean.getOrderNum());
                    tv2.setText(ti5TuiKuanBean.getRefundTime());
                    tv4.setText(ti5TuiKuanBean.getRefundReason());
                    // Example: an amount of 20 is shown as "¥ 20".
                    tv5.setText("¥ "+ti5TuiKuanBean.getOrderMoney());
                    // Codes "1", "2" and "3" pick one of three payment labels; any other code
                    // leaves tv6 unchanged.
                    switch (ti5TuiKuanBean.getPayType()){
                        case"1":
                            tv6.setText("微信");
                            break;
                        case"2":
                            tv6.setText("支付宝");
                            break;
                        case"3":
                            tv6.setText("余额");
                            break;
                    }
                }catch (Exception e){

                }

            }
        });
    }
}
