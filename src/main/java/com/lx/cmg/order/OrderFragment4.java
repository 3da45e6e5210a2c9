/*
 * Shows one filtered, paged list of the logged-in user's orders in a pull-to-refresh RecyclerView,
 * and routes the buttons on each order row to other screens or to server calls. init builds the
 * views, registers a receiver for the "Home4Data" action and requests page 1. Pull-to-refresh,
 * load-more, that receiver and the confirm-receipt dialog all call getMyOrder, which fills the
 * shared AllList and updates the nowPage/totalPage pair. Every server call posts a JSON string as
 * the form field "json" to NetClass.BASE_URL and treats a "result" of "0" as success. Confirming
 * receipt ends by broadcasting "Home4Data", which this fragment's own receiver picks up to reload
 * from page 1. The receiver registered in init is unregistered in onDestroyView.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View.OnClickListener is implemented only with an empty onClick; taps on row buttons arrive
 * through MyItemClickListener instead.
 */
public class OrderFragment4 extends BaseFragment implements  View.OnClickListener{
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLin;
    private TextView noDataText;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Created once in init and passed to AllOrderAdapter. onRefresh and getMyOrder only clear it
     * or append to it, never replace it, and call notifyDataSetChanged afterwards.
     */
    private List<OrderBean.DataListEntity> AllList;
    private AllOrderAdapter adapter;
    /**
     * Page count taken from the last successful order response. Because it starts at 1, load-more
     * requests nothing until a response reports more pages.
     */
    private int totalPage=1;
    /**
     * 1-based number of the last page requested. A load-more advances it before sending, and
     * rollBackPage moves it back if that request fails.
     */
    private int nowPage=1;
    private static final String TAG = "OrderFragment4";
    /**
     * Shared by every navigation from a row button; each branch overwrites it just before
     * startActivity.
     */
    private Intent intent;
    /**
     * Contribution value from the getScore response, placed into the confirm-receipt dialog text.
     * It stays null until that response has been handled.
     */
    private String scoreMy;
    private String score;
    /**
     * Full-screen loading overlay added over the activity content in init, and hidden by the first
     * getMyOrder response or error.
     */
    private View proView;
    /**
     * Kept so that onDestroyView can unregister the same instance and then null the field.
     */
    private MyReceiver receiverTest;

    @Override
    protected int getLayoutId() {
        // The layout must provide the SmartRefreshLayout, RecyclerView, noDataLin and noDataText
        // ids that init looks up.
        return R.layout.orderfragment1;
    }

    @Override
    public void init(View view) {
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.SmartRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        noDataLin = (LinearLayout) view.findViewById(R.id.noDataLin);
        noDataText = (TextView) view.findViewById(R.id.noDataText);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        proView = View.inflate(getActivity(), R.layout.item_pro, null);
        // -1 is MATCH_PARENT for both width and height, so the overlay covers the whole activity
        // content until it is hidden.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        getActivity().addContentView(proView, params);



        //注册广播
        receiverTest = new MyReceiver();
        // Matches the action that sendHome4Message broadcasts after a receipt is confirmed, so the
        // list reloads itself.
        IntentFilter inf = new IntentFilter("Home4Data");
        getActivity().registerReceiver(receiverTest, inf);




        // The request is asynchronous, and its callback runs later and uses AllList and adapter,
        // which are set up on the following lines. It sends type "1", flag "2", status "3" and a
        // page size of 10. Refresh, load-more and every reload repeat the same values, so all of
        // them show the same filtered list.
        getMyOrder("getOrderList","1", SPTool.getSessionValue("UID"),"2","3",nowPage,10);
        AllList = new ArrayList<>();
        adapter = new AllOrderAdapter(getActivity(), AllList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(MyItemClickListener);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (AllList==null){
                    smartRefreshLayout.finishRefresh();
                    return;
                }
                // The rows are cleared at once so stale orders are not shown while page 1 is
                // fetched again; the response then refills the list.
                AllList.clear();
                adapter.notifyDataSetChanged();
                nowPage=1;
                getMyOrder("getOrderList","1", SPTool.getSessionValue("UID"),"2","3",nowPage,10);
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }

        });
        //上拉加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The next page is requested only while pages remain. Example: with totalPage 3
                // and nowPage 1, nowPage becomes 2 and page 2 is requested. At nowPage 3 the else
                // branch only closes the indicators.
                if (nowPage<totalPage){
                    nowPage=nowPage+1;
                    getMyOrder("getOrderList","1", SPTool.getSessionValue("UID"),"2","3",nowPage,10);
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The footer is closed right after the request is sent, not when its response
                    // arrives.
                    smartRefreshLayout.finishLoadMore();
                }else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Closes the refresh header after 2000 ms as well as the load-more footer, so
                    // neither indicator stays open when there is nothing left to load.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });

        //请求评价的贡献值
        score = SPTool.getSessionValue("score");
        // Fetched once each time init runs, so scoreMy is ready by the time the confirm-receipt
        // dialog builds its text.
        getScoreMethod("getScore", SPTool.getSessionValue("UID"));

    }


    //请求评价的贡献值
    private void getScoreMethod(String getScore, String uid) {
        String jsonValue = "{\"cmd\":\"" + getScore + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "获取评价的贡献值: "+jsonValue+"----"+NetClass.BASE_URL+"----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: "+"获取评价的贡献值"+e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: " + "获取评价的贡献值"+"--------"+ response);

                        try {
                            // getString throws JSONException if result, resultNote, score or
                            // score1 is missing. The catch then only prints the trace, and nothing
                            // is stored.
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            // Any result other than "0" shows the server's note and leaves scoreMy
                            // and the session values unchanged.
                            if (!result.equals("0")) {
                                ToastFactory.getToast(getActivity(), resultNote).show();
                                return;
                            }
                            scoreMy = jsonObject.getString("score");
                            String score1 = jsonObject.getString("score1");
                            Log.i(TAG, "onResponse: " + "获取评价的贡献值"+scoreMy);
                            // The session map keeps "score" for the next init, which reads it back
                            // before requesting again.
                            SPTool.addSessionMap("score", scoreMy);
                            SPTool.addSessionMap("score1", score1);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    //待取/收货
    private void getMyOrder(String getOrderList, String type, String uid, String flag, String status, int nowPage, int pageCount) {
        // Every value, including the two ints, is sent as a quoted string. Example for a load-more
        // of page 2:
        // {"cmd":"getOrderList","type":"1","uid":"…","flag":"2","status":"3","nowPage":"2","pageCount":"10"}.
        String jsonValue = "{\"cmd\":\"" + getOrderList + "\",\"type\":\"" + type + "\",\"uid\":\"" + uid
                + "\",\"flag\":\"" + flag + "\",\"status\":\"" + status + "\",\"nowPage\":\"" + nowPage
                + "\",\"pageCount\":\"" + pageCount + "\"}";
        Log.i(TAG, "待取/收货订单: "+jsonValue+"----"+NetClass.BASE_URL+"----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the refresh header and the overlay are closed as on
                // success, so neither one stays stuck on screen.
                smartRefreshLayout.finishRefresh();
                proView.setVisibility(View.GONE);
                // Inside these callbacks, nowPage is the method parameter, meaning the page this
                // request asked for, not the field.
                rollBackPage(nowPage);
                Log.i(TAG, "onError: "+"待取/收货订单"+e.toString());
                ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                smartRefreshLayout.finishRefresh();
                proView.setVisibility(View.GONE);
                Log.i(TAG, "onResponse: "+"待取/收货订单"+response);
                Gson gson = new Gson();
                // The whole response is mapped into OrderBean, and its result, resultNote,
                // totalPage and dataList drive the branches below.
                OrderBean orderBean = gson.fromJson(response,OrderBean.class);
                if (orderBean.getResult().equals("0")){
                    // A success with a null list counts as no data. The list is emptied and the
                    // whole refresh area is swapped for the empty message.
                    if (orderBean.getDataList()!=null){
                        totalPage = orderBean.getTotalPage();
                        // Page 1 replaces the rows instead of appending to them. The receiver asks
                        // for page 1 without clearing first, so this keeps its reload from
                        // stacking on top of the rows already shown.
                        if (nowPage==1){
                            AllList.clear();
                        }
                        // Later pages are appended after the rows already loaded, which is how
                        // load-more grows the list.
                        AllList.addAll(orderBean.getDataList());
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        noDataLin.setVisibility(View.GONE);
                    }else {
                        // This happens for a null list on any page, including a load-more page,
                        // and it drops all loaded rows. With the refresh area hidden,
                        // pull-to-refresh is unreachable until another getMyOrder call, such as a
                        // "Home4Data" reload, succeeds with a list.
                        AllList.clear();
                        smartRefreshLayout.setVisibility(View.GONE);
                        noDataLin.setVisibility(View.VISIBLE);
                        noDataText.setText("没有发现新数据~");
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    // A failure reported by the server undoes the page step the same way a network
                    // error does, then shows resultNote.
                    rollBackPage(nowPage);
                    ToastFactory.getToast(getActivity(),orderBean.getResultNote()).show();
                }
            }
        });
    }

    /**
     * Steps nowPage back only when the failed page is above 1 and is still the current page.
     * Example: load-more moves nowPage to 3 and page 3 fails, so nowPage returns to 2 and the next
     * load-more asks for page 3 again. If a refresh has meanwhile set nowPage to 1, the field is
     * left alone.
     */
    private void rollBackPage(int failedPage) {
        if (failedPage > 1 && nowPage == failedPage) {
            nowPage = failedPage - 1;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check plus clearing the field stops a second call from unregistering again,
        // which would throw IllegalArgumentException.
        if (receiverTest != null) {
            getActivity().unregisterReceiver(receiverTest);
            receiverTest = null;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Dispatches a row tap first by the tapped view's id, then by the label it currently shows, so
     * the same label can do different things in different slots. Navigation or a server call
     * happens only for "取消订单" and "去支付" in button1, "申请退款", "确认收货", "去评价" and "去支付" in button2,
     * and "申请退款" in button3. Every other match only shows a toast.
     */
    private AllOrderAdapter.OnItemClickListener MyItemClickListener = new AllOrderAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, AllOrderAdapter.ViewName viewName, int position, String id, String OrderMoney, String Status, String Type, String SendMoney, double contribution, String OrderNum, List<OrderBean.DataListEntity> mData) {
            switch (v.getId()){
                case R.id.button1:
                    // findViewById on v returns v itself when its id matches, so this is the
                    // tapped TextView. The String cast relies on its text having been set as a
                    // plain String.
                    TextView button1 = (TextView) v.findViewById(R.id.button1);
                    String buttonText = (String) button1.getText();
                    if (buttonText.equals("取消订单")){
                        // The order id goes under "orderId" here and to XuPayActivity, but under
                        // "orderID" to ShouHouActivity and PingJiaActivity. Keep each key as its
                        // target screen reads it.
                        intent = new Intent(getActivity(), QuXiaoOrderActivity.class);
                        intent.putExtra("orderId",id);
                        startActivity(intent);
                        return;
                    }
                    if (buttonText.equals("申请退款")){
                        ToastFactory.getToast(v.getContext(),"申请退款").show();
                        return;
                    }
                    if (buttonText.equals("确认发货")){
                        ToastFactory.getToast(v.getContext(),"确认发货").show();
                        return;
                    }
                    if (buttonText.equals("确认取件")){
                        ToastFactory.getToast(v.getContext(),"确认取件").show();
                        return;
                    }
                    if (buttonText.equals("去评价")){
                        ToastFactory.getToast(v.getContext(),"去评价").show();
                        return;
                    }
                    if (buttonText.equals("确认收货")){
                        ToastFactory.getToast(v.getContext(),"确认收货").show();
                        return;
                    }
                    if (buttonText.equals("去支付")){
                        // XuPayActivity receives the amount, the order number and the id of the
                        // tapped row's order.
                        intent = new Intent(getActivity(), XuPayActivity.class);
                        intent.putExtra("orderMoney",OrderMoney);
                        intent.putExtra("orderNum",OrderNum);
                        intent.putExtra("orderId",id);
                        startActivity(intent);
                        return;
                    }
                    if (buttonText.equals("申请退款")){
                        ToastFactory.getToast(v.getContext(),"申请退款1111").show();
                        return;
                    }
                    break;
                case R.id.button2:
                    TextView button2 = (TextView) v.findViewById(R.id.button2);
                    String buttonText2 = (String) button2.getText();
                    if (buttonText2.equals("取消订单")){
                        ToastFactory.getToast(v.getContext(),"取消订单22").show();
                        return;
                    }
                    if (buttonText2.equals("申请退款")){
                           intent = new Intent(getActivity(), ShouHouActivity.class);
                        // The order number key is "OrderNum" here but "orderNum" for
                        // XuPayActivity.
                        intent.putExtra("OrderNum",OrderNum);
                        intent.putExtra("orderID",id);
                        startActivity(intent);
                        return;
                    }
                    if (buttonText2.equals("确认发货")){
                        ToastFactory.getToast(v.getContext(),"确认发货22").show();
                        return;
                    }
                    if (buttonText2.equals("确认收货")){
                              // This is the only branch that calls the server; any reload follows
                              // from the response, not from the tap.
                              queRenShouhuo("reciveOrder", id, SPTool.getSessionValue("UID"));
                        return;
                    }
                    if (buttonText2.equals("去评价")){
                        intent = new Intent(getActivity(), PingJiaActivity.class);
                        intent.putExtra("OrderNum",OrderNum);
                        intent.putExtra("orderID",id);
                        startActivity(intent);
                        return;
                    }
                    if (buttonText2.equals("确认取件")){
                        ToastFactory.getToast(v.getContext(),"确认取件22").show();
                        return;
                    }
                    if (buttonText2.equals("去支付")){
                        intent = new Intent(getActivity(), XuPayActivity.class);
                        intent.putExtra("orderMoney",OrderMoney);
                        intent.putExtra("orderNum",OrderNum);
                        intent.putExtra("orderId",id);
                        startActivity(intent);
                        return;
                    }
                    if (buttonText2.equals("申请退款")){
                        ToastFactory.getToast(v.getContext(),"申请退款2222").show();
                        return;
                    }
                    break;
                case R.id.button3:
                    TextView button3 = (TextView) v.findViewById(R.id.button3);
                    String buttonText3 = (String) button3.getText();
                    if (buttonText3.equals("取消订单")){
                        ToastFactory.getToast(v.getContext(),"取消订单33").show();
                        return;
                    }
                    if (buttonText3.equals("申请退款")){
                         intent = new Intent(getActivity(), ShouHouActivity.class);
                        intent.putExtra("OrderNum",OrderNum);
                        intent.putExtra("orderID",id);
                        startActivity(intent);
                        return;
                    }
                    if (buttonText3.equals("确认发货")){
                        ToastFactory.getToast(v.getContext(),"确认发货33").show();
                        return;
                    }
                    if (buttonText3.equals("确认取件")){
                        ToastFactory.getToast(v.getContext(),"确认取件33").show();
                        return;
                    }
                    if (buttonText3.equals("去评价")){
                        ToastFactory.getToast(v.getContext(),"去评价33").show();
                        return;
                    }
                    if (buttonText3.equals("确认收货")){
                        ToastFactory.getToast(v.getContext(),"确认收货33").show();
                        return;
                    }
                    if (buttonText3.equals("去支付")){
                        ToastFactory.getToast(v.getContext(),"去支付33").show();
                        return;
                    }
                    break;
                case R.id.button4:
                    TextView button4 = (TextView) v.findViewById(R.id.button4);
                    String buttonText4 = (String) button4.getText();
                    if (buttonText4.equals("取消订单")){
                        ToastFactory.getToast(v.getContext(),"取消订单44").show();
                        return;
                    }
                    if (buttonText4.equals("申请退款")){
                        ToastFactory.getToast(v.getContext(),"申请退款44").show();
                        return;
                    }
                    if (buttonText4.equals("确认发货")){
                        ToastFactory.getToast(v.getContext(),"确认发货44").show();
                        return;
                    }
                    if (buttonText4.equals("确认取件")){
                        ToastFactory.getToast(v.getContext(),"确认取件44").show();
                        return;
                    }
                    if (buttonText4.equals("去评价")){
                        ToastFactory.getToast(v.getContext(),"去评价44").show();
                        return;
                    }
                    if (buttonText4.equals("确认收货")){
                        ToastFactory.getToast(v.getContext(),"确认收货44").show();
                        return;
                    }
                    if (buttonText4.equals("去支付")){
                        ToastFactory.getToast(v.getContext(),"去支付44").show();
                        return;
                    }
                    if (buttonText4.equals("申请退款")){
                        ToastFactory.getToast(v.getContext(),"申请退款444").show();
                        return;
                    }
                    break;
            }
        }

        @Override
        public void onItemLongClick(View v) {

        }
    };

    //确认收货
    private void queRenShouhuo(String reciveOrder, String id, String uid) {
        // Sends the reciveOrder command with the order id and the session uid, using the same
        // JSON-string form as the other requests.
        String jsonValue = "{\"cmd\":\"" + reciveOrder + "\",\"id\":\"" + id + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "确认收货: "+jsonValue+"----"+NetClass.BASE_URL+"----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "onError: "+"确认收货"+e.toString());
                ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    String resultNote = jsonObject.getString("resultNote");
                    if (result.equals("0")) {
                        ToastFactory.getToast(getActivity(), resultNote).show();
                        // getString throws if flag or contribution is missing, and the catch then
                        // skips both the dialog and the refresh broadcast. contribution is read
                        // only for that check; its value is not kept.
                        String flag = jsonObject.getString("flag");
                        jsonObject.getString("contribution");
                        // A flag of "1" adds a second toast after the server's note.
                        if (flag.equals("1")) {
                            ToastFactory.getToast(getActivity(), "贡献您晋级成功").show();
                        }
                        // The session flag defaults to true, so the dialog appears until the user
                        // ticks its check box.
                        boolean booleanSessionValue = SPTool.getSessionValue("queRenShouhuo", true);
                        if (booleanSessionValue) {
                            //点击确认收货提示像
                            View view = getLayoutInflater().inflate(R.layout.dialog_shouhuo, null);
                            TextView titleName = (TextView) view.findViewById(R.id.titleName);
                            // The reward shown is scoreMy from the getScore request made in init.
                            titleName.setText("您的满意度是检验品质的唯一标准，麻烦尽快给出最真实的评价，无论好评还是差评，均可获赠奖励贡献值+"+scoreMy+"，谢谢！");
                            final MyDialog mMyDialog = new MyDialog(getActivity(), 0, 0, view, R.style.DialogTheme2);
                            mMyDialog.setCancelable(true);
                            mMyDialog.show();
                            view.findViewById(R.id.tip).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Both dialog buttons dismiss it and fetch the current nowPage
                                    // again. If nowPage is above 1, that response is appended to
                                    // the rows rather than replacing them.
                                    mMyDialog.dismiss();
                                    //最新刷新界面
                                    getMyOrder("getOrderList","1", SPTool.getSessionValue("UID"),"2","3",nowPage,10);
                                }
                            });
                            view.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMyDialog.dismiss();
                                    //最新刷新界面
                                    getMyOrder("getOrderList","1", SPTool.getSessionValue("UID"),"2","3",nowPage,10);
                                }
                            });
                            //不在提示
                            CheckBox check = (CheckBox) view.findViewById(R.id.check);
                            // The choice is written on each toggle, so it applies to the next
                            // confirmation even if the dialog is then cancelled. Unticking writes
                            // true back.
                            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        //不提示
                                        Log.i(TAG, "onCheckedChanged: 选择不在提示1111111111111111");
                                        SPTool.addSessionMap("queRenShouhuo", false);
                                    } else {
                                        Log.i(TAG, "onCheckedChanged: 选择不在提示22222");
                                        SPTool.addSessionMap("queRenShouhuo", true);
                                    }
                                }
                            });
                        }
                        //发送刷新广播
                        sendHome4Message();

                    } else {
                        // A non-zero result only shows the note: no dialog and no broadcast.
                        ToastFactory.getToast(getActivity(), resultNote).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    //发送刷新广播
    private void sendHome4Message() {
        // The extra repeats the action string. MyReceiver calls getExtras() on the intent it
        // receives, and that returns null for an intent with no extras, so this extra must stay.
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        // The broadcast reaches the receiver registered in init, which reloads this list, and any
        // other registered receiver for "Home4Data".
        getActivity().sendBroadcast(intent);
    }
    //接受广播最新刷新
    class MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String Home4Data = intent.getExtras().getString("Home4Data");
            Log.i(TAG, "onReceive: Home4Data"+Home4Data);
            // Resets to page 1 without clearing AllList; the page-1 branch in getMyOrder replaces
            // the rows when the response arrives.
            nowPage=1;
            getMyOrder("getOrderList","1", SPTool.getSessionValue("UID"),"2","3",nowPage,10);
            // This runs before the reload's response arrives, so it only redraws the rows already
            // in AllList.
            adapter.notifyDataSetChanged();
            Log.i(TAG, "onReceive: Home4Data --刷新界面");
        }
    }
}
