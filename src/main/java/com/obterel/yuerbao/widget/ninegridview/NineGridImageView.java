/*
 * Lays out a capped set of square image cells as a small grid. setImagesData picks the column and
 * row counts, reuses or creates one ImageView per index through the adapter, and asks the adapter
 * to load each item. onMeasure then sizes every cell to a third of the content width, and onLayout
 * places the children row by row from the top-left. The adapter must be set before the data,
 * because cells can only be created through it.
 */
package com.obterel.yuerbao.widget.ninegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to nine images as square cells in rows of three (two for four images, one for a single image),
 * separated by a small gap. The cells come from the adapter, which also loads the images and handles taps.
 */
public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX_SIZE = 9;

    /**
     * Spacing between cells in pixels: 4dp rounded, e.g. 8 px at density 2.
     */
    private final int gap;
    private NineGridImageViewAdapter<T> adapter;
    private List<T> imagesData = new ArrayList<>();
    /**
     * Cells are kept across data sets and reused by index, so generateImageView runs at most once
     * per index for the life of the view.
     */
    private final List<ImageView> imageViews = new ArrayList<>();
    private int columnCount;
    private int rowCount;
    private int cellSize;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    /**
     * Shows the given items (the first nine); an empty or null list hides the grid.
     */
    public void setImagesData(List<T> list) {
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // A longer list is cut to its first nine items in a new list; a shorter one is kept by
        // reference.
        imagesData = list.size() > MAX_SIZE ? new ArrayList<>(list.subList(0, MAX_SIZE)) : list;
        int count = imagesData.size();
        // Example: five items give three columns and (5 + 2) / 3 = 2 rows; four items give a 2 by
        // 2 grid.
        columnCount = count == 1 ? 1 : count == 4 ? 2 : 3;
        rowCount = (count + columnCount - 1) / columnCount;
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = getImageView(i);
            // This is null only when no adapter is set and no cached cell exists for this index.
            // The loop then stops with fewer children than items.
            if (imageView == null) {
                return;
            }
            addView(imageView, generateDefaultLayoutParams());
            if (adapter != null) {
                adapter.onDisplayImage(getContext(), imageView, imagesData.get(i));
            }
        }
        requestLayout();
    }

    private ImageView getImageView(final int position) {
        if (position < imageViews.size()) {
            return imageViews.get(position);
        }
        if (adapter == null) {
            return null;
        }
        ImageView imageView = adapter.generateImageView(getContext());
        // The listener reports the index it was created for against whatever list imagesData holds
        // at tap time, so a reused cell reports into the current data.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onItemImageClick(getContext(), position, imagesData);
            }
        });
        imageViews.add(imageView);
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (columnCount > 0) {
            int contentWidth = width - getPaddingLeft() - getPaddingRight();
            // The cell size is a third of the content width whatever columnCount is, so one or two
            // columns stay left-aligned instead of widening. Example: 300 px wide with no padding
            // and a gap of 8 gives (300 - 16) / 3 = 94, so two rows are 94 * 2 + 8 = 196 px tall.
            // Before any data columnCount is 0 and the height stays 0.
            cellSize = Math.max(0, (contentWidth - gap * 2) / 3);
            int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(cellSpec, cellSpec);
            }
            height = cellSize * rowCount + gap * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Example with three columns: index 4 lands in row 1, column 1, with left and top both
            // 94 + 8 = 102 using the sizes above.
            int row = i / columnCount;
            int column = i % columnCount;
            int left = getPaddingLeft() + (cellSize + gap) * column;
            int top = getPaddingTop() + (cellSize + gap) * row;
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
