/*
 * Fills the rows of a RecyclerView from a list of goods entries. Each row shows a cover image, a
 * rank label, the name, sales, seven-day gain, score, price, contribution and a five-image star
 * strip. onBindViewHolder sets up six views in the row to open the same detail screen for that
 * entry. It sets up one image view to post an add-to-cart request through OkHttpUtils, and a
 * successful reply notifies the optional onNumChangeListener. The adapter changes the caller's
 * list in place: setType clears every entry's selection flag, and an add-to-cart tap raises an
 * entry's number, so the caller sees both changes.
 */
package com.lx.cmg.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.activity.LoginActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.MiaoShaBean;
import com.lx.cmg.detail.CuiXiaoLiangDetailActivity2;
import com.lx.cmg.net.NetClass;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoliangAdapter extends RecyclerView.Adapter<XiaoliangAdapter.ViewHolder> {

    private static final String TAG = "XiaoliangAdapter";
    private static final String goodNumber = "1";
    /**
     * Holds the list passed to the two-argument constructor, which is assigned rather than copied.
     * Changes made here, to number and isSlelct, land in the caller's entries. If the caller
     * changes the list's size, it must call one of RecyclerView's notify methods.
     */
    private  List<MiaoShaBean.DataListEntity> mData;
    private Context mContext;
    /**
     * Stays null unless setOnNumChangeListener is called, and the cart callback checks for null
     * before firing it.
     */
    XiaoliangAdapter.onNumChangeListener onNumChangeListener;
    public boolean isEdit;
    private List<MiaoShaBean.DataListEntity> selectedData = new ArrayList<>();



    /**
     * Leaves mData and mContext null. getItemCount then reports zero rows, but setType and binding
     * need the list and context from the other constructor.
     */
    public XiaoliangAdapter() {
    }

    /**
     * Fired only from an add-to-cart reply whose result is "0", never on a network error or a
     * non-zero result.
     */
    public interface onNumChangeListener {
        void onNumChange();
    }

    public void setOnNumChangeListener(XiaoliangAdapter.onNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    /**
     * Flips isEdit, empties selectedData, sets isSlelct false on every entry, then redraws all
     * rows. It walks mData, so it needs the list from the two-argument constructor. Calling it
     * twice returns isEdit to its old value, but the selections stay cleared.
     */
    public void setType() {
        isEdit = !isEdit;

        selectedData.clear();

        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).isSlelct = false;

        }
        this.notifyDataSetChanged();

    }

    public XiaoliangAdapter(Context context, List<MiaoShaBean.DataListEntity> list) {
        mContext = context;
        mData = list;
    }

    @NonNull
    @Override
    public XiaoliangAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates item_fenrank against the parent without attaching it, as RecyclerView requires.
        // The ViewHolder then looks up every child view once, so binding does no lookups.
        return new XiaoliangAdapter.ViewHolder(LayoutInflater.from(
                viewGroup.getContext()).inflate(R.layout.item_fenrank, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final XiaoliangAdapter.ViewHolder viewHolder, final int i) {
        // Rows are recycled, so every bind reloads the cover. The launcher icon shows while the
        // image loads and stays if the load fails.
        Picasso.with(mContext)
                .load(mData.get(i).getCover())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(viewHolder.image2);


        // The label is two above the position: position 0 reads 第2名 and position 4 reads 第6名.
        viewHolder.tv1.setText("第"  + (i+2) + "名");
        viewHolder.tv2.setText(mData.get(i).getName());
        viewHolder.tv4.setText("销量:" + mData.get(i).getSales() + "件");
        viewHolder.tv5.setText("最近7天销量涨幅  " + mData.get(i).getGain() + "件");



        viewHolder.tv6.setText("评分:" + mData.get(i).getScore());

        viewHolder.tv7.setText("¥:" + mData.get(i).getPrice());
        String isDouble = mData.get(i).getIsDouble();
        // Only "1" and "2" are handled. "1" shows the contribution with an x2 suffix, so 30
        // becomes 贡献值:30x2, and "2" shows it plain. Any other value leaves tv3 with whatever text
        // the recycled row had before.
        switch (isDouble) {
            case "1":
                viewHolder.tv3.setText("贡献值:" + mData.get(i).getContribution() + "x2");
                break;
            case "2":
                viewHolder.tv3.setText("贡献值:" + mData.get(i).getContribution());
                break;
        }
        // Each listener captures the bind-time position i and reads mData.get(i) only when tapped.
        // The detail screen receives the goods id, fixed type extras and the position as a string,
        // for example index "3" for the fourth row.
        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CuiXiaoLiangDetailActivity2.class);
                intent.putExtra("goodsID", mData.get(i).getId());
                intent.putExtra("detailType", "2");
                intent.putExtra("index", "" + i);
                intent.putExtra("jiangbei", "zz");
                intent.putExtra("type", "1");
                intent.putExtra("Detailtype", "2");
                mContext.startActivity(intent);
            }
        });

        //图片点击监听
        viewHolder.image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CuiXiaoLiangDetailActivity2.class);
                intent.putExtra("goodsID", mData.get(i).getId());
                intent.putExtra("detailType", "2");
                intent.putExtra("index", "" + i);
                intent.putExtra("jiangbei", "zz");
                intent.putExtra("type", "1");
                intent.putExtra("Detailtype", "2");
                mContext.startActivity(intent);
            }
        });
        // Same intent as the row click above. view1, view2, view3 and tv7 repeat it so that taps
        // on those parts also open the detail screen.
        viewHolder.view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CuiXiaoLiangDetailActivity2.class);
                intent.putExtra("goodsID", mData.get(i).getId());
                intent.putExtra("detailType", "2");
                intent.putExtra("index", "" + i);
                intent.putExtra("jiangbei", "zz");
                intent.putExtra("type", "1");
                intent.putExtra("Detailtype", "2");
                mContext.startActivity(intent);
            }
        });
        viewHolder.view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CuiXiaoLiangDetailActivity2.class);
                intent.putExtra("goodsID", mData.get(i).getId());
                intent.putExtra("detailType", "2");
                intent.putExtra("index", "" + i);
                intent.putExtra("jiangbei", "zz");
                intent.putExtra("type", "1");
                intent.putExtra("Detailtype", "2");
                mContext.startActivity(intent);
            }
        });
        viewHolder.view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CuiXiaoLiangDetailActivity2.class);
                intent.putExtra("goodsID", mData.get(i).getId());
                intent.putExtra("detailType", "2");
                intent.putExtra("index", "" + i);
                intent.putExtra("jiangbei", "zz");
                intent.putExtra("type", "1");
                intent.putExtra("Detailtype", "2");
                mContext.startActivity(intent);
            }
        });
        viewHolder.tv7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CuiXiaoLiangDetailActivity2.class);
                intent.putExtra("goodsID", mData.get(i).getId());
                intent.putExtra("detailType", "2");
                intent.putExtra("index", "" + i);
                intent.putExtra("jiangbei", "zz");
                intent.putExtra("type", "1");
                intent.putExtra("Detailtype", "2");
                mContext.startActivity(intent);
            }
        });
        // This is the add-to-cart control. It checks stock first, then the saved session UID, and
        // only after both passes does it change the count and send the request.
        viewHolder.llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a store of exactly zero blocks the add. Any other value, including a
                // negative one, goes on to the login check.
                if (mData.get(i).getStore() == 0) {

                    ToastFactory.getToast(mContext, "库存不足").show();
                } else {
                    // An empty or missing UID counts as logged out. The user gets a toast and the
                    // login screen, and the entry's number is left as it was.
                    if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                        ToastFactory.getToast(v.getContext(), "请登录").show();
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        // The local count goes up before the request is sent. Neither onError nor
                        // a non-zero result undoes this, so the local count can run ahead of the
                        // server; listeners are told once the cart has the goods.
                        int number = mData.get(i).getNumber();
                        number++;
                        mData.get(i).setNumber(number);
                        // The body is built by joining strings: cmd saveOrUpdateCart, an empty id,
                        // the session uid, the entry's skuId and a number of "1". So every tap
                        // asks the server to add one unit, whatever the local count is.
                        String json = "{\"cmd\":\"saveOrUpdateCart\",\"id\":\"\",\"uid\":\"" + SPTool.getSessionValue("UID") + "\",\"skuId\":\"" + mData.get(i).getSkuId() + "\",\"number\":\"" + 1 + "\"}";
                        Log.e("XiaoliangAdapter", json);
                        Log.i(TAG, "修改购物车购物车: " + json);
                        // The whole JSON text is sent as a single form field named json, posted to
                        // NetClass.BASE_URL.
                        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", json)
                                .build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.i(TAG, "onError: 修改购物车购物车" + e.toString());
                                ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.i(TAG, "onResponse: 修改购物车购物车--------" + response);
                                try {
                                    JSONObject responseObject = new JSONObject(response);
                                    // getString throws JSONException when result or resultNote is
                                    // missing. The catch below only prints the trace, so the user
                                    // gets no toast for that reply and no listener fires.
                                    String result = responseObject.getString("result");
                                    String resultNote = responseObject.getString("resultNote");
                                    // Any result other than "0" shows resultNote to the user. "0"
                                    // means the cart took the goods, and it is the only path that
                                    // reaches onNumChange.
                                    if (!result.equals("0")) {
                                        ToastFactory.getToast(mContext, resultNote).show();
                                    } else {
                                        ToastFactory.getToast(mContext, "加入购物车成功").show();
                                        if (onNumChangeListener != null) {
                                            onNumChangeListener.onNumChange();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });

        String score = mData.get(i).getScore();
        // Float.valueOf parses the same score string for the rating bar. A score that is not a
        // number throws NumberFormatException here, before any star image is set.
        viewHolder.materialRatingBar.setRating(Float.valueOf(mData.get(i).getScore()));
        // The star images follow only the first character of score, because the branches test
        // startsWith rather than the numeric value. For example, "3.5" and "3" both light three
        // stars. A score that starts with anything other than 0 to 5 leaves the five images as the
        // recycled row had them.
        if (score.startsWith("1")) {
            //一星: imageXing1 用 shangpin_xingxing2, imageXing2 3 4 5 用 shangpin_xingxing1
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        } else if (score.startsWith("2")) {
            //二星: imageXing1 2 用 shangpin_xingxing2, imageXing3 4 5 用 shangpin_xingxing1
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        } else if (score.startsWith("3")) {
            //三星: imageXing1 2 3 用 shangpin_xingxing2, imageXing4 5 用 shangpin_xingxing1
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        } else if (score.startsWith("4")) {
            //四星: imageXing1 2 3 4 用 shangpin_xingxing2, imageXing5 用 shangpin_xingxing1
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        } else if (score.startsWith("5")) {
            //五星: imageXing1 2 3 4 5 都用 shangpin_xingxing2
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing2);
        } else if (score.startsWith("0")) {
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero when the no-argument constructor left mData null, so an adapter built that
        // way draws no rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Caches the row's child views. Each id must exist in item_fenrank; otherwise findViewById
     * returns null for that field and binding fails the first time the field is used.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7;
        private final RoundedImageView image2;
        private final LinearLayout llView,view2,view3;
        private final ImageView imageXing1;
        private final ImageView imageXing2;
        private final ImageView imageXing3;
        private final ImageView imageXing4;
        private final ImageView imageXing5;
        private final RelativeLayout view1;
        private final ImageView llAddress;
        private final MaterialRatingBar materialRatingBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            tv5 = itemView.findViewById(R.id.tv5);
            tv6 = itemView.findViewById(R.id.tv6);
            tv7 = itemView.findViewById(R.id.tv7);
            image2 = itemView.findViewById(R.id.image2);
            llView = itemView.findViewById(R.id.llView);
            // The five star images are found by ids that share their names with the star
            // drawables. The ids choose the view, and the drawables set in onBindViewHolder choose
            // the picture.
            imageXing1 = itemView.findViewById(R.id.shangpin_xingxing1);
            imageXing2 = itemView.findViewById(R.id.shangpin_xingxing2);
            imageXing3 = itemView.findViewById(R.id.shangpin_xingxing3);
            imageXing4 = itemView.findViewById(R.id.shangpin_xingxing4);
            imageXing5 = itemView.findViewById(R.id.shangpin_xingxing5);
            view1 = itemView.findViewById(R.id.View1);
            view2 = itemView.findViewById(R.id.View2);
            view3 = itemView.findViewById(R.id.View3);
            // llAddress is an ImageView, and it is the tap target for the add-to-cart request
            // bound in onBindViewHolder.
            llAddress = itemView.findViewById(R.id.llAddress);
            materialRatingBar= itemView.findViewById(R.id.MaterialRatingBar);
        }
    }
}
