/*
 * Shows flash-sale goods. For each entry it loads the cover image and fills in the name,
 * contribution, sales, score and two prices. It draws the score twice: on a rating bar and as five
 * star images. onBindViewHolder does all of this for one position and also sets a row click that
 * opens the goods detail screen for that entry's id. Besides the list and the context passed to
 * the constructor, the adapter holds no state of its own.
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

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lx.cmg.R;
import com.lx.cmg.bean.MiaoShaBean;
import com.lx.cmg.detail.CuiCaiMoGuDetailActivity;
import com.lx.cmg.view.FloatRatingBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class SpikeAdapter extends RecyclerView.Adapter<SpikeAdapter.ViewHolder> {
    public SpikeAdapter() {
    }

    /**
     * Used for image loading and for starting the detail activity, so it must be set before any
     * row is bound. The no-argument constructor leaves it null.
     */
    private Context mContext;
    private List<MiaoShaBean.DataListEntity> mData;

    public SpikeAdapter(Context mContext, List<MiaoShaBean.DataListEntity> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_spike, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        // The launcher icon shows while the cover loads and stays in place if loading fails.
        Picasso.with(mContext).load(mData.get(i).getCover()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.image1);
        viewHolder.tv1.setText(mData.get(i).getName());
        // Contribution and sales are shown with Chinese label prefixes, while tv4 shows the raw
        // score string.
        viewHolder.tv2.setText("贡献值" + mData.get(i).getContribution());
        viewHolder.tv3.setText("销量:" + mData.get(i).getSales());
        viewHolder.tv4.setText(mData.get(i).getScore());
        // tv5 shows getPriceSpike as returned, while tv6 puts a currency sign and a space before
        // getPrice.
        viewHolder.tv5.setText(mData.get(i).getPriceSpike());
        viewHolder.tv6.setText("¥ " + mData.get(i).getPrice());

        //显示星星
        String score = mData.get(i).getScore();
        viewHolder.materialRatingBar.setRating(Float.valueOf(score));
        // Only the first character is checked, so the leading digit decides how many star images
        // are full. For "3.5" the rating bar gets 3.5 and the images show three shangpin_xingxing2
        // followed by two shangpin_xingxing1.
        if(score.startsWith("1")){
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        }else if(score.startsWith("2")){
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        }else if(score.startsWith("3")){
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        }else if(score.startsWith("4")){
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        }else if(score.startsWith("5")){
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing2);
        }else if(score.startsWith("0")){
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        }

        // Each bind replaces the previous listener on this row. The new listener captures the
        // position i of this bind and reads the entry when it is tapped.
        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives detailType "0", the entry's id under goodsID, and
                // where "1".
                Intent intent = new Intent(mContext, CuiCaiMoGuDetailActivity.class);
                intent.putExtra("detailType","0");
                intent.putExtra("goodsID",mData.get(i).getId());
                intent.putExtra("where","1");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called for it.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView image1;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView tv4;
        private final TextView tv5;
        private final TextView tv6;
        private final LinearLayout llView;
        private final com.iarcuschin.simpleratingbar.SimpleRatingBar ratingbar;
        private final ImageView imageXing1;
        private final ImageView imageXing2;
        private final ImageView imageXing3;
        private final ImageView imageXing4;
        private final ImageView imageXing5;
        private final FloatRatingBar rating_bar1;
        private final MaterialRatingBar materialRatingBar;
        /**
         * Every view of item_spike is looked up once per holder, so binding reuses these
         * references instead of searching the layout again.
         */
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
            imageXing1 = itemView.findViewById(R.id.imageXing1);
            imageXing2 = itemView.findViewById(R.id.imageXing2);
            imageXing3 = itemView.findViewById(R.id.imageXing3);
            imageXing4 = itemView.findViewById(R.id.imageXing4);
            imageXing5 = itemView.findViewById(R.id.imageXing5);
            rating_bar1 = itemView.findViewById(R.id.rating_bar1);
            // The rating bar that receives the score is found under the id MaterialRatingBar.
            materialRatingBar = itemView.findViewById(R.id.MaterialRatingBar);
        }
    }
}
