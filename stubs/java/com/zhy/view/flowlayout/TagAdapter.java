// Stand-in for the hongyang FlowLayout library: data and views of the tags, with the preselected positions.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> datas;
    private final Set<Integer> preSelected = new HashSet<>();

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** Positions selected when the adapter is set on a TagFlowLayout. */
    public void setSelectedList(int... positions) {
        preSelected.clear();
        for (int p : positions) {
            preSelected.add(p);
        }
    }

    Set<Integer> getPreCheckedList() {
        return preSelected;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }
}
