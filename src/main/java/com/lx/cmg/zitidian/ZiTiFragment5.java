/*
 * Shows one user's orders in a RecyclerView with pull-to-refresh and pull-up load-more, fetching
 * ten at a time with request type "2" and status "6". init builds the views and an adapter over
 * the shared AllList, then requests page 1. The refresh and load-more listeners move nowPage and
 * call getMyOrder, whose callback replaces AllList for page 1, appends for later pages and records
 * totalPage. Row clicks act on the pressed button's label: most show a toast, one opens the refund
 * screen, and a tap on tv2 starts a phone call. For that call, userphone is stored first, then
 * callPhone asks for CALL_PHONE under request code 1003, and pmsLocationSuccess dials once it is
 * granted.
 */
package com.lx.cmg.zitidian;

import android.Manifest;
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

public class ZiTiFragment5 extends BaseFragment implements View.OnClickListener{
    private static final String TAG = "ZiTiFragment5";
    private SmartRefreshLayout smartRefreshLayout ;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout noDataLin;
    private TextView noDataText;
    /**
     * The adapter holds this same list instance, so clearing or adding here and then calling
     * notifyDataSetChanged is how the screen is updated.
     */
    private List<OrderBean.DataListEntity> AllList;
    private ZiTiAdapter adapter;
    /**
     * Full-screen loading overlay placed over the activity content; both fetch callbacks hide it,
     * and nothing shown here makes it visible again.
     */
    private View proView;
    /**
     * nowPage is the 1-based page most recently requested. totalPage comes from the last
     * successful response; it starts at 1, so load-more does nothing until a response raises it.
     */
    private int nowPage =1;
    private int totalPage=1;
    //初始化
    @Override
    protected int getLayoutId() {
        return R.layout.ziti1;
    }

    @Override
    public void init(View view) {
        /**
         * 初始化加载框布局
         */
        proView = View.inflate(getActivity(), R.layout.item_pro,null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // addContentView lays the overlay over the whole activity, so it covers the list until the
        // first fetch finishes or fails.
        getActivity().addContentView(proView,params);
        smartRefreshLayout = (SmartRefreshLayout)view. findViewById( R.id.SmartRefreshLayout);
        recyclerView =(RecyclerView) view. findViewById(R.id.RecyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        noDataLin =(LinearLayout)view.findViewById(R.id.noDataLin);
        noDataText =(TextView) view.findViewById(R.id.noDataText);
        AllList = new ArrayList<>();
        adapter = new ZiTiAdapter(getActivity(), AllList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // MyItemClickListener is set by its field initializer, which runs before init, so it is
        // not null here.
        adapter.setOnItemClickListener(MyItemClickListener);
        //初始化加载数据
        getMyOrder("getOrderList", "2", SPTool.getSessionValue("UID"),
                "6",nowPage,10);
        //设置下拉上拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //执行下拉刷新
                if(AllList==null){
                    smartRefreshLayout.finishRefresh();
                }else{
                    // The list is emptied and the page reset before the fetch; the page-1 response
                    // clears the list again, so rows are not doubled.
                    AllList.clear();
                    adapter.notifyDataSetChanged();
                    nowPage=1;
                    getMyOrder("getOrderList", "2", SPTool.getSessionValue("UID"),
                            "6",nowPage,10);
                    Log.i(TAG, "onRefresh: 执行下拉刷新方法");
                }

            }
        });


        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //执行上拉加载
                if(nowPage<totalPage){
                    nowPage++;
                    getMyOrder("getOrderList", "2", SPTool.getSessionValue("UID"),
                            "6",nowPage,10);
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The indicator closes right away instead of waiting for the response.
                    smartRefreshLayout.finishLoadMore();
                }else{
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // No more pages, so nothing is fetched and both indicators are closed.
                    smartRefreshLayout.finishRefresh(2000 ,true);//传入false表示加载失败
                    smartRefreshLayout.finishLoadMore();
                }

            }
        });

    }
    //获取服务器端所有订单
    private void getMyOrder(String cmd, String type, String uid,String status, int nowPage,int pageCount) {
        // Every value, numbers included, is sent as a JSON string; for example, page 2 gives
        // "nowPage":"2".
        String p = "{" + "\"cmd\":" + "\"" + cmd + "\"," + "\"type\":" + "\"" + type + "\","
                + "\"uid\":" + "\"" + uid + "\","+ "\"status\":" + "\"" + status + "\","+ "\"nowPage\":" + "\"" + nowPage + "\","
                + "\"pageCount\":" + "\"" + pageCount + "\""+ "}";
        Log.i(TAG, "获取全部订单: " + p + "----" + NetClass.BASE_URL + "----");
        // The JSON text travels as the single form field "json" of a POST to the base URL.
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", p).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // The parameter nowPage shadows the field. The rollback runs only for a later page
                // when the field still equals the page that failed. Example: load-more moved the
                // field from 1 to 2 and the request failed, so the field returns to 1 and the next
                // pull retries page 2.
                if(nowPage>1 && ZiTiFragment5.this.nowPage==nowPage){
                    ZiTiFragment5.this.nowPage--;
                }
                smartRefreshLayout.finishRefresh();
                proView.setVisibility(View.GONE);
                Log.i(TAG, "onError: 获取全部订单"+e.toString());
                ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int i) {
                smartRefreshLayout.finishRefresh();
                proView.setVisibility(View.GONE);
                Log.i(TAG, "onResponse: 获取全部订单"+response);
                Gson gson = new Gson();
                OrderBean orderBean = gson.fromJson(response, OrderBean.class);
                // A result of "0" counts as success. Any other result shows the server's
                // resultNote and leaves the list unchanged.
                if(orderBean.getResult().equals("0")){
                    if(orderBean.getDataList()!=null){
                        // totalPage changes only when a data list arrives.
                        totalPage = orderBean.getTotalPage();
                        // Here nowPage is the page that was requested, not the field. Page 1
                        // replaces the rows and later pages are appended.
                        if(nowPage==1){
                            AllList.clear();
                        }
                        AllList.addAll(orderBean.getDataList());
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLin.setVisibility(View.GONE);
                    }else{
                        // A null data list clears all loaded rows and swaps the list for the empty
                        // view.
                        AllList.clear();
                        recyclerView.setVisibility(View.GONE);
                        noDataLin.setVisibility(View.VISIBLE);
                        noDataText.setText("没有发现新数据~");
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    ToastFactory.getToast(getActivity(),orderBean.getResultNote()).show();
                }
            }
        });

    }
    //RecyclerView的条目点击事件
    private ZiTiAdapter.OnItemClickListener MyItemClickListener = new ZiTiAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, ZiTiAdapter.ViewName viewName, int position,String id,String OrderMoney ,String  Status, String Type,
                                String SendMoney, double contribution,String OrderNum,String phone) {
            // The number is saved before the switch, because pmsLocationSuccess may run later from
            // the permission callback and reads it from this field.
            userphone = phone;
            switch (v.getId()){
                case R.id.button1:
                    // v's own id is button1, so findViewById returns v itself, cast to TextView.
                    final TextView button1 =(TextView) v.findViewById(R.id.button1);
                    String button1text =(String) button1.getText();
                    if (button1text.equals("送货中")){
                        ToastFactory.getToast(v.getContext(),"送货中111").show();
                        break;
                    }else if (button1text.equals("送货")){
                        // Unlike the other three buttons, "送货" on button1 takes no action.
                        break;
                    }else if (button1text.equals("已取件")){
                        ToastFactory.getToast(v.getContext(),"已取件111").show();
                        break;
                    }else if (button1text.equals("退款中")){
                        ToastFactory.getToast(v.getContext(),"退款中111").show();
                        break;
                    }else if (button1text.equals("待退款")){
                        ToastFactory.getToast(v.getContext(),"待退款111").show();
                        break;
                    }else if (button1text.equals("去付款")){
                        ToastFactory.getToast(v.getContext(),"去付款1111").show();
                        break;
                    }
                    // A label that matches none of the cases reaches this break with no action;
                    // the same holds for the other buttons.
                    break;
                case R.id.button2:
                    final TextView button2 =(TextView) v.findViewById(R.id.button2);
                    String button2text =(String) button2.getText();
                    if (button2text.equals("送货中")){
                        ToastFactory.getToast(v.getContext(),"送货中22").show();
                        break;
                    }else if (button2text.equals("送货")){
                        ToastFactory.getToast(v.getContext(),"送货22").show();
                        break;
                    }else if (button2text.equals("已取件")){
                        ToastFactory.getToast(v.getContext(),"已取件22").show();
                        break;
                    }else if (button2text.equals("退款中")){
                        ToastFactory.getToast(v.getContext(),"退款中22").show();
                        break;
                    }else if (button2text.equals("待退款")){
                        ToastFactory.getToast(v.getContext(),"待退款22").show();
                        break;
                    }else if (button2text.equals("去付款")){
                        ToastFactory.getToast(v.getContext(),"去付款2222").show();
                        break;
                    }
                    break;
                case R.id.button3:
                    final TextView button3 =(TextView) v.findViewById(R.id.button3);
                    String button3text =(String) button3.getText();
                    if (button3text.equals("送货中")){
                        ToastFactory.getToast(v.getContext(),"送货中33").show();
                        break;
                    }else if (button3text.equals("送货")){
                        ToastFactory.getToast(v.getContext(),"送货33").show();
                        break;
                    }
                    else if (button3text.equals("已取件")){
                        ToastFactory.getToast(v.getContext(),"已取件33").show();
                        break;
                    }else if (button3text.equals("退款中")){
                        // The only case that leaves this screen: it opens the refund screen with
                        // this row's id under "orderID", the key that ZiTiShouHouActivity reads.
                        Intent intent = new Intent(getActivity(), ZiTiShouHouActivity.class);
                        intent.putExtra("orderID",id);
                        startActivity(intent);
                        break;
                    }else if (button3text.equals("待退款")){
                        ToastFactory.getToast(v.getContext(),"待退款33").show();
                        break;
                    }
                    else if (button3text.equals("去付款")){
                        ToastFactory.getToast(v.getContext(),"去付款33").show();
                        break;
                    }
                    break;
                case R.id.button4:
                    final TextView button4 =(TextView) v.findViewById(R.id.button4);
                    String button4text =(String) button4.getText();
                    if (button4text.equals("送货中")){
                        ToastFactory.getToast(v.getContext(),"送货中44").show();
                        break;
                    }else if (button4text.equals("送货")){
                        ToastFactory.getToast(v.getContext(),"送货44").show();
                        break;
                    }
                    else if (button4text.equals("已取件")){
                        ToastFactory.getToast(v.getContext(),"已取件44").show();
                        break;
                    }else if (button4text.equals("退款中")){
                        ToastFactory.getToast(v.getContext(),"退款中44").show();
                        break;
                    }else if (button4text.equals("待退款")){
                        ToastFactory.getToast(v.getContext(),"待退款44").show();
                        break;
                    }else if (button4text.equals("去付款")){
                        ToastFactory.getToast(v.getContext(),"去付款44").show();
                        break;
                    }
                    break;
                case R.id.tv2:
                    // Phone taps go through the permission check in callPhone rather than dialing
                    // directly.
                    callPhone(phone);
                    break;
                    default:break;
            }
        }

        @Override
        public void onItemLongClick(View v) {
        }
    };

    @Override
    public void onClick(View view) {
    }
    //拨打电话
    private String userphone;
    /**
     * A null number does nothing. On API 23 and above, CALL_PHONE is requested, and the result
     * reaches pmsLocationSuccess through the permission proxy only when granted. Below 23, it
     * dials at once.
     */
    private void callPhone(String s){
        if(s!=null){
            if (Build.VERSION.SDK_INT>=23){
                // 1003 must match @PermissionGrant(1003) and the cases in the permission proxy, or
                // a grant would not reach the dialing method.
                MPermissions.requestPermissions(this,1003, Manifest.permission.CALL_PHONE);
            }else {
                pmsLocationSuccess();
            }
        }
    }
    @PermissionGrant(1003)
    public void pmsLocationSuccess(){
        // userphone holds the number from the most recent row click, not necessarily the row whose
        // click started this request.
        TellUtil.tell(getActivity(),userphone);
    }
}
