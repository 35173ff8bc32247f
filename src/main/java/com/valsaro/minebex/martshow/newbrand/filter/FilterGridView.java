/*
 * A vertical layout with a title, an expand icon and a grid, used to show a filter list that can
 * be collapsed. The title text comes from the titleName styled attribute. setAdapter must be
 * called before setData or any tap on the icon, because both use the adapter directly. setData
 * then switches the visibility of the title and icon and passes the list on to the adapter.
 */
package com.valsaro.minebex.martshow.newbrand.filter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.martshow.R;

import java.util.List;

/**
 * 专用于名品上新过滤视图-网格View
 */
public class FilterGridView extends LinearLayout {

    /**
     * Starts expanded, which matches the initial expanded state of both adapters.
     */
    private boolean expanded = true;
    private String title;

    private TextView titleView;
    private ImageView expandIcon;
    private GridView gridView;
    private FilterBaseAdapter adapter;

    public FilterGridView(Context context) {
        this(context, null);
    }

    public FilterGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The typed array is recycled as soon as the title is read, as the platform requires.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BBTitleGridViewAttr);
        title = a.getString(R.styleable.BBTitleGridViewAttr_titleName);
        a.recycle();

        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.biz_view_titlegridview, this);
        titleView = (TextView) findViewById(R.id.store_home_filter_tv_title);
        expandIcon = (ImageView) findViewById(R.id.store_home_filter_iv_expand);
        gridView = (GridView) findViewById(R.id.store_home_filter_gridview);

        titleView.setText(title);
        expandIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 180-degree rotation with zero duration flips the arrow instantly on each tap,
                // so two taps return it to its starting position.
                expandIcon.animate().rotationBy(180).setDuration(0).start();
                expanded = !expanded;
                adapter.setExpanded(expanded);
            }
        });
    }

    public void setData(List<? extends Object> data) {
        if (data == null || data.isEmpty()) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
        }

        // The icon appears only when there are more than nine items, the number the category
        // adapter shows while collapsed.
        if (data != null && data.size() > 9) {
            expandIcon.setVisibility(VISIBLE);
        } else {
            expandIcon.setVisibility(GONE);
        }
        adapter.setData(data);
    }

    public void setAdapter(FilterBaseAdapter adapter) {
        this.adapter = adapter;
        gridView.setAdapter(this.adapter);
    }
}
