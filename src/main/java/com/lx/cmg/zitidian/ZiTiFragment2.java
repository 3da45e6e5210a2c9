/*
 * Shows the pickup point's orders in a paged list and lets the user confirm pickup of an order or
 * call its customer. Pages are fetched by posting a hand-built JSON command to NetClass.BASE_URL.
 * Pull-to-refresh restarts at page 1 and load-more advances nowPage until totalPage. Each response
 * either replaces AllList (page 1) or extends it, and the adapter displays that list. Item clicks
 * are dispatched by view id and button text: the pickup confirmation dialog leads to songHuo,
 * whose success broadcasts an update and reloads page 1. Calling stores the number in userphone
 * before a CALL_PHONE permission request, and the grant, through the generated proxy, dials it.
 */
package com.lx.cmg.zitidian;

import android.content.Intent;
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
import com.lx.cmg.view.MyDialog;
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

/**
 * 提货点订单信息显示
 */
public class ZiTiFragment2 extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "ZiTiFragment2";
    /**
     * Full-screen overlay added to the activity in init; it is hidden when the first order request
     * succeeds or fails, and nothing here shows it again.
     */
    private View proView;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLin;
    private TextView noDataText;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backing list handed to the adapter by reference, so every change here must be followed by
     * adapter.notifyDataSetChanged() for the list to redraw.
     */
    private List<OrderBean.DataListEntity> AllList;
    private ZiTiAdapter2 adapter;
    /**
     * Page most recently requested, counted from 1; getMyOrder steps it back when a later page
     * fails.
     */
    private int nowPage = 1;
    /**
     * Number of pages reported by the last successful response that had a data list; load-more
     * stops once nowPage reaches it.
     */
    private int totalPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.ziti1;
    }

    @Override
    public void init(View view) {
        // The overlay is attached over the whole activity content, MATCH_PARENT in both
        // directions, not inside this fragment's layout.
        proView = View.inflate(getActivity(), R.layout.item_pro, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getActivity().addContentView(proView, params);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.SmartRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        noDataLin = (LinearLayout) view.findViewById(R.id.noDataLin);
        noDataText = (TextView) view.findViewById(R.id.noDataText);
        AllList = new ArrayList<>();
        adapter = new ZiTiAdapter2(getActivity(), AllList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(MyItemClickListener);
        //获取我的全部订单
        getMyOrder("getOrderList", "2", SPTool.getSessionValue("UID"), "3", nowPage, 10);
        // Refresh empties the list and redraws it at once, then restarts from page 1; when there
        // is no list it only closes the header indicator.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (AllList == null) {
                    smartRefreshLayout.finishRefresh();
                    return;
                } else {
                    AllList.clear();
                    adapter.notifyDataSetChanged();
                    nowPage = 1;
                    //获取我的全部订单
                    getMyOrder("getOrderList", "2", SPTool.getSessionValue("UID"), "3", nowPage, 10);
                    Log.i(TAG, "onRefresh: 执行下拉刷新方法");
                }
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with totalPage 3 and nowPage 2, nowPage becomes 3 and page 3 is
                // requested; a further pull finds 3 < 3 false, so no request is made and only the
                // indicators close.
                if (nowPage < totalPage) {
                    nowPage++;
                    //获取我的全部订单
                    getMyOrder("getOrderList", "2", SPTool.getSessionValue("UID"), "3", nowPage, 10);
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The footer is closed right after the request is sent, not when its response
                    // arrives.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    //获取我的全部订单
    private void getMyOrder(String getOrderList, String type, String uid, String status, int nowPage, int pageCount) {
        // All values, numbers included, are written as JSON strings: page 2 of 10 gives
        // "nowPage":"2","pageCount":"10". The whole text is sent as the form field json.
        String param = "{\"cmd\":\"" + getOrderList + "\",\"type\":\"" + type + "\",\"uid\":\"" + uid + "\",\"status\":\"" + status + "\",\"nowPage\":\"" + nowPage + "\",\"pageCount\":\"" + pageCount + "\"}";
        Log.i(TAG, "获取全部订单: " + param + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both outcomes close the refresh header and hide the overlay before anything
                // else.
                smartRefreshLayout.finishRefresh();
                proView.setVisibility(View.GONE);
                Log.i(TAG, "onError: 获取全部订单" + e.toString());
                // Here nowPage is the page this request asked for. If it is above 1 and still the
                // current page, the field steps back one: a failed load of page 3 leaves nowPage
                // at 2, and the next load-more asks for page 3 again.
                if (nowPage > 1 && ZiTiFragment2.this.nowPage == nowPage) {
                    ZiTiFragment2.this.nowPage = nowPage - 1;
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
                // A result of "0" means success; any other result only toasts resultNote and
                // leaves the list as it was.
                if (orderBean.getResult().equals("0")) {
                    if (orderBean.getDataList() != null) {
                        totalPage = orderBean.getTotalPage();
                        // This nowPage is the captured parameter, not the field, so a page-1
                        // response replaces the list while later pages are appended, e.g. page 2's
                        // items follow page 1's.
                        if (nowPage == 1) {
                            AllList.clear();
                        }
                        AllList.addAll(orderBean.getDataList());
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLin.setVisibility(View.GONE);
                    } else {
                        // A null dataList is treated as no orders: the list is emptied and hidden
                        // in favour of the empty-state view.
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

    //Adapter条目点击事件
    private ZiTiAdapter2.OnItemClickListener MyItemClickListener = new ZiTiAdapter2.OnItemClickListener() {
        // Receives the clicked view plus the item's fields from the adapter; of these only id and
        // phone are used here.
        @Override
        public void onItemClick(View v, ZiTiAdapter2.ViewName viewName, int position, final String id, String OrderMoney, String Status, String Type, String SendMoney, double contribution, String OrderNum, String phone) {
            // Saved on every click, before any branch, so the permission callback can dial this
            // item's number after an asynchronous grant.
            userphone = phone;
            // The branch depends first on which child view was clicked, then on the text the
            // adapter put on that button.
            switch (v.getId()) {
                //拨打电话
                case R.id.tv2:
                    callPhone(phone);
                    break;
                case R.id.button1:
                    // v is the clicked button itself, so this lookup returns v.
                    final TextView button1 = (TextView) v.findViewById(R.id.button1);
                    final String buttonText1 = (String) button1.getText();
                    // On button1, "送货中" does nothing, and every text besides "已取货" only shows a
                    // toast.
                    if (buttonText1.equals("送货中")) {

                    } else if (buttonText1.equals("已取货")) {
                        View view = getLayoutInflater().inflate(R.layout.time_table_notify_dialog, null);
                        final MyDialog mMyDialog = new MyDialog(getActivity(), 0, 0, view, R.style.DialogTheme2);
                        // Back and outside touches do not close the dialog, so it closes only
                        // through cancel or OK.
                        mMyDialog.setCancelable(false);
                        mMyDialog.show();
                        ((TextView) view.findViewById(R.id.title)).setText("是否确认已取货?");
                        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMyDialog.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mMyDialog.dismiss();
                                // The order id captured from the click is what gets sent, and the
                                // dialog is closed before the request starts.
                                songHuo("sendOrder", id, SPTool.getSessionValue("UID"));
                            }
                        });
                    } else if (buttonText1.equals("已取件")) {
                        ToastFactory.getToast(v.getContext(), "已取件111").show();
                    } else if (buttonText1.equals("退款中")) {
                        ToastFactory.getToast(v.getContext(), "退款中111").show();
                    } else if (buttonText1.equals("待退款")) {
                        ToastFactory.getToast(v.getContext(), "待退款111").show();
                    } else if (buttonText1.equals("去付款")) {
                        ToastFactory.getToast(v.getContext(), "去付款1111").show();
                    }
                    break;
                case R.id.button2:
                    final TextView button2 = (TextView) v.findViewById(R.id.button2);
                    final String buttonText2 = (String) button2.getText();
                    if (buttonText2.equals("送货中")) {
                        ToastFactory.getToast(v.getContext(), "送货中22").show();
                    } else if (buttonText2.equals("送货")) {
                        ToastFactory.getToast(v.getContext(), "送货22").show();
                    } else if (buttonText2.equals("已取件")) {
                        ToastFactory.getToast(v.getContext(), "已取件22").show();
                    } else if (buttonText2.equals("退款中")) {
                        ToastFactory.getToast(v.getContext(), "退款中22").show();
                    } else if (buttonText2.equals("待退款")) {
                        ToastFactory.getToast(v.getContext(), "待退款22").show();
                    } else if (buttonText2.equals("去付款")) {
                        ToastFactory.getToast(v.getContext(), "去付款2222").show();
                    } else if (buttonText2.equals("已取货")) {
                        // Same confirmation flow as on button1, so either button showing "已取货" can
                        // confirm pickup.
                        View view = getLayoutInflater().inflate(R.layout.time_table_notify_dialog, null);
                        final MyDialog mMyDialog = new MyDialog(getActivity(), 0, 0, view, R.style.DialogTheme2);
                        mMyDialog.setCancelable(false);
                        mMyDialog.show();
                        ((TextView) view.findViewById(R.id.title)).setText("是否确认已取货?");
                        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMyDialog.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mMyDialog.dismiss();
                                songHuo("sendOrder", id, SPTool.getSessionValue("UID"));
                            }
                        });
                    }
                    break;
            }
        }

        @Override
        public void onItemLongClick(View v) {
        }
    };

    @Override
    public void onClick(View v) {

    }

    //提货点发货
    private void songHuo(String sendOrder, String id, String uid) {
        // Same hand-built JSON form as getMyOrder, carrying cmd, the order id and the user id.
        String param = "{\"cmd\":\"" + sendOrder + "\",\"id\":\"" + id + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "提货点发货: " + param + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed send only toasts; the list is not reloaded.
                Log.i(TAG, "onError: 提货点发货" + e.toString());
                ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(TAG, "onResponse: 提货点发货" + response);
                try {
                    // getString throws JSONException when result or resultNote is missing or the
                    // body is not JSON; that case is only printed, with no toast.
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    String resultNote = jsonObject.getString("resultNote");
                    // On success the home screen is told by broadcast, and then the first page
                    // is fetched again.
                    if (result.equals("0")) {
                        sendHome4Message();
                        // Resetting to page 1 makes the response handler replace AllList instead
                        // of appending, and load-more counts from the first page again.
                        nowPage = 1;
                        //获取我的全部订单
                        getMyOrder("getOrderList", "2", SPTool.getSessionValue("UID"), "3", nowPage, 10);
                    } else {
                        ToastFactory.getToast(getActivity(), resultNote).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //发送广播通知更新首页上面的内容
    private void sendHome4Message() {
        // 发送广播通知更新数据
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        // Receivers must register for the action Home4Data to get this; the extra repeats the same
        // string under the same key.
        intent.setAction("Home4Data");
        getActivity().sendBroadcast(intent);
    }

    /**
     * callPhone ignores a null number. On API 23 and above it requests CALL_PHONE with code 1003
     * and leaves dialling to the grant callback; below that it dials at once.
     */
    private String userphone;

    //拨打电话
    private void callPhone(String phone) {
        //判断电话是否为空
        if (phone != null) {
            //Android 6.0及以上需动态申请权限
            if (Build.VERSION.SDK_INT >= 23) {
                // 申请拨打电话权限
                MPermissions.requestPermissions(this, 1003, "android.permission.CALL_PHONE");
            } else {
                //直接拨打电话
                pmsLocationSuccess();
            }
        }
    }

    //获得拨打电话权限后拨打电话
    @PermissionGrant(1003)
    public void pmsLocationSuccess() {
        // Runs either directly from callPhone or through the permission proxy when code 1003 is
        // granted, and dials whatever userphone holds at that moment.
        TellUtil.tell(getActivity(), userphone);
    }
}
