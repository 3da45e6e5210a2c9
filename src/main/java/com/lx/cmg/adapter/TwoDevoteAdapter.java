/*
 * Lists goods with cover image, name, sales, score, contribution value and price, and lets each
 * row open the goods detail screen or add one unit to the shopping cart. Tapping the image, the
 * price or any of the three info blocks starts CuiCaiMoGuDetailActivity with the entry's id.
 * Tapping llAddress checks stock and login, then posts a saveOrUpdateCart command to
 * NetClass.BASE_URL through OkHttpUtils and calls onNumChangeListener when the server accepts it.
 * The score appears three ways: as text, on a MaterialRatingBar, and as five star images picked by
 * its first character. Selection and edit mode keep each entry's isSlelct flag and selectedData in
 * step.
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

import com.lx.cmg.R;
import com.lx.cmg.activity.LoginActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.MiaoShaBean;
import com.lx.cmg.detail.CuiCaiMoGuDetailActivity;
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

public class TwoDevoteAdapter extends RecyclerView.Adapter<TwoDevoteAdapter.ViewHolder> implements View.OnClickListener{
    private static final String TAG = "TwoDevoteAdapter";
    /**
     * Sent both as the detailType extra for the detail screen and as the cart quantity, so every
     * cart request asks for exactly one unit.
     */
    private static final String goodNumber = "1";
    public boolean isEdit;
    /**
     * Optional; it is notified only after the server confirms a cart addition.
     */
    onNumChangeListener onNumChangeListener;
    private Context mContext;
    private List<MiaoShaBean.DataListEntity> mData;
    /**
     * Selected entries, mirrored by each entry's isSlelct flag; both must change together.
     */
    private List<MiaoShaBean.DataListEntity> selectedData=new ArrayList<>();

    public TwoDevoteAdapter () {
    }

    public TwoDevoteAdapter (Context context, List<MiaoShaBean.DataListEntity> list) {
        this.mContext = context;
        mData = list;
    }

    public void setOnNumChangeListener(onNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    /**
     * Holds the row's views; the click listeners are attached in onBindViewHolder, not here.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout View1;
        private final LinearLayout View2;
        private final LinearLayout View3;
        private final LinearLayout llView;
        private final RoundedImageView image2;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView tv4;
        private final TextView tv5;
        private final ImageView imageXing1;
        private final ImageView imageXing2;
        private final ImageView imageXing3;
        private final ImageView imageXing4;
        private final ImageView imageXing5;
        private final ImageView llAddress;
        private final FloatRatingBar floatRatingBar;
        private final MaterialRatingBar materialRatingBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            View1 = itemView.findViewById(R.id.View1);
            View2 = itemView.findViewById(R.id.View2);
            View3 = itemView.findViewById(R.id.View3);
            llView = itemView.findViewById(R.id.llView);
            image2 = itemView.findViewById(R.id.image2);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            tv5 = itemView.findViewById(R.id.tv5);
            imageXing1 = itemView.findViewById(R.id.imageXing1);
            imageXing2 = itemView.findViewById(R.id.imageXing2);
            imageXing3 = itemView.findViewById(R.id.imageXing3);
            imageXing4 = itemView.findViewById(R.id.imageXing4);
            imageXing5 = itemView.findViewById(R.id.imageXing5);
            llAddress = itemView.findViewById(R.id.llAddress);
            floatRatingBar = itemView.findViewById(R.id.FloatRatingBar);
            materialRatingBar = itemView.findViewById(R.id.MaterialRatingBar);

        }
    }

    /**
     * Flips edit mode, clears every selection and redraws; needs a non-null mData.
     */
    public void setType() {
        isEdit = !isEdit;
        selectedData.clear();
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).isSlelct=false;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // The clicked view's tag must hold an Integer position, or the cast throws.
        int position= (int) view.getTag();
        // Without a registered OnItemClickListener nothing happens, not even the selection toggle.
        if (mOnItemClickListener != null) {
            switch (view.getId()) {
                // For imageSel both edit modes toggle alike: a selected entry is removed and
                // unflagged, and any other entry is added and flagged. After that the listener is
                // told and the list is redrawn.
                case R.id.imageSel:
                    if (isEdit) {
                        if (selectedData.contains(mData.get(position))){
                            selectedData.remove(mData.get(position));
                            mData.get(position).isSlelct=false;
                        } else {
                            selectedData.add(mData.get(position));
                            mData.get(position).isSlelct=true;
                        }
                    } else {
                        if (selectedData.contains(mData.get(position))) {
                            selectedData.remove(mData.get(position));
                            mData.get(position).isSlelct=false;
                        } else {
                            selectedData.add(mData.get(position));
                            mData.get(position).isSlelct=true;
                        }
                    }

                    mOnItemClickListener.onItemClick();
                    notifyDataSetChanged();
                    break;
                // Any other view only notifies the listener.
                default:
                    mOnItemClickListener.onItemClick();
                    break;
            }

        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener=itemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick();

        void onItemLongClick(View view);
    }

    public enum ViewName {
        ITEM,
        PRACTISE
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_twodevote, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

        // The launcher icon fills the slot while the cover loads, and stays if loading fails.
        Picasso.with(mContext).load(mData.get(position).getCover())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher).into(viewHolder.image2);

        String isDouble = mData.get(position).getIsDouble();
        viewHolder.tv1.setText(mData.get(position).getName());
        // Sales are shown after the "销量:" label exactly as the entry returns them.
        viewHolder.tv2.setText("销量:"+mData.get(position).getSales());

        viewHolder.tv4.setText(mData.get(position).getScore());
        // The ¥ sign, two spaces, then the price as the entry gives it; a price of 12.5 reads "¥
        // 12.5".
        viewHolder.tv5.setText("\u00A5" + "  " + mData.get(position).getPrice());

        // Each handler captures the bound position and reads the entry again only when clicked, so
        // it uses whatever entry sits at that index then. The handlers for image2, View1, View2,
        // View3 and tv5 all start the same detail screen with the same extras, and getId supplies
        // goodsID.
        viewHolder.image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, CuiCaiMoGuDetailActivity.class);
                intent.putExtra("goodsID",mData.get(position).getId());
                intent.putExtra("detailType",goodNumber);
                intent.putExtra("where","2");
                mContext.startActivity(intent);
            }
        });
        viewHolder.View1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, CuiCaiMoGuDetailActivity.class);
                intent.putExtra("goodsID",mData.get(position).getId());
                intent.putExtra("detailType",goodNumber);
                intent.putExtra("where","2");
                mContext.startActivity(intent);
            }
        });
        viewHolder.View2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, CuiCaiMoGuDetailActivity.class);
                intent.putExtra("goodsID",mData.get(position).getId());
                intent.putExtra("detailType",goodNumber);
                intent.putExtra("where","2");
                mContext.startActivity(intent);
            }
        });
        viewHolder.View3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, CuiCaiMoGuDetailActivity.class);
                intent.putExtra("goodsID",mData.get(position).getId());
                intent.putExtra("detailType",goodNumber);
                intent.putExtra("where","2");
                mContext.startActivity(intent);
            }
        });
        viewHolder.tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, CuiCaiMoGuDetailActivity.class);
                intent.putExtra("goodsID",mData.get(position).getId());
                intent.putExtra("detailType",goodNumber);
                intent.putExtra("where","2");
                mContext.startActivity(intent);
            }
        });
        viewHolder.llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero stock stops here with a toast, before the login check and without any
                // request.
                if(mData.get(position).getStore()==0){
                    ToastFactory.getToast(mContext,"库存不足").show();
                }else{
                    // A missing or empty UID in the session counts as not logged in; the user gets
                    // a toast and is sent to LoginActivity.
                    if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                        ToastFactory.getToast(v.getContext(), "请登录").show();
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        // The local count goes up before the request is sent, so it changes even
                        // if the request later fails; the listener fires once the cart has the goods.
                        int number = mData.get(position).getNumber();
                        mData.get(position).setNumber(++number);
                        // The body is built by string concatenation and posted as the json form
                        // field; its quantity is always goodNumber, not the raised local count.
                        String json="{\"cmd\":\"saveOrUpdateCart\",\"id\":\"\",\"uid\":\""+ SPTool.getSessionValue("UID")+"\",\"skuId\":\""+mData.get(position).getSkuId()+"\",\"number\":\""+goodNumber+"\"}";
                        Log.e(TAG, json);
                        Log.i(TAG, "修改购物车购物车: " + json);

                        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json",json).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.i(TAG, "onError: 修改购物车购物车"+ e.toString());
                                ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                Log.i(TAG, "onResponse: 修改购物车购物车--------"+ response);
                                try {
                                    JSONObject jsonObject1 = new JSONObject(response);
                                    // getString throws JSONException if either key is missing;
                                    // that is caught below and only printed, so no toast appears.
                                    String result = jsonObject1.getString("result");
                                    String resultNote = jsonObject1.getString("resultNote");
                                    // Any result other than "0" is shown to the user through the
                                    // server's resultNote, and "0" counts as success.
                                    if(!result.equals("0")) {
                                        ToastFactory.getToast(mContext, resultNote).show();
                                    }else {
                                        ToastFactory.getToast(mContext, "加入购物车成功").show();
                                        // The listener is optional, so a success without one only
                                        // shows the toast.
                                        if(onNumChangeListener!=null){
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

        // isDouble "1" shows the contribution followed by "x2", so 30 becomes "贡献值30x2", and "2"
        // shows it plain. Any other value leaves tv3 with whatever text the reused holder had, and
        // a null isDouble makes the switch throw.
        switch (isDouble){
            case "1":
                viewHolder.tv3.setText("贡献值"+mData.get(position).getContribution()+"x"+"2");
                break;
            case  "2":
                viewHolder.tv3.setText("贡献值"+mData.get(position).getContribution());
                break;
        }
        String score = mData.get(position).getScore();

        // The score text must parse as a float, or Float.valueOf throws before any star is set.
        viewHolder.materialRatingBar.setRating(Float.valueOf(score));

        // Only the first character counts: "3.5" starts with "3", so stars one to three get
        // xingxing2 and stars four and five get xingxing1. A score starting with 6 to 9 or with a
        // non-digit leaves the star images as they were last bound.
        if(score.startsWith("1")){
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        }else if (score.startsWith("2")){
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        }else if (score.startsWith("3")){
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        }else if (score.startsWith("4")){
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        }else if (score.startsWith("5")){
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing2);
        }else if (score.startsWith("0")){
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        }
    }

    /**
     * Callback for a successful cart addition, registered through setOnNumChangeListener.
     */
    public interface onNumChangeListener {
        void onNumChange();
    }

}
