/*
 * Shows goods found for a keyword in a two-column grid. The keyword comes from an intent extra and
 * is put in the search box, then page 1 is requested with sort code "2" and 10 items per page.
 * getSearchResult posts a hand-built JSON string, and its callback fills AllList, the same list
 * instance SearchResultAdapter renders. Sort tabs, the keyboard search action, pull-to-refresh and
 * load-more all set nowPage and call getSearchResult again with the current sortStatus and
 * guanJianZi. totalPage, taken from each successful response, bounds load-more, and saveHistory
 * records a search term in a per-account JSON list in SharedPreferences.
 */
package com.lx.cmg.home3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.SearchResultBean;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.order.MyShopCarActivity;
import com.lx.cmg.view.ClearEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivityTemp extends BaseActivity implements View.OnClickListener {

    private ClearEditText edText;

    private static final String TAG = "SearchResultActivity";
    /**
     * Keyword sent as the "name" field of every request; set from the intent extra and replaced by
     * the keyboard search when the box holds non-blank text.
     */
    private String guanJianZi;
    private LinearLayout llView;
    private ImageView jiantou;
    private TextView tv1;
    private TextView tv2;
    private TextView tv31;
    private TextView tv32;
    private TextView tv33;
    private TextView tv4;

    /**
     * Handed to SearchResultAdapter as its data, so it is only changed in place followed by
     * notifyDataSetChanged; assigning a new list here would leave the adapter showing the old one.
     */
    private List<SearchResultBean.DataListEntity> AllList;
    private SearchResultAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * 1-based page of the latest request: reset to 1 by tabs, refresh and keyboard search, raised
     * by load-more, and stepped back when a load-more request fails.
     */
    private int nowPage = 1;
    /**
     * Starts at 1, so load-more sends nothing until a successful response reports more pages.
     */
    private int totalPage = 1;

    /**
     * State of the llView price tab: true means the next tap requests code "3" and sets it false;
     * false means the next tap requests "4" and sets it true.
     */
    private boolean isSheng = true;
    // Sort code of the highlighted tab, reused by refresh, load-more and keyboard search.
    private String sortStatus = "2";
    private LinearLayout noDataLin;
    private TextView noDataText;
    /**
     * Term saveHistory stores; it is set only from the intent extra, not by the keyboard search.
     */
    private String text;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.searchresult_activity);
        // Null when the extra is absent; init then shows a fixed label in the box while guanJianZi
        // stays null.
        guanJianZi = getIntent().getStringExtra("guanJianZi");
        init();
    }

    private void init() {
        ImageView finishBack = findViewById(R.id.finishBack);
        ImageView image2 = findViewById(R.id.image2);
        edText = findViewById(R.id.edText);
        if(!TextUtils.isEmpty(guanJianZi)){
            edText.setText(guanJianZi);
            text = guanJianZi;
        }else{
            edText.setText("搜索结果");
        }
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchResultActivityTemp.this, MyShopCarActivity.class);
                startActivity(intent);
            }
        });
        AllList = new ArrayList<>();
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv4 = findViewById(R.id.tv4);
        llView = findViewById(R.id.llView);
        tv31 = findViewById(R.id.tv31);
        tv32 = findViewById(R.id.tv32);
        tv33 = findViewById(R.id.tv33);
        jiantou = findViewById(R.id.jiantou);

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv4.setOnClickListener(this);
        llView.setOnClickListener(this);

        smartRefreshLayout = findViewById(R.id.SmartRefreshLayout);
        recyclerView = findViewById(R.id.RecyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        noDataLin = findViewById(R.id.noDataLin);
        noDataText = findViewById(R.id.noDataText);

        // Tab tv2 starts highlighted to match the sort code "2" of the first request; the selected
        // tab uses mainColor and the rest are black.
        tv2.setTextColor(getResources().getColor(R.color.mainColor));
        tv1.setTextColor(getResources().getColor(R.color.black));
        tv4.setTextColor(getResources().getColor(R.color.black));

        tv31.setTextColor(getResources().getColor(R.color.black));
        tv32.setTextColor(getResources().getColor(R.color.black));
        tv33.setTextColor(getResources().getColor(R.color.black));
        jiantou.setImageResource(R.drawable.jingxuan_buxuan);
        // The response callback uses adapter, so adapter must be assigned before a response is
        // handled; it is assigned on the next line.
        getSearchResult("getGoodsList", "1", "1", "2", guanJianZi, "", nowPage, 10);
        adapter = new SearchResultAdapter(SearchResultActivityTemp.this, AllList);
        // Two columns scrolling vertically, each cell bound from AllList by SearchResultAdapter.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        // Only IME_ACTION_SEARCH runs a search; IME_ACTION_GO just hides the keyboard and consumes
        // the event, and other actions return false so the default handling runs.
        edText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case android.view.inputmethod.EditorInfo.IME_ACTION_GO:
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        Log.i(TAG, "onEditorAction: 1111");
                        return true;
                        //点击键盘上的搜索按钮后会走这行代码
                    case android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH:
                        InputMethodManager im = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        if (im.isActive()) {
                            im.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        Log.i(TAG, "onEditorAction: 2222");
                        // A blank box only hides the keyboard. Otherwise the trimmed text becomes
                        // the keyword and page 1 is requested with the current sortStatus, and
                        // AllList is replaced when that page-1 response arrives.
                        String keyword = edText.getText().toString().trim();
                        if (!TextUtils.isEmpty(keyword)) {
                            guanJianZi = keyword;
                            nowPage = 1;
                            getSearchResult("getGoodsList", "1", "1", sortStatus, guanJianZi, "", nowPage, 10);
                            hideInputMethod();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both listeners are registered again each time the activity resumes, so they always read
        // the current sortStatus and guanJianZi when they fire.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Empties the grid at once while page 1 loads; the page-1 response clears it again
                // before adding the new items.
                AllList.clear();
                adapter.notifyDataSetChanged();
                nowPage = 1;
                getSearchResult("getGoodsList", "1", "1", sortStatus, guanJianZi, "", nowPage, 10);
                Log.i("SearchResultActivity", "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: totalPage 3 and nowPage 2 sends a request for page 3; at nowPage 3
                // nothing is sent. finishLoadMore runs right after the request is sent, not when
                // its response arrives.
                if (nowPage < totalPage) {
                    nowPage += 1;
                    getSearchResult("getGoodsList", "1", "1", sortStatus, guanJianZi, "", nowPage, 10);
                    Log.i("SearchResultActivity", "onLoadMore: 执行上拉加载");
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i("SearchResultActivity", "onLoadMore: 相等不可刷新");
                    // Closes the refresh header as successful after a 2000 ms delay, along with
                    // the load-more footer.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Each tab tap resets to page 1, so its response replaces the list. Sort codes: tv1 "1", tv2
     * "2", llView alternating "3" and "4", tv4 "5". The tapped tab turns mainColor, and jiantou
     * returns to its unselected icon for every tab except llView.
     */
    @Override
    public void onClick(View v) {
        nowPage = 1;
        switch (v.getId()) {
            case R.id.llView:
                // Both llView states highlight tv31. State "3" also highlights tv32 with the
                // jingxuan_shang icon, and state "4" highlights tv33 with the jingxuan_xia icon.
                if (isSheng) {
                    sortStatus = "3";
                    getSearchResult("getGoodsList", "1", "1", sortStatus, guanJianZi, "", nowPage, 10);
                    tv1.setTextColor(getResources().getColor(R.color.black));
                    tv2.setTextColor(getResources().getColor(R.color.black));
                    tv31.setTextColor(getResources().getColor(R.color.mainColor));
                    tv32.setTextColor(getResources().getColor(R.color.mainColor));
                    tv33.setTextColor(getResources().getColor(R.color.black));
                    tv4.setTextColor(getResources().getColor(R.color.black));
                    jiantou.setImageResource(R.drawable.jingxuan_shang);
                    isSheng = false;
                } else {
                    sortStatus = "4";
                    getSearchResult("getGoodsList", "1", "1", sortStatus, guanJianZi, "", nowPage, 10);
                    tv1.setTextColor(getResources().getColor(R.color.black));
                    tv2.setTextColor(getResources().getColor(R.color.black));
                    tv31.setTextColor(getResources().getColor(R.color.mainColor));
                    tv33.setTextColor(getResources().getColor(R.color.mainColor));
                    tv32.setTextColor(getResources().getColor(R.color.black));
                    tv4.setTextColor(getResources().getColor(R.color.black));
                    jiantou.setImageResource(R.drawable.jingxuan_xia);
                    isSheng = true;
                }
                break;
            case R.id.tv1:
                sortStatus = "1";
                getSearchResult("getGoodsList", "1", "1", sortStatus, guanJianZi, "", nowPage, 10);
                tv1.setTextColor(getResources().getColor(R.color.mainColor));
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv4.setTextColor(getResources().getColor(R.color.black));
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setTextColor(getResources().getColor(R.color.black));
                jiantou.setImageResource(R.drawable.jingxuan_buxuan);
                break;
            case R.id.tv2:
                sortStatus = "2";
                getSearchResult("getGoodsList", "1", "1", sortStatus, guanJianZi, "", nowPage, 10);
                tv2.setTextColor(getResources().getColor(R.color.mainColor));
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv4.setTextColor(getResources().getColor(R.color.black));
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setTextColor(getResources().getColor(R.color.black));
                jiantou.setImageResource(R.drawable.jingxuan_buxuan);
                break;
            case R.id.tv4:
                sortStatus = "5";
                getSearchResult("getGoodsList", "1", "1", sortStatus, guanJianZi, "", nowPage, 10);
                tv4.setTextColor(getResources().getColor(R.color.mainColor));
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setTextColor(getResources().getColor(R.color.black));
                jiantou.setImageResource(R.drawable.jingxuan_buxuan);
                break;
        }
    }

    /**
     * 关键字搜索
     */
    private void getSearchResult(String cmd, String type, String flag, String status, String name, String cateId, final int nowPage, int pageCount) {
        // The nowPage parameter shadows the field and is final so the callbacks can compare the
        // requested page with the field. Every value is sent as a JSON string, e.g. page 2 of size
        // 10 gives "nowPage":"2","pageCount":"10", and the whole object is posted as the form
        // field "json" to NetClass.BASE_URL.
        showLoading();
        Log.i(TAG, "getHome2Data: 关键字搜索页面----------");
        // the search text is escaped so quotes in it cannot break the JSON
        String jsonValue = "{\"cmd\":\"" + cmd
                + "\",\"type\":\"" + type
                + "\",\"flag\":\"" + flag
                + "\",\"status\":\"" + status
                + "\",\"name\":" + JSONObject.quote(String.valueOf(name))
                + ",\"cateId\":\"" + cateId
                + "\",\"nowPage\":\"" + nowPage
                + "\",\"pageCount\":\"" + pageCount + "\"}";
        Log.i(TAG, "关键字搜索页面: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        smartRefreshLayout.finishRefresh();
                        Log.i(TAG, "onError: 关键字搜索页面" + e.toString());
                        // Rolls back a failed load-more only if the field still names that page.
                        // Example: load-more sets 3, the request fails, and the field returns to 2
                        // so the next load-more asks for 3 again. If a tab has meanwhile reset it
                        // to 1, it is left alone, and page-1 failures never change it.
                        if (nowPage > 1 && SearchResultActivityTemp.this.nowPage == nowPage) {
                            SearchResultActivityTemp.this.nowPage = nowPage - 1;
                        }
                        ToastFactory.getToast(SearchResultActivityTemp.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        smartRefreshLayout.finishRefresh();
                        Log.i(TAG, "onResponse: 关键字搜索页面--------" + response);
                        Gson gson = new Gson();
                        SearchResultBean searchResultBean = gson.fromJson(response, SearchResultBean.class);
                        // A result of "0" is handled as success; any other result shows resultNote
                        // in a toast and leaves the list unchanged.
                        if (searchResultBean.getResult().equals("0")) {
                            if (searchResultBean.getDataList() != null) {
                                totalPage = searchResultBean.getTotalPage();
                                smartRefreshLayout.setVisibility(View.VISIBLE);
                                noDataLin.setVisibility(View.GONE);
                                // Uses the requested page, not the field: page 1 replaces the list
                                // contents, and later pages append to it.
                                if (nowPage == 1) {
                                    AllList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                AllList.addAll(searchResultBean.getDataList());
                                adapter.notifyDataSetChanged();
                            } else {
                                // A successful response with no dataList hides the grid and shows
                                // the empty-state panel with its message.
                                AllList.clear();
                                smartRefreshLayout.setVisibility(View.GONE);
                                noDataLin.setVisibility(View.VISIBLE);
                                noDataText.setText("没有发现新数据~");
                            }
                        } else {
                            ToastFactory.getToast(SearchResultActivityTemp.this, searchResultBean.getResultNote()).show();
                        }
                    }
                });
    }

    //存储搜索记录
    private void saveHistory() {
        // The account value read from preferences is used both as the preferences file name and as
        // the key of the stored history.
        String userAccount = PreferencesUtils.getStringPreferences(SearchResultActivityTemp.this,
                SPTool.getSessionValue("UID"));
        SharedPreferences sharedPreferences = getSharedPreferences(userAccount, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String json = sharedPreferences.getString(userAccount, "");
        List<String> list = new ArrayList<String>();
        // The stored value is a JSON array of strings; an empty or unparsable value throws
        // JSONException, which is caught, so the list starts empty.
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                String ss = jsonArray.getString(i);
                list.add(ss);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty term returns before anything is written.
        if (text.length() < 1) {
            return;
        }
        // Drops the oldest entry only when more than 10 are stored. Example: 11 stored become 10,
        // and adding the term makes 11 again; 10 stored grow to 11.
        if (list.size() > 10) {
            list.remove(0);
        }
        // A term already present is moved to the end as the newest entry, so it is never stored
        // twice; a new term is appended.
        boolean b = true;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(text)) {
                b = false;
                list.remove(i);
                list.add(text);
            }
        }
        if (b) {
            list.add(text);
        }
        // Serializes the list back to a JSON array with Gson; commit writes it synchronously.
        String ss = new Gson().toJson(list);
        editor.putString(userAccount, "" + ss);
        editor.commit();
    }
}
