/*
 * Shows goods as cards with a cover image, name, sales, score, price, contribution and star
 * rating, and lets the user open a detail screen or add the goods to the cart. Click handlers are
 * rebuilt on each bind and capture the bound position, so they act on the mData entry at that
 * index. The cart path checks stock and the UID session value, raises the entry's local count,
 * posts a saveOrUpdateCart command to NetClass.BASE_URL and, on a "0" result, calls
 * onNumChangeListener. setType flips edit mode and clears every entry's selection flag.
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
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lx.cmg.R;
import com.lx.cmg.activity.LoginActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.FenLeiBean;
import com.lx.cmg.detail.CuiFenLeiCaimoguDetailActivity;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.view.FloatRatingBar;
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

public class FenLeiAdapter extends RecyclerView.Adapter<FenLeiAdapter.ViewHolder> {
    private List<FenLeiBean.DataListEntity> mData;
    private Context mContext;
    /**
     * Public edit-mode flag, flipped each time setType runs.
     */
    public boolean isEdit;
    /**
     * Cleared by setType together with each entry's isSlelct flag.
     */
    private List<FenLeiBean.DataListEntity> selectedData = new ArrayList<>();
    /**
     * Always the string "1", sent as the number field of each add-to-cart request whatever the
     * entry's local count is.
     */
    private static final String goodNumber = "1";
    private static final String TAG = "FenLeiAdapter";
    /**
     * Optional. It is told only after the server answers an add with result "0"; if null, no one
     * is told.
     */
    onNumChangeListener onNumChangeListener;

    public void setOnNumChangeListener(FenLeiAdapter.onNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    public FenLeiAdapter(Context context, List<FenLeiBean.DataListEntity> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Leaves mData null, so getItemCount reports 0 rows.
     */
    public FenLeiAdapter() {

    }

    @NonNull
    @Override
    public FenLeiAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fenlei, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FenLeiAdapter.ViewHolder viewHolder, final int i) {
        // Picasso loads the cover asynchronously and shows the launcher icon both while loading
        // and when loading fails.
        Picasso.with(mContext)
                .load(mData.get(i).getCover())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(viewHolder.image1);
        viewHolder.tv1.setText(mData.get(i).getName());
        viewHolder.tv3.setText("销量:" + mData.get(i).getSales());

        viewHolder.tv4.setText(mData.get(i).getScore());
        viewHolder.tv5.setText("¥ " + mData.get(i).getPrice());
        // isDouble "1" appends x2 to the contribution and "2" shows it alone, so contribution 5
        // gives 贡献值:5x2 or 贡献值:5. Any other value sets no text, and tv2 keeps what the holder
        // showed before.
        String isDouble = mData.get(i).getIsDouble();
        switch (isDouble) {
            case "1":
                viewHolder.tv2.setText("贡献值:" + mData.get(i).getContribution() + "x2");
                break;
            case "2":
                viewHolder.tv2.setText("贡献值:" + mData.get(i).getContribution());
                break;

        }
        // A new listener is attached at every bind and captures the final i, so a recycled holder
        // acts on the position it was last bound to.
        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CuiFenLeiCaimoguDetailActivity.class);
                // All three extras are strings, which the detail screen reads back by these keys.
                intent.putExtra("detailType", "0");
                intent.putExtra("goodsID", mData.get(i).getId());
                intent.putExtra("where", "1");
                mContext.startActivity(intent);
            }
        });
        viewHolder.addShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A store of exactly 0 blocks the add before any login check. Every other value
                // goes on to the session check.
                if (mData.get(i).getStore() == 0) {
                    ToastFactory.getToast(mContext, "库存不足").show();
                } else {
                    // An empty or missing UID session value counts as logged out. The user gets a
                    // toast and the login screen, and no request is sent.
                    if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                        ToastFactory.getToast(v.getContext(), "请登录").show();
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        // The local count is raised before the server answers. onError does not
                        // undo this, so the counter tracks taps rather than confirmed cart contents;
                        // the listener is told once the cart has the goods.
                        int aChanged = mData.get(i).getNumber();
                        aChanged++;
                        mData.get(i).setNumber(aChanged);
                        // The body is JSON built by string concatenation from an empty id, the
                        // session UID, the entry's skuId and number "1". It is posted as the form
                        // field named json.
                        String addCart = "{\"cmd\":\"saveOrUpdateCart\",\"id\":\"\",\"uid\":\"" + SPTool.getSessionValue("UID") + "\",\"skuId\":\"" + mData.get(i).getSkuId() + "\",\"number\":\"" + goodNumber + "\"}";
                        Log.e(TAG, addCart);
                        Log.i(TAG, "修改购物车购物车: " + addCart);
                        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", addCart).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.i(TAG, "onError: 修改购物车购物车" + e.toString());
                                ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.i(TAG, "onResponse: 修改购物车购物车--------" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // getString throws JSONException when result or resultNote is
                                    // absent. The catch only prints the trace, so the user then
                                    // sees no toast and the listener is not told.
                                    String result = jsonObject.getString("result");
                                    String resultNote = jsonObject.getString("resultNote");
                                    // Only result "0" counts as success and triggers onNumChange.
                                    // Any other result shows the server's resultNote as the toast.
                                    if (result.equals("0")) {
                                        ToastFactory.getToast(mContext, "加入购物车成功").show();
                                        if (onNumChangeListener != null) {
                                            onNumChangeListener.onNumChange();
                                        }
                                    } else {
                                        ToastFactory.getToast(mContext, resultNote).show();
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



        // The score string drives two displays: the half-star bar gets its float value, and the
        // five star images follow its first character only. For example, "3.5" sets the bar to 3.5
        // and gives images 1–3 shangpin_xingxing2 and images 4–5 shangpin_xingxing1, while "4.9"
        // still gives four. The string must parse as a float, and a first character outside 0–5
        // leaves the images from the previous binding.
        String s = mData.get(i).getScore();
        //半星
        viewHolder.materialRatingBar.setRating(Float.valueOf(s));
        //满星
        if (s.startsWith("1")) {
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        } else if (s.startsWith("2")) {
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        } else if (s.startsWith("3")) {
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        } else if (s.startsWith("4")) {
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        } else if (s.startsWith("5")) {
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing2);
        } else if (s.startsWith("0")) {
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        }


    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return null == mData ? 0 : mData.size();
    }


    public interface onNumChangeListener {
        void onNumChange();
    }

    /**
     * Flips isEdit, drops all selections, resets every entry's isSlelct and rebinds all rows.
     * mData must be non-null here.
     */
    public void setType() {
        isEdit = !isEdit;
        selectedData.clear();
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).isSlelct = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the card's views, looked up once per inflated item_fenlei layout. Click listeners are
     * attached in onBindViewHolder, not here.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView image1;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView tv4;
        private final TextView tv5;
        private final TextView tv6;
        private final LinearLayout llView;
        private final SimpleRatingBar ratingbar;
        private final ImageView imageXing1;
        private final ImageView imageXing2;
        private final ImageView imageXing3;
        private final ImageView imageXing4;
        private final ImageView imageXing5;
        private final ImageView addShop;
        private final FloatRatingBar floatRatingBar;
        private final MaterialRatingBar materialRatingBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image1 = itemView.findViewById(R.id.image1);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            tv5 = itemView.findViewById(R.id.tv5);
            tv6 = itemView.findViewById(R.id.tv6);
            llView = itemView.findViewById(R.id.llView);
            ratingbar = itemView.findViewById(R.id.ratingbar);
            //星星评分
            imageXing1 = itemView.findViewById(R.id.shangpin_xingxing1);
            imageXing2 = itemView.findViewById(R.id.shangpin_xingxing2);
            imageXing3 = itemView.findViewById(R.id.shangpin_xingxing3);
            imageXing4 = itemView.findViewById(R.id.shangpin_xingxing4);
            imageXing5 = itemView.findViewById(R.id.shangpin_xingxing5);
            //添加到购物车
            addShop = itemView.findViewById(R.id.addShop);

            //半星
            floatRatingBar = itemView.findViewById(R.id.FloatRatingBar);
            materialRatingBar = itemView.findViewById(R.id.MaterialRatingBar);
        }
    }
}
