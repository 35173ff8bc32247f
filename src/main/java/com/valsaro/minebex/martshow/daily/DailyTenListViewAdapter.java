/*
 * Renders each DailyTenItemModel as a card with a title, a description, an optional category link,
 * a countdown label with a clock icon and a main image sized from the screen width. getView
 * inflates or reuses rows, caches their child views in a ViewHolder and records each newly
 * inflated row in boundViews. refreshCountdowns later walks that list and reruns bindCountdown
 * with the position stored in each row's time label tag, so countdowns can be updated without
 * rebinding the whole list. The last-row padding and the analytics tag are set through setters
 * before rows are drawn.
 */
package com.valsaro.minebex.martshow.daily;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.martshow.util.MartShowRouter;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DailyTenListViewAdapter extends BaseListAdapter {

    private boolean lastItemPaddingEnabled;
    private int paddingSmall;
    private int paddingLarge;
    private String sourceTag;

    /**
     * Gets one entry per inflated row and never shrinks, because recycled rows reuse the existing
     * entry; its size is the number of distinct row views created.
     */
    private List<View> boundViews = new ArrayList<>();

    /**
     * The image height is this fraction of the usable width; for example, at 1080 px wide with 24
     * px side padding, (1080 - 48) * 0.75328946 ≈ 777.4, which rounds to 777 px.
     */
    private float imageAspectRatio = 0.75328946f;

    public DailyTenListViewAdapter (Activity activity, List list) {
        super(activity, list);
        paddingSmall = DisplayUtils.dp2px(mActivity, 8);
        paddingLarge = DisplayUtils.dp2px(mActivity, 44);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_daily_ten, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.timeDescView = (TextView) convertView.findViewById(R.id.tv_time_desc);
            holder.timeDescView.setTag(position);
            holder.catDescView = (TextView) convertView.findViewById(R.id.tv_cat_desc);
            holder.mainImageView = (CustomImageView) convertView.findViewById(R.id.iv_main_img);
            holder.clockImageView = (CustomImageView) convertView.findViewById(R.id.iv_clock);
            holder.containerLayout = (LinearLayout) convertView.findViewById(R.id.ll_container);

            boundViews.add(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set all four paddings, so a recycled former last row loses its 44dp bottom
        // padding; the larger padding goes only to the final position, and only when it is
        // enabled.
        if (lastItemPaddingEnabled && position == (mData.size() - 1)) {
            convertView.setPadding(paddingSmall, paddingSmall, paddingSmall, paddingLarge);
        } else {
            convertView.setPadding(paddingSmall, paddingSmall, paddingSmall, 0);
        }

        final DailyTenItemModel model = (DailyTenItemModel) mData.get(position);

        // The listener is recreated on every bind so that it captures this position's model rather
        // than the one a recycled row showed before.
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // sourceTag is read when the click happens, not when the row is bound, so a later
                // setSourceTag call also affects rows already on screen.
                MobclickAgent.onEvent(mActivity, "kDailyTenMartshowClicks", sourceTag);
                Intent intent = MartShowRouter.getBrandIntent();
                intent.putExtra("event_id", model.mMid);
                intent.putExtra("iid", model.mIid);
                intent.putExtra("from", "daily_ten");
                MartShowRouter.startActivityPushLeft(mActivity, intent);
            }
        });

        holder.titleView.setText(model.mTile);
        holder.descView.setText(model.mDesc);

        // Visibility is set in both branches, because a recycled row may have been hidden by an
        // earlier item that had no category text.
        if (TextUtils.isEmpty(model.mCatDesc)) {
            holder.catDescView.setVisibility(View.GONE);
        } else {
            holder.catDescView.setText(model.mCatDesc);
            holder.catDescView.setVisibility(View.VISIBLE);
            holder.catDescView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = MartShowRouter.categoryMartIntent();
                    intent.putExtra("title", model.mCatDesc);
                    intent.putExtra("cat_params", model.mCat);
                    MartShowRouter.startActivityPushLeft(mActivity, intent);
                }
            });
        }

        // The row may have moved to a new position since it was inflated, so the tag is rewritten
        // on every bind; refreshCountdowns relies on it to find the current model.
        holder.timeDescView.setTag(position);
        bindCountdown(holder.timeDescView, holder.clockImageView, model);

        if (!TextUtils.isEmpty(model.mImg)) {
            // The height is computed from the full screen width minus the padding on both sides,
            // and it is set before the load starts so the row's size does not wait for the image.
            int imageHeight = Math.round(imageAspectRatio * (DisplayUtils.getScreenWidth(mActivity) - paddingSmall * 2));
            holder.mainImageView.getLayoutParams().height = imageHeight;

            ImageLoader.with(mActivity).load(model.mImg).into(holder.mainImageView);
        }

        return convertView;
    }

    public void refreshCountdowns() {
        for (int i = 0; i < boundViews.size(); i++) {
            ViewHolder holder = (ViewHolder) boundViews.get(i).getTag();
            Integer positon = (Integer) holder.timeDescView.getTag();
            // The tag can point past the end after the data shrinks; such rows are skipped instead
            // of throwing.
            if (positon != null && positon < mData.size()) {
                DailyTenItemModel model = (DailyTenItemModel) mData.get(positon);
                bindCountdown(holder.timeDescView, holder.clockImageView, model);
            }
        }
    }

    /**
     * There are four states: not started (green, time until start), ended (grey, closed text),
     * ending within 86400 seconds (red, time left) and otherwise grey with the time left. For
     * example, 7200 seconds left gives red and 172800 gives grey. Every branch sets the colour,
     * the text, the icon and the visibility, so a reused row keeps none of its old state.
     */
    private void bindCountdown(TextView timeDescView, CustomImageView clockImageView, DailyTenItemModel model) {
        if (TimeUtils.elapsedSince(model.mGmtBegin) < 0) { // hasn't started
            timeDescView.setTextColor(mActivity.getResources().getColor(R.color.bg_green));
            timeDescView.setText(TimeUtils.formatApproxDuration(TimeUtils.secondsUntil(model.mGmtBegin)) + " 后开抢");
            clockImageView.setImageResource(R.drawable.martshow_img_lefttime_green);
            clockImageView.setVisibility(View.VISIBLE);
        } else if (TimeUtils.elapsedSince(model.mGmtEnd) >= 0) { // has ended
            timeDescView.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
            timeDescView.setText(R.string.closed);
            clockImageView.setImageResource(R.drawable.martshow_img_lefttime);
            clockImageView.setVisibility(View.VISIBLE);
        } else {
            if (-TimeUtils.elapsedSince(model.mGmtEnd) < 86400L) { // will end in 24 hours
                timeDescView.setTextColor(mActivity.getResources().getColor(R.color.bg_red));
                timeDescView.setText("剩" + TimeUtils.formatApproxDuration(TimeUtils.secondsUntil(model.mGmtEnd)));
                clockImageView.setImageResource(R.drawable.martshow_img_lefttime_red);
                clockImageView.setVisibility(View.VISIBLE);
            } else {
                timeDescView.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
                timeDescView.setText("剩" + TimeUtils.formatApproxDuration(TimeUtils.secondsUntil(model.mGmtEnd)));
                clockImageView.setImageResource(R.drawable.martshow_img_lefttime);
                clockImageView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * This takes effect on the next getView calls; it does not itself ask the list to redraw.
     */
    public void setLastItemPaddingEnabled(boolean enabled) {
        this.lastItemPaddingEnabled = enabled;
    }

    public void setSourceTag(String tag) {
        sourceTag = tag;
    }

    /**
     * The holder is stored as the row's tag, so findViewById runs only once per inflated row.
     */
    private static class ViewHolder {
        TextView titleView;
        TextView descView;
        TextView catDescView;
        TextView timeDescView;
        CustomImageView mainImageView;
        CustomImageView clockImageView;
        LinearLayout containerLayout;
    }

    private class BootMode extends DailyTenItemModel {}

}
