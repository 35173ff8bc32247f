package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.oversea.model.OverseaFavorNotice;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;

import java.util.List;

public class OverseaMartAdapter extends OverseaAdapter{

    public OverseaMartAdapter(Activity activity, List<OverseaMartShow> datas) {
        super(activity, datas);
    }

    /**
     * Adds the shows to the end of the list without notifying. The caller must refresh the view
     * itself.
     */
    @Override
    public void append(List<OverseaMartShow> array) {
        mData.addAll(array);
    }

    /**
     * This adapter shows no activity ads, so the list passed in is ignored.
     */
    @Override
    public void setActivityAds(List<Ads> activityAds) {
    }

    public interface OnRemindListener {
        void onRemind(OverseaMartShow martShow);
    }

    public interface OnCancelRemindListener {
        void onCancelRemind(OverseaMartShow martShow);
    }

    private OnRemindListener remindListener;
    private OnCancelRemindListener cancelRemindListener;
    private boolean martShowOnly;

    public void setRemindListener(OnRemindListener listener) {
        this.remindListener = listener;
    }

    public void setCancelRemindListener(OnCancelRemindListener listener) {
        this.cancelRemindListener = listener;
    }

    /**
     * Adds the notice's three sections in order: shows already selling (TYPE_NOTICE_BEGIN), shows
     * with a reminder that have not started (TYPE_NOTICE_FUTURE), then the forecast oversea shows
     * (TYPE_NORMAL). Only the last section pages, so later pages are appended to it.
     */
    public void setNotice(OverseaFavorNotice notice) {
        boolean hasSelling = notice.mSellingNoticeItems != null && !notice.mSellingNoticeItems.isEmpty();
        boolean hasForecast = notice.mForecastNoticeItems != null && !notice.mForecastNoticeItems.isEmpty();
        martShowOnly = !hasSelling && !hasForecast;
        if (hasSelling) {
            markType(notice.mSellingNoticeItems, OverseaMartShow.TYPE_NOTICE_BEGIN);
            append(notice.mSellingNoticeItems);
        }
        if (hasForecast) {
            markType(notice.mForecastNoticeItems, OverseaMartShow.TYPE_NOTICE_FUTURE);
            append(notice.mForecastNoticeItems);
        }
        if (notice.mForecastOverseaMartShows != null) {
            markType(notice.mForecastOverseaMartShows, OverseaMartShow.TYPE_NORMAL);
            append(notice.mForecastOverseaMartShows);
        }
    }

    private static void markType(List<OverseaMartShow> shows, int type) {
        for (OverseaMartShow show : shows) {
            show.mItemType = type;
        }
    }

    /**
     * True when the last notice held only forecast oversea shows, with no reminder sections.
     */
    public boolean isMartShowOnly() {
        return martShowOnly;
    }

    /**
     * Section type of a row: TYPE_NORMAL, TYPE_NOTICE_BEGIN or TYPE_NOTICE_FUTURE. Rows that came
     * with a later page carry no type and belong to the forecast oversea section. Positions
     * outside the data give 0.
     */
    public int getRowType(int position) {
        if (position < 0 || position >= mData.size()) {
            return 0;
        }
        int type = mData.get(position).mItemType;
        return type == 0 ? OverseaMartShow.TYPE_NORMAL : type;
    }

    /**
     * The reminder button sets a reminder on a forecast oversea show and cancels it on a show
     * from either reminder section.
     */
    @Override
    protected void bindItem(final int position, final OverseaMartShow item, HomeViewHolder holder) {
        super.bindItem(position, item, holder);
        holder.collectionLayout.setVisibility(View.VISIBLE);
        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRowType(position) == OverseaMartShow.TYPE_NORMAL) {
                    if (remindListener != null) {
                        remindListener.onRemind(item);
                    }
                } else if (cancelRemindListener != null) {
                    cancelRemindListener.onCancelRemind(item);
                }
            }
        });
    }
}
