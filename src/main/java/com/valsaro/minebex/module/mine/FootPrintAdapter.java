/*
 * Binds the browse-history list and groups its rows under sticky date headers through
 * StickyListHeadersAdapter. addData appends a page and renumbers mDay across the whole list, and
 * getHeaderId passes that number to the list. getHeaderView then labels each group from a row's
 * browse time. Community ("ctc") rows show text only, while other rows open a detail page when
 * tapped and offer a find-similar button that starts SearchFavorActivity.
 */
package com.valsaro.minebex.module.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.SearchFavorActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.utils.ScreenUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ViewHolder;
import com.valsaro.minebex.views.PriceTextView;

import java.text.SimpleDateFormat;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Footprints of MyFootPrintActivity, grouped under one sticky header per browse day.
 */
public class FootPrintAdapter extends BaseListAdapter<FootPrintList> implements StickyListHeadersAdapter {
    /**
     * Used only to inflate row and header layouts; navigation and image loading go through the
     * base class's mActivity.
     */
    private final Context context;

    public FootPrintAdapter(Context context, Activity activity, List<FootPrintList> data) {
        super(activity, data);
        this.context = context;
    }

    /**
     * Appends a page and renumbers the day groups: consecutive entries browsed on the same day
     * share an mDay value, which is the header id.
     */
    public void addData(List<FootPrintList> data) {
        mData.addAll(data);
        // The loop runs over the whole list, not just the new page, so a page that starts on the
        // same day as the previous page's last entry keeps that day's number instead of opening a
        // new header. Example: days A, A, B followed by a page of B, C give mDay 0, 0, 1, 1, 2.
        int day = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (i > 0 && !TimeUtils.isSameDay(Long.valueOf(mData.get(i).mGmtBrowse), Long.valueOf(mData.get(i - 1).mGmtBrowse))) {
                day++;
            }
            mData.get(i).mDay = day;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_foot_print, parent, false);
        }
        final FootPrintList item = mData.get(position);
        TextView titleView = (TextView) ViewHolder.getView(itemView, R.id.tv_foot_title);
        ImageView sellOutView = (ImageView) ViewHolder.getView(itemView, R.id.iv_sellout_img);
        ImageView productImageView = (ImageView) ViewHolder.getView(itemView, R.id.iv_product_img);
        PriceTextView priceView = (PriceTextView) ViewHolder.getView(itemView, R.id.tv_price);
        TextView oldPriceView = (TextView) ViewHolder.getView(itemView, R.id.tv_old_price);
        Button findSimilarButton = (Button) ViewHolder.getView(itemView, R.id.btn_find_similar);

        // The badge and the button are reset first because a recycled row may come from a ctc row
        // (button hidden) or from a sold-out row (badge shown).
        sellOutView.setVisibility(View.GONE);
        findSimilarButton.setVisibility(View.VISIBLE);
        if (TextUtils.equals(item.mType, "ctc")) {
            // Community entries show their text, no original price and no find-similar button.
            titleView.setText(item.mDetail);
            oldPriceView.setVisibility(View.GONE);
            findSimilarButton.setVisibility(View.GONE);
            // Clears a listener left by a recycled non-ctc row, so tapping a community entry does
            // nothing.
            itemView.setOnClickListener(null);
        } else {
            titleView.setText(item.mTitle);
            oldPriceView.setText("¥" + ScreenUtils.formatPrice(item.mPriceOri, 100));
            oldPriceView.setVisibility(View.VISIBLE);
            // The end image wins over the sold-out image: a positive elapsedSince(mGmtEnd) shows
            // it even when stock remains. Only otherwise does a stock of zero or less show the
            // sold-out image.
            if (TimeUtils.elapsedSince(item.mGmtEnd) > 0) {
                sellOutView.setVisibility(View.VISIBLE);
                sellOutView.setImageResource(R.drawable.img_favor_end);
            } else if (item.mStock <= 0) {
                sellOutView.setVisibility(View.VISIBLE);
                sellOutView.setImageResource(R.drawable.img_sellout);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mall entries open the mall detail with their moment id; every other non-ctc
                    // type opens the product detail.
                    if (TextUtils.equals(item.mType, "mall")) {
                        PageNavigator.openMallItemDetail(mActivity, item.mIid, String.valueOf(item.mMomentId), 0);
                    } else {
                        PageNavigator.openProductDetail(mActivity, item.mIid, 0);
                    }
                }
            });
        }
        priceView.setPrice(item.mPrice);
        // setFlags replaces the paint's existing flags rather than adding to them, and it runs on
        // every bind, including ctc rows where the view is hidden.
        oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The listener is set for every row, but on ctc rows the button is hidden so it cannot
        // fire.
        findSimilarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SearchFavorActivity.class);
                intent.putExtra("iid", item.mIid);
                intent.putExtra("type", item.mType);
                intent.putExtra("event_id", item.mEventId);
                intent.putExtra("scene_id", "app_my_footprint_recom");
                PageNavigator.startActivityWithAnim2(mActivity, intent);
            }
        });
        ImageLoader.with(mActivity).load(item.mImg).defaultPlaceholder().into(productImageView);
        return itemView;
    }

    @Override
    public View getHeaderView(int position, View headerView, ViewGroup parent) {
        View itemView = headerView;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_foot_print_head, parent, false);
        }
        TextView headerTitleView = (TextView) ViewHolder.getView(itemView, R.id.tv_print_foot_head);
        // The code treats mGmtBrowse as seconds: SimpleDateFormat reads a Number as milliseconds,
        // so the value is multiplied by 1000 before formatting.
        long browseTime = Long.valueOf(mData.get(position).mGmtBrowse);
        long now = TimeUtils.elapsedSince(0);
        // Today and yesterday get fixed labels; other dates in the current year drop the year
        // (MM-dd), and older ones keep it (yyyy-MM-dd).
        if (TimeUtils.isSameDay(browseTime, now)) {
            headerTitleView.setText("今天");
        } else if (TimeUtils.isYesterday(browseTime, now)) {
            headerTitleView.setText("昨天");
        } else if (TimeUtils.isSameYear(browseTime, now)) {
            headerTitleView.setText(new SimpleDateFormat("MM-dd").format(browseTime * 1000));
        } else {
            headerTitleView.setText(new SimpleDateFormat("yyyy-MM-dd").format(browseTime * 1000));
        }
        return itemView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with equal mDay share one sticky header, so the grouping depends on the numbering
        // done in addData.
        return mData.get(position).mDay;
    }
}
