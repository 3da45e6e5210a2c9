/*
 * Lists stock items for the current user, lets the user tick single items or all of them, and
 * sends the ticked ids to the server to confirm receipt. getMyOrder appends fetched rows to list1,
 * which the adapter shares, and each row's isSlelct flag holds its selection. The adapter or the
 * select-all control changes those flags, and refrshMoney then rebuilds AllBeanList from the
 * ticked rows and writes the total price and count. After a successful confirmation the list is
 * cleared, the select-all state is reset and the list is fetched again.
 */
package com.lx.cmg.zitidian;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.order.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ZiTiFragment4 extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "ZiTiFragment4";

    /**
     * Overlay added to the activity's content view; each list request callback hides it.
     */
    private View proView ;

    /**
     * 接收确认收货,全选部分
     */

    //全屏显示
    private RecyclerView recyclerView ;
    private SmartRefreshLayout smartRefreshLayout ;
    private LinearLayoutManager linearLayoutManager ;

    /**
     * Rows shown by the adapter; Ziti4Adapter receives this same list object, so changes here
     * appear after notifyDataSetChanged.
     */
    private List<Ziti4Bean.DataListEntity> list1 ;
    /**
     * Ticked rows, rebuilt on every refrshMoney call; their count is what tvNumber shows.
     */
    private List<Ziti4Bean.DataListEntity> AllBeanList ;
    private Ziti4Adapter adapter ;

    //选中状态布局
    private LinearLayout selectAllPay ;
    //选中个数
    private TextView tvNumber ;
    //选中布局图片
    private ImageView selectImage1 ;
    //选中布局图片
    private ImageView selectImage2 ;
    //选中以后展示的钱的数量
    private TextView tv1 ;

    @Override
    protected int getLayoutId() {
        return R.layout.ziti4;
    }

    @Override
    public void init(View view) {
        //进度条
        proView = View.inflate(getActivity(),R.layout.item_pro,null) ;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT) ;
        getActivity().addContentView(proView,params);

        //全屏显示
        recyclerView = view.findViewById(R.id.RecyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        //底部 全选部分
        selectAllPay = view.findViewById(R.id.selectAllPay);
        // The bottom bar and selectImage1 share one toggle case in onClick.
        selectAllPay.setOnClickListener(this);//点击事件
        tvNumber = view.findViewById(R.id.tvNumber);
        selectImage1 = view.findViewById(R.id.selectImage1);
        selectImage1.setOnClickListener(this);

        //布局 下拉刷新
        smartRefreshLayout = view.findViewById(R.id.SmartRefreshLayout);
        // Load-more is off because the stock list comes back from one request with no paging.
        smartRefreshLayout.setEnableLoadMore(false);
        list1 = new ArrayList<Ziti4Bean.DataListEntity>() ;
        AllBeanList = new ArrayList<Ziti4Bean.DataListEntity>() ;
        adapter = new Ziti4Adapter(getActivity(),list1);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Whenever the adapter fires onNumChange, the total and count are recomputed from list1.
        adapter.setOnNumChangeListener(new Ziti4Adapter.onNumChangeListener() {
            @Override
            public void onNumChange() {
                refrshMoney();
            }
        });

        //选中后展示的总金额
        tv1 = view.findViewById(R.id.tv1);
        //确定收货
        TextView okID = view.findViewById(R.id.okID);
        okID.setOnClickListener(this);

        adapter.setOnItemClickListener(MyItemClickListener);
        // Initial fetch; getMyOrder only appends, so this depends on list1 still being empty here.
        getMyOrder("getStockList", SPTool.getSessionValue("UID"));
    }

    /**
     * Sends {"cmd":...,"uid":...} with both values inserted unescaped and appends the returned
     * rows to list1 without clearing it, so callers must clear list1 first to avoid duplicate
     * rows.
     */
    private void getMyOrder(final String cmd, String uid) {
        String JsonValue = "{\"cmd\":\"" + cmd + "\"," +
                "\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "获取全部订单: " + JsonValue + "----" + NetClass.BASE_URL + "----");

        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", JsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        proView.setVisibility(View.GONE);
                        Log.i(TAG, "onError: 获取全部订单" + e.toString());
                        ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        proView.setVisibility(View.GONE);
                        Log.i(TAG, "onResponse: 获取全部订单" + response);
                        Gson gson = new Gson();
                        Ziti4Bean bean = gson.fromJson(response, Ziti4Bean.class);
                        // Result "0" means success; a null dataList still notifies the adapter but
                        // adds no rows, and any other result toasts resultNote.
                        if (bean.getResult().equals("0")) {
                            if (bean.getDataList() != null) {
                                list1.addAll(bean.getDataList());
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastFactory.getToast(getActivity(), bean.getResultNote()).show();
                        }
                    }
                });
    }

    /**
     * Ids for the confirm request; the list is reused across clicks and cleared at the start of
     * each confirm.
     */
    List<String> ids = new ArrayList<>();
    /**
     * Whether every row is ticked; the select-all control flips it, and MyItemClickListener
     * recomputes it from the rows.
     */
    private boolean isAllSellct = false;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectImage1:
            case R.id.selectAllPay:
                // The flag is flipped and every row is then forced to match it, so a partly
                // selected list becomes fully selected on the first tap.
                isAllSellct = !isAllSellct;
                if (isAllSellct) {
                    for (int i = 0; i < list1.size(); i++) {
                        list1.get(i).isSlelct = true;
                    }
                    tvNumber.setText("共" + list1.size() + "件");
                    selectImage1.setImageResource(R.drawable.querendingdan_yixuan);
                } else {
                    for (int i = 0; i < list1.size(); i++) {
                        list1.get(i).isSlelct = false;
                    }
                    selectImage1.setImageResource(R.drawable.querendingdan_weixuan);
                    tvNumber.setText("共0件");
                }
                // refrshMoney overwrites tvNumber with the ticked count, which here equals
                // list1.size() or 0, and recomputes the total.
                refrshMoney();
                adapter.notifyDataSetChanged();
                break;
            case R.id.okID:
                // Only rows with isSlelct set contribute ids, in the same order as they appear in
                // list1.
                ids.clear();
                for (int i = 0; i < list1.size(); i++) {
                    if (list1.get(i).isSlelct) {
                        ids.add(list1.get(i).getId());
                    }
                }

                //Json构造参数
                Map<String, Object> params = new HashMap<>();
                params.put("cmd", "conformStock");
                params.put("uid", SPTool.getSessionValue("UID"));
                params.put("ids", ids);//list
                String JsonValue = new Gson().toJson(params);
                Log.e(TAG, JsonValue);

                Log.i(TAG, "自提点确认收货: " + JsonValue);
                OkHttpUtils.post()
                        .url(NetClass.BASE_URL)
                        .addParams("json", JsonValue)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // On failure the refresh indicator closes and the list and
                                // selection stay as they were, so the user can confirm again.
                                smartRefreshLayout.finishRefresh();
                                Log.i(TAG, "onError: 自提点确认收货" + e.toString());
                                ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                smartRefreshLayout.finishRefresh();
                                Log.i(TAG, "onResponse: 自提点确认收货--------" + response);
                                try {
                                    // getString throws JSONException when result or resultNote is
                                    // missing, and the catch only prints the trace, so the user
                                    // sees no message.
                                    JSONObject jsonObject = new JSONObject(response);
                                    String result = jsonObject.getString("result");
                                    String resultNote = jsonObject.getString("resultNote");
                                    if (!result.equals("0")) {
                                        ToastFactory.getToast(getActivity(), resultNote).show();
                                    } else {
                                        // The success path resets everything that depends on list1
                                        // before refetching. Clearing the rows, dropping the
                                        // select-all flag and image, and recomputing the totals
                                        // shows ¥:0 and 共0件 until the new rows arrive, because
                                        // getMyOrder appends rather than replaces.
                                        smartRefreshLayout.autoRefresh();
                                        list1.clear();
                                        isAllSellct = false;
                                        selectImage1.setImageResource(R.drawable.querendingdan_weixuan);
                                        refrshMoney();
                                        getMyOrder("getStockList", SPTool.getSessionValue("UID"));
                                        ToastFactory.getToast(getActivity(), resultNote).show();
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
        }
    }

    private Ziti4Adapter.OnItemClickListener MyItemClickListener = new Ziti4Adapter.OnItemClickListener() {
        @Override
        public void onItemClick() {
            // Outside edit mode the select-all state is recomputed from all rows after each row
            // tap.
            if (!adapter.isEdit) {
                boolean isSelectAll = true;
                // When every row is ticked the loop leaves isSelectAll true; an empty list also
                // counts as all selected and shows the ticked image with 共0件.
                for (int i = 0; i < list1.size(); i++) {
                    if (!list1.get(i).isSlelct) {
                        isSelectAll = false;
                    }
                }
                // In the not-all branch tvNumber is left for refrshMoney, which sets it to the
                // ticked count.
                if (isSelectAll) {
                    selectImage1.setImageResource(R.drawable.querendingdan_yixuan);
                    isAllSellct = true;
                    tvNumber.setText("共" + list1.size() + "件");
                } else {
                    selectImage1.setImageResource(R.drawable.querendingdan_weixuan);
                    isAllSellct = false;
                }
                refrshMoney();
            } else {
                for (int i = 0; i < list1.size(); i++) {
                    if (!list1.get(i).isSlelct) {
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(View v) {
        }
    };

    /**
     * Rebuilds AllBeanList from the ticked rows and sums price × number exactly with BigDecimal.
     * Rows of "2.50"×"2" and "1.2"×"3" give 5.00 + 3.6 = 8.60, shown as ¥:8.60. Both strings must
     * parse as decimals, or the BigDecimal constructor throws NumberFormatException.
     */
    private void refrshMoney(){
        String AllMoney = "0";
        AllBeanList.clear() ;
        for (int i = 0; i < list1.size(); i++) {
            if (list1.get(i).isSlelct) {
                //金额相加
                AllBeanList.add(list1.get(i)) ;
                String price = list1.get(i).getPrice();
                String number = list1.get(i).getNumber();
                BigDecimal num1 = new BigDecimal(price);
                BigDecimal num2 = new BigDecimal(number);
                BigDecimal multiply = num2.multiply(num1);
                // The running total is kept as a string and parsed again at each step; its scale
                // follows the widest operand, so the text keeps trailing zeros such as 8.60.
                AllMoney = multiply.add(new BigDecimal(AllMoney)).toString();
            }
        }
        tv1.setText("¥:" + AllMoney);
        tvNumber.setText("共" + AllBeanList.size() + "件");
    }
}
