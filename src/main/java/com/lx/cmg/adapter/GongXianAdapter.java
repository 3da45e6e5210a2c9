/*
 * Shows one contribution record per row from item_gongxian: time, score, and a description and
 * icon picked by the record's type string. Type "1" names an invited user, "2" shows an order
 * amount, "3" names a reviewed product, and "4" words the change by the score's sign. Tapping a
 * row of any type except "4" opens GongXianDetailActivity with the type, order number and the
 * whole entry.
 */
package com.lx.cmg.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.bean.GongXianBean;
import com.lx.cmg.home4.GongXianDetailActivity;

import java.io.Serializable;
import java.util.List;

public class GongXianAdapter extends RecyclerView.Adapter<GongXianAdapter.ViewHolder> {

    /**
     * Held as given by the constructor; a null list counts as zero rows.
     */
    private List<GongXianBean.DataListEntity> mData;
    private Context mContext;

    public GongXianAdapter() {
    }

    public GongXianAdapter(Context context, List<GongXianBean.DataListEntity> data) {
        mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gongxian, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tv2.setText(mData.get(position).getTime1());
        holder.tv3.setText(mData.get(position).getScore());
        // Kept final so the click listener can put it in the intent as the "Type" extra.
        final String type = mData.get(position).getType();

        // A type outside "1" to "4" leaves tv1 and the icon from the holder's previous row, and a
        // null type makes the switch throw NullPointerException.
        switch (type) {
            case "1":
                holder.tv1.setText("邀请" + mData.get(position).getNickName() + "晋级");
                holder.image.setImageResource(R.drawable.gongxianzhimingxi_yaoqing);
                break;
            case "2":
                holder.tv1.setText("购物消费" + mData.get(position).getOrderMoney() + "元");
                holder.image.setImageResource(R.drawable.gongxianzhimingxi_gouwu);
                break;
            case "3":
                holder.tv1.setText("点评商品" + mData.get(position).getName());
                holder.image.setImageResource(R.drawable.gongxianzhimingxi_pingjia);
                break;
            case "4":
                // The sign prefix picks the text: "-5" shows 贡献值减少 and "+5" shows 贡献值增加; a score
                // with no sign keeps the previous tv1 text.
                String score = mData.get(position).getScore();
                if (score.startsWith("-")) {
                    holder.tv1.setText("贡献值减少");
                } else if (score.startsWith("+")) {
                    holder.tv1.setText("贡献值增加");
                }
                holder.image.setImageResource(R.drawable.mingxi2);
                break;
        }

        holder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the type again from mData at click time, so rows of type "4" ignore taps.
                if (!mData.get(position).getType().equals("4")) {
                    Intent intent = new Intent(mContext, GongXianDetailActivity.class);
                    intent.putExtra("Type", type);
                    intent.putExtra("OrderNum", mData.get(position).getOrderNum());
                    // The cast requires the entity to be Serializable at runtime; otherwise the
                    // click throws ClassCastException.
                    intent.putExtra("bean", (Serializable) mData.get(position));
                    mContext.startActivity(intent);
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    /**
     * Caches the icon, three text views and the clickable container for reuse across binds.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final LinearLayout llView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            llView = itemView.findViewById(R.id.llView);
        }
    }
}
