/*
 * Shows goods matching a search keyword in a two-column grid, ten per page, with sort tabs,
 * pull-to-refresh and load-more. The keyword arrives as the intent extra guanJianZi or is typed
 * into edText. Every fetch goes through getSearchResult, which posts a JSON command to
 * NetClass.BASE_URL and, in its callback, either replaces or extends AllList, the list the adapter
 * draws. The fields nowPage, status, guanJianZi and totalPage are shared by the tabs, the editor
 * action and the refresh listeners, so a refresh or load-more repeats the last sort and keyword. A
 * separate helper keeps a per-account history of searched words in SharedPreferences.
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

/**
 * Registers itself as the click listener of the four sort controls, so onClick below dispatches on
 * the view id.
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView jiantou;
    private ClearEditText edText;
    private LinearLayout noDataLin;
    private TextView noDataText;
    private LinearLayout llView;
    private TextView tv2, tv1, tv31, tv32, tv33, tv4;
    private RecyclerView recyclerView;
    /**
     * Page last requested, starting at 1; callers often reset it inline with nowPage = 1 as an
     * argument, and onError steps it back when a later page fails.
     */
    private int nowPage = 1;
    private String status = "2";//当前排序, 刷新和加载更多沿用
    private String guanJianZi;
    /**
     * Page count from the last successful answer with a dataList; load-more asks for a next page
     * only while nowPage is below it.
     */
    private int totalPage = 1;
    private SearchResultAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * keeps seeing the same object.
     */
    private List<SearchResultBean.DataListEntity> AllList;
    /**
     * Toggle for llView: true means the next click sends status 3 with the up arrow, false means
     * status 4 with the down arrow; the other tabs do not reset it.
     */
    private boolean isSheng = true;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private static final String TAG = "SearchResultActivity";
    /**
     * Word that saveHistory stores; it is assigned only from the launching keyword in init.
     */
    private String text;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.searchresult_activity);
        // May be null when the activity starts without the extra; init then shows a hint instead
        // of text.
        guanJianZi=getIntent().getStringExtra("guanJianZi");
        init();
    }

    private void init() {
        ImageView finishBack= (ImageView) findViewById(R.id.finishBack);
        ImageView image2 = (ImageView) findViewById(R.id.image2);
        edText= (ClearEditText) findViewById(R.id.edText);
        if (!TextUtils.isEmpty(guanJianZi)){
            edText.setText(guanJianZi);
            text=guanJianZi;
        }else {
            edText.setHint("请输入商品名称");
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
                //跳转购物车
                Intent intent=new Intent(SearchResultActivity.this, MyShopCarActivity.class);
                startActivity(intent);
            }
        });
        AllList=new ArrayList<>();
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv4 = (TextView) findViewById(R.id.tv4);
        llView = (LinearLayout) findViewById(R.id.llView);
        tv31 = (TextView) findViewById(R.id.tv31);
        tv32 = (TextView) findViewById(R.id.tv32);
        tv33 = (TextView) findViewById(R.id.tv33);
        jiantou = (ImageView) findViewById(R.id.jiantou);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv4.setOnClickListener(this);
        llView.setOnClickListener(this);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.SmartRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        noDataLin= (LinearLayout) findViewById(R.id.noDataLin);
        noDataText= (TextView) findViewById(R.id.noDataText);

        // Starting highlight marks tv2, matching the default status 2 and the first request below.
        tv2.setTextColor(getResources().getColor(R.color.mainColor));
        tv1.setTextColor(getResources().getColor(R.color.black));
        tv4.setTextColor(getResources().getColor(R.color.black));
        tv31.setTextColor(getResources().getColor(R.color.black));
        tv32.setTextColor(getResources().getColor(R.color.black));
        tv33.setTextColor(getResources().getColor(R.color.black));
        jiantou.setImageResource(R.drawable.jingxuan_buxuan);

        // First page with the default sort. The request completes asynchronously, so the adapter
        // built on the next lines is in place before the callback uses it.
        getSearchResult("getGoodsList", "1","1", "2", guanJianZi,"",nowPage,10);

        adapter = new SearchResultAdapter(this, AllList);
        // Lays results out in two vertical staggered columns.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        edText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // actionId values follow EditorInfo: 2 is IME_ACTION_GO, which only hides the
                // keyboard and does not search, while 3 is IME_ACTION_SEARCH.
                if (actionId == 2) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    Log.i(TAG, "onEditorAction: 1111");
                    return true;
                } else if (actionId == 3) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    Log.i(TAG, "onEditorAction: 2222");

                    // The emptiness check uses the trimmed text, so input of only spaces does not
                    // start a search.
                    if (!TextUtils.isEmpty(edText.getText().toString().trim())) {
                        // The inline assignments store the trimmed text as the current keyword and
                        // reset the page to 1 before the call, so later refreshes, load-more and
                        // sort taps reuse this keyword; the current sort in status is kept.
                        getSearchResult("getGoodsList", "1","1", status, guanJianZi = edText.getText().toString().trim(),"",nowPage = 1,10);
                        hideInputMethod();
                    }

                    return true;
                }
                // Returning false for any other action lets the editor's default handling run.
                return false;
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
        // Registered in onResume rather than init, so they are set again each time the activity
        // returns to the foreground.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is emptied and redrawn before the request so old results vanish at
                // once; the page-1 callback clears it again as well.
                AllList.clear();
                adapter.notifyDataSetChanged();
                nowPage=1;
                // Refresh searches the last searched keyword with the current sort.
                getSearchResult("getGoodsList", "1","1", status,guanJianZi,"",nowPage,10);
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with totalPage 3 and nowPage 2, nowPage becomes 3 and page 3 is
                // fetched; once nowPage equals totalPage the else branch only closes the
                // indicators.
                if (nowPage < totalPage) {
                    nowPage++;
                    getSearchResult("getGoodsList", "1","1", status,guanJianZi,"",nowPage,10);
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more footer is closed right away, not when the response arrives.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // finishRefresh gets a 2000 ms delay and success true; finishLoadMore then
                    // closes the footer.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab sends its own status code with the page reset to 1, then recolors tv1, tv2, tv4
        // and tv31 to tv33 so only the chosen tab shows mainColor.
        switch (v.getId()) {
            case R.id.tv1:
                getSearchResult("getGoodsList", "1","1", "1", guanJianZi,"",nowPage = 1,10);
                tv1.setTextColor(getResources().getColor(R.color.mainColor));
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv4.setTextColor(getResources().getColor(R.color.black));
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setTextColor(getResources().getColor(R.color.black));
                jiantou.setImageResource(R.drawable.jingxuan_buxuan);
                break;
            case R.id.tv2:
                getSearchResult("getGoodsList", "1","1", "2", guanJianZi,"",nowPage = 1,10);
                tv2.setTextColor(getResources().getColor(R.color.mainColor));
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv4.setTextColor(getResources().getColor(R.color.black));
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setTextColor(getResources().getColor(R.color.black));
                jiantou.setImageResource(R.drawable.jingxuan_buxuan);
                break;
            case R.id.tv4:
                // tv4 sends status 5; tv1, tv2 and tv4 all reset the arrow to the unselected
                // image.
                getSearchResult("getGoodsList", "1","1", "5", guanJianZi,"",nowPage = 1,10);
                tv4.setTextColor(getResources().getColor(R.color.mainColor));
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setTextColor(getResources().getColor(R.color.black));
                jiantou.setImageResource(R.drawable.jingxuan_buxuan);
                break;
            case R.id.llView:
                // Alternating clicks flip between status 3 and 4: tv31 stays highlighted in both
                // states, tv32 marks the first and tv33 the second.
                if (isSheng) {
                    getSearchResult("getGoodsList", "1","1", "3", guanJianZi,"",nowPage = 1,10);
                    tv1.setTextColor(getResources().getColor(R.color.black));
                    tv2.setTextColor(getResources().getColor(R.color.black));
                    tv31.setTextColor(getResources().getColor(R.color.mainColor));
                    tv32.setTextColor(getResources().getColor(R.color.mainColor));
                    tv33.setTextColor(getResources().getColor(R.color.black));
                    tv4.setTextColor(getResources().getColor(R.color.black));
                    jiantou.setImageResource(R.drawable.jingxuan_shang);
                    isSheng = false;
                } else {
                    getSearchResult("getGoodsList", "1","1", "4", guanJianZi,"",nowPage = 1,10);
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
        }
    }

    /**
     * Sends one search request and applies its answer to the list. It records status in the field,
     * so later refresh and load-more repeat this sort, and shows the loading indicator until
     * either callback dismisses it. The nowPage parameter shadows the field: the callbacks compare
     * this requested page with the field's value at the time they run.
     */
    private void getSearchResult(String getGoodsList, String type, String flag, String status, String name,
                                 String cateId, int nowPage, int pageCount ) {
        this.status = status;
        showLoading();
        Log.i(TAG, "getHome2Data: 关键字搜索页面----------");
        // the search text comes from the user, so it is quoted and escaped as a JSON string
        String jsonValue = "{\"cmd\":\""+getGoodsList+"\",\"type\":\""+type+"\",\"flag\":\""+flag+"\",\"status\":\""+status+"\","
        +"\"name\":"+JSONObject.quote(String.valueOf(name))+",\"cateId\":\""+cateId+"\",\"nowPage\":\""+nowPage+"\",\"pageCount\":\""+pageCount+"\"}";
        // Example: page 2 with the default sort yields
        // ...,"status":"2",...,"nowPage":"2","pageCount":"10"}; a null keyword is sent as the
        // quoted word null, since String.valueOf turns null into that text.
        Log.i(TAG, "关键字搜索页面: "+jsonValue+"----"+NetClass.BASE_URL+"----");

        // The whole JSON travels as a single form field named json.
        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue )
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dismissLoading();
                        // Closes a pull-to-refresh spinner; the load-more footer is closed by its
                        // own listener.
                        smartRefreshLayout.finishRefresh();
                        // Rolls back a failed load-more: if page 3 fails while the field still
                        // reads 3, it returns to 2 so the next pull retries page 3. If a new
                        // search has meanwhile reset the field to 1, it is left alone, and a
                        // failed page 1 needs no rollback.
                        if (nowPage > 1 && SearchResultActivity.this.nowPage == nowPage) {
                            SearchResultActivity.this.nowPage = nowPage - 1;
                        }
                        Log.i(TAG, "onError: 关键字搜索页面"+e.toString());
                        ToastFactory.getToast(SearchResultActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        dismissLoading();
                        smartRefreshLayout.finishRefresh();
                        Log.i(TAG, "onResponse: 关键字搜索页面--------" + s);
                        Gson gson = new Gson();
                        // The answer is parsed in full into SearchResultBean; result 0 counts as
                        // success, and any other value shows resultNote as a toast without
                        // touching the list.
                        SearchResultBean searchResultBean = gson.fromJson(s, SearchResultBean.class);

                        if (searchResultBean.getResult().equals("0")) {

                            if (searchResultBean.getDataList() != null) {
                                // totalPage changes only here, so a failure or an answer without a
                                // dataList keeps the previous value.
                                totalPage = searchResultBean.getTotalPage();
                                smartRefreshLayout.setVisibility(View.VISIBLE);
                                noDataLin.setVisibility(View.GONE);

                                // Uses the requested page, not the field: a page-1 answer replaces
                                // the list and any later page appends, e.g. page 2 adds its items
                                // after the first ten.
                                if (nowPage==1){
                                    AllList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                AllList.addAll(searchResultBean.getDataList());
                                adapter.notifyDataSetChanged();
                            } else {
                                // An absent dataList hides the whole refresh layout in favour of
                                // the no-data view, until an answer with goods shows it again.
                                AllList.clear();
                                smartRefreshLayout.setVisibility(View.GONE);
                                noDataLin.setVisibility(View.VISIBLE);
                                noDataText.setText("没有发现新数据~");
                            }
                        } else {
                            ToastFactory.getToast(SearchResultActivity.this, searchResultBean.getResultNote()).show();
                        }
                    }
                });
    }
    /**
     * Keeps recent search words per account as a JSON array string, stored in a SharedPreferences
     * file and under a key both named by the account value, which is looked up through
     * PreferencesUtils with the session UID. A word already present is moved to the end instead of
     * being added twice, so the array runs from oldest to newest.
     */
    private void saveHistory() {
        String userAccount = PreferencesUtils.getStringPreferences(this, SPTool.getSessionValue("UID"));
        SharedPreferences sharedPreferences = getSharedPreferences(userAccount, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String goodSearch = sharedPreferences.getString(userAccount, "");
        List<String> list = new ArrayList<>();
        try {
            // A missing or unparsable stored value throws JSONException, which is caught, leaving
            // the list empty so a fresh history starts.
            JSONArray jsonArray = new JSONArray(goodSearch);

            for (int i = 0; i < jsonArray.length(); i++) {
                String s = jsonArray.getString(i);
                list.add(s);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Empty text returns here, before anything is written back.
        if (text.length() < 1) {
            return;
        }

        // Drops the oldest entry only when more than ten are stored: with 11 saved it falls to 10
        // and the new word makes 11 again, so the saved list tops out at 11.
        if (list.size() > 10) {
            list.remove(0);
        }
        boolean isSearch = true;
        // A match is removed and re-appended at the end, marking it most recent; when the loop
        // later reaches that last slot it removes and re-adds the word in place, leaving the order
        // unchanged.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(text)) {
                isSearch = false;
                list.remove(i);
                list.add(text);
            }
        }

        // Only a word not found above is appended here, which keeps each word in the list at most
        // once.
        if (isSearch) {
            list.add(text);
        }

        Gson gson = new Gson();
        String sListString = gson.toJson(list);
        // commit writes synchronously, and the account value serves as both the file name and the
        // key.
        editor.putString(userAccount, sListString + "");
        editor.commit();

    }
}
