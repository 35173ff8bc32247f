/*
 * Shows a paged list of big-brand events under a header with a swipeable recommendation banner,
 * and the blurred banner image becomes the header background. Loading runs in two phases that
 * share one adapter. The first phase fetches pages with the default URL until the server reports
 * no more. onDataLoaded then issues one more page-1 request with mIsFirstPage cleared, and that
 * second phase is appended and paged the same way. Pull-to-refresh resets both flags and clears
 * the adapter. Each new request first calls finish() on any unfinished one held in mRequest.
 */
package com.valsaro.minebex.tuan.tuan.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.event.TuanTabEvent;
import com.valsaro.minebex.tuan.tuan.adapter.BigBrandAdapter;
import com.valsaro.minebex.tuan.tuan.model.BigExposeList;
import com.valsaro.minebex.tuan.tuan.model.BrandAndProduct;
import com.valsaro.minebex.tuan.tuan.request.GetBigBrandListRequest;
import com.valsaro.android.utils.BlurUtils;
import com.valsaro.minebex.tuan.support.TuanRouter;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大牌 fragment
 */
@PageTrack(pageName = "购大牌", tracked = true)
public class BigBrandFragment extends BaseFragment {
    /**
     * Compared with the tag of each TuanTabEvent in onEventMainThread to decide whether this list
     * scrolls to the top.
     */
    public static final String TAG = BigBrandFragment.class.getName();

    private AutoLoadMoreListView mRefreshView;
    private AutoLoadMoreListView.LoadMoreListView mListView;
    private EmptyView mEmptyView;
    private View mHeaderView;
    private BigBrandAdapter mAdapter;
    /**
     * Holds the most recent request; buildRequest replaces it and first finishes it if it has not
     * finished.
     */
    private GetBigBrandListRequest mRequest;
    /**
     * Copied from each response and read by the load-more helper; false stops automatic paging and
     * lets onDataLoaded start the second phase.
     */
    private boolean mHasMore;
    /**
     * Holds the last page fetched in the current phase; each page-1 response resets it to 1 and
     * only a successful load-more advances it, so a failed load-more asks for the same page again.
     */
    private int mPage = 1;
    /**
     * Chooses the URL for non-forced requests; it is true during the first phase and cleared when
     * the second phase starts.
     */
    private boolean mIsFirstPage = true;
    /**
     * Becomes true once the second phase has started; onDataLoaded checks it so that phase starts
     * at most once per refresh, and the page-1 listener checks it to insert a separator.
     */
    private boolean mIsLoadingMore = false;
    /**
     * Header container that receives the blurred banner as its background; it is looked up in
     * setupBanner, so it stays null until the first successful response.
     */
    private FrameLayout mBannerBg;

    /**
     * Receives blurred bitmaps from the worker thread started in loadBannerImage and applies them
     * on the thread that created this handler; what 1 marks a background update, and the null
     * check drops messages that arrive before setupBanner has run.
     */
    private Handler mBannerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.obj != null && msg.what == 1 && mBannerBg != null){
                mBannerBg.setBackgroundDrawable(new BitmapDrawable((Bitmap)msg.obj));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_tuan_listview, container, false);
        mRefreshView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshView) {
                loadData(true);
            }
        });
        mListView = (AutoLoadMoreListView.LoadMoreListView) mRefreshView.getRefreshableView();
        mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mHasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        mEmptyView = (EmptyView)mFragmentView.findViewById(R.id.ev_empty);
        mRefreshView.setEmptyView(mEmptyView);
        // Shows the fetching state until a response replaces it with rows, an empty message or a
        // retry prompt.
        mEmptyView.resetAsFetching();

        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.tuan_big_brand_header, mListView, false);
        // The header is added before setAdapter, which older ListView releases require for header
        // views.
        mListView.addHeaderView(mHeaderView);
        mAdapter = new BigBrandAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        loadData(false);
        return mFragmentView;
    }

    /**
     * Finishes any unfinished previous request, then builds a new one with 30 items per page. A
     * forced refresh always uses the default URL; other calls follow mIsFirstPage, so page-1 and
     * load-more requests in the second phase pass false.
     */
    private GetBigBrandListRequest buildRequest(boolean forceRefresh) {
        GetBigBrandListRequest prevRequest = null;

        if (mRequest != null && !mRequest.isFinished) {
            prevRequest = mRequest;
        }

        if (prevRequest != null) {
            prevRequest.finish();
            prevRequest = null;
        }

        mRequest = new GetBigBrandListRequest();
        mRequest.setPageSize(30);
        if (forceRefresh)
            mRequest.setUseDefaultUrl(forceRefresh);
        else
            mRequest.setUseDefaultUrl(mIsFirstPage);

        return mRequest;
    }

    /**
     * Requests page 1 with a new BigExposeListener. On a forced refresh it first returns to the
     * first phase and clears the adapter, so old rows disappear before new ones arrive.
     */
    private void loadData(boolean forceRefresh) {
        if (forceRefresh) {
            mIsFirstPage = true;
            mIsLoadingMore = false;
            mAdapter.clear();
        }

        if (buildRequest(forceRefresh) != null) {
            mRequest.setPage(1)
                    .setRequestListener(new BigExposeListener());
            addRequestToQueue(mRequest);
        }
    }

    /**
     * Requests the page after mPage with mListener, on whichever URL mIsFirstPage currently
     * selects.
     */
    private void loadMore() {
        if (buildRequest(false) != null) {
            mRequest.setPage(mPage + 1)
                    .setRequestListener(mListener);
            addRequestToQueue(mRequest);
        } else {
            mListView.onLoadMoreCompleted();
        }
    }

    /**
     * Handles load-more responses in both phases: it advances mPage, appends non-empty results,
     * treats an empty page as the end of the phase, then calls onDataLoaded.
     */
    private RequestListener<BigExposeList> mListener = new SimpleListener<BigExposeList>() {
        @Override
        public void onSuccess(BigExposeList result) {
            // Incremented before the result is inspected, so even an empty page counts as fetched.
            mPage++;
            mListView.onLoadMoreCompleted();

            if (result.mMartShows != null && !result.mMartShows.isEmpty()) {
                mAdapter.appendAll(result.mMartShows);
                mHasMore = result.mHasMore;
            } else {
                mHasMore = false;
            }
            onDataLoaded();
        }

        @Override
        public void onError(Exception e) {
            // Skipped once the fragment has no activity. Otherwise the footer is marked failed and
            // mPage is unchanged, so a retry asks for the same page.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                mListView.onLoadMoreFailed();
            }
        }
    };

    /**
     * Handles page-1 responses for both phases; onComplete ends the pull-to-refresh indicator.
     */
    private class BigExposeListener implements RequestListener<BigExposeList> {
        @Override
        public void onComplete() {
            mRefreshView.onRefreshComplete();
        }

        /**
         * In the second phase a plain Object is appended ahead of the new items to mark where the
         * first list ends. It is added only when the second list has items.
         */
        @Override
        public void onSuccess(BigExposeList result) {
            // 如果之前在loadmore, 这个position change
            if (mIsLoadingMore && result.mMartShows != null && !result.mMartShows.isEmpty())
                mAdapter.append(new Object());
            // Both phases restart paging from 1, so the first loadMore of the second phase asks
            // for page 2 of its own list.
            mPage = 1;
            if (result.mMartShows != null && !result.mMartShows.isEmpty()) {
                mAdapter.appendAll(result.mMartShows);
                // Also runs for the second phase's page-1 response and rebuilds the banner from
                // that response's recommends.
                setupBanner(result.mRecommends);
                BackToTopButton btn = (BackToTopButton) findViewById(R.id.back_top);
                btn.attachToList(mRefreshView,10);
                mHasMore = result.mHasMore;
            } else {
                // An empty first page still reaches onDataLoaded, which then starts the second
                // phase.
                mEmptyView.resetAsEmpty("暂无商品", -1, null);
                mHasMore = false;
            }
            onDataLoaded();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                // The retry prompt forces a refresh, which resets both phases and clears the
                // adapter.
                mEmptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("View onClick eventinject:" + v);
                        loadData(true);
                        mEmptyView.resetAsFetching();
                    }
                });
            }
        }
    }

    /**
     * Needs more than two recommends; otherwise the banner background is hidden. The pager reports
     * Integer.MAX_VALUE pages and starts at 100000 so the user can swipe either way, and positions
     * map to brands by modulo. For 4 brands, 100000 % 4 = 0, so it starts on the first brand; for
     * 3 brands, 100000 % 3 = 1, so it starts on the second.
     */
    private void setupBanner(final List<BrandAndProduct> brands){
        mBannerBg = (FrameLayout)mHeaderView.findViewById(R.id.banner_bg);
        if(brands != null && brands.size() > 2){
            ViewPager recommendsPager = (ViewPager)mHeaderView.findViewById(R.id.recommends_viewpager);
            recommendsPager.setPageTransformer(true, new BannerPageTransformer());
            // Keeps up to brands.size() pages alive on each side of the current one.
            recommendsPager.setOffscreenPageLimit(brands.size());
            recommendsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Each selection reloads the header background from the newly centered brand's
                    // banner.
                    loadBannerImage(i, brands);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            recommendsPager.setAdapter(new BrandBannerAdapter(getActivity(), brands));
            recommendsPager.setCurrentItem(100000);
            loadBannerImage(100000, brands);
        } else {
            mBannerBg.setVisibility(View.GONE);
        }
    }

    /**
     * Preloads the chosen brand's banner. On success it blurs the bitmap on a new thread, with 30
     * passed to BlurUtils, and hands the result to mBannerHandler; a failed load leaves the
     * current background as it is.
     */
    private void loadBannerImage(int position, List<BrandAndProduct> brands){
        final BrandAndProduct product = brands.get(position%brands.size());
        ImageLoader.with(getActivity()).load(product.mBanner).listener(new ImageLoadListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String s, String s2) {

            }

            @Override
            public void onLoadSuccessed(View view, String s, Object obj) {
                final Bitmap source = (Bitmap) obj;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap b = BlurUtils.blur(getActivity(), source, 30);
                        Message message = new Message();
                        message.what = 1 ;
                        message.obj = b;
                        mBannerHandler.sendMessage(message);
                    }
                }).start();
            }
        }).preload();
    }

    /**
     * Scales and shifts banner pages by their distance from the center. position is clamped to
     * [-1, 1], factor = 1 - |position|, scale = 0.85 + 0.15 * factor and translationY = 24 * (1 -
     * factor). The centered page (0) is full size and unshifted; a page at 0.5 gets scale 0.925
     * and moves down 12; pages at or beyond ±1 get 0.85 and 24.
     */
    private class BannerPageTransformer implements ViewPager.PageTransformer{

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) {
                position = -1;
            } else if (position > 1) {
                position = 1;
            }

            float tempScaleFactor = position < 0 ? 1f + position : 1f - position;

            final float MIN_SCALE = 0.85f;
            float slope = (1 - MIN_SCALE) / 1;
            float scaleValue = MIN_SCALE + tempScaleFactor * slope;
            view.setScaleX(scaleValue);
            view.setScaleY(scaleValue);

            view.setTranslationY(-(tempScaleFactor-1)*24);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                view.getParent().requestLayout();
            }
        }
    }

    /**
     * Feeds the banner pager a practically endless sequence that cycles through the brands by
     * position modulo the list size.
     */
    private class BrandBannerAdapter extends PagerAdapter{
        private Context context;
        private List<BrandAndProduct> brands;
        private int remaining = 0;

        public BrandBannerAdapter(Context context, List<BrandAndProduct> brands){
            this.context = context;
            this.brands = brands;
        }

        @Override
        public int getCount() {
            // Gives zero pages for a null or empty list and Integer.MAX_VALUE otherwise, so in
            // practice the pager never reaches an end.
            int count = 0;
            if(brands != null && !brands.isEmpty()){
                count = Integer.MAX_VALUE;
            }
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        /**
         * For the first getCount() calls after notifyDataSetChanged, every page is reported as
         * POSITION_NONE, which makes the pager destroy and rebuild its pages; after that the
         * default answer applies.
         */
        @Override
        public int getItemPosition(Object object) {
            int position;
            if(0 < remaining){
                --remaining;
                position = POSITION_NONE;
            } else {
                position = super.getItemPosition(object);
            }
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            remaining = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.tuan_item_bigexpose_recomm, container, false);
            CustomImageView headImg = (CustomImageView)view.findViewById(R.id.img_brand_main);
            CustomImageView banner = (CustomImageView)view.findViewById(R.id.img_main);
            TextView promationTV = (TextView)view.findViewById(R.id.tv_bigexpose_mj);
            promationTV.setTypeface(DisplayUtils.getTypeface(getResources(), 1));

            final BrandAndProduct product = brands.get(position%brands.size());
            promationTV.setText(product.mMjPromotion);
            ImageLoader.with(context).load(product.mBrandLogo).into(headImg);
            ImageLoader.with(context).load(product.mBanner).into(banner);
            ImageLoader.with(context).load(product.mBanner).preload();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    // With no jump target, the brand's event page opens by event_id; otherwise the
                    // target is handed to TuanRouter.
                    if(TextUtils.isEmpty(product.mJumpTarget)){
                        Intent intent = TuanNavigator.getBrandIntent();
                        intent.putExtra("event_id", product.mEventId);
                        TuanNavigator.startActivityWithAnim(getActivity(), intent);
                    } else {
                        TuanRouter.openJumpTarget(getActivity(), product.mJumpTarget);
                    }
                    //统计
                    Map<String, Object> eventData = new HashMap<String, Object>();
                    eventData.put("event_id", product.mEventId);
                    // The modulo keeps the reported position within the brand list; for example,
                    // page 100001 of 3 brands reports 2.
                    eventData.put("position", position%brands.size());
                    BigBrandFragment.this.analyse("今日首推_点击", eventData);
                }
            });
            container.addView(view);
            return view;
        }
    }

    /**
     * Called after every successful response; it starts the second phase once the first runs out.
     */
    private void onDataLoaded() {
        // When no more pages remain, issue one extra request with mIsFirstPage cleared
        if (!mHasMore && !mIsLoadingMore) {
            mIsLoadingMore = true;
            mIsFirstPage = false;
            loadData(false);
        }
        // Runs in both cases, so rows appended by the finished response show at once.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Scrolls back to the top when a TuanTabEvent carries this fragment's TAG; mListView is null
     * until the view has been created.
     */
    public void onEventMainThread(TuanTabEvent event) {
        if (TAG.equals(event.getTag()) && mListView != null) {
            mListView.setSelection(0);
        }
    }
}
