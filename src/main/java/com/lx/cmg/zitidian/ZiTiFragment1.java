/*
 * Shows a paged list of pickup-point orders and lets the user act on them. init builds the views,
 * registers a receiver for "Home4Data" and requests page 1. Pull-to-refresh, load-more, the
 * receiver and a successful delivery request all call getMyOrder, which posts a JSON command and
 * replaces or extends AllList before notifying the adapter. The nowPage and totalPage fields hold
 * paging state shared across these callbacks. Tapping a phone number requests call permission, and
 * pmsLocationSuccess dials once the generated permission proxy reports a grant.
 */
package com.lx.cmg.zitidian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.OrderBean;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.order.BaseFragment;
import com.lx.cmg.utils.TellUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *自提点订单
 */


public class ZiTiFragment1 extends BaseFragment implements View.OnClickListener {


    private static final String TAG = "ZiTiFragment1";

    private SmartRefreshLayout smartRefreshLayout;
    private ZiTiAdapter adapter;
    private List<OrderBean.DataListEntity> AllList;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * 1-based page last requested. Load-more raises it; refresh, the receiver and delivery success
     * reset it to 1; a failed later page lowers it again.
     */
    private int nowPage = 1;
    /**
     * Taken from the last successful response. Starting at 1 means load-more requests nothing
     * until the server reports more pages.
     */
    private int totalPage = 1;
    /**
     * Overlay added on top of the activity content in init. The first response or error hides it,
     * and nothing here shows it again.
     */
    private View proView;
    private LinearLayout noDataLin;
    private TextView noDataText;
    /**
     * Set on every item click before callPhone runs, because the permission callback takes no
     * arguments and reads the number from here.
     */
    private String userphone;    //电话
    private MyReceiver receiverTest;

    @Override
    protected int getLayoutId() {
        return R.layout.ziti1;
    }

    @Override
    public void init(View view) {
        // Added to the activity content rather than the fragment layout, so the overlay covers the
        // whole screen.
        proView = View.inflate(getActivity(), R.layout.item_pro, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getActivity().addContentView(proView, params);

        //控件注册
        smartRefreshLayout = view.findViewById(R.id.SmartRefreshLayout);
        recyclerView = view.findViewById(R.id.RecyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        noDataLin = view.findViewById(R.id.noDataLin);
        noDataText = view.findViewById(R.id.noDataText);

        //        注册广播接收器
        receiverTest = new MyReceiver();
        IntentFilter inf = new IntentFilter("Home4Data");
        // Registered on the activity; onDestroyView unregisters it, so the pair follows the view
        // lifecycle.
        getActivity().registerReceiver(receiverTest, inf);

        AllList = new ArrayList<>();
        // The adapter holds AllList itself, so rows change only by editing AllList and then
        // calling notifyDataSetChanged.
        adapter = new ZiTiAdapter(getActivity(), AllList);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(MyItemClickListener);


        // Every reload uses these same constants: type "2", status "2" and 10 rows per page.
        getMyOrder("getOrderList", "2", SPTool.getSessionValue("UID"), "2", nowPage, 10);


        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新数据
                //获取最新的数据,//刷新数组
                if (AllList == null) {
                    smartRefreshLayout.finishRefresh();
                    return;
                }
                // The old rows are cleared and notified before the request so they disappear at
                // once. nowPage returns to 1 so the response replaces the list instead of
                // appending to it.
                AllList.clear();
                adapter.notifyDataSetChanged();
                nowPage = 1;
                getMyOrder("getOrderList", "2", SPTool.getSessionValue("UID"), "2", nowPage, 10);
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        //上拉加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                //获取最新的数据，
                if (nowPage < totalPage) {
                    nowPage++;
                    getMyOrder("getOrderList", "2", SPTool.getSessionValue("UID"), "2", nowPage, 10);
                    Log.i(TAG, "onLoadMore: 执行上拉加载"); smartRefreshLayout.finishLoadMore();
                } else {
                    // Ends the refresh state after a 2000 ms delay, marked as successful.
                    Log.i(TAG, "onLoadMore: 相等不可刷新"); smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });

    }

    private void getMyOrder(String getOrderList, String type, String uid, String status, int nowPage, int pageCount) {
        // Every value is quoted, page numbers included, so page 2 is sent as "nowPage":"2". The
        // whole string goes out as the form parameter "json".
        String jsonValue = "{\"cmd\":\"" + getOrderList + "\",\"type\":\"" + type + "\",\"uid\":\"" + uid + "\",\"status\":\"" + status + "\",\"nowPage\":\"" + nowPage + "\",\"pageCount\":\"" + pageCount + "\"}";
        Log.i(TAG, "获取全部订单: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                smartRefreshLayout.finishRefresh();
                proView.setVisibility(View.GONE);
                Log.i(TAG, "onError: 获取全部订单" + e.toString());
                // The parameter nowPage shadows the field. The rollback happens only if no other
                // request has moved the field since. Example: load-more raised the field to 3 and
                // page 3 fails, so the field goes back to 2 and the next load-more asks for 3
                // again. A failure on page 1 leaves the field at 1.
                if (nowPage > 1 && ZiTiFragment1.this.nowPage == nowPage) {
                    ZiTiFragment1.this.nowPage = nowPage - 1;
                }
                ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                smartRefreshLayout.finishRefresh();
                proView.setVisibility(View.GONE);
                Log.i(TAG, "onResponse: 获取全部订单" + response);
                Gson gson = new Gson();
                OrderBean orderBean = gson.fromJson(response, OrderBean.class);
                // Only result "0" updates the list; any other result shows resultNote and leaves
                // the rows unchanged.
                if (orderBean.getResult().equals("0")) {
                    if (orderBean.getDataList() != null) {
                        //总页数
                        totalPage = orderBean.getTotalPage();
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLin.setVisibility(View.GONE);
                        //刷新数组
                        if (nowPage == 1) {
                            AllList.clear();
                        }
                        AllList.addAll(orderBean.getDataList());
                    } else {
                        // A null dataList hides the list and shows the empty view.
                        AllList.clear();
                        recyclerView.setVisibility(View.GONE);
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
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        // The null check and the reset below keep a second call from unregistering the receiver
        // twice.
        if (receiverTest != null) {
            getActivity().unregisterReceiver(receiverTest);
            receiverTest = null;
        }
        super.onDestroyView();
    }


    //点击事件
    private ZiTiAdapter.OnItemClickListener MyItemClickListener = new ZiTiAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, ZiTiAdapter.ViewName viewName, int position, String id, String OrderMoney, String Status, String Type, String SendMoney, double contribution, String OrderNum,String phone) {
            // Stored before the switch so the permission callback can still read the number after
            // an asynchronous grant.
            userphone = phone;
            switch (view.getId()) {

                case R.id.tv2:
                    callPhone(phone);

                    break;

                case R.id.button1:
                    // view is the clicked button itself, and findViewById returns the view itself
                    // when the id matches. The button's label decides the action: only "送货" sends
                    // a request, and the other labels only show a toast.
                    TextView button1 = view.findViewById(R.id.button1);
                    String s1 = (String) button1.getText();
                    if (s1.equals("送货中")) {
                        ToastFactory.getToast(view.getContext(), "送货中111").show();
                    } else if (s1.equals("送货")) {
                        songHuo("sendOrder",id,SPTool.getSessionValue("UID"));
                    } else if (s1.equals("已取件")) {
                        ToastFactory.getToast(view.getContext(), "已取件111").show();
                    } else if (s1.equals("退款中")) {
                        ToastFactory.getToast(view.getContext(), "退款中111").show();
                    } else if (s1.equals("待退款")) {
                        ToastFactory.getToast(view.getContext(), "待退款111").show();
                    } else if (s1.equals("去付款")) {
                        ToastFactory.getToast(view.getContext(), "去付款1111").show();
                    }
                    break;

                case R.id.button2:
                    TextView button2 = view.findViewById(R.id.button2);
                    String s2 = (String) button2.getText();
                    if (s2.equals("送货中")) {
                    } else if (s2.equals("送货")) {
                        ToastFactory.getToast(view.getContext(), "送货22").show();
                    }  else if (s2.equals("已取件")) {
                        ToastFactory.getToast(view.getContext(), "已取件22").show();
                    } else if (s2.equals("退款中")) {
                        ToastFactory.getToast(view.getContext(), "退款中22").show();
                    } else if (s2.equals("待退款")) {
                        ToastFactory.getToast(view.getContext(), "待退款22").show();
                    } else if (s2.equals("去付款")) {
                        ToastFactory.getToast(view.getContext(), "去付款2222").show();
                    }
                    break;
            }
        }

        @Override
        public void onItemLongClick(View view) {

        }


    };


    private void callPhone(String phone) {
        // A null phone does nothing. On Android M and above, CALL_PHONE is requested at runtime
        // with code 1003 and the grant comes back through the proxy; below M the number is dialled
        // directly.
        if(phone == null){
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MPermissions.requestPermissions(this, 1003, "android.permission.CALL_PHONE");
        } else {
            pmsLocationSuccess();
        }
    }

    /**
     * Marks this method as the handler for request code 1003; the generated proxy calls it when
     * the permission is granted.
     */
    @PermissionGrant(1003) //申请权限
    public void pmsLocationSuccess() {
        TellUtil.tell(getActivity(), userphone);
    }


    private void songHuo(String sendOrder, String id, String uid) {
        // Posts the sendOrder command with the order id and uid. Network errors and non-"0"
        // results only show a toast, and unparsable JSON is only logged.
        String jsonValue="{\"cmd\":\""+sendOrder+"\",\"id\":\""+id+"\",\"uid\":\""+uid+"\"}";
        Log.i(TAG, "提货点发货: "+jsonValue+"----"+NetClass.BASE_URL+"----");
        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json",jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 提货点发货"+e.toString());
                        ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: 提货点发货"+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            if (result.equals("0")) {
                                //发送广播，刷新界面
                                nowPage = 1;
                                sendHome4Message();
                                getMyOrder("getOrderList", "2", SPTool.getSessionValue("UID"), "2", nowPage, 10);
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
     * 发送 Home4Data 广播，刷新界面
     */
    private void sendHome4Message() {
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        getActivity().sendBroadcast(intent);

    }

    /**
     * Reloads page 1 whenever a "Home4Data" broadcast arrives, including those sent by
     * sendHome4Message.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is only logged; the reload below does not depend on its value.
            String Home4Data = intent.getExtras().getString("Home4Data");
            Log.i(TAG, "onReceive: Home4Data"+Home4Data);
            // Reloads page 1, whose response replaces the list.
            nowPage = 1;
            getMyOrder("getOrderList", "2", SPTool.getSessionValue("UID"), "2", nowPage, 10);

            Log.i(TAG, "onReceive: Home4Data --刷新界面");
        }

    }
}
