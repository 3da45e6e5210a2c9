/*
 * Builds a screen with a banner, three shortcut images, an "all" link and a two-column grid of
 * items from SpikeAdapter. getHome2Data posts a JSON command to NetClass.BASE_URL and fills the
 * banner and AllList from the parsed MiaoShaBean. Pull-to-refresh restarts at page 1, and
 * load-more steps nowPage up while it is below totalPage. nowPage, totalPage, AllList and
 * bannerList are shared between the listeners and the network callbacks. When the page becomes
 * visible, a prompt dialog appears after a short delay unless a session flag turned it off.
 */
package com.lx.cmg.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.activity.MoGuWebActivity;
import com.lx.cmg.adapter.SpikeAdapter;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.MiaoShaBean;
import com.lx.cmg.detail.CuiFenLeiCaimoguDetailActivity;
import com.lx.cmg.home2.FenRankingActivity;
import com.lx.cmg.home2.TwoDevoteActivity;
import com.lx.cmg.home2.XiaoLiangBangActivity;
import com.lx.cmg.home3.SearchResultActivity;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.publicclass.SpTuUtils;
import com.lx.cmg.view.GlideImageLoader;
import com.lx.cmg.view.MyDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 第二个Fragment
 */
public class Home2Fragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "Home2Fragment";
    private View view;
    private View proView;
    private Banner banner;
    private Intent intent;
    private ImageView ll1, ll2, ll3;
    private TextView goALL;

    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private RecyclerView recyclerView;
    private List<MiaoShaBean.DataListEntity> AllList;
    private SpikeAdapter adapter;
    /**
     * nowPage is the last page requested and totalPage comes from the latest successful response;
     * both start at 1, so load-more does nothing before the first response arrives.
     */
    private int totalPage = 1, nowPage = 1; //总页数  当前第几页
    private SmartRefreshLayout smartRefreshLayout;
    private String image;
    private LinearLayout noDataLin;
    private TextView noDataText;
    //banner图片集合
    private List<String> bannerList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(container.getContext(), R.layout.home2, null);
        // The progress overlay is added over the whole activity content; both network callbacks
        // hide it, so it stays visible until the first request ends.
        proView = View.inflate(container.getContext(), R.layout.item_pro, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getActivity().addContentView(proView, layoutParams);

        //从SP集合得到书籍集合
        SpTuUtils.getBookBean(getActivity());
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.SmartRefreshLayout);
        noDataLin = (LinearLayout) view.findViewById(R.id.noDataLin);
        noDataText = (TextView) view.findViewById(R.id.noDataText);
        goALL = (TextView) view.findViewById(R.id.goALL);
        ll1 = (ImageView) view.findViewById(R.id.ll1);
        ll2 = (ImageView) view.findViewById(R.id.ll2);
        ll3 = (ImageView) view.findViewById(R.id.ll3);
        banner = (Banner) view.findViewById(R.id.banner);  //轮播图
        //轮播图的样式
        banner.setBannerStyle(2);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        goALL.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        bannerList = new ArrayList<>();
        AllList = new ArrayList<>();
        // Two columns that scroll vertically.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // The adapter receives AllList; the callbacks later change AllList in place and then call
        // notifyDataSetChanged.
        adapter = new SpikeAdapter(getActivity(), AllList);
        recyclerView.setAdapter(adapter);
        Log.i(TAG, "onCreateView: 页面加载");
        nowPage = 1;
        //获取秒杀页面的的数据
        getHome2Data("getGoodsList", "2", "1", "", "", "", nowPage, 10);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume, so the listeners are registered again on every resume, each replacing
        // the previous one.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears the grid at once, so it stays empty until the page 1 response arrives.
                AllList.clear();
                adapter.notifyDataSetChanged();
                bannerList.clear();
                nowPage = 1;
                //执行数据请求
                getHome2Data("getGoodsList", "2", "1", "", "", "", nowPage, 10);
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");

            }

        });

        //加载更多
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With totalPage 3, load-more requests page 2, then page 3, then stops because 3 <
                // 3 is false.
                if (nowPage < totalPage) {
                    //当前页小于总页数
                    nowPage++;
                    bannerList.clear();
                    getHome2Data("getGoodsList", "2", "1", "", "", "", nowPage, 10);
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // Ends the load-more indicator right away, before the response comes back.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Nothing is left to load: this ends the refresh state after a 2000 ms delay,
                    // marked as a success.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }


            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner list is emptied on pause; the next successful response fills it again.
        bannerList.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bannerList.clear();
    }

    /*
     * 联网获取秒杀页面的轮播图和商品列表
     */
    private void getHome2Data(String getGoodsList, String type, String flag, String status, String name, String cateId, final int nowPage, int pageCount) {
        Log.i(TAG, "getHome2Data: 获取秒杀页面的数据执行----------");
        // Every value, numbers included, is sent as a JSON string, e.g. nowPage 2 gives
        // "nowPage":"2".
        final String json = "{\"cmd\":\"" + getGoodsList + "\",\"type\":\"" + type + "\",\"flag\":\"" + flag + "\",\"status\":\"" + status + "\",\"name\":\"" + name
                + "\",\"cateId\":\"" + cateId + "\",\"nowPage\":\"" + nowPage + "\",\"pageCount\":\"" + pageCount + "\"}";
        Log.i(TAG, "获取秒杀页面的数据: " + json + "----" + NetClass.BASE_URL + "----");
        // The JSON travels as the form parameter "json" of a POST request.
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        proView.setVisibility(View.GONE);
                        smartRefreshLayout.finishRefresh();
                        // The parameter nowPage is the page this call requested and the field is
                        // the current page. For example, if page 3 fails, the field goes back to 2
                        // so the next load-more asks for page 3 again. A failed page 1 is never
                        // rolled back.
                        if (nowPage > 1 && Home2Fragment.this.nowPage == nowPage) {
                            Home2Fragment.this.nowPage--;
                        }
                        Log.i(TAG, "onError: 获取秒杀页面的数据" + e.toString());
                        ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        proView.setVisibility(View.GONE);
                        smartRefreshLayout.finishRefresh();
                        Log.i(TAG, "onResponse: 获取秒杀页面的数据--------" + response);
                        Gson mGson = new Gson();
                        MiaoShaBean miaoShaBean = mGson.fromJson(response, MiaoShaBean.class);
                        // A result of "0" is treated as success; any other value only shows
                        // resultNote in a toast.
                        if (miaoShaBean.getResult().equals("0")) {
                            //设置轮播图图片集合
                            final List<MiaoShaBean.ImageListEntity> imageList = miaoShaBean.getImageList();
                            // Appends to bannerList, so the banner is correct only because
                            // bannerList was cleared before the request.
                            for (int i = 0; i < imageList.size(); i++) {
                                bannerList.add(imageList.get(i).getImage());
                            }
                            banner.setBannerStyle(1);
                            banner.setImageLoader(new GlideImageLoader());
                            banner.setBannerAnimation(Transformer.DepthPage);
                            banner.setIndicatorGravity(6);
                            // Slides change every 5000 ms.
                            banner.setDelayTime(5000);
                            banner.isAutoPlay(true);
                            banner.setIndicatorGravity(6);
                            // 设置图片集合
                            banner.setImages(bannerList).
                                    // 设置点击事件
                                            setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(int position) {
                                            // position indexes this response's imageList, whose
                                            // images were added to bannerList in the same order.
                                            String type1 = imageList.get(position).getType();
                                            final String url = imageList.get(position).getUrl();
                                            // Type "2" opens url in the web activity titled "详情".
                                            // Type "1" treats url as a goods id for the detail
                                            // screen. Any other type does nothing.
                                            if (type1.equals("2")) {
                                                intent = new Intent(getActivity(), MoGuWebActivity.class);
                                                intent.putExtra("webTitle", "详情");
                                                intent.putExtra("webUrl", url);
                                                intent.putExtra("isTitle", "N");
                                                startActivity(intent);
                                            } else if (type1.equals("1")) {
                                                //详情界面
                                                intent = new Intent(getActivity(), CuiFenLeiCaimoguDetailActivity.class);
                                                intent.putExtra("detailType", "0");
                                                intent.putExtra("goodsID", url);
                                                intent.putExtra("where", "1");
                                                getActivity().startActivity(intent);
                                            }


                                        }
                                    }).start();
                            //如果数据不为空
                            if (miaoShaBean.getDataList() != null) {
                                //秒杀总页数
                                totalPage = miaoShaBean.getTotalPage();
                                // Page 1 replaces the list and later pages append, e.g. page 2
                                // adds its 10 items after the first 10.
                                if (nowPage == 1) {
                                    //清空集合
                                    AllList.clear();
                                }
                                AllList.addAll(miaoShaBean.getDataList());
                            } else {
                                //清空集合
                                AllList.clear();
                                // With no data list, the grid area is hidden and the empty panel
                                // shown; nothing else in this class switches these two views back.
                                smartRefreshLayout.setVisibility(View.GONE);
                                noDataLin.setVisibility(View.VISIBLE);
                                noDataText.setText("没有发现新数据~");

                            }
                            adapter.notifyDataSetChanged();


                        } else {
                            ToastFactory.getToast(getActivity(), miaoShaBean.getResultNote()).show();
                        }


                    }
                });

    }

    //状态栏透明
    public void initSystemBar2(Activity activity) {
        // Translucent status bars exist only from KitKat on; on older versions the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onClick(View v) {
        // Each shortcut opens its own screen; the ranking and sales-list screens get an empty
        // cateId.
        switch (v.getId()) {
            case R.id.goALL:
                //去往全部
                intent = new Intent(getActivity(), SearchResultActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll1:
               //精选专场
                intent = new Intent(getActivity(), TwoDevoteActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll2:
                //去往排行
                intent = new Intent(getActivity(), FenRankingActivity.class);
                intent.putExtra("cateId",""); //不限
                getActivity().startActivity(intent);
                break;
            case R.id.ll3:
                intent = new Intent(getActivity(), XiaoLiangBangActivity.class);
                intent.putExtra("cateId","");
                getActivity().startActivity(intent);
                break;
        }

    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs 100 ms later on a Handler made on the calling thread, using the visibility value
        // captured at the time of the call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisibleToUser) {

                        //如果是第一次进入
                        if (SPTool.getSessionValue("ISTANHOME2", true)) {
                            Log.i(TAG, "setUserVisibleHint: 状态222222222222");
                            View view = getLayoutInflater().inflate(R.layout.dialog_miaosha, null);
                            final MyDialog mMyDialog = new MyDialog(getActivity(), 0, 0, view, R.style.DialogTheme2);
                            mMyDialog.setCancelable(true);
                            mMyDialog.show();
                            //关闭弹窗
                            view.findViewById(R.id.tip).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMyDialog.dismiss();
                                }
                            });
                            //关闭弹窗
                            view.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    mMyDialog.dismiss();

                                }
                            });

                            // Ticking the box stores false and unticking stores true; the choice
                            // only matters the next time the page becomes visible.
                            CheckBox check = (CheckBox) view.findViewById(R.id.check);
                            //点击后默认不提示
                            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    //如果选择不在提醒
                                    if (isChecked) {
                                        Log.i(TAG, "onCheckedChanged: 选择不在提示1111111111111111");
                                        SPTool.addSessionMap("ISTANHOME2", false);
                                    } else {
                                        Log.i(TAG, "onCheckedChanged: 选择不在提示22222");
                                        SPTool.addSessionMap("ISTANHOME2", true);
                                    }
                                }
                            });


                        }

                } else {
                    Log.i(TAG, "setUserVisibleHint: 状态1");
                }
            }

        }, 100);
}
}
