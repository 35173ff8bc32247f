/*
 * Shows a paged list of overseas brand shows in a pull-to-refresh list, with a guidance image as
 * the list footer. onCreateView reads the api url and guidance config, wires the scroll and
 * top-bar callbacks, then starts the first page request. The list strategy's request listener
 * fills the adapter, tracks page and hasMore, and stores the today count in mTotalNum. The scroll
 * callbacks read mTotalNum and post IntPair, HideBackTopEvent or EmptyHolder on the default
 * EventBus. Top-bar callbacks post ModelHolder or HideTopBarEvent there too.
 */
package com.valsaro.minebex.oversea.fragment;

import com.valsaro.minebex.utils.DisplayUtils;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.viewstrategy.ListViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.OverseaGuidance;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.oversea.adapter.BigBrandAdapter;
import com.valsaro.minebex.oversea.cache.GuidanceImageHelper;
import com.valsaro.minebex.oversea.cache.OverseaNavigator;
import com.valsaro.minebex.oversea.model.EmptyHolder;
import com.valsaro.minebex.martshow.model.HideTopBarEvent;
import com.valsaro.minebex.martshow.model.IntPair;
import com.valsaro.minebex.oversea.model.ModelHolder;
import com.valsaro.minebex.oversea.model.OverseaHomeCateBrandModel;
import com.valsaro.minebex.martshow.model.HideBackTopEvent;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;
import com.valsaro.minebex.oversea.request.GetOverseaHomeCategoryBrandRequest;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

@PageTrack2
public class OverseaHomeBigFragment extends FrameFragment implements AutoLoadMoreListView.OnExtraTouchListener,
        PullToRefreshBase.OnShowTopListener {

    /**
     * Read from saved state or fragment arguments, with any "gender_age" text replaced by the
     * user's key before any request is built.
     */
    protected String mApiUrl;
    private AutoLoadMoreListView.LoadMoreListView mListView;
    private int mScreenWidth;
    protected EmptyView mEmptyView;
    protected BigBrandAdapter mHomeBigAdapter;
    private AutoLoadMoreListView mAutoLoadMoreListView;
    private OverseaGuidance mOverseaGuidance;
    private CustomImageView mFooterSlogan;
    private int margin = DisplayUtils.dip2px(AppHelper.getApplication(), 9);
    /**
     * Count of today shows from the latest successful response; the scroll callbacks compare the
     * last visible position against it.
     */
    private int mTotalNum;
    /**
     * Button action for the empty view shown when a page has no today shows.
     */
    private View.OnClickListener mlistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            OverseaNavigator.openHome(getActivity());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initBaseDate runs before pageRequest because createRequest builds its request from
        // mApiUrl. It runs before initview because showGuidances sizes the footer from
        // mScreenWidth and mOverseaGuidance.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initBaseDate(savedInstanceState);
        initview();
        pageRequest();
        return view;
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        // Pairs adapter rows of OverseaMartShow with the response model returned by each page
        // request.
        return new ListViewStrategy<OverseaMartShow,OverseaHomeCateBrandModel>() {

            @Override
            protected BaseDataAdapter<OverseaMartShow> createAdapter() {
                // Kept in a field so the request listener can clear, append to and add headers to
                // the same adapter the list shows.
                mHomeBigAdapter = new BigBrandAdapter(getActivity(),new ArrayList<OverseaMartShow>());
                return mHomeBigAdapter;
            }

            @Override
            protected DataRequest<OverseaHomeCateBrandModel> createRequest(int requestPage) {
                // Each page request reuses mApiUrl and passes the strategy's requested page
                // number; the third argument is always 0 here.
                return new GetOverseaHomeCategoryBrandRequest(mApiUrl, requestPage, 0);
            }

            @Override
            protected RequestListener<OverseaHomeCateBrandModel> createRequestListener() {
                return new RequestListener<OverseaHomeCateBrandModel>() {

                    @Override
                    public void onComplete() {
                        mAutoLoadMoreListView.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(OverseaHomeCateBrandModel result) {
                        mEmptyView.setVisibility(View.GONE);

                        // The server's page number is taken as is. It is advanced only after a
                        // non-empty page is appended, so page names the next page to
                        // fetch.
                        page = result.mPage;
                        mTotalNum = result.mCount;
                        if (result.mTodayMartshows != null && !result.mTodayMartshows.isEmpty()) {
                            // Page 1 replaces the list, so a refresh that returns the first page
                            // drops old rows before appending and re-sets the top header to the
                            // new count.
                            if (page == 1) {
                                mHomeBigAdapter.clear();
                                mHomeBigAdapter.setTopHeader(result.mCount, result.mTodayTitle);
                            }
                            mHomeBigAdapter.append(result.mTodayMartshows);
                            hasMore = result.mHasMore;

                            // Tomorrow shows are appended only once the server reports no more
                            // today pages, so they sit below the last today page with a bottom
                            // header carrying their count.
                            if (!hasMore && (result.mTomorrowMartshows != null && !result.mTomorrowMartshows.isEmpty())) {
                                mHomeBigAdapter.append(result.mTomorrowMartshows);
                                mHomeBigAdapter.setBottomHeader(result.mTomorrowMartshows.size(), result.mTomorrowTitle);
                            }

                            mHomeBigAdapter.notifyDataSetChanged();
                            // Stores the server time of this successful load under
                            // "oversea_refresh".
                            PrefUtils.setLong(getActivity(), "oversea_refresh", TimeUtils.getServerTimeMillis());
                            // For example, a response with mPage 2 leaves page at 3 for the next
                            // load.
                            page++;
                        } else {
                            // A page with no today shows leaves page unchanged and shows
                            // the empty view, whose button goes home.
                            mEmptyView.setVisibility(View.VISIBLE);
                            mEmptyView.reset(R.drawable.oversea_img_none, R.string.oversea_no_oversea_show_item, -1, R.string.go_to_home, mlistener);
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        // Skips the activity's exception handling when the fragment is no longer
                        // attached. The cast assumes the host activity is a BaseActivity.
                        if(getActivity()!=null){
                            ((BaseActivity) getActivity()).handleException(error);
                        }
                        // The retry listener on the failed view switches it to its fetching state.
                        mEmptyView.resetAsFailed(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mEmptyView.resetAsFetching();
                            }
                        });
                    }
                };
            }

        };

    }

    private void initBaseDate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {//api_url从savedInstanceState获取，否则从getArguments中获取
            mApiUrl = savedInstanceState.getString("api_url");
        } else {
            // Without saved state, the arguments bundle must exist and carry "api_url".
            mApiUrl = getArguments().getString("api_url");
        }

        // A null or empty url is left as is and not passed to preProcessUrl.
        if (!TextUtils.isEmpty(mApiUrl)) {
            mApiUrl = preProcessUrl(mApiUrl);
        }


        if (ConfigManager.getInstance().getOverseaGuidances() != null) {
            mOverseaGuidance = ConfigManager.getInstance().getOverseaGuidances();
        } else {
            // Without a configured guidance, a placeholder with an empty image url is used, so the
            // image load falls back to the bundled slogan.
            mOverseaGuidance = new OverseaGuidance();
            mOverseaGuidance.mImg = "";
            mOverseaGuidance.mWidth = mScreenWidth;
            mOverseaGuidance.mHeight = mOverseaGuidance.mWidth * 300 / 750;
        }

        // Read here so showGuidances can size the footer image to the full screen width.
        mScreenWidth = GuidanceImageHelper.getScreenWidth(AppHelper.getApplication());
        // Registered so EventBus can deliver AdEvent to onEventMainThread.
        EventBus.getDefault().register(this);
    }

    private void initview() {
        mAutoLoadMoreListView = (AutoLoadMoreListView) getRefreshView();
        mListView = (AutoLoadMoreListView.LoadMoreListView) mAutoLoadMoreListView.getRefreshableView();
        // Posts events depending on how far the list has been scrolled
        MotionTrackListView.TouchScrollCallback mScrollListener = new MotionTrackListView.TouchScrollCallback() {
            @Override
            public void onTouchScrollEnd() {
                // With mTotalNum 30: last position 15 posts IntPair(15, 30), 5 posts
                // HideBackTopEvent, and 35 posts EmptyHolder.
                int lastPos = mListView.getLastVisiblePosition();
                boolean endTomRows = lastPos > mTotalNum;
                if (!endTomRows) {
                    if (lastPos >= 10) {
                        EventBus.getDefault().post(new IntPair(lastPos, mTotalNum));
                    } else {
                        EventBus.getDefault().post(new HideBackTopEvent());
                    }
                } else {
                    EventBus.getDefault().post(new EmptyHolder());
                }
            }

            @Override
            public void onTouchScrollStart() {
                // Scroll callbacks can arrive before an adapter is attached.
                if (mListView == null || mListView == null || mListView.getAdapter() == null) {
                    return;
                }

                int lastPos = mListView.getLastVisiblePosition();
                boolean endTomRows = lastPos > mTotalNum;
                if (!endTomRows) {
                    // Unlike onTouchScrollEnd, a scrolling list past row 10 posts EmptyHolder, not
                    // IntPair.
                    if (lastPos >= 10) {
                        EventBus.getDefault().post(new EmptyHolder());
                    } else {
                        EventBus.getDefault().post(new HideBackTopEvent());
                    }
                } else {
                    EventBus.getDefault().post(new EmptyHolder());
                }
            }
        };
        // The wrapper turns the two touch-scroll callbacks into a scroll listener the list view
        // accepts.
        MotionTrackListView.TouchScrollListener wrapper = new MotionTrackListView.TouchScrollListener(mScrollListener);
        mListView.setOnScrollListener(wrapper);
        // This fragment receives the show-top and top-bar callbacks from both the refresh view and
        // the inner list.
        mAutoLoadMoreListView.setmOnShowTopListener(this);
        mListView.setOnExtraTouchListener(this);
        showGuidances();
    }

    private void showGuidances() {
        mFooterSlogan = new CustomImageView(getActivity());
        int width = mScreenWidth;
        // Default aspect is 305/750. For a 1080 px screen the height is 1080*305/750 = 439 px. A
        // guidance with 750x300 gives 1080*300/750 = 432 px. Integer division truncates.
        int height = width * 305 / 750;
        // A zero width or height would divide by zero or collapse the image, so the default ratio
        // is kept in that case.
        if (mOverseaGuidance != null && mOverseaGuidance.mHeight != 0 && mOverseaGuidance.mWidth != 0) {
            height = width * mOverseaGuidance.mHeight / mOverseaGuidance.mWidth;
        }


        mFooterSlogan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OverseaNavigator.openWebView(OverseaHomeBigFragment.this.getActivity(), mOverseaGuidance.mUrl);
                analyse("正品宣导_点击");
                AnalyticsUtils.onEvent("KGlobalIndexNoticeClicks");
            }
        });

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, height);
        mFooterSlogan.setLayoutParams(lp);
        // FIT_XY stretches the image to the computed box, so the height ratio alone sets its
        // shape.
        mFooterSlogan.setScaleType(ImageView.ScaleType.FIT_XY);
        // Any failure, or a result that is not a Bitmap, shows the bundled slogan drawable
        // instead.
        ImageLoader.with(this).load(mOverseaGuidance.mImg).listener(new ImageLoadListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String url, String reason) {
                mFooterSlogan.setImageDrawable(getResources().getDrawable(R.drawable.oversea_img_slogan));
            }

            @Override
            public void onLoadSuccessed(View view, String url, Object loadedImg) {
                if (loadedImg != null && loadedImg instanceof Bitmap) {
                    mFooterSlogan.setImageBitmap((Bitmap) loadedImg);
                } else {
                    mFooterSlogan.setImageDrawable(getResources().getDrawable(R.drawable.oversea_img_slogan));
                }
            }
        }).cache();
        // Added as a footer, so it follows both today and tomorrow rows.
        mListView.addFooterView(mFooterSlogan);
    }

    // Substitutes the logged-in user's gender/age key into the url
    private String preProcessUrl(String url) {
        if (UserManager.getUser() != null) {
            // Replaces every occurrence of the literal "gender_age"; with no logged-in user the
            // url is returned unchanged.
            url = url.replace("gender_age", String.valueOf(UserManager.getUser().mGenderAgeKey));
        }
        return url;
    }


    /**
     * Empty handler; it is the AdEvent subscriber method EventBus looks up when this fragment
     * registers.
     */
    public void onEventMainThread(AdEvent event) {
    }


    public void goBackTop() {
        // Jumps straight to the first row without animated scrolling.
        mListView.setSelection(0);
    }

    @Override
    public void onShowTopBar() {
        // Both show callbacks post the same ModelHolder event.
        EventBus.getDefault().post(new ModelHolder());
    }


    @Override
    public void onShowTop() {

        EventBus.getDefault().post(new ModelHolder());
    }

    @Override
    public void onHideTopBar() {
        // Tells subscribers to hide the top bar.
        EventBus.getDefault().post(new HideTopBarEvent());
    }
}
