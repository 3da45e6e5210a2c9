/*
 * A list of orders for one status is shown here, loaded page by page from the server and refreshed
 * on demand. Each request posts a JSON command with cmd getOrderList and status "4". The
 * asynchronous callback then replaces the list (page 1) or appends to it (later pages) and redraws
 * the RecyclerView. Pull-to-refresh, load-more and a "Home4Data" broadcast all go back through
 * getMyOrder, with nowPage and totalPage deciding which page comes next. Tapping a button on an
 * order card opens a screen or shows a toast, chosen by the label text the button currently shows.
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

/**
 * The class implements View.OnClickListener, but its onClick body is empty; card button taps reach
 * MyItemClickListener through the adapter instead.
 */
public class OrderFragment5 extends BaseFragment implements View.OnClickListener {


    private static final String TAG = "OrderFragment5";
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private AllOrderAdapter adapter;
    private LinearLayout noDataLin;
    private TextView noDataText;
    /**
     * This backing list is owned by the fragment and passed to AllOrderAdapter, so it is edited in
     * place and then followed by notifyDataSetChanged rather than replaced.
     */
    private List<OrderBean.DataListEntity> AllList;
    /**
     * totalPage starts at 1, so a load-more before the first response arrives makes no request (1
     * < 1 is false).
     */
    private int totalPage = 1;
    /**
     * nowPage is the page last requested; refresh and the broadcast reset it to 1, load-more
     * raises it, and a failed request lowers it again.
     */
    private int nowPage = 1;
    /**
     * proView is a full-screen overlay added to the activity's content rather than to the
     * fragment; it is hidden by the first response or error.
     */
    private View proView;
    /**
     * One Intent field is reused by every branch that starts an activity; each branch builds a
     * fresh Intent before filling it.
     */
    private Intent intent;
    private MyReceiver receiverTest;

    /**
     * The adapter reports which card button was tapped, together with that order's id, amounts,
     * status and order number; only id, OrderMoney and OrderNum are used below.
     */
    private AllOrderAdapter.OnItemClickListener MyItemClickListener = new AllOrderAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(final View v, final AllOrderAdapter.ViewName viewName, final int position, final String id, final String OrderMoney, final String Status, final String Type, final String SendMoney, final double contribution, final String OrderNum, final List<OrderBean.DataListEntity> mData) {

            // v is the tapped button itself; on a View, findViewById also matches the view's own
            // id, so v.findViewById(R.id.button1) returns v.
            switch (v.getId()) {
                //第一个按钮
                case R.id.button1:
                    // The action depends on the label, not the slot, so the same slot acts
                    // differently per order; labels must match these literals exactly, or nothing
                    // happens.
                    String buttonTextOneOne = (String) ((TextView) v.findViewById(R.id.button1)).getText();
                    if (buttonTextOneOne.equals("取消订单")) {

                        // QuXiaoOrderActivity gets only the order id, under the key "orderId".
                        intent = new Intent(getActivity(), QuXiaoOrderActivity.class);
                        intent.putExtra("orderId", id);
                        startActivity(intent);

                    } else if (buttonTextOneOne.equals("申请退款")) {
                        ToastFactory.getToast(v.getContext(), "申请退款").show();
                    } else if (buttonTextOneOne.equals("确认发货")) {
                        ToastFactory.getToast(v.getContext(), "确认发货").show();
                    } else if (buttonTextOneOne.equals("确认取件")) {
                        ToastFactory.getToast(v.getContext(), "确认取件").show();
                    } else if (buttonTextOneOne.equals("去评价")) {
                        ToastFactory.getToast(v.getContext(), "去评价").show();
                    } else if (buttonTextOneOne.equals("确认收货")) {
                        ToastFactory.getToast(v.getContext(), "确认收货").show();
                    } else if (buttonTextOneOne.equals("去支付")) {
                        // XuPayActivity needs the amount, the order number and the id; keep the
                        // key spellings ("orderNum", "orderId"), since they differ from those used
                        // for ShouHouActivity.
                        intent = new Intent(getActivity(), XuPayActivity.class);
                        intent.putExtra("orderMoney", OrderMoney);
                        intent.putExtra("orderNum", OrderNum);
                        intent.putExtra("orderId", id);
                        startActivity(intent);

                    } else if (buttonTextOneOne.equals("申请退款")) {
                        ToastFactory.getToast(v.getContext(), "申请退款1111").show();
                    }
                    break;
                //第二个按钮
                case R.id.button2:
                    TextView button2 = v.findViewById(R.id.button2);
                    String buttonTextTwoOne = (String) button2.getText();
                    if (buttonTextTwoOne.equals("取消订单")) {
                        ToastFactory.getToast(v.getContext(), "取消订单22").show();
                    } else if (buttonTextTwoOne.equals("申请退款")) {
                        // ShouHouActivity and PingJiaActivity are sent "OrderNum" and "orderID",
                        // capitalised differently from the payment keys.
                        intent = new Intent(getActivity(), ShouHouActivity.class);
                        intent.putExtra("OrderNum", OrderNum);
                        intent.putExtra("orderID", id);
                        startActivity(intent);

                    } else if (buttonTextTwoOne.equals("确认发货")) {
                        ToastFactory.getToast(v.getContext(), "确认发货22").show();
                    } else if (buttonTextTwoOne.equals("确认收货")) {
                        // the confirmation dialog is shown until the user ticks "don't show again"
                        if (SPTool.getSessionValue("queRenShouhuo", true)) {
                            // The dialog layout is inflated with no parent, and MyDialog is built
                            // around it; it can be cancelled by tapping outside or pressing back.
                            View view = getLayoutInflater().inflate(R.layout.dialog_shouhuo, null);
                            final MyDialog mMyDialog = new MyDialog(getActivity(), 0, 0, view, R.style.DialogTheme2);

                            mMyDialog.setCancelable(true);
                            mMyDialog.show();
                            // Both the tip view and the okID button only dismiss the dialog.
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
                            // The checkbox writes the session flag each time it changes. Ticking
                            // it stores false, so the next tap on this label skips the dialog;
                            // unticking before closing stores true again.
                            CheckBox check = view.findViewById(R.id.check);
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
                    } else if (buttonTextTwoOne.equals("去评价")) {
                        intent = new Intent(getActivity(), PingJiaActivity.class);
                        intent.putExtra("OrderNum", OrderNum);
                        intent.putExtra("orderID", id);
                        startActivity(intent);
                    } else if (buttonTextTwoOne.equals("确认取件")) {
                        ToastFactory.getToast(v.getContext(), "确认取件22").show();
                    } else if (buttonTextTwoOne.equals("去支付")) {
                        intent = new Intent(getActivity(), XuPayActivity.class);
                        intent.putExtra("orderMoney", OrderMoney);
                        intent.putExtra("orderNum", OrderNum);
                        intent.putExtra("orderId", id);
                        startActivity(intent);
                    } else if (buttonTextTwoOne.equals("申请退款")) {
                        ToastFactory.getToast(v.getContext(), "申请退款2222").show();
                    }
                    break;
                //第三个按钮
                case R.id.button3:
                    TextView button3 = v.findViewById(R.id.button3);
                    String buttonTextThreeOne = (String) button3.getText();
                    // Every label on the third button shows a toast except "申请退款", which opens
                    // ShouHouActivity just as the second button does.
                    if (buttonTextThreeOne.equals("取消订单")) {
                        ToastFactory.getToast(v.getContext(), "取消订单33").show();
                    } else if (buttonTextThreeOne.equals("申请退款")) {
                        intent = new Intent(getActivity(), ShouHouActivity.class);
                        intent.putExtra("OrderNum", OrderNum);
                        intent.putExtra("orderID", id);
                        startActivity(intent);
                    } else if (buttonTextThreeOne.equals("确认发货")) {
                        ToastFactory.getToast(v.getContext(), "确认发货33").show();
                    } else if (buttonTextThreeOne.equals("确认取件")) {
                        ToastFactory.getToast(v.getContext(), "确认取件33").show();
                    } else if (buttonTextThreeOne.equals("去评价")) {
                        ToastFactory.getToast(v.getContext(), "去评价33").show();
                    } else if (buttonTextThreeOne.equals("确认收货")) {
                        ToastFactory.getToast(v.getContext(), "确认收货33").show();
                    } else if (buttonTextThreeOne.equals("去支付")) {
                        ToastFactory.getToast(v.getContext(), "去支付33").show();
                    }
                    break;
                //第四个按钮
                case R.id.button4:
                    // The fourth button only shows toasts, whatever its label.
                    TextView button4 = v.findViewById(R.id.button4);
                    String buttonTextFourOne = (String) button4.getText();
                    if (buttonTextFourOne.equals("取消订单")) {
                        ToastFactory.getToast(v.getContext(), "取消订单44").show();
                    } else if (buttonTextFourOne.equals("申请退款")) {
                        ToastFactory.getToast(v.getContext(), "申请退款44").show();
                    } else if (buttonTextFourOne.equals("确认发货")) {
                        ToastFactory.getToast(v.getContext(), "确认发货44").show();
                    } else if (buttonTextFourOne.equals("确认取件")) {
                        ToastFactory.getToast(v.getContext(), "确认取件44").show();
                    } else if (buttonTextFourOne.equals("去评价")) {
                        ToastFactory.getToast(v.getContext(), "去评价44").show();
                    } else if (buttonTextFourOne.equals("确认收货")) {
                        ToastFactory.getToast(v.getContext(), "确认收货44").show();
                    } else if (buttonTextFourOne.equals("去支付")) {
                        ToastFactory.getToast(v.getContext(), "去支付44").show();
                    } else if (buttonTextFourOne.equals("申请退款")) {
                        ToastFactory.getToast(v.getContext(), "申请退款444").show();
                    }
                    break;
                default:
                    break;
            }


        }

        // Long clicks are delivered here but do nothing.
        @Override
        public void onItemLongClick(View v) {

        }


    };

    @Override
    protected int getLayoutId() {
        // This fragment reuses the orderfragment1 layout, so it expects the same view ids
        // (SmartRefreshLayout, RecyclerView, noDataLin, noDataText).
        return R.layout.orderfragment1;
    }

    @Override
    public void init(View view) {

        smartRefreshLayout = view.findViewById(R.id.SmartRefreshLayout);
        recyclerView = view.findViewById(R.id.RecyclerView);
        noDataLin = view.findViewById(R.id.noDataLin);
        noDataText = view.findViewById(R.id.noDataText);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // The progress overlay fills the activity window and stays visible until getMyOrder's
        // callback hides it.
        proView = View.inflate(getActivity(), R.layout.item_pro, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getActivity().addContentView(proView, params);
        receiverTest = new MyReceiver();
        // The receiver is registered on the activity, not the fragment, and is removed again in
        // onDestroyView.
        IntentFilter inf = new IntentFilter("Home4Data");
        getActivity().registerReceiver(receiverTest, inf);
        // getMyOrder only starts an asynchronous request; its callback fills AllList and calls the
        // adapter, which are created in the next lines.
        getMyOrder("getOrderList", "1", SPTool.getSessionValue("UID"), "2", "4", nowPage, 10);
        AllList = new ArrayList<>();
        adapter = new AllOrderAdapter(getActivity(), AllList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(MyItemClickListener);
        // Pull-to-refresh empties the list and redraws it at once, so the screen is blank until
        // page 1 comes back; the callback then ends the refresh animation.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Only when AllList is missing is the refresh ended without a request.
                if (AllList == null) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    AllList.clear();
                    adapter.notifyDataSetChanged();
                    nowPage = 1;
                    getMyOrder("getOrderList", "1", SPTool.getSessionValue("UID"), "2", "4", nowPage, 10);
                    Log.i(TAG, "onRefresh: 执行下拉刷新方法");
                }
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With totalPage 3: from nowPage 2 this requests page 3, and from nowPage 3 it
                // makes no request and only ends the animations.
                if (nowPage < totalPage) {
                    nowPage++;
                    getMyOrder("getOrderList", "1", SPTool.getSessionValue("UID"), "2", "4", nowPage, 10);
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more animation is ended right away, before the response comes back,
                    // and the new rows appear when the callback adds them.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Ends any refresh still running after a 2000 ms delay, marked as successful,
                    // and ends the load-more.
                    smartRefreshLayout.finishRefresh(2000,true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Any broadcast with action "Home4Data" triggers a reload of page 1.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is only logged; its value does not change which page is fetched.
            String Home4Data = intent.getExtras().getString("Home4Data");
            Log.i(TAG, "onReceive: Home4Data" + Home4Data);
            // This re-requests page 1, whose response replaces the list. The notify below runs
            // before that response arrives, so it only redraws the list as it is now.
            nowPage = 1;
            getMyOrder("getOrderList", "1", SPTool.getSessionValue("UID"), "2", "4", nowPage, 10);
            adapter.notifyDataSetChanged();
            Log.i(TAG, "onReceive: Home4Data --刷新界面");

        }
    }
    //这里是网络请求

    private void getMyOrder(String getOrderList, String type1, String uid, String flag4, String status, int nowPage, int pageCount) {

        // The JSON is built by hand and every value is quoted as a string, numbers too; page 2 of
        // 10 gives "nowPage":"2","pageCount":"10".
        String jsonValue = "{\"cmd\":\"" + getOrderList + "\",\"type\":\"" + type1 + "\",\"uid\":\"" + uid + "\",\"flag\":\"" + flag4 + "\",\"status\":\"" + status + "\",\"nowPage\":\"" + nowPage + "\",\"pageCount\":\"" + pageCount + "\"}";
        Log.i(TAG, "待评价订单: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        // The JSON string is posted as the single form field "json" to NetClass.BASE_URL; the
        // response arrives in one of the two callbacks below.
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors end the refresh animation and hide the overlay too, so neither is left
                // running after a failure.
                smartRefreshLayout.finishRefresh();
                proView.setVisibility(View.GONE);
                Log.i(TAG, "onError: 待评价订单" + e.toString());
                // The parameter nowPage shadows the field. If page 3 fails while the field is
                // still 3, the field drops to 2, so the next load-more asks for page 3 again. A
                // refresh in between (field 1) prevents the step back.
                if (nowPage > 1 && OrderFragment5.this.nowPage == nowPage) {
                    OrderFragment5.this.nowPage = nowPage - 1;
                }
                ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                // The callback captured the nowPage it was called with, so clearing below depends
                // on the page requested, not on the field's value now.
                smartRefreshLayout.finishRefresh();
                proView.setVisibility(View.GONE);
                Log.i(TAG, "onResponse: 待评价订单" + response);
                Gson gson = new Gson();
                // The whole body is parsed into OrderBean. The result code, the page count and the
                // list all come from this one object.
                OrderBean orderBean = gson.fromJson(response, OrderBean.class);
                // Only result "0" is treated as success; any other code shows the server's
                // resultNote as a toast and leaves the list as it was.
                if (orderBean.getResult().equals("0")) {
                    if (orderBean.getDataList() != null) {

                        // totalPage is updated from every successful response that has data, so
                        // load-more's limit follows the server's latest count.
                        totalPage = orderBean.getTotalPage();
                        // Page 1 replaces the list, and later pages append; e.g. pages 1 then 2 of
                        // 10 rows each leave 20 rows.
                        if (nowPage == 1) {
                            AllList.clear();
                        }
                        AllList.addAll(orderBean.getDataList());
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        noDataLin.setVisibility(View.GONE);

                    } else {
                        // A successful response with no dataList empties the list. It also swaps
                        // the refresh layout for the no-data view.
                        AllList.clear();
                        smartRefreshLayout.setVisibility(View.GONE);
                        noDataLin.setVisibility(View.VISIBLE);
                        noDataText.setText("没有发现新数据~");
                    }
                    // Both success branches change AllList, so the adapter is redrawn once here.
                    adapter.notifyDataSetChanged();
                } else {
                    ToastFactory.getToast(getActivity(), orderBean.getResultNote()).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        // The null check and reset keep the receiver from being unregistered twice if the view is
        // destroyed again.
        if (receiverTest != null) {
            getActivity().unregisterReceiver(receiverTest);
            receiverTest = null;
        }
        super.onDestroyView();
    }

}
