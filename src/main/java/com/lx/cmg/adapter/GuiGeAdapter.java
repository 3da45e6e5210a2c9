/*
 * Gives each row a TagFlowLayout whose tags are the names of every entry in mData, so every row
 * repeats the full tag set. When the user selects tags, the selected tag positions are mapped back
 * to mData entries and handed to the listener set through setOnItemClickListener. The listener is
 * read at selection time, so it can be set before or after binding.
 */
package com.lx.cmg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.bean.CaimoguDetailBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GuiGeAdapter extends RecyclerView.Adapter<GuiGeAdapter.ViewHolder> {

    private List<CaimoguDetailBean.DataListEntity> mData;
    private Context mContext;
    /**
     * Stays null until setOnItemClickListener is called; until then, selections are logged but not
     * reported.
     */
    private OnItemClickListener23 mOnItemClickListener;
    private static final String TAG = "GoodsGuigeAdapter";

    public GuiGeAdapter() {
    }

    public GuiGeAdapter(Context context, List<CaimoguDetailBean.DataListEntity> data) {
        mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_guige, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Builds one label per entry in list order on every bind, so entries "Red" and "Blue"
        // become tags 0 and 1.
        List<String> list = new ArrayList<>();
        for (int j = 0; j < mData.size(); j++) {
            list.add(mData.get(j).getName());
        }
        TagAdapter<String> tagAdapter = new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // The inflated root is cast to TextView, so R.layout.tv must have a TextView as
                // its root; attachToRoot is false because TagFlowLayout adds the view itself.
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv, holder.name3, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
            }
        };
        // A new select listener replaces the old one on every bind, so a recycled layout reports
        // through the current adapter state.
        holder.name3.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            private Integer next;

            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                Log.i(TAG, "onSelected:11111 " + selectPosSet.toString());
                List<CaimoguDetailBean.DataListEntity> data = new ArrayList<>();
                Iterator<Integer> iterator = selectPosSet.iterator();
                while (iterator.hasNext()) {
                    next = iterator.next();
                    // tags are built from mData in order, so a selected tag position indexes mData
                    data.add(mData.get(next));
                    Log.i(TAG, "onSelected:position " + next);
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemSelect(data);
                }
            }
        });
        // Setting the adapter makes the layout create its tag views through getView above.
        holder.name3.setAdapter(tagAdapter);
        // Records the row's position on the layout as its view tag.
        holder.name3.setTag(Integer.valueOf(position));
    }


    @Override
    public int getItemCount() {
        // Row count equals the entry count, so the same tag set appears that many times.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Replaces any earlier listener; passing null stops selection reports.
     */
    public void setOnItemClickListener(OnItemClickListener23 onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * onItemSelect receives the entries for all selected tags each time the selection changes.
     */
    public interface OnItemClickListener23 {
        void onItemSelect(List<CaimoguDetailBean.DataListEntity> id);

        void onItemUnSelect(CaimoguDetailBean.DataListEntity id);
    }

    /**
     * Holds only the tag layout that each bind fills.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final TagFlowLayout name3;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name3 = itemView.findViewById(R.id.name3);
        }
    }
}
