/*
 * Shows a pull-to-refresh list of oversea mart shows fetched from the API URL passed in the
 * fragment arguments, with a sticky strip whose title and colour follow the row type at the top of
 * the list. Loading starts in onCreateView and runs again on each pull, each login event and each
 * retry tap; when logged out it redirects to login and shows a prompt in the empty view instead. A
 * refresh replaces the adapter's notice and resets page and header count, while load-more pages
 * append forecast shows as long as hasMore holds. Remind and cancel-remind taps from the adapter
 * are routed as action URLs whose callbacks redraw the rows and show a toast. The list footer
 * holds a guidance banner sized from config or a fixed ratio, followed by a 49dp spacer.
 */
package com.valsaro.minebex.oversea.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ActionResult;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageViewCallback;
import com.valsaro.minebex.model.OverseaGuidance;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.adapter.OverseaMartAdapter;
import com.valsaro.minebex.oversea.model.OverseaFavorNotice;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;
import com.valsaro.minebex.oversea.request.GetOverseaFavorNoticeRequest;
import com.valsaro.minebex.oversea.remind.OverseaHelper;
import com.valsaro.minebex.oversea.remind.OverseaRouter;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

@PageTrack(name = "全球购_环球闪购", enabled = true)
public class OverseaAlertFragment extends BaseFragment {

    private AutoLoadMoreListView listView;
    /**
     * Inner list taken from getRefreshableView; it holds the header and footers and drives the
     * load-more helper.
     */
    private AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    private LinearLayout headerView;

    private OverseaMartAdapter adapter;
    private EmptyView emptyView;

    /**
     * Last refresh result; onScroll returns early until it is set and reads the strip titles from
     * it.
     */
    public OverseaFavorNotice notice;

    /**
     * Single request shared by refresh and load-more; getRequest builds a new one only when this
     * is null or finished.
     */
    protected GetOverseaFavorNoticeRequest request;
    protected TextView timeDescView;
    protected CountingTimerView countingTimerView;
    protected View headerLabel;
    protected BackToTopButton backToTopButton;
    protected TextView newTimeView;
    /**
     * Read by canLoadMore; a refresh sets it true only when the adapter holds mart shows only, and
     * each load-more response sets it from the item count.
     */
    protected boolean hasMore;
    /**
     * Overwritten with mPage from every response; loadMore sends the current value and then
     * increments it.
     */
    protected int page;
    /**
     * Sticky strip above the list, hidden near the top and shown once the list scrolls past it.
     */
    protected View exposeView;
    private LinearLayout timeLayout;

    private OverseaGuidance guidance;
    private int screenWidth;
    private boolean firstLoad = true;
    // number of list header views, refreshed after each successful load
    private int headerViewsCount = 1;
    private LinearLayout footerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both "tab_name" and "api_url" are read from getArguments(), so the fragment must be
        // created with arguments or these calls throw.
        mFragmentView = inflater.inflate(R.layout.oversea_fragment_seckill, container, false);
        listView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm档");

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
                if (adapter == null || notice == null) {
                    return;
                }
                boolean onlyOneTitle = adapter.isMartShowOnly();
                if(onlyOneTitle) {
                    if(firstVisibleItem <= headerViewsCount) {
                        exposeView.setVisibility(View.GONE);
                    }
                    else {
                        exposeView.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if (firstVisibleItem == 0) {
                        exposeView.setVisibility(View.GONE);
                    } else {
                        exposeView.setVisibility(View.VISIBLE);
                    }
                }
                // The list position is shifted by the header count to get an adapter row, e.g.
                // firstVisibleItem 3 with one header gives row 2; type 1 picks the forecast title,
                // type 2 the selling title in the oversea colour, and any other type the forecast
                // notice title.
                int rowType = adapter.getRowType(firstVisibleItem - headerViewsCount);
                if (rowType == 1) {
                    headerLabel.setBackgroundColor(getResources().getColor(R.color.bg_sk_future));
                    newTimeView.setText(notice.mForecastOverseaTitle);
                    newTimeView.setTextColor(getResources().getColor(R.color.bg_sk_future));
                } else if (rowType == 2){
                    headerLabel.setBackgroundColor(getResources().getColor(R.color.base_oversea_color));
                    newTimeView.setText(notice.mSellingNoticeTitle);
                    newTimeView.setTextColor(getResources().getColor(R.color.base_oversea_color));
                } else {
                    headerLabel.setBackgroundColor(getResources().getColor(R.color.bg_sk_future));
                    newTimeView.setText(notice.mForeCastNoticeTitle);
                    newTimeView.setTextColor(getResources().getColor(R.color.bg_sk_future));
                }
            }
        });

        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        // Auto-load asks canLoadMore, which mirrors hasMore, before calling loadMore.
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        // Shows the fetching state until the first response replaces it.
        emptyView.resetAsFetching();

        // Inflated against the list for its layout params but not attached, then added as the
        // header that headerViewsCount counts.
        headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.oversea_layout_header_listview, loadMoreListView, false);
        loadMoreListView.addHeaderView(headerView);

        exposeView = mFragmentView.findViewById(R.id.rl_expose_time1);
        timeLayout = (LinearLayout)mFragmentView.findViewById(R.id.ll_time1);

        countingTimerView = (CountingTimerView) mFragmentView.findViewById(R.id.ctv_expose_left_time1);
        timeDescView = (TextView) mFragmentView.findViewById(R.id.tv_time_desc1);
        newTimeView = (TextView) mFragmentView.findViewById(R.id.tv_new_time1);

        headerLabel = mFragmentView.findViewById(R.id.v_header_label);

        adapter = new OverseaMartAdapter(getActivity(), new ArrayList<OverseaMartShow>());
        adapter.setPage(this.getClass().getSimpleName());
        adapter.setTab(getArguments().getString("tab_name"));
        adapter.setRemindListener(martShowClickListener);
        adapter.setCancelRemindListener(martShowSubscribeListener);
        listView.setAdapter(adapter);

        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        backToTopButton.attachToList(listView, 10);

        // Registering lets onEventMainThread(LoginEvent) receive login events on the main thread.
        EventBus.getDefault().register(this);

        // This empty footer is added before the guidance footers, and list footers show in the
        // order they are added, so it sits above the banner.
        footerView = new LinearLayout(getActivity());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(layoutParams);
        listView.getRefreshableView().addFooterView(footerView);
        addGuidanceFooter();

        loadData();
        return mFragmentView;
    }

    /**
     * Returns null while the previous request is still in flight; requestData then does nothing
     * and loadMore just ends the load-more indicator.
     */
    protected GetOverseaFavorNoticeRequest getRequest() {
        if (request == null || request.isFinished) {
            request = new GetOverseaFavorNoticeRequest(getArguments().getString("api_url"));
            return request;
        }
        return null;
    }

    /**
     * Any login event reloads the list, which also clears the logged-out prompt once the request
     * succeeds.
     */
    public void onEventMainThread(LoginEvent event) {
        loadData();
    }

    protected void loadData() {
        if (AccountManager.isLoggedIn()) {
            requestData(false);
        } else {
            OverseaRouter.redirectIfNotLogin(getActivity());
            // The prompt's button switches back to the fetching state and calls loadData again, so
            // it repeats the login check.
            emptyView.reset(-2, "您还没有登录小橙，请先登录哦~", -1, R.string.oversea_title_fast_login, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    emptyView.resetAsFetching();
                    loadData();
                }
            });
        }
    }

    /**
     * Attaches refreshListener rather than loadMoreListener so the result replaces the adapter
     * contents, then scrolls to the top.
     */
    protected void requestData(boolean append) {
        if (getRequest() != null) {
            request.setRequestListener(refreshListener);
            addRequestToQueue(request);
            loadMoreListView.setSelection(0);
        }
    }

    protected void loadMore() {
        if (getRequest() != null) {
            // Post-increment: if the last response gave page 2, this request asks for page 2 and
            // the field becomes 3 until the response overwrites it with mPage.
            request.page(page++).setRequestListener(loadMoreListener);
            addRequestToQueue(request);
        } else {
            // Without this, the list would keep waiting for a load-more that was never sent.
            loadMoreListView.onLoadMoreCompleted();
        }
    }

    protected ApiCallback<OverseaFavorNotice> refreshListener = new ApiCallback<OverseaFavorNotice>() {

        @Override
        public void onComplete() {
            // Ends the pull indicator whether the request succeeded or failed.
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(OverseaFavorNotice overseaFavorNotice) {
            emptyView.setVisibility(View.GONE);
            page = overseaFavorNotice.mPage;
            adapter.clear();
            adapter.setNotice(overseaFavorNotice);
            notice = overseaFavorNotice;
            adapter.notifyDataSetChanged();
            if(adapter.isMartShowOnly()) {
                hasMore =  true;
            }
            // Taken after the data change so the row offset used in onScroll matches the list's
            // actual header count.
            headerViewsCount = loadMoreListView.getHeaderViewsCount();
        }

        @Override
        public void onError(Exception e) {
            // The retry tap reloads first, then shows the fetching state over the failed one.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    loadData();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    protected ApiCallback<OverseaFavorNotice> loadMoreListener = new ApiCallback<OverseaFavorNotice>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(OverseaFavorNotice result) {
            // hasMore is computed before the append: with mCount 50 and 40 rows already loaded it
            // stays true, and with 40 and 40 it becomes false.
            listView.onLoadMoreCompleted();
            page = result.mPage;
            if(result.mCount > adapter.getDataCount()) {
                hasMore =  true;
            }
            else {
                hasMore = false;
            }
            // Only forecast shows are appended; a null or empty list adds nothing but still
            // updates page and hasMore.
            if (result.mForecastOverseaMartShows != null && result.mForecastOverseaMartShows.size() > 0) {
                adapter.append(result.mForecastOverseaMartShows);
            }
        }

        @Override
        public void onError(Exception e) {
            // A failed page both marks load-more as failed and replaces the list with the failed
            // empty state.
            listView.onLoadMoreFailed();
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    loadData();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    OverseaMartAdapter.OnRemindListener martShowClickListener = new OverseaMartAdapter.OnRemindListener() {
        @Override
        public void onRemind(OverseaMartShow martShow) {
            // The loading dialog opened here is closed by setRemindCallback.onComplete.
            showLoadingDialog();
            // notice=0 sets a remind and carries the show id, title, begin time and an "oversea"
            // event type.
            ActionRouter.route(String.format("beibeiaction://minebex/process_notice?notice=0&iid=%d&title=%s&gmt_begin=%d&event_type=%s", martShow.mIId, martShow.mTitle, martShow.mBeginTime, "oversea"), setRemindCallback);
        }
    };

    OverseaMartAdapter.OnCancelRemindListener martShowSubscribeListener = new OverseaMartAdapter.OnCancelRemindListener() {
        @Override
        public void onCancelRemind(OverseaMartShow overseaMartShow) {
            showLoadingDialog();
            // notice=1 cancels and only needs the show id.
            ActionRouter.route(String.format("beibeiaction://minebex/process_notice?notice=1&iid=%d", overseaMartShow.mIId), cancelRemindCallback);
        }
    };

    public ActionCallback setRemindCallback = new ActionCallback() {
        @Override
        public void onSuccess(ActionResult result, Object tag) {
            // Redraws the rows so the adapter can show the new remind state.
            adapter.notifyDataSetChanged();
            ToastUtils.show("设置成功，将在开抢前5分钟提醒\n可在“我的提醒”中查看");
        }

        @Override
        public void onFailure(ActionResult result, Throwable exception) {

        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    public ActionCallback cancelRemindCallback = new ActionCallback() {
        @Override
        public void onSuccess(ActionResult result, Object tag) {
            ToastUtils.show("取消成功，可能会抢不到商品哦！");
            // Redraws the rows after the cancel so the remind control reflects it.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(ActionResult result, Throwable exception) {

        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    /**
     * Builds the footer banner from the config guidance, or from a default whose image string is
     * empty and whose height follows a 750:300 ratio, e.g. a 1080 px screen gives 1080 * 300 / 750
     * = 432.
     */
    private void addGuidanceFooter() {
        screenWidth = OverseaHelper.getScreenWidth(MineBexApplication.getInstance());

        if(ConfigManager.getInstance().getOverseaGuidances() != null) {
            guidance = ConfigManager.getInstance().getOverseaGuidances();
        } else {
            guidance = new OverseaGuidance();
            guidance.mImg = "";
            guidance.mWidth = screenWidth;
            guidance.mHeight = (guidance.mWidth * 300) / 750;
        }

        final CustomImageView imageView = new CustomImageView(getContext());
        // Zero width or height falls back to a 305/750 ratio (1080 gives 439); otherwise the
        // height keeps the guidance ratio at full screen width, so the default above gives 1080 *
        // 432 / 1080 = 432.
        int guidanceHeight = (guidance == null || guidance.mHeight == 0 || guidance.mWidth == 0) ? (screenWidth * 305) / 750 :( screenWidth * guidance.mHeight) / guidance.mWidth;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Opens guidance.mUrl and records a click event for the banner.
                OverseaRouter.openWebUrl(getActivity(), guidance.mUrl);
                analyse("正品宣导_点击");
            }
        });

        AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(screenWidth,guidanceHeight);
        imageView.setLayoutParams(footerParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Any result that is not a Bitmap, and any displayUrl call, falls back to the bundled
        // slogan drawable, so the banner is never left blank after a load.
        ImageLoader.with(this).load(guidance.mImg).setCallback(new ImageViewCallback() {
            @Override
            public void display(View view, String url, Object obj) {
                if (obj != null && obj instanceof Bitmap) {
                    imageView.setImageBitmap((Bitmap) obj);
                }else {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.oversea_img_slogan));
                }
            }

            @Override
            public void displayUrl(View view, String url, String target) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.oversea_img_slogan));
            }

            @Override
            public void clear(View view) {

            }
        }).fetch();

        View footerEmptyView = new View(getActivity());
        // Spacer height is 49dp converted to pixels for the current screen density.
        footerEmptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, OverseaHelper.dip2px(MineBexApplication.getInstance(), 49.0F)));

        // Banner then spacer, both after the empty footer added in onCreateView.
        listView.getRefreshableView().addFooterView(imageView);
        listView.getRefreshableView().addFooterView(footerEmptyView);
    }
}
