/*
 * Adapts a list of cart-style entries into RecyclerView rows, each showing a cover image, name,
 * spec, price, count and a selection icon. Selection state lives in two places kept in step: the
 * isSlelct flag on each entry, which drives the icon, and selectedData, which holds the selected
 * entries. Taps on the icon reach onClick through the adapter itself, which flips both, tells the
 * item listener and redraws every row. setType switches edit mode and clears all selection.
 */
package com.lx.cmg.zitidian;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.view.AmountView2;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Ziti4Adapter extends RecyclerView.Adapter<Ziti4Adapter.ViewHolder> implements View.OnClickListener {
    /**
     * Shared with the caller, so isSlelct changes made here show up in the caller's entries too.
     */
    private List<Ziti4Bean.DataListEntity> mData;
    private OnItemClickListener mOnItemClickListener;
    onNumChangeListener onNumChangeListener;
    public boolean isEdit;
    /**
     * Mirrors the entries whose isSlelct is true; onClick and setType keep the two consistent.
     */
    private List<Ziti4Bean.DataListEntity> selectedData = new ArrayList<>();

    private Context mContext;

    /**
     * Leaves mData null, so getItemCount reports zero until a list is supplied.
     */
    public Ziti4Adapter() {

    }

    public Ziti4Adapter(Context mContext, List<Ziti4Bean.DataListEntity> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public void setOnNumChangeListener(onNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    /**
     * Each call flips edit mode, so two calls return to the starting mode, both with nothing
     * selected.
     */
    public void setType() {
        isEdit = !isEdit;
        selectedData.clear();
        // Every flag is reset, not just those in selectedData, so no row keeps a selected icon
        // after the refresh below.
        for (int i = 0; i < mData.size(); i++)
            mData.get(i).isSlelct = false;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopcar2, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Picasso.with(mContext).load(mData.get(position).getCover()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.image2);
        holder.tv1.setText(mData.get(position).getName());
        holder.tv2.setText("规格: " + mData.get(position).getSkuName());
        holder.tv3.setText("¥ " + mData.get(position).getPrice());
        holder.num.setText("x " + mData.get(position).getNumber());
        // Stores the row position so the shared onClick can find its entry; rebinding a recycled
        // holder overwrites the old position.
        holder.imageSel.setTag(position);
        if (mData.get(position).isSlelct)
            holder.imageSel.setImageResource(R.drawable.querendingdan_yixuan);
        else
            holder.imageSel.setImageResource(R.drawable.querendingdan_weixuan);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public void onClick(View v) {
        // The tag is the Integer set in onBindViewHolder, unboxed here.
        int position = (int) v.getTag();
        // Without an item listener the tap is ignored entirely, and selection does not change.
        if (mOnItemClickListener != null) {
            // A click from any other view only notifies the listener and leaves selection
            // untouched.
            if (v.getId() != R.id.imageSel) {
                mOnItemClickListener.onItemClick();
                return;
            }
            // In edit mode membership in selectedData decides the toggle; otherwise the entry's
            // flag does. Either way one tap on an unselected row adds it and sets the flag.
            if (isEdit) {
                if (selectedData.contains(mData.get(position))) {
                    selectedData.remove(mData.get(position));
                    mData.get(position).isSlelct = false;
                } else {
                    selectedData.add(mData.get(position));
                    mData.get(position).isSlelct = true;
                }

            } else {
                if (mData.get(position).isSlelct) {
                    selectedData.remove(mData.get(position));
                    mData.get(position).isSlelct = false;
                } else {
                    selectedData.add(mData.get(position));
                    mData.get(position).isSlelct = true;
                }
            }
            mOnItemClickListener.onItemClick();
            // The full refresh redraws every selection icon from the updated flags.
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageSel;
        private final RoundedImageView image2;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView num;
        private final AmountView2 amountView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageSel = itemView.findViewById(R.id.imageSel);
            image2 = itemView.findViewById(R.id.image2);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            num = itemView.findViewById(R.id.num);
            amountView = itemView.findViewById(R.id.AmountView);
            // Only the selection icon is wired to onClick, with the adapter as the single shared
            // listener.
            imageSel.setOnClickListener(Ziti4Adapter.this);
        }
    }

    public interface onNumChangeListener {
        void onNumChange();
    }

    public interface OnItemClickListener {
        void onItemClick();

        void onItemLongClick(View v);
    }

    public enum ViewName {
        ITEM, PRACTISE
    }
}
