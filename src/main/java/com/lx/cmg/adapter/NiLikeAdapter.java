/*
 * Binds a list of product entries to cards inflated from item_spike22, each showing a cover image,
 * name, contribution line, sales, score and two prices, and opening CuiFenLeiCaimoguDetailActivity
 * with the item's id when tapped. onCreateViewHolder inflates a card, and its ViewHolder looks up
 * every child view once; onBindViewHolder then fills those views from the entry at the given
 * position. The score string is read once per bind and drives three displays: a FloatRatingBar, a
 * MaterialRatingBar and five separate star ImageViews. The context and list passed to the
 * constructor are held by reference and read on every bind.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lx.cmg.R;
import com.lx.cmg.bean.ShopCarBean;
import com.lx.cmg.detail.CuiFenLeiCaimoguDetailActivity;
import com.lx.cmg.view.FloatRatingBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class NiLikeAdapter extends RecyclerView.Adapter<NiLikeAdapter.ViewHolder>{

    //传递参数
    private Context mContext;
    /**
     * Entries shown in order, one card each; a null list makes getItemCount return 0.
     */
    private List<ShopCarBean.GoodsListEntity> mDate;

    /**
     * Leaves both the context and the list null, so the adapter reports zero items.
     */
    public NiLikeAdapter(){}

    public NiLikeAdapter(Context context, List<ShopCarBean.GoodsListEntity> data){
        this.mContext = context;
        this.mDate = data;
    }

    @NonNull
    @Override
    public NiLikeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false lets the card take its layout
        // params from the RecyclerView while leaving the attach step to the RecyclerView itself.
        View bindView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_spike22, viewGroup, false);
        return new NiLikeAdapter.ViewHolder(bindView);
    }

    @Override
    public void onBindViewHolder(@NonNull NiLikeAdapter.ViewHolder viewHolder, final int position) {
        // Picasso shows ic_launcher while the cover loads and also if loading fails, so a reused
        // card shows it instead of the previous row's cover.
        Picasso.with(mContext)
                .load(mDate.get(position).getCover())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(viewHolder.image1);
        viewHolder.tv1.setText(mDate.get(position).getName());
        String isDouble = mDate.get(position).getIsDouble();
        // isDouble "1" appends "x2" to the contribution, e.g. contribution 15 gives "贡献值15x2", and
        // "2" gives "贡献值15"; any other value sets no text, so tv2 keeps whatever it showed before.
        switch (isDouble) {

            case "1":
                viewHolder.tv2.setText("贡献值" + mDate.get(position).getContribution() + "x2");
                break;
            case "2":
                viewHolder.tv2.setText("贡献值" + mDate.get(position).getContribution() );
                break;
        }


        viewHolder.tv3.setText("销量:" + mDate.get(position).getSales());
        viewHolder.tv4.setText(mDate.get(position).getScore());
        viewHolder.tv5.setText("¥" + mDate.get(position).getPrice());
        viewHolder.tv6.setText("¥" + mDate.get(position).getPriceSpike());

        //详情跳转
        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转
                Intent intent = new Intent(mContext, CuiFenLeiCaimoguDetailActivity.class);
                // The extras detailType "0" and where "1" are the same for every card; only
                // goodsID varies, read through the position captured at bind time.
                intent.putExtra("detailType", "0");
                intent.putExtra("goodsID", mDate.get(position).getId());
                intent.putExtra("where","1");
                mContext.startActivity(intent);
            }
        });
        // INVISIBLE hides the add button and relView but keeps their space in the layout, so the
        // card's size is unchanged.
        viewHolder.addShop.setVisibility(View.INVISIBLE);
        viewHolder.relView.setVisibility(View.INVISIBLE);
        // Float.valueOf parses the same string for both rating bars, e.g. "3.5" sets 3.5 on each.
        String score = mDate.get(position).getScore();
        viewHolder.floatRatingBar.setRate(Float.valueOf(score));
        viewHolder.materialRatingBar.setRating(Float.valueOf(score));
        // Only the first character picks the star images: "3.5" starts with "3" and gives three
        // xingxing2 images followed by two xingxing1 images, "5" gives five xingxing2 and "0" five
        // xingxing1. A leading character outside 0 to 5 matches no branch and sets none of the
        // five images.
        if (score.startsWith("1")) {
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        } else if (score.startsWith("2")) {
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        } else if (score.startsWith("3")) {
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        } else if (score.startsWith("4")) {
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        } else if (score.startsWith("5")) {
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing2);
        } else if(score.startsWith("0")){
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        }
    }

    @Override
    public int getItemCount() {
        // Null-safe count; with the no-argument constructor this is always 0.
        return mDate == null ? 0 : mDate.size();
    }

    /**
     * Holds the card's child views, found once when the card is inflated, so binds avoid repeated
     * findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llView;
        private final RoundedImageView image1;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView tv4;
        private final TextView tv5;
        private final TextView tv6;
        private final SimpleRatingBar ratingbar;
        private final ImageView imageXing1;
        private final ImageView imageXing2;
        private final ImageView imageXing3;
        private final ImageView imageXing4;
        private final ImageView imageXing5;
        private final ImageView addShop;
        private final RelativeLayout relView;
        private final FloatRatingBar floatRatingBar;
        private final MaterialRatingBar materialRatingBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llView = itemView.findViewById(R.id.llView);
            image1 = itemView.findViewById(R.id.image1);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            tv5 = itemView.findViewById(R.id.tv5);
            tv6 = itemView.findViewById(R.id.tv6);
            ratingbar = itemView.findViewById(R.id.ratingbar);
            // The five star views map in order to ids shangpin_xingxing1 through
            // shangpin_xingxing5, which the score branches in onBindViewHolder fill left to right.
            imageXing1 = itemView.findViewById(R.id.shangpin_xingxing1);
            imageXing2 = itemView.findViewById(R.id.shangpin_xingxing2);
            imageXing3 = itemView.findViewById(R.id.shangpin_xingxing3);
            imageXing4 = itemView.findViewById(R.id.shangpin_xingxing4);
            imageXing5 = itemView.findViewById(R.id.shangpin_xingxing5);
            addShop = itemView.findViewById(R.id.addShop);
            relView = itemView.findViewById(R.id.relView);

            floatRatingBar = itemView.findViewById(R.id.FloatRatingBar);
            materialRatingBar = itemView.findViewById(R.id.MaterialRatingBar);
        }
    }
}
