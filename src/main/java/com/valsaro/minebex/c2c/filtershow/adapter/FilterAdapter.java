/*
 * Shows one cell per filter title in mData, each with a thumbnail made by applying the filter at
 * that position to one bundled sample image. Filtered bitmaps and the decoded sample share one
 * LruCache keyed by the position string or "origin", so each filter is computed once until it is
 * evicted. setSelectedPosition redraws the list so that the cell at selectedPosition shows the
 * highlighted title and border.
 */
package com.valsaro.minebex.c2c.filtershow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.recyclerview.widget.RecyclerView;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.filtershow.util.ImageUtils;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;

import java.util.List;

public class FilterAdapter extends HeaderFooterAdapter<String> {

    /**
     * The cache counts entries, not bytes, because sizeOf is not overridden. It holds at most 12
     * bitmaps, the sample included, and an evicted one is rebuilt on its next bind.
     */
    private LruCache<String, Bitmap> bitmapCache = new LruCache<>(12);
    /**
     * Starts at 0, so the first filter is highlighted before any selection is made.
     */
    private int selectedPosition = 0;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is used because the previously selected position is not tracked.
        notifyDataSetChanged();
    }

    public FilterAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.c2c_filter_item, null);
        return new FilterViewHolder(itemView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder viewHolder = (FilterViewHolder) holder;
        // On a cache miss, decoding and filtering happen synchronously inside the bind.
        viewHolder.imageView.setImageBitmap(getFilteredBitmap(position));
        if (selectedPosition == position) {
            viewHolder.titleView.setBackgroundResource(R.color.c2c_bg_red_ff7086);
            viewHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.borderView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleView.setBackgroundResource(R.color.white);
            viewHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.text_main_33));
            viewHolder.borderView.setVisibility(View.GONE);
        }
        viewHolder.titleView.setText(mData.get(position));
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    /**
     * 载入原图，并且设置滤镜
     */
    private Bitmap getFilteredBitmap(final int position) {
        // Example: binding position 3 looks up key "3". On a miss it fetches "origin", decoding
        // the drawable first if that is missing too, then stores the filtered result under "3".
        Bitmap filteredBitmap = bitmapCache.get(String.valueOf(position));
        if (filteredBitmap == null) {
            Bitmap originBitmap = bitmapCache.get("origin");
            if (originBitmap == null) {
                originBitmap = loadOriginBitmap();
                bitmapCache.put("origin", originBitmap);
            }
            // The filter index is the adapter position, so the order of titles in mData has to
            // follow the filter order that ImageUtils.applyFilter uses.
            filteredBitmap = ImageUtils.applyFilter(mContext, originBitmap, position, true);
            bitmapCache.put(String.valueOf(position), filteredBitmap);
        }
        return filteredBitmap;
    }

    public Bitmap loadOriginBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap original = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c2c_ic_filter_picture, options);
        return original;

    }

    /**
     * Looks up the thumbnail, title and selection border views once per inflated cell.
     */
    class FilterViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        ImageView imageView;
        TextView titleView;
        View borderView;

        public FilterViewHolder(View view) {
            super(view);
            container = (FrameLayout) view.findViewById(R.id.fl_filter_container);
            imageView = (ImageView) view.findViewById(R.id.iv_filter_image);
            titleView = (TextView) view.findViewById(R.id.tv_filter_title);
            borderView = view.findViewById(R.id.iv_filter_border);
        }
    }
}
