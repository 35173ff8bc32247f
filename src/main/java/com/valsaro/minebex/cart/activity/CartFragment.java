/*
 * Runs the cart screen's lifecycle and view binding around CartPresenter. onCreate builds a
 * HotPlugEngine shared by the presenter and a HotPlugAdapter. It wraps that adapter and a
 * RecommendAdapter in one AdapterProxy, so cart rows come first and recommendations follow.
 * onViewCreated adds the list headers and footer before the adapter, then onActivityCreated draws
 * ads and makes the first loadCart(1) call. loadCart either shows the login prompt or prepares the
 * UI for a numeric load type and asks the presenter to fetch. The presenter answers through the
 * CartView callbacks here, and EventBus events from cell actions, ads, logout and coupons start
 * further reloads. Small package classes reach into package-private fields such as presenter, the
 * tips views and the toast containers.
 */
package com.valsaro.minebex.cart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.cart.hotplugui.arrange.CartCellArranger;
import com.valsaro.minebex.cart.hotplugui.arrange.CartCellParser;
import com.valsaro.minebex.cart.hotplugui.arrange.CartCellRegistry;
import com.valsaro.minebex.cart.hotplugui.cell.CartFooterCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipCell;
import com.valsaro.minebex.cart.model.CartModel;
import com.valsaro.minebex.cart.model.FooterDetailActionPopUpBean;
import com.valsaro.minebex.cart.params.CartClickParams;
import com.valsaro.minebex.cart.tracking.ClampedPositionTracker;
import com.valsaro.minebex.cart.tracking.ClampedPositionTrackerV2;
import com.valsaro.minebex.cart.tracking.CartListExposureTracker;
import com.valsaro.minebex.cart.utils.CartFragmentRegistry;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.cart.utils.EditModeCell;
import com.valsaro.minebex.cart.utils.CartUtilsHolder;
import com.valsaro.minebex.cart.view.CartFooterBarView;
import com.valsaro.minebex.cart.view.CartPtrLoadingLayout;
import com.valsaro.minebex.cart.view.CartTipsView;
import com.valsaro.minebex.cart.view.ProfileToastView;
import com.valsaro.minebex.cart.view2.CartTopBar;
import com.valsaro.minebex.cart.view2.DiscountPopup;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.e.BaseModel2;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.hbhotplugui.HotPlugEngine;
import com.valsaro.minebex.hbhotplugui.callback.EventResults;
import com.valsaro.minebex.hbhotplugui.adapter.HotPlugAdapter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.marshowlibs.dialog.CouponDialogContract;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.order.adapter.AdapterProxy;
import com.valsaro.minebex.pay.order.OrderHolder;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.trade.tradeutil.TradeRouter;
import com.valsaro.minebex.trade.views.TradeAutoLoadMoreListView;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CartConfig;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.ViewUpdateCallback;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cart screen. It shows the hot-plug cart cells, the recommendations below them and a footer bar,
 * and it reacts to EventBus and CartFragmentRegistry updates. The presenter calls back through
 * CartView. List row positions include the header views added in onViewCreated.
 */
@PageTrack(pageName = "购物车", enabled = true)
public class CartFragment extends BaseFragment
        implements CartPresenter.CartView, ViewUpdateCallback {

    /**
     * Argument key; when arguments exist, its string value is copied into presenter.listShowId
     * before any load.
     */
    private static final String PUSH_FID = "pushIId";

    //CartListView
    private TradeAutoLoadMoreListView cartListView;
    /**
     * Inner ListView of the pull-to-refresh list; header views, the recommendation footer and the
     * adapter proxy are all attached here, not on cartListView.
     */
    private ListView refreshableListView;

    //CartFooterBar
    private CartFooterBarView footerBar;
    /**
     * Holds only the cart cells; updateItems replaces its items, while the ListView itself is
     * bound to orderAdapter.
     */
    private HotPlugAdapter hotplugAdapter;
    /**
     * Adapter bound to the list: cart cells from hotplugAdapter first, then recommendations from
     * its baseAdapter.
     */
    private AdapterProxy orderAdapter;

    private CartTopBar cartTopBar;

    private EmptyView emptyView;
    /**
     * List header shown only when the cart has no valid items; hideLoading removes it first and
     * adds it back as needed, so at most one copy is in the list.
     */
    private EmptyView emptyHeaderView;

    /**
     * Copy of the ad banners outside the list; refreshAds fills it and CartScrollListener shows it
     * only once the list is scrolled past its first row.
     */
    LinearLayout adsContainer;
    /**
     * In-list copy of the ad banners, added as the second list header.
     */
    private LinearLayout headerContainer;
    /**
     * Tips header inside the list; its collapse callback toggles bottomTipsView, and
     * bottomTipsView's toggles this one.
     */
    CartTipsView tipsView;
    CartTipsView bottomTipsView;

    CartPresenter presenter;
    /**
     * Added once in onViewCreated, then re-added or removed by setLoading and showError depending
     * on whether more recommendation pages exist.
     */
    private View recommendFooter;
    /**
     * Created in onCreate and handed to CartCellRegistry; onDestroy closes it.
     */
    private AutumnManager hbAutumn;


    private View discountDetailView;
    private DiscountPopup discountDetailHelper;


    private TextView priceReductToastText;
    /**
     * Hidden again by ToastHideTask after the toast duration; CartScrollListener also reads its
     * visibility before showing the profile bubble.
     */
    View priceReductToastContainer;

    ProfileToastView profileToastView;
    /**
     * Set to true by CartScrollListener the first time it shows the profile bubble, which stops it
     * from showing the bubble again.
     */
    boolean profileToastShown = false;

    View vipToastContainer;

    /**
     * Set when an OrderHolder refresh event arrives; a later showCart clears it only if the model
     * carries trial membership tips text, otherwise it stays pending for the next show.
     */
    private boolean clubCartTipsPending = false;
    /**
     * The three trackers are created lazily in getPageListener; showCart and showRecommend update
     * their position ranges after each load.
     */
    private ClampedPositionTracker productExposureTracker;// EventTrack 商品曝光
    private ClampedPositionTrackerV2 recommendExposureTracker;// EventTrack 底部推荐曝光
    private CartListExposureTracker promotionExposureTracker;// 店铺多件优惠

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the onEventMainThread methods below receive
        // posted events on the main thread.
        EventBus.getDefault().register(this);
        // Lets CartFragmentRegistry mark this instance; onResume checks that mark and clears it
        // after reloading.
        CartFragmentRegistry.getInstance().register(this);
        hbAutumn = new AutumnManager.Builder().build(getActivity());

        HotPlugEngine.HotPlugEngineBuilder builder = new HotPlugEngine.HotPlugEngineBuilder();
        builder.converter = new CartCellParser();
        builder.itemConverter = new CartCellArranger();
        builder.registry = new CartCellRegistry(hbAutumn);

        // The one engine is passed both to the presenter and to the HotPlugAdapter, so cells are
        // built and rendered by the same parser, arranger and registry.
        HotPlugEngine engine = builder.build();
        presenter = new CartPresenter(this, engine);

        if (getArguments() != null) {
            presenter.listShowId = getArguments().getString(PUSH_FID);
        }

        // The adapter starts from the presenter's cells list; later loads reach it through
        // updateItems.
        hotplugAdapter = new HotPlugAdapter(engine, presenter.cells);
        orderAdapter = new AdapterProxy(getActivity());
        orderAdapter.adapter = hotplugAdapter;
        orderAdapter.baseAdapter = new RecommendAdapter(getActivity());
        // The transformer asks recommendExposureTracker for each item's exposed type, so it relies
        // on getPageListener having created that tracker before rows are tracked.
        orderAdapter.baseAdapter.setItem2PageGetter(new AnalyseDataTransformer() {
            @Override
            public final Object transform(Object o) {
                return recommendExposureTracker.getExposedType(o);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent so it can be added to the list as a footer view.
        recommendFooter = inflater.inflate(R.layout.recommend_footer, null, false);
        emptyHeaderView = new EmptyView(getActivity(), null, R.style.Theme_Minebex);
        styleEmptyButton(emptyHeaderView);

        mFragmentView = inflater.inflate(R.layout.fragment_cart, container, false);

        discountDetailView = mFragmentView.findViewById(R.id.discount_detail_view_layout);
        // discountClickListener is a field initializer, so it is already set when the popup is
        // built here.
        discountDetailHelper = new DiscountPopup(getContext(), discountDetailView, discountClickListener);

        bottomTipsView = (CartTipsView) findViewById(R.id.ll_tips_container);
        adsContainer = (LinearLayout) findViewById(R.id.ll_ads_container);
        cartListView = (TradeAutoLoadMoreListView) findViewById(R.id.cart_list_view);
        // Replaces the default pull-to-refresh header with the cart's own loading layout, pulling
        // from the top only.
        cartListView.setHeaderLayout(new CartPtrLoadingLayout(getContext(), PullToRefreshBase.Mode.PULL_FROM_START,
                PullToRefreshBase.Orientation.VERTICAL, null));
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cartTopBar = new CartTopBar(view.findViewById(R.id.topbar_container), getActivity());
        cartTopBar.listener = new CartTopBar.CartTopBarListener() {
            @Override
            public void onBackClick() {
                getActivity().finish();
            }

            @Override
            public void onEditToggled(boolean selected) {
                // Both branches set presenter.editMode and then call setEditMode2, which sets it
                // again and also pushes the mode into the cells and the footer.
                if (selected) {
                    presenter.editMode = EditMode.EDIT_ALL;
                    setEditMode2(EditMode.EDIT_ALL);
                } else {
                    presenter.editMode = EditMode.NORMAL;
                    setEditMode2(EditMode.NORMAL);
                }
            }
        };

        // The back button is shown only when the host is a CartActivity; in any other host the
        // fragment is treated as embedded and hides it.
        if (getActivity() instanceof CartActivity) {
            cartTopBar.setBackVisible(true);
        } else {
            cartTopBar.setBackVisible(false);
        }
        footerBar = view.findViewById(R.id.cart_footer_bar);
        footerBar.setClickListener(footerClickListener);
        emptyView = view.findViewById(R.id.cart_empty_view);
        styleEmptyButton(emptyView);
        // The empty view starts in its fetching state until the first load answers.
        emptyView.resetAsFetching();
        priceReductToastContainer = view.findViewById(R.id.price_reduct_toast_container);
        priceReductToastText = view.findViewById(R.id.price_reduct_toast_text);

        profileToastView = view.findViewById(R.id.profile_toast_view);
        vipToastContainer = view.findViewById(R.id.cart_vip_toast_container);
        cartListView.setOnLoadMoreHelper(new CartLoadMoreHelper(this));
        cartListView.setOnRefreshListener(new RefreshListener(this));

        cartListView.setOnScrollListener(new CartScrollListener(this));

        // Headers, footer and adapter below all go on this inner ListView.
        refreshableListView = cartListView.getRefreshableView();

        headerContainer = new LinearLayout(getActivity());
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        tipsView = new CartTipsView(getActivity());

        // Headers and the footer are added before setAdapter, which older Android ListView
        // versions require. Order fixes list positions: 0 is a blank spacer, 1 the ad container, 2
        // the tips header, and cart cells start after them.
        refreshableListView.addHeaderView(new View(getActivity()));
        refreshableListView.addHeaderView(headerContainer);
        refreshableListView.addHeaderView(tipsView);
        refreshableListView.addFooterView(recommendFooter);
        refreshableListView.setAdapter(orderAdapter);
        // The two tips views are cross-wired: collapsing one toggles the other.
        tipsView.setCollapseListener(new TipsCollapseListener(this));

        bottomTipsView.setCollapseListener(new BottomTipsCollapseListener(this));
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs headerContainer and adsContainer, which exist only after onCreateView and
        // onViewCreated.
        refreshAds();
        // First full load; onResume may load again when the session token differs from the one
        // stored at the last resume.
        loadCart(1);
    }

    private static void styleEmptyButton(View emptyView) {
        // Any exception from finding or styling the button is printed and swallowed, leaving the
        // empty view's default look.
        try {
            View view = (View) AppUtils3.findView(emptyView, R.id.btn_empty);
            view.setBackgroundResource(R.drawable.trade_empty_btn_bg);
            view.setMinimumHeight(AppUtils3.dpToPx(36f));
            if (view instanceof Button) {
                ((Button) view).setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.trade_main_color));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Skipped when detached; otherwise both tips views get the same tail and section cells, so
     * they always show the same tips.
     */
    private void refreshTips() {
        if (getActivity() == null) {
            return;
        }
        List<ItemCell> cells = presenter.sectionCells;
        List<ItemCell> footer = presenter.tailCells;
        bottomTipsView.updateTips(footer, cells, true);
        tipsView.updateTips(footer, cells, true);
    }


    private void refreshAds() {
        // Both containers are cleared first so repeated calls, such as from AdsEvent, replace the
        // banners instead of adding more.
        headerContainer.removeAllViews();
        adsContainer.removeAllViews();
        List<Ads> ads = presenter.getCartAds();
        if (ads == null || ads.isEmpty()) {
            return;
        }
        // Each ad gives two image views with the same tag and click handler: one in the list
        // header, one in the overlay adsContainer.
        for (final Ads ad : ads) {
            ImageView header = new CustomImageView(getActivity());
            // Height keeps the ad's aspect ratio with integer division: screen 1080 and ad 750x200
            // give 1080*200/750 = 288; with no size, 1080*100/640 = 168.
            int width = AppUtils3.getScreenWidth(getActivity());
            // without a size from the ad, fall back to a 640:100 banner
            int height = ad.width != 0 && ad.height != 0 ? width * ad.height / ad.width : width * 100 / 640;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            header.setLayoutParams(params);
            header.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.with(getActivity()).load(ad.img).into(header);
            // The ad is stored as the tag, and the click handler reads it back from the clicked
            // view.
            header.setTag(ad);
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdRouter.openAd((Ads) view.getTag(), getActivity());
                }
            });
            headerContainer.addView(header);

            // Second copy for adsContainer, reusing the same LayoutParams object.
            header = new CustomImageView(getActivity());
            header.setLayoutParams(params);
            header.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.with(getActivity()).load(ad.img).into(header);
            header.setTag(ad);
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdRouter.openAd((Ads) view.getTag(), getActivity());
                }
            });
            adsContainer.addView(header);
        }
    }


    /**
     * Load types as handled here: 1 shows the fetching state and hides the footer; 3 and 4 show a
     * loading dialog if the fragment is added; 2 (pull refresh) and 5 (quantity or SKU change)
     * change no UI before fetching.
     */
    void loadCart(int type) {
        if (!UserSessionManager.hasSession()) {// 未登录
            updateItems(null);
            // Without a session the cart is cleared, pull refresh is turned off and the presenter
            // is not called.
            cartListView.setMode(PullToRefreshBase.Mode.DISABLED);
            styleLoginButton();
            emptyView.reset(-4, null, ConfigManager.getInstance().getConfig(CartConfig.class).getCartLoginDesc(), "立即登录", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = TradeRouter.loginIntent(getActivity());
                    PageNavigator.startActivityWithAnim2(getActivity(), intent);
                }
            });
            // The footer stays hidden while logged out because showCart, which shows it, is not
            // reached through this path.
            footerBar.setVisibility(View.GONE);
        } else {
            if (type == 1) {
                emptyView.resetAsFetching();
                footerBar.setVisibility(View.GONE);
            } else if ((type == 3 || type == 4) && isAdded()) {
                showLoadingDialog();
            }


            // Re-enables pull refresh, which the logged-out branch turns off.
            cartListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            presenter.loadCart(type);
        }
    }

    private void updateItems(List<ItemCell> cells) {
        hotplugAdapter.setItems(cells);
        // The proxy is notified, not hotplugAdapter, because the ListView is bound to the proxy.
        orderAdapter.notifyDataSetChanged();
    }

    /**
     * Pushes the edit mode into every EditModeCell among the current items, then updates the
     * footer.
     */
    protected final void setEditMode2(EditMode editMode) {
        presenter.editMode = editMode;
        List list = hotplugAdapter.items;
        // The list is redrawn only when there are items, but the footer below is updated in every
        // case.
        if (list != null && !list.isEmpty()) {
            for (Object itemCell : list) {
                if (itemCell instanceof EditModeCell) {
                    ((EditModeCell) itemCell).setEditMode(editMode);
                }
            }
            orderAdapter.notifyDataSetChanged();
        }


        footerBar.setEditMode(editMode);
        footerBar.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        // CartPresenter.pushIid is static, so the last seen token is shared by every CartFragment
        // instance.
        String token = UserSessionManager.getSessionToken();
        boolean isReResume = TextUtils.equals(CartPresenter.pushIid, token);
        CartPresenter.pushIid = token;

        // A changed token, such as after login or logout, forces a full reload. With no session, a
        // null token equal to a stored null counts as the same session.
        if (!isReResume) {
            loadCart(1);
        } else {
            // With the same session, reload only when CartFragmentRegistry has flagged a change for
            // this fragment. The flag is then cleared so the reload happens once.
            if (CartFragmentRegistry.getInstance().isChecked(this)) {
                loadCart(1);
                CartFragmentRegistry.getInstance().reset(this);
            }
        }


    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the presenter's reference to this fragment once it is detached.
        presenter.view = null;
    }

    @Override
    public void onDestroy() {
        // Undoes the two registrations made in onCreate.
        EventBus.getDefault().unregister(this);
        CartFragmentRegistry.getInstance().unregister(this);
        if (hbAutumn != null) {
            hbAutumn.close();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1001 hides the profile bubble; other results
        // leave it as it is.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            profileToastView.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyAdapterUpdate(Bundle bundle) {

    }

    @Override
    public void notifyDoubleClickUpdata() {
    }

    @Override
    public void onTopBarSelected(View view) {
    }

    public void onEventMainThread(AdsEvent event) {
        // Only a successful cart ad update redraws the banners; other ad types are ignored.
        if (event.success && event.adsType == MineBexAdsManager.AdsType.Cart) {
            refreshAds();
        }
    }

    public void onEventMainThread(CartUtilsHolder.EmptyHolder emptyHolder) {
        // Only redraws the list; no data is fetched.
        orderAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(CartUtilsHolder.FlagHolder flagHolder) {
        if (getActivity() == null) {
            return;
        }
        // The loop starts at index 1, so the first section cell is never changed. enabled true
        // sets mIsCollapsed false, meaning the tips expand.
        if (presenter.sectionCells != null) {
            int len = presenter.sectionCells.size();
            for (int i = 1; i < len; i++) {
                ItemCell cell = presenter.sectionCells.get(i);
                if (cell instanceof CartTipCell) {
                    ((CartTipCell) cell).mIsCollapsed = !flagHolder.enabled;
                }
            }
            // Tip cells feed the tips views, so these are redrawn after the flags change.
            refreshTips();
        }
    }

    public void onEventMainThread(LogoutEvent event) {
        // Goes through the no-session branch of loadCart once the session is gone, which shows the
        // login prompt.
        loadCart(1);
    }

    public void onEventMainThread(EventResults.Result event) {
        // event.success marks that the action's request came back; event.response.success is the
        // server's answer to it.
        if (event.success) {
            final String name = event.action.name;
            if ("toggle_selection".equals(name) || "cart_toggle_selection_all".equals(name)) {
                // Selection changes reload with type 4 (loading dialog), while deletes and
                // clearing invalid items below use type 3.
                if (!event.response.success) {
                    ToastUtils.showShortToast(event.response.message);
                } else {
                    loadCart(4);
                }
            } else if ("cart_delete".equals(name) || "cart_del_after_fav".equals(name)) {
                if (!event.response.success) {
                    ToastUtils.showShortToast(event.response.message);
                } else {
                    loadCart(3);
                }
            } else if ("cart_product_num_update".equals(name)) {
                // A quantity update always reloads with type 5, showing any server message first,
                // even when the server refused the change.
                if (!TextUtils.isEmpty(event.response.message))
                    ToastUtils.showShortToast(event.response.message);

                loadCart(5);
            } else if ("cart_move_to_fav".equals(name)) {
                if (event.response.success) {
                    // iids is a comma-separated list; each numeric id is added to the local
                    // favorites cache and a bad entry is skipped, so "12,ab,34" caches 12 and 34.
                    String iids = event.action.getParam("iids");
                    String[] idArray = iids.split(",");
                    for (String id : idArray) {
                        CollectionProduct product = new CollectionProduct();
                        try {
                            product.productId = Integer.parseInt(id);
                            CollectionCache.addCollectionProduct(getActivity(), product);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    String data = event.response.data;
                    // The out_of_limit answer opens a dialog whose positive button leads to the
                    // favorites page; any other failure only shows a toast.
                    if (TextUtils.equals("out_of_limit", data)) {
                        new CommonDialog.Builder(getActivity())
                                .setTitle(R.string.dialog_title_notice)
                                .setMessage(event.response.message)
                                .setPositiveButton("整理收藏夹", new FavoriteRouteDialogListener(this))
                                .setNegativeButton(R.string.dialog_btn_cancel, null).show();
                    } else {
                        ToastUtils.showShortToast(event.response.message);
                    }
                }
            } else if ("cart_clear_invalid_cart_items".equals(name)) {

                if (!event.response.success) {
                    ToastUtils.showShortToast(event.response.message);
                } else {
                    loadCart(3);
                }
            } else if ("cart_update_sku".equals(name)) {
                if (!event.response.success) {
                    ToastUtils.showShortToast(event.response.message);
                } else {
                    loadCart(5);
                }
            }
        } else {
            // Failed requests get fixed error toasts only for these actions; other failed actions
            // are silent.
            final String name = event.action.name;
            if ("cart_delete".equals(name)) {
                ToastUtils.showShortToastRes(R.string.del_cart_failed);
            } else if ("cart_move_to_fav".equals(name) || "cart_del_after_fav".equals(name)) {
                ToastUtils.showShortToastRes(R.string.error_timeout);
            } else if ("toggle_selection".equals(name) || "cart_toggle_selection_all".equals(name)) {
                ToastUtils.showShortToastRes(R.string.error_no_net);
            }
        }
    }

    public void onEventMainThread(CartClickParams params) {
        // Each query value is URL-encoded; uid and brandId become strings by concatenation with an
        // empty string.
        String uri = "beibeiaction://minebex/coupon_get?seller_id=" + URLEncoder.encode(params.uid + "")
                + "&brand_id=" + URLEncoder.encode(params.brandId + "")
                + "&router=" + URLEncoder.encode("bb/trade/cart")
                + "&coupon_scene=" + URLEncoder.encode("coupon_layer_cart");
        // The routed object is cast to DialogFragment directly.
        DialogFragment fragment = (DialogFragment) ActionRouter.route(uri);
        // The dialog is shown only on a FragmentActivity host. If it is a CouponDialogContract, its
        // dismissal also reloads the cart with type 4.
        if (getActivity() instanceof FragmentActivity) {
            fragment.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), "c2c_coupon_get");
            if (fragment instanceof CouponDialogContract) {
                ((CouponDialogContract) fragment).setDismissListener(new CouponDialogContract.Listener() {
                    @Override
                    public void onDismissed() {
                        loadCart(4);
                    }
                });
            }
        }
    }

    public void onEventMainThread(OrderHolder holder) {
        // Only the kCartRefreshPage text matters; it reloads with type 4 and arms the trial
        // membership toast for a later showCart.
        if (TextUtils.equals(holder.text, "kCartRefreshPage")) {
            // 需要刷新
            loadCart(4);
            clubCartTipsPending = true;
        }
    }

    /**
     * Called by the presenter with the new cart cells. It updates trackers, tips, top bar, footer
     * and discount popup, the cart count event and the list, then the price-reduction toast and
     * the membership toast.
     */
    @Override
    public final void showCart(List<ItemCell> items, List<ItemCell> footerCells, CartModel cartModel) {
        //设置购物车商品曝光的range。
        if (productExposureTracker != null) productExposureTracker.setRange(0, items.size() - 1);
        // Cart rows span positions 0 to size-1, so 8 items give the range 0..7.
        if (promotionExposureTracker != null) promotionExposureTracker.setRange(0, items.size() - 1);

        // Tips are redrawn before the list items are replaced.
        refreshTips();
        // The edit button is shown only when the cart has valid items.
        if (presenter.hasValidItems()) {
            cartTopBar.setEditVisible(true);
        } else {
            cartTopBar.setEditVisible(false);
        }
        // Passes true, the same value the close buttons and onPause pass, on every show.
        setDiscountDetailVisible(true);

        if (presenter.hasValidItems()) {
            footerBar.setVisibility(View.VISIBLE);
            // Only the first footer cell is used, and only when it is a CartFooterCell; otherwise
            // the footer keeps its previous cell.
            if (footerCells != null && !footerCells.isEmpty()) {
                ItemCell iCell = footerCells.get(0);
                if (iCell instanceof CartFooterCell) {
                    CartFooterCell fCell = (CartFooterCell) iCell;


                    // 以下初始化结算弹框
                    DiscountPopup detailHelper = discountDetailHelper;
                    FooterDetailActionPopUpBean detailActionPopUpBean = fCell.footerDetailActionPopUpBean;

                    // The discount popup is enabled only for a show_discount action that has
                    // parameters; it then gets the title, the detail and total rows, and user_type
                    // from the click JSON, or "" if that key is missing.
                    if (detailActionPopUpBean != null && TextUtils.equals(detailActionPopUpBean.name, "show_discount")
                            && detailActionPopUpBean.parameters != null) {
                        detailHelper.enabled = true;
                        FooterDetailActionPopUpBean.ParametersBean parametersBean = detailActionPopUpBean.parameters;
                        ViewUtils.setTextOrHideWithVisibility(detailHelper.titleView, parametersBean.title, View.GONE);
                        detailHelper.bindDiscountItems(parametersBean.details, detailHelper.detailContainer);
                        detailHelper.bindDiscountItems(parametersBean.totals, detailHelper.totalContainer);
                        detailHelper.userType = detailActionPopUpBean.eventClick.has("user_type") ? detailActionPopUpBean.eventClick.get("user_type").getAsString() : "";
                    } else {
                        detailHelper.enabled = false;
                    }

                    // The footer needs its cell set before refresh so it draws the new totals.
                    footerBar.cartFooterCell = fCell;
                    footerBar.refresh();
                }

            }


        } else {
            footerBar.setVisibility(View.GONE);
        }

        // -1 marks that nothing has been shown yet, so the first load posts nothing; later a
        // change, for example 3 to 5, posts a BaseModel2 event.
        if (lastCartCount != -1 && lastCartCount != presenter.getTotalCount()) {
            EventBus.getDefault().post(new BaseModel2());
        }

        lastCartCount = presenter.getTotalCount();

        // The adapter is updated only after tips and footer are set.
        updateItems(items);
        // This toast reads presenter.cartModel, while the membership toast below reads the
        // cartModel argument.
        if (presenter.cartModel != null && presenter.cartModel.toast != null) {
            if (!TextUtils.isEmpty(presenter.cartModel.toast.title)) {
                priceReductToastText.setText(presenter.cartModel.toast.title);
                priceReductToastContainer.setVisibility(View.VISIBLE);
                Handler handler = new Handler(Looper.getMainLooper());
                // duration is in seconds: 3 schedules ToastHideTask after 3000 ms.
                handler.postDelayed(new ToastHideTask(this), presenter.cartModel.toast.duration * 1000L);
                Map<String, Object> map = new HashMap<>();
                map.put("router", "bb/trade/cart");
                map.put("e_name", "降价通知toast");
                map.put("sale_ids", presenter.cartModel.toast.sale_ids);
                AnalyseManager.getInstance().trackEvent("float_start", map);


            }
        }

        // 试用会员卡引导结算浮层
        if (clubCartTipsPending && cartModel != null && !TextUtils.isEmpty(cartModel.mConfirmClubCartTips)) {
            // Cleared only when the tips text exists, so the toast appears at most once per
            // refresh event.
            clubCartTipsPending = false;
            vipToastContainer.setVisibility(View.VISIBLE);
            ((TextView) mFragmentView.findViewById(R.id.cart_vip_toast_text)).setText(cartModel.mConfirmClubCartTips);
            // Tapping the toast hides it through VipToastCloseListener.
            vipToastContainer.setOnClickListener(new VipToastCloseListener(this));
            //埋点
            Map<String, Object> map = new HashMap<>();
            map.put("router", "bb/trade/cart");
            map.put("e_name", "购买试用会员卡_引导结算浮层");
            AnalyseManager.getInstance().trackEvent("float_start", map);
        } else {
            // Hidden on every other show, so a toast from an earlier load does not stay visible.
            vipToastContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Total count from the previous showCart; -1 until the first one.
     */
    private int lastCartCount = -1;

    @Override
    public final void showRecommend(RecommendData data, boolean firstPage) {
        int start = 0;
        // The first page replaces the recommendations and tracked ids; later pages are appended.
        if (firstPage) {
            recommendExposureTracker.addIds(true, data.pageTrackData, data.recList);
            orderAdapter.setData2(data);
        } else {
            recommendExposureTracker.addIds(false, data.pageTrackData, data.recList);
            orderAdapter.appendData(data);
        }
        // Recommendations follow the cart cells: 6 cells and 10 recommendations give the range
        // 6..16.
        if (presenter.cells != null) start = presenter.cells.size();
        //推荐商品是从购物车item之后开始的，因为每次刷新都会重置购物车的曝光数据，
        //所以只需要设置当前展示的推荐商品的range
        if (recommendExposureTracker != null)
            recommendExposureTracker.setRange(start, start + orderAdapter.baseAdapter.getCount());
    }

    @Override
    public final void setLoading(boolean refresh) {
        // A refresh only hides the empty view; the load-more case below also updates the end
        // footer.
        if (refresh) {
            emptyView.setVisibility(View.GONE);
        } else {
            cartListView.onLoadMoreCompleted();
            // The end footer is shown only when no more pages remain and at least one
            // recommendation exists.
            if (!presenter.hasMore && orderAdapter.baseAdapter.getCount() != 0) {
                refreshableListView.addFooterView(recommendFooter);
            } else {
                refreshableListView.removeFooterView(recommendFooter);
            }
        }
    }

    @Override
    public final void hideLoading() {
        // Closes every loading UI state: the dialog from types 3 and 4 and the pull-refresh
        // spinner.
        dismissLoadingDialog();
        cartListView.onRefreshComplete();
        // Removed on every call before the check below, so it can never appear twice.
        refreshableListView.removeHeaderView(emptyHeaderView);
        if (!presenter.hasValidItems()) {
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils3.dpToPx(280));
            emptyHeaderView.setLayoutParams(layoutParams);
            // A 280 dp empty-cart header whose button goes to the home tab; it sits after the
            // other headers.
            emptyHeaderView.reset(-4,
                    R.string.cart_empty, R.string.cart_empty_sub, R.string.go_to_home, martShowClickListener);
            refreshableListView.addHeaderView(emptyHeaderView);
        }
    }

    @Override
    public final void showError(Exception e, boolean fullReload) {
        // Load-more is marked as failed in both branches.
        handleException(e);
        cartListView.onLoadMoreFailed();
        // A failed full reload hides the footer and turns the empty view into a retry prompt that
        // calls loadCart(1).
        if (fullReload) {
            footerBar.setVisibility(View.GONE);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCart(1);
                }
            });
        } else {
            // On a partial failure, the end footer is removed and the empty view is hidden so the
            // existing content stays visible.
            refreshableListView.removeFooterView(recommendFooter);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void scrollTo(int position) {
        // position is a list position, which counts the header views.
        refreshableListView.smoothScrollToPosition(position);
        // After 300 ms the list jumps to the row with setSelection, so it ends there even if the
        // smooth scroll stopped short.
        refreshableListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshableListView.setSelection(position);
            }
        }, 300);
    }

    /**
     * Button handler for the empty-cart header: tracks the click and, if attached, opens main tab
     * 0.
     */
    private View.OnClickListener martShowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            EventTracker.getInstance().trackEvent(null, "cart_martshow", null);
            if (getActivity() != null) {
                TradeRouter.openMainTab(getActivity(), 0);
            }
        }
    };

    @Override
    public List<PageListener> getPageListener() {
        // A new list is built on each call, but each tracker is created only once and then reused.
        List<PageListener> listeners = new ArrayList<>();
        // Tracker ids are 1 for cart products, 3 for store promotions and 2 for recommendations;
        // each gets an e_name extra for its events.
        if (productExposureTracker == null) {
            productExposureTracker = new ClampedPositionTracker(cartListView, "1");
            Map<String, String> extraParamsMap = new HashMap<String, String>();
            extraParamsMap.put("e_name", "购物车_商品_曝光");
            productExposureTracker.extraParams = extraParamsMap;
        }
        listeners.add(productExposureTracker);


        if (promotionExposureTracker == null) {
            promotionExposureTracker = new CartListExposureTracker(cartListView, "3");
            Map<String, String> pm = new HashMap<>();
            pm.put("e_name", "店铺多件优惠");
            promotionExposureTracker.extraParams = pm;
        }
        listeners.add(promotionExposureTracker);
        if (recommendExposureTracker == null) {
            recommendExposureTracker = new ClampedPositionTrackerV2(cartListView, "2");
            Map<String, String> extraParamsMap = new HashMap<String, String>();
            extraParamsMap.put("e_name", "购物车_推荐商品_曝光");
            recommendExposureTracker.extraParams = extraParamsMap;
        }
        listeners.add(recommendExposureTracker);
        // Returned in the order product, promotion, recommendation.
        return listeners;
    }


    /**
     * Restyles the empty view button for the login prompt, overriding what styleEmptyButton set.
     */
    private void styleLoginButton() {
        Button button = emptyView.findViewById(R.id.btn_empty);
        if (button != null) {
            button.setBackgroundResource(R.drawable.cart_btn_login);
            ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
            // Fixed size of 122x36 dp; setTextSize(15) uses scaled pixels.
            layoutParams.width = AppUtils3.dpToPx(122);
            layoutParams.height = AppUtils3.dpToPx(36);
            button.setLayoutParams(layoutParams);
            button.setTextSize(15);
            button.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Passes the flag to setCollapsed unchanged; callers pass true to close the popup.
     */
    private void setDiscountDetailVisible(boolean visible) {
        discountDetailHelper.setCollapsed(visible);
    }

    /**
     * Set at construction, so it exists before onViewCreated hands it to the footer bar.
     */
    private CartFooterBarView.OnFooterClickListener footerClickListener = new FooterClickListener();


    /**
     * Footer click handler; only the total-off label has an effect.
     */
    final class FooterClickListener implements CartFooterBarView.OnFooterClickListener {
        private CartFragment fragment = CartFragment.this;

        @Override
        public final void onViewClick(View view) {

            if (view.getId() == R.id.cart_footer_tv_total_off) {
                // Passes true when the detail view is visible, the value the close buttons use,
                // and false when it is not.
                boolean visible = fragment.discountDetailView.getVisibility() == View.VISIBLE;
                fragment.setDiscountDetailVisible(visible);
            }


        }
    }


    /**
     * Set at construction, before onCreateView passes it to DiscountPopup.
     */
    private DiscountPopup.DiscountPopupListener discountClickListener = new DiscountViewClickListener();


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes !hidden, so hiding the fragment calls setCollapsed(false).
        setDiscountDetailVisible(!hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes true, as the close buttons do, whenever the fragment pauses.
        setDiscountDetailVisible(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * Handler for the discount popup; only the close button and the outside area react.
     */
    final class DiscountViewClickListener implements DiscountPopup.DiscountPopupListener {
        private CartFragment fragment = CartFragment.this;

        @Override
        public final void onCloseClick(View view) {
            int id = view.getId();
            // Both ids pass true, the same value onPause uses.
            if (id == R.id.discount_view_close || id == R.id.outside_view) {
                fragment.setDiscountDetailVisible(true);
            }
        }
    }


}
