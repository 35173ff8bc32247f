/*
 * Shows category ads in a four-column grid of one or two rows. refreshAdsView hides the view when
 * fewer than four ads arrive. Otherwise it copies four or eight of them into mList, the list the
 * adapter was built with, and notifies the adapter.
 */
package com.valsaro.minebex.pintuan.utils.ads;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.utils.ads.adapter.ClassifyAdsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 分类广告
 */

public class ClassifyAdsHolder extends AdsHolder{

    private static final int MAX_SIZE = 8;  // 最大size
    private static final int ONE_LINE_SIZE = 4; // 一行4个

    private RecyclerView recyclerView;
    private ClassifyAdsAdapter adapter;
    /**
     * Shared with the adapter and changed in place, so the adapter sees new ads without being
     * rebuilt.
     */
    List<Ads> mList = new ArrayList<>();

    public ClassifyAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String subKey) {
        this.mAdsId = adsId;
        this.mSubKey = subKey;

        mView = View.inflate(mContext, R.layout.fight_layout_classify_ads_header, null);
        mView.setVisibility(View.GONE);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, ONE_LINE_SIZE);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ClassifyAdsAdapter(mContext, mList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshAdsView(AdsLoadedEvent event) {
        List<Ads> ads = event.ads;
        // A null list or fewer than four ads hides the view, and mList keeps its old contents.
        if (ads == null || ads.size() < ONE_LINE_SIZE) {
            mView.setVisibility(View.GONE);
            return;
        }
        addAdsData(ads);

        mView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Four to seven ads give one row of four; eight or more give eight. For example, 6 gives 4 and
     * 10 gives 8.
     */
    private void addAdsData(List<Ads> paramList) {
        int adsCount = paramList.size();

        if (paramList.size() < ONE_LINE_SIZE) {
            adsCount = 0;
        } else if (paramList.size() < MAX_SIZE) {

            if (paramList.size() >= ONE_LINE_SIZE && paramList.size() < MAX_SIZE) {
                //只显示一行
                adsCount = ONE_LINE_SIZE;
            }
        } else {
            adsCount = MAX_SIZE;
        }

        // Cleared before filling, so ads from an earlier event do not remain.
        mList.clear();
        for(int i = 0; i < adsCount; i++) {
            mList.add(paramList.get(i));
        }

    }

}
