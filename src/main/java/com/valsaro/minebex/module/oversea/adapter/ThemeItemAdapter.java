/*
 * Binds oversea items to rows whose views are cached in an ItemHolder tag. The screen supplies
 * tracking context through setTrackParams, setTitle and setEventId. These fields are read at click
 * time, not at bind time, so values set after the rows are drawn still reach the event.
 * getShownIds returns the ids of rows up to a position for the caller to report, and reset clears
 * the event id between loads.
 */
package com.valsaro.minebex.module.oversea.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.oversea.model.OverseaItem;
import com.valsaro.minebex.oversea.cache.OverseaNavigator;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 海外购专场商品列表: one item per row; a tap is tracked with the page, tag, title and event id
 * set on the adapter and opens the item detail.
 */
public class ThemeItemAdapter extends BaseListAdapter<OverseaItem> {
    /**
     * Each tracking field is added to the click event only when it is non-empty.
     */
    private String trackPage;
    private String trackTag;
    private String title;
    private String eventId;

    public ThemeItemAdapter(Activity activity, List<OverseaItem> items) {
        super(activity, items);
    }

    public void setTrackParams(String page, String tag) {
        this.trackPage = page;
        this.trackTag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Forgets what the last load set on the adapter (its event id), before a fresh first page.
     */
    public void reset() {
        // Only eventId is cleared; the page, tag and title stay as they were set.
        eventId = null;
    }

    /**
     * Item ids of rows 0 through pos joined by ",", or null when no row is shown.
     */
    public String getShownIds(int pos) {
        if (mData == null) {
            return null;
        }
        // Clamps pos to the last row, so a position past the end covers the whole list. Example:
        // three rows and pos 7 give the ids of rows 0, 1 and 2. An empty list makes pos -1, so the
        // loop never runs and null is returned; a negative pos also yields null.
        pos = Math.min(pos, mData.size() - 1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= pos; i++) {
            // A comma goes before every id except the first, so "a,b,c" has no trailing separator.
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(mData.get(i).mIId);
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.oversea_item_martshow, parent, false);
            holder = new ItemHolder();
            holder.pictureView = (CustomImageView) convertView.findViewById(R.id.iv_oversea_pic);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_oversea_title);
            holder.priceText = (PriceTextView) convertView.findViewById(R.id.tv_oversea_price);
            holder.originalPriceText = (PriceTextView) convertView.findViewById(R.id.tv_oversea_orgin_price);
            holder.sellOutImage = (CustomImageView) convertView.findViewById(R.id.iv_sellout_img);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        final OverseaItem item = mData.get(position);
        ImageLoader.with(mActivity).load(item.mImg).into(holder.pictureView);
        holder.titleText.setText(item.mTitle);
        holder.priceText.setPrice(item.mPrice);
        holder.originalPriceText.setOrigiPrice(item.mPriceOri);
        // Only a stock of exactly 0 shows the sold-out image; any other value keeps it hidden.
        holder.sellOutImage.setVisibility(item.mStock == 0 ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the row index captured when this row was bound.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", item.mIId);
                params.put("position", position);
                if (!TextUtils.isEmpty(trackPage)) {
                    params.put("page", trackPage);
                }
                if (!TextUtils.isEmpty(trackTag)) {
                    params.put("tag", trackTag);
                }
                if (!TextUtils.isEmpty(title)) {
                    params.put("title", title);
                }
                if (!TextUtils.isEmpty(eventId)) {
                    params.put("event_id", eventId);
                }
                // The event is tracked before navigating, and the detail page opens by item id
                // alone.
                AnalyseManager.getInstance().trackEvent("oversea_item_click", params);
                OverseaNavigator.openItemDetail(mActivity, item.mIId);
            }
        });
        return convertView;
    }

    /**
     * Views found once per inflated row and reused when the row is recycled.
     */
    private static class ItemHolder {
        CustomImageView pictureView;
        TextView titleText;
        PriceTextView priceText;
        PriceTextView originalPriceText;
        CustomImageView sellOutImage;
    }
}
