/*
 * Shows a pull-to-refresh, auto-loading list of oversea sale items for a logged-in user, lets each
 * row set or cancel a start reminder, and keeps a floating time header in step with the row at the
 * top of the list. onCreateView wires the views and adapter and then calls refresh, which either
 * asks the user to log in or sends a request through createRequest. The single request object is
 * shared by refresh and load-more, so only one fetch runs at a time. The two listeners write page,
 * hasMore, favorNotice and headerViewCount, which the scroll and load-more callbacks then read.
 */
package com.valsaro.minebex.oversea.module.groupbuy.fragment;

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
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.analyse.annotation.AnalysePage;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ActionRequest;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.model.OverseaGuidance;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.oversea.util.OverseaNavigator;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaFavorNotice;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;
import com.valsaro.minebex.oversea.module.groupbuy.request.GetOverseaFavorNoticeRequest;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Page fragment for the oversea list; its fields are filled in onCreateView and by the request
 * listeners.
 */
@AnalysePage(name = "全球购_环球闪购", enabled = true)
public class OverseaAlertFragment extends BaseFragment {

    private AutoLoadMoreListView listView;
    private EmptyView emptyView;
    private LinearLayout footerLayout;
    private LinearLayout headerLayout;
    /**
     * Owns the list rows; created empty in onCreateView, refilled on refresh and extended on
     * load-more.
     */
    private com.valsaro.minebex.oversea.module.groupbuy.adapter.AlertAdapter adapter;
    /**
     * Screen width in pixels, set in addGuidanceFooter and used as both the footer image width and
     * the base for its height.
     */
    private int imageWidth;
    /**
     * Footer banner data, either from ConfigManager or a local fallback with an empty image URL.
     */
    private OverseaGuidance guidance;
    private boolean firstLoad = true;
    private AutoLoadMoreListView.LoadMoreListView loadMoreListView;

    protected BackToTopButton backToTopButton;

    protected View exposeTimeLayout;
    protected View headerLabel;
    protected CountingTimerView countingTimerView;
    protected TextView timeDescView;
    protected TextView newTimeView;
    /**
     * The one request shared by refresh and load-more; createRequest only replaces it after it has
     * finished.
     */
    protected GetOverseaFavorNoticeRequest request;
    /**
     * Next page number from the last response; loadMore sends this value and then increments the
     * field.
     */
    protected int page;
    /**
     * Read by canLoadMore, so it gates whether scrolling to the end triggers loadMore.
     */
    protected boolean hasMore;
    /**
     * Handles a full refresh: replaces all adapter data with the response and stores it in
     * favorNotice for the scroll header.
     */
    protected RequestListener<OverseaFavorNotice> refreshListener = new RequestListener<OverseaFavorNotice>() {
        @Override
        public void onComplete() {
            // Stops the pull-to-refresh animation whether the request succeeded or failed.
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(OverseaFavorNotice favorNotice) {
            emptyView.setVisibility(View.GONE);
            page = favorNotice.mPage;
            // Clears the old rows before setting the new notice so a refresh never stacks on
            // earlier pages.
            adapter.clear();
            adapter.setFavorNotice(favorNotice);
            OverseaAlertFragment.this.favorNotice = favorNotice;
            adapter.notifyDataSetChanged();
            // Turns load-more on when the adapter reports more data.
            if (adapter.hasMore()) {
                hasMore = true;
            }
            // Records the real header count after the data is shown, so onScroll maps list
            // positions to adapter rows correctly.
            headerViewCount = loadMoreListView.getHeaderViewsCount();
        }

        @Override
        public void onError(Exception e) {
            // Puts the empty view in a failed state whose tap retries the refresh and shows the
            // fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                    emptyView.resetAsFetching();
                }
            });
        }
    };
    /**
     * Starts at 1 for the single header added in onCreateView until a refresh reads the live
     * count.
     */
    private int headerViewCount = 1;

    /**
     * Handles a next-page response: appends rows and decides whether another page exists.
     */
    protected RequestListener<OverseaFavorNotice> loadMoreListener = new RequestListener<OverseaFavorNotice>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(OverseaFavorNotice favorNotice) {

            listView.onLoadMoreCompleted();
            page = favorNotice.mPage;
            // The server total is compared with the rows held before this page is appended; for
            // example mCount 40 with 20 rows gives hasMore true.
            if (favorNotice.mCount > adapter.getData().size()) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            // Appends only a non-empty list, so a null or empty page adds no rows.
            if (favorNotice.mForecastOverseaMartShows != null && favorNotice.mForecastOverseaMartShows.size() > 0) {
                adapter.append(favorNotice.mForecastOverseaMartShows);
            }
        }

        @Override
        public void onError(Exception e) {
            // Ends the load-more footer state before showing the failed empty view with a retry.
            listView.onLoadMoreFailed();
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                    emptyView.resetAsFetching();
                }
            });
        }
    };
    private LinearLayout timeLayout;
    public OverseaFavorNotice favorNotice;
    /**
     * Called by the adapter when a row asks for a reminder; shows a dialog and routes a notice=0
     * action carrying the item id, title, start time and the event type "oversea".
     */
    com.valsaro.minebex.oversea.module.groupbuy.adapter.AlertAdapter.SetNoticeListener setNoticeListener = new com.valsaro.minebex.oversea.module.groupbuy.adapter.AlertAdapter.SetNoticeListener() {
        @Override
        public void onSetNotice(OverseaMartShow oversea) {
            showLoadingDialog();
            ActionRouter.route(String.format("beibeiaction://minebex/process_notice?notice=0&iid=%d&title=%s&gmt_begin=%d&event_type=%s",
                    oversea.mIId, oversea.mTitle, oversea.mBeginTime, "oversea"), setNoticeCallback);
        }
    };
    /**
     * Cancels a row's reminder by routing a notice=1 action with only the item id.
     */
    com.valsaro.minebex.oversea.module.groupbuy.adapter.AlertAdapter.CancelNoticeListener cancelNoticeListener = new com.valsaro.minebex.oversea.module.groupbuy.adapter.AlertAdapter.CancelNoticeListener() {
        @Override
        public void onCancelNotice(OverseaMartShow oversea) {

            showLoadingDialog();
            ActionRouter.route(String.format("beibeiaction://minebex/process_notice?notice=1&iid=%d", oversea.mIId), cancelNoticeCallback);
        }
    };

    /**
     * Result of a set-reminder action: redraws the rows and shows a toast; errors show nothing and
     * only onFinish closes the loading dialog.
     */
    public ActionCallback setNoticeCallback = new ActionCallback() {

        @Override
        public void onSuccess(ActionRequest request, Object value) {
            adapter.notifyDataSetChanged();
            ToastUtils.showToast("设置成功，将在开抢前5分钟提醒\n可在“我的提醒”中查看");
        }

        @Override
        public void onError(ActionRequest request, Throwable error) {
        }

        @Override
        public void onFinish() {
            dismissLoadingDialog();
        }
    };

    /**
     * Result of a cancel-reminder action; like setNoticeCallback, the loading dialog opened by the
     * listener is closed in onFinish.
     */
    public ActionCallback cancelNoticeCallback = new ActionCallback() {

        @Override
        public void onSuccess(ActionRequest request, Object value) {
            ToastUtils.showToast("取消成功，可能会抢不到商品哦！");
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(ActionRequest request, Throwable error) {
        }

        @Override
        public void onFinish() {
            dismissLoadingDialog();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the list, header, floating time bar, adapter and footers, then starts the first
        // load.
        mFragmentView = inflater.inflate(R.layout.oversea_fragment_seckill, container, false);

        listView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Formatter kept per listener; onScroll itself only uses the adapter and favorNotice.
            private SimpleDateFormat format = new SimpleDateFormat("HH:mm档");

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Shows the floating time bar once the list has scrolled past the header area and
            // colours it by the type of the top row.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Does nothing until the adapter exists and a refresh has filled favorNotice.
                if (adapter != null && favorNotice != null) {
                    if (adapter.hasMore()) {
                        // With more pages the bar hides while the first visible position is at or
                        // before the header count; otherwise it hides only at position 0.
                        if (firstVisibleItem <= headerViewCount) {
                            exposeTimeLayout.setVisibility(View.GONE);
                        } else {
                            exposeTimeLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (firstVisibleItem == 0) {
                            exposeTimeLayout.setVisibility(View.GONE);
                        } else {
                            exposeTimeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Converts the list position to an adapter index; with firstVisibleItem 3 and
                    // headerViewCount 2 the adapter row is 1.
                    int type = adapter.getItemType(firstVisibleItem - headerViewCount);
                    // Type 1 uses the forecast title in the future colour, type 2 the selling
                    // title in the oversea colour, and any other type the forecast-notice title.
                    if (type == 1) {
                        headerLabel.setBackgroundColor(getResources().getColor(R.color.bg_sk_future));
                        newTimeView.setText(favorNotice.mForecastOverseaTitle);
                        newTimeView.setTextColor(getResources().getColor(R.color.bg_sk_future));
                    } else if (type == 2) {
                        headerLabel.setBackgroundColor(getResources().getColor(R.color.base_oversea_color));
                        newTimeView.setText(favorNotice.mSellingNoticeTitle);
                        newTimeView.setTextColor(getResources().getColor(R.color.base_oversea_color));
                    } else {
                        headerLabel.setBackgroundColor(getResources().getColor(R.color.bg_sk_future));
                        newTimeView.setText(favorNotice.mForeCastNoticeTitle);
                        newTimeView.setTextColor(getResources().getColor(R.color.bg_sk_future));
                    }
                }
            }
        });
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        // Load-more asks hasMore first and calls loadMore only while it is true.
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
        emptyView.resetAsFetching();
        // The header is inflated against the inner list so it gets list layout params, then added
        // as a header view.
        headerLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.oversea_layout_header_listview, loadMoreListView, false);
        loadMoreListView.addHeaderView(headerLayout);

        exposeTimeLayout = mFragmentView.findViewById(R.id.rl_expose_time1);

        timeLayout = (LinearLayout) mFragmentView.findViewById(R.id.ll_time1);
        countingTimerView = (CountingTimerView) mFragmentView.findViewById(R.id.ctv_expose_left_time1);
        timeDescView = (TextView) mFragmentView.findViewById(R.id.tv_time_desc1);
        newTimeView = (TextView) mFragmentView.findViewById(R.id.tv_new_time1);
        headerLabel = mFragmentView.findViewById(R.id.v_header_label);

        // The adapter starts with an empty list; it takes the tab name from the fragment
        // arguments, which must be present.
        adapter = new com.valsaro.minebex.oversea.module.groupbuy.adapter.AlertAdapter(getActivity(), new ArrayList<OverseaMartShow>());
        adapter.setPageName(this.getClass().getSimpleName());
        adapter.setTabName(getArguments().getString("tab_name"));
        adapter.setSetNoticeListener(setNoticeListener);
        adapter.setCancelNoticeListener(cancelNoticeListener);
        listView.setAdapter(adapter);

        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        backToTopButton.attachToList(listView, 10);
        // Registers for LoginEvent so a finished login triggers onEventMainThread and a fresh
        // load.
        EventBus.getDefault().register(this);

        // An empty footer added ahead of the guidance image and spacer in addGuidanceFooter.
        footerLayout = new LinearLayout(getActivity());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerLayout.setLayoutParams(lp);
        listView.getRefreshableView().addFooterView(footerLayout);
        addGuidanceFooter();

        // The first load runs as soon as the view is built, so an anonymous user is sent to login
        // right away.
        refresh();
        return mFragmentView;
    }

    /**
     * Returns null while the current request is still running, so callers skip the fetch instead
     * of sending a second one.
     */
    protected GetOverseaFavorNoticeRequest createRequest() {
        if (request == null || request.isFinished) {
            // The URL comes from the api_url fragment argument each time a new request is built.
            request = new GetOverseaFavorNoticeRequest(getArguments().getString("api_url"));
        } else {
            return null;
        }
        return request;
    }

    /**
     * Called on the main thread by EventBus after registration in onCreateView.
     */
    public void onEventMainThread(LoginEvent event) {
        refresh();
    }

    /**
     * Without login, opens the login screen and shows an empty view whose button retries; with
     * login, loads data.
     */
    protected void refresh() {
        if (!AccountManager.isLoggedIn()) {
            OverseaNavigator.openLogin(getActivity());
            emptyView.reset(-2, "您还没有登录示例商城，请先登录哦~", -1, R.string.oversea_title_fast_login, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    emptyView.resetAsFetching();
                    refresh();
                }
            });
        } else {
            requestData(false);
        }
    }

    /**
     * Sends the refresh request and jumps the list back to the top; when a request is still
     * running nothing happens.
     */
    protected void requestData(boolean loadMore) {
        if (createRequest() != null) {
            request.setRequestListener(refreshListener);
            addRequestToQueue(request);

            // 回到顶部
            loadMoreListView.setSelection(0);
        }
    }

    /**
     * Sends the next page with the load-more listener; if a request is busy it ends the load-more
     * state so the footer does not keep spinning.
     */
    protected void loadMore() {
        if (createRequest() != null) {
            request.setPage(page++).setRequestListener(loadMoreListener);
            addRequestToQueue(request);
        } else {
            loadMoreListView.onLoadMoreCompleted();
        }
    }

    /**
     * Adds a full-width guidance banner and a 49dp spacer as list footers after the empty footer.
     */
    private void addGuidanceFooter() {
        imageWidth = DisplayUtils.getScreenWidth(AppGlobals.getApplication());
        if (ConfigManager.getInstance().getOverseaGuidances() != null) {
            guidance = ConfigManager.getInstance().getOverseaGuidances();
        } else {
            guidance = new OverseaGuidance();
            guidance.mImg = "";
            guidance.mWidth = imageWidth;
            // The fallback uses a 750:300 ratio; for imageWidth 1080 it gets mHeight 432.
            guidance.mHeight = guidance.mWidth * 300 / 750;
        }

        final CustomImageView ivGuidance = new CustomImageView(getContext());

        // The default height uses a 750:305 ratio and is replaced whenever the guidance has
        // non-zero width and height.
        int height = imageWidth * 305 / 750;
        if (guidance == null || guidance.mHeight == 0 || guidance.mWidth == 0) {
        } else {
            // Keeps the banner's aspect ratio at screen width; the fallback of 1080 by 432 on a
            // 1080 screen gives 1080*432/1080 = 432 instead of the default 439.
            height = imageWidth * guidance.mHeight / guidance.mWidth;
        }
        ivGuidance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the guidance URL and records a click event.
                OverseaNavigator.open(getActivity(), guidance.mUrl);
                analyse("正品宣导_点击");
            }
        });
        ViewGroup.LayoutParams params = new AbsListView.LayoutParams(imageWidth, height);
        ivGuidance.setLayoutParams(params);
        ivGuidance.setScaleType(ImageView.ScaleType.FIT_XY);

        // Loads the banner image; a failed load or a result that is not a Bitmap shows the bundled
        // slogan drawable instead.
        ImageLoader.with(this).load(guidance.mImg).listener(new ImageLoadListener() {
            @Override
            public void onLoadStart(View v) {
            }

            @Override
            public void onLoadFailed(View v, String uri, String failReason) {
                ivGuidance.setImageDrawable(getResources().getDrawable(R.drawable.oversea_img_slogan));
            }

            @Override
            public void onLoadComplete(View v, String uri, Object resource) {
                if (resource != null && resource instanceof Bitmap) {
                    ivGuidance.setImageBitmap((Bitmap) resource);
                } else {
                    ivGuidance.setImageDrawable(getResources().getDrawable(R.drawable.oversea_img_slogan));
                }
            }
        }).start();

        View splitView = new View(getActivity());
        // A width of -1 is MATCH_PARENT, so the spacer spans the list below the banner.
        splitView.setLayoutParams(new AbsListView.LayoutParams(-1, DisplayUtils.dp2px(AppGlobals.getApplication(), 49.0F)));
        listView.getRefreshableView().addFooterView(ivGuidance);
        listView.getRefreshableView().addFooterView(splitView);
    }

}
