/*
 * Binds daily-ten sale items into recycled rows showing a title, a description, an optional
 * category label, a sized banner image and a countdown line. getView fills each row and sets taps
 * to open a brand page or a category page. Each row it inflates is also kept, so refreshCountdowns
 * can later rewrite just the time text and clock icon of every kept row, finding each row's item
 * through the position tag on its time view. bindTimeInfo is the step both paths share, picking
 * the colour, text and icon from the item's begin and end times.
 */
package com.valsaro.minebex.module.daily;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.martshow.newbrand.NewBrandActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.views.CustomImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DailyTenListViewAdapter extends BaseListAdapter<DailyTenItemModel> {

    /**
     * Every row view getView has inflated; recycled rows are the same objects, so
     * refreshCountdowns rebinds them in place.
     */
    private List<View> itemViews = new ArrayList<View>();
    /**
     * When true, the row at the last data position gets bottomPadding instead of zero below it.
     */
    private boolean lastItemPadding;
    /**
     * Applied to the left, top and right of every row, and subtracted twice from the screen width
     * when sizing the image.
     */
    private int sidePadding = DisplayUtils.dip2px(mActivity, 8.f);
    private int bottomPadding = DisplayUtils.dip2px(mActivity, 44.f);
    /**
     * Sent as the label of the click analytics event; null until setSource is called.
     */
    String source;

    public DailyTenListViewAdapter(Activity activity, List list) {
        super(activity, list);
    }

    private class BootMode extends DailyTenItemModel {
    }

    /**
     * Image height is the row's inner width multiplied by this factor.
     */
    private float mImageRatio = 229.f / 304;

    static class ViewHolder {
        TextView title;
        TextView desc;
        TextView timeDesc;
        TextView catDesc;
        CustomImageView mainImg;
        CustomImageView clockIcon;
        LinearLayout container;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row, so its child views are looked up once and cached in
        // a holder; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_daily_ten, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.timeDesc = (TextView) convertView.findViewById(R.id.tv_time_desc);
            holder.timeDesc.setTag(position);
            holder.catDesc = (TextView) convertView.findViewById(R.id.tv_cat_desc);
            holder.mainImg = (CustomImageView) convertView.findViewById(R.id.iv_main_img);
            holder.clockIcon = (CustomImageView) convertView.findViewById(R.id.iv_clock);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_container);
            itemViews.add(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Padding is reset on every bind because a recycled view may have been the padded last row
        // before.
        if (lastItemPadding && position == mData.size() - 1) {
            convertView.setPadding(sidePadding, sidePadding, sidePadding, bottomPadding);
        } else {
            convertView.setPadding(sidePadding, sidePadding, sidePadding, 0);
        }

        final DailyTenItemModel model = mData.get(position);
        // Listeners are set again on each bind so that a recycled row opens the item it now shows,
        // captured through the final model.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mActivity, "kDailyTenMartshowClicks", source);
                Intent intent = new Intent(mActivity, NewBrandActivity.class);
                intent.putExtra("event_id", model.mMid);
                intent.putExtra("", model.mIid);
                intent.putExtra("from", "daily_ten");
                IntentUtils.startActivity(mActivity, intent);
            }
        });
        holder.title.setText(model.mTile);
        holder.desc.setText(model.mDesc);
        // The label is hidden for items without a category so that a recycled row does not keep a
        // stale one.
        if (!TextUtils.isEmpty(model.mCatDesc)) {
            holder.catDesc.setText(model.mCatDesc);
            holder.catDesc.setVisibility(View.VISIBLE);
            holder.catDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = UserNavigator.createCategoryMartIntent();
                    intent.putExtra("title", model.mCatDesc);
                    intent.putExtra("cat_params", model.mCat);
                    IntentUtils.startActivity(mActivity, intent);
                }
            });
        } else {
            holder.catDesc.setVisibility(View.GONE);
        }
        // refreshCountdowns maps this view back to its item through this tag, so it must be
        // updated on every bind.
        holder.timeDesc.setTag(position);
        bindTimeInfo(holder.timeDesc, holder.clockIcon, model);

        // Example: a screen width of 1080 and a sidePadding of 24 give (1080 - 48) * 229 / 304 ≈
        // 777.39, which rounds to a height of 777. With no image URL, the height and the picture
        // are left as they were.
        if (!TextUtils.isEmpty(model.mImg)) {
            int imgHeight = Math.round((DisplayUtils.getScreenWidth((Context) mActivity) - sidePadding * 2) * mImageRatio);
            holder.mainImg.getLayoutParams().height = imgHeight;
            ImageLoader.with(mActivity).load(model.mImg).into(holder.mainImg);
        }

        return convertView;
    }

    /**
     * 倒计时
     */
    public void refreshCountdowns() {
        for (int i = 0; i < itemViews.size(); i++) {
            ViewHolder holder = (ViewHolder) itemViews.get(i).getTag();
            Integer position = (Integer) holder.timeDesc.getTag();
            // Skips a view whose tagged position is missing or past the end of the current data,
            // for example after the list shrank.
            if (position == null || position >= mData.size()) {
                continue;
            }
            DailyTenItemModel model = mData.get(position);
            bindTimeInfo(holder.timeDesc, holder.clockIcon, model);
        }

    }

    /**
     * Picks one of three states. Before begin, it shows green text with the time until begin.
     * While running, it shows the time until end, in red with a red clock when fewer than 86400
     * (one day in seconds) remain, and in grey otherwise. After end, it shows grey closed text.
     */
    private void bindTimeInfo(TextView timeDesc, CustomImageView clockIcon, DailyTenItemModel model) {
        if (TimeUtils.elapsedSince(model.mGmtBegin) >= 0) {
            if (TimeUtils.elapsedSince(model.mGmtEnd) < 0) {
                if (-TimeUtils.elapsedSince(model.mGmtEnd) < 86400L) {
                    timeDesc.setTextColor(mActivity.getResources().getColor(R.color.bg_red));
                    timeDesc.setText("" + TimeUtils.formatApproxDuration(TimeUtils.secondsUntil(model.mGmtEnd)));
                    clockIcon.setImageResource(R.drawable.img_lefttime_red);
                    clockIcon.setVisibility(View.VISIBLE);
                } else {
                    timeDesc.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
                    timeDesc.setText("" + TimeUtils.formatApproxDuration(TimeUtils.secondsUntil(model.mGmtEnd)));
                    clockIcon.setImageResource(R.drawable.img_lefttime);
                    clockIcon.setVisibility(View.VISIBLE);
                }
            } else {
                timeDesc.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
                timeDesc.setText(R.string.closed);
                clockIcon.setImageResource(R.drawable.img_lefttime);
                clockIcon.setVisibility(View.VISIBLE);
            }
        } else {
            timeDesc.setTextColor(mActivity.getResources().getColor(R.color.bg_green));
            timeDesc.setText(TimeUtils.formatApproxDuration(TimeUtils.secondsUntil(model.mGmtBegin)) + "");
            clockIcon.setImageResource(R.drawable.img_lefttime_green);
            clockIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * listview的最后一个item是否需要padding.
     */
    public void setLastItemPadding(boolean needPadding) {
        lastItemPadding = needPadding;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
