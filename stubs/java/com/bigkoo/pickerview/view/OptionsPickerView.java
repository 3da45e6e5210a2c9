// Stand-in for the Android-PickerView library: a dialog with up to three linked columns (e.g. province,
// city, area); tapping an item selects it and refills the columns after it; 确定 reports the positions.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds a Dialog of three tap-to-select ListViews with only a 确定 button, whereas the library's
 * picker shows scrolling wheel columns and also has a 取消 cancel button.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final int dividerColor;
    private final int textColorCenter;
    private final int textSize;
    private List<T> items1 = Collections.emptyList();
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private final int[] selected = new int[3];
    private final List<Column> columns = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int dividerColor,
                             int textColorCenter, int textSize) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.dividerColor = dividerColor;
        this.textColorCenter = textColorCenter;
        this.textSize = textSize;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        final TextView ok = new TextView(context);
        ok.setText("确定");
        ok.setTextColor(Color.BLUE);
        ok.setPadding(24, 24, 24, 24);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onOptionsSelect(selected[0], selected[1], selected[2], ok);
            }
        });
        bar.addView(ok);
        root.addView(bar);
        LinearLayout row = new LinearLayout(context);
        columns.clear();
        // Always makes all three columns. A column whose list is null, or whose earlier selection
        // has no entry, just shows empty here, whereas the library hides a wheel whose list is
        // null.
        for (int i = 0; i < 3; i++) {
            columns.add(new Column(i));
            row.addView(columns.get(i).list, new LinearLayout.LayoutParams(0, 600, 1));
        }
        root.addView(row);
        refill(0);
        dialog.setContentView(root);
        dialog.show();
    }

    /** The items of a column for the positions selected in the columns before it. */
    private List<?> itemsOf(int column) {
        if (column == 0) {
            return items1;
        }
        if (column == 1) {
            return items2 != null && selected[0] < items2.size() ? items2.get(selected[0]) : Collections.emptyList();
        }
        if (items3 == null || selected[0] >= items3.size() || selected[1] >= items3.get(selected[0]).size()) {
            return Collections.emptyList();
        }
        return items3.get(selected[0]).get(selected[1]);
    }

    /** Shows the items of this column and the ones after it, each starting at its first item. */
    private void refill(int from) {
        for (int i = from; i < 3; i++) {
            if (i > from) {
                selected[i] = 0;
            }
            Column column = columns.get(i);
            column.texts.clear();
            for (Object item : itemsOf(i)) {
                column.texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                        : String.valueOf(item));
            }
            column.adapter.notifyDataSetChanged();
        }
    }

    private class Column {
        final List<String> texts = new ArrayList<>();
        final ListView list = new ListView(context);
        final BaseAdapter adapter;

        Column(final int index) {
            list.setDivider(new ColorDrawable(dividerColor));
            list.setDividerHeight(1);
            adapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return texts.size();
                }

                @Override
                public Object getItem(int position) {
                    return texts.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView text = convertView != null ? (TextView) convertView : new TextView(context);
                    text.setPadding(8, 16, 8, 16);
                    text.setGravity(Gravity.CENTER);
                    text.setTextSize(textSize * 0.8f);
                    text.setText(texts.get(position));
                    text.setTextColor(position == selected[index] ? textColorCenter : Color.GRAY);
                    text.setBackgroundColor(position == selected[index] ? Color.LTGRAY : Color.WHITE);
                    return text;
                }
            };
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected[index] = position;
                    refill(index);
                }
            });
        }
    }
}
