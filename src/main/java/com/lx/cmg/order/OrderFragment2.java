/*
 * Shows the user's orders as a paged, pull-to-refresh list and turns taps on each order's buttons
 * into screens, toasts or a confirmation dialog. Every load goes through getMyOrder with fixed
 * query values (type "1", flag "2", status "1"), the stored "UID" and a page size of 10. The
 * response either replaces or extends the shared AllList that backs the adapter. The fields
 * nowPage and totalPage are shared by pull-to-refresh, load-more, the error path and the broadcast
 * receiver. The receiver is registered in init and released in onDestroyView, and it reloads page
 * 1 whenever a "Home4Data" broadcast arrives, including the one this fragment sends itself after
 * opening payment for a multi-item order.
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
import com.lx.cmg.activity.XuPayActivity;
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

public class OrderFragment2 extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "OrderFragment2";
    /**
     * The action is chosen first by which button id was tapped and then by the text that button
     * shows at that moment, so one id can do different things for different orders. A label that
     * matches no branch does nothing, because there is no fallback branch.
     */
    private AllOrderAdapter.OnItemClickListener MyItemClickListener = new AllOrderAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, AllOrderAdapter.ViewName viewName, int position, String id, String OrderMoney, String Status, String Type, String SendMoney, double contribution, String OrderNum, List<OrderBean.DataListEntity> mData) {
            switch (v.getId()) {
                case R.id.button1:
                    TextView button1 = (TextView) v.findViewById(R.id.button1);
                    String whichButton1 = (String) button1.getText();
                    if (whichButton1.equals("取消订单")) {
                        // Reuses the shared intent field and passes only the order id under the
                        // key "orderId".
                        intent = new Intent(getActivity(), QuXiaoOrderActivity.class);
                        intent.putExtra("orderId", id);
                        startActivity(intent);
                    } else if (whichButton1.equals("申请退款")) {
                        ToastFactory.getToast(v.getContext(), "申请退款").show();
                    } else if (whichButton1.equals("确认发货")) {
                        ToastFactory.getToast(v.getContext(), "确认发货").show();
                    } else if (whichButton1.equals("确认取件")) {
                        ToastFactory.getToast(v.getContext(), "确认取件").show();
                    } else if (whichButton1.equals("去评价")) {
                        ToastFactory.getToast(v.getContext(), "去评价").show();
                    } else if (whichButton1.equals("确认收货")) {
                        ToastFactory.getToast(v.getContext(), "确认收货").show();
                    } else if (whichButton1.equals("去支付")) {
                        // This payment path always opens XuPayActivity with the amount, order
                        // number and id as strings. The "去支付" branch under button2 instead checks
                        // how many detail lines the order has.
                        intent = new Intent(getActivity(), XuPayActivity.class);
                        intent.putExtra("orderMoney", OrderMoney);
                        intent.putExtra("orderNum", OrderNum);
                        intent.putExtra("orderId", id);
                        startActivity(intent);
                    } else if (whichButton1.equals("申请退款")) {
                        ToastFactory.getToast(v.getContext(), "申请退款1111").show();
                    }
                    break;
                case R.id.button2:
                    TextView button2 = (TextView) v.findViewById(R.id.button2);
                    String whichButton2 = (String) button2.getText();
                    if (whichButton2.equals("取消订单")) {
                        ToastFactory.getToast(v.getContext(), "取消订单22").show();
                    } else if (whichButton2.equals("申请退款")) {
                        // Note the key spellings "OrderNum" and "orderID", which differ from the
                        // "orderNum"/"orderId" keys used for payment.
                        intent = new Intent(getActivity(), ShouHouActivity.class);
                        intent.putExtra("OrderNum", OrderNum);
                        intent.putExtra("orderID", id);
                        startActivity(intent);
                    } else if (whichButton2.equals("确认发货")) {
                        ToastFactory.getToast(v.getContext(), "确认发货22").show();
                    } else if (whichButton2.equals("确认收货")) {
                        // The "queRenShouhuo" session flag defaults to true, so the dialog appears
                        // until the user opts out. Once it is false, this label does nothing at
                        // all.
                        boolean sessionValue = SPTool.getSessionValue("queRenShouhuo", true);
                        if (sessionValue) {
                            final View view = getLayoutInflater().inflate(R.layout.dialog_shouhuo, null);
                            // Both the "tip" view and the "okID" view below only dismiss the
                            // dialog. Neither one sends anything to the server.
                            final MyDialog mMyDialog = new MyDialog(getActivity(), 0, 0, view, R.style.DialogTheme2);
                            mMyDialog.setCancelable(true);
                            mMyDialog.show();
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
                            CheckBox check = (CheckBox) view.findViewById(R.id.check);
                            // The flag is written as soon as the box changes, not when the dialog
                            // closes. Ticking the box and then leaving with back (the dialog is
                            // cancelable) still hides the dialog next time, and unticking writes
                            // true back.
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


                    } else if (whichButton2.equals("去评价")) {
                        intent = new Intent(getActivity(), PingJiaActivity.class);
                        intent.putExtra("OrderNum", OrderNum);
                        intent.putExtra("orderID", id);
                        startActivity(intent);
                    } else if (whichButton2.equals("确认取件")) {
                        ToastFactory.getToast(v.getContext(), "确认取件22").show();
                    } else if (whichButton2.equals("去支付")) {
                        // Reads the tapped order from mData at the adapter position, so position
                        // must index into mData. Exactly one detail entry goes to
                        // XuPayActivityZhi. Zero or several go to XuPayActivityOrder.
                        if (mData.get(position).getDetailsList().size() == 1) {
                            intent = new Intent(getActivity(), XuPayActivityZhi.class);
                            intent.putExtra("orderMoney", OrderMoney);
                            intent.putExtra("orderNum", OrderNum);
                            intent.putExtra("orderId", id);
                            startActivity(intent);
                        } else {
                            // This local Intent shadows the intent field, so the field keeps
                            // whatever it held before.
                            Intent intent = new Intent(getActivity(), XuPayActivityOrder.class);
                            intent.putExtra("orderIDOrder", id);
                            // A fresh entity is filled with only the tapped order's detail list.
                            // Its other fields keep their defaults, so the receiving screen should
                            // read only the details from "list".
                            OrderBean.DataListEntity OrderBean = new OrderBean.DataListEntity();
                            OrderBean.setDetailsList(mData.get(position).getDetailsList());
                            intent.putExtra("list", OrderBean);
                            // Contribution is sent as its double text, e.g. 12 becomes "12.0". The
                            // same OrderMoney string goes under both "allMoney" and "qian".
                            intent.putExtra("sJifen", String.valueOf(contribution));
                            intent.putExtra("allMoney", OrderMoney);
                            intent.putExtra("qian", OrderMoney);
                            startActivity(intent);
                            // Broadcasts right after starting payment. This fragment's own
                            // receiver catches it and reloads page 1, along with any other
                            // receiver for that action.
                            sendHome4Message();
                        }
                    } else if (whichButton2.equals("申请退款")) {
                        ToastFactory.getToast(v.getContext(), "申请退款2222").show();
                    }
                    break;
                case R.id.button3:
                    TextView button3 = (TextView) v.findViewById(R.id.button3);
                    String whichButton3 = (String) button3.getText();
                    if (whichButton3.equals("取消订单")) {
                        ToastFactory.getToast(v.getContext(), "取消订单33").show();
                    } else if (whichButton3.equals("申请退款")) {
                        // Unlike button1, whose refund label only shows a toast, this label on
                        // button3 opens the same after-sale screen as button2.
                        intent = new Intent(getActivity(), ShouHouActivity.class);
                        intent.putExtra("OrderNum", OrderNum);
                        intent.putExtra("orderID", id);
                        startActivity(intent);
                    } else if (whichButton3.equals("确认发货")) {
                        ToastFactory.getToast(v.getContext(), "确认发货33").show();
                    } else if (whichButton3.equals("确认取件")) {
                        ToastFactory.getToast(v.getContext(), "确认取件33").show();
                    } else if (whichButton3.equals("去评价")) {
                        ToastFactory.getToast(v.getContext(), "去评价33").show();
                    } else if (whichButton3.equals("确认收货")) {
                        ToastFactory.getToast(v.getContext(), "确认收货33").show();
                    } else if (whichButton3.equals("去支付")) {
                        ToastFactory.getToast(v.getContext(), "去支付33").show();
                    }
                    break;
                // Every label on button4 only shows a toast.
                case R.id.button4:
                    TextView button4 = (TextView) v.findViewById(R.id.button4);
                    String whichButton4 = (String) button4.getText();
                    if (whichButton4.equals("取消订单")) {
                        ToastFactory.getToast(v.getContext(), "取消订单44").show();
                    } else if (whichButton4.equals("申请退款")) {
                        ToastFactory.getToast(v.getContext(), "申请退款44").show();
                    } else if (whichButton4.equals("确认发货")) {
                        ToastFactory.getToast(v.getContext(), "确认发货44").show();
                    } else if (whichButton4.equals("确认取件")) {
                        ToastFactory.getToast(v.getContext(), "确认取件44").show();
                    } else if (whichButton4.equals("去评价")) {
                        ToastFactory.getToast(v.getContext(), "去评价44").show();
                    } else if (whichButton4.equals("确认收货")) {
                        ToastFactory.getToast(v.getContext(), "确认收货44").show();
                    } else if (whichButton4.equals("去支付")) {
                        ToastFactory.getToast(v.getContext(), "去支付44").show();
                    } else if (whichButton4.equals("申请退款")) {
                        ToastFactory.getToast(v.getContext(), "申请退款444").show();
                    }
                    break;
            }
        }

        @Override
        public void onItemLongClick(View v) {
        }

    };
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Created once in init and attached to the RecyclerView there.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backs the adapter directly. It is cleared and refilled in place and never replaced, so the
     * adapter always sees the same list.
     */
    private List<OrderBean.DataListEntity> AllList;
    /**
     * Starts at 1, so load-more sends nothing until a response with a non-null dataList has set
     * the real page count.
     */
    private int totalPage = 1;
    /**
     * The page most recently requested. The error callback can step it back one page.
     */
    private int nowPage = 1;
    private AllOrderAdapter adapter;
    private MyReceiver receiverTest;
    private TextView noDataText;
    private LinearLayout noDataLin;
    private Intent intent;
    /**
     * A full-screen progress overlay added to the host activity. Only the first request's
     * callbacks hide it, and nothing here shows it again.
     */
    private View proView;

    @Override
    protected int getLayoutId() {
        return R.layout.orderfragment1;
    }

    @Override
    public void init(View view) {
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.SmartRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        noDataLin = (LinearLayout) view.findViewById(R.id.noDataLin);
        noDataText = (TextView) view.findViewById(R.id.noDataText);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        receiverTest = new MyReceiver();
        IntentFilter inf = new IntentFilter("Home4Data");
        // Registered on the host activity, not the fragment, so it must be paired with the
        // unregister in onDestroyView or the receiver outlives the view.
        getActivity().registerReceiver(receiverTest, inf);

        proView = View.inflate(getActivity(), R.layout.item_pro, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added with MATCH_PARENT in both directions, so it covers the activity's content until a
        // response or error hides it.
        getActivity().addContentView(proView, params);

        // The request starts before AllList and adapter are assigned. This relies on the callback
        // running only after init has returned, because the callback uses both.
        getMyOrder("getOrderList", "1", SPTool.getSessionValue("UID"), "2", "1", nowPage, 10);
        AllList = new ArrayList<>();
        adapter = new AllOrderAdapter(getActivity(), AllList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(MyItemClickListener);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (AllList == null) {
                    smartRefreshLayout.finishRefresh();
                    return;
                }
                // Empties the visible list at once, so the list stays blank until page 1 arrives
                // or fails.
                AllList.clear();
                adapter.notifyDataSetChanged();
                nowPage = 1;
                getMyOrder("getOrderList", "1", SPTool.getSessionValue("UID"), "2", "1", nowPage, 10);
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // For example, with totalPage 3, nowPage 2 moves to 3 and requests it, while
                // nowPage 3 sends nothing. finishLoadMore runs before the response, so the spinner
                // stops while the page is still loading.
                if (nowPage < totalPage) {
                    nowPage++;
                    getMyOrder("getOrderList", "1", SPTool.getSessionValue("UID"), "2", "1", nowPage, 10);
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Ends any refresh animation with a 2000 ms delay and marks it successful.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });

    }

    /**
     * The nowPage parameter shadows the field. The callbacks compare the two to tell whether the
     * field still points at this request's page.
     */
    private void getMyOrder(String cmd, String type, String uid, String flag, String status, int nowPage, int pageCount) {
        // Every value, including the page numbers, is sent as a quoted string. Page 2 yields
        // "nowPage":"2" and the size yields "pageCount":"10".
        String params = "{\"cmd\":\"" + cmd + "\"," +
                "\"type\":\"" + type + "\"," +
                "\"uid\":\"" + uid + "\"," +
                "\"flag\":\"" + flag + "\"," +
                "\"status\":\"" + status + "\"," +
                "\"nowPage\":\"" + nowPage + "\"," +
                "\"pageCount\":\"" + pageCount + "\"}";
        Log.i(TAG, "待付款订单: " + params + "----" + NetClass.BASE_URL + "----");
        // The whole JSON text is posted as a single form field named "json".
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        smartRefreshLayout.finishRefresh();
                        proView.setVisibility(View.GONE);
                        // Rolls back a failed load-more. If page 3 fails while the field is still
                        // 3, the field returns to 2, so the next load-more asks for page 3 again.
                        // A failed page 1 is never rolled back.
                        if (nowPage > 1 && OrderFragment2.this.nowPage == nowPage) {
                            OrderFragment2.this.nowPage = nowPage - 1;
                        }
                        Log.i(TAG, "onError: 待付款订单" + e.toString());
                        ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        smartRefreshLayout.finishRefresh();
                        proView.setVisibility(View.GONE);
                        Log.i(TAG, "onResponse: 待付款订单" + response);
                        Gson gson = new Gson();
                        OrderBean orderBean = gson.fromJson(response, OrderBean.class);
                        // A result of "0" means success. Any other value shows the server's
                        // resultNote and leaves the list as it was.
                        if (orderBean.getResult().equals("0")) {
                            // A null dataList swaps the list for the empty-state panel.
                            if (orderBean.getDataList() != null) {
                                // totalPage is refreshed only when dataList is present.
                                totalPage = orderBean.getTotalPage();
                                // Page 1 replaces the list and later pages append. After pages 1
                                // and 2 of 10 orders each, AllList holds 20 orders.
                                if (nowPage == 1) {
                                    AllList.clear();
                                }
                                AllList.addAll(orderBean.getDataList());
                                smartRefreshLayout.setVisibility(View.VISIBLE);
                                noDataLin.setVisibility(View.GONE);
                            } else {
                                // This clears every loaded order even when the null dataList came
                                // back for a later page.
                                AllList.clear();
                                smartRefreshLayout.setVisibility(View.GONE);
                                noDataLin.setVisibility(View.VISIBLE);
                                noDataText.setText("没有发现新数据~");
                            }
                            adapter.notifyDataSetChanged();
                        } else {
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
        if (receiverTest != null) {
            // Setting the field to null afterwards keeps a second onDestroyView from unregistering
            // the same receiver twice.
            getActivity().unregisterReceiver(receiverTest);
            receiverTest = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
    }


    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra's value is only logged. The reload starts again from page 1.
            String Home4Data = intent.getExtras().getString("Home4Data");
            Log.i(TAG, "onReceive: Home4Data" + Home4Data);
            // Unlike pull-to-refresh, this does not clear the list first, so the old orders stay
            // on screen until page 1 replaces them.
            nowPage = 1;
            getMyOrder("getOrderList", "1", SPTool.getSessionValue("UID"), "2", "1", nowPage, 10);
            // Runs before the response arrives, so it only redraws the current contents. The
            // reloaded data is shown by the callback's own notifyDataSetChanged.
            adapter.notifyDataSetChanged();
            Log.i(TAG, "onReceive: Home4Data --刷新界面");
        }
    }

    /**
     * Sends a broadcast with action "Home4Data" and an extra carrying the same text. Any receiver
     * registered for that action, including this fragment's, then reloads page 1.
     */
    private void sendHome4Message() {
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        getActivity().sendBroadcast(intent);
    }
}
