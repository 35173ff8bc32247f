/*
 * A vertical filter section with a title, an expand arrow and a grid of options. The title and
 * minimum visible count come from XML attributes. setAdapter must be called before setData or any
 * tap on the arrow, since both use the adapter and it starts null. setData hides the title for an
 * empty list and shows the arrow only when items exceed the minimum. Each tap on the arrow flips
 * expanded, and the adapter applies that state.
 */
package com.valsaro.minebex.store.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.store.R;
import com.valsaro.minebex.store.home.adapter.BaseFilterAdapter;

import java.util.List;

public class StoreFilterItemView extends LinearLayout {

    private TextView titleView;
    private ImageView expandIcon;
    private GridView gridView;
    private BaseFilterAdapter adapter;
    // 最少显示数量
    private int minShowNum = 9;
    private boolean expanded = false;
    private String filterName;

    public StoreFilterItemView(Context context) {
        this(context, null);
    }

    public StoreFilterItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreFilterItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StoreFilterItemViewAttr);
        filterName = a.getString(R.styleable.StoreFilterItemViewAttr_filterName);
        // Keeps 9 when the attribute is not set in XML.
        minShowNum = a.getInt(R.styleable.StoreFilterItemViewAttr_min_show_num, minShowNum);
        a.recycle();

        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.store_home_filter_item_view, this);
        titleView = (TextView) findViewById(R.id.store_home_filter_tv_title);
        expandIcon = (ImageView) findViewById(R.id.store_home_filter_iv_expand);
        gridView = (GridView) findViewById(R.id.store_home_filter_gridview);
        titleView.setText(filterName);
        expandIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates instantly by 180 degrees on each tap, so the arrow's orientation stays
                // in step with expanded.
                expandIcon.animate().rotationBy(180).setDuration(0).start();
                expanded = !expanded;
                adapter.setExpanded(expanded);
            }
        });
    }

    public void setData(List<? extends Object> list) {
        if(list == null || list.isEmpty()) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
        }
        // With the default minimum of 9, ten items show the arrow and nine hide it. A null list
        // hides it.
        if(list != null && list.size() > minShowNum) {
            expandIcon.setVisibility(VISIBLE);
        } else {
            expandIcon.setVisibility(GONE);
        }
        // The list is handed to the adapter as is, even when it is null.
        adapter.setItems(list);
    }

    public void setAdapter(BaseFilterAdapter adapter) {
        this.adapter = adapter;
        gridView.setAdapter(this.adapter);
    }

}
