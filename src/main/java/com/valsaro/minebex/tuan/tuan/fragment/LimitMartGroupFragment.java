/*
 * Shows a pull-to-refresh, paged list of group-buy goods, with an ad banner header, on the
 * FrameFragment and RecyclerViewStrategy framework. The strategy from createViewStrategy builds
 * the request, adapter and views. Its onSuccess rebuilds the list through appendItems on page 1
 * and only appends goods on later pages. The banner loads separately: onActivityCreated starts an
 * ad load whose result comes back as an AdEvent and fills headerContainer. Exposure tracking needs
 * a tracker that getPageListener creates, so a response that arrives first is parked in
 * pendingRunnable and replayed there.
 */
package com.valsaro.minebex.tuan.tuan.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.AdsLoader;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.superclass.DataTransformer;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.event.TuanTabEvent;
import com.valsaro.minebex.tuan.support.TuanAdBinder;
import com.valsaro.minebex.tuan.tuan.adapter.LimitMartGroupAdapter;
import com.valsaro.minebex.tuan.tuan.event.TuanLoadingEvent;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitMartGroupHeaderModel;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitMartGroupListModel;
import com.valsaro.minebex.tuan.tuan.model.TuanMartgroupCustomItem;
import com.valsaro.minebex.tuan.tuan.request.GetTuanMartGroupListRequest;
import com.valsaro.minebex.tuan.views.FixLinearLayoutManager;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.HotspotImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 量贩团
 */
@PageTrack("量贩团")
public class LimitMartGroupFragment extends FrameFragment {

    /**
     * Compared with each TuanTabEvent's tag, so a scroll-to-top event acts only on this page.
     */
    public static final String TAG = LimitMartGroupFragment.class.getName();

    /**
     * Copied from the strategy in createView so that event handlers and getPageListener can reach
     * it; null before that.
     */
    private PullToRefreshRecyclerView refreshLayout;
    private LimitMartGroupAdapter adapter;
    /**
     * Assigned only in getPageListener; while it is null, tracking is deferred and the adapter's
     * transformer returns null.
     */
    private RecyclerViewExposureTracker pageTracker;
    private Map<String, Object> trackParams;
    /**
     * Holds the tracking of a response that arrived before the tracker existed; a later early
     * response replaces it, so only the latest one is replayed.
     */
    private Runnable pendingRunnable = null;

    /**
     * Created in createHeaderView, then filled or hidden by showTopBanner.
     */
    LinearLayout headerContainer;

    /**
     * Copy of page taken after each successful response. trackItems passes nextPage == 1 as
     * its first argument.
     */
    private int nextPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        // Paired with unregister in onDestroyView, so the subscription lasts as long as the view,
        // not the whole fragment.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, args);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pageRequest();
        // The id 461 matches the case in onEventMainThread(AdEvent), which sends the loaded ads to
        // showTopBanner.
        AdsLoader.create(461).load();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<Object, TuanLimitMartGroupListModel>() {
            private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // 0 is RecyclerView's idle state: the adapter hears when scrolling stops and
                    // is flagged as scrolling in any other state.
                    if (newState == 0) {
                        LimitMartGroupFragment.this.adapter.setScrolling(false);
                        LimitMartGroupFragment.this.adapter.onScrollIdle();
                    } else {
                        LimitMartGroupFragment.this.adapter.setScrolling(true);
                    }
                }
            };

            @Override
            protected DataRequest<TuanLimitMartGroupListModel> createRequest(int page) {
                GetTuanMartGroupListRequest getPromotionRequest = new GetTuanMartGroupListRequest();
                // Every page asks for 30 items; the page number comes from the strategy's own
                // counter.
                getPromotionRequest.setPage(page).setPageSize(30);
                return getPromotionRequest;
            }

            @Override
            protected PageRecyclerViewAdapter<Object> createRecyclerAdapter() {
                LimitMartGroupFragment.this.adapter = new LimitMartGroupAdapter(LimitMartGroupFragment.this, new ArrayList<>());
                LimitMartGroupFragment.this.adapter.setPageName("量贩团");
                // Exposure data is looked up through the current tracker, so this returns null
                // until getPageListener has made one.
                LimitMartGroupFragment.this.adapter.setDataTransformer(new DataTransformer() {
                    @Override
                    public Object transform(Object o) {
                        return pageTracker != null ? pageTracker.getExposedType(o) : null;
                    }
                });
                return LimitMartGroupFragment.this.adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new FixLinearLayoutManager(getActivity(), 1, false);
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
                View view = super.createView(inflater, viewGroup);
                // The right side is the strategy's own field, filled by super.createView, so the
                // copy must come after that call.
                LimitMartGroupFragment.this.refreshLayout = refreshLayout;
                LimitMartGroupFragment.this.adapter.bindRecyclerView(refreshLayout.getRefreshableView());

                // Removing before adding means the listener is registered at most once if
                // createView runs again on this strategy.
                refreshLayout.getRefreshableView().removeOnScrollListener(scrollListener);

                BackToTopButton backTop = (BackToTopButton) view.findViewById(R.id.back_top);
                backTop.attachToList(refreshLayout, 10);

                refreshLayout.getRefreshableView().addOnScrollListener(scrollListener);
                return view;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup viewGroup) {

                //header
                headerContainer = new LinearLayout(getActivity());
                // Vertical, so several banners stack one below another, each at full width.
                headerContainer.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                headerContainer.setLayoutParams(layoutParams);

                return headerContainer;
            }

            @Override
            protected RequestListener<TuanLimitMartGroupListModel> createRequestListener() {
                return new RequestListener<TuanLimitMartGroupListModel>() {

                    @Override
                    public void onComplete() {
                        // Page 1 was a pull-to-refresh, so the pull indicator is closed; later
                        // pages end the load-more state instead.
                        if (page == 1) {
                            refreshLayout.onRefreshComplete();
                        } else {
                            adapter.onLoadFinished();
                        }
                        // The check uses the adapter's whole list, not this response, so an empty
                        // later page still leaves earlier rows shown.
                        if (LimitMartGroupFragment.this.adapter.getData().isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.resetAsEmpty("暂无商品", -1, null);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            // The loading dialog is dismissed only in this branch, when the list
                            // has rows.
                            dismissLoadingDialog();
                        }

                    }

                    @Override
                    public void onSuccess(final TuanLimitMartGroupListModel model) {
                        // A null model leaves the rows, the paging state and nextPage as they
                        // were.
                        if (model == null) {
                            return;
                        }
                        if (page == 1) {
                            // A refresh drops the old rows and the section state before
                            // appendItems rebuilds the section headers.
                            LimitMartGroupFragment.this.adapter.clear();
                            LimitMartGroupFragment.this.adapter.resetSections();
                        }
                        // page advances only on a non-empty page. An empty page ends paging
                        // through hasMore = false without moving the page.
                        if (model.mTuanItems != null && !model.mTuanItems.isEmpty()) {
                            hasMore = model.mHasMore;
                            appendItems(LimitMartGroupFragment.this.adapter.getData(), page == 1, model);
                            // Example: page 1 returns 30 goods with mHasMore true, so page becomes
                            // 2 and the next request asks for page 2.
                            page++;
                            LimitMartGroupFragment.this.adapter.notifyDataSetChanged();
                        } else {
                            hasMore = false;
                        }
                        // Saved for trackItems, which may run now or later from getPageListener.
                        nextPage = page;

                        // the tracker is created later in getPageListener(), so defer tracking until then
                        if (pageTracker == null) {
                            pendingRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    trackItems(model);
                                }
                            };
                        } else {
                            trackItems(model);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Errors reach the host only while the fragment is attached; the host is
                        // cast to BaseActivity.
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).handleException(e);
                        }
                    }
                };
            }

        };
    }

    public void onEventMainThread(TuanLoadingEvent event) {
        if (event != null) {
            // Type 1 shows the loading dialog and type 2 dismisses it; any other type is ignored.
            if (event.getType() == 1) {
                showLoadingDialog();
            } else if (event.getType() == 2) {
                dismissLoadingDialog();
            }
        }
    }

    public void onEventMainThread(TuanTabEvent event) {
        // Acts only on events tagged with this class's TAG, and only after createView has stored
        // refreshLayout.
        if (TAG.equals(event.getTag()) && refreshLayout != null) {
            View refreshView = refreshLayout.getRefreshableView();
            // The refreshable view's kind is checked at run time, so both ListView and
            // RecyclerView scroll to the top.
            if (refreshView instanceof ListView) {
                ((ListView) refreshView).setSelection(0);
            } else if (refreshView instanceof RecyclerView) {
                ((RecyclerView) refreshView).scrollToPosition(0);
            }
        }
    }

    public void onEventMainThread(AdEvent event) {
        switch (event.type) {
            case 461:
                showTopBanner(event.ads);
                break;
        }
    }

    private void showTopBanner(List<Ads> bannerList) {
        // A null or empty ad list hides the whole header.
        if (bannerList == null || bannerList.isEmpty()) {
            headerContainer.setVisibility(View.GONE);
            return;
        }

        headerContainer.setVisibility(View.VISIBLE);
        // Old banners are removed first so a repeated AdEvent does not stack duplicate images.
        headerContainer.removeAllViews();

        Ads ads;
        int height;
        HotspotImageView image;

        for (int i = 0; i < bannerList.size(); i++) {
            ads = bannerList.get(i);
            // Ads that TuanAdBinder marks invalid are skipped; if every ad is skipped, the header
            // stays visible but has no children.
            if (!TuanAdBinder.isInvalidAd(ads)) {
                // AppUtils3 derives the height from the ad's height and width; FIT_XY then
                // stretches the image to fill that full-width box.
                height = AppUtils3.scaleToScreenWidth(ads.height, ads.width);
                image = new HotspotImageView(getActivity());
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                ImageLoader.with(getActivity()).load(ads.img).placeholder(R.drawable.img_loading_banner).into(image);
                image.setData(ads);
                headerContainer.addView(image);
            }

        }
    }


    /**
     * On the first request the section rows go in before the goods; later pages only append goods.
     * Example: 2 custom items, 3 free items, 30 goods and all three headers present give 1+2+1,
     * then 1+1+1, then 1+30, for 38 entries.
     */
    private void appendItems(List<Object> targetList, boolean isFirstRequest, TuanLimitMartGroupListModel model) {
        if (targetList == null || model == null) {
            return;
        }

        if (isFirstRequest) {
            // 自定义团
            if (model.mGroupCustom != null && model.mGroupCustom.mCustomItems != null && model.mGroupCustom.mCustomItems.size() >= 2) {
                TuanLimitMartGroupHeaderModel headerModel = buildHeaderModel(model.mTitleIcon, model.mGroupCustom.mTitle, model.mGroupCustom.mDesc);
                if (headerModel != null) {
                    targetList.add(headerModel);
                }

                for (TuanMartgroupCustomItem item : model.mGroupCustom.mCustomItems) {
                    targetList.add(item);
                }
                // A null entry goes after the custom section's last row; the free section ends the
                // same way.
                targetList.add(null);
            }

            // 免单团
            if (model.mGroupFree != null && model.mGroupFree.mFreeItems != null && model.mGroupFree.mFreeItems.size() >= 3) {
                TuanLimitMartGroupHeaderModel headerModel = buildHeaderModel(model.mTitleIcon, model.mGroupFree.mTitle, model.mGroupFree.mDesc);
                if (headerModel != null) {
                    targetList.add(headerModel);
                }

                targetList.add(model.mGroupFree);
                targetList.add(null);
            }

            // 量贩团
            TuanLimitMartGroupHeaderModel headerModel = buildHeaderModel(model.mTitleIcon, model.mGroupTitle, model.mGroupDesc);
            if (headerModel != null) {
                targetList.add(headerModel);
            }
        }

        // 量贩团 items
        if (model.mTuanItems != null && !model.mTuanItems.isEmpty()) {
            targetList.addAll(model.mTuanItems);
        }
    }

    private TuanLimitMartGroupHeaderModel buildHeaderModel(TuanLimitMartGroupListModel.HeaderImage icon, String title, String desc) {
        // Returns null only when all three parts are missing; any one of icon, title or desc is
        // enough. All three headers share the same icon.
        if ((icon == null || !icon.isVailable()) && TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            return null;
        }

        TuanLimitMartGroupHeaderModel headerModel = new TuanLimitMartGroupHeaderModel();
        headerModel.mTitleIcon = icon;
        headerModel.mTitle = title;
        headerModel.mDesc = desc;
        return headerModel;
    }

    private void trackItems(TuanLimitMartGroupListModel model) {
        if (pageTracker != null) {
            if (model != null && model.mTuanItems != null) {
                // Null or empty page-track data is sent as ""; a model with null mTuanItems is not
                // tracked.
                pageTracker.addIds(nextPage == 1, TextUtils.isEmpty(model.mPageTrackData) ? "" : model.mPageTrackData, model.mTuanItems);
            }
        }
    }

    /**
     * Each call builds a new RecyclerViewExposureTracker on refreshLayout, but trackParams is built once and
     * reused.
     */
    @Override
    public List<PageListener> getPageListener() {
        // Each call replaces pageTracker, so the adapter's transformer and trackItems use the
        // newest tracker from then on.
        List<PageListener> listeners = new ArrayList<>();
        pageTracker = new RecyclerViewExposureTracker(refreshLayout);
        if (trackParams == null) {
            trackParams = new HashMap<>();
            trackParams.put("router", "bb/tuan/limit_martgroup");
            trackParams.put("e_name", "限量购_量贩团_商品曝光");
        }

        pageTracker.setExtraParams(trackParams);
        listeners.add(pageTracker);
        // Replayed only after the tracker exists and has its params, then cleared so that response
        // is tracked once.
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
        return listeners;
    }
}
