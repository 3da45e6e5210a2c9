/*
 * Shows a paged list of contribution-value records for the session user, fetched from the server
 * ten rows per request. init builds the views, hands the shared AllList to the adapter and
 * requests page 1. onResume installs the pull-to-refresh and load-more listeners, and both call
 * getGongXianList. That method's callback either replaces or extends AllList, updates totalPage
 * and notifies the adapter. nowPage, totalPage and AllList are the state shared between the
 * listeners and the network callback.
 */
package com.lx.cmg.home4;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.adapter.GongXianAdapter;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.GongXianBean;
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

public class GongXianListActivity extends BaseActivity {

	private static final String TAG = "GongXianListActivity";

	private SmartRefreshLayout smartRefreshLayout;
	private RecyclerView recyclerView;
	private LinearLayoutManager linearLayoutManager;
	private LinearLayout noDataLin;
	private TextView noDataText;
	/**
	 * Starts at 1, so until the first successful response arrives, load-more treats page 1 as the
	 * last page and requests nothing.
	 */
	private int totalPage = 1;
	/**
	 * 1-based index of the page most recently requested; load-more raises it before sending, and
	 * onError lowers it again.
	 */
	private int nowPage = 1;

	/**
	 * The code only mutates this list in place with clear and addAll, then calls
	 * notifyDataSetChanged on the adapter built around it.
	 */
	private List<GongXianBean.DataListEntity> AllList;
	private GongXianAdapter adapter;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.gongxianlist_activity);
		init();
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
		// The listeners are set on every onResume, each time replacing the previous ones; the
		// first page request in init runs before any listener exists.
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// Clears the old rows and resets to page 1 before requesting, so stale rows vanish
				// while the refresh loads.
				AllList.clear();
				adapter.notifyDataSetChanged();
				nowPage = 1;
				getGongXianList("getBillList", SPTool.getSessionValue("UID"),
						nowPage, 10);
				Log.i(TAG, "onRefresh: 执行下拉刷新方法");
			}
		});
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// Example: with totalPage 3 and nowPage 1, page 2 is requested; once nowPage
				// reaches 3, the else branch runs.
				if (nowPage < totalPage) {
					nowPage++;
					getGongXianList("getBillList", SPTool.getSessionValue("UID"),
							nowPage, 10);
					Log.i(TAG, "onLoadMore: 执行上拉加载");

					// Ends the load-more animation as soon as the request is sent, not when its
					// response arrives.
					smartRefreshLayout.finishLoadMore();
				} else {
					Log.i(TAG, "onLoadMore: 相等不可刷新");
					// With no pages left, any refresh animation is ended as successful after a
					// 2000 ms delay.
					smartRefreshLayout.finishRefresh(2000, true);
					smartRefreshLayout.finishLoadMore();
				}
			}
		});
	}

	private void init() {
		ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
		TextView titleName = (TextView) findViewById(R.id.titleName);
		finishBack.setVisibility(View.VISIBLE);
		finishBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleName.setText("贡献值明细");

		smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.SmartRefreshLayout);
		recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
		linearLayoutManager = new LinearLayoutManager(this);
		noDataLin = (LinearLayout) findViewById(R.id.noDataLin);
		noDataText = (TextView) findViewById(R.id.noDataText);
		AllList = new ArrayList<>();
		adapter = new GongXianAdapter(GongXianListActivity.this, AllList);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(adapter);
		getGongXianList("getBillList", SPTool.getSessionValue("UID"), nowPage,
				10);
	}

	/**
	 * 获取贡献值明细
	 *
	 * @param cmd
	 * @param uid
	 * @param now
	 * @param count
	 */
	private void getGongXianList(String cmd, String uid, int now, int count) {
		showLoading();
		// Every value is sent as a JSON string, e.g.
		// {"cmd":"getBillList","uid":"…","nowPage":"2","pageCount":"10"}.
		String jsonParams = "{\"cmd\":\"" + cmd + "\"" + "," + "\"uid\":\"" + uid + "\"" + "," + "\"nowPage\":\"" + now + "\"" + "," + "\"pageCount\":\"" + count + "\"}";
		Log.i(TAG, "获取贡献值明细: " + jsonParams + "----" + NetClass.BASE_URL + "----");
		OkHttpUtils.post()
				.url(NetClass.BASE_URL)
				.addParams("json", jsonParams)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						dismissLoading();
						smartRefreshLayout.finishRefresh();
						Log.i(TAG, "onError: 获取贡献值明细" + e.toString());
						// Example: if the request for page 3 fails while nowPage is still 3,
						// nowPage drops to 2 so the next load-more asks for page 3 again. Page 1
						// is never rolled back, and a page changed by a later request is left
						// alone.
						if (now > 1 && GongXianListActivity.this.nowPage == now) {
							GongXianListActivity.this.nowPage = now - 1;
						}
						ToastFactory.getToast(GongXianListActivity.this,
								"网络错误,请稍后重试").show();
					}

					@Override
					public void onResponse(String response, int id) {
						dismissLoading();
						smartRefreshLayout.finishRefresh();
						Log.i(TAG, "onResponse: 获取贡献值明细--------" + response);
						Gson gson = new Gson();
						GongXianBean gongXianBean = gson.fromJson(response, GongXianBean.class);
						// "0" marks success; any other result only shows the server's resultNote.
						if (gongXianBean.getResult().equals("0")) {
							if (gongXianBean.getDataList() != null) {
								totalPage = gongXianBean.getTotalPage();
								// A page-1 response replaces the rows and later pages append to
								// them.
								if (now == 1) {
									AllList.clear();
								}
								AllList.addAll(gongXianBean.getDataList());

							} else {
								// A success without dataList clears the rows and swaps the refresh
								// layout for the empty-state view.
								AllList.clear();
								smartRefreshLayout.setVisibility(View.GONE);
								noDataLin.setVisibility(View.VISIBLE);
								noDataText.setText("没有发现新数据~");
							}

							adapter.notifyDataSetChanged();

						} else {
							ToastFactory.getToast(GongXianListActivity.this,
									gongXianBean.getResultNote()).show();
						}
					}
				});
	}
}
