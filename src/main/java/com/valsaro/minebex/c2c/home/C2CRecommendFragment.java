/*
 * Shows the recommended timeline as a paged list with a video view laid over it. createPageRequest
 * marks each request with a callback annotation string that matches the @OnSuccess value on one of
 * the three result handlers: "manual", "loadmore" or none. Every successful load records the id of
 * the first item in topMomentId. When a manual refresh brings back a different first item, a
 * VideoResetEvent(-1) is posted on the default EventBus. The manualRefresh flag is read and
 * cleared while the first page is built. The adapter is kept in a field so that onStop can clear
 * its likes.
 */
package com.valsaro.minebex.c2c.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.c2c.event.VideoResetEvent;
import com.valsaro.minebex.c2c.home.stream.TimelineAdapter;
import com.valsaro.minebex.c2c.home.bean.StreamItem;
import com.valsaro.minebex.c2c.home.bean.TimeLineResult;
import com.valsaro.minebex.c2c.home.request.RecommendRequest;
import com.valsaro.minebex.c2c.video.C2CVideoView;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.viewstrategy.ListViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;

import de.greenrobot.event.EventBus;

@PageTrack2
public class C2CRecommendFragment extends C2CTagFragment {

    @Override
    protected ViewStrategy createViewStrategy() {
        // The strategy's request, adapter and view factories are all overridden here. They share
        // state with the fragment through manualRefresh, adapter and videoView.
        return new ListViewStrategy<StreamItem, TimeLineResult>() {
            @Override
            protected DataRequest<TimeLineResult> createRequest(int i) {
                return createPageRequest(i);
            }

            @Override
            protected BaseDataAdapter<StreamItem> createAdapter() {
                // adapter is kept so that onStop can forward to it. It stays null until the
                // strategy builds it.
                adapter = new TimelineAdapter(getActivity(), null, C2CRecommendFragment.this,
                        C2CRecommendFragment.this);
                return adapter;
            }

            // Page 1 carries the "manual" annotation only while manualRefresh is set. The flag is
            // cleared at once, so a later automatic reload of page 1 goes out untagged. Every page
            // after the first carries "loadmore"; for example, i = 3 gets "loadmore".
            protected PageRequest<TimeLineResult> createPageRequest(int i) {
                RecommendRequest pageRequest;
                if (i == 1) {
                    pageRequest = new RecommendRequest(i);
                    if (manualRefresh) {
                        pageRequest.setCallBackAnnotation("manual");
                        manualRefresh = false;
                    }
                } else {
                    pageRequest = new RecommendRequest(i);
                    pageRequest.setCallBackAnnotation("loadmore");
                }
                return pageRequest;
            }

            // The list from the superclass and the video view both fill a FrameLayout. The video
            // view is added second, so it is drawn above the list.
            @Override
            public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
                FrameLayout frameLayout = new FrameLayout(getActivity());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                frameLayout.addView(super.createView(layoutInflater, viewGroup),
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                videoView = new C2CVideoView(getActivity());
                videoView.setVideoRadio(1);
                frameLayout.addView(videoView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }
        };
    }

    @Override
    @OnSuccess("RecommendRequest")
    public void getTimeLineResult(TimeLineResult result) {
        // An empty moment list leaves topMomentId unchanged. Otherwise the id of the first moment
        // becomes the top id.
        if (result != null && !result.mTimeLineMoments.isEmpty()) {
            topMomentId = getStreamItemId(result.mTimeLineMoments.get(0));
        }
    }

    @Override
    @OnSuccess("manual")
    public void getManualTimeLineResult(TimeLineResult result) {
        if (result != null && !result.mTimeLineMoments.isEmpty()) {
            String cacheKey = getStreamItemId(result.mTimeLineMoments.get(0));
            // Nothing is posted while topMomentId is still null, that is, before any result has
            // been recorded. For example, with a stored top id "a", a manual result whose first id
            // is "b" posts the reset and stores "b". A result whose first id is "a" does nothing.
            if (topMomentId != null && !TextUtils.equals(topMomentId, cacheKey)) {
                EventBus.getDefault().post(new VideoResetEvent(-1));
                topMomentId = cacheKey;
            }
        }
    }

    @Override
    @OnSuccess("loadmore")
    public void getMoreTimeLineResult(TimeLineResult result) {

    }

    @Override
    public void onStop() {
        // This runs on every stop once the adapter exists, so likes held by the adapter do not
        // outlive the visible page.
        super.onStop();
        // The adapter is null until the strategy has created it.
        if (adapter != null) {
            adapter.clearLikes();
        }
    }
}
