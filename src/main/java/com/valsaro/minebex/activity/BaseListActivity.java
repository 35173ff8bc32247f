/*
 * Base screen that lists filter rows backed by FilterPickerDialog objects. The list of dialogs is
 * the adapter's data, so row position and dialog index always match. Subclasses add dialogs and
 * then redraw, and the confirm button calls their onConfirm.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.minebex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选条件页：每个筛选条件一行（名称和当前所选），点一行打开它的选择弹窗，“确定”交给子类 onConfirm 带回所选
 */
public abstract class BaseListActivity extends BaseActivity {

    /** 是否选了“全部”以外的条件，由 onConfirm 算出 */
    protected boolean isSelected;

    /**
     * The adapter, the click handler and addFilter all share this list, and the order of addition
     * is the order of the rows.
     */
    private final List<FilterPickerDialog> filters = new ArrayList<FilterPickerDialog>();
    private BaseAdapter filterAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list);
        filterAdapter = new FilterRowAdapter();
        ListView listView = (ListView) findViewById(R.id.lv_filters);
        listView.setAdapter(filterAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into filters because the adapter serves the same
                // list.
                filters.get(position).show();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    protected abstract void onConfirm();

    /**
     * Does not redraw the list; call refreshFilterViews afterwards so the new row appears.
     */
    protected void addFilter(FilterPickerDialog filter) {
        filters.add(filter);
    }

    /**
     * 重画各行，在加了筛选条件或选择变了之后调用
     */
    protected void refreshFilterViews() {
        // Only valid after onCreate, which creates filterAdapter; an earlier call would reach a
        // null adapter.
        filterAdapter.notifyDataSetChanged();
    }

    private class FilterRowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return filters.size();
        }

        @Override
        public FilterPickerDialog getItem(int position) {
            return filters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows are reused, and each bind rewrites both texts: the title on the first
            // line and the dialog's summary on the second.
            if (view == null) {
                view = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
            ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getSummary());
            return view;
        }
    }
}
