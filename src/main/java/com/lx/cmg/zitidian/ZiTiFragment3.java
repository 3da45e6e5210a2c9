/*
 * Shows order records one page at a time from the server and lets the user call the phone number
 * attached to a row. init hands AllList to the adapter by reference and requests page 1.
 * Pull-to-refresh clears the list and starts again at page 1, and load-more advances nowPage until
 * it reaches totalPage. getMyOrder's callbacks append or replace rows and hide the overlay
 * proView. A call goes through a runtime permission request with code 1003; its grant returns
 * through the generated proxy to pmsLocationSuccess, which dials the number the click handler
 * stored in userphone.
 */
package com.lx.cmg.zitidian;

import android.Manifest;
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

public class ZiTiFragment3 extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "ZiTiFragment3";

    /**
     * Progress overlay attached to the hosting activity's content view rather than to this
     * fragment's layout; each request callback hides it.
     */
    private View proView ;

    private SmartRefreshLayout smartRefreshLayout ;
    private RecyclerView recyclerView ;
    /**
     * Row data held here and passed to ZiTiAdapter3 as the same list object, so clearing or adding
     * to it changes what the adapter shows once notifyDataSetChanged runs.
     */
    private List<OrderBean.DataListEntity> AllList ;
    private ZiTiAdapter3 adapter ;
    private LinearLayoutManager linearLayoutManager ;

    private LinearLayout noDataLin ;
    private TextView noDataText;

    //要拨打的电话号码
    private String userphone ;

    //当前页,总页数
    private int nowPage = 1 ;
    /**
     * Page count from the last successful non-empty response; starting at 1 means load-more
     * requests nothing until a response raises it.
     */
    private int totalPage = 1 ;

    @Override
    protected int getLayoutId() {
        return R.layout.ziti1;
    }

    @Override
    public void init(View view) {

        //初始化进度条
        proView = View.inflate(getActivity(),R.layout.item_pro,null) ;
        // FILL_PARENT in both directions makes the overlay cover the whole activity window.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT) ;
        getActivity().addContentView(proView,params);

        //下拉加载的布局
        smartRefreshLayout = view.findViewById(R.id.SmartRefreshLayout);
        recyclerView = view.findViewById(R.id.RecyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());

        //没有数据的两个控件
        noDataLin = view.findViewById(R.id.noDataLin);
        noDataText = view.findViewById(R.id.noDataText);

        AllList = new ArrayList<>();
        // The adapter keeps this list instance, so assigning a new list to AllList would leave the
        // adapter showing the old one.
        adapter = new ZiTiAdapter3(getActivity(),AllList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(MyItemClickListener);
        // First load asks for type "2", status "4", page nowPage (1) and 10 rows per page; refresh
        // and load-more repeat the same arguments, so a filter change has to be made in all three
        // calls.
        getMyOrder("getOrderList","2", SPTool.getSessionValue("UID"),"4",nowPage,10);

        //配置上下拉做出的监听设置
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if(AllList == null){
                    smartRefreshLayout.finishRefresh() ;
                    return;
                }
                // Stale rows are removed before the request so the list is empty while page 1
                // reloads; onResponse also clears the list whenever the requested page is 1.
                AllList.clear();
                adapter.notifyDataSetChanged();
                nowPage = 1;
                getMyOrder("getOrderList", "2", SPTool.getSessionValue("UID"),"4", nowPage, 10);
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with totalPage 3, successive pulls request pages 2 and 3, and at
                // nowPage 3 the else branch only closes the indicators. nowPage moves before the
                // response arrives, and onError steps it back if that page fails.
                if(nowPage < totalPage){
                    nowPage ++ ;
                    getMyOrder("getOrderList", "2", SPTool.getSessionValue("UID"),"4", nowPage, 10);
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more indicator closes at once rather than when the response
                    // arrives.
                    smartRefreshLayout.finishLoadMore();
                }else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Parameter nowPage shadows the field: inside the callbacks it is the page this request asked
     * for, while ZiTiFragment3.this.nowPage is the page currently in effect.
     */
    private void getMyOrder(final String cmd,String type, String uid, String status, int nowPage, int pageCount) {
        // Every value, numbers included, is quoted as a JSON string and inserted without escaping;
        // page 2 with 10 rows gives "nowPage":"2","pageCount":"10". The whole object travels as
        // the form field json.
        String JsonValue = "{\"cmd\":\"" + cmd + "\"," +
                "\"type\":\"" + type + "\"," +
                "\"uid\":\"" + uid + "\"," +
                "\"status\":\"" + status + "\"," +
                "\"nowPage\":\"" + nowPage + "\"," +
                "\"pageCount\":\"" + pageCount + "\"}";
        Log.i(TAG, "获取全部订单: "+ JsonValue+"----"+NetClass.BASE_URL+"----");

        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", JsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The field is rolled back only when a later page failed and no other
                        // request has moved it since: with the field at 3 and the request for page
                        // 3 failing, it drops to 2, so the next load-more asks for page 3 again.
                        // Page 1 is never decremented.
                        if (nowPage > 1 && ZiTiFragment3.this.nowPage == nowPage) {
                            ZiTiFragment3.this.nowPage--;
                        }
                        smartRefreshLayout.finishRefresh();
                        proView.setVisibility(View.GONE);
                        Log.i(TAG, "onError: 获取全部订单" + e.toString());
                        ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        smartRefreshLayout.finishRefresh();
                        proView.setVisibility(View.GONE);
                        Log.i(TAG, "onResponse: 获取全部订单" + response);
                        Gson gson = new Gson();
                        OrderBean bean = gson.fromJson(response, OrderBean.class);
                        // Result "0" means success; any other result shows the server's resultNote
                        // and leaves the rows and page counters as they were.
                        if (bean.getResult().equals("0")) {
                            if(bean.getDataList() != null){
                                // totalPage is taken from each successful non-empty page, so the
                                // load-more limit follows the server's latest count.
                                totalPage = bean.getTotalPage() ;
                                // Uses the requested page: a page-1 response replaces the rows and
                                // later pages append, so page 2 with 10 rows grows AllList from 10
                                // to 20.
                                if (nowPage == 1) {
                                    AllList.clear();
                                }
                                AllList.addAll(bean.getDataList());
                                recyclerView.setVisibility(View.VISIBLE);
                                noDataLin.setVisibility(View.GONE);
                            }else {
                                // With no dataList, the list is emptied and the no-data panel
                                // replaces it.
                                AllList.clear();
                                recyclerView.setVisibility(View.GONE);
                                noDataLin.setVisibility(View.VISIBLE);
                                noDataText.setText("没有发现新数据~");
                            }
                            // Runs after both branches so the adapter reflects either the cleared
                            // list or the extended one.
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastFactory.getToast(getActivity(), bean.getResultNote()).show();
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {

    }

    //点击的监听回调
    private ZiTiAdapter3.OnItemClickListener MyItemClickListener = new ZiTiAdapter3.OnItemClickListener(){
        @Override
        public void onItemClick(View v, ZiTiAdapter3.ViewName flag, int viewType,String Oid,String PayAmount,String DeliveryMethod,String PayStatus,String DeliveryAmount,double Amount, String oid,String phone) {
            userphone = phone ;
            switch (v.getId()){
                //联系
                case  R.id.tv2 :
                    callPhone(phone);
                    break ;
                case R.id.button1 :
                    TextView view1 = v.findViewById(R.id.button1);
                    // The branch is chosen by the button's current label. On button1 the label
                    // "送货" returns without a toast, and any label not listed reaches break with no
                    // effect.
                    String text1 = (String) view1.getText();
                    if(text1.equals("送货中")){
                        ToastFactory.getToast(v.getContext(),"送货中111").show();
                        return;
                    }

                    if(text1.equals("送货")){
                        return;
                    }
                    if(text1.equals("已取件")){
                        ToastFactory.getToast(v.getContext(),"已取件111").show();
                        return;
                    }
                    if(text1.equals("退款中")){
                        ToastFactory.getToast(v.getContext(),"退款中111").show();
                        return;
                    }
                    if(text1.equals("待退款")){
                        ToastFactory.getToast(v.getContext(),"待退款111").show();
                        return;
                    }
                    if(text1.equals("去付款")){
                        ToastFactory.getToast(v.getContext(),"去付款1111").show();
                        return;
                    }
                    break ;
                // button2 checks the same six labels, and each one shows its own toast.
                case R.id.button2 :
                    TextView view2 = v.findViewById(R.id.button2);
                    String text2 = (String) view2.getText();
                    if(text2.equals("送货中")){
                        ToastFactory.getToast(v.getContext(),"送货中22").show();
                        return;
                    }

                    if(text2.equals("送货")){
                        ToastFactory.getToast(v.getContext(),"送货22").show();
                        return;
                    }
                    if(text2.equals("已取件")){
                        ToastFactory.getToast(v.getContext(),"已取件22").show();
                        return;
                    }
                    if(text2.equals("退款中")){
                        ToastFactory.getToast(v.getContext(),"退款中22").show();
                        return;
                    }
                    if(text2.equals("待退款")){
                        ToastFactory.getToast(v.getContext(),"待退款22").show();
                        return;
                    }
                    if(text2.equals("去付款")){
                        ToastFactory.getToast(v.getContext(),"去付款2222").show();
                        return;
                    }
                    break ;
            }
        }

        @Override
        public void onItemLongClick(View v) {

        }
    };

    //拨打电话的方法
    private void callPhone(String phoneNum) {
        // A null number skips the call entirely.
        if (phoneNum != null) {
            // From API 23 the CALL_PHONE permission is requested at runtime with code 1003, and
            // dialing waits for the grant; earlier versions grant it at install time, so dialing
            // runs directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                MPermissions.requestPermissions(this, 1003, Manifest.permission.CALL_PHONE);
            } else {
                pmsLocationSuccess();
            }
        }
    }

    /**
     * Reached through the generated proxy for code 1003 or directly from callPhone. It does not
     * receive callPhone's argument and dials userphone, which the click handler set.
     */
    @PermissionGrant(1003)
    public void pmsLocationSuccess() {
        TellUtil.tell(getActivity(), userphone);
    }
}
