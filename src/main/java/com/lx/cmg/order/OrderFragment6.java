/*
 * Shows one paged list of orders inside a pull-to-refresh layout. Each page is fetched with a POST
 * to NetClass.BASE_URL whose single json form field holds the query. init wires the views,
 * registers a broadcast receiver and requests page 1. Pull-down, pull-up and the broadcast all go
 * through getMyOrder, which parses the reply with Gson into AllList and redraws the adapter.
 * nowPage and totalPage are shared between those callers and the response handlers: page 1
 * replaces the list and later pages append to it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.activity.XuPayActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.OrderBean;
import com.lx.cmg.net.NetClass;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OrderFragment6 extends BaseFragment implements View.OnClickListener {
    private SmartRefreshLayout smartRefreshLayout;//下拉刷新、上拉加载更多
    private RecyclerView recyclerView;
    private LinearLayout noDataLin;
    private TextView noDataText;

    /**
     * Mutated in place by the refresh and response handlers, which then call
     * adapter.notifyDataSetChanged to redraw.
     */
    private List<OrderBean.DataListEntity> AllList;
    private AllOrderAdapterLast adapter;
    /**
     * Full-screen loading overlay added to the activity's content in init and hidden when a
     * request finishes, whether it succeeds or fails.
     */
    private View proView;
    private MyReceiver receiverTest;
    private static final String TAG = "OrderFragment6";
    private Intent intent;
    private LinearLayoutManager linearLayoutManager;
    /**
     * totalPage comes from the latest successful reply; nowPage is the last page requested, and
     * load-more only advances it while it is below totalPage.
     */
    private int totalPage = 1;
    private int nowPage = 1;
    private AllOrderAdapterLast.OnItemClickListener MyItemClickListener = new AllOrderAdapterLast.OnItemClickListener() {

        @Override
        public void onItemClick(View v, AllOrderAdapterLast.ViewName viewName, int positon,String id,String OrderMoney,
                                String Status,String Type,String SendMoney,double contribution,String OrderNum) {

            // Both branches read the clicked view's own text to choose the action, so the same
            // button id leads to different screens depending on the label the adapter gave it; a
            // label matching none of the cases does nothing.
            switch (v.getId()) {
                case R.id.button1://取消订单、申请退款

                    TextView button1 = (TextView) v.findViewById(R.id.button1);
                    String str1 = (String) button1.getText();


                    // Cancelling opens QuXiaoOrderActivity with only the order id, paying opens
                    // XuPayActivity with amount, number and id, and the other labels only show a
                    // toast.
                    if (str1.equals("取消订单")) {
                        intent = new Intent(getActivity(), QuXiaoOrderActivity.class);
                        intent.putExtra("orderId",id);
                        startActivity(intent);
                    } else if (str1.equals("申请退款")) {
                        ToastFactory.getToast(v.getContext(), "申请退款").show();
                    } else if (str1.equals("确认发货")) {
                        ToastFactory.getToast(v.getContext(), "确认发货").show();
                    } else if (str1.equals("去评价")) {
                        ToastFactory.getToast(v.getContext(), "去评价").show();
                    } else if (str1.equals("确认取件")) {
                        ToastFactory.getToast(v.getContext(), "确认取件").show();
                    } else if(str1.equals("去付款")){

                        intent = new Intent(getActivity(), XuPayActivity.class);
                        intent.putExtra("orderMoney",OrderMoney);
                        intent.putExtra("orderNum",OrderNum);
                        intent.putExtra("orderId",id);
                        startActivity(intent);
                    }
                    break;
                case R.id.button2://取消订单、申请退款

                    TextView button2 = (TextView) v.findViewById(R.id.button2);
                    String str2 = (String) button2.getText();

                    if (str2.equals("取消订单")) {
                        ToastFactory.getToast(v.getContext(), "取消订单22").show();
                    } else if (str2.equals("申请退款")) {
                        // The refund screen receives the keys OrderNum and orderID, spelled
                        // differently from the orderNum and orderId keys used for payment, so the
                        // receiving activity has to read these exact names.
                        intent = new Intent(getActivity(), ShouHouActivity.class);
                        intent.putExtra("OrderNum",OrderNum);
                        intent.putExtra("orderID",id);
                        startActivity(intent);
                    } else if (str2.equals("确认发货")) {
                        ToastFactory.getToast(v.getContext(), "确认发货22").show();
                    } else if (str2.equals("去评价")) {
                        ToastFactory.getToast(v.getContext(), "去评价22").show();
                    } else if (str2.equals("确认取件")) {
                        ToastFactory.getToast(v.getContext(), "确认取件22").show();
                    } else if(str2.equals("去付款")){

                        intent = new Intent(getActivity(), XuPayActivity.class);
                        intent.putExtra("orderMoney",OrderMoney);
                        intent.putExtra("orderNum",OrderNum);
                        intent.putExtra("orderId",id);
                        startActivity(intent);
                    }

                    break;
            }
        }
        @Override
        public void onItemLongClick(View v) {

        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.orderfragment1;
    }

    @Override
    public void init(final View view) {
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.SmartRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);

        noDataLin = (LinearLayout) view.findViewById(R.id.noDataLin);
        noDataText = (TextView)view.findViewById(R.id.noDataText);

        linearLayoutManager = new LinearLayoutManager(getActivity());

        //loading
        proView = View.inflate(getActivity(), R.layout.item_pro, null);
        // MATCH_PARENT on both axes makes the overlay cover the whole activity until a response
        // hides it.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getActivity().addContentView(proView, params);

        //广播接收者，接收home4的数据刷新当前界面
        if (receiverTest != null) {
            getActivity().unregisterReceiver(receiverTest);
        }
        receiverTest = new MyReceiver();
        IntentFilter inf = new IntentFilter("Home4Data");
        getActivity().registerReceiver(receiverTest,inf);

        // First load asks for page 1 with 10 items per page; refresh, load-more and the broadcast
        // repeat the same arguments apart from the page.
        getMyOrder("getOrderList","1",  SPTool.getSessionValue("UID"),"2", "6", nowPage, 10);


        AllList = new ArrayList<>();
        adapter = new AllOrderAdapterLast(getActivity(), AllList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(MyItemClickListener);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (AllList == null) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    // The list is emptied and redrawn at once, before the new page arrives;
                    // finishRefresh is then called from the request's callback.
                    AllList.clear();
                    adapter.notifyDataSetChanged();
                    nowPage = 1;
                    getMyOrder("getOrderList","1",  SPTool.getSessionValue("UID"),"2", "6", nowPage, 10);
                    Log.i(TAG, "onRefresh: 执行下拉刷新方法");
                }
            }
        });

        //加载更多
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with totalPage 3 and nowPage 1 the next pull asks for page 2; at
                // nowPage 3 no request is sent.
                if (nowPage < totalPage) {
                    nowPage++;
                    getMyOrder("getOrderList","1",  SPTool.getSessionValue("UID"),"2", "6", nowPage, 10);
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more indicator closes as soon as the request is sent, not when its
                    // response arrives.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // finishRefresh(2000, true) ends any refresh animation after a 2000 ms delay,
                    // reported as successful.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        // Clearing the reference after unregistering keeps a repeat call from unregistering the
        // same receiver twice.
        if (receiverTest != null) {
            getActivity().unregisterReceiver(receiverTest);
            receiverTest = null;
        }
        super.onDestroy();
    }
    /**
     * The nowPage parameter is the requested page, captured by the callbacks and shadowing the
     * field; the error handler compares the two to tell whether a newer request has since changed
     * the field.
     */
    private void getMyOrder(String getOrderList, String type, String uid, String flag, String status, final int nowPage, int pageCount) {

        // Every value, the page numbers included, is written as a JSON string, so nowPage 2
        // becomes "nowPage":"2".
        String jsonValue = "{\"cmd\":\"" + getOrderList + "\",\"type\":\"" + type + "\",\"uid\":\"" + uid + "\",\"flag\":\"" + flag + "\",\"status\":\"" + status  + "\",\"nowPage\":\"" + nowPage + "\",\"pageCount\":\"" + pageCount + "\"}";
        Log.i(TAG, "退款售后: " + jsonValue + "----" + NetClass.BASE_URL + "----");

        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        smartRefreshLayout.finishRefresh();
                        proView.setVisibility(View.GONE);
                        // Rolls back a failed load-more so the next pull retries the same page: if
                        // page 3 fails while the field is still 3, the field drops to 2. Page 1 is
                        // never rolled back, nor a request whose page the field no longer matches,
                        // such as after a refresh reset it to 1.
                        if (nowPage > 1 && OrderFragment6.this.nowPage == nowPage) {
                            OrderFragment6.this.nowPage = nowPage - 1;
                        }
                        Log.i(TAG, "onError: 退款售后" + e.toString());
                        ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        smartRefreshLayout.finishRefresh();
                        proView.setVisibility(View.GONE);
                        Log.i(TAG, "onResponse: 退款售后" + response);

                        Gson gson = new Gson();
                        OrderBean orderBean = gson.fromJson(response, OrderBean.class);

                        // A result of "0" means success; any other result only shows resultNote
                        // and leaves the list as it was.
                        if (orderBean.getResult().equals("0")) {

                            if (orderBean.getDataList() != null) {//如果有数据则展示

                                totalPage = orderBean.getTotalPage();
                                // Page 1 replaces the list, so a refresh or broadcast reload does
                                // not duplicate rows; later pages append.
                                if (nowPage == 1) {
                                    AllList.clear();
                                }
                                AllList.addAll(orderBean.getDataList());
                                smartRefreshLayout.setVisibility(View.VISIBLE);
                                noDataLin.setVisibility(View.GONE);
                            } else {// 如果没有数据
                                AllList.clear();
                                smartRefreshLayout.setVisibility(View.GONE);
                                noDataLin.setVisibility(View.VISIBLE);
                                noDataText.setText("没有发现新数据~");
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            //提示
                            ToastFactory.getToast(getActivity(), orderBean.getResultNote()).show();
                        }
                    }
                });
    }



    /**
     * Listens for the Home4Data broadcast; the extra of the same name is only logged, and each
     * broadcast reloads page 1 without clearing the list first.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String Home4Data = intent.getExtras().getString("Home4Data"); //得到广播中得到的数据

            Log.i(TAG, "onReceive: Home4Data"+Home4Data);
            // Reloads page 1, whose response replaces the list.
            nowPage = 1;
            getMyOrder("getOrderList","1",  SPTool.getSessionValue("UID"),"2", "6", nowPage, 10);
            Log.i(TAG, "onReceive: Home4Data --刷新界面");
        }
    }




}
