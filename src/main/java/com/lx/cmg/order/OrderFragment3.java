/*
 * Shows one tab of the user's order list: pages of orders are fetched from the server, shown in a
 * RecyclerView with pull-to-refresh and load-more, and each row's buttons are handled by their
 * current label. init finds the views, registers a receiver for the "Home4Data" broadcast, covers
 * the activity with a progress overlay, requests page 1 and attaches the listeners. Refresh,
 * load-more and the receiver all go through getMyOrder, whose callback parses the reply into
 * OrderBean and fills AllList, the list given to the adapter. nowPage and totalPage are shared by
 * these paths to decide which page to ask for next. onDestroyView undoes the receiver registration
 * and the overlay added in init.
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

/*
 * 我的订单界面的fragment
 * 全部订单界面的第三个表格待发货的界面
 * */
public class OrderFragment3 extends BaseFragment implements View.OnClickListener {
    /**
     * Tag for every Log call in this class, including the nested receiver.
     */
    private static final String TAG = "OrderFragment3";
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private AllOrderAdapter adapter;
    /**
     * Reassigned in each button branch just before startActivity, so it only ever holds the last
     * launched intent.
     */
    private Intent intent;

    /**
     * The adapter is built over this list, and the refresh listener and response handler clear and
     * fill it in place, followed by notifyDataSetChanged.
     */
    private List<OrderBean.DataListEntity> AllList;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Starts at 1 so load-more requests nothing until a reply reports the real page count.
     */
    private int totalPage = 1;
    /**
     * Last page requested; the error callback steps it back when a later page fails so load-more
     * can retry it.
     */
    private int nowPage = 1;
    private LinearLayout noDataLin;
    private TextView noDataText;
    /**
     * Full-screen loading overlay; the request callbacks only ever set it to GONE, so it shows
     * until the first reply or error.
     */
    private View proView;
    private MyReceiver receiverTest;
    /**
     * Each branch is picked first by the id of the tapped view, then by that button's current
     * text, so the same button slot can mean different actions for different orders.
     */
    private AllOrderAdapter.OnItemClickListener MyItemClickListener = new AllOrderAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, AllOrderAdapter.ViewName viewName, int position, String id, String OrderMoney, String Status, String Type, String SendMoney, double contribution, String OrderNum, List<OrderBean.DataListEntity> mData) {
            switch (view.getId()) {
                case R.id.button1:
                    // findViewById on a view returns the view itself when its id matches, so this
                    // reads the tapped button's own label.
                    String text11 = (String) ((TextView) view.findViewById(R.id.button1)).getText();
                    if (text11.equals("取消订单")) {
                        intent = new Intent(getActivity(), QuXiaoOrderActivity.class);
                        // QuXiaoOrderActivity gets the order id under the key "orderId".
                        intent.putExtra("orderId", id);
                        startActivity(intent);
                    } else if (text11.equals("申请退款")) {
                        ToastFactory.getToast(view.getContext(), "申请退款").show();
                    } else if (text11.equals("确认发货")) {
                        ToastFactory.getToast(view.getContext(), "确认发货").show();
                    } else if (text11.equals("确认取件")) {
                        ToastFactory.getToast(view.getContext(), "确认取件").show();
                    } else if (text11.equals("去评价")) {
                        ToastFactory.getToast(view.getContext(), "去评价").show();
                    } else if (text11.equals("确认收货")) {
                        ToastFactory.getToast(view.getContext(), "确认收货").show();
                    } else if (text11.equals("去支付")) {
                        intent = new Intent(getActivity(), XuPayActivity.class);
                        // The amount, order number and id are passed as strings under lower-camel
                        // keys that differ from the "OrderNum"/"orderID" keys used by the refund
                        // and review branches.
                        intent.putExtra("orderMoney", OrderMoney);
                        intent.putExtra("orderNum", OrderNum);
                        intent.putExtra("orderId", id);
                        startActivity(intent);
                    } else if (text11.equals("申请退款")) {
                        ToastFactory.getToast(view.getContext(), "申请退款1111").show();
                    }
                    break;
                case R.id.button2:
                    TextView tt = (TextView) view.findViewById(R.id.button2);
                    String text22 = (String) tt.getText();
                    if (text22.equals("取消订单")) {
                        ToastFactory.getToast(view.getContext(), "取消订单22").show();
                    } else if (text22.equals("申请退款")) {
//                        申请退款界面
                        intent = new Intent(getActivity(), ShouHouActivity.class);
                        // Extra keys are case-sensitive, so "OrderNum" and "orderID" here must
                        // match exactly what ShouHouActivity reads.
                        intent.putExtra("OrderNum", OrderNum);
                        intent.putExtra("orderID", id);
                        startActivity(intent);
                    } else if (text22.equals("确认发货")) {
                        ToastFactory.getToast(view.getContext(), "确认发货22").show();
                    } else if (text22.equals("确认收货")) {
                        // The dialog appears only while SPTool returns true for "queRenShouhuo";
                        // once the box is ticked, later taps on this button do nothing at all.
                        if (SPTool.getSessionValue("queRenShouhuo", true)) {
                            View inflate = getLayoutInflater().inflate(R.layout.dialog_shouhuo, null);
                            final MyDialog mMyDialog = new MyDialog(getActivity(), 0, 0, inflate, R.style.DialogTheme2);
                            mMyDialog.setCancelable(true);
                            // Neither dialog button does more than dismiss, so no request is sent
                            // from this branch.
                            mMyDialog.show();
                            inflate.findViewById(R.id.tip).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMyDialog.dismiss();
                                }
                            });
                            inflate.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMyDialog.dismiss();
                                }
                            });
                            // The choice is written to SPTool as soon as the box changes, not when
                            // the dialog closes, so ticking then unticking before dismissing
                            // leaves the prompt enabled.
                            CheckBox check = inflate.findViewById(R.id.check);
                            check.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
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

                    } else if (text22.equals("去评价")) {
                        // PingJiaActivity receives the same "OrderNum"/"orderID" pair as the
                        // refund screen.
                        intent = new Intent(getActivity(), PingJiaActivity.class);
                        intent.putExtra("OrderNum", OrderNum);
                        intent.putExtra("orderID", id);
                        startActivity(intent);
                    } else if (text22.equals("确认取件")) {
                        ToastFactory.getToast(view.getContext(), "确认取件22").show();
                    } else if (text22.equals("去支付")) {
                        intent = new Intent(getActivity(), XuPayActivity.class);
                        intent.putExtra("orderMoney", OrderMoney);
                        intent.putExtra("orderNum", OrderNum);
                        intent.putExtra("orderId", id);
                        startActivity(intent);
                    } else if (text22.equals("申请退款")) {
                        ToastFactory.getToast(view.getContext(), "申请退款2222").show();
                    }
                    break;
                // Every label on the third button only shows a toast.
                case R.id.button3:
                    TextView t = (TextView) view.findViewById(R.id.button3);
                    String text33 = (String) t.getText();
                    if (text33.equals("取消订单")) {
                        ToastFactory.getToast(view.getContext(), "取消订单33").show();
                    } else if (text33.equals("申请退款")) {
//                        申请退款界面
                        intent = new Intent(getActivity(), ShouHouActivity.class);
                        intent.putExtra("OrderNum", OrderNum);
                        intent.putExtra("orderID", id);
                        startActivity(intent);
                    } else if (text33.equals("确认发货")) {
                        ToastFactory.getToast(view.getContext(), "确认发货33").show();
                    } else if (text33.equals("确认取件")) {
                        ToastFactory.getToast(view.getContext(), "确认取件33").show();
                    } else if (text33.equals("去评价")) {
                        ToastFactory.getToast(view.getContext(), "去评价33").show();
                    } else if (text33.equals("确认收货")) {
                        ToastFactory.getToast(view.getContext(), "确认收货33").show();
                    } else if (text33.equals("去支付")) {
                        ToastFactory.getToast(view.getContext(), "去支付33").show();
                    }
                    break;
                // As with button3, every label on the fourth button only shows a toast.
                case R.id.button4:
                    TextView text4 = (TextView) view.findViewById(R.id.button4);
                    String text44 = (String) text4.getText();
                    if (text44.equals("取消订单")) {
                        ToastFactory.getToast(view.getContext(), "取消订单44").show();
                    } else if (text44.equals("申请退款")) {
                        ToastFactory.getToast(view.getContext(), "申请退款44").show();
                    } else if (text44.equals("确认发货")) {
                        ToastFactory.getToast(view.getContext(), "确认发货44").show();
                    } else if (text44.equals("确认取件")) {
                        ToastFactory.getToast(view.getContext(), "确认取件44").show();
                    } else if (text44.equals("去评价")) {
                        ToastFactory.getToast(view.getContext(), "去评价44").show();
                    } else if (text44.equals("确认收货")) {
                        ToastFactory.getToast(view.getContext(), "确认收货44").show();
                    } else if (text44.equals("去支付")) {
                        ToastFactory.getToast(view.getContext(), "去支付44").show();
                    } else if (text44.equals("申请退款")) {
                        ToastFactory.getToast(view.getContext(), "申请退款444").show();
                    }
                    break;
            }
        }

        @Override
        public void onItemLongClick(View view) {

        }
    };

    @Override
    protected int getLayoutId() {
        // Reuses the orderfragment1 layout, so the ids looked up in init must exist there.
        return R.layout.orderfragment1;
    }

    @Override
    public void init(View view) {
        // Called with the inflated layout; all view fields used by the callbacks are assigned
        // here.
        smartRefreshLayout = view.findViewById(R.id.SmartRefreshLayout);
        recyclerView = view.findViewById(R.id.RecyclerView);
        noDataLin = view.findViewById(R.id.noDataLin);
        noDataText = view.findViewById(R.id.noDataText);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        receiverTest = new OrderFragment3.MyReceiver();
        // The receiver is registered on the host activity, which is why onDestroyView must
        // unregister it through getActivity().
        IntentFilter inf = new IntentFilter("Home4Data");
        getActivity().registerReceiver(receiverTest, inf);
        proView = View.inflate(getActivity(), R.layout.item_pro, null);
        // -1 is MATCH_PARENT for both sides, so the overlay covers the whole activity content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        getActivity().addContentView(proView, params);
        // The request goes out before AllList and the adapter are created on the next lines; the
        // reply handler uses both, so it relies on the callback arriving after init returns.
        // Arguments are cmd, type "1", the session UID, flag "2", status "2", page, and 10 rows
        // per page.
        getMyOrder("getOrderList", "1", SPTool.getSessionValue("UID"), "2", "2", nowPage, 10);//查询列表--请求网络
        AllList = new ArrayList<>();
        adapter = new AllOrderAdapter(getActivity(), AllList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(MyItemClickListener);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing and notifying first empties the screen at once; nowPage is then reset
                // so the reply is treated as page 1.
                if (AllList == null) {
                    smartRefreshLayout.finishRefresh();
                    return;
                }
                AllList.clear();
                adapter.notifyDataSetChanged();
                nowPage = 1;
                getMyOrder("getOrderList", "1", SPTool.getSessionValue("UID"), "2", "2", nowPage, 10);//查询列表--请求网络
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With totalPage 3: from page 1 this asks for page 2, from page 3 it asks for
                // nothing. finishLoadMore is called straight away rather than when the reply
                // arrives.
                if (nowPage < totalPage) {
                    nowPage++;
                    getMyOrder("getOrderList", "1", SPTool.getSessionValue("UID"), "2", "2", nowPage, 10);//查询列表--请求网络
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Stops any refresh indicator after 2000 ms as a success, and closes the
                    // load-more footer.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    //订单列表
    private void getMyOrder(String cmd, String type, String uid, String flag, String status, int nowPage, int pageNum) {

        // Every value, page numbers included, is sent as a JSON string, e.g. page 2 gives
        // "nowPage":"2","pageCount":"10"; the whole text is posted as the form field "json".
        String jsonValue = "{\"cmd\":\"" + cmd + "\",\"type\":\"" + type + "\",\"uid\":\"" + uid + "\",\"flag\":\"" + flag + "\",\"status\":\"" + status + "\",\"nowPage\":\"" + nowPage + "\",\"pageCount\":\"" + pageNum + "\"}";
        Log.i(TAG, "待发货订单: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The parameter nowPage (page of this request) shadows the field. The
                        // field is rolled back only if it still equals the failed page, so a later
                        // reset to 1 is not overwritten. Example: page 3 fails while the field is
                        // 3, field becomes 2 and the next load-more asks for 3 again.
                        smartRefreshLayout.finishRefresh();
                        proView.setVisibility(View.GONE);
                        if (nowPage > 1 && OrderFragment3.this.nowPage == nowPage) {
                            OrderFragment3.this.nowPage = nowPage - 1;
                        }
                        Log.i(TAG, "onError: 待发货订单" + e.toString());
                        ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Spinner and overlay are cleared before parsing, so they stop even if the
                        // reply reports failure.
                        smartRefreshLayout.finishRefresh();
                        proView.setVisibility(View.GONE);
                        Log.i(TAG, "onResponse: 待发货订单" + response);
                        Gson gson = new Gson();
                        OrderBean orderBean = gson.fromJson(response, OrderBean.class);
                        // Only result "0" counts as success; any other value shows resultNote and
                        // leaves the list as it was.
                        if (orderBean.getResult().equals("0")) {
                            if (orderBean.getDataList() != null) {
                                // Refreshed from every successful reply, so the load-more limit
                                // follows the server's current count.
                                totalPage = orderBean.getTotalPage();
                                // This is the requested page, not the field: page 1 replaces the
                                // list, later pages append. The clear matters for the receiver
                                // path, which does not empty the list before asking for page 1.
                                if (nowPage == 1) {
                                    AllList.clear();
                                }
                                AllList.addAll(orderBean.getDataList());
                                smartRefreshLayout.setVisibility(View.VISIBLE);
                                noDataLin.setVisibility(View.GONE);
                            } else {
                                // A successful reply with no dataList hides the refresh layout and
                                // shows the empty notice.
                                AllList.clear();
                                smartRefreshLayout.setVisibility(View.GONE);
                                noDataLin.setVisibility(View.VISIBLE);
                                noDataText.setText("没有发现新数据~");
                            }
                            // Runs for both the filled and the empty case so the adapter redraws
                            // after the list changes.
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
        // Nulling the field after unregistering keeps a second call from unregistering the same
        // receiver again.
        if (receiverTest != null) {
            getActivity().unregisterReceiver(receiverTest);
            receiverTest = null;
        }
        // The overlay was added to the activity's content, not this fragment's view, so it has to
        // be removed here or it outlives the fragment view.
        if (proView != null && proView.getParent() != null) {
            ((ViewGroup) proView.getParent()).removeView(proView);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Inner (non-static) receiver, so it reaches the fragment's nowPage, adapter and getMyOrder
     * directly.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is only logged; its value does not affect the reload.
            String DATA = intent.getExtras().getString("Home4Data");
            Log.i(TAG, "onReceive: Home4Data" + DATA);
            // This resets to page 1 and re-requests it, so the response replaces the list.
            nowPage = 1;
            getMyOrder("getOrderList", "1", SPTool.getSessionValue("UID"), "2", "2", nowPage, 10);//查询列表--请求网络
            // The reply has not arrived yet at this point, so this only redraws the rows already
            // in AllList.
            adapter.notifyDataSetChanged();
            Log.i(TAG, "onReceive: Home4Data --刷新界面");


        }
    }
}
