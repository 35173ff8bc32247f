/*
 * Lists filter presets by title, each with a preview made by running one drawable through
 * ImageUtils.applyFilter with the row position as the filter argument. Previews and the decoded
 * source share one LruCache keyed by the position string or "origin". A rebind after
 * setSelectedIndex therefore normally reuses bitmaps instead of filtering again.
 */
package com.valsaro.minebex.c2c.filtershow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.filtershow.util.ImageUtils;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

public class FilterTemplateAdapter extends BaseRecyclerViewAdapter<String> {
    private int selectedIndex = 0;

    /**
     * Holds at most 12 entries, since LruCache counts each entry as one unless sizeOf is
     * overridden; the source bitmap takes one slot, and evicted previews are rebuilt on the next
     * bind.
     */
    private LruCache<String, Bitmap> bitmapCache = new LruCache<>(12);

    public FilterTemplateAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }

    /**
     * Rebinds every row because the previous index isn't kept; previews still in the cache are
     * reused rather than filtered again.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.c2c_filter_item, null);
        return new TemplateHolder(view);
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        TemplateHolder templateHolder = (TemplateHolder) holder;
        ImageView imageView = templateHolder.imageView;
        BitmapFactory.Options options;
        Bitmap bitmap = bitmapCache.get(String.valueOf(position));
        if (bitmap == null) {
            // The source drawable is decoded once and shared by every filter; if it has been
            // evicted, it is decoded again.
            Bitmap originBitmap = bitmapCache.get("origin");
            if (originBitmap == null) {
                options = new BitmapFactory.Options();
                originBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.c2c_ic_filter_picture, options);
                bitmapCache.put("origin", originBitmap);
            }
            // Position is the filter argument, so the order of the title list has to line up with
            // the filters those indexes select.
            bitmap = ImageUtils.applyFilter(mContext, originBitmap, position, true);
            bitmapCache.put(String.valueOf(position), bitmap);
        }
        imageView.setImageBitmap(bitmap);

        // The selected row gets a red title background, white text and a visible border, and the
        // others revert; both branches set every property because holders are recycled.
        if (selectedIndex == position) {
            templateHolder.titleView.setBackgroundResource(R.color.c2c_bg_red_ff7086);
            templateHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.white));
            templateHolder.borderView.setVisibility(View.VISIBLE);
        } else {
            templateHolder.titleView.setBackgroundResource(R.color.white);
            templateHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.text_main_33));
            templateHolder.borderView.setVisibility(View.GONE);
        }

        templateHolder.titleView.setText(mData.get(position));
    }

    @Override
    public int getDataCount() {
        return mData.size();
    }

    final class TemplateHolder extends RecyclerView.ViewHolder {
        private FrameLayout containerLayout;
        ImageView imageView;
        TextView titleView;
        View borderView;

        public TemplateHolder(View itemView) {
            super(itemView);
            containerLayout = (FrameLayout) itemView.findViewById(R.id.fl_filter_container);
            imageView = (ImageView) itemView.findViewById(R.id.iv_filter_image);
            titleView = (TextView) itemView.findViewById(R.id.tv_filter_title);
            borderView = itemView.findViewById(R.id.iv_filter_border);
        }
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

}
