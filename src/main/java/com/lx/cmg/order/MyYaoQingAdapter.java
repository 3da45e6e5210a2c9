/*
 * Binds each invitation entry to a row showing avatar, name, time, how the invite was made and
 * either a claim button or an already-claimed label, chosen by the entry's status. Each button
 * keeps its row position as a tag, and onClick reads that tag back to send the entry's id to the
 * registered OnItemClickListener. The entry list is the caller's own list, held by reference, so
 * changes the caller makes show up after it notifies the adapter.
 */
package com.lx.cmg.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.YaoQingBean;
import com.lx.cmg.net.NetClass;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyYaoQingAdapter extends RecyclerView.Adapter<MyYaoQingAdapter.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "MyYaoQingAdapter";
    /**
     * Held by reference and not copied; the caller changes it and then calls notifyDataSetChanged.
     */
    private List<YaoQingBean.DataListEntity> mData;

    private Context mContext;


    private OnItemClickListener mOnItemClickListener;//声明自定义的接口

    /**
     * Leaves mData null, in which case getItemCount returns 0 and no row is bound.
     */
    public MyYaoQingAdapter() {
    }

    public MyYaoQingAdapter(Context mContext, List<YaoQingBean.DataListEntity> mData) {

        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yaoqing, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Picasso shows the launcher icon while the avatar loads and also when loading fails.
        Picasso.with(mContext).load(mData.get(position).getIcon()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.roundedImageView);
        // The tag is set on every bind because holders are reused; onClick reads it back as the
        // row position.
        holder.okID.setTag(position);
        holder.okIDCancel.setTag(position);
        holder.tv1.setText(mData.get(position).getNickName());
        holder.tv2.setText(mData.get(position).getTime());
        //1扫描邀请，2通过邀请码邀请
        String flag = mData.get(position).getFlag();
        // Only "1" and "2" set tv3; any other value keeps the text from the row this holder showed
        // before, and a null flag throws NullPointerException when the switch runs.
        switch (flag) {
            case "1"://通过扫描邀请
                holder.tv3.setText("通过扫码下载地址");
                break;
            case "2"://通过邀请码邀请
                holder.tv3.setText("通过邀请码下载");
                break;
        }
        //1显示已领取，2显示领取按钮
        String status = mData.get(position).getStatus();
        // "1" shows the claimed label and "2" shows the claim button; other values leave both as a
        // reused holder had them, and null throws NullPointerException.
        switch (status) {
            case "1":
                holder.okID.setVisibility(View.GONE);
                holder.okIDCancel.setVisibility(View.VISIBLE);
                break;
            case "2":
                holder.okID.setVisibility(View.VISIBLE);
                holder.okIDCancel.setVisibility(View.GONE);
                break;

        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llView;
        private final RoundedImageView roundedImageView;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView okIDCancel;
        private final TextView okID;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            llView = ((LinearLayout) itemView.findViewById(R.id.llView));
            roundedImageView = (RoundedImageView) itemView.findViewById(R.id.RoundedImageView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            tv3 = (TextView) itemView.findViewById(R.id.tv3);
            okIDCancel = (TextView) itemView.findViewById(R.id.okIDCancel);
            okID = (TextView) itemView.findViewById(R.id.okID);

            // The adapter itself handles clicks on both buttons of every holder, so a single
            // onClick serves all rows.
            okID.setOnClickListener(MyYaoQingAdapter.this);
            okIDCancel.setOnClickListener(MyYaoQingAdapter.this);

        }

    }

    /**
     * @param getReword
     * @param sessionValue
     * @param id
     * @param s            领取奖励
     */
    private void startGetReword(String getReword, String sessionValue, String id, final String s) {

        // Sends the same request format as the activity's claim call; both outcomes just toast the
        // server's note.
        String url = NetClass.BASE_URL;

        String json = "{\"cmd\":\"" + getReword + "\",\"uid\":\"" + sessionValue + "\",\"id\":\"" + id + "\",\"type\":\"" + s + "\"}";
        Log.i(TAG, "领取奖励: " + json + "----" + url + "----");

        OkHttpUtils.post()
                .url(url)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 领取奖励" + e.toString());
                        ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            if (result.equals("0")) {
                                ToastFactory.getToast(mContext, resultNote).show();
                            } else {
                                ToastFactory.getToast(mContext, resultNote).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public int getItemCount() {
        // Null-safe, so the adapter created with the no-argument constructor reports 0 rows.
        return mData == null ? 0 : mData.size();

    }

    @Override
    public void onClick(View v) {
        // The Integer tag set in onBindViewHolder is unboxed to the row's position.
        int position = (int) v.getTag();
        // With no listener registered, button taps are ignored.
        if (mOnItemClickListener != null) {
            switch (v.getId()) {
                case R.id.okID://领取奖励
                    // Both buttons pass PRACTISE and the entry's id; the receiver tells them apart
                    // by v.getId().
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position, mData.get(position).getId());
                    break;
                case R.id.okIDCancel://已领取过
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position, mData.get(position).getId());
                    break;

            }
        }
    }

    //定义枚举，代表ADAPTER能响应几种点击事件
    public enum ViewName {
        ITEM,
        PRACTISE
    }

    //自定义OnItemClickListener接口
    public interface OnItemClickListener {
        void onItemClick(View view, ViewName viewName, int potion, String id);

        void onItemLongClick(View view);
    }

    //提供set监听的方法
    public void setOnItemClickListener(OnItemClickListener listener) {

        // Replaces any earlier listener; passing null turns off button handling.
        this.mOnItemClickListener = listener;
    }
}
