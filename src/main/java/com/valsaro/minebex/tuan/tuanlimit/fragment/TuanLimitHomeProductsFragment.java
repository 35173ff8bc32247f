/*
 * Extends the product list with a header image that follows the list's vertical scroll. Scroll
 * deltas are added to a running offset, and the image is shifted up by that amount. Back-to-top
 * resets the offset to zero. While the pull-to-refresh header is being dragged, the image is
 * shifted by the header height instead. The image is kept hidden until the first page arrives.
 */
package com.valsaro.minebex.tuan.tuanlimit.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitPageModel;
import com.valsaro.minebex.tuan.tuanlimit.view.TuanLimitPtrLoadingLayout;
import com.valsaro.minebex.views.BackToTopButton;

@PageTrack
public class TuanLimitHomeProductsFragment extends TuanLimitProductsFragment {
    private ImageView topImage;
    private int scrollOffset;

    public static TuanLimitHomeProductsFragment newInstance() {
        return new TuanLimitHomeProductsFragment();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.tuanlimit_home_fragment_products;
    }

    @Override
    public final void initViews() {
        // This listener must be assigned before super.initViews() runs, because the parent
        // registers whatever scrollListener holds at that point. Assigning it later would leave
        // the parent's default listener attached, and the image would not move.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                releaseImagesIfNeeded();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                releaseImagesIfNeeded();
                // The offset accumulates dy across scroll events. For example, scrolls of 30 and
                // then 20 give an offset of 50, so the image sits at -50.
                scrollOffset += dy;
                topImage.setTranslationY(-scrollOffset);
            }
        };
        super.initViews();
        backTopButton.setOnBackTopListener(new BackToTopButton.BackTopListener() {
            @Override
            public void onBackTop() {
                scrollOffset = 0;
                topImage.setTranslationY(scrollOffset);
            }
        });
        topImage = (ImageView) findViewById(R.id.iv_rv_top_bg);
        TuanLimitPtrLoadingLayout header = new TuanLimitPtrLoadingLayout(getContext(), PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        header.setHeaderScrollListener(headerScrollListener);
        refreshView.setHeaderLayout(header);
    }

    /**
     * This is initialised with the instance, so it already exists when initViews passes it to the
     * custom header. A vertical pull moves the image up by the reported header height.
     */
    private TuanLimitPtrLoadingLayout.HeaderScrollListener headerScrollListener = new TuanLimitPtrLoadingLayout.HeaderScrollListener() {
        @Override
        public void onHeaderScroll(PullToRefreshBase.Orientation orientation, int headerHeight) {
            if (orientation == PullToRefreshBase.Orientation.VERTICAL) {
                topImage.setTranslationY(-headerHeight);
            }
        }
    };

    @Override
    public final void onPageLoaded(int loadType, TuanLimitPageModel model, boolean refresh) {
        topImage.setVisibility(View.VISIBLE);
        super.onPageLoaded(loadType, model, refresh);
    }
}
