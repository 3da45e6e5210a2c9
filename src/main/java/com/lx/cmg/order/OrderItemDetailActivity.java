/*
 * Shows one order's details and the actions allowed on it. initView reads orderId from the intent
 * and starts two POSTs to NetClass.BASE_URL, each sending one "json" parameter: one fetches the
 * user's review contribution score, the other fetches the order, which getItemOrderDetail parses
 * into ItemOrderBean and spreads over the views by status, type and payType. onClick then branches
 * on the labels that the status gave the action buttons. A receiver on the "Home4Data" action
 * reloads the order, and this activity sends that broadcast after confirming receipt or starting a
 * multi-item payment, so it refreshes itself too. Calling the pickup point goes through permission
 * request 1003.
 */
package com.lx.cmg.order;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.activity.XuPayActivityOrderDetail;
import com.lx.cmg.activity.XuPayActivityZhi;
import com.lx.cmg.adapter.OrderShopAdapter;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.ItemOrderBean;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.utils.TellUtil;
import com.lx.cmg.view.MyDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 条目订单界面
 * @ClassName:     OrderItemDetailActivity
 *
 */
public class OrderItemDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "OrderItemDetailActivity";
    /**
     * Created and registered in initView and unregistered in onDestroy; both calls must use this
     * same instance.
     */
    private MyReceiver receiverTest;
    private TextView tv12, tv13, tv10;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv11, tv30;
    /**
     * Null until the first order response arrives and replaced by each later one; the pay and
     * refund branches of onClick read it, so they rely on a completed load.
     */
    private ItemOrderBean itemOrderBean;
    private Intent intent;
    private RelativeLayout relPay;//支付方式
    private RecyclerView recyclerView;//商品总列表
    private LinearLayout llView, llView30, xxView;//评论方式整个布局，提货点布局，运货信息布局
    private OrderShopAdapter adapter;
    /**
     * The one list instance the adapter was built with; getItemOrderDetail refills it in place
     * with clear and addAll, so the adapter keeps holding the same object.
     */
    private List<ItemOrderBean.DataListEntity> allList;
    /**
     * Taken from the "orderId" intent extra; it is the id sent in every detail and confirm request
     * and forwarded to each screen this one opens.
     */
    private String orderId;//订单编号
    private TextView tuiJianTV;
    private String score;
    /**
     * Filled by the getScore response and shown in the post-receipt dialog; it stays null until
     * that request succeeds.
     */
    private String scoreMy;
    private RelativeLayout relViewButton;
    private TextView button1, button2, button3, button4;
    /**
     * Items of the most recently loaded order; its size picks the payment screen, e.g. one item
     * opens XuPayActivityZhi, two or more open XuPayActivityOrderDetail from button1 or button2.
     */
    private List<ItemOrderBean.DataListEntity> dataList;
    /**
     * Pickup-point phone from the latest order; pmsLocationSuccess dials this field, not the
     * argument passed to callPhone.
     */
    private String userphone = "";

    /*获取评价的贡献值*/
    private void getScoreMethod(String getScore, String uid) {
        // Sends {"cmd":getScore,"uid":uid}, built by concatenation, so "getScore" and uid "42"
        // give {"cmd":"getScore","uid":"42"}. On result "0" it stores score in scoreMy and both
        // score and score1 in the session map; otherwise it toasts resultNote. Network errors are
        // only logged, leaving scoreMy as it was.
        String jsonValue = "{\"cmd\":\"" + getScore + "\""
                + ",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "获取评价的贡献值: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 获取评价的贡献值" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: 获取评价的贡献值--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when a key is missing, and the catch
                            // below only prints it, so a reply without result or resultNote
                            // changes nothing.
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            // "0" marks success here and in the other two requests of this class.
                            if (result.equals("0")) {
                                scoreMy = jsonObject.getString("score");
                                String score1 = jsonObject.getString("score1");
                                Log.i(TAG, "onResponse: 获取评价的贡献值" + scoreMy);
                                // initView reads "score" back from this session map, so the stored
                                // value is what later screens opened from here can see.
                                SPTool.addSessionMap("score", scoreMy);
                                SPTool.addSessionMap("score1", score1);
                            } else {
                                ToastFactory.getToast(OrderItemDetailActivity.this, resultNote).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reloads the current order whenever a "Home4Data" broadcast arrives; the extra is only
     * logged, so every sender triggers the same refresh.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String Home4Data = intent.getExtras().getString("Home4Data");
            Log.i(TAG, "onReceive: Home4Data" + Home4Data);
            // Uses the orderId field, so the refresh always targets the order this screen was
            // opened with.
            getItemOrderDetail("getOrderById", orderId);
            Log.i(TAG, "onReceive: Home4Data --刷新界面");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before init, whose findViewById calls need this layout inflated.
        setContentView(R.layout.orderitemdetail_activity);
        //得到带过来的 orderId
        orderId = getIntent().getStringExtra("orderId");
        // The request is asynchronous, so the session read of "score" a few lines down sees a
        // value stored by an earlier response, not by this one.
        getScoreMethod("getScore", SPTool.getSessionValue("UID"));
        receiverTest = new MyReceiver();
        IntentFilter inf = new IntentFilter("Home4Data");
        // Registered before init starts the first load, so broadcasts sent from then on trigger a
        // reload.
        registerReceiver(receiverTest, inf);
        score = SPTool.getSessionValue("score");
        init();
    }

    /**
     * Binds views, sets up the title bar and the empty item list, then fetches the order; button
     * labels and section visibility come later from the response.
     */
    private void init() {
        //初始化基本信息的布局
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("订单详情");
        Log.i(TAG, "init: 订单编号" + orderId);
        // The title bar's extra text view becomes the "contact pickup point" link; its click
        // listener is attached only once the order loads.
        tuiJianTV = (TextView) findViewById(R.id.tuiJianTV);
        tuiJianTV.setVisibility(View.VISIBLE);
        tuiJianTV.setTextSize(14);
        tuiJianTV.setText("联系提货点");
        tuiJianTV.setTextColor(getResources().getColor(R.color.mainColor));

        tv30 = (TextView) findViewById(R.id.tv30);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv7 = (TextView) findViewById(R.id.tv7);
        tv8 = (TextView) findViewById(R.id.tv8);
        tv9 = (TextView) findViewById(R.id.tv9);
        tv10 = (TextView) findViewById(R.id.tv10);
        tv11 = (TextView) findViewById(R.id.tv11);
        tv12 = (TextView) findViewById(R.id.tv12);
        tv13 = (TextView) findViewById(R.id.tv13);

        llView = (LinearLayout) findViewById(R.id.llView);
        relPay = (RelativeLayout) findViewById(R.id.relPay);
        llView30 = (LinearLayout) findViewById(R.id.llView30);
        xxView = (LinearLayout) findViewById(R.id.xxView);

        // Container of the action buttons; the order status decides whether it shows.
        relViewButton = (RelativeLayout) findViewById(R.id.RelViewButton);
        button1 = (TextView) findViewById(R.id.button1);
        button2 = (TextView) findViewById(R.id.button2);
        button3 = (TextView) findViewById(R.id.button2);
        button4 = (TextView) findViewById(R.id.button2);

        // Every button uses this activity's onClick, which dispatches on view id and then on the
        // button's current text.
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        allList = new ArrayList<>();
        // The adapter starts over the empty allList and is refreshed by notifyDataSetChanged after
        // each load.
        adapter = new OrderShopAdapter(this, allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        //获取订单详情
        getItemOrderDetail("getOrderById", orderId);
    }

    /**
     * Setup happens in initView, so this hook is left empty.
     */
    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Labels, not statuses, drive the actions: getItemOrderDetail writes labels such as "去支付"
     * (pay) or "确认收货" (confirm receipt), and each case compares the clicked button's text with the
     * known labels. Cancel opens QuXiaoOrderActivity, review opens PingJiaActivity except on
     * button1, and pay opens one of two payment screens; labels with no screen here only show a
     * toast. Any other text does nothing.
     */
    @Override
    public void onClick(View v) {
        //基本布局的四个按钮的点击事件
        switch (v.getId()) {
            case R.id.button1:
                String button1text = (String) button1.getText();
                if (button1text.equals("取消订单")) {
                    intent = new Intent(OrderItemDetailActivity.this, QuXiaoOrderActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                } else if (button1text.equals("去评价")) {
                    ToastFactory.getToast(v.getContext(), "详情中--111--去评价").show();
                } else if (button1text.equals("确认收货")) {
                    ToastFactory.getToast(v.getContext(), "详情中--111--确认收货").show();
                } else if (button1text.equals("查看进度")) {
                    ToastFactory.getToast(v.getContext(), "详情中--111--查看进度").show();
                } else if (button1text.equals("去支付")) {
                    // Requires a loaded order: a one-item order pays directly in XuPayActivityZhi
                    // with money, number and id, anything larger goes to XuPayActivityOrderDetail
                    // with the totals.
                    if (dataList.size()==1) {
                        ToastFactory.getToast(v.getContext(), "去付款000").show();
                        intent = new Intent(OrderItemDetailActivity.this, XuPayActivityZhi.class);
                        intent.putExtra("orderMoney", itemOrderBean.getOrderMoney());
                        intent.putExtra("orderNum", itemOrderBean.getOrderNum() + "");
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(OrderItemDetailActivity.this, XuPayActivityOrderDetail.class);
                        intent.putExtra("orderIDOrder", orderId);//订单编号
                        ItemOrderBean itemOrderBean2 = new ItemOrderBean();
                        itemOrderBean2.setDataList(itemOrderBean2.getDataList());
                        intent.putExtra("list", itemOrderBean2);//订单列表
                        intent.putExtra("sJifenwo", itemOrderBean.getContribution());//积分合计
                        intent.putExtra("allMoneywo", itemOrderBean.getOrderMoney());//金额合计
                        intent.putExtra("qianwo", itemOrderBean.getOrderMoney());//钱包
                        startActivity(intent);
                        // The broadcast also reaches this activity's own receiver, so the order
                        // reloads behind the payment screen.
                        sendHome4Message();
                    }
                } else if (button1text.equals("申请退款")) {
                    // Refund passes the order number under "OrderNum" and the id under "orderID",
                    // not the "orderId" key used for cancelling.
                    intent = new Intent(OrderItemDetailActivity.this, ShouHouActivity.class);
                    intent.putExtra("OrderNum", itemOrderBean.getOrderNum());
                    intent.putExtra("orderID", orderId);
                    startActivity(intent);
                }
                break;
            // button2 carries the main action of most statuses: pay for status 1, confirm for 3,
            // review for 4 and 5, progress for 6.
            case R.id.button2:
                String button2text = (String) button2.getText();
                if (button2text.equals("取消订单")) {
                    intent = new Intent(OrderItemDetailActivity.this, QuXiaoOrderActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                } else if (button2text.equals("去评价")) {
                    intent = new Intent(v.getContext(), PingJiaActivity.class);
                    intent.putExtra("OrderNum", "");
                    intent.putExtra("orderID", orderId);
                    startActivity(intent);
                } else if (button2text.equals("查看进度")) {
                    Intent intent = new Intent(mContext, TuiKuanJinDuActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                } else if (button2text.equals("确认收货")) {
                    // Confirms receipt for the session user; the response handler reloads and
                    // broadcasts, so no refresh is needed here.
                    queRenShouhuo("reciveOrder", orderId, SPTool.getSessionValue("UID"));
                } else if (button2text.equals("去支付")) {
                    if(dataList.size()==1){
                        intent = new Intent(OrderItemDetailActivity.this, XuPayActivityZhi.class);
                        intent.putExtra("orderMoney", itemOrderBean.getOrderMoney());
                        intent.putExtra("orderNum", itemOrderBean.getOrderNum() + "");
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(OrderItemDetailActivity.this, XuPayActivityOrderDetail.class);
                        intent.putExtra("orderIDOrder", orderId);//订单编号
                        ItemOrderBean itemOrderBean2 = new ItemOrderBean();
                        // The loaded items travel to the payment screen wrapped in a fresh
                        // ItemOrderBean under the single extra "list".
                        itemOrderBean2.setDataList(dataList);
                        intent.putExtra("list", itemOrderBean2);//订单列表
                        intent.putExtra("sJifenwo", itemOrderBean.getContribution());//积分合计
                        intent.putExtra("allMoneywo", itemOrderBean.getOrderMoney());//金额合计
                        intent.putExtra("qianwo", itemOrderBean.getOrderMoney());//钱包
                        // This path also passes the order number as "orderNum".
                        intent.putExtra("orderNum",itemOrderBean.getOrderNum());
                        startActivity(intent);
                        sendHome4Message();
                    }
                } else if (button2text.equals("申请退款")) {
                    ToastFactory.getToast(v.getContext(), "申请退款--222--申请退款").show();
                }
                break;
            // The button3 and button4 cases follow button2 for cancel, review and confirm, but pay
            // goes straight to XuPayActivityZhi without checking the item count.
            case R.id.button3:
                String button3text = (String) button3.getText();
                if (button3text.equals("取消订单")) {
                    intent = new Intent(OrderItemDetailActivity.this, QuXiaoOrderActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                } else if (button3text.equals("去评价")) {
                    intent = new Intent(v.getContext(), PingJiaActivity.class);
                    intent.putExtra("OrderNum", "");
                    intent.putExtra("orderID", orderId);
                    startActivity(intent);
                } else if (button3text.equals("查看进度")) {
                    ToastFactory.getToast(v.getContext(), "详情中--222--查看进度").show();
                } else if (button3text.equals("确认收货")) {
                    queRenShouhuo("reciveOrder", orderId, SPTool.getSessionValue("UID"));
                } else if (button3text.equals("去支付")) {
                    ToastFactory.getToast(v.getContext(), "详情中--333--去支付").show();
                    intent = new Intent(OrderItemDetailActivity.this, XuPayActivityZhi.class);
                    intent.putExtra("orderMoney", itemOrderBean.getOrderMoney());
                    intent.putExtra("orderNum", itemOrderBean.getOrderNum());
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                } else if (button3text.equals("申请退款")) {
                    ToastFactory.getToast(v.getContext(), "申请退款--333--申请退款").show();
                }
                break;
            case R.id.button4:
                String button4text = (String) button4.getText();
                if (button4text.equals("取消订单")) {
                    intent = new Intent(OrderItemDetailActivity.this, QuXiaoOrderActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                } else if (button4text.equals("去评价")) {
                    intent = new Intent(v.getContext(), PingJiaActivity.class);
                    intent.putExtra("OrderNum", "");
                    intent.putExtra("orderID", orderId);
                    startActivity(intent);
                } else if (button4text.equals("查看进度")) {
                    ToastFactory.getToast(v.getContext(), "详情中--222--查看进度").show();
                } else if (button4text.equals("确认收货")) {
                    queRenShouhuo("reciveOrder", orderId, SPTool.getSessionValue("UID"));
                } else if (button4text.equals("去支付")) {
                    ToastFactory.getToast(v.getContext(), "详情中--444--去支付").show();
                    intent = new Intent(OrderItemDetailActivity.this, XuPayActivityZhi.class);
                    intent.putExtra("orderMoney", itemOrderBean.getOrderMoney());
                    intent.putExtra("orderNum", itemOrderBean.getOrderNum());
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                } else if (button4text.equals("申请退款")) {
                    ToastFactory.getToast(v.getContext(), "申请退款--444--申请退款").show();
                }
                break;
        }
    }

    /**
     * Shows a loading indicator that both callbacks dismiss. On result "0" it reloads the order,
     * toasts resultNote, announces a promotion when flag is "1", offers the review reminder dialog
     * unless the user opted out, and broadcasts "Home4Data"; on any other result it only toasts
     * resultNote.
     */
    private void queRenShouhuo(String reciveOrder, String orderId, String uid) {
        showLoading();
        // With orderId "88" and uid "42" this yields {"cmd":"reciveOrder","id":"88","uid":"42"}.
        String jsonValue = "{\"cmd\":\"" + reciveOrder + "\""
                +",\"id\":\""+ orderId+"\""
                +",\"uid\":\""+ uid+"\"}";
        Log.i(TAG, "确认收货: "+jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Dismissed on both paths so the indicator never stays up after a reply.
                        dismissLoading();
                        Log.i(TAG, "onError: 确认收货" + e.toString());
                        ToastFactory.getToast(OrderItemDetailActivity.this,"网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            if (result.equals("0")) {
                                // Reloading moves the screen to the new status, e.g. from "3" to
                                // "4", which relabels button2 to review.
                                getItemOrderDetail("getOrderById", orderId);
                                ToastFactory.getToast(OrderItemDetailActivity.this, resultNote).show();
                                // A reply lacking flag or contribution throws here after the
                                // success toast, and the catch then skips the dialog and the
                                // broadcast. The contribution value is read but not kept.
                                String flag = jsonObject.getString("flag");//代表是否晋级了
                                jsonObject.getString("contribution");
                                if (flag.equals("1")) {
                                    //提示晋级成功
                                    ToastFactory.getToast(OrderItemDetailActivity.this,"贡献您晋级成功").show();
                                }
                                //判断selection 的值是 true  还是 false
                                if (SPTool.getSessionValue("queRenShouhuo", true)) {
                                    //弹出对话框
                                    View view = getLayoutInflater().inflate(R.layout.dialog_shouhuo, null);
                                    TextView titleName = (TextView)view.findViewById(R.id.titleName);
                                    // scoreMy comes from the getScore request in initView; if that
                                    // has not succeeded, string concatenation prints "null" in the
                                    // message.
                                    titleName.setText("您的满意度是检验品质的唯一标准，麻烦尽快给出最真实的评价，无论好评还是差评，均可获赠奖励贡献值+"+scoreMy+"，谢谢！");
                                    final MyDialog mMyDialog = new MyDialog(OrderItemDetailActivity.this, 0, 0, view, R.style.DialogTheme2);
                                    // Cancelable, so the back key also closes it besides the two
                                    // buttons below.
                                    mMyDialog.setCancelable(true);
                                    mMyDialog.show();
                                    // Both tip and okID just dismiss the dialog; neither opens the
                                    // review screen.
                                    view.findViewById(R.id.tip).setOnClickListener(new View.OnClickListener() {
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
                                    //选择不在提示按钮
                                    CheckBox check = (CheckBox) view.findViewById(R.id.check);
                                    // Writes the opt-out immediately: checked stores false so
                                    // later confirmations skip this dialog, unchecking restores
                                    // true. The current dialog stays open either way.
                                    check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {//选择不在提示
                                                Log.i(TAG, "onCheckedChanged: 选择不在提示1111111111111111");
                                                SPTool.addSessionMap("queRenShouhuo", false);
                                            } else {
                                                Log.i(TAG, "onCheckedChanged: 选择不在提示22222");
                                                SPTool.addSessionMap("queRenShouhuo", true);
                                            }
                                        }
                                    });
                                }
                                // Sent after the reload above, so this activity's own receiver
                                // triggers a second detail fetch.
                                sendHome4Message();
                            } else {
                                ToastFactory.getToast(OrderItemDetailActivity.this, resultNote).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*发送广播
    * 刷新首页的order订单,广播*/
    private void sendHome4Message() {
        // 广播
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        // The action matches the IntentFilter registered in initView; the receiver only logs the
        // extra value.
        intent.setAction("Home4Data");
        sendBroadcast(intent);
    }

    //获取订单详情
    private void getItemOrderDetail(String getOrderById, String id) {
        // Posts {"cmd":getOrderById,"id":id} and fills the screen from the reply, which is parsed
        // straight into ItemOrderBean without a result check. View updates sit in separate try
        // blocks, so an exception in one section, such as a null status making the string switch
        // throw NullPointerException, skips only that section.
        showLoading();
        // With id "88" the body is {"cmd":"getOrderById","id":"88"}.
        String jsonValue = "{\"cmd\":\"" + getOrderById + "\""
                + ",\"id\":\"" + id + "\"}";
        Log.i(TAG, "获取订单详情: " + jsonValue + "----" + NetClass.BASE_URL + "----");

        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request leaves every view and field from the previous load in
                        // place.
                        dismissLoading();
                        Log.i(TAG, "onError: 获取订单详情" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 获取订单详情--------" + response);
                        Gson gson = new Gson();
                        // Each reply replaces the bean, and dataList and userphone below, so later
                        // clicks act on the newest order.
                        itemOrderBean = gson.fromJson(response, ItemOrderBean.class);
                        dataList = itemOrderBean.getDataList();
                        userphone = itemOrderBean.getPointPhone();
                        //联系提货点
                        tuiJianTV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callPhone(itemOrderBean.getPointPhone());
                            }
                        });
                        tv12.setText(itemOrderBean.getOrderNum());
                        tv13.setText(itemOrderBean.getTime());
                        try {
                            // Status codes map to a label in tv1 and to button labels, e.g. "1"
                            // (awaiting payment) shows cancel on button1 and pay on button2. Each
                            // case sets only the buttons it names, so others keep the visibility
                            // and text left by the layout or an earlier load.
                            String status = itemOrderBean.getStatus();
                            switch (status) {
                                case "1":
                                    tv1.setText("待付款");
                                    relViewButton.setVisibility(View.VISIBLE);

                                    button1.setVisibility(View.VISIBLE);
                                    button2.setVisibility(View.VISIBLE);
                                    button1.setText("取消订单");
                                    button2.setText("去支付");
                                    break;
                                case "2":
                                    tv1.setText("待发货");
                                    relViewButton.setVisibility(View.VISIBLE);

                                    button1.setVisibility(View.VISIBLE);
                                    button2.setVisibility(View.GONE);
                                    button1.setText("申请退款");
                                    break;
                                case "3":
                                    tv1.setText("待取/收货");
                                    relViewButton.setVisibility(View.VISIBLE);

                                    button2.setVisibility(View.VISIBLE);
                                    button2.setText("确认收货");
                                    break;
                                case "4":
                                    // Status "4" also reveals llView, the review section.
                                    tv1.setText("待评价");
                                    relViewButton.setVisibility(View.VISIBLE);

                                    button2.setVisibility(View.VISIBLE);
                                    button2.setText("去评价");
                                    //代表显示评价布局
                                    llView.setVisibility(View.VISIBLE);
                                    break;
                                case "5":
                                    tv1.setText("已完成");
                                    // Hiding the container hides button2 with it, even though
                                    // button2 is set visible just below.
                                    relViewButton.setVisibility(View.GONE);

                                    button2.setVisibility(View.VISIBLE);
                                    button2.setText("去评价");
                                    llView.setVisibility(View.VISIBLE);
                                    break;
                                case "6":
                                    tv1.setText("退款中");
                                    relViewButton.setVisibility(View.VISIBLE);

                                    button1.setVisibility(View.GONE);
                                    button2.setVisibility(View.VISIBLE);
                                    button2.setText("查看进度");
                                    break;
                                // Only the status text changes; the buttons stay as the layout or
                                // previous load left them.
                                case "7":
                                    tv1.setText("已退款");
                                    break;
                                case "8":
                                    tv1.setText("已取消");
                                    relViewButton.setVisibility(View.GONE);
                                    break;
                            }
                        } catch (Exception e) {

                        }
                        try {
                            // Type "1" (self pickup) and "2" (delivery) fill the same address and
                            // contact fields; only pickup hides xxView. Any other type leaves them
                            // untouched.
                            String type = itemOrderBean.getType();
                            switch (type) {
                                case "1":
                                    tv4.setText("自提");
                                    llView30.setVisibility(View.VISIBLE);
                                    tv30.setText(itemOrderBean.getCommunAddress());
                                    tv2.setText(itemOrderBean.getCommunName());
                                    tv3.setText(itemOrderBean.getPointName());
                                    tv5.setText(itemOrderBean.getUserName());
                                    tv6.setText(itemOrderBean.getPhone());
                                    tv7.setText(itemOrderBean.getAddress());
                                    xxView.setVisibility(View.GONE);
                                    break;
                                case "2":
                                    tv4.setText("配送");
                                    llView30.setVisibility(View.VISIBLE);
                                    tv30.setText(itemOrderBean.getCommunAddress());
                                    tv2.setText(itemOrderBean.getCommunName());
                                    tv3.setText(itemOrderBean.getPointName());
                                    tv5.setText(itemOrderBean.getUserName());
                                    tv6.setText(itemOrderBean.getPhone());
                                    tv7.setText(itemOrderBean.getAddress());
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Only the exact string "0.00" counts as free shipping, so "0" would
                            // show "¥0". A null sendMoney throws here and skips tv9 and tv11 as
                            // well.
                            if (itemOrderBean.getSendMoney().equals("0.00")) {
                                tv8.setText("包邮");
                            } else {
                                tv8.setText("¥" + itemOrderBean.getSendMoney());
                            }
                            tv9.setText("¥" + itemOrderBean.getOrderMoney());
                            tv11.setText(itemOrderBean.getMessage());
                        } catch (Exception e) {

                        }
                        try {
                            // A null payType hides the row; the switch below then throws
                            // NullPointerException, caught after it, so tv10 keeps its earlier
                            // text.
                            String payType = itemOrderBean.getPayType();
                            if (payType==null) {
                                relPay.setVisibility(View.GONE);
                            } else {
                                relPay.setVisibility(View.VISIBLE);
                            }
                            // Codes "1" to "3" name WeChat, Alipay and balance; any other value
                            // shows the unknown-method text.
                            switch (payType) {
                                case "1":
                                    tv10.setText("微信");
                                    break;
                                case "2":
                                    tv10.setText("支付宝");
                                    break;
                                case "3":
                                    tv10.setText("余额");
                                    break;
                                default:
                                    tv10.setText("其他未知方法");
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //得到商品集合
                        if (itemOrderBean.getDataList() != null) {
                            // allList is created in init, so this check passes and the list is
                            // emptied and refilled; a null item list skips the block and keeps the
                            // previous rows.
                            if (allList != null) {
                                allList.clear();
                            }
                            allList.addAll(itemOrderBean.getDataList());
                            // Needed after the in-place change so the RecyclerView redraws the
                            // rows.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * A null phone does nothing. From API 23 CALL_PHONE needs a runtime grant, requested under
     * code 1003, and the proxy class calls pmsLocationSuccess when it is granted; below that the
     * install-time permission applies and it dials at once.
     */
    private void callPhone(String phone) {
        if (phone != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                MPermissions.requestPermissions(this, 1003, Manifest.permission.CALL_PHONE);
            } else {
                pmsLocationSuccess();
            }
        }
    }

    /**
     * Code 1003 must match the request in callPhone; denial has no handler, so nothing happens
     * then.
     */
    @PermissionGrant(1003)
    public void pmsLocationSuccess() {
        // Dials userphone, the pickup-point number from the latest order.
        TellUtil.tell(OrderItemDetailActivity.this, userphone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the receiver is released with the activity.
        unregisterReceiver(receiverTest);
    }
}
