/*
 * Hosts a brand listing screen that BrandPresenterImpl drives through the NewBrandView callbacks:
 * the presenter hands in the list and filter adapters and reports loading, errors and titles back.
 * onCreate binds the views and creates the presenter. showEmpty then builds the two-column main
 * list and the horizontal filter list and attaches the scroll listener. recyclerView and
 * layoutManager stay null until it runs, so it must come before setListAdapter and any scroll or
 * NewBrandModels event. The scroll listener compares the first visible row with
 * presenter.getPage() to show, hide and slide mPanel, and EventBus events are passed to the
 * presenter.
 */
package com.valsaro.minebex.oversea.newbrand;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.marshowlibs.recyclerview.mutiltype.MultiTypeAdapter;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.newbrand.model.BrandFilter;
import com.valsaro.minebex.oversea.newbrand.model.FilterElement;
import com.valsaro.minebex.oversea.newbrand.model.NewBrandModels;
import com.valsaro.minebex.oversea.newbrand.presenter.BrandPresenterImpl;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.oversea.view.DividerItemDecoration;
import com.valsaro.minebex.oversea.view.StableGridLayoutManager;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.NoScrollRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(name = "全球购_品牌专场", enable = true)
@Router(bundleName = "Oversea",
        value = {
                "bb/oversea/brandshow",
                "oversea_martshow"
        },
        transfer = {"eventId=>mid",
                "desc=>mid",
                "data=>topId"})
public class OverseaNewBrandActivity extends BaseSwipeBackActivity implements NewBrandContract.NewBrandView {

    @BindView(R.id.oversea_brand_recyclerview)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    @BindView(R.id.ev_empty)
    EmptyView mEmptyView;
    @BindView(R.id.back_top)
    BackToTopButton mBackToTopButton;
    @BindView(R.id.top_bar)
    HBTopbar mHbTopbar;
    @BindView(R.id.rl_brand_filter_container)
    View mPopWindowView;
    @BindView(R.id.no_scroll_recyclerview)
    NoScrollRecyclerView mNsRecyclerView;
    // Shown, hidden and slid vertically by panelHeight from the scroll listener and hidePanel.
    @BindView(R.id.panel)
    View mPanel;

    private String title;
    private NewBrandContract.FilterPresenter presenter;
    @AnalyseKey(key = "event_id")
    private int eventId;
    private RecyclerView.OnScrollListener scrollListener;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    // panelIdle is true while the panel sits at translation 0 and false once it has slid up;
    // animating blocks a new slide until the running one ends or is cancelled.
    boolean panelIdle = true;
    boolean animating = false;
    private RecyclerViewExposureTracker pageListener;
    // Slide distance: 41 dp converted to pixels when the activity object is constructed.
    int panelHeight = OverseaUiUtils.dp2px(41f);

    public OverseaNewBrandActivity() {
        // The listener reads layoutManager and presenter, which are set later in onCreate and
        // showEmpty; it is attached only at the end of showEmpty, so both exist by the time it
        // runs.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                // If presenter.getPage() returns 4, then: a first visible position of 2 hides the
                // panel; 4 while scrolling down makes it visible; 6 shows it, slides it up on
                // downward scrolls and back on upward ones.
                if (firstPosition < presenter.getPage()) {
                    hidePanel();
                    mPanel.setVisibility(View.GONE);

                    if (firstPosition == presenter.getPage() - 1 && dy < 0) {
                        mPanel.setVisibility(View.GONE);
                    }
                } else if (firstPosition == presenter.getPage()) {
                    if (dy > 0) {
                        mPanel.setVisibility(View.VISIBLE);
                    }
                } else if (firstPosition > presenter.getPage()) {
                    if (!mPanel.isShown()) {
                        mPanel.setVisibility(View.VISIBLE);
                    }
                    if (dy > 0) {
                        // Slides up only from rest and when no animation is running; panelIdle is
                        // cleared at once, so repeated scroll callbacks start just one animation.
                        if (panelIdle && !animating && mPanel.isShown()) {
                            panelIdle = false;
                            animating = true;
                            AnimatorSet set = new AnimatorSet();
                            set.playTogether(ObjectAnimator.ofFloat(mPanel, "translationY", 0, -panelHeight));
                            set.setDuration(500).start();
                            // Added after start(), but end and cancel arrive on later frames;
                            // clearing animating there is what allows the next slide.
                            set.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    animating = false;
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    animating = false;
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                        }
                    } else if (dy < 0) {
                        hidePanel();
                    }
                }
            }
        };
    }

    @Override
    public List<PageListener> getPageListener() {
        // Each call builds a new exposure tracker for the pull-to-refresh list and keeps it in
        // pageListener, replacing any earlier one.
        List<PageListener> list = new ArrayList<>();
        pageListener = new RecyclerViewExposureTracker(mPullToRefreshRecyclerView);
        list.add(pageListener);
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.oversea_new_brand_activity);
        // The guard stops a repeated registration of this subscriber, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ButterKnife.bind(this);
        presenter = new BrandPresenterImpl(this);
        // The presenter has to exist before showEmpty or any event handler runs, since all of them
        // call it.
        eventId = presenter.getPageSize();
    }

    @Override
    public void showEmpty() {
        // Besides the top bar icons, this sets up both lists, the back-to-top button and
        // pull-to-refresh, and puts the empty view into its fetching state.
        mHbTopbar.setLeftIcon(R.drawable.ic_navibar_backarrow, view -> {
            scrollToFinishActivity();
        });
        mHbTopbar.setRightIcon(R.drawable.ic_navibar_share, view -> {
            showShareDialog(OverseaNewBrandActivity.this, null);
        });
        recyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        // Two columns, with HeaderFooterSpanSizeLookup choosing the span for each position.
        layoutManager = new GridLayoutManager(OverseaNewBrandActivity.this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(recyclerView));
        DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder();
        // The divider builder is set to draw a first divider with a spacing of 1.
        builder.drawFirst = true;
        builder.spacing = 1;
        builder.drawFirst = true;
        recyclerView.addItemDecoration(builder.build());
        mBackToTopButton.attachToList(mPullToRefreshRecyclerView, 10);
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pulling to refresh asks the presenter to reset; the spinner is stopped by
                // hideLoading or refresh.
                presenter.reset();
            }
        });
        mEmptyView.resetAsFetching();

        // This local grid shadows the field of the same name, so the field keeps the two-column
        // manager that the scroll listener and the NewBrandModels handler read; this one lays the
        // filter list out in a single horizontal row.
        GridLayoutManager layoutManager = new StableGridLayoutManager(this, 1);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        mNsRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(mNsRecyclerView));
        mNsRecyclerView.addItemDecoration(new DividerItemDecoration.Builder()
                .build());
        recyclerView.addOnScrollListener(scrollListener);
        // The panel starts hidden; the scroll listener decides when to show it.
        mPanel.setVisibility(View.GONE);
    }

    public void hidePanel() {
        // Slides back only when the panel is up and no animation is running; this slide takes 300
        // ms, against 500 ms for the upward slide.
        if (!panelIdle && !animating) {
            panelIdle = true;
            animating = true;
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(mPanel, "translationY", -panelHeight, 0));
            set.setDuration(300).start();
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while presenter.hasMore() returns true; only otherwise does the base
        // handling close the screen.
        if (presenter.hasMore()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void hideLoading() {
        setLoadingState(false);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshRecyclerView.onRefreshComplete();
    }

    @Override
    public void refresh() {
        mPullToRefreshRecyclerView.onRefreshComplete();
    }

    @Override
    public void showError(Exception e) {
        handleException(e);
        mEmptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry puts the empty view back into its fetching state.
                mEmptyView.resetAsFetching();
                setLoadingState(true);
            }
        });
    }

    @Override
    public void showLoadError(Exception e) {
        handleException(e);
    }

    @Override
    public void setListAdapter(MultiTypeAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void addListAdapter(MultiTypeAdapter adapter) {
        // Only attaches the adapter's load-more scroll listener to the main list; the list's
        // adapter itself is set in setListAdapter.
        adapter.attachLoadMoreScrollListener(recyclerView);
    }

    @Override
    public void setFilterAdapter(PageRecyclerViewAdapter adapter) {
        mNsRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showMessage(String message) {
        // The presenter's message becomes the top bar title.
        mHbTopbar.setTitle(message);
    }

    private void setLoadingState(boolean isLoading) {
        // Passes showDialog as the inverse of isLoading: false gives (false, true), which
        // dismisses the loading dialog, while true gives (true, false), which leaves the dialog
        // untouched.
        setLoadingState(isLoading, !isLoading);
    }

    @Override
    public void setLoadingState(boolean isLoading, boolean showDialog) {
        if (showDialog) {
            if (isLoading) {
                showLoadingDialog();
            } else {
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void startRequest(BaseApiRequest request) {
        addRequestToQueue(request);
    }

    @Override
    public View getRootView() {
        return mPopWindowView;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        presenter.setLoading(refreshing);
    }

    @Override
    public void showToast(String title) {
        // Stores the text as the page title that getPageTitle returns.
        this.title = title;
    }

    @Override
    public String getPageTitle() {
        return title;
    }

    @Override
    public void onShareDialogClick(int channel) {
        // Shares using values read from the presenter, then logs a click event with the channel
        // name under "type" before the base handling runs.
        shareToPlatform(channel, presenter.getCategory(), presenter.getKeyword(), presenter.getShareImage(), presenter.getRegion(), presenter.getBrandType(), 0);
        Map<String, Object> map = new HashMap<>();
        map.put("type", AppUtils3.getShareChannelName(channel));
        AnalyseManager.getInstance().clickEventWithData("分享点击", map);
        super.onShareDialogClick(channel);
    }

    @Override
    public BaseSwipeBackActivity getActivity() {
        return this;
    }

    public void onEventMainThread(FilterElement element) {
        // A FilterElement event is passed to the presenter as the selected filter.
        presenter.selectFilter(element);
        presenter.hasMore();
    }

    public void onEventMainThread(BrandFilter brandFilter) {
        // A BrandFilter event asks the presenter to clear its filters.
        presenter.clearFilters();
    }

    public void onEventMainThread(NewBrandModels newBrand) {
        // Scrolls the main list so the position from presenter.getPage() reaches the top. Above
        // the visible range it jumps there; if visible but not first, it scrolls by its child's
        // top. For example, page 4 with positions 1 to 8 visible reads child 3 and scrolls by its
        // top offset; a page past the last visible position causes no scroll.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        View view;
        if (presenter.getPage() < firstPosition) {
            recyclerView.scrollToPosition(presenter.getPage());
        } else if (presenter.getPage() <= lastPosition) {
            if (presenter.getPage() != firstPosition) {
                view = recyclerView.getChildAt(presenter.getPage() - firstPosition);
                int top = view.getTop();
                recyclerView.scrollBy(0, top);
            }
        }
    }
}
