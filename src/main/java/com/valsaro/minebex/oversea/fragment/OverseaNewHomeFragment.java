/*
 * Builds the overseas home list: a pull-to-refresh list that loads more pages on its own, with a
 * header and a footer. The header holds hot ads, a row of three banners, a timed seckill pager and
 * a top image. The footer is a guidance banner. onCreateView builds the views and then calls
 * doRefresh. Refresh asks for page 1, and mGetOverseaHomeRequestListener clears the adapter and
 * refills it. Load-more asks for page mCurrentPage + 1, and mGetMoreOverseaHomeRequestListener
 * appends the new rows. Both get their request from generateRequest. The listeners set
 * mCurrentPage and mCanLoadMore, which drive the load-more helper and setFooterGuidance. Scroll
 * and top-bar callbacks are reposted as EventBus events.
 */
package com.valsaro.minebex.oversea.fragment;

import com.valsaro.minebex.utils.DeviceInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.ads.annotation.AdsHandler;
import com.valsaro.android.ads.annotation.AdsSchema;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.OverseaGuidance;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.adapter.HomeItemTypeAdapter;
import com.valsaro.minebex.martshow.model.HideBackTopEvent;
import com.valsaro.minebex.martshow.model.HideTopBarEvent;
import com.valsaro.minebex.oversea.model.HomeItemType;
import com.valsaro.minebex.oversea.model.HomeList;
import com.valsaro.minebex.oversea.model.OverseaHomeTimeAdModel;
import com.valsaro.minebex.martshow.model.ShowBackTopEvent;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.oversea.request.GetOverseaNewHomeRequest;
import com.valsaro.minebex.oversea.activitys.OverseaHomeActivity;
import com.valsaro.minebex.oversea.adapter.OverseaHomeTimeAdAdapter;
import com.valsaro.minebex.oversea.model.OverseaHomeTopImageModel;
import com.valsaro.minebex.oversea.model.OverseaSearchWords;
import com.valsaro.minebex.oversea.view.AdClickListener;
import com.valsaro.minebex.oversea.view.OverseaTimeAreaHeader;
import com.valsaro.minebex.oversea.view.TabTrackingListener;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.oversea.utils.OverseaNavigator;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@AdsSchema(value = {415, 416})
@PageAnalyse
public class OverseaNewHomeFragment extends BaseFragment implements AutoLoadMoreListView.OnExtraTouchListener, PullToRefreshBase.OnShowTopListener {

    AutoLoadMoreListView mAutoLoadMoreListView;

    EmptyView mEmptyView;

    HomeItemTypeAdapter mAdapter;

    private GetOverseaNewHomeRequest mGetOverseaHomeRequest;

    // Copied from mHasMore on every successful response. The load-more helper returns it from
    // canLoadMore, and setFooterGuidance reads it to decide whether to attach the footer banner.
    boolean mCanLoadMore;
    /**
     * 当前页数
     */
    int mCurrentPage;
    /**
     * 专题Id
     */
    private String mTopId;

    OverseaTimeAreaHeader mHeaderView;

    private ImageView mFooterBanner;

    private AutoLoadMoreListView.LoadMoreListView mListView;

    // Gets recom_id from refresh responses and e_name in getPageListener. That same map instance
    // is passed to the page listener as its extra parameters.
    Map<String, String> mAnalyMap = new HashMap<>();

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // A missing topId key gives an empty string. With no arguments at all, mTopId stays null
        // and is put into the request parameters as null.
        if (getArguments() != null)
            mTopId = getArguments().getString("topId", "");
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        mFragmentView = paramLayoutInflater.inflate(R.layout.oversea_fragment_new_home, paramViewGroup, false);
        initView();
        // Every view creation starts a page-1 request, so a recreated view reloads from the first
        // page.
        doRefresh();
        return mFragmentView;
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        mAutoLoadMoreListView = ((AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview));
        mAdapter = new HomeItemTypeAdapter(this);
        mAdapter.tab = getTab();
        mListView = (AutoLoadMoreListView.LoadMoreListView) mAutoLoadMoreListView.getRefreshableView();
        mEmptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        // 初始化空的emptyView 以免pulltofresh showView占位
        mEmptyView.resetAsFetching();
        mAutoLoadMoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            public void onPullDownToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
                doRefresh();
            }

            // Pull-up does nothing; more pages are loaded only through the load-more helper below.
            public void onPullUpToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
            }
        });
        mAutoLoadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            public void onLoadMore() {
                doLoadMore();
            }
        });
        // 设置回到顶部监听
        mAutoLoadMoreListView.setmOnShowTopListener(this);
        mListView.setOnExtraTouchListener(this);
        MotionTrackListView.ScrollDirectionCallback motionListener = new MotionTrackListView.ScrollDirectionCallback() {
            @Override
            public final void onScrollUp() {
                // The back-to-top button shows once more than five rows are scrolled past, in
                // either direction. Example: a first visible position of 6 posts ShowBackTopEvent,
                // and 5 posts HideBackTopEvent.
                if (mAutoLoadMoreListView.getRefreshableView().getFirstVisiblePosition() > 5) {
                    EventBus.getDefault().post(new ShowBackTopEvent());
                } else {
                    EventBus.getDefault().post(new HideBackTopEvent());
                }
            }

            @Override
            public final void onScrollDown() {
                if (mAutoLoadMoreListView.getRefreshableView().getFirstVisiblePosition() > 5) {
                    EventBus.getDefault().post(new ShowBackTopEvent());
                } else {
                    EventBus.getDefault().post(new HideBackTopEvent());
                }
            }
        };
        MotionTrackListView.DirectionScrollListener scrolllistener = new MotionTrackListView.DirectionScrollListener(motionListener);

        // Pausing is only set up on low-end devices. A fling pauses image loading for this
        // activity, idle resumes it, and touch scrolling changes nothing.
        if (DeviceInfo.isLowMachine()) {
            // 快速滑动时暂停图片加载，停止后恢复
            scrolllistener.setWrappedListener(new AbsListView.OnScrollListener() {
                @Override
                public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    switch (scrollState) {
                        case SCROLL_STATE_FLING:
                            ImageLoader.pause((Object) getActivity());
                            break;
                        case SCROLL_STATE_IDLE:
                            ImageLoader.resume((Object) getActivity());
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public final void onScroll(AbsListView absListView, int i, int i1, int i2) {
                }
            });
        }
        // The direction listener wraps the optional fling listener, so one scroll listener serves
        // both jobs.
        mListView.setOnScrollListener(scrolllistener);
        mHeaderView = new OverseaTimeAreaHeader(getActivity());
        // The header is added before setAdapter, so adapter row positions begin after it.
        mListView.addHeaderView(mHeaderView);
        mListView.setAdapter(mAdapter);
        // The footer banner is only built here; setFooterGuidance attaches it once no more pages
        // remain.
        initFooterGuidance();
    }

    private void initFooterGuidance() {
        final OverseaGuidance mGuidance = OverseaUiUtils.getOverseaGuidance();
        mFooterBanner = new ImageView(this.getActivity());
        mFooterBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the URL of the guidance object captured when the footer was built.
                OverseaNavigator.openWebView(OverseaNewHomeFragment.this.getActivity(), mGuidance.mUrl);
                analyse("正品宣导_点击");
            }
        });
        // The footer's size comes from the guidance width and height, and FIT_XY stretches the
        // image to fill that box.
        AbsListView.LayoutParams default_footerlp = new AbsListView.LayoutParams(mGuidance.mWidth, mGuidance.mHeight);
        mFooterBanner.setLayoutParams(default_footerlp);
        mFooterBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageRequest imageRequest=ImageLoader.with(this).load(mGuidance.mImg);
        imageRequest.listener=new ImageLoadListener() {
            @Override public void onLoadStarted(View view) {}

            @Override
            public void onLoadFailed(View view, String url, String failedReason) {
                // If loading fails, the bundled slogan drawable is shown instead.
                mFooterBanner.setImageDrawable(getResources().getDrawable(R.drawable.oversea_img_slogan));
            }

            @Override
            public void onLoadSuccessed(View view, String url, Object obj) {
                // Only a Bitmap result is shown; any other or null result falls back to the slogan
                // drawable.
                if (obj != null && obj instanceof Bitmap) {
                    mFooterBanner.setImageBitmap((Bitmap) obj);
                } else {
                    mFooterBanner.setImageDrawable(getResources().getDrawable(R.drawable.oversea_img_slogan));
                }
            }
        };
        imageRequest.start();
    }

    /**
     * 设置listview 顶部的热门广告
     */
    @AdsHandler(id = 415)
    private void showHotAdsView(List<Ads> ads) {
        // The ads can arrive before initView has built the header; in that case nothing is done.
        if (mHeaderView != null) {
            if (ads != null && !ads.isEmpty()) {
                // The divider is made visible when ads are present but is never hidden here.
                // bindAds still receives null or empty lists.
                mHeaderView.divider.setVisibility(View.VISIBLE);
            }
            OverseaTimeAreaHeader.bindAds(mHeaderView.getContext(), mHeaderView.hotspotContainer, ads);
        }
    }

    /**
     * 设置listview 顶部的三个banner，不足三个时隐藏
     */
    @AdsHandler(id = 416)
    private void showAdThreeBanner(List<Ads> ads) {
        if (mHeaderView != null) {
            // A null list or fewer than three ads hides the row. Ads beyond the third are ignored.
            if (ads == null || ads.size() < 3) {
                mHeaderView.threeAdContainer.setVisibility(View.GONE);
            } else {
                mHeaderView.divider.setVisibility(View.VISIBLE);
                mHeaderView.threeAdContainer.setVisibility(View.VISIBLE);
                // Clearing the row first keeps repeated deliveries from stacking extra images.
                mHeaderView.threeAdContainer.removeAllViews();
                // Each column gets the screen width minus two large outer spacings and two small
                // gaps, divided by three. Example: a 1080 screen with spacings of 30 and 15 gives
                // (1080 - 60 - 30) / 3 = 330.
                int width = (OverseaUiUtils.getScreenWidth() -
                        (2 * OverseaTimeAreaHeader.SPACING_LARGE) -
                        (2 * OverseaTimeAreaHeader.SPACING_SMALL)) / 3;

                for (int i = 0; i < 3; i++) {
                    Ads ad = ads.get(i);
                    int height = AppUtils3.scaleValue(ad.height, ad.width, width);
                    ImageView imageView = new ImageView(mHeaderView.getContext());
                    LinearLayout.LayoutParams lp_imageView =
                            new LinearLayout.LayoutParams(width, height);
                    // Only the second and third images get a left margin, and these are the two
                    // small gaps taken out of the width above.
                    if (i > 0) {
                        lp_imageView.setMargins(OverseaTimeAreaHeader.SPACING_SMALL, 0, 0, 0);
                    }
                    imageView.setLayoutParams(lp_imageView);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.withContext(mHeaderView.getContext())
                            .withPlaceholder()
                            .load(ad.img)
                            .into(imageView);
                    imageView.setOnClickListener(new AdClickListener(mHeaderView, ad));
                    mHeaderView.threeAdContainer.addView(imageView);
                }
            }
        }
    }

    private GetOverseaNewHomeRequest generateRequest() {
        // An unfinished request is reused, so the page number and listener set by the last caller
        // apply when it is queued. A new request is made only after the previous one has finished.
        if ((this.mGetOverseaHomeRequest != null) && (!this.mGetOverseaHomeRequest.isFinish())) {
            return this.mGetOverseaHomeRequest;
        }
        mGetOverseaHomeRequest = new GetOverseaNewHomeRequest();
        return this.mGetOverseaHomeRequest;
    }

    void doRefresh() {
        GetOverseaNewHomeRequest request = generateRequest();
        if(request != null){
            // A refresh always asks for page 1; topId is only added to the parameters on this
            // path.
            this.mGetOverseaHomeRequest.setPage(1);
            mGetOverseaHomeRequest.mUrlParams.put("topId", mTopId);
            this.mGetOverseaHomeRequest.setRequestListener(this.mGetOverseaHomeRequestListener);
            this.addRequestToQueue(this.mGetOverseaHomeRequest);
        }
    }

    private void doLoadMore() {
        GetOverseaNewHomeRequest request = generateRequest();
        if(request != null){
            // Asks for the page after the last loaded one. Example: just after a refresh,
            // mCurrentPage is 1, so page 2 is requested.
            this.mGetOverseaHomeRequest.setPage(1 + this.mCurrentPage);
            this.mGetOverseaHomeRequest.setRequestListener(this.mGetMoreOverseaHomeRequestListener);
            this.addRequestToQueue(this.mGetOverseaHomeRequest);
        }else{
            mAutoLoadMoreListView.onLoadMoreCompleted();
        }
    }

    private RequestListener<HomeList> mGetOverseaHomeRequestListener = new RequestListener<HomeList>() {
        @Override
        public void onComplete() {
            // Ends the pull-to-refresh indicator.
            mAutoLoadMoreListView.onRefreshComplete();
        }

        @Override
        public void onError(Exception paramAnonymousException) {
            // A null activity means the fragment is detached, so the result is dropped.
            if(getActivity() == null)
                return;
            handleException(paramAnonymousException);
            // Shows the failed state. Tapping retry switches back to the fetching state and calls
            // doRefresh again.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View paramAnonymousView) {
                    // 去掉掉网络错误提示
                    mEmptyView.resetAsFetching();
                    doRefresh();
                }
            });
        }

        @Override
        public void onSuccess(HomeList paramAnonymousHomeList) {
            if(getActivity() == null)
                return;
            // With no items, the empty view offers a jump to the main tab. The method returns
            // before the adapter, page and load-more flag are touched, so earlier rows stay in
            // place.
            if ((paramAnonymousHomeList.mItems == null) || (paramAnonymousHomeList.mItems.isEmpty())) {
                mEmptyView.reset(R.drawable.oversea_img_none, R.string.oversea_no_oversea_show_item,
                        -1, R.string.go_to_home,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OverseaNavigator.openMainTab(getActivity());
                            }
                        });
                return;
            }
            mEmptyView.setVisibility(View.GONE);
            // A successful refresh always resets paging to page 1, whatever was loaded before.
            mCurrentPage = 1;
            mCanLoadMore = paramAnonymousHomeList.mHasMore;
            if (!TextUtils.isEmpty(paramAnonymousHomeList.mRecomId)) {
                mAnalyMap.put("recom_id", paramAnonymousHomeList.mRecomId);
            }
            // 设置搜索框下文案
            if (paramAnonymousHomeList.mSearchWords != null
                    && getActivity() instanceof OverseaHomeActivity) {
                OverseaHomeActivity activity = (OverseaHomeActivity) getActivity();
                OverseaSearchWords searchWords = paramAnonymousHomeList.mSearchWords;
                activity.searchWords = searchWords;
                // The hint is taken from mTips, then mKeywords, then mDefault. If all three are
                // empty, the hint is left as it was.
                if (searchWords != null) {
                    if (!TextUtils.isEmpty(searchWords.mTips)) {
                        activity.searchEditText.setHint(searchWords.mTips);
                    } else if (!TextUtils.isEmpty(searchWords.mKeywords)) {
                        activity.searchEditText.setHint(searchWords.mKeywords);
                    } else if (!TextUtils.isEmpty(searchWords.mDefault)) {
                        activity.searchEditText.setHint(searchWords.mDefault);
                    }
                }
            }
            // 设置顶部标题
            mHeaderView.setMainTitle(paramAnonymousHomeList.mMainTitle);
            //设置海购时光
            OverseaTimeAreaHeader header = mHeaderView;
            OverseaHomeTimeAdModel timeAd = paramAnonymousHomeList.mTimeAd;
            // The time module is shown only when the raw seckill list is non-empty and the
            // filtered list is also non-empty. Otherwise it is hidden.
            if (timeAd != null && timeAd.mSeckills != null && !timeAd.mSeckills.isEmpty()) {
                // The filtered list is stored on the header because onPause reads it later to
                // report the selected tab.
                header.seckills = timeAd.filterSeckillModelByItemCount();
                if (header.seckills != null && !header.seckills.isEmpty()) {
                    header.timeModule.setVisibility(View.VISIBLE);
                    ((TextView) header.findViewById(R.id.header_ad_time_module_title)).setText(timeAd.mTitle);
                    OverseaHomeTimeAdAdapter timeAdAdapter = new OverseaHomeTimeAdAdapter(header.seckills);
                    header.pager.setAdapter(timeAdAdapter);
                    header.pager.setOffscreenPageLimit(0);
                    header.tabStrip.setViewPager(header.pager);
                    header.tabStrip.setOnPageChangeListener(new TabTrackingListener(header));
                    header.tabStrip.setSelectedColorsForTab(OverseaTimeAreaHeader.parseThemeColors(header.seckills));
                    // The pager opens on the tab that findCheckedIndex picks from the filtered
                    // list.
                    header.pager.setCurrentItem(OverseaTimeAreaHeader.findCheckedIndex(header.seckills));
                } else {
                    header.timeModule.setVisibility(View.GONE);
                }
            } else {
                header.timeModule.setVisibility(View.GONE);
            }
            //设置活动入口
            OverseaHomeTopImageModel topImage = paramAnonymousHomeList.mTopImage;
            // The image is shown only with a non-empty URL and non-negative sizes.
            if (topImage != null && !TextUtils.isEmpty(topImage.mImg) && topImage.mWidth >= 0
                    && topImage.mHeight >= 0) {
                header.topImage.setVisibility(View.VISIBLE);
                // 按屏幕宽度等比缩放图片高度
                float scale = (float) DeviceInfo2.getScreenWidth(header.getContext()) / topImage.mWidth;
                int topImageHeight = (int) (topImage.mHeight * scale);
                header.topImage.getLayoutParams().height = topImageHeight;
                header.topImage.requestLayout();
                ImageLoader.withContext(header.getContext()).load(topImage.mImg).into(header.topImage);
            } else {
                header.topImage.setVisibility(View.GONE);
            }
            // The adapter is cleared before refilling so a refresh replaces rows instead of adding
            // to them.
            mAdapter.clear();
            // 过滤不能识别的Item
            Iterator localIterator = paramAnonymousHomeList.mItems.iterator();
            while (localIterator.hasNext()) {
                HomeItemType localHomeItemType = (HomeItemType) localIterator.next();
                // Items whose checkType is false are dropped and never reach the adapter.
                if (localHomeItemType.checkType()) {
                    mAdapter.append(localHomeItemType);
                }
            }
            // The footer is set before notifyDataSetChanged, so one redraw covers both changes.
            setFooterGuidance();
            mAdapter.notifyDataSetChanged();
        }

    };

    private RequestListener<HomeList> mGetMoreOverseaHomeRequestListener = new SimpleListener<HomeList>() {
        @Override
        public void onSuccess(HomeList paramAnonymousHomeList) {
            // The loading state is ended first. mCurrentPage rises only on success, and mItems is
            // iterated without a null check.
            mAutoLoadMoreListView.onLoadMoreCompleted();
            mCurrentPage = (1 + mCurrentPage);
            Iterator localIterator = paramAnonymousHomeList.mItems.iterator();
            while (localIterator.hasNext()) {
                HomeItemType localHomeItemType = (HomeItemType) localIterator.next();
                if (localHomeItemType.checkType()) {
                    mAdapter.append(localHomeItemType);
                }
            }
            mCanLoadMore = paramAnonymousHomeList.mHasMore;
            setFooterGuidance();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception paramAnonymousException) {
            if(getActivity() == null)
                return;
            // A failure leaves mCurrentPage unchanged, so the next load-more asks for the same
            // page again.
            mAutoLoadMoreListView.onLoadMoreFailed();
            handleException(paramAnonymousException);
        }
    };

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        //埋点
        OverseaTimeAreaHeader header = mHeaderView;
        // Reports the item ids of the seckill tab selected when the fragment pauses. The pager
        // position is used directly as an index into seckills.
        int currentItem = header.pager.getCurrentItem();
        if (header.seckills != null && !header.seckills.isEmpty()) {
            OverseaHomeTimeAdModel.SeckillsModel model = header.seckills.get(currentItem);
            StringBuilder builder = new StringBuilder();
            for (OverseaHomeTimeAdModel.SeckillsModel.ItemsModel item : model.mItems) {
                builder.append(item.mIID);
                builder.append(",");
            }
            // Drops the trailing comma. Example: ids 11 and 12 build "11,12," and become "11,12".
            // The tab needs at least one item, because an empty builder makes deleteCharAt(-1)
            // throw.
            builder.deleteCharAt(builder.length() - 1);
            Map<String, Object> map = new ArrayMap<>();
            map.put("ids", builder.toString());
            map.put("tab", model.mTitle);
            map.put("e_name", "整点秒杀商品");
            map.put("router", "bb/oversea/home");
            AnalyseManager.getInstance().trackEvent("list_show", map);
        }
    }

    void setFooterGuidance() {
        // While more pages exist, the footer is removed. On the last page it is attached. On page
        // 1 it is removed first, so a refresh that reaches the end does not add a second copy.
        if (mCanLoadMore) {
            mListView.removeFooterView(mFooterBanner);
        } else {
            if (mCurrentPage == 1) {
                mListView.removeFooterView(mFooterBanner);
            }
            mListView.addFooterView(mFooterBanner);
        }
    }

    public void goBackTop() {
        // Selecting position 0 jumps to the header, the first row of the list.
        mListView.setSelection(0);
    }

    @Override
    public void onShowTopBar() {
        // The top-bar callbacks are forwarded as EventBus events for the hosting screen to handle.
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    @Override
    public void onHideTopBar() {
        EventBus.getDefault().post(new HideTopBarEvent());
    }

    /**
     * 回到头部
     */
    @Override
    public void onShowTop() {
        // Posts the same ShowTopBarEvent as onShowTopBar.
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    @Override
    public List<PageListener> getPageListener() {
        // Returns one list-view page listener. Before returning, it adds e_name to the shared
        // analytics map and sets that map as the listener's extra parameters.
        List<PageListener> pageListeners = new ArrayList<>();
        ListViewPageListener pageAnalyseItem = new ListViewPageListener(mAutoLoadMoreListView);
        pageListeners.add(pageAnalyseItem);
        mAnalyMap.put("e_name", "全球购首页_洋货团超值性价比_曝光");
        pageAnalyseItem.setExtraParams(mAnalyMap);
        return pageListeners;
    }
}
