/*
 * Drives the shopping-cart screen. It fetches the cart from the server, keeps the result in the
 * shared CartDataManager value holders, and rebuilds the whole list, bottom bar, tips and ad
 * header from one observer that the manager notifies. Deleting, changing quantity, clearing
 * invalid items, collecting and the pre-trade confirm each end in a new cart request or a notify
 * call, so every visible change goes through that same redraw. The views and the observer are
 * built in the first onResume, and the fragment is an observer only between onResume and onPause.
 * After a cart load, the redraw may request the promotion notice, and its reply triggers one more
 * redraw.
 */
package com.valsaro.minebex.trade.cart;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbview.dialog.CustomDialog;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.superclass.ItemPageGetter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.cart.activity.CartActivity;
import com.valsaro.minebex.cart.analyse.CartPageListener;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.dialog.SimpleDialog;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.model.MSItem;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.SingleButtonModel;
import com.valsaro.minebex.model.net.request.AddCollectionRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.model.net.request.TradeConfirmRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recommend.model.RecommendResult;
import com.valsaro.minebex.trade.model.CardTip;
import com.valsaro.minebex.trade.model.CartItemList;
import com.valsaro.minebex.trade.model.Invalid;
import com.valsaro.minebex.trade.model.PromotionCartTips;
import com.valsaro.minebex.trade.model.SelectableCartItem;
import com.valsaro.minebex.trade.model.UpdateProductModle;
import com.valsaro.minebex.martshow.productdetail.notice.Invoker2;
import com.valsaro.minebex.trade.navigation.TradeNavigator;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.trade.request.CartGetRecomendRequest;
import com.valsaro.minebex.trade.request.ClearInvalidRequest;
import com.valsaro.minebex.trade.request.DelProductRequest;
import com.valsaro.minebex.trade.request.GetCartRequest;
import com.valsaro.minebex.trade.request.GetPromotionNoticeRequest;
import com.valsaro.minebex.trade.request.UpdProductRequest;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.CollectionStore;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.EventLog;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.valsaro.minebex.views.TopBarCallback;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * A cart fragment that is both a top-bar callback and an Observer of CartDataManager; its update()
 * just forwards to loginObserver, which does all of the list and bar rendering.
 */
@PageTrack(name = "购物车", enabled = true)
public class CartFragment extends BaseFragment implements TopBarCallback, Observer {

    /**
     * Shared singleton that holds cartItems, cardTips, message, ads and flags; request listeners
     * write into these holders and the observer only reads them.
     */
    private CartDataManager cartManager;

    private AutoLoadMoreListView listView;
    /**
     * Holds one mixed list: CartItem group headers, Product rows, SelectableCartItem group
     * footers, pre-add items, invalid Products and one Invalid marker; select-all and
     * getCouponItems read back from this list.
     */
    private CartAdapter cartAdapter;

    /**
     * False until the first onResume has run initViews; it stays true after that, so the views and
     * loginObserver are built only once per fragment instance.
     */
    private boolean initialized = false;
    /**
     * requestClearInvalid uses this field to skip a new clear while one is still in flight.
     */
    private ClearInvalidRequest clearInvalidRequest;
    /**
     * Always the newest quantity update; its listener reads the product and quantity from it, and
     * message 102 re-queues it.
     */
    private UpdProductRequest updProductRequest;
    /**
     * Kept so that requestCollect can finish an unfinished collect before it starts the next one.
     */
    private AddCollectionRequest addCollectionRequest;

    /**
     * Mirrors the item count of the last successful cart load; the Edit/Done button and menu item
     * appear only when it is above zero, and a zero count leaves edit mode.
     */
    private int cartCount = 0;
    private EmptyView emptyView;

    /**
     * Single-flight cart request: requestCart does nothing while it is unfinished. Its cartIds
     * field carries the refresh reason, which cartListener reads.
     */
    private GetCartRequest getCartRequest;
    /**
     * Single-flight delete request; message 101 puts this same object back on the queue after a
     * server-imposed wait.
     */
    private DelProductRequest delProductRequest;

    /**
     * Read by the observer, the menu and the bottom button to choose between checkout mode and
     * delete mode.
     */
    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cartManager = CartDataManager.getInstance();
        // Subscribes the onEventMainThread handlers for ad and logout events; onDestroy
        // unsubscribes.
        EventBus.getDefault().register(this);
    }

    /**
     * A null emptyView counts as showing, so onHiddenChanged and ad events do not redraw before
     * initViews has run. A visible emptyView means fetching, failed or logged out, and in those
     * states the cached cart should not be drawn.
     */
    private boolean isEmptyViewShowing() {
        return emptyView == null || emptyView.getVisibility() == View.VISIBLE;
    }

    /**
     * Cart-id fingerprint taken in onPause; onResume compares it with the current one to decide
     * whether the recommendations are stale.
     */
    private String lastCartKey = null;

    /**
     * Earliest time a pull-to-refresh may reach the server again; set from a "WAIT:n"
     * block_refresh reply and 0 until then.
     */
    private long waitUntilMillis = 0l;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.activity_cart, container, false);
        // initViews looks the list up again and overwrites this reference; the early lookup here
        // lets listView exist before the first onResume.
        listView = DisplayUtils.findView(mFragmentView, R.id.listview);
        return mFragmentView;
    }

    /**
     * The fragment adds itself as an observer only in onResume, after initViews has created
     * loginObserver, so this forward never sees it unset.
     */
    @Override
    public void update(Observable observable, Object data) {
        loginObserver.update(observable, data);
    }

    /**
     * Wires every view once and builds loginObserver as a closure over local view references, so
     * later redraws reach those views without looking them up again.
     */
    private void initViews() {
        final HBTopbar topbar = DisplayUtils.findView(mFragmentView, R.id.top_bar);
        final View abountCartView = DisplayUtils.findView(mFragmentView, R.id.rl_about_cart);
        final AutoLoadMoreListView refreshList = listView = DisplayUtils.findView(mFragmentView, R.id.listview);

        // Load-more on scroll is gated by hasMoreRecommend and asks for recommendPage; both fields
        // are updated only in requestRecommend's onComplete.
        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMoreRecommend;
            }

            @Override
            public void onLoadMore() {
                requestRecommend(recommendPage);
            }
        });

        final BackToTopButton backToTopBtn = (BackToTopButton) findViewById(R.id.back_top);
        backToTopBtn.attachToList(listView, 20);

        emptyView = DisplayUtils.findView(mFragmentView, R.id.ev_empty);
        final View footer = DisplayUtils.findView(mFragmentView, R.id.footer);
        // Starts in the fetching state; the observer hides it once a cart model is available.
        emptyView.resetAsFetching();

        // Pull-to-refresh asks for server state with no dialog; requestCart may turn it into a
        // no-op that only ends the spinner while waitUntilMillis is in the future.
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestCart(false, PROD_STATE, null, "下拉刷新");
            }
        });

        // listview首的广告group
        final LinearLayout headerGroup = new LinearLayout(getActivity());
        // First list header: holds the cart ad images, which the observer rebuilds on every
        // redraw.
        headerGroup.setOrientation(LinearLayout.VERTICAL);
        refreshList.getRefreshableView().addHeaderView(headerGroup);

        //置顶提示
        final View cartNotice = View.inflate(getActivity(), R.layout.cart_notice_view, null);

        // The card tips list sits in the second header; its parent is shown or hidden as a whole,
        // depending on whether tips exist.
        NoScrollRecyclerView nrvCardTips = DisplayUtils.findView(cartNotice, R.id.nrv_card_tips);
        CardTipAdapter tipAdapter = new CardTipAdapter(getActivity(), null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        nrvCardTips.setLayoutManager(linearLayoutManager);
        nrvCardTips.setAdapter(tipAdapter);

        final TextView promotionNoticeView = DisplayUtils.findView(cartNotice, R.id.tv_promotion_notice);

        refreshList.getRefreshableView().addHeaderView(cartNotice);
        final View divider = DisplayUtils.findView(cartNotice, R.id.divider);

        // Starts empty; the observer clears it and appends a freshly built row list each time it
        // redraws.
        cartAdapter = new CartAdapter(getActivity(), new ArrayList<>());
        // Maps list items to exposure pages through recommendExposureTracker, which
        // getPageListener creates.
        cartAdapter.setItem2PageGetter(new ItemPageGetter() {
            @Override
            public Object getPage(Object itemData) {
                return recommendExposureTracker.itemToPage(itemData);
            }
        });
        cartAdapter.setCartFragment(this);
        refreshList.setAdapter(cartAdapter);

        // Placeholder header for an empty cart; it is added only when the model count is 0 and
        // sized from the about-cart view.
        final EmptyView emptyHeaderView = new EmptyView(getActivity());

        final CheckBox selectAllBox = DisplayUtils.findView(mFragmentView, R.id.cb_select_all);
        View vgSelectAll = mFragmentView.findViewById(R.id.ll_select_all);
        // Flips the select-all box, then flips every group's checked flag in the adapter data. The
        // new selection reaches the server through a LOCAL_STATE request, and the redraw from that
        // reply sets the box again from the products' checked states.
        vgSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !selectAllBox.isChecked();
                selectAllBox.setChecked(checked);
                for (Object obj : cartAdapter.getData()) {
                    if (obj instanceof CartItem) {
                        ((CartItem) obj).setChecked(checked);
                    }
                }
                requestCart(true, LOCAL_STATE, null, "全选刷新");
            }
        });

        final TextView addCollectView = DisplayUtils.findView(mFragmentView, R.id.add_collect);
        // Collects every checked product in one request; a tap with nothing checked does nothing.
        addCollectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Product> products = getCheckedProducts();
                if (!products.isEmpty()) {
                    requestCollect(true, null, products);
                }
            }
        });

        final View priceTotalView = DisplayUtils.findView(mFragmentView, R.id.price_total);
        final View priceOffView = DisplayUtils.findView(mFragmentView, R.id.price_off);
        final TextView totalTipsView = DisplayUtils.findView(mFragmentView, R.id.tv_total_tips);
        final TextView totalMoneyView = DisplayUtils.findView(mFragmentView, R.id.tv_total_money);
        final TextView totalOffView = DisplayUtils.findView(mFragmentView, R.id.tv_total_off);

        final Button exchangeButton = DisplayUtils.findView(mFragmentView, R.id.btn_goto_exchange);
        // One button with two jobs: in edit mode it deletes the checked products, otherwise it
        // starts checkout with the shipping check on.
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode()) {
                    // 点击删除
                    deleteSelected();
                } else {
                    // 点击结算
                    MobclickAgent.onEvent(getActivity(), "kExchang");
                    goToSettle(true);
                    //结算
                    AnalyseManager.getInstance().flushLogs();
                }
            }
        });

        // Fills the ads holder before the first redraw so that the header can show cart ads
        // straight away.
        refreshAds();

        // The only redraw path. Logged out, it clears the list, turns off pull and shows a login
        // prompt. Logged in with no model, it shows a retry state. Otherwise it rebuilds rows,
        // totals, tips, ads and the bottom bar from the holders.
        loginObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // LOGIN_FLAG is written by refreshLoginState, which runs on first resume, forced
                // refresh and logout.
                if (!cartManager.getFlag(LOGIN_FLAG)) {
                    cartAdapter.clear();
                    cartAdapter.notifyDataSetChanged();
                    refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
                    emptyView.reset(R.drawable.img_cart_empty_bg, R.string.has_not_login, -1, R.string.go_to_login, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = IntentHelper.getLoginIntent(getActivity());
                            IntentHelper.startActivityAnimFromLeft(getActivity(), intent);
                        }
                    });
                    footer.setVisibility(View.GONE);
                } else {
                    final CartItemList model = cartManager.cartItems.getValue();
                    // Ends any pull-to-refresh spinner whatever the outcome, because each cart
                    // reply lands here.
                    refreshList.onRefreshComplete();
                    // A null model comes from a failed or unsuccessful cart reply; the retry
                    // button goes back to the fetching state and reloads server state.
                    if (model == null) {
                        footer.setVisibility(View.GONE);
                        emptyView.resetAsFailed(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                emptyView.resetAsFetching();
                                requestCart(false, PROD_STATE, null, "错误重试");
                            }
                        });
                    } else {
                        // Only a host CartActivity gets a back arrow, which closes that activity.
                        if (getActivity() instanceof CartActivity) {
                            topbar.setLeftButton(R.drawable.ic_navibar_backarrow, new HBTopbar.OnTopbarClickListener() {
                                @Override
                                public void onTopbarClick(View view) {
                                    getActivity().finish();
                                }
                            });
                        }

                        // The right button label follows edit mode; a tap calls setEditMode, which
                        // triggers another redraw with the opposite label.
                        if (cartCount > 0) {
                            if (!isEditMode()) {
                                topbar.setRightButton("编辑", new HBTopbar.OnTopbarClickListener() {
                                    @Override
                                    public void onTopbarClick(View view) {
                                        CartFragment.this.setEditMode(true);
                                    }
                                });
                            } else {
                                topbar.setRightButton("完成", new HBTopbar.OnTopbarClickListener() {
                                    @Override
                                    public void onTopbarClick(View view) {
                                        CartFragment.this.setEditMode(false);
                                    }
                                });
                            }
                        } else {
                            topbar.setRightButton(" ", null);
                        }

                        // Clears the rows so that the appendData call further down holds only this
                        // redraw's rows.
                        cartAdapter.clear();
                        // Removes the empty-cart placeholder header; it is added back further down
                        // only if the count is still zero.
                        if (refreshList.getRefreshableView().getHeaderViewsCount() > 1) {
                            refreshList.getRefreshableView().removeHeaderView(emptyHeaderView);
                        }
                        // Reset, then set to the list size just after the first group that has a
                        // price description; goToSettle scrolls to it and will not settle while it
                        // is non-zero.
                        promotionNoticePosition = 0;

                        // checkNum gains 1 for each product and loses 1 for each unchecked one, so
                        // it ends as the checked count. For a group of 3 with 1 unchecked: count
                        // is 3 and checkNum is 3 - 1 = 2.
                        List<Object> cartObjects = new ArrayList<Object>();
                        boolean selectAllEnabled = true;
                        boolean hasCardTeam = false;
                        int count = 0;
                        int checkNum = 0;
                        // Groups with no products add no rows and do not set hasCardTeam.
                        for (CartItem cartItem : model.mCartItems) {
                            if (!cartItem.mProducts.isEmpty()) {
                                cartObjects.add(cartItem);
                                // Sets the back-reference that updProductListener uses to read the
                                // group's event type and limit.
                                for (Product product : cartItem.mProducts) {
                                    product.mCartItem = cartItem;
                                    // Any unchecked product clears the select-all box.
                                    if (!product.isChecked()) {    //结算数量器
                                        selectAllEnabled = false;
                                        --checkNum;
                                    }
                                    ++count;
                                    cartObjects.add(product);
                                    ++checkNum;
                                }
                                // Taken right after the group's products are added, so it is the
                                // index of that group's footer. For a first group of header plus
                                // two products, it is 3.
                                if (!TextUtils.isEmpty(cartItem.mPriceDesc) && promotionNoticePosition == 0) {
                                    promotionNoticePosition = cartObjects.size();
                                }
                                cartObjects.add(new SelectableCartItem(cartItem));
                                // The cross message is shown as a toast on every redraw in which
                                // the group is present.
                                if (!TextUtils.isEmpty(cartItem.mCrossMessage)) {
                                    ToastUtils.showToast(cartItem.mCrossMessage);
                                }

                                hasCardTeam = true;
                            }
                        }

                        //cart_preadd_prds
                        if (model.mPreAddCartItems != null && !model.mPreAddCartItems.isEmpty()) {
                            for (int i = 0; i < model.mPreAddCartItems.size(); i++) {
                                final CartItemList.PreAddCartItem preAddCartItem = model.mPreAddCartItems.get(i);
                                // Marks the last pre-add item so that the adapter can style the
                                // end of that block.
                                preAddCartItem._last_item = (i == model.mPreAddCartItems.size() - 1);
                                cartObjects.add(preAddCartItem);
                            }
                        }

                        if (model.mInvalidItems != null && !model.mInvalidItems.isEmpty()) {
                            // Invalid products are forced unchosen and flagged invalid, with the
                            // last one marked, then an Invalid marker that holds the same list
                            // follows them.
                            for (int i_index = 0; i_index < model.mInvalidItems.size(); i_index++) {
                                final Product invalidItem = model.mInvalidItems.get(i_index);
                                invalidItem.is_choosed = 0;
                                invalidItem.local_flag_invalid = true;
                                invalidItem.local_flag_invalid_last = (i_index == model.mInvalidItems.size() - 1);
                                cartObjects.add(invalidItem);
                            }
                            Invalid invalid = new Invalid();
                            invalid.mProducts = model.mInvalidItems;
                            cartObjects.add(invalid);
                        }

                        // 如果没有商品
                        if (model.mCount == 0) {
                            // emptyView高度为abountCartView高度的2／3
                            int emptyViewHeight = abountCartView.getHeight() / 3 * 2;
                            // The height is divided before it is multiplied, so the remainder is
                            // lost first: 1000 px gives 333 * 2 = 666.
                            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, emptyViewHeight);
                            emptyHeaderView.setLayoutParams(layoutParams);
                            refreshList.getRefreshableView().addHeaderView(emptyHeaderView);
                            refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            footer.setVisibility(View.GONE);
                            // The message differs when every product is invalid rather than the
                            // cart being truly empty; both buttons lead home.
                            if (model.mInvalidCount == 0) {
                                emptyHeaderView.reset(R.drawable.img_cart_empty_bg, R.string.cart_empty, -1, R.string.go_to_home, martShowClickListener);
                            } else {
                                emptyHeaderView.reset(R.drawable.img_cart_empty_bg, R.string.cart_valid_empty, -1, R.string.go_to_home, martShowClickListener);
                            }
                        } else {
                            footer.setVisibility(View.VISIBLE);
                            refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                        }

                        cartAdapter.appendData(cartObjects);

                        // 处理首次全屏显示的情况，此时OnScrollListener的onScroll事件不会触发
                        if (productExposureTracker != null) {
                            // Covers rows 0 to size-1 of this redraw's rows; with 12 rows that is
                            // 0..11.
                            productExposureTracker.trackRange(0, cartObjects.size() - 1);
                        }

                        // Passes hasMoreRecommend to the adapter before the data-changed call, so
                        // that the new rows are drawn with the current load-more state.
                        cartAdapter.setRecommendHidden(hasMoreRecommend);
                        cartAdapter.notifyDataSetChanged();
                        // Set after notifyDataSetChanged, so the adapter gets the current edit
                        // mode each redraw even if it changed without new data.
                        cartAdapter.setEditMode(isEditMode());
                        emptyView.setVisibility(View.GONE);

                        // Kept for the pay intent, and totalTaxes also fills in a zero tax on the
                        // confirm reply.
                        totalPrice = model.total_price;

                        if (model.total_taxes_price != 0) {
                            totalTipsView.setText("总计(含进口税):");
                            totalTaxes = model.total_taxes_price;
                        } else {
                            totalTipsView.setText("总计:");
                            totalTaxes = 0;
                        }

                        // The model's totals are ints; CommonUtils formats them for display after
                        // the currency sign.
                        totalMoneyView.setText(String.format("￥%s", CommonUtils.deRoundWith100AndDot(model.total_price)));

                        totalOffView.setText(String.format("￥%s", CommonUtils.deRoundWith100AndDot(model.total_price_off)));
                        selectAllBox.setChecked(selectAllEnabled);
                        // Updated from the model here as well as in cartListener, so the top-bar
                        // and menu checks see the same value.
                        cartCount = model.mCount;
                        boolean isShowNoteView = false;
                        //购物车置顶提示
                        List<CardTip> mCardTips = cartManager.cardTips.getValue();
                        // Tips show only when some group has products. The list is the holder's
                        // own list, which cartListener refills and promotionListener may extend by
                        // one tip.
                        if (hasCardTeam && mCardTips.size() > 0) {
                            isShowNoteView = true;
                            tipAdapter.clear();
                            tipAdapter.addAll(mCardTips);
                            ((ViewGroup) nrvCardTips.getParent()).setVisibility(View.VISIBLE);
                        } else {
                            tipAdapter.clear();
                            ((ViewGroup) nrvCardTips.getParent()).setVisibility(View.GONE);
                        }
                        tipAdapter.notifyDataSetChanged();

                        // Promotion text set by promotionListener; it shows only when there is no
                        // tip and the cart has a non-empty group.
                        String promotionNotice = cartManager.message.getValue();
                        if (hasCardTeam && !TextUtils.isEmpty(promotionNotice)) {
                            isShowNoteView = true;
                            promotionNoticeView.setVisibility(View.VISIBLE);
                            promotionNoticeView.setText(promotionNotice);
                        } else {
                            promotionNoticeView.setVisibility(View.GONE);
                        }
                        // The divider below the notice block shows if either the tips or the
                        // promotion text is visible.
                        divider.setVisibility(isShowNoteView ? View.VISIBLE : View.GONE);

                        // Ad header is rebuilt from scratch, one full-width image per ad.
                        headerGroup.removeAllViews();
                        List<Ads> adsList = cartManager.ads.getValue();
                        if (adsList != null && !adsList.isEmpty()) {
                            for (Ads ad : adsList) {
                                ImageView adsView = new CustomImageView(getActivity());
                                int rootWidth = CommonUtils.getScreenWidth(getActivity());
                                int paramsHeight = 0;
                                // Keeps the ad's aspect ratio at screen width: width 1080 and ad
                                // 750x200 give 1080*200/750 = 288. The zero-size fallback gives
                                // 1080*100/640 = 168.
                                if (ad.width != 0 && ad.height != 0) {
                                    paramsHeight = rootWidth * ad.height / ad.width;
                                } else {
                                    paramsHeight = rootWidth * 100 / 640;
                                }
                                adsView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, paramsHeight));
                                adsView.setScaleType(ImageView.ScaleType.FIT_XY);
                                ImageLoader.with(getActivity()).load(ad.img).into(adsView);
                                // The Ads object rides on the view's tag, so the shared click
                                // handler opens the ad that was tapped.
                                adsView.setTag(ad);
                                adsView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Ads ad1 = (Ads) v.getTag();
                                        AdRouter.openAd(ad1, getActivity());
                                    }
                                });
                                headerGroup.addView(adsView);
                            }
                        }

                        // Recommendations live in the fragment's own holder, not in cartManager,
                        // and are re-applied on each redraw.
                        cartAdapter.setRecommendResult(recommendData.getValue());

                        if (recommendExposureTracker != null) {
                            int recommendCount = 0;
                            if (recommendData.getValue() != null && recommendData.getValue().mRecList != null) {
                                recommendCount = recommendData.getValue().mRecList.size();
                            }
                            // Recommendation rows follow the cart rows: with 12 cart rows and 5
                            // recommendations, the range is 12..17.
                            recommendExposureTracker.trackRange(cartObjects.size(), cartObjects.size() + recommendCount);
                        }

                        // Redraws started by notifyObserversWithoutData (promotion result, edit
                        // mode, ads, resume) carry no Invoker2. Because of that, a redraw
                        // never starts another promotion request by itself.
                        if (hasCardTeam && data != null && data instanceof Invoker2) {
                            ((Invoker2) data).call(new HashSet<String>() {{
                                add(FETCH_PROMOTION);
                            }});
                        }
                        // The badge counts invalid items plus valid product rows; empty groups add
                        // nothing.
                        BadgeManager.getMessageBadge().mCartNumber = model.mInvalidCount + count;

                        // Calls showCountsOnline on the host by reflection; a host without that
                        // method throws, and the exception is discarded.
                        try {
                            getActivity().getClass().getMethod("showCountsOnline").invoke(getActivity());
                        } catch (Exception e) {}

                        // In edit mode the totals hide and collect shows. With nothing checked,
                        // the button is disabled and the collect text takes its second colour; for
                        // 2 checked, the label reads 删除(2).
                        if (isEditMode()) {
                            exchangeButton.setEnabled(checkNum != 0);
                            exchangeButton.setText("删除(" + checkNum + ")");
                            priceOffView.setVisibility(View.GONE);
                            priceTotalView.setVisibility(View.GONE);
                            addCollectView.setVisibility(View.VISIBLE);
                            addCollectView.setTextColor(checkNum != 0 ? 0xffff4956 : 0xffcecece);
                        } else {
                            // Checkout label with the checked count, e.g. 结算(2); disabled at zero.
                            exchangeButton.setEnabled(checkNum != 0);
                            exchangeButton.setText("结算(" + checkNum + ")");
                            priceOffView.setVisibility(View.VISIBLE);
                            priceTotalView.setVisibility(View.VISIBLE);
                            addCollectView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        };
    }

    /**
     * Deletes every checked product after a confirm dialog that shows how many there are.
     */
    private void deleteSelected() {
        final List<Product> products = getCheckedProducts();
        if (products.isEmpty()) {
            ToastUtils.showToast("您还未选择要删除的商品");
        } else {
            // Builds a comma list and trims the trailing comma: cart ids 11 and 12 give "11,12".
            String cartIds = "";
            for (Product product : products) {
                cartIds += product.mCartId + ",";
            }
            cartIds = cartIds.substring(0, cartIds.length() - 1);
            final String delCartIds = cartIds;
            new CustomDialog.AlertDialogBuilder(getActivity()).setTitle("提示")
                    .setMessage("确认删除这" + products.size() + "件商品吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestDelete(null, delCartIds);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /**
     * Recommendation state: the accumulated result, the next page to ask for, and whether
     * load-more may fire. Only requestRecommend's onComplete moves the page fields.
     */
    public CartDataManager.ValueHolder<RecommendResult> recommendData = new CartDataManager.ValueHolder<RecommendResult>(null);
    public int recommendPage = 0;
    public boolean hasMoreRecommend = true;

    /**
     * Loads one page of recommendations keyed by the item ids of checked and invalid products.
     * Page 0 replaces the stored result and later pages append to it; redraws then pick it up.
     */
    private void requestRecommend(int page) {
        List<Product> products = getSelectedAndInvalid();
        // Item ids joined with commas and trimmed; with no products the id string stays empty.
        String ids = "";
        for (Product p : products) {
            ids += p.mIId + ",";
        }
        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(0, ids.length() - 1);
        }
        final CartGetRecomendRequest request = new CartGetRecomendRequest(ids);
        request.setPageNum(page);
        // The listener holds its own hasMore and nextPage, and copies them to the fragment only in
        // onComplete.
        request.setRequestListener(new SimpleListener<RecommendResult>() {
            private boolean hasMore = true;
            private int nextPage = -1;

            @Override
            public void onSuccess(RecommendResult recommendResult) {
                // Uses the page number on the request, not recommendPage, so a reply always
                // updates the page it asked for.
                if (request.pageNum == 0) {
                    recommendData.setValue(recommendResult);
                    recommendExposureTracker.recordListShow(true, recommendResult.pageTrackData, recommendResult.mRecList);
                } else {
                    recommendData.getValue().append(recommendResult);
                    recommendExposureTracker.recordListShow(false, recommendResult.pageTrackData, recommendResult.mRecList);
                }
                hasMore = recommendResult.hasMore;
                // After page 0 succeeds, the next load asks for page 1.
                nextPage = request.pageNum + 1;
            }

            @Override
            public void onError(Exception e) {
                // A failure on page 0 drops the stored result. On any failed page, load-more stops
                // and nextPage stays on the failed page, so a later load asks for it again.
                if (request.pageNum == 0) {
                    recommendData.setValue(null);
                }
                hasMore = false;
                nextPage = request.pageNum;
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Copies the paging state across, redraws from cached data, then tells the list
                // that the load has ended.
                hasMoreRecommend = hasMore;
                recommendPage = nextPage;
                cartManager.notifyObserversWithoutData(cartManager.flags);
                listView.onLoadMoreCompleted();
            }
        });
        addRequestToQueue(request);
    }

    /**
     * Fingerprint of the cart: cart ids each followed by "_", e.g. "11_12_"; an empty or null list
     * gives "".
     */
    private String joinCartIds(List<Product> pl) {
        StringBuilder s = new StringBuilder();
        if (pl != null) {
            for (Product p : pl) {
                s.append(p.mCartId).append("_");
            }
        }
        return s.toString();
    }

    /**
     * Needed so that onCreateOptionsMenu runs for the Edit/Done item.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Every branch adds the observer again, because onPause removed it. The branches run in order
     * of how much must be reloaded.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Computed before anything in this call can reload the cart, so it reflects the cart that
        // the fragment last held.
        String cartKey = joinCartIds(getAllProducts());

        // First resume: builds the views, observes, sets the login flag and loads the cart; any
        // changed cart ids queued before this are dropped because a full load follows.
        if (!initialized) {
            initialized = true;
            initViews();

            cartManager.addObserver(cartManager.flags, this);
            refreshLoginState();
            CartDataManager.cartIds.clear();
        } else if (cartManager.needsRefresh()) {
            // A forced refresh does a full reload through refreshLoginState and clears the flag
            // first.
            cartManager.setForceRefresh(false);

            cartManager.addObserver(cartManager.flags, this);
            refreshLoginState();
        } else if (CartDataManager.cartIds.size() > 0) {
            // Another screen has queued changed cart ids: redraw the cached cart at once, then
            // reload from the server and empty the shared set.
            cartManager.addObserver(cartManager.flags, this);

            cartManager.notifyObserversWithoutData(cartManager.flags);

            requestCart(false, PROD_STATE, CartDataManager.cartIds, "变化刷新");
            CartDataManager.cartIds.clear();
        } else if (!TextUtils.equals(cartKey, lastCartKey)) {
            // Cart contents differ from the pause fingerprint: redraw and restart recommendations
            // at page 0.
            cartManager.addObserver(cartManager.flags, this);

            cartManager.notifyObserversWithoutData(cartManager.flags);

            requestRecommend(0);
        } else {
            // Nothing changed: a plain redraw from cached data.
            cartManager.addObserver(cartManager.flags, this);

            cartManager.notifyObserversWithoutData(cartManager.flags);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops redraws while the fragment is not resumed; the fingerprint is taken so that the
        // next onResume can detect cart changes.
        cartManager.removeObserver(cartManager.flags, this);
        lastCartKey = joinCartIds(getAllProducts());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, redraws from cached data unless the empty view is up.
        if (!hidden && !isEmptyViewShowing()) {
            cartManager.notifyObserversWithoutData(cartManager.flags);
        }
    }

    public void onEventMainThread(AdsEvent event) {
        // Only successful cart-type ad events reload the ads holder, and the redraw is skipped
        // while the empty view is up.
        if (event.success && event.adsType == MineBexAdsManager.AdsType.Cart) {
            refreshAds();
            if (!isEmptyViewShowing()) {
                cartManager.notifyObserversWithoutData(cartManager.flags);
            }
        }
    }

    /**
     * Logout updates the login flag; with it false, the observer shows the login prompt.
     */
    public void onEventMainThread(LogoutEvent event) {
        refreshLoginState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; release is delegated to the shared manager.
        EventBus.getDefault().unregister(this);
        cartManager.release();
    }

    /**
     * Option menu ids read by onCreateOptionsMenu and onOptionsItemSelected.
     */
    private final int editMenuId = 4;
    private final int doneMenuId = 5;

    @Override
    public void onDestroyView() {
        // Drops pending delete (101) and update (102) retries so that none fire after the views
        // are gone.
        messageHandler.removeMessages(101);
        messageHandler.removeMessages(102);
        super.onDestroyView();
    }

    private void refreshAds() {
        // Refills the holder's list in place, so readers of cartManager.ads keep the same list
        // object.
        cartManager.ads.getValue().clear();
        List<Ads> data_ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.Cart);
        if (data_ads != null && !data_ads.isEmpty()) {
            cartManager.ads.getValue().addAll(data_ads);
        }
    }

    protected void refreshLoginState() {
        boolean loggedIn = UserManager.isLoggedIn();
        // The flag lives in the shared flags map that the observer reads.
        cartManager.flags.getValue().put(LOGIN_FLAG, loggedIn);
        // When logged in, the redraw happens when the cart reply arrives; when logged out, it
        // happens right away.
        if (loggedIn) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            requestCart(false, PROD_STATE, null, "refresh入口刷新");
        } else {
            cartManager.notifyObserversWithoutData(cartManager.flags);
        }
    }

    /**
     * Sends the current selection to the server and reloads the cart. cartState picks the selector
     * that decides which cart ids go in the chosen and unchosen lists; reason is recorded on the
     * request.
     */
    private void requestCart(boolean loadingDialog, String cartState, HashSet<String> cartKeys, String reason) {
        // Only one cart request at a time; calls made while one is in flight are dropped,
        // including their loading dialog.
        if (getCartRequest == null || getCartRequest.isFinished) {
            // Throttle for pull-to-refresh only: until waitUntilMillis, no request is sent and the
            // spinner is ended.
            if (TextUtils.equals(reason, "下拉刷新") && System.currentTimeMillis() < waitUntilMillis) {
                // Posted so that the spinner is ended after the current refresh callback returns,
                // not inside it.
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                });
                return;
            }
            if (loadingDialog) {
                showLoadingDialog("", true);
            }

            String choosedIds = "";
            String unchoosedIds = "";

            // PROD_STATE and LOCAL_STATE both have entries in policyMap, and those are the only
            // states used by the calls shown.
            ProductSelector ps = policyMap.get(cartState);
            if (cartManager.cartItems.getValue() != null) {
                for (CartItem cartItem : cartManager.cartItems.getValue().mCartItems) {
                    if (!cartItem.mProducts.isEmpty()) {
                        for (Product product : cartItem.mProducts) {
                            // Each product is tested against both filters; ids are joined with
                            // "_", e.g. chosen ids 11 and 12 give "11_12" after the trim below.
                            choosedIds = ps.primary.matches(product) ? choosedIds + product.mCartId + "_" : choosedIds;
                            unchoosedIds = ps.secondary.matches(product) ? unchoosedIds + product.mCartId + "_" : unchoosedIds;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(choosedIds)) {
                choosedIds = choosedIds.substring(0, choosedIds.length() - 1);
            }
            if (!TextUtils.isEmpty(unchoosedIds)) {
                unchoosedIds = unchoosedIds.substring(0, unchoosedIds.length() - 1);
            }

            getCartRequest = new GetCartRequest();
            // Stores the reason in cartIds; cartListener compares it with skipRefreshKeys to
            // decide whether to reload recommendations.
            getCartRequest.cartIds = reason;
            getCartRequest.setChoosedCartIds(choosedIds).setUnchoosedCartIds(unchoosedIds);
            getCartRequest.setRequestListener(cartListener);
            addRequestToQueue(getCartRequest);
            // Resets the empty view to fetching but keeps its earlier visibility, so a list that
            // is already shown is not covered while it reloads.
            int visibility = emptyView.getVisibility();
            emptyView.resetAsFetching();
            emptyView.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called when a selection toggles; the reason string is in skipRefreshKeys, so the reply does
     * not reload recommendations.
     */
    public void setCheckedState() {
        requestCart(true, LOCAL_STATE, null, "切换选中状态");
    }

    /**
     * Shared by every cart request. onSuccess stores the model and may queue a recommendation
     * reload; onComplete redraws with an Invoker2 and then runs the queued reload.
     */
    private RequestListener<CartItemList> cartListener = new RequestListener<CartItemList>() {
        // Reasons after which recommendations are kept: a selection toggle and a quantity change.
        private final HashSet<String> skipRefreshKeys = new HashSet<String>() {{
            add("切换选中状态");
            add("sku变更");
        }};

        // Set by onSuccess and run in onComplete after the notification, so the recommendation
        // request starts after the cart redraw.
        Runnable pendingRefresh = null;

        @Override
        public void onComplete() {
            dismissLoadingDialog();
            // Rebuilds the CartActivity menu, because cartCount may have changed.
            if (getActivity() instanceof CartActivity) {
                getActivity().invalidateOptionsMenu();
            }
            Invoker2 callback = new Invoker2() {
                @Override
                public Object[] call(Object... params) {
                    // Requests the promotion notice only when called back with a set that contains
                    // FETCH_PROMOTION.
                    if (params.length >= 1 && params[0] instanceof HashSet && ((HashSet) params[0]).contains(FETCH_PROMOTION)) {
                        requestPromotionNotice();
                    }
                    return new Object[0];
                }
            };
            // This is the only notification that passes an Invoker2. The observer calls it
            // back with FETCH_PROMOTION only when the cart has a non-empty group, and only then is
            // the promotion notice requested.
            cartManager.notifyObservers(cartManager.flags, callback);
            // Runs at most once per completion and is cleared, so a later completion without a
            // success does not repeat it.
            if (pendingRefresh != null) {
                pendingRefresh.run();
                pendingRefresh = null;
            }
        }

        @Override
        public void onSuccess(CartItemList cartItemList) {
            // An empty group list lets the observer and the product getters loop without a null
            // check.
            if (cartItemList.mCartItems == null) {
                cartItemList.mCartItems = new ArrayList<>();
            }
            cartManager.cartItems.setValue(cartItemList);
            if (cartItemList == null) {
                cartManager.cartItems.setValue(null);
            } else if (!cartItemList.success) {
                cartManager.cartItems.setValue(null);
                ToastUtils.showToast(cartItemList.message);
            } else {
                // Parses a "WAIT:n" hint: "WAIT:5" sets waitUntilMillis to now + 5000. A hint that
                // is not all digits leaves the throttle unchanged.
                if (!TextUtils.isEmpty(cartItemList.block_refresh) && cartItemList.block_refresh.startsWith("WAIT:")) {
                    String waitT = cartItemList.block_refresh.replace("WAIT:", "");
                    if (!TextUtils.isEmpty(waitT) && TextUtils.isDigitsOnly(waitT)) {
                        int waitTime = Integer.parseInt(waitT);
                        waitUntilMillis = System.currentTimeMillis() + waitTime * 1000;
                    }
                }
                // Replaces the holder's tips in place with the server tips; promotionListener may
                // append one more later.
                List<CardTip> cardTips = cartManager.cardTips.getValue();
                cardTips.clear();
                if (cartItemList.mTips != null) {
                    cardTips.addAll(cartItemList.mTips);
                }
                cartCount = cartItemList == null ? 0 : cartItemList.mCount;
                // An empty cart leaves edit mode, so the next redraw shows checkout mode.
                if (cartCount == 0) {
                    editMode = false;
                }
                // Reads the reason from the field, which at this point still holds the request
                // that produced this reply.
                if (!skipRefreshKeys.contains(getCartRequest.cartIds)) {
                    pendingRefresh = new Runnable() {
                        @Override
                        public void run() {
                            requestRecommend(0);
                        }
                    };
                }
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // A null model makes the observer show the failed state with retry.
            cartManager.cartItems.setValue(null);
        }
    };

    /**
     * Last settlement snapshot built by syncSettlementParams; used by the promotion request,
     * checkout and the pay screen.
     */
    private PromotionParams promotionParams = new PromotionParams();
    private GetPromotionNoticeRequest promotionNoticeRequest;

    /**
     * Refreshes the promotion text and tips for the current selection; skipped while a previous
     * promotion request is unfinished.
     */
    private void requestPromotionNotice() {
        if (promotionNoticeRequest == null || promotionNoticeRequest.isFinished) {
            // Syncs first, so the request carries the selection as it is now.
            syncSettlementParams();
            promotionNoticeRequest = new GetPromotionNoticeRequest();
            promotionNoticeRequest.setCartIds(promotionParams.cateIds);
            promotionNoticeRequest.setNums(promotionParams.nums);
            promotionNoticeRequest.setMyCouponBrandIds(promotionParams.couponBrandIds).setMyCtcCouponShopIds(promotionParams.c2cCouponBrandIds);
            promotionNoticeRequest.setRequestListener(promotionListener);
            addRequestToQueue(promotionNoticeRequest);
        }
    }

    /**
     * Writes either one extra tip or a promotion message into the holders, then redraws without an
     * Invoker2, so no further promotion request follows.
     */
    private RequestListener<PromotionCartTips> promotionListener = new RequestListener<PromotionCartTips>() {
        @Override
        public void onComplete() {
            cartManager.notifyObserversWithoutData(cartManager.flags);
        }

        @Override
        public void onSuccess(PromotionCartTips promotionCartTips) {
            // With tips, the first tip is added and the text cleared; without tips, the text is
            // the reply's data. A failed reply or an error clears the text.
            if (promotionCartTips != null && promotionCartTips.success) {
                if (promotionCartTips.mTips != null && promotionCartTips.mTips.size() > 0) {
                    CardTip tips = promotionCartTips.mTips.get(0);
                    cartManager.cardTips.getValue().add(tips);
                    cartManager.message.setValue(null);
                } else {
                    cartManager.message.setValue(promotionCartTips.data);
                }
            } else {
                cartManager.message.setValue(null);
            }
        }

        @Override
        public void onError(Exception e) {
            cartManager.message.setValue(null);
        }
    };

    /**
     * Rebuilds promotionParams from the checked products and the usable coupon footers, and
     * returns true only when a string field differs from the stored snapshot.
     */
    private boolean syncSettlementParams() {
        List<Product> products = getCheckedProducts();
        List<SelectableCartItem> coupnItems = getCouponItems(false);
        boolean changed = false;
        // With nothing checked, every field is reset to "" and the price to 0, which makes
        // goToSettle refuse.
        if (products.size() == 0) {
            promotionParams.reset();
        } else {
            StringBuilder cartIds = new StringBuilder();
            StringBuilder nums = new StringBuilder();
            StringBuilder couponIds = new StringBuilder();
            StringBuilder c2cCouponIds = new StringBuilder();
            // originPrice is the sum of num*price less coupon amounts. Two products of 2x1500 and
            // 1x800 give 3800; a brand coupon worth 500 brings it to 3300.
            int originPrice = 0;
            for (Product product : products) {
                cartIds.append(product.mCartId).append(",");
                nums.append(product.mNum).append(",");
                originPrice += product.mNum * product.mPrice;
            }
            // Drops the trailing comma; there is at least one product here, so both builders are
            // non-empty.
            cartIds.deleteCharAt(cartIds.length() - 1);
            nums.deleteCharAt(nums.length() - 1);

            // getCouponItems(false) reads the adapter's footers, so coupons follow the last
            // redraw.
            if (coupnItems != null && coupnItems.size() > 0) {
                for (final SelectableCartItem cpnItem : coupnItems) {
                    // if c2c-coupon or mall-coupon
                    if (TextUtils.equals("c2c", cpnItem.cartItem.mEventType) || TextUtils.equals("mall", cpnItem.cartItem.mEventType)) {
                        // c2c and mall groups add their own coupon id and fee; every other group
                        // uses the brand coupon id and amount.
                        c2cCouponIds.append(cpnItem.cartItem.ctc_my_coupon_id).append(",");
                        originPrice -= cpnItem.cartItem.ctc_coupon_fee;
                    } else {
                        couponIds.append(cpnItem.cartItem.mMyCouponBrandId).append(",");
                        originPrice -= cpnItem.cartItem.mCouponBrandFree;
                    }
                }
                // The coupon lists can be empty even when coupon items exist, so the trailing
                // comma is trimmed only if something was added.
                if (couponIds.length() > 0) {
                    couponIds.deleteCharAt(couponIds.length() - 1);
                }

                if (c2cCouponIds.length() > 0) {
                    c2cCouponIds.deleteCharAt(c2cCouponIds.length() - 1);
                }
            }

            String cpIds = couponIds.toString();
            String cIds = cartIds.toString();
            String n = nums.toString();
            String c2cIds = c2cCouponIds.toString();
            // originPrice alone does not count as a change; it is stored only when an id or num
            // string differs.
            if (!TextUtils.equals(cIds, promotionParams.cateIds)
                    || !TextUtils.equals(n, promotionParams.nums)
                    || !TextUtils.equals(cpIds, promotionParams.couponBrandIds)
                    || !TextUtils.equals(c2cIds, promotionParams.c2cCouponBrandIds)) {
                promotionParams.cateIds = cIds;
                promotionParams.couponBrandIds = cpIds;
                promotionParams.nums = n;
                promotionParams.originPrice = originPrice;
                promotionParams.c2cCouponBrandIds = c2cIds;
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Snapshot of what checkout and the promotion request send: comma-joined cart ids (cateIds),
     * nums, both coupon id lists, and the computed price.
     */
    public class PromotionParams {
        public PromotionParams() {}

        /**
         * Sets every string to "" and the price to 0; the fields start as null until the first
         * reset or sync.
         */
        public void reset() {
            cateIds = nums = couponBrandIds = c2cCouponBrandIds = "";
            originPrice = 0;
        }

        private String cateIds;
        private String nums;
        private String couponBrandIds;
        private String c2cCouponBrandIds;
        private int originPrice;
    }

    /**
     * Index of the first group footer with a price description; a positive value blocks checkout.
     */
    private int promotionNoticePosition = 0;
    private TradeConfirmRequest tradeConfirmRequest;
    /**
     * Total price and taxes from the last redraw; totalPrice goes to the pay screen, and
     * totalTaxes fills a zero tax on the confirm reply.
     */
    private int totalPrice;
    private int totalTaxes;

    /**
     * Starts pre-trade confirmation for the checked products. checkShipping false comes from the
     * shipping-deny dialog's continue button.
     */
    public void goToSettle(boolean checkShipping) {
        syncSettlementParams();
        // Refuses when the computed price is 0 or no cart ids were built.
        if (promotionParams.originPrice == 0 || TextUtils.isEmpty(promotionParams.cateIds)) {
            ToastUtils.showToast("您还未选择结算的商品");
        } else {
            // A group with a price description blocks checkout: the list scrolls to it and a toast
            // explains why.
            if (promotionNoticePosition > 0) {
                listView.getRefreshableView().setSelection(promotionNoticePosition);
                ToastUtils.showToast("购物车内含有总额超过海关规定上限的全球购订单，请分开进行结算");
            } else {
                // Finishes an unfinished confirm before a new one replaces it.
                if (tradeConfirmRequest != null && !tradeConfirmRequest.isFinished) {
                    finishRequest(tradeConfirmRequest);
                }
                showLoadingDialog(" ");
                tradeConfirmRequest = new TradeConfirmRequest();
                tradeConfirmRequest.setCheckShipping(checkShipping);
                tradeConfirmRequest.setRequestListener(confirmListener);
                tradeConfirmRequest.setCartIds(promotionParams.cateIds)
                        .setNums(promotionParams.nums)
                        .setCouponIds(promotionParams.couponBrandIds)
                        .setC2CCouponIds(promotionParams.c2cCouponBrandIds);

                // Logs the cart ids and nums being confirmed before the request is queued.
                Map<String, Object> pretradeProduct = new HashMap<>();
                pretradeProduct.put("cartId", promotionParams.cateIds);
                pretradeProduct.put("num", promotionParams.nums);
                AnalyseManager.getInstance().trackEvent("pre_treat", pretradeProduct);

                addRequestToQueue(tradeConfirmRequest);
            }
        }
    }

    /**
     * On success, stores the pay configuration and opens the pay screen with the snapshot; on
     * failure, shows either the shipping-deny dialog or a message dialog followed by a server
     * reload.
     */
    private RequestListener<ConfirmResult> confirmListener = new RequestListener<ConfirmResult>() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(ConfirmResult confirmResult) {
            if (confirmResult.success) {
                // The reply's pay methods and promotions go into ConfigManager before the pay
                // screen opens.
                ConfigManager.getInstance().updateDefaultPayMethod(confirmResult.mDefaultPayMethod);
                if (confirmResult.mPayMethods != null && !confirmResult.mPayMethods.isEmpty()) {
                    ConfigManager.getInstance().updatePayMethods(confirmResult.mPayMethods);
                }
                if (confirmResult.mPayPromotions != null) {
                    ConfigManager.getInstance().updatePayPromotions(confirmResult.mPayPromotions);
                }

                // A zero tax on the reply is filled in from the total shown on the last redraw.
                if (confirmResult.mTotalTaxes == 0) {
                    confirmResult.mTotalTaxes = totalTaxes;
                }

                Intent intent = new Intent(getActivity(), PayNewActivity.class);
                intent.putExtra("cart_ids", promotionParams.cateIds);
                intent.putExtra("nums", promotionParams.nums);
                // price is the cart total from the last redraw; origin_price is the price computed
                // from checked items less coupons.
                intent.putExtra("price", totalPrice);
                intent.putExtra("origin_price", promotionParams.originPrice);
                intent.putExtra("result", confirmResult);
                intent.putExtra("coupon_brand_ids", promotionParams.couponBrandIds);
                intent.putExtra("c2c_coupon_brand_ids", promotionParams.c2cCouponBrandIds);
                startActivity(intent);
            } else {
                // The "shipping_deny" data value picks the dialog that offers to continue without
                // the shipping check.
                if (TextUtils.equals(confirmResult.data, "shipping_deny")) {
                    showShippingDenyDialog(confirmResult);
                } else {
                    // Any other failure shows the server message in a one-button dialog, then
                    // reloads server state.
                    SingleButtonModel model = new SingleButtonModel();
                    model.mDialogTitle = confirmResult.message;
                    model.mStrBottomButton = "我知道了";
                    SimpleDialog simpleDialog = new SimpleDialog();
                    final Dialog dialog = simpleDialog.createDialog(getActivity(), model);
                    simpleDialog.bottomButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    //重刷服务器状态
                    requestCart(false, PROD_STATE, null, "pretrade失败");
                }
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    };

    /**
     * Delete reply handling. Success resets the retry counter and reloads the cart. A "WAIT:n"
     * failure keeps a loading dialog up and retries through message 101; other failures show the
     * message.
     */
    private RequestListener<UpdateProductModle> delProductListener = new RequestListener<UpdateProductModle>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(UpdateProductModle model) {
            if (model.success) {
                EventLog.resetCounter();
                requestCart(true, PROD_STATE, null, "删除");
            } else {
                // "WAIT:3" schedules message 101 after 3000 ms; the handler re-queues the same
                // delete request.
                if (!TextUtils.isEmpty(model.mWait) && model.mWait.startsWith("WAIT:")) {
                    try {
                        String timeToWait = model.mWait.replace("WAIT:", "");
                        if (TextUtils.isDigitsOnly(timeToWait)) {
                            int timeToWaitSeconds = Integer.parseInt(timeToWait);
                            showLoadingDialog(" ", false);
                            messageHandler.sendEmptyMessageDelayed(101, timeToWaitSeconds * 1000);
                        } else {
                            EventLog.resetCounter();
                            dismissLoadingDialog();
                        }
                    } catch (Exception ignored) {
                        EventLog.resetCounter();
                        dismissLoadingDialog();
                    }
                } else {
                    EventLog.resetCounter();
                    dismissLoadingDialog();
                    ToastUtils.showToast(model.message);
                }
                // Runs on every failure path, including those that just reset the counter, and the
                // next attempt sends the counter as its retry time.
                EventLog.incrementCounter();
            }
        }

        @Override
        public void onError(Exception arg0) {
            ((BaseActivity) getActivity()).handleException(arg0);
            // Network errors close the dialog and show a fixed failure toast.
            dismissLoadingDialog();
            ToastUtils.showToast(R.string.del_cart_failed);
        }
    };

    /**
     * Deletes a single product by its cart id, or else the given id string; skipped while a delete
     * is in flight.
     */
    public void requestDelete(Product product, String cartIds) {
        if (delProductRequest == null || delProductRequest.isFinished) {
            delProductRequest = new DelProductRequest();

            delProductRequest.setRetryTime(EventLog.getCounter());
            delProductRequest.setRequestListener(delProductListener);
            // A non-null product wins, so cartIds is used only when product is null.
            if (product != null) {
                delProductRequest.setCartId(product.mCartId);
            } else {
                delProductRequest.setCartId(cartIds);
            }
            addRequestToQueue(delProductRequest);
        }
    }

    /**
     * type chooses the prompt: 1, 2 and 4 have their own messages and anything else gets the
     * invalid-item message. On confirm, type 3 clears the invalid product and every other type
     * deletes it.
     */
    public void showRemoveDialog(final Product product, final int code, final int type) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(getActivity());
        builder.setTitle("提示");
        if (type == 1) {
            builder.setMessageRes(R.string.message_remove_collected_invalid_product);
        } else if (type == 2) {
            builder.setMessageRes(R.string.message_remove_product);
        } else if (type == 4) {
            builder.setMessage("确定要删除该预热商品吗？");
        } else {
            builder.setMessageRes(R.string.message_remove_invalid_product);
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == 3) {
                    requestClearInvalid(Integer.toString(product.mCartId));
                } else {
                    // requestDelete takes the product's cart id whenever product is non-null, so
                    // code matters only for a null product.
                    requestDelete(product, Integer.toString(code));
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Plain removal uses type 2 with code -1.
     */
    public void removeProduct(final Product product) {
        showRemoveDialog(product, -1, 2);
    }

    /**
     * Quantity reply handling. Success records the new quantity locally, warns at the maximum and
     * reloads the cart without reloading recommendations. A "WAIT:n" failure retries through
     * message 102.
     */
    private RequestListener<UpdateProductModle> updProductListener = new RequestListener<UpdateProductModle>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(UpdateProductModle model) {
            if (model.success) {
                EventLog.resetCounter();
                // Reads product and quantity from the field, which updateProductNum overwrites on
                // every call.
                Product product = updProductRequest.product;
                int quantity = updProductRequest.quantity;
                product.mNum = quantity;
                // Group-buy ("tuan") groups warn at the group's limit; others warn at the
                // configured maximum.
                if (TextUtils.equals(product.mCartItem.mEventType, "tuan")) {
                    if (product.mCartItem.mLimitNum == quantity) {
                        String maxMessage = getResources().getString(R.string.max_product_number, quantity);
                        ToastUtils.showToast(maxMessage);
                    }
                } else {
                    if (quantity == ConfigManager.getInstance().getMaxProductNumber()) {
                        String maxMessage = getResources().getString(R.string.max_product_number, quantity);
                        ToastUtils.showToast(maxMessage);
                    }
                }
                if (!TextUtils.isEmpty(model.message)) {
                    ToastUtils.showToast(model.message);
                }
                // Uses a reason in skipRefreshKeys, so the reload keeps the current
                // recommendations.
                requestCart(true, PROD_STATE, null, "sku变更");
            } else {
                try {
                    if (!TextUtils.isEmpty(model.mWait) && model.mWait.startsWith("WAIT:")) {
                        String timeToWait = model.mWait.replace("WAIT:", "");
                        if (TextUtils.isDigitsOnly(timeToWait)) {
                            int timeToWaitSeconds = Integer.parseInt(timeToWait);
                            showLoadingDialog(" ", false);
                            // "WAIT:2" re-queues the same update through message 102 after 2000
                            // ms.
                            messageHandler.sendEmptyMessageDelayed(102, timeToWaitSeconds * 1000);
                        } else {
                            EventLog.resetCounter();
                            dismissLoadingDialog();
                        }
                    } else {
                        dismissLoadingDialog();
                        EventLog.resetCounter();
                        ToastUtils.showToast(model.message);
                    }
                } catch (Exception e) {
                    EventLog.resetCounter();
                    dismissLoadingDialog();
                    ToastUtils.showToast(model.message);
                }
                // Runs on every failure path, so the next attempt sends a higher retry time.
                EventLog.incrementCounter();
            }
        }

        @Override
        public void onError(Exception arg0) {
            dismissLoadingDialog();
            ((BaseActivity) getActivity()).handleException(arg0);
            ToastUtils.showToast(R.string.update_failed);
        }
    };

    /**
     * Sends a new quantity for one product. Unlike delete, it does not wait for an unfinished
     * update; the field always points to the newest request.
     */
    public void updateProductNum(Product product, int quantity) {
        updProductRequest = new UpdProductRequest();
        updProductRequest.product = product;
        updProductRequest.quantity = quantity;
        updProductRequest.setCartId(product.mCartId);
        updProductRequest.setNum(quantity);
        // The retry counter goes with the request; the listener resets or increments it.
        updProductRequest.setRetryTime(EventLog.getCounter());
        updProductRequest.setRequestListener(updProductListener);
        addRequestToQueue(updProductRequest);
    }

    public void confirmClearInvalid() {
        new CustomDialog.AlertDialogBuilder(getActivity()).setTitle("提示")
                .setMessageRes(R.string.message_remove_all_invalid_product)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes null so that the request goes out with no cart ids set.
                        requestClearInvalid((String) null);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private RequestListener<CommonData> clearInvalidListener = new RequestListener<CommonData>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(CommonData model) {
            // A successful clear reloads the cart with a loading dialog; a failure shows the
            // server message.
            if (model.success) {
                requestCart(true, PROD_STATE, null, "清空无效");
            } else {
                ToastUtils.showToast(model.message);
            }
        }

        @Override
        public void onError(Exception arg0) {
            ((BaseActivity) getActivity()).handleException(arg0);
        }
    };

    /**
     * Clears invalid items, either the given cart ids or, with null or empty ids, none set on the
     * request; skipped while one is in flight.
     */
    private void requestClearInvalid(String cartIds) {
        if (clearInvalidRequest == null || clearInvalidRequest.isFinished) {
            clearInvalidRequest = new ClearInvalidRequest();
            if (!TextUtils.isEmpty(cartIds)) {
                clearInvalidRequest.setCartIds(cartIds);
            }
            clearInvalidRequest.setRequestListener(clearInvalidListener);
            addRequestToQueue(clearInvalidRequest);
        }
    }

    /**
     * Reads the checked state from the cached model, not from the adapter, so it reflects the last
     * server reply plus any local toggles on those same Product objects.
     */
    private List<Product> getCheckedProducts() {
        List<Product> products = new ArrayList<Product>();
        if (cartManager.cartItems.getValue() != null) {
            for (CartItem cartItem : cartManager.cartItems.getValue().mCartItems) {
                if (!cartItem.mProducts.isEmpty()) {
                    for (Product product : cartItem.mProducts) {
                        if (product.isChecked()) {
                            products.add(product);
                        }
                    }
                }
            }
        }
        return products;
    }

    /**
     * Returns the model's own invalid list when present, so callers must not change it;
     * getSelectedAndInvalid copies it into a new list.
     */
    private List<Product> getInvalidProducts() {
        List<Product> products = new ArrayList<Product>();
        if (cartManager.cartItems.getValue() == null) {
            return products;
        } else if (cartManager.cartItems.getValue().mInvalidItems == null) {
            return products;
        }
        return cartManager.cartItems.getValue().mInvalidItems;
    }

    /**
     * Every product of every group in cached order; it feeds the cart-id fingerprint.
     */
    private List<Product> getAllProducts() {
        List<Product> products = new ArrayList<Product>();
        if (cartManager.cartItems.getValue() != null && cartManager.cartItems.getValue().mCartItems != null) {
            for (CartItem cartItem : cartManager.cartItems.getValue().mCartItems) {
                products.addAll(cartItem.mProducts);
            }
        }
        return products;
    }

    private List<Product> getSelectedAndInvalid() {
        List<Product> selectedAndInvalid = new ArrayList<Product>();
        selectedAndInvalid.addAll(getCheckedProducts());
        selectedAndInvalid.addAll(getInvalidProducts());
        return selectedAndInvalid;
    }

    /**
     * Collects coupon-capable group footers from the adapter. For c2c and mall groups, includeFail
     * takes all, otherwise only non-zero status. For other groups, includeFail takes status other
     * than 0 and 1, otherwise only status 3 or 4.
     */
    public List<SelectableCartItem> getCouponItems(boolean includeFail) {
        List<SelectableCartItem> items = new ArrayList<SelectableCartItem>();
        for (Object obj : cartAdapter.getData()) {
            if (obj instanceof SelectableCartItem) {
                SelectableCartItem oneSelectableitem = (SelectableCartItem) obj;
                CartItem cartItem = oneSelectableitem.cartItem;
                if (cartItem.canUseCoupon()) {
                    // if c2c-coupon or mall-coupon
                    if (TextUtils.equals("c2c", cartItem.mEventType) || TextUtils.equals("mall", cartItem.mEventType)) {
                        if (includeFail) {
                            items.add(oneSelectableitem);
                        } else {
                            if (cartItem.ctc_coupon_status != 0) {
                                items.add(oneSelectableitem);
                            }
                        }
                    } else {
                        if (includeFail) {
                            if (cartItem.mCouponBrandStatus != 0 && cartItem.mCouponBrandStatus != 1) {
                                items.add(oneSelectableitem);
                            }
                        } else {
                            if (cartItem.mCouponBrandStatus == 3 || cartItem.mCouponBrandStatus == 4) {
                                items.add(oneSelectableitem);
                            }
                        }
                    }
                }
            }
        }
        return items;
    }

    /**
     * Shows the shipping-deny dialog: the server message, thumbnails of the affected items, a link
     * to the shipping description, and buttons to return to the cart or settle without the
     * shipping check.
     */
    private void showShippingDenyDialog(ConfirmResult confirmResult) {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog_dim);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_addfailed_view, null);
        ImageView cancelView = (ImageView) contentView.findViewById(R.id.iv_cancel);
        TextView failedTitleView = (TextView) contentView.findViewById(R.id.tv_failed_title);
        TextView failedMessageView = (TextView) contentView.findViewById(R.id.tv_failed_message);
        TextView changePositionView = (TextView) contentView.findViewById(R.id.tv_change_position);
        TextView backCartView = (TextView) contentView.findViewById(R.id.tv_back_cart);
        LinearLayout failedPicLayout = (LinearLayout) contentView.findViewById(R.id.failed_pic_layout);
        HorizontalScrollView failedPicScrollView = (HorizontalScrollView) contentView.findViewById(R.id.failed_pic_scrollview);
        TextView goH5View = (TextView) contentView.findViewById(R.id.tv_goh5);
        // Thumbnail strip is 90% of screen width: 1080 px gives 972.
        failedPicScrollView.setLayoutParams(new LinearLayout.LayoutParams((int) (CommonUtils.getScreenWidth(getActivity()) * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT));
        List<MSItem> msItems = confirmResult.mMSItems;
        if (msItems != null && msItems.size() > 0) {
            failedPicScrollView.setVisibility(View.VISIBLE);
            // Each thumbnail is 60dp square with a 2.5dp margin on all sides, converted to pixels
            // once before the loop.
            int picSize = DisplayUtils.dip2px(getActivity(), 60.0F);
            int picMargin = DisplayUtils.dip2px(getActivity(), 2.5F);
            for (int i = 0; i < msItems.size(); i++) {
                CustomImageView picView = new CustomImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(picSize, picSize);
                params.setMargins(picMargin, picMargin, picMargin, picMargin);
                picView.setLayoutParams(params);
                ImageLoader.with(this).load(msItems.get(i).img).small().into(picView);
                failedPicLayout.addView(picView);
            }
        } else {
            failedPicScrollView.setVisibility(View.GONE);
        }
        failedTitleView.setText("提交订单失败");
        failedMessageView.setText(confirmResult.message);
        // Opens a web view with the shipping description link from ConfigManager.
        goH5View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentHelper.getWebViewIntent(getActivity());
                intent.putExtra("url", ConfigManager.getInstance().getShippingDescLink());
                intent.putExtra("title", "关于特定地区不发货");
                IntentHelper.startActivityAnimFromLeft(getActivity(), intent);
            }
        });
        backCartView.setText("返回购物车");
        backCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        changePositionView.setText("继续结算");
        // Continue closes the dialog and confirms again with checkShipping false.
        changePositionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                goToSettle(false);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // The content is set before the dialog is shown, and the show is skipped if it is already
        // showing.
        dialog.setContentView(contentView);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    // -----------------------------------主要UI逻辑到此为止----------------------------------------------

    private static final String PROD_STATE = "服务器状态";
    /**
     * Reason and state keys: the two state strings are policyMap keys, FETCH_PROMOTION is the
     * token passed through Invoker2, and LOGIN_FLAG is the flags-map key.
     */
    private static final String LOCAL_STATE = "本地状态";
    private static final String FETCH_PROMOTION = "fetchPromotion";
    private static final String LOGIN_FLAG = "login";
    /**
     * Maps a cart state to a ProductSelector whose primary filter picks the chosen ids and whose
     * secondary filter picks the unchosen ids in requestCart.
     */
    private HashMap<String, ProductSelector> policyMap = new HashMap<String, ProductSelector>() {{
        put(PROD_STATE, new ProductSelector(ProductSelector.noneFilter, ProductSelector.noneFilter));
        // LOCAL_STATE sends the on-device chosen and unchosen split, so the server takes the local
        // selection.
        put(LOCAL_STATE, new ProductSelector(ProductSelector.chosenFilter, ProductSelector.unchosenFilter));
        put("全选", new ProductSelector(ProductSelector.allFilter, ProductSelector.noneFilter));
    }};

    /**
     * Handles a collect reply for either a batch (selectAll) or a single product, with the fields
     * set by requestCollect before the request is queued.
     */
    private class CollectionListener implements RequestListener<CollectionResult> {
        boolean selectAll;
        Product singleProduct;
        List<Product> products;

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CollectionResult result) {
            if (result.success) {
                // Batch success records each product in the local CollectionStore, then shows one
                // toast.
                if (selectAll) {
                    for (Product product : products) {
                        CollectionProduct collectionProduct = new CollectionProduct();
                        collectionProduct.productId = product.mIId;
                        CollectionStore.addProduct(getActivity(), collectionProduct);
                    }
                    ToastUtils.showToast("收藏成功");
                } else {
                    CollectionProduct collectionProduct = new CollectionProduct();
                    collectionProduct.productId = singleProduct.mIId;
                    CollectionStore.addProduct(getActivity(), collectionProduct);
                    // Single success records the product, then removes it from the cart: with a
                    // confirm (type 1) if hasCollected is 1, otherwise directly.
                    if (result.hasCollected == 1) {
                        showRemoveDialog(singleProduct, -1, 1);
                    } else {
                        requestDelete(singleProduct, null);
                    }
                }
            } else if (TextUtils.equals("out_of_limit", result.data)) {
                // The "out_of_limit" data value offers to open the user's collection list.
                new CustomDialog.AlertDialogBuilder(getActivity())
                        .setTitleRes(R.string.dialog_title_notice)
                        .setMessage(result.message)
                        .setPositiveButton("整理收藏夹", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = IntentHelper.getMyCollectionIntent();
                                intent.putExtra("type", 0);
                                IntentHelper.startActivityAnimFromLeft(getActivity(), intent);
                            }
                        }).setNegativeButtonRes(R.string.dialog_btn_cancel, null)
                        .show();
            } else {
                ToastUtils.showToast(result.message);
            }
        }

        @Override
        public void onError(Exception arg0) {
            ((BaseActivity) getActivity()).handleException(arg0);
        }
    }

    /**
     * Delayed retries: 101 re-queues the stored delete and 102 re-queues the stored update, each
     * marked unfinished and given the current retry count. If no stored request exists, it only
     * closes the dialog.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 101) {
                if (delProductRequest != null) {
                    // Clearing isFinished lets the single-flight check treat the re-queued request
                    // as in flight again.
                    delProductRequest.isFinished = false;
                    delProductRequest.setRetryTime(EventLog.getCounter());
                    delProductRequest.setRequestListener(delProductListener);
                    addRequestToQueue(delProductRequest);
                } else {
                    dismissLoadingDialog();
                }
            }
            if (msg.what == 102) {
                if (updProductRequest != null) {
                    updProductRequest.isFinished = false;
                    updProductRequest.setRetryTime(EventLog.getCounter());
                    updProductRequest.setRequestListener(updProductListener);
                    addRequestToQueue(updProductRequest);
                } else {
                    dismissLoadingDialog();
                }
            }
        }
    };

    /**
     * Both trackers are null until getPageListener runs, which is why the observer checks them for
     * null.
     */
    private CartPageListener recommendExposureTracker;
    private CartPageListener productExposureTracker;
    /**
     * Button handler of the empty-cart placeholder: logs the click and opens home if the fragment
     * is still attached.
     */
    private View.OnClickListener martShowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PageAnalyseManager.getInstance().onClick(null, "cart_martshow", null);
            // Guards against a click arriving after the fragment has left its activity.
            if (getActivity() != null) {
                TradeNavigator.openHome(getActivity());
            }
        }
    };

    /**
     * Created in initViews; update() forwards to it.
     */
    private Observer loginObserver;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Menu items are added only under CartActivity; the menu is cleared first, so each rebuild
        // shows a single Edit or Done item.
        if (getActivity() instanceof CartActivity) {
            menu.clear();
            // No item while the cart is empty.
            if (cartCount > 0) {
                MenuItem menuItem = isEditMode()
                        ? menu.add(0, doneMenuId, 2, getString(R.string.cart_done))
                        : menu.add(0, editMenuId, 2, getString(R.string.cart_edit));
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case editMenuId:
                setEditMode(true);
                break;
            case doneMenuId:
                setEditMode(false);
                break;
        }
        // Rebuilds the menu so that Edit and Done swap.
        getActivity().invalidateOptionsMenu();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Top-bar view id 1 enters edit mode and id 2 leaves it.
     */
    @Override
    public void onTopBarSelected(View view) {
        switch (view.getId()) {
            case 1:
                setEditMode(true);
                break;
            case 2:
                setEditMode(false);
                break;
        }
    }

    @Override
    public void notifyDoubleClickUpdata() {

    }

    @Override
    public void notifyAdapterUpdate(Bundle bundle) {
    }

    /**
     * Flag behind isEditMode; changed only through setEditMode and by an empty cart reply.
     */
    public boolean editMode = false;

    private void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
        // Redraws from cached data so that the top bar, adapter and bottom button switch mode.
        cartManager.notifyObserversWithoutData(cartManager.flags);
    }

    /**
     * Asks before collecting one product; a confirm logs the click and sends a single collect,
     * whose reply then removes the product from the cart.
     */
    public void showCollectDialog(final Product product) {
        new CustomDialog.AlertDialogBuilder(getActivity())
                .setTitleRes(R.string.dialog_title_notice)
                .setMessageRes(R.string.message_collect_invalid_product)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(getActivity(), "kCartProductCollect");
                        Map<String, Object> keys = new HashMap<>();
                        keys.put("id", product.mIId);
                        AnalyseManager.getInstance().clickEventWithData("cart_collect", keys);
                        requestCollect(false, product, null);
                    }
                })
                .setNegativeButtonRes(R.string.dialog_btn_cancel, null)
                .show();
    }

    private void requestCollect(boolean selectAll, Product product, List<Product> productList) {
        // Finishes any unfinished collect so that only the newest reply is handled.
        if (addCollectionRequest != null && !addCollectionRequest.isFinish()) {
            addCollectionRequest.finish();
        }
        showLoadingDialog();
        CollectionListener collectionListener = new CollectionListener();
        collectionListener.selectAll = selectAll;
        collectionListener.singleProduct = product;
        collectionListener.products = productList;
        addCollectionRequest = new AddCollectionRequest();
        // The batch path joins item ids with commas and trims the last one, e.g. "501,502"; it
        // needs a non-empty list.
        if (selectAll) {
            StringBuilder sb = new StringBuilder();
            for (Product product1 : productList) {
                sb.append(product1.mIId + ",");
            }
            String itemIds = sb.toString();
            itemIds = itemIds.substring(0, itemIds.length() - 1);
            addCollectionRequest.setItemIds(itemIds).setRequestListener(collectionListener);
        } else {
            // The single path sends one item id with vid 0.
            addCollectionRequest.setItemId(product.mIId).setVid(0).setRequestListener(collectionListener);
        }
        addRequestToQueue(addCollectionRequest);
    }

    /**
     * Creates the two exposure trackers on the list, one for cart products and one for
     * recommendations, each tagged with its own event name. Each call replaces both fields.
     */
    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> pageListens = new ArrayList<>();
        // 购物车商品曝光
        productExposureTracker = new CartPageListener(listView, "1");
        // Event name for the cart-product exposure tracker.
        Map productEvent = new HashMap<>();
        productEvent.put("e_name", "购物车_商品_曝光");
        productExposureTracker.setExtraParams(productEvent);
        pageListens.add(productExposureTracker);
        // 推荐商品曝光
        recommendExposureTracker = new CartPageListener(listView, "2");
        // Event name for the recommendation exposure tracker.
        Map recommendEvent = new HashMap<>();
        recommendEvent.put("e_name", "购物车_推荐商品_曝光");
        recommendExposureTracker.setExtraParams(recommendEvent);
        pageListens.add(recommendExposureTracker);
        return pageListens;
    }
}
