/*
 * Shows the user's orders as a paged list inside a pull-to-refresh layout, fetching 10 orders per
 * page from a JSON-over-POST endpoint. Each item's buttons open cancel, payment, after-sale or
 * review screens, or post a receipt confirmation. init wires the views, registers a receiver for
 * the "Home4Data" action, requests page 1 and the evaluation score, and installs the refresh and
 * load-more listeners. nowPage and totalPage are shared by those listeners, the response callback
 * and the receiver: a page-1 response replaces AllList and later pages append to it.
 * sendHome4Message broadcasts "Home4Data", which this fragment's own receiver turns into a reload
 * from page 1.
 */
package com.lx.cmg.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.activity.XuPayActivityOrder;
import com.lx.cmg.activity.XuPayActivityZhi;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.OrderBean;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.view.MyDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment1 extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "OrderFragment1";
    /**
     * Reused for every screen launch from the item listener; only the multi-item payment branch
     * uses a local Intent instead.
     */
    private Intent intent;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The same list instance handed to the adapter, so it is only cleared and appended, never
     * reassigned, or the adapter would stop seeing changes.
     */
    private List<OrderBean.DataListEntity> AllList;
    private AllOrderAdapter adapter;
    /**
     * Progress overlay attached to the hosting activity rather than to this fragment's layout;
     * every order response, success or error, hides it.
     */
    private View proView;
    private LinearLayout noDataLin;
    private TextView noDataText;
    /**
     * Page count reported by the last successful order response; load-more only advances while
     * nowPage is below it.
     */
    private int totalPage = 1;
    private int nowPage = 1;
    /**
     * Score from getScoreMethod's response, inserted into the receipt dialog text.
     */
    private String scoreMy;
    private String score;
    /**
     * Set from a successful receipt-confirmation response.
     */
    private String contribution;
    /**
     * Registered in init and unregistered in onDestroyView; it is set to null after unregistering
     * so a second call skips the unregister.
     */
    private MyReceiver receiverTest;

    @Override
    protected int getLayoutId() {
        return R.layout.orderfragment1;
    }

    /**
     * Runs once the layout is inflated. Order of work: bind views, register the receiver, attach
     * the overlay, fire the first page request, then build the list and adapter and attach the
     * listeners.
     */
    @Override
    public void init(View view) {
        smartRefreshLayout = view.findViewById(R.id.SmartRefreshLayout);
        recyclerView = view.findViewById(R.id.RecyclerView);
        noDataLin = view.findViewById(R.id.noDataLin);
        noDataText = view.findViewById(R.id.noDataText);
        linearLayoutManager = new LinearLayoutManager(getActivity());

        receiverTest = new MyReceiver();
        // Same action string that sendHome4Message sets, so this fragment also receives its own
        // broadcasts.
        IntentFilter inf = new IntentFilter("Home4Data");
        getActivity().registerReceiver(receiverTest, inf);
        proView = View.inflate(getActivity(), R.layout.item_pro, null);//设置 progress

        // -1 is MATCH_PARENT for both width and height, so the overlay covers the whole activity
        // content until hidden.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        getActivity().addContentView(proView, params);

        // Arguments are command, type "1", the session UID, flag "2", an empty status, page and
        // page size 10. The call only enqueues the request; the callback that fills AllList runs
        // after it returns, by which time the list and adapter below are created.
        getMyOrder("getOrderList", "1", SPTool.getSessionValue("UID"), "2", "", nowPage, 10);
        AllList = new ArrayList<>();
        adapter = new AllOrderAdapter(getActivity(), AllList);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(MyItemClickListener);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down clears the visible list at once and restarts at page 1; the spinner is
                // stopped in getMyOrder's callback, not here.
                if (AllList == null) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    AllList.clear();
                    adapter.notifyDataSetChanged();
                    nowPage = 1;
                    getMyOrder("getOrderList", "1", SPTool.getSessionValue("UID"), "2", "", nowPage, 10);
                    Log.i(TAG, "onRefresh: 执行下拉刷新方法");
                }
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {  //上拉加载
                // Example: totalPage 3 and nowPage 2 gives nowPage 3 and a request for page 3; the
                // next pull finds 3 not below 3 and takes the else branch.
                if (nowPage < totalPage) {
                    nowPage++;
                    getMyOrder("getOrderList", "1", SPTool.getSessionValue("UID"), "2", "", nowPage, 10);
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Finishes refresh after a 2000 ms delay, marked as successful.
                    smartRefreshLayout.finishRefresh(2000, true);//加载完成
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
        score = SPTool.getSessionValue("score");
        // The score is stored into the session and into scoreMy asynchronously; nothing here waits
        // for it.
        getScoreMethod("getScore", SPTool.getSessionValue("UID"));//获取评价的贡献值
    }

    /**
     * Builds the request body by string concatenation and posts it as form parameter "json"; a
     * result of "0" means success and anything else shows the server's resultNote.
     */
    private void getScoreMethod(String flag, String uid) {
        String values = "{\"cmd\":\"" + flag + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "获取评价的贡献值: " + values + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", values)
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
                            // getString throws JSONException when a key is absent; the catch only
                            // prints it, so a malformed reply leaves scoreMy and the session
                            // untouched.
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            if (result.equals("0")) {
                                scoreMy = jsonObject.getString("score");
                                String score1 = jsonObject.getString("score1");
                                Log.i(TAG, "onResponse: 获取评价的贡献值" + scoreMy);
                                // Both values go into the session map, so other screens can read
                                // "score" and "score1" without calling this endpoint again.
                                SPTool.addSessionMap("score", scoreMy);
                                SPTool.addSessionMap("score1", score1);
                            } else {
                                ToastFactory.getToast(getActivity(), resultNote).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The final nowPage parameter shadows the field so the callback knows which page this response
     * belongs to, even if the field has moved on since.
     */
    private void getMyOrder(String flag2, String type, String uid, String flag, String status, final int nowPage, int pageCount) {
        String values = "{\"cmd\":\"" + flag2 + "\",\"type\":\"" + type + "\",\"uid\":\"" + uid + "\",\"flag\":\"" + flag + "\",\"status\":\"" + status + "\",\"nowPage\":\"" + nowPage + "\",\"pageCount\":\"" + pageCount + "\"}";
        Log.i(TAG, "获取全部订单: " + values + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", values)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Error and success both stop the refresh spinner and hide the overlay
                        // first, so the UI never stays stuck loading.
                        smartRefreshLayout.finishRefresh();
                        proView.setVisibility(View.GONE);
                        Log.i(TAG, "onError: 获取全部订单" + e.toString());
                        // Rolls back a failed load-more so the next pull retries the same page,
                        // but only if nothing else has changed the page meanwhile. Example: field
                        // at 2, page 2 fails, field goes back to 1, and the next load-more asks
                        // for page 2 again.
                        if (nowPage > 1 && OrderFragment1.this.nowPage == nowPage) {
                            OrderFragment1.this.nowPage = nowPage - 1;
                        }
                        ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        smartRefreshLayout.finishRefresh();
                        proView.setVisibility(View.GONE);
                        Log.i(TAG, "onResponse: 获取全部订单" + response);
                        Gson gson = new Gson();
                        // Parses the whole reply into OrderBean; result, dataList, totalPage and
                        // resultNote are read from it.
                        OrderBean orderBean = gson.fromJson(response, OrderBean.class);
                        if (orderBean.getResult().equals("0")) {
                            if (orderBean.getDataList() != null) {
                                // Refreshed on every successful page, so a change in total count
                                // on the server is picked up.
                                totalPage = orderBean.getTotalPage();
                                // Clearing on page 1 makes refresh, the receiver reload and the
                                // first load all replace the list instead of appending to it.
                                if (nowPage == 1) {
                                    AllList.clear();
                                }
                                AllList.addAll(orderBean.getDataList());
                                smartRefreshLayout.setVisibility(View.VISIBLE);
                                noDataLin.setVisibility(View.GONE);
                            } else {
                                // A missing dataList clears the list, hides the refresh layout and
                                // shows the empty-state text.
                                AllList.clear();
                                smartRefreshLayout.setVisibility(View.GONE);
                                noDataLin.setVisibility(View.VISIBLE);
                                noDataText.setText("没有发现新数据~");
                            }
                            // Runs after either branch, so both appended rows and an emptied list
                            // reach the RecyclerView.
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-"0" result leaves the list, its visibility and totalPage as
                            // they were.
                            ToastFactory.getToast(getActivity(), orderBean.getResultNote()).show();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (receiverTest != null && getActivity() != null) {
            // Must match the registerReceiver call in init; getActivity() can be null once
            // detached, hence the guard.
            getActivity().unregisterReceiver(receiverTest);
            receiverTest = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The adapter calls this with the clicked view and the item's data. Dispatch is first by
     * button id, then by the label currently on that button, so one button can act differently
     * depending on the order's state.
     */
    private AllOrderAdapter.OnItemClickListener MyItemClickListener = new AllOrderAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(final View v, AllOrderAdapter.ViewName name, final int position, final String id, final String OrderMoney, String Status, String Type, String SendMoney, final double contribution, final String OrderNum, final List<OrderBean.DataListEntity> mData) {
            switch (v.getId()) {
                case R.id.button1:
                    TextView button1 = v.findViewById(R.id.button1);
                    String b1string = (String) button1.getText();
                    // Cancel opens QuXiaoOrderActivity with the order id under key "orderId".
                    if (b1string.equals("取消订单")) {
                        intent = new Intent(getActivity(), QuXiaoOrderActivity.class);
                        intent.putExtra("orderId", id);
                        startActivity(intent);
                    } else if (b1string.equals("申请退款")) {
                        ToastFactory.getToast(v.getContext(), "申请退款").show();
                    } else if (b1string.equals("确认发货")) {
                        ToastFactory.getToast(v.getContext(), "确认发货").show();
                    } else if (b1string.equals("确认取件")) {
                        ToastFactory.getToast(v.getContext(), "确认取件").show();
                    } else if (b1string.equals("去评价")) {
                        ToastFactory.getToast(v.getContext(), "去评价").show();
                    } else if (b1string.equals("确认收货")) {
                        ToastFactory.getToast(v.getContext(), "确认收货").show();
                    } else if (b1string.equals("去支付")) {
                        ToastFactory.getToast(v.getContext(), "去付款1111").show();
                        intent = new Intent(getActivity(), XuPayActivityZhi.class);
                        intent.putExtra("orderMoney", OrderMoney);
                        intent.putExtra("orderNum", OrderNum);
                        intent.putExtra("orderId", id);
                        startActivity(intent);
                    } else if (b1string.equals("申请退款")) {
                        ToastFactory.getToast(v.getContext(), "申请退款1111").show();
                    }
                    break;
                case R.id.button2:
                    TextView button2 = v.findViewById(R.id.button2);
                    String b2string = (String) button2.getText();
                    if (b2string.equals("取消订单")) {
                        ToastFactory.getToast(v.getContext(), "取消订单22").show();
                    } else if (b2string.equals("申请退款")) {
                        // Refund on button2 opens ShouHouActivity; note the keys "OrderNum" and
                        // "orderID", which differ in case from the "orderNum" and "orderId" used
                        // for payment, so each target screen must read its own spelling.
                        intent = new Intent(getActivity(), ShouHouActivity.class);
                        intent.putExtra("OrderNum", OrderNum);
                        intent.putExtra("orderID", id);
                        startActivity(intent);
                    } else if (b2string.equals("确认发货")) {
                        ToastFactory.getToast(v.getContext(), "确认发货22").show();
                    } else if (b2string.equals("确认收货")) {
                        // Posts the receipt confirmation for this order id with the session UID.
                        queRenShouhuo("reciveOrder", id, SPTool.getSessionValue("UID"));
                    } else if (b2string.equals("去评价")) {
                        intent = new Intent(getActivity(), PingJiaActivity.class);
                        intent.putExtra("OrderNum", OrderNum);
                        intent.putExtra("orderID", id);
                        startActivity(intent);
                    } else if (b2string.equals("确认取件")) {
                        ToastFactory.getToast(v.getContext(), "确认取件22").show();
                    } else if (b2string.equals("去支付")) {
                        // Payment on button2 branches on item count. Example: a detailsList of
                        // size 1 goes to XuPayActivityZhi; size 3 goes to XuPayActivityOrder with
                        // the full detail list.
                        if (mData.get(position).getDetailsList().size() == 1) {
                            intent = new Intent(getActivity(), XuPayActivityZhi.class);
                            intent.putExtra("orderMoney", OrderMoney);
                            intent.putExtra("orderNum", OrderNum);
                            intent.putExtra("orderId", id);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), XuPayActivityOrder.class);
                            intent.putExtra("orderIDOrder", id);//订单支付订单号
                            // A fresh entity carrying only the detail list is sent rather than the
                            // whole item; putExtra only accepts it if the type is Serializable or
                            // Parcelable.
                            OrderBean.DataListEntity OrderBean = new OrderBean.DataListEntity();
                            OrderBean.setDetailsList(mData.get(position).getDetailsList());
                            intent.putExtra("list", OrderBean);
                            // The double is sent as text, e.g. 12.0 becomes "12.0".
                            intent.putExtra("sJifen", String.valueOf(contribution));
                            // The same OrderMoney is sent under both "allMoney" and "qian".
                            intent.putExtra("allMoney", OrderMoney);
                            intent.putExtra("qian", OrderMoney);//支付总额
                            intent.putExtra("orderNum", OrderNum);
                            startActivity(intent);
                            // Broadcast right after launching payment, so this fragment reloads
                            // page 1 while the payment screen opens.
                            sendHome4Message();
                        }
                    } else if (b2string.equals("申请退款")) {
                        ToastFactory.getToast(v.getContext(), "申请退款2222").show();
                    }
                    break;
                // Every label on button3 only shows a toast; none starts a screen or a request.
                case R.id.button3:
                    TextView button3 = v.findViewById(R.id.button3);
                    String b33string = (String) button3.getText();
                    if (b33string.equals("取消订单")) {
                        ToastFactory.getToast(v.getContext(), "取消订单33").show();
                    } else if (b33string.equals("申请退款")) {
                        intent = new Intent(getActivity(), ShouHouActivity.class);
                        intent.putExtra("OrderNum", OrderNum);
                        intent.putExtra("orderID", id);
                        startActivity(intent);
                    } else if (b33string.equals("确认发货")) {
                        ToastFactory.getToast(v.getContext(), "确认发货33").show();
                    } else if (b33string.equals("确认取件")) {
                        ToastFactory.getToast(v.getContext(), "确认取件33").show();
                    } else if (b33string.equals("去评价")) {
                        ToastFactory.getToast(v.getContext(), "去评价33").show();
                    } else if (b33string.equals("确认收货")) {
                        ToastFactory.getToast(v.getContext(), "确认收货33").show();
                    } else if (b33string.equals("去支付")) {
                        ToastFactory.getToast(v.getContext(), "去支付33").show();
                    }
                    break;
                // Like button3, every label on button4 only shows a toast.
                case R.id.button4:
                    TextView button4 = v.findViewById(R.id.button4);
                    String b44string = (String) button4.getText();
                    if (b44string.equals("取消订单")) {
                        ToastFactory.getToast(v.getContext(), "取消订单44").show();
                    } else if (b44string.equals("申请退款")) {
                        ToastFactory.getToast(v.getContext(), "申请退款44").show();
                    } else if (b44string.equals("确认发货")) {
                        ToastFactory.getToast(v.getContext(), "确认发货44").show();
                    } else if (b44string.equals("确认取件")) {
                        ToastFactory.getToast(v.getContext(), "确认取件44").show();
                    } else if (b44string.equals("去评价")) {
                        ToastFactory.getToast(v.getContext(), "去评价44").show();
                    } else if (b44string.equals("确认收货")) {
                        ToastFactory.getToast(v.getContext(), "确认收货44").show();
                    } else if (b44string.equals("去支付")) {
                        ToastFactory.getToast(v.getContext(), "去支付44").show();
                    } else if (b44string.equals("申请退款")) {
                        ToastFactory.getToast(v.getContext(), "申请退款444").show();
                    }
                    break;
            }
        }

        @Override
        public void onItemLongClick(View v) {

        }
    };

    /**
     * id is the order id and id1 the user id. On success it shows the server note, may show a
     * promotion toast and the evaluation dialog, then always broadcasts "Home4Data" to reload the
     * list.
     */
    private void queRenShouhuo(String flag, String id, String id1) {//确认收货

        String values = "{\"cmd\":\"" + flag + "\",\"id\":\"" + id + "\",\"uid\":\"" + id1 + "\"}";
        Log.i(TAG, "确认收货: " + values + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", values)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 确认收货" + e.toString());
                        ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            if (result.equals("0")) {
                                ToastFactory.getToast(getActivity(), resultNote).show();
                                // Read after the success toast is shown; a missing "flag" key
                                // throws into the catch, skipping the dialog and the broadcast.
                                String flag = jsonObject.getString("flag");
                                contribution = jsonObject.getString("contribution");
                                if (flag.equals("1")) {
                                    ToastFactory.getToast(getActivity(), "贡献您晋级成功").show();
                                }
                                // The dialog appears only while this session flag is true; true is
                                // passed as the second argument in this call.
                                if (SPTool.getSessionValue("queRenShouhuo", true)) {
                                    View view = getLayoutInflater().inflate(R.layout.dialog_shouhuo, null);
                                    TextView titleName = view.findViewById(R.id.titleName);
                                    CheckBox check = (CheckBox) view.findViewById(R.id.check);
                                    // Inserts scoreMy, which is filled only after getScoreMethod's
                                    // response has arrived.
                                    titleName.setText("您的满意度是检验品质的唯一标准，麻烦尽快给出最真实的评价，无论好评还是差评，均可获赠奖励贡献值+" + scoreMy + "，谢谢！");
                                    final MyDialog mMyDialog = new MyDialog(getActivity(), 0, 0, view, R.style.DialogTheme2);
                                    mMyDialog.setCancelable(true);
                                    mMyDialog.show();
                                    // Both dialog buttons close it and request the list again with
                                    // the field's current nowPage.
                                    view.findViewById(R.id.tip).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMyDialog.dismiss();
                                            getMyOrder("getOrderList", "1", SPTool.getSessionValue("UID"), "2", "", nowPage, 10);
                                        }
                                    });
                                    view.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMyDialog.dismiss();
                                            getMyOrder("getOrderList", "1", SPTool.getSessionValue("UID"), "2", "", nowPage, 10);
                                        }
                                    });
                                    // Ticking the box stores false so later confirmations skip the
                                    // dialog; unticking restores true.
                                    check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {
                                                Log.i(TAG, "onCheckedChanged: 选择不在提示1111111111111111");
                                                SPTool.addSessionMap("queRenShouhuo", false);
                                            } else {
                                                Log.i(TAG, "onCheckedChanged: 选择不在提示22222");
                                                SPTool.addSessionMap("queRenShouhuo", true);
                                            }
                                        }
                                    });
                                }
                                // Fires whether or not the dialog was shown, so the receiver
                                // reloads from page 1 regardless.
                                sendHome4Message();
                            } else {
                                ToastFactory.getToast(getActivity(), resultNote).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
 
    /**
     * Sets the action to "Home4Data" and also puts that string as an extra, which MyReceiver
     * reads. The broadcast goes to every receiver registered for the action, this fragment's own
     * included.
     */
    private void sendHome4Message() {
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        getActivity().sendBroadcast(intent);
    }

    /**
     * Inner class, so it can reset nowPage and call getMyOrder on the enclosing fragment.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the extra sendHome4Message puts on the intent; its value is only logged.
            String Home4Data = intent.getExtras().getString("Home4Data");
            Log.i(TAG, "onReceive: Home4Data" + Home4Data);
            // Reloads from page 1, which replaces the list. The adapter is notified now and again
            // when the response arrives.
            nowPage = 1;
            getMyOrder("getOrderList", "1", SPTool.getSessionValue("UID"), "2", "", nowPage, 10);
            adapter.notifyDataSetChanged();
            Log.i(TAG, "onReceive: Home4Data --刷新界面");
        }
    }
}
