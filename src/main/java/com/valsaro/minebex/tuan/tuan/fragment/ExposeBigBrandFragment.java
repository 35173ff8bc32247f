/*
 * Shows a brand list filled in two passes. The first list comes from the default URL and is paged
 * ten items at a time. Once it runs out, a second list from the other URL is appended after a
 * plain marker object. Each pass starts at page 1 through BigExposeCallback, which also fills a
 * looping recommend carousel in the list header; later pages go through listener, and
 * updateListState switches passes when hasMore turns false. Pull-to-refresh or a retry tap resets
 * counts, flags and the adapter and starts over.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageViewCallback;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.tuan.common.StackBlur;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.tuan.limit.BrandAdapter2;
import com.valsaro.minebex.tuan.tuan.model.BigExposeList;
import com.valsaro.minebex.tuan.tuan.model.BrandAndProducts;
import com.valsaro.minebex.tuan.tuan.request.GetBigExposeListRequest;
import com.valsaro.minebex.utils.FontManager;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购大牌
 */
@PageTrack(value = "购大牌", constant = true)
public class ExposeBigBrandFragment extends BaseFragment {
    /**
     * Message.what value that imageHandler accepts for blurred banner bitmaps.
     */
    private final int RECOMMEND_IMAGE = 1;
    private AutoLoadMoreListView refreshListView;
    private AutoLoadMoreListView.LoadMoreListView listView;
    private EmptyView emptyView;
    protected BrandAdapter2 adapter;
    private boolean hasMore;//是否还有更多
    /**
     * Last page loaded in the current pass: each page-1 response resets it to 1 and each later
     * page advances it, so loadMore asks for pageIndex + 1.
     */
    private int pageIndex;
    private View headerView;
    private ViewPagerAnalyzer recommendPager;
    private BrandPagerAdapter recommendAdapter;
    private FrameLayout backgroundLayout;
    private BackToTopButton backToTop;
    /**
     * Only the latest list request is kept; buildRequest finishes an unfinished one before
     * replacing it, so a refresh or a pass switch drops any pending page.
     */
    private GetBigExposeListRequest request;
    /**
     * baseCount keeps the first pass's server count so that totalCount in the second pass covers
     * both lists, e.g. 25 + 15 = 40.
     */
    private int baseCount;
    private int totalCount;

    /**
     * Handles pages after the first in either pass: it appends the items and recomputes hasMore
     * against the running totalCount, and an empty page ends paging for this pass.
     */
    protected ApiCallback<BigExposeList> listener = new SimpleListener<BigExposeList>() {
        @Override
        public void onSuccess(BigExposeList result) {
            // Advanced before the result is checked, so an empty page still moves pageIndex on.
            pageIndex++;
            listView.onLoadMoreCompleted();
            if (result.mMartShows != null && !result.mMartShows.isEmpty()) {
                for (BrandAndProducts extProducts : result.mMartShows) {
                    adapter.append(extProducts);
                }
                hasMore = totalCount > adapter.getData().size();
            } else {
                hasMore = false;
            }
            updateListState();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            listView.onLoadMoreFailed();
        }
    };
    /**
     * isFirstLoad chooses the default URL for requests that are not refreshes; isLoopDone marks
     * that the second pass has begun, which keeps it from starting twice.
     */
    private boolean isFirstLoad = true;
    private boolean isLoopDone = false;
    private int defaultPosition = 100000;

    /**
     * Starts the second pass the first time hasMore goes false during the first pass, even when
     * the first list was empty. The flags are set before loadData so that its request uses the
     * other URL and its callback treats the answer as pass two.
     */
    private void updateListState() {
        if (!hasMore && !isLoopDone) {
            isLoopDone = true;
            isFirstLoad = false;
            loadData(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageIndex = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(TuanResources.Layout2.tuan_fragment_limit_page, container, false);
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        // 刷新列表控件
        refreshListView = (AutoLoadMoreListView) mFragmentView.findViewById(TuanResources.Id.listview);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }
        });
        listView = (AutoLoadMoreListView.LoadMoreListView) refreshListView.getRefreshableView();
        // Automatic load-more only fires while hasMore is true.
        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        listView.setDividerHeight(TextSpanUtils.dip2px(getActivity(), 12.0F));

        emptyView = (EmptyView) mFragmentView.findViewById(TuanResources.Id.ev_empty);
        refreshListView.setEmptyView(emptyView);
        emptyView.resetAsFetching();

        adapter = new BrandAdapter2(getActivity());
        refreshListView.setAdapter(adapter);
        backToTop = (BackToTopButton) findViewById(TuanResources.Id.back_top);

        // The first request goes out before headerView is assigned; showRecommends reads
        // headerView, so it must be set before any response is handled.
        loadData(false);

        headerView = LayoutInflater.from(getActivity()).inflate(TuanResources.Layout2.tuan_header_limit_loop, null);
        listView.addHeaderView(headerView);

        return mFragmentView;
    }

    /**
     * Finishes an unfinished previous request first. A refresh always uses the default URL;
     * otherwise isFirstLoad decides, which is true during the first pass and false after
     * updateListState starts the second.
     */
    protected GetBigExposeListRequest buildRequest(boolean isDefaultRequest) {
        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }
        request = new GetBigExposeListRequest();
        request.setPageSize(10);
        if (isDefaultRequest)
            request.setUseDefaultUrl(isDefaultRequest);
        else
            request.setUseDefaultUrl(isFirstLoad);
        return request;
    }

    /**
     * With isDefaultRequest true this is a full reset used by refresh and retry: both passes, both
     * counts and the adapter start over. Every call asks for page 1 and routes the answer to
     * BigExposeCallback.
     */
    protected void loadData(boolean isDefaultRequest) {
        if (isDefaultRequest) {
            isFirstLoad = true;
            isLoopDone = false;
            baseCount = 0;
            totalCount = 0;
            adapter.clear();
        }
        if (buildRequest(isDefaultRequest) != null) {
            request.setPage(1).setRequestListener(new BigExposeCallback());
            addRequestToQueue(request);
        }
    }

    /**
     * Handles the page-1 response of either pass and ends the pull-to-refresh spinner when the
     * request completes.
     */
    private class BigExposeCallback implements ApiCallback<BigExposeList> {

        @Override
        public void onComplete() {
            refreshListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(BigExposeList result) {
            // In the second pass a plain Object is appended ahead of the new items as the marker
            // between the two lists; no marker is added when the second list is empty.
            if (isLoopDone && result.mMartShows != null && !result.mMartShows.isEmpty()) {
                adapter.append(new Object());
            }
            pageIndex = 1;
            if (result.mMartShows != null && !result.mMartShows.isEmpty()) {
                for (BrandAndProducts extProducts : result.mMartShows) {
                    adapter.append(extProducts);
                }
                showRecommends(result.mRecommends);
                // First pass: totalCount is the server count. Second pass: the first pass's count
                // is added, e.g. baseCount 25 and mCount 15 give 40, which is then compared with
                // every row now in the adapter.
                if (isLoopDone) {
                    totalCount = result.mCount + baseCount;
                } else {
                    baseCount = result.mCount;
                    totalCount = result.mCount;
                }
                hasMore = totalCount > adapter.getData().size();
                backToTop.attachToList(refreshListView, 10);
            } else {
                // On an empty page hasMore becomes false, so updateListState below may still start
                // the second pass.
                emptyView.resetAsEmpty("暂无商品", -1, null);
                hasMore = false;
            }
            updateListState();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // The retry tap resets everything the same way a pull-to-refresh does.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(true);
                    emptyView.resetAsFetching();
                }
            });
        }
    }

    /**
     * Requests the next page of the current pass; buildRequest picks the URL from isFirstLoad.
     */
    protected void loadMore() {
        if (buildRequest(false) != null) {
            request.setPage(pageIndex + 1).setRequestListener(listener);
            addRequestToQueue(request);
        } else {
            listView.onLoadMoreCompleted();
        }
    }

    public void onEventMainThread(AdsEvent event) {// 广告数据更新
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Built without a Looper, so it posts to the creating thread's queue. It applies blurred
     * bitmaps sent from loadRecommendImage's worker thread and ignores them until the header
     * background view has been found.
     */
    private Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == RECOMMEND_IMAGE && backgroundLayout != null) {
                if (msg.obj != null) {
                    backgroundLayout.setBackgroundDrawable(new BitmapDrawable((Bitmap) msg.obj));
                }
            }
        }
    };

    /**
     * Hides the header background and returns when there are two or fewer recommendations. The
     * pager is built only on the first call; later calls just notify recommendAdapter. Each call
     * jumps to item 100000 so the user can swipe both ways, and 100000 % size picks the starting
     * card: with 5 recommends, 100000 % 5 = 0, the first one.
     */
    public void showRecommends(final List<BrandAndProducts> recommends) {
        backgroundLayout = (FrameLayout) headerView.findViewById(TuanResources.Id.fr_bg);
        if (recommends == null || recommends.size() <= 2) {
            backgroundLayout.setVisibility(View.GONE);
            return;
        }
        if (recommendAdapter == null) {
            TextView tvHeaderTitile = (TextView) headerView.findViewById(TuanResources.Id.tv_header_titile);
            tvHeaderTitile.setText("今日首推");
            TextView tvHeaderDec = (TextView) headerView.findViewById(TuanResources.Id.tv_header_dec);
            tvHeaderDec.setText("TODAY NEWS");
            recommendPager = (ViewPagerAnalyzer) headerView.findViewById(TuanResources.Id.recomm_viewpager);
            recommendAdapter = new BrandPagerAdapter(getActivity(), recommends);
            recommendPager.setPageTransformer(true, new ScalePageTransformer());
            // Keeps pages alive for as many positions on each side as there are recommendations.
            recommendPager.setOffscreenPageLimit(recommends.size());
            recommendPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void b(int position) {
                    // Reloads the blurred background for the newly reported position.
                    loadRecommendImage(position, recommends);
                }

                @Override
                public void a(int state) {
                }
            });
            recommendPager.setAdapter(new BrandPagerAdapter(getActivity(), recommends));
        } else {
            recommendAdapter.notifyDataSetChanged();
        }
        int startPos = 100000;
        recommendPager.setCurrentItem(startPos);
        loadRecommendImage(startPos, recommends);
    }


    /**
     * Maps the pager position onto the list by modulo and fetches that recommendation's banner.
     * The bitmap is blurred with radius 70 on a new thread and handed to imageHandler, because the
     * view can only be changed on the main thread.
     */
    private void loadRecommendImage(int position, List<BrandAndProducts> recommends) {
        BrandAndProducts ext = recommends.get(position % recommends.size());
        ImageLoader.with(getActivity()).load(ext.mBannarRequere)
                .callback(new ImageViewCallback() {
                    @Override
                    public void displayUrl(View view, String url, String localUrl) {
                    }

                    @Override
                    public void display(View view, String url, final Object data) {
                        final Bitmap image = (Bitmap) data;
                        // 在后台线程模糊横幅图，再交给主线程设为头部背景
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = StackBlur.blur(image, 70, true);
                                Message msg = new Message();
                                msg.what = RECOMMEND_IMAGE;
                                msg.obj = bitmap;
                                imageHandler.sendMessage(msg);
                            }
                        }).start();

                    }

                    @Override
                    public void clear(View view) {
                    }
                }).fetch();
    }

    /**
     * Clamps the offset to [-1, 1] and takes tempScale = 1 - |position|. The centred page gets
     * scale 1 and no shift, while a neighbour at ±1 gets scale 0.75 and moves down 24 px. At 0.5:
     * tempScale 0.5, scale 0.875, shift 12.
     */
    private class ScalePageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            if (position < -1) {
                position = -1;
            } else if (position > 1) {
                position = 1;
            }

            float tempScale = position < 0 ? 1 + position : 1 - position;

            float scale = 0.25F * tempScale + 0.75F;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationY(-((tempScale - 1) * 24.0F));
            // On API levels below 19 the parent is re-laid out so that the new scale and
            // translation take effect.
            if (Build.VERSION.SDK_INT < 19) {
                view.getParent().requestLayout();
            }
        }
    }

    /**
     * Presents the recommendations as an endless pager: any nonempty list reports
     * Integer.MAX_VALUE pages, and each position maps to an item by modulo.
     */
    private class BrandPagerAdapter extends PagerAdapter {
        protected List<BrandAndProducts> items;
        protected Context context;
        private int forcedRefreshCount = 0;

        public BrandPagerAdapter(Context context, List<BrandAndProducts> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null || items.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void a(ViewGroup container, int position, Object object) {
            // Each page object is its inflated view, so removing that view from the container
            // discards the page.
            container.removeView((View) object);
        }

        /**
         * After notifyDataSetChanged, the next forcedRefreshCount lookups answer POSITION_NONE, so
         * the pager drops and rebuilds its current pages instead of keeping stale views.
         */
        @Override
        public int getItemPosition(Object object) {
            int position;
            if (forcedRefreshCount > 0) {
                forcedRefreshCount--;
                position = POSITION_NONE;
            } else {
                position = super.getItemPosition(object);
            }
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            // Arms the counter with getCount(), i.e. Integer.MAX_VALUE for a nonempty list.
            forcedRefreshCount = getCount();
            super.notifyDataSetChanged();
        }


        /**
         * Builds one card: a click opens the brand screen for the item's event_id and logs the
         * item's index within the list. The card then gets its logo, banner, title, promotion text
         * and a row of product thumbnails.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final BrandAndProducts ext = items.get(position % items.size());

            View view = LayoutInflater.from(context).inflate(TuanResources.Layout2.tuan_item_bigexpose_recomm, container, false);
            CustomImageView imgLogo = (CustomImageView) view.findViewById(TuanResources.Id.img_brand_main);
            CustomImageView imgMain = (CustomImageView) view.findViewById(TuanResources.Id.img_main);
            LinearLayout llContainer = (LinearLayout) view.findViewById(TuanResources.Id.ll_container);
            TextView tvTitle = (TextView) view.findViewById(TuanResources.Id.tv_bigexpose_title);
            TextView tvMj = (TextView) view.findViewById(TuanResources.Id.tv_bigexpose_mj);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = TuanNavigator.getBrandIntent();
                    intent.putExtra("event_id", ext.mEventId);
                    TuanNavigator.startActivityWithTransition(getActivity(), intent);
                    Map<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("event_id", ext.mEventId);
                    hashMap.put("position", position % items.size());
                    analyse("今日首推_点击", hashMap);
                }
            });
            tvTitle.setTypeface(FontManager.getTypeface(getResources(), 2));
            tvMj.setTypeface(FontManager.getTypeface(getResources(), 1));
            tvTitle.setText(ext.mTitle);
            tvMj.setText(ext.mMjPromotion);
            ImageLoader.with(context).load(ext.mBrandLogo).into(imgLogo);
            ImageLoader.with(context).load(ext.mBannarRequere).into(imgMain);
            ImageLoader.with(context).load(ext.mBannarRequere).fetch();

            // Thumbnails are 42 dp squares with a 9 dp gap to the right of each one except the
            // last.
            for (int i = 0; ext.items != null && i < ext.items.size(); i++) {
                CustomImageView imgCover = new CustomImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(TextSpanUtils.dip2px(getActivity(), 42.0F), TextSpanUtils.dip2px(getActivity(), 42.0F));
                if (i == ext.items.size() - 1) {
                    layoutParams.setMargins(0, 0, 0, 0);
                } else {
                    layoutParams.setMargins(0, 0, TextSpanUtils.dip2px(getActivity(), 9.0F), 0);
                }
                imgCover.setLayoutParams(layoutParams);
                ImageLoader.with(context).load(ext.items.get(i).mImg).thumbnail().into(imgCover);
                llContainer.addView(imgCover);
            }

            // Tags the card with its event id.
            view.setTag(Integer.valueOf(ext.mEventId));
            container.addView(view);
            return view;
        }

    }
}
