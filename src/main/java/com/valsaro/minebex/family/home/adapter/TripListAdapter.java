package com.valsaro.minebex.family.home.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The family home product list for the RecyclerListAdapter-based page templates. Rows are made
 * and bound by a TripAdapter in home mode that shares this adapter's data list. Ads set with
 * setAds are shown as image rows at their 1-based position in the list.
 */
public class TripListAdapter extends RecyclerListAdapter<Object> {

    private static final int TYPE_AD = -1;

    private final TripAdapter tripAdapter;

    private final List<Ads> ads = new ArrayList<>();

    public TripListAdapter(Context context) {
        this(context, new TripAdapter(context));
    }

    private TripListAdapter(Context context, TripAdapter tripAdapter) {
        super(context, tripAdapter.getData());
        this.tripAdapter = tripAdapter;
        tripAdapter.setMode(TripAdapter.MODE_HOME);
    }

    public void setImageSize(int height, int width) {
        tripAdapter.setImageSize(height, width);
    }

    public void setCityId(int cityId) {
        tripAdapter.setCityId(cityId);
    }

    /**
     * Picks which click event the rows report (a TripAdapter mode) and the keyword sent with it.
     */
    protected void setClickMode(int mode, String keyword) {
        tripAdapter.setMode(mode);
        tripAdapter.setKeyword(keyword);
    }

    /**
     * Replaces the ads shown in the list; an ad row sits at list index position - 1 (at least 0).
     */
    public void setAds(List<Ads> newAds) {
        ads.clear();
        for (Ads ad : newAds) {
            if (ad != null) {
                ads.add(ad);
            }
        }
        Collections.sort(ads, new Comparator<Ads>() {
            @Override
            public int compare(Ads a, Ads b) {
                return adRow(a) - adRow(b);
            }
        });
    }

    private static int adRow(Ads ad) {
        return Math.max(ad.position - 1, 0);
    }

    /**
     * The ad shown at this row, or null for a product row. Ad rows follow one another in position
     * order; ads sharing a position or lying past the end of the list follow the previous ad.
     */
    private Ads adAt(int position) {
        int dataCount = mData == null ? 0 : mData.size();
        int previousRow = -1;
        for (int i = 0; i < ads.size(); i++) {
            int row = Math.min(Math.max(adRow(ads.get(i)), previousRow + 1), dataCount + i);
            previousRow = row;
            if (row == position) {
                return ads.get(i);
            }
        }
        return null;
    }

    private int dataIndex(int position) {
        int before = 0;
        for (int i = 0; i < position; i++) {
            if (adAt(i) != null) {
                before++;
            }
        }
        return position - before;
    }

    @Override
    public int getBasicItemCount() {
        return (mData == null ? 0 : mData.size()) + ads.size();
    }

    @Override
    public int getBasicItemType(int position) {
        if (adAt(position) != null) {
            return TYPE_AD;
        }
        return tripAdapter.getDataItemViewType(dataIndex(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return new AdHolder(imageView);
        }
        return tripAdapter.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdHolder) {
            final Ads ad = adAt(position);
            ImageView imageView = (ImageView) holder.itemView;
            int width = FamilyViewUtils.getScreenWidth(mContext);
            imageView.getLayoutParams().height = ad.width > 0 && ad.height > 0 ? width * ad.height / ad.width : ViewGroup.LayoutParams.WRAP_CONTENT;
            if (!TextUtils.isEmpty(ad.img)) {
                ImageLoader.with(mContext).load(ad.img).into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdsDispatcher.handleClick(ad, mContext);
                }
            });
            return;
        }
        tripAdapter.bindItemViewHolder(holder, dataIndex(position));
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        AdHolder(View itemView) {
            super(itemView);
        }
    }
}
