package com.valsaro.minebex.order.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minebex.android.hbautumn.AutumnManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.ListViewExposureTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.cart.tracking.ClampedPositionTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.dialog.CommonAlertDialog;
import com.valsaro.minebex.event.BadgeRefreshEvent;
import com.valsaro.minebex.e.StringHolder;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.hbhotplugui.HotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.callback.EventResults;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.model.net.request.GetMessageBadgeRequest;
import com.valsaro.minebex.order.adapter.AdapterProxy;
import com.valsaro.minebex.order.adapter.CancelReasonAdapter;
import com.valsaro.minebex.order.adapter.ItemCellAdapter;
import com.valsaro.minebex.order.event.EarnShareEvent;
import com.valsaro.minebex.order.event.OrderShareEvent;
import com.valsaro.minebex.order.event.TurnBackEvent;
import com.valsaro.minebex.order.hotpotui.support.OrderCellDividerInserter;
import com.valsaro.minebex.order.hotpotui.support.OrderHotpotPlugin;
import com.valsaro.minebex.order.hotpotui.support.OrderListConverter;
import com.valsaro.minebex.order.model.BottomTipModel;
import com.valsaro.minebex.order.model.TurnBackInfo;
import com.valsaro.minebex.order.model.TurnBackReason;
import com.valsaro.minebex.order.request.GetTurnBackReasonRequest;
import com.valsaro.minebex.order.request.TurnBackTradeRequest;
import com.valsaro.minebex.order.share.OrderItemShareController;
import com.valsaro.minebex.order.share.OrderItemSharePresenter;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.trade.views.TradeAutoLoadMoreListView;
import com.valsaro.minebex.utils.AdsInfo;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.SimpleCallback;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.TradeBuyMoreHelper;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 订单列表
 *
 */
@PageAnalyse
public class OrderListFragment extends BaseFragment implements OrderListLoader.OrderListCallback {

    /**
     * Wraps the order cell adapter and the recommend adapter; it is the adapter set on the list.
     */
    private AdapterProxy adapter;
    /**
     * Fetches pages and calls this fragment back; onDetach clears its callback and ends its open
     * requests.
     */
    OrderListLoader presenter;
    protected ListView listView;

    /**
     * Set by the "example_user_refresh_event" string event; onResume then reloads page 1 and
     * clears it.
     */
    private boolean needRefresh = false;

    private TradeAutoLoadMoreListView refreshListView;
    private EmptyView emptyView;
    // 轉到首页的空view
    private EmptyView mHeadEmptyView;
    /**
     * List header that holds bannerContainer; built in onCreate so banners can load before the
     * view exists.
     */
    private LinearLayout recommendContainer;
    private LinearLayout bannerContainer;
    /**
     * List footer whose tip text hideLoading switches between shown and hidden.
     */
    private View footerView;
    private TextView footerTipText;

    private RelativeLayout bottomTipLayout;
    private ImageView bottomTipIcon;
    private TextView bottomTipText;
    private TextView bottomTipClickText;

    /**
     * Kept so a new TurnBackEvent can dismiss a confirm dialog that is still showing before
     * opening another.
     */
    private CommonAlertDialog turnBackDialog;
    /**
     * True between onResume and onPause; the cancel-reason request is only sent while it is true.
     */
    private boolean resumed;
    private HotPlugEngine mImgHotpotManager;
    /**
     * Created anew on every getPageListener call; the recommend adapter's transformer and
     * showRecommend read it, so getPageListener must run before recommend data arrives.
     */
    private ListViewExposureTracker mRecommendExposureTracker;
    /**
     * Created once, lazily, in getPageListener; showOrders skips it while it is still null.
     */
    private ClampedPositionTracker mCartExposureTracker;

    private AutumnManager mHotpotEngine;
    private OrderItemSharePresenter mTradeActionHelper;
    private OrderItemShareController mTradeRecordHelper;
    private OrderListActivity mOrderActivity;
    /**
     * Created in onViewCreated, so onResume and the refresh listener can use it only after the
     * view exists.
     */
    private Hongbao610Helper orderListHelper;
    /**
     * Order type of this tab; values 0 to 4 choose the banner list and the empty texts.
     */
    private int mOrderType;

    /**
     * Passes the type through the arguments bundle, so onCreate can read it back after the
     * fragment is recreated.
     */
    public static OrderListFragment newInstance(int type) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("order_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Fragment订单类型提供者
    public interface OrderTypeProvider {
        int getOrderType();
    }

    /**
     * Null until onAttach finds a provider and again after onDetach; every handler that reads it
     * checks for null first.
     */
    private OrderTypeProvider mOrderTypeProvider;


    /**
     * Keeps the context as the provider only when it implements the interface; otherwise the
     * tab-aware handlers do nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OrderTypeProvider) {
            mOrderTypeProvider = (OrderTypeProvider) context;
        }
    }

    /**
     * Ends any order or recommend request still running and clears the loader callback, so no
     * reply reaches a detached fragment; the two share helpers drop their requests too.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mOrderTypeProvider = null;
        OrderListLoader loader = presenter;
        if (loader.orderListRequest != null && !loader.orderListRequest.isFinish()) {
            loader.orderListRequest.finish();
            loader.orderListRequest = null;
        }
        if (loader.recommendRequest != null && !loader.recommendRequest.isFinish()) {
            loader.recommendRequest.finish();
            loader.recommendRequest = null;
        }
        presenter.callback = null;
        mTradeActionHelper.cancelRequest();
        mTradeRecordHelper.cancelRequest();
    }

    /**
     * Builds the hot-plug engine, the adapters, the loader and the banner header before any view
     * exists; onActivityCreated later starts the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderType = getArguments().getInt("order_type", 0);
        mHotpotEngine = new AutumnManager.Builder().build(getActivity());
        // The null check keeps an existing engine, so a second onCreate on the same instance does
        // not build another.
        if (mImgHotpotManager == null) {
            HotPlugEngine.HotPlugEngineBuilder builder = new HotPlugEngine.HotPlugEngineBuilder();
            builder.converter = new OrderListConverter();
            builder.itemConverter = new OrderCellDividerInserter();
            builder.registry = new OrderHotpotPlugin(mHotpotEngine);
            mImgHotpotManager = builder.build();
        }

        mTradeActionHelper = new OrderItemSharePresenter(getActivity(),mHotpotEngine);
        mTradeRecordHelper = new OrderItemShareController(getActivity());
        // Casts unconditionally, so this fragment only works inside OrderListActivity.
        mOrderActivity = (OrderListActivity) getActivity();
        ItemCellAdapter itemCellAdapter = new ItemCellAdapter(getActivity(), mImgHotpotManager);

        adapter = new AdapterProxy(getActivity());
        adapter.adapter = itemCellAdapter;
        Map<String, Object> tabParams = new HashMap<>();
        tabParams.put("tab", ViewPagerAnalyzer.currentTabName);
        adapter.baseAdapter = new RecommendAdapter(getActivity(), tabParams);
        // The transformer reads mRecommendExposureTracker when called, not now, so it always uses
        // the tracker most recently made by getPageListener.
        adapter.baseAdapter.setItem2PageGetter(new AnalyseDataTransformer() {
            @Override
            public Object transform(Object object) {
                return mRecommendExposureTracker.getExposedType(object);
            }
        });
        presenter = new OrderListLoader(this, mOrderType, mImgHotpotManager);
        mHeadEmptyView = new EmptyView(getActivity(), null, R.style.Theme_Minebex);

        // The banner container is the first child of the recommend header, so banners sit above
        // the order cells.
        recommendContainer = new LinearLayout(getContext());
        recommendContainer.setOrientation(LinearLayout.VERTICAL);
        bannerContainer = new LinearLayout(getContext());
        recommendContainer.addView(bannerContainer);
        loadBanners();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Fills the banner header with one clickable image per ad for this tab, and returns early when
     * the activity has no ads model or the chosen list is empty.
     */
    private void loadBanners() {
        if (mOrderActivity == null || mOrderActivity.adsModel == null) {
            return;
        }
        List<Ads> ads = null;
        // Types 0 to 2 share the trade banners; any other type leaves ads null and shows nothing.
        switch (mOrderType) {
            case 0:
            case 1:
            case 2:
                ads = mOrderActivity.adsModel.tradeBanners;
                break;
            case 3:
                ads = mOrderActivity.adsModel.orderShippingBanners;
                break;
            case 4:
                ads = mOrderActivity.adsModel.orderUnrateBanners;
                break;

        }

        if (ads == null || ads.isEmpty()) {
            return;
        }

        // Clears old images first, so a later AdsInfo event replaces the banners instead of adding
        // more.
        bannerContainer.removeAllViews();
        for (final Ads ad : ads) {
            ImageView adImg = new ImageView(getContext());
            adImg.setScaleType(ImageView.ScaleType.FIT_XY);
            int screenWidth = AppUtils3.getScreenWidth(getContext());
            int height;
            // Ads without a size use a 640:100 ratio: a 1080 px screen gives 100 * 1080 / 640 =
            // 168 px after integer division.
            if (ad.width == 0 || ad.height == 0) {
                height = 100 * screenWidth / 640;
            } else {
                // Keeps the ad's aspect ratio at full width: a 640x200 ad on a 1080 px screen
                // gives 1080 * 200 / 640 = 337 px.
                height = screenWidth * ad.height / ad.width;
            }
            adImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            ImageLoader.with(getActivity()).load(ad.img).into(adImg);
            bannerContainer.addView(adImg);
            adImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdRouter.openAd(ad, getContext());
                }
            });
        }

    }

    /**
     * Starts the first page load (type 1) once the activity exists.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.loadOrders(1);
    }

    /**
     * Also tells the helper that this tab is selected, passing false where the pull-refresh
     * listener passes true.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (needRefresh) {
            presenter.loadOrders(1);
            needRefresh = false;
        }
        orderListHelper.onTabSelected(mOrderType, false);
    }

    /**
     * Handles plain string events: one marks the list for reload on the next resume, the other
     * reloads page 1 at once.
     */
    public void onEventMainThread(String event) {
        if (TextUtils.equals("example_user_refresh_event", event)) {
            needRefresh = true;
        }
        if (!TextUtils.isEmpty(event) && TextUtils.equals("BBVipInfoTriggleFetchData", event)) {
            if (presenter != null){
                presenter.loadOrders(1);
            }
        }
    }

    /**
     * Registers on the EventBus only once even if the view is built again; onDestroyView
     * unregisters it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        footerView = inflater.inflate(R.layout.recommend_footer, null, false);
        footerTipText = (TextView) footerView.findViewById(R.id.tv_tip);

        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    /**
     * Unregisters before the view goes and closes the engine that the share presenter and plugin
     * were built with.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (mHotpotEngine != null) {
            mHotpotEngine.close();
        }
        super.onDestroyView();
    }

    /**
     * Wires the list: empty view, banner header, footer, the proxy adapter, pull refresh as type 2
     * and auto load-more through presenter.refresh().
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshListView = (TradeAutoLoadMoreListView) view.findViewById(R.id.order_list_lv);
        super.onViewCreated(view, savedInstanceState);

        emptyView = (EmptyView) view.findViewById(R.id.order_list_empty_view);

        listView = refreshListView.getRefreshableView();
        listView.setEmptyView(emptyView);
        listView.addHeaderView(recommendContainer);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.loadOrders(2);
                orderListHelper.onTabSelected(mOrderType, true);
            }
        });
        refreshListView.setOnLoadMoreHelper(new TradeAutoLoadMoreListView.LoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Load-more is offered only while the loader reports more pages.
                return presenter.hasMore;
            }

            @Override
            public void loadMore() {
                presenter.refresh();
            }
        });

        orderListHelper = new Hongbao610Helper(this, view);

        bottomTipLayout = (RelativeLayout) view.findViewById(R.id.rl_bottom_tip);
        bottomTipIcon = (ImageView) view.findViewById(R.id.iv_bottom_icon);
        bottomTipText = (TextView) view.findViewById(R.id.tv_bottom_tip);
        bottomTipClickText = (TextView) view.findViewById(R.id.tv_bottom_tip_click);
    }

    /**
     * A refresh replaces all cells; any other load appends only when new cells exist, and both
     * paths then notify the proxy.
     */
    @Override
    public final void showOrders(List<ItemCell> itemCells, boolean isRefresh) {
        // 添加订单
        if (adapter.adapter instanceof ItemCellAdapter) {
            if (isRefresh) {
                ((ItemCellAdapter) adapter.adapter).setCells(itemCells);
            } else {
                ItemCellAdapter cellAdapter = (ItemCellAdapter) adapter.adapter;
                if (itemCells != null && itemCells.size() > 0) {
                    cellAdapter.cells.addAll(itemCells);
                    cellAdapter.notifyDataSetChanged();
                }
            }
            adapter.notifyDataSetChanged();
            if (mCartExposureTracker != null) {
                // The range covers only the cells just passed in, e.g. 0..9 for a page of ten, not
                // the full list.
                mCartExposureTracker.setRange(0, itemCells.size() - 1);
            }
        }
    }

    /**
     * A refresh resets the exposure ids and the recommend data, while a later page adds to both.
     */
    @Override
    public final void showRecommend(RecommendData data, boolean isRefresh) {
        if (isRefresh) {
            mRecommendExposureTracker.addIds(true, data.pageTrackData, data.recList);
            adapter.setData2(data);
        } else {
            mRecommendExposureTracker.addIds(false, data.pageTrackData, data.recList);
            adapter.appendData(data);
        }
    }

    /**
     * A null model hides the bar; otherwise the bar shows its icon and text, and the link opens an
     * Ads made only from the tip's target.
     */
    @Override
    public final void showBottomTip(final BottomTipModel tipModel) {
        if (tipModel == null) {
            bottomTipLayout.setVisibility(View.GONE);
            return;
        }

        bottomTipLayout.setVisibility(View.VISIBLE);

        ImageLoader.with(getContext()).load(tipModel.mTipIcon).into(bottomTipIcon);
        bottomTipText.setText(tipModel.mTipText);
        bottomTipClickText.setText(tipModel.mTipClickCms);
        bottomTipClickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads ads = new Ads();
                ads.target = tipModel.mTipTarget;
                AdRouter.openAd(ads, getContext());
            }
        });

    }

    /**
     * Opens the home screen with tab 0; used by both empty-state views.
     */
    private View.OnClickListener goHomeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent homeIntent = PageNavigator.createPathIntent((Context) getActivity());
            homeIntent.putExtra("tab", 0);
            PageNavigator.startActivityWithAnim2(getActivity(), homeIntent);
        }
    };

    /**
     * Sizes the header empty view to three fifths of the list height, e.g. 1003 px gives 1003 / 5
     * * 3 = 600 px, then adds it as a list header.
     */
    @Override
    public final void showLoadingStart() {
        int height = refreshListView.getHeight() / 5 * 3;
        mHeadEmptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        mHeadEmptyView.reset(-3, getEmptyTextRes(), getEmptySubTextRes(), R.string.go_to_home, goHomeClickListener);
        listView.addHeaderView(mHeadEmptyView);
    }

    /**
     * Clears recommend data by setting an empty RecommendData.
     */
    @Override
    public final void hideRefreshing() {
        adapter.setData2(new RecommendData());
        // The count includes recommendContainer, so this check passes once the view is set up;
        // removing a header that is not in the list leaves it unchanged.
        if (listView.getHeaderViewsCount() > 0) {
            listView.removeHeaderView(mHeadEmptyView);
        }
    }

    /**
     * The list adapter wraps the proxy with headers and footers; its isEmpty reflects the proxy
     * only, so the fetching state shows only when there is no data yet.
     */
    @Override
    public final void showLoading() {
        if (listView.getAdapter().isEmpty()) {
            emptyView.resetAsFetching();
        }
    }

    /**
     * A load-more result always ends the load-more state; the other loads end it only past the
     * first page or when no pages remain.
     */
    @Override
    public final void onOrdersLoaded(int type) {
        if (type == 3) {
            refreshListView.onLoadMoreCompleted();
        } else if (!presenter.isFirstPage() || !presenter.hasMore) {
            refreshListView.onLoadMoreCompleted();
        }
        // The empty state with the go-home button appears only after a full load that left no data
        // and no more pages.
        if ((type == 1 || type == 2) && !presenter.hasMore && listView.getAdapter().isEmpty()) {
            emptyView.reset(-3, getEmptyTextRes(), getEmptySubTextRes(), R.string.go_to_home, goHomeClickListener);
        }
        refreshListView.onRefreshComplete();
    }

    /**
     * The loading dialog is closed only by the visible tab, which matches reloadAfterAction
     * opening it there.
     */
    @Override
    public final void hideLoading() {
        if (isCurrentTab()) {
            dismissLoadingDialog();
        }
        // With no more pages the footer tip shows, using the recommend text when the loader
        // reports no orders and a fixed end-of-list text otherwise.
        if (!presenter.hasMore) {
            footerTipText.setVisibility(View.VISIBLE);
            if (presenter.isEmpty) {
                footerTipText.setText(R.string.recommend_footer_text);
            } else {
                footerTipText.setText("已经到底了");
            }
        } else {
            footerTipText.setVisibility(View.GONE);
        }

    }

    /**
     * Full loads show a retry that repeats the same load type; a failed load-more marks the
     * auto-loader as failed.
     */
    @Override
    public final void onLoadError(final int type) {
        if (type == 1 || type == 2) {
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loadOrders(type);
                }
            });
        } else if (type == 3) {
            refreshListView.onLoadMoreFailed();
        }

        refreshListView.onRefreshComplete();
    }

    @Override
    public final void setHasMore(boolean hasMore) {
        // Posted so the check runs after layout: if every row, headers and footer included, is on
        // screen, e.g. 5 items and 5 children, the next page loads at once.
        if (hasMore) {
            // 列表不满一屏时，继续加载
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (listView.getCount() == listView.getChildCount()) {
                        presenter.refresh();
                    }
                }
            });
        }
    }

    /**
     * Asks for the next page after layout when the loader reports an empty page.
     */
    @Override
    public final void onEmptyPage() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                presenter.refresh();
            }
        });
    }

    /**
     * Type 0 and unknown types share the general empty text.
     */
    private int getEmptyTextRes() {
        switch (mOrderType) {
            case 0:
            default:
                return R.string.order_empty;

            case 1:
                return R.string.order_unpaid_empty;

            case 3:
                return R.string.order_waiting_for_receiving_empty;

            case 2:
                return R.string.order_waiting_for_group_empty;
            case 4:
                return R.string.order_waiting_for_rating_empty;
        }
    }

    /**
     * Only type 4 has its own sub-text.
     */
    private int getEmptySubTextRes() {
        if (mOrderType == 4) {
            return R.string.order_waiting_for_rating_empty_sub;
        }
        return R.string.order_empty_sub;
    }

    /**
     * Results of order actions. Tabs that are not visible reload only when their type is one away
     * from the visible one, e.g. a visible tab 1 reloads tabs 0 and 2.
     */
    public void onEventMainThread(EventResults.Result event) {
        if (mOrderTypeProvider == null) return;

        if (!isCurrentTab()) {
            if (Math.abs(mOrderTypeProvider.getOrderType() - mOrderType) == 1) {
                presenter.loadOrders(1);
            }
            return;
        }

        // Failure of the call itself and failure reported in the response give different toasts; a
        // missing action name ends handling.
        if (event.success) {
            if (!event.response.success) {
                ToastUtils.showShortToast(event.response.message);
                return;
            }

            String type = event.action.name;
            if (TextUtils.isEmpty(type)) {
                return;
            }
            if (type.equals("trade_delete")) {
                reloadAfterAction();
            } else if (type.equals("trade_cancel")) {
                ToastUtils.showShortToast("取消成功");
                reloadAfterAction();
                // Lowers the wait-for-pay count by one and never takes it below zero.
                if (BadgeManager.getOrderBadge().mWaitForPay > 0) {
                    --BadgeManager.getOrderBadge().mWaitForPay;
                }
            } else if (type.equals("trade_confirm")) {
                ToastUtils.showShortToast("确认成功，再点评一下吧！");
                reloadAfterAction();
            } else if (TextUtils.equals("trade_buy_more", type)) {
                // Buy-more results are handed on without reloading the list.
                TradeBuyMoreHelper.handleResult(getActivity(), event);
            }
        } else {
            ToastUtils.showShortToast("网络错误，请稍候重试");
        }
    }

    /**
     * The loading dialog opened here is closed by hideLoading once the load ends.
     */
    private void reloadAfterAction() {
        showLoadingDialog();
        presenter.loadOrders(1);
    }

    /**
     * With no tip message, asks straight for the cancel reasons; with one, first shows a confirm
     * dialog whose left button goes on to the reasons and whose right button only records a click.
     */
    public void onEventMainThread(final TurnBackEvent event) {
        if (!isCurrentTab()) return;

        if (TextUtils.isEmpty(event.tipMessage)) {
            if (resumed) {
                requestTurnBackReasons(event.tradeId);
            }
        } else {
            // Dismisses an earlier confirm dialog so two never stack.
            if (turnBackDialog != null && turnBackDialog.isShowing()) {
                turnBackDialog.dismiss();
            }
            CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(mOrderActivity);
            builder.title = "确定取消订单吗？";
            builder.closeVisible = false;
            CommonAlertDialog.Builder messageBuilder = builder.setMessage(event.tipMessage);
            messageBuilder.leftText = "确认取消";
            messageBuilder.rightText = "再想想";
            messageBuilder.leftListener = new CommonAlertDialog.OnButtonClickListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    // Checked again at click time, since the fragment may have paused while the
                    // dialog was open.
                    if (resumed) {
                        requestTurnBackReasons(event.tradeId);
                    }
                    // 发送
                    EventTracker.getInstance().trackClick(getActivity(), "订单列表页_取消订单红包弹窗_放弃红包点击", null);
                }
            };
            messageBuilder.rightListener = new CommonAlertDialog.OnButtonClickListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    // 发送
                    EventTracker.getInstance().trackClick(getActivity(), "订单列表页_取消订单红包弹窗_再想想点击", null);
                }
            };
            turnBackDialog = messageBuilder.create();
            turnBackDialog.show();
            // Records an exposure event each time the confirm dialog is shown.
            HashMap<String, Object> params = new HashMap<>();
            params.put("e_name", "订单列表页_分享邀好友按钮_曝光");
            EventTracker.getInstance().trackEvent("float_start", params);
        }
    }


    /**
     * Only the visible tab asks for share data, keyed by the action's "iid".
     */
    public void onEventMainThread(OrderShareEvent event) {
        if (event.action == null || !isCurrentTab()) {
            return;
        } else {
            mTradeActionHelper.requestShareData(event.action.getString("iid"));
        }
    }

    /**
     * Passes code, click event name and tid to the share controller; a missing event name becomes
     * an empty string.
     */
    public void onEventMainThread(EarnShareEvent event) {
        if (event.action != null && isCurrentTab()) {
            String code = event.action.getString("code");
            String eName = event.action.getEventClick() != null && event.action.getEventClick().has("e_name") ?
                    event.action.getEventClick().get("e_name").getAsString() : "";
            String tid2 = event.action.getString("tid");
            mTradeRecordHelper.loadShareInfo(code, eName, tid2);
        }
    }

    /**
     * Every instance reloads when the visible type is 0 or 4, whatever its own type.
     */
    public void onEventMainThread(StringHolder holder) {
        if (mOrderTypeProvider != null && (mOrderTypeProvider.getOrderType() == 4 ||
                mOrderTypeProvider.getOrderType() == 0)) {
            reloadAfterAction();
        }
    }

    /**
     * Reloads banners only when the ads info is enabled; loadBanners clears the old ones first.
     */
    public void onEventMainThread(AdsInfo ads) {
        if (ads.enabled) {
            loadBanners();
        }
    }

    // 查询撤销理由
    private void requestTurnBackReasons(final String tradeId) {
        // Fetches the cancel reasons, then shows a dialog to pick one; the loading dialog opened
        // below closes in onComplete whatever the outcome.
        GetTurnBackReasonRequest request = new GetTurnBackReasonRequest().setOrderId(tradeId);
        request.setRequestListener(new SimpleCallback() {
            @Override
            public void onSuccess(Object data) {
                final TurnBackInfo turnBackInfo = (TurnBackInfo) data;
                // Returns early when the fragment has lost its activity or the reply has no data.
                if (getActivity() == null || turnBackInfo == null)
                    return;
                // Reason texts keep the order of turnbackReasons, so a list index maps back to the
                // same reason's id.
                final List<String> customLists = new ArrayList<>();
                for (TurnBackReason reason : turnBackInfo.turnbackReasons) {
                    customLists.add(reason.desc);
                }
                LinearLayout containerLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.trade_cancel_layout, null);
                final Dialog dialog = new Dialog(getActivity(), R.style.AftersaleNoContentDialogTheme);
                Window window = dialog.getWindow();
                window.setContentView(containerLayout);
                ((TextView) containerLayout.findViewById(R.id.tips)).setText(turnBackInfo.tips);
                TextView tradeCancelTipsTv = (TextView) containerLayout.findViewById(R.id.tv_cancel_trade_tip);
                // The extra tip line shows only when the server sends text for it.
                if (!TextUtils.isEmpty(turnBackInfo.cancelTradeTips)){
                    tradeCancelTipsTv.setVisibility(View.VISIBLE);
                    tradeCancelTipsTv.setText(turnBackInfo.cancelTradeTips);
                } else {
                    tradeCancelTipsTv.setVisibility(View.GONE);
                }
                containerLayout.findViewById(R.id.moment_btn_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                ListView listView = (ListView) containerLayout
                        .findViewById(R.id.trade_select_list);
                final CancelReasonAdapter adapter = new CancelReasonAdapter(getActivity(), customLists);
                listView.setAdapter(adapter);
                containerLayout.findViewById(R.id.moment_btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = adapter.selectedIndex;
                        // An index outside the list, e.g. negative, sends nothing and only closes
                        // the dialog.
                        if (index >= 0 && index < turnBackInfo.turnbackReasons.size()) {
                            int reasonId = turnBackInfo.turnbackReasons.get(index).id;
                            TurnBackTradeRequest request = new TurnBackTradeRequest();
                            request.setOrderId(tradeId);
                            // Sends the chosen reason's id, not its text, as "reason".
                            request.mEntityParams.put("reason", reasonId);
                            request.setRequestListener(new SimpleCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    CommonData result = (CommonData) data;
                                    if (!result.success) {
                                        ToastUtils.showShortToast(result.message);
                                    } else {
                                        // On success, reloads page 1, lowers the wait-for-fight
                                        // count without going below zero, then refreshes the
                                        // badges.
                                        presenter.loadOrders(1);
                                        if (BadgeManager.getOrderBadge().mWaitForFight > 0) {
                                            --BadgeManager.getOrderBadge().mWaitForFight;
                                        }
                                        // 更新角标信息
                                        GetMessageBadgeRequest request1 = new GetMessageBadgeRequest();
                                        // Stores the new badge and posts both it and a
                                        // BadgeRefreshEvent, so other badge listeners update.
                                        request1.setRequestListener(new SimpleCallback() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                MessageBadge result = (MessageBadge) data;
                                                BadgeManager.setMessageBadge(result);
                                                EventBus.getDefault().post(result);
                                                EventBus.getDefault().post(new BadgeRefreshEvent());

                                            }
                                        });
                                        addRequestToQueue(request1);
                                    }
                                }

                            });
                            addRequestToQueue(request);
                        }
                        // The dialog closes right after the request is queued, without waiting for
                        // its reply.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
        showLoadingDialog();
        addRequestToQueue(request);
    }

    /**
     * False while detached or when the host is not a provider, so tab-only handlers then do
     * nothing.
     */
    private boolean isCurrentTab() {
        return mOrderTypeProvider != null && mOrderTypeProvider.getOrderType() == mOrderType;
    }

    /**
     * The cart tracker is made once and reused, while a new recommend tracker replaces the old one
     * on every call.
     */
    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        if (mCartExposureTracker == null) {
            // Both trackers watch the pull-refresh list, so refreshListView must exist before this
            // runs.
            mCartExposureTracker = new ClampedPositionTracker(refreshListView, "1");
            Map<String, String> params = new HashMap<>();
            params.put("e_name", "订单列表页_分享邀好友按钮_曝光");
            mCartExposureTracker.extraParams = params;
        }
        listeners.add(mCartExposureTracker);

        mRecommendExposureTracker = new ListViewExposureTracker(refreshListView);
        Map<String, Object> params = new HashMap<>();
        params.put("tab", ViewPagerAnalyzer.currentTabName);
        params.put("e_name", "推荐商品_曝光");
        mRecommendExposureTracker.extraParams = params;
        listeners.add(mRecommendExposureTracker);

        return listeners;
    }

}
