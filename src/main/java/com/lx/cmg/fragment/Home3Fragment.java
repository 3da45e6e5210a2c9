/*
 * Builds a two-pane category screen: a vertical list of top categories on the left, a three-column
 * grid of subcategories on the right, and an image banner above them. When the view is created it
 * wires the header buttons, lays a full-screen progress overlay over the host activity and posts a
 * single category request. A successful reply fills the banner, the left list and, from the first
 * category, the right grid. Tapping a left item later swaps the grid contents, while the header
 * buttons open search or, for a logged-in user, the cart.
 */
package com.lx.cmg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.activity.LoginActivity;
import com.lx.cmg.activity.MoGuWebActivity;
import com.lx.cmg.adapter.DaFenAdapter;
import com.lx.cmg.adapter.XiaoFenAdapter;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.Home3Bean;
import com.lx.cmg.detail.CuiFenLeiCaimoguDetailActivity;
import com.lx.cmg.home3.SearchActivity;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.order.MyShopCarActivity;
import com.lx.cmg.view.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Home3Fragment extends Fragment implements View.OnClickListener {


    private static final String TAG = "Home3Fragment";
    private ImageView image1;
    private ImageView image2;
    private Intent intent;
    private String image;
    private Banner banner;
    private List<String> bannerList;
    /**
     * Backing list handed to the left adapter; it is filled in place and followed by
     * notifyDataSetChanged, so it must not be reassigned after the adapter is built.
     */
    private List<Home3Bean.DataListEntity> leftList;
    private RecyclerView recyclerViewLeft;
    private DaFenAdapter leftFenAdapter;
    private RecyclerView recyclerViewRight;
    private XiaoFenAdapter rightFenAdapter;
    /**
     * Backing list of the right adapter, shared the same way: the item listener and the load
     * callback both clear or append to it rather than replace it.
     */
    private List<Home3Bean.DataListEntity.CateListEntity> rightList;
    /**
     * Reacts only to taps on the item view with id name1, copying that category's cateList into
     * the grid; it is attached to the left adapter only after a successful load.
     */
    private DaFenAdapter.OnItemClickListener MyItemClickListener1 = new DaFenAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, DaFenAdapter.ViewName viewName, int position, String fid, String name, List<Home3Bean.DataListEntity.CateListEntity> cateList) {
            switch (v.getId()) {
                case R.id.name1:
                    rightList.clear();
                    rightList.addAll(cateList);
                    rightFenAdapter.notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public void onItemLongClick(View v) {

        }
    };
    private View proView;
    private TextView searchView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.home3, null);
        image1 = (ImageView) view.findViewById(R.id.image1);
        image2 = (ImageView) view.findViewById(R.id.image2);
        searchView = (TextView) view.findViewById(R.id.searchView);
        searchView.setOnClickListener(this);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        // The overlay is added to the activity's content with MATCH_PARENT on both axes, so it
        // covers the whole screen until either request callback sets it to GONE.
        proView = View.inflate(container.getContext(), R.layout.item_pro, null);
        ViewGroup.LayoutParams viewgroup = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getActivity().addContentView(proView, viewgroup);
        recyclerViewLeft = (RecyclerView) view.findViewById(R.id.RecyclerViewLeft);
        recyclerViewLeft.setLayoutManager(new LinearLayoutManager(getActivity()));
        leftList = new ArrayList<>();
        leftFenAdapter = new DaFenAdapter(getActivity(), leftList);
        recyclerViewLeft.setAdapter(leftFenAdapter);

        recyclerViewRight = (RecyclerView) view.findViewById(R.id.RecyclerViewRight);
        // Subcategories flow vertically in three columns.
        recyclerViewRight.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rightList = new ArrayList<>();
        rightFenAdapter = new XiaoFenAdapter(getActivity(), rightList);
        recyclerViewRight.setAdapter(rightFenAdapter);
        banner = (Banner) view.findViewById(R.id.banner);

        // The banner starts empty with one style and gets its images, loader and a different style
        // only inside the success branch of the request.
        bannerList = new ArrayList<>();
        banner.setBannerStyle(2);
        get23List("getCateList");
        return view;
    }

    /*
       * 获取23级列表
       * */
    private void get23List(String getCateList) {
        Log.i(TAG, "get23List: 获取23级分类列表----------");
        // With "getCateList" the body becomes {"cmd":"getCateList" }.
        String jsonValue = "{\"cmd\":\"" + getCateList + "\" }";
        Log.i(TAG, "获取23级分类列表: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build().execute(new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int id) {
                // Hiding the overlay here too keeps a failed request from leaving the screen
                // blocked.
                proView.setVisibility(View.GONE);
                Log.i(TAG, "onError: 获取23级分类列表" + e.toString());
                ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                proView.setVisibility(View.GONE);
                Log.i(TAG, "onResponse: 获取23级分类列表--------" + response);
                Gson gson = new Gson();
                final Home3Bean home3Bean = gson.fromJson(response, Home3Bean.class);
                // A result of "0" counts as success; any other value only shows resultNote as a
                // toast and leaves the banner and lists as they were.
                if (home3Bean.getResult().equals("0")) {
                    final List<Home3Bean.ImageListEntity> imageList = home3Bean.getImageList();
                    // Images are appended in server order, so banner position N is imageList index
                    // N, which the click handler relies on when it looks up type and url.
                    for (int i = 0; i < imageList.size(); i++) {
                        bannerList.add(imageList.get(i).getImage());
                    }
                    banner.setBannerStyle(1);
                    banner.setImageLoader(new GlideImageLoader());
                    banner.setBannerAnimation(Transformer.DepthPage);
                    banner.setIndicatorGravity(6);
                    banner.setDelayTime(5000);
                    banner.isAutoPlay(true);
                    banner.setIndicatorGravity(6);
                    banner.setImages(bannerList)
                            .setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    /*
                           * 1 详情页 2 网页 其他不跳转
                           * */
                                    String type = imageList.get(position).getType();
                                    String url = imageList.get(position).getUrl();
                                    switch (type) {
                                        case "1":
                                            intent = new Intent(getActivity(), CuiFenLeiCaimoguDetailActivity.class);
                                            intent.putExtra("detailType", "0");
                                            intent.putExtra("goodsID", url);
                                            intent.putExtra("where", "1");
                                            getActivity().startActivity(intent);
                                            break;
                                        case "2":
                                            intent = new Intent(getActivity(), MoGuWebActivity.class);
                                            intent.putExtra("webTitle", "详情");
                                            intent.putExtra("webUrl", url);
                                            intent.putExtra("isTitle", "N");
                                            startActivity(intent);
                                            break;
                                    }
                                }
                            }).start();

                    // A missing dataList clears the left list instead of appending; the right grid
                    // is then left as it was.
                    if (home3Bean.getDataList() != null) {
                        leftList.addAll(home3Bean.getDataList());
                        leftFenAdapter.setOnItemClickListener(MyItemClickListener1);
                        List<Home3Bean.DataListEntity> dataList = home3Bean.getDataList();
                        if (!dataList.isEmpty()) {
                            // The first category is preselected: if dataList holds three
                            // categories and the first has five subcategories, the grid shows
                            // those five until another left item is tapped; an empty dataList
                            // leaves the grid empty.
                            rightList.addAll(dataList.get(0).getCateList());
                            rightFenAdapter.notifyDataSetChanged();
                        }
                    } else {
                        leftList.clear();
                    }
                    // Runs in both branches so the left list redraws whether it was filled or
                    // cleared.
                    leftFenAdapter.notifyDataSetChanged();
                } else {
                    ToastFactory.getToast(getActivity(), home3Bean.getResultNote()).show();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // image1 has no action; searchView always opens search.
        switch (v.getId()) {
            case R.id.image1:
                break;
            case R.id.image2:
                // The cart needs a non-empty UID in the session store; without one the user gets a
                // toast and the login screen, and the early return keeps the cart from opening as
                // well.
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), MyShopCarActivity.class));
                break;
            case R.id.searchView:
                getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }

    }
}
