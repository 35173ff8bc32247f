/*
 * A LimitPageFragment variant whose list comes from the URL in the "api_url" argument, thirty
 * items per page. Page analytics are bound to the adapter and the list view, and ad banners are
 * placed in the header.
 */
package com.valsaro.minebex.tuan.tuan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageLifecycleListener;
import com.valsaro.minebex.tuan.tuan.activity.LimitActivity;
import com.valsaro.minebex.tuan.tuan.request.GetTuanListRequest;

import java.util.ArrayList;
import java.util.List;

@PageTrack("最后疯抢")
public class ExposeUrlFragment extends LimitPageFragment {


    @Override
    protected GetTuanListRequest generateRequset() {
        if (mGetTuanListRequest == null || mGetTuanListRequest.isFinished) {
            mGetTuanListRequest = new GetTuanListRequest(getArguments().getString("api_url"));
            mGetTuanListRequest.setPageSize(30);
            return mGetTuanListRequest;
        }
        return null;
    }
    @Override
    public List<PageComponent> getPageComponents() {
        // The list adapter is the only page component reported.
        List<PageComponent> compents = new ArrayList<>();
        compents.add(mAdapter);
        return compents;
    }

    @Override
    public List<PageLifecycleListener> getPageListener() {
        ArrayList<PageLifecycleListener> list = new ArrayList<>();
        list.add(new ListViewPageListener(mListView));
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the call so the flag is already in place when the parent's onCreateView runs.
        isExposeUrl = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onEventMainThread(AdsEvent event) {// 广告数据更新
        // Only successful TuanLastBuyBanners updates are shown, and only when the host is
        // LimitActivity, which draws them into mHeaderLayout.
        if (event.success && MineBexAdsManager.AdsType.TuanLastBuyBanners == event.adsType && getActivity() instanceof LimitActivity) {
            ((LimitActivity)getActivity()).showAds(mHeaderLayout, MineBexAdsManager.AdsType.TuanLastBuyBanners);
        }
    }
}
