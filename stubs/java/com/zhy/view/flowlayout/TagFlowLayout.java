// Stand-in for the hongyang FlowLayout library: tags from a TagAdapter, selected by tapping up to a maximum
// count; preselected tags are reported to the adapter inside setAdapter.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter adapter;
    private int maxSelectCount = -1;
    private OnSelectListener onSelectListener;
    private final Set<Integer> selected = new LinkedHashSet<>();

    /**
     * The max_select attribute is not read; only setMaxSelectCount sets the limit, unlike the
     * library.
     */
    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** -1 = no limit; 1 = a tap swaps the single selection. */
    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter tagAdapter) {
        adapter = tagAdapter;
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setClickable(true);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
            addView(tag);
            if (adapter.getPreCheckedList().contains(i)) {
                select(i);
            }
        }
    }

    private void toggle(int position) {
        if (selected.contains(position)) {
            unselect(position);
        } else if (maxSelectCount == 1 && selected.size() == 1) {
            unselect(selected.iterator().next());
            select(position);
        } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
            select(position);
        } else {
            return;
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new LinkedHashSet<>(selected));
        }
    }

    private void select(int position) {
        selected.add(position);
        // Sets state_selected on the adapter's own view; the library wraps each tag in a checkable
        // container and checks that instead, so state_checked selectors don't react here.
        getChildAt(position).setSelected(true);
        adapter.onSelected(position, getChildAt(position));
    }

    private void unselect(int position) {
        selected.remove(position);
        getChildAt(position).setSelected(false);
        adapter.unSelected(position, getChildAt(position));
    }
}
