/*
 * Shows the signed-in user's shopping cart in a pull-to-refresh list and lets the user select,
 * edit, delete, favourite and check out products, then hands the selection to the payment screen.
 * Each change (select-all, quantity update, delete, clearing invalid items) ends in a new cart
 * request. Its listener rebuilds the adapter's flat list of CartItem headers, Product rows,
 * SelectableCartItem subtotals and an Invalid section. From that list, updateCartParams derives
 * comma-joined cart ids, quantities and coupon ids into shared fields, which the promotion
 * request, the trade-confirm request and the PayActivity intent all read. When the server answers
 * a delete or quantity request with a wait time, retryHandler resends that request after the
 * delay, and the loading dialog stays non-cancelable until then.
 */
package com.valsaro.minebex.fragment;

import com.valsaro.minebex.utils.ItemFavoriteChecker;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.CartActivity;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.activity.PayActivity;
import com.valsaro.minebex.views.TopBarCallback;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.adapter.CartAdapter;
import com.valsaro.minebex.dialog.SingleButtonDialog;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.event.RefreshTimeLineEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.manager.MineBexAdsManager.AdsType;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.CartItemList;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.model.Invalid;
import com.valsaro.minebex.model.MSItem;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.SingleButtonModel;
import com.valsaro.minebex.settlement.model.SelectableCartItem;
import com.valsaro.minebex.model.UpdateProductModle;
import com.valsaro.minebex.model.net.request.AddCollectionRequest;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.ClearInvalidRequest;
import com.valsaro.minebex.model.net.request.DelProductRequest;
import com.valsaro.minebex.model.net.request.GetCartRequest;
import com.valsaro.minebex.model.net.request.GetPromotionNoticeRequest;
import com.valsaro.minebex.model.net.request.TradeConfirmRequest;
import com.valsaro.minebex.model.net.request.UpdProductRequest;
import com.valsaro.minebex.module.mine.MyCollectionActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ads.AdClickHandler;
import com.valsaro.minebex.utils.ads.AdsJumpCallback;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.LoadingDialog;
import com.valsaro.minebex.views.SimpleTopBar;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.utils.CollectionCache;

/**
 * Registered as cartAdapter's listener and as the top bar callback, so the public methods below
 * and onTopBarSelected are the entry points from rows and the bar.
 */
public class CartFragment extends BaseMinebexFragment implements TopBarCallback {
    /**
     * Kept so loadCart can drop a new load while this one is still unfinished.
     */
    private GetCartRequest getCartRequest;
    private TradeConfirmRequest tradeConfirmRequest;
    /**
     * Checked in requestPromotionNotice so that at most one promotion request is outstanding.
     */
    private GetPromotionNoticeRequest promotionNoticeRequest;
    /**
     * Kept after sending so retryHandler can resend the same request object after a server-imposed
     * wait.
     */
    DelProductRequest delProductRequest;
    UpdProductRequest updProductRequest;

    /**
     * These views belong to the shipping-deny dialog and are rebound each time
     * showShippingDenyDialog inflates a new one.
     */
    private TextView failedTitleView;
    private TextView failedMessageView;
    private TextView changePositionView;
    private TextView backCartView;
    private TextView goH5View;
    private LinearLayout failedPicLayout;
    private ImageView cancelIcon;
    private HorizontalScrollView failedPicScrollView;

    /**
     * Its height is the space available when sizing invalidEmptyView as a list header.
     */
    RelativeLayout aboutCartLayout;
    /**
     * Added as a list header only when the cart holds nothing but invalid products; it is sized
     * anew on each such load.
     */
    EmptyView invalidEmptyView;
    /**
     * One loading dialog shared by cart loads, checkout, collection and delete/update retries; it
     * is made non-cancelable while a retry delay is pending.
     */
    LoadingDialog loadingDialog4;

    PullToRefreshListView listView;
    TextView totalMoneyView, totalOffView;

    /**
     * footerView is the bottom bar with the totals and checkout button, shown only when the
     * response has valid products.
     */
    View footerView, promotionPanel;
    private TextView promotionNoticeView;
    Button exchangeButton;
    CheckBox selectAllCheckBox;
    private LinearLayout selectAllLayout;
    SimpleTopBar topBar;

    EmptyView emptyView;

    /**
     * Header 0 of the list, refilled by refreshAds with one image per cart ad.
     */
    private LinearLayout adsContainer;
    AdClickHandler adsJumpHelper;

    CartAdapter cartAdapter;

    /**
     * Selection strings computed by updateCartParams and read by requestPromotionNotice,
     * goToCheckout and the PayActivity intent; they are also the previous values that new ones are
     * compared against to detect a change.
     */
    String cartIds, couponIds, c2cCouponIds;
    String nums;
    /**
     * totalPrice comes from the last cart response; originPrice is the sum of price times quantity
     * over checked products, minus the coupon fees of the checked subtotals.
     */
    int totalPrice, originPrice;
    /**
     * cartCount is mCount from the last cart response and decides whether any edit/done control
     * appears.
     */
    int cartCount = 0, totalDiscountFee;

    /**
     * Set after a successful delete so the next sizing of the invalid-only header also adds the
     * footer's height; cleared once that header is added.
     */
    boolean pendingHeaderRefresh = false;

    @Override
    public void notifyAdapterUpdate(Bundle savedInstanceState) {

    }

    /**
     * Losing visibility drops edit mode in both the field and the adapter and reloads, so the cart
     * never returns in edit mode.
     */
    @Override
    public void setUserVisibleHint(boolean userHint) {
        super.setUserVisibleHint(userHint);
        if (!userHint) {
            inEditMode = false;
            cartAdapter.setEditMode(false);
            updateCartView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adsJumpHelper = AdClickHandler.getInstance();
    }

    @Override
    public void notifyDoubleClickUpdata() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_cart, container, false);

        aboutCartLayout = (RelativeLayout) findViewById(R.id.rl_about_cart);

        topBar = (SimpleTopBar) rootView.findViewById(R.id.top_bar);
        setupTopBar(topBar);

        loadingDialog4 = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme, " ");
        loadingDialog4.setCancelable(true);

        selectAllLayout = (LinearLayout) rootView.findViewById(R.id.ll_select_all);
        selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.cb_select_all);
        // Flips the check box first and uses its new state. It sets that state on each CartItem
        // header in the adapter, then reloads with a dialog so the totals come back from the
        // server.
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !selectAllCheckBox.isChecked();
                selectAllCheckBox.setChecked(checked);

                List<Object> carts = cartAdapter.getData();
                for (Object obj : carts) {
                    if (obj instanceof CartItem) {
                        CartItem item = (CartItem) obj;
                        item.setChecked(checked);
                    }
                }
                reloadCart(true);
            }
        });

        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);

        totalMoneyView = (TextView) rootView.findViewById(R.id.tv_total_money);
        totalOffView = (TextView) findViewById(R.id.tv_total_off);
        footerView = rootView.findViewById(R.id.rl_footer);
        exchangeButton = (Button) rootView.findViewById(R.id.btn_goto_exchange);
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking checkout always asks the server to check shipping; the shipping-deny
                // dialog is the path that retries without the check.
                MobclickAgent.onEvent(getActivity(), "kExchang");
                goToCheckout(true);
            }
        });

        // A pull sends the current selection (query false) without the loading dialog.
        listView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reloadCart(false);
            }
        });
        // Built in code and added before setAdapter, since older platform ListViews accept header
        // views only before an adapter is set; this makes it the first header.
        adsContainer = new LinearLayout(getActivity());
        adsContainer.setBackgroundColor(getResources().getColor(R.color.bg_base));
        adsContainer.setOrientation(LinearLayout.VERTICAL);
        ((ListView) listView.getRefreshableView()).addHeaderView(adsContainer);

        // Starts empty; rows arrive only through cartListener.handleCartList.
        List<Object> objects = new ArrayList<>();
        cartAdapter = new CartAdapter(getActivity(), objects, null);
        cartAdapter.setListener(this);
        listView.setAdapter(cartAdapter);

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();
        listView.setEmptyView(emptyView);

        // Created once and reused whenever only invalid products remain; its button leads home
        // through emptyClickListener.
        invalidEmptyView = new EmptyView(getActivity());
        invalidEmptyView.reset(R.drawable.img_cart_empty_bg, R.string.cart_valid_empty, -1, R.string.go_to_home, emptyClickListener);

        addFooterPadding();

        promotionPanel = rootView.findViewById(R.id.panel_promotion_notice);
        promotionNoticeView = (TextView) rootView.findViewById(R.id.tv_promotion_notice);

        // Registers the onEventMainThread handlers below; onDestroyView unregisters them, so
        // events reach this fragment only while its view exists.
        EventBus.getDefault().register(this);

        refreshAds();

        return rootView;
    }

    /**
     * Appends a blank 48dp row to the list end, for example 144 px at density 3, below the last
     * product.
     */
    private void addFooterPadding() {
        View footer = new View(getActivity());
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(getActivity(), 48)));
        ((ListView) listView.getRefreshableView()).addFooterView(footer);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this, onCreateOptionsMenu never runs for this fragment.
        setHasOptionsMenu(true);
    }



    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads or clears the cart, so a login or logout made on another screen
        // shows up here.
        updateCartView();
    }

    /**
     * Rebuilds the ad header when an ad load for the MartShowCated type succeeds, although
     * refreshAds reads the Cart ad list.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success && event.type == AdsType.MartShowCated) {
            refreshAds();
        }
    }

    public void onEventMainThread(RefreshTimeLineEvent event) {
        updateCartView();
    }

    @Override
    public void onDestroyView() {
        // Removing messages 101 and 102 stops a pending delete or update resend from firing after
        // the view is gone.
        EventBus.getDefault().unregister(this);
        retryHandler.removeMessages(101);
        retryHandler.removeMessages(102);
        super.onDestroyView();
    }

    /**
     * Rebuilds the header from the ads held for the Cart type; a null list leaves the header
     * empty, since views were already removed.
     */
    private void refreshAds() {
        if (adsContainer == null) {
            return;
        }
        adsContainer.removeAllViews();
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(AdsType.Cart);
        if (ads == null) {
            return;
        }

        for (Ads ad : ads) {
            ImageView image = new CustomImageView(getActivity());

            // Images span the screen width and keep the ad's aspect ratio: width 1080 with a
            // 750x200 ad gives 1080*200/750 = 288. A zero size falls back to 100/640, so
            // 1080*100/640 = 168, because integer division drops the .75.
            int imageWidth = CommonUtils.getScreenWidth(getActivity());
            int imageHeight;
            if (ad.width == 0 || ad.height == 0) {
                imageHeight = imageWidth * 100 / 640;
            } else {
                imageHeight = imageWidth * ad.height / ad.width;
            }
            image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
            ImageLoader.with(this).load(ad.img).into(image);
            // The tag carries the ad to the click listener, which reads it back from the view
            // instead of capturing the loop variable.
            image.setTag(ad);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Ads ad = (Ads) v.getTag();
                    // An exception from the click handling is printed and swallowed, so a failing
                    // ad jump leaves the cart running.
                    try {
                        adsJumpHelper.handleClick(ad, new AdsJumpCallback() {
                            @Override
                            public void onUnknownTarget() {
                                MobclickAgent.onEvent(MineBexApplication.getInstance(), "", String.format("in CartFragment addHeadAds,unknow ad jump target[%s], ad content[%s]", ad.target, ad.toJsonString()));

                            }

                            @Override
                            public void onJumpFailed() {
                                ToastUtils.showJumpFailed(getActivity());
                            }

                            @Override
                            public void onJumped() {
                            }
                        }, getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            adsContainer.addView(image);
        }
    }

    /**
     * Signed in, pull is enabled and a query load runs without a dialog. Signed out, the adapter
     * is emptied, pull is disabled, a login prompt is shown, and the promotion panel and footer
     * are hidden; both paths redraw the top bar.
     */
    private void updateCartView() {
        if (app.isLogin()) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            loadCart(false, true);

        } else {
            cartAdapter.reset();
            cartAdapter.getData().clear();
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            cartAdapter.notifyDataSetChanged();
            emptyView.reset(R.drawable.img_cart_empty_bg, R.string.has_not_login, -1, R.string.go_to_login, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    IntentUtils.startActivity(getActivity(), i);
                }
            });
            hidePromotionNotice();
            footerView.setVisibility(View.GONE);
        }
        setupTopBar(topBar);
    }


    private void reloadCart(boolean showDailog) {
        loadCart(showDailog, false);
    }

    /**
     * cartObj shows the loading dialog and makes empty id lists go out as a lone underscore. query
     * true sends all three ids as null, leaving the selection to the server. While an earlier load
     * is unfinished the call does nothing, so the later request is dropped rather than queued.
     */
    private void loadCart(boolean cartObj, boolean query) {
        if (getCartRequest != null && !getCartRequest.isFinished) {
            return;
        }
        if (cartObj && !loadingDialog4.isShowing()) {
            loadingDialog4.show();
        }
        getCartRequest = new GetCartRequest();

        // These locals shadow the fields of the same names, so a cart load never alters the
        // checkout parameters.
        String cartIds = null;
        String couponIds = null;
        String c2cCouponIds = null;

        if (!query) {
            List<Product> products = getCheckedProducts();
            // Joined with underscores, unlike the commas of updateCartParams: cart ids 11 and 12
            // give "11_12".
            StringBuilder ids = new StringBuilder();
            for (Product product : products) {
                ids.append(product.mCartId).append("_");
            }
            int len = ids.length();
            if (len > 0) {
                cartIds = ids.subSequence(0, len - 1).toString();
            }
            // With a dialog and nothing checked, an underscore is sent instead of null, as after
            // select-all unchecks every group.
            if (cartObj && cartIds == null) {
                cartIds = "_";
            }
            List<SelectableCartItem> subTotals = getCheckedSubTotals();
            StringBuilder brandCoupon = new StringBuilder();
            StringBuilder c2cCoupon = new StringBuilder();
            // Groups with an empty or mall event type contribute their c2c coupon id; every other
            // type contributes its brand coupon id.
            for (SelectableCartItem subTotal : subTotals) {
                if (TextUtils.equals("", subTotal.cartItem.mEventType) || TextUtils.equals("mall", subTotal.cartItem.mEventType)) {
                    c2cCoupon.append(subTotal.cartItem.ctc_my_coupon_id).append("_");
                } else {
                    brandCoupon.append(subTotal.cartItem.mMyCouponBrandId).append("_");
                }
            }
            len = brandCoupon.length();
            if (len > 0) {
                couponIds = brandCoupon.subSequence(0, len - 1).toString();
            }
            if (cartObj && couponIds == null) {
                couponIds = "_";
            }
            len = c2cCoupon.length();
            if (len > 0) {
                c2cCouponIds = c2cCoupon.subSequence(0, len - 1).toString();
            }
            if (cartObj && c2cCouponIds == null) {
                c2cCouponIds = "_";
            }
        }
        getCartRequest.setRequestListener(cartListener);
        getCartRequest.setCartIds(cartIds);
        getCartRequest.setCouponIds(couponIds).setC2CCouponIds(c2cCouponIds);
        addRequest(getCartRequest);
    }

    public void refreshCart() {
        reloadCart(true);
    }

    /**
     * Rebuilds the list from each cart response, updates the totals, footer, check box and badge
     * count, and starts the promotion request when valid products exist.
     */
    private ApiRequestListener<CartItemList> cartListener = new ApiRequestListener<CartItemList>() {

        @Override
        public void onSuccess(CartItemList result) {
            handleCartList(result);
        }

        @Override
        public void onComplete() {
            // Stops the pull indicator and dismisses the dialog, then redraws the top bar for the
            // new cartCount.
            listView.onRefreshComplete();
            loadingDialog4.dismiss();
            setupTopBar(topBar);
        }

        // Each CartItem that has products becomes a header row followed by its Product rows and a
        // SelectableCartItem subtotal; groups without products are skipped. Invalid products
        // follow a single Invalid marker.
        public void handleCartList(CartItemList result) {
            cartAdapter.reset();
            // The ads container is the first header, so a count above one means invalidEmptyView
            // is still attached from an earlier load; removing it keeps the re-add below from
            // stacking copies.
            if (((ListView) listView.getRefreshableView()).getHeaderViewsCount() > 1) {
                ((ListView) listView.getRefreshableView()).removeHeaderView(invalidEmptyView);
            }
            boolean selectedAll = true;
            // productCount ends as the number of checked products: each product adds one, and an
            // unchecked one also subtracts one. So 3 products with 1 unchecked give productCount 2
            // and totalCount 3.
            int productCount = 0;
            int totalCount = 0;
            List<Object> objs = new ArrayList<>();
            boolean hasProducts = false;
            for (final CartItem cartItem : result.mCartItems) {
                if (!cartItem.mProducts.isEmpty()) {
                    objs.add(cartItem);
                    for (Product product : cartItem.mProducts) {
                        // Back-link read later by the quantity listener (group limit and type) and
                        // by getCheckedCartItems for grouping.
                        product.mCartItem = cartItem;
                        if (!product.isChecked()) {
                            selectedAll = false;
                            productCount--;
                        }
                        objs.add(product);
                        totalCount++;
                        productCount++;
                    }
                    SelectableCartItem subtotal = new SelectableCartItem(cartItem);
                    objs.add(subtotal);
                    hasProducts = true;
                }
            }
            if (!result.mInvalidItems.isEmpty()) {
                final Invalid invalid = new Invalid();
                invalid.mProducts = result.mInvalidItems;
                cartAdapter.setInvalid(invalid);
                objs.add(invalid);
                for (Product product : invalid.mProducts) {
                    // Each invalid product is marked unchosen before it is added to the rows.
                    product.is_choosed = 0;
                    objs.add(product);
                }
            }
            cartAdapter.setData(objs);
            cartAdapter.notifyDataSetChanged();

            // mCount 0 means no valid products. With no invalid ones either, the empty view shows
            // and pull is disabled. With invalid ones, a blank header fills the space above them.
            if (result.mCount == 0) {
                footerView.setVisibility(View.GONE);
                if (result.mInvalidCount == 0) {
                    emptyView.reset(R.drawable.img_cart_empty_bg, R.string.cart_empty, -1, R.string.go_to_home, emptyClickListener);
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    // Example: with 900 px available and 3 invalid products, the header gets
                    // 900/3*2 = 600. With one invalid product, the loop measures adapter rows 0
                    // and 1, which are the Invalid marker and that product, and subtracts both
                    // heights.
                    int heightPixels = aboutCartLayout.getHeight();

                    if (pendingHeaderRefresh) {
                        heightPixels += footerView.getHeight();
                    }

                    if (result.mInvalidCount > 1) {//大于1个失效商品，则高度为2/3
                        heightPixels = heightPixels / 3 * 2;
                    } else {//只有一个失效商品，则减去失效区域的高度
                        for (int i = 0; i < result.mInvalidCount + 1; i++) {
                            View invalidView = cartAdapter.getView(i, null, listView);
                            invalidView.measure(0, 0);
                            heightPixels = heightPixels - invalidView.getMeasuredHeight();
                        }
                    }

                    // AbsListView params are required because the view becomes a ListView header.
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, heightPixels);
                    invalidEmptyView.setLayoutParams(params);
                    ((ListView) listView.getRefreshableView()).addHeaderView(invalidEmptyView);
                    pendingHeaderRefresh = false;
                }
            } else {
                footerView.setVisibility(View.VISIBLE);
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            totalPrice = result.total_price;
            totalMoneyView.setText(String.format("", DisplayUtils.formatPrice(result.total_price, 100)));
            // 优惠
            totalOffView.setText(String.format("", DisplayUtils.formatPrice(result.total_price_off, 100)));
            // selectedAll starts true and is cleared only by an unchecked product, so a response
            // with no valid products leaves the box checked.
            selectAllCheckBox.setChecked(selectedAll);
            cartCount = result.mCount;

            if (hasProducts) {
                requestPromotionNotice();
            } else {
                hidePromotionNotice();
            }
            // An emptied valid cart leaves edit mode, so no stale done button remains.
            if (cartCount == 0) {
                inEditMode = false;
                setupTopBar(topBar);
            }
            totalDiscountFee = result.total_discount_fee;
            // The shared cart number counts invalid products too: 2 valid plus 1 invalid gives 3.
            MineBexApplication.getInstance().getUserInfo().mCartNumber = result.mInvalidCount + totalCount;
            exchangeButton.setText("" + productCount + ")");

            // Inside HomeActivity the host refreshes its own data; any other host rebuilds its
            // options menu so the edit/done item follows cartCount.
            if (getActivity() instanceof HomeActivity) {
                setupTopBar(topBar);
                ((HomeActivity) getActivity()).refreshHomeData();
            } else {
                getActivity().invalidateOptionsMenu();
            }
        }

        // Hides the footer and promotion panel and shows a failed state whose retry goes back to
        // fetching and runs a query load.
        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            footerView.setVisibility(View.GONE);
            ToastUtils.showToastRes(R.string.get_cart_failed);
            hidePromotionNotice();
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyView.resetAsFetching();
                    loadCart(false, true);
                }
            });
        }
    };

    /**
     * Receives the answer to goToCheckout's trade-confirm request; onComplete dismisses the dialog
     * that goToCheckout showed.
     */
    private ApiRequestListener<ConfirmResult> confirmListener = new ApiRequestListener<ConfirmResult>() {

        @Override
        public void onSuccess(ConfirmResult result) {
            handleConfirmResult(result);
        }

        @Override
        public void onComplete() {
            loadingDialog4.dismiss();
        }

        // On success the pay configuration is stored before PayActivity starts, and the intent
        // carries the fields last set by updateCartParams plus the checked items grouped by cart.
        // Failure with data shipping_deny opens the shipping dialog; any other failure shows the
        // message in a one-button dialog and reloads without a dialog.
        public void handleConfirmResult(ConfirmResult result) {
            if(result.success){
                ConfigManager.getInstance().updateDefaultPayMethod(result.mDefaultPayMethod);
                // The default pay method is always written; the list of methods is replaced only
                // when the response has a non-empty one.
                if (result.mPayMethods != null && !result.mPayMethods.isEmpty()) {
                    ConfigManager.getInstance().updatePayMethods(result.mPayMethods);
                }
                if (result.mPayPromotions != null) {
                    ConfigManager.getInstance().updatePayPromotions(result.mPayPromotions);
                }
                Intent intent = new Intent(getActivity(), PayActivity.class);
                intent.putExtra("cate_ids", cartIds);
                intent.putExtra("nums", nums);
                intent.putExtra("price", totalPrice);
                intent.putExtra("origin_price", originPrice);
                intent.putExtra("result", result);
                intent.putExtra("coupon_brand_ids", couponIds);
                intent.putExtra("c2c_coupon_brand_ids", c2cCouponIds);
                intent.putExtra("total_discount_fee", totalDiscountFee);
                intent.putParcelableArrayListExtra("chosen_carts", getCheckedCartItems());
                // Expenses are attached only when present and non-empty, so PayActivity may find
                // no such extra.
                if (result.mExpenses != null && !result.mExpenses.isEmpty()) {
                    intent.putParcelableArrayListExtra("expenses", result.mExpenses);
                }
                startActivity(intent);

            } else {
                if(TextUtils.equals(result.data, "shipping_deny")){
                    showShippingDenyDialog(result);
                } else {
                    final SingleButtonModel sbmodel = new SingleButtonModel();
                    sbmodel.mDialogTitle = result.message;
                    sbmodel.mStrBottomButton = "";
                    final SingleButtonDialog dialog = new SingleButtonDialog();
                    final Dialog dlg = dialog.createDialog(getActivity(), sbmodel);
                    dialog.bottomButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dlg.dismiss();
                        }
                    });
                    dlg.show();
                    reloadCart(false);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);

        }
    };

    /**
     * Shows the response text in the panel, or hides the panel on a null, unsuccessful or failed
     * response.
     */
    private ApiRequestListener<CommonData> promotionListener = new ApiRequestListener<CommonData>() {

        @Override
        public void onSuccess(CommonData result) {
            handlePromotion(result);
        }

        @Override
        public void onComplete() {

        }

        public void handlePromotion(CommonData result) {
            if (result == null || !result.success) {
                hidePromotionNotice();
            } else {
                showPromotionNotice(result.data);
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            hidePromotionNotice();
        }
    };

    /**
     * Used by both the cart-empty and the invalid-only empty views. Inside HomeActivity it
     * switches to tab 0; elsewhere it opens home and finishes the host activity.
     */
    View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AnalyseManager.getInstance().clickEvent("cart_martshow");
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).switchTab(0);
            } else {
                TuanNavigator.openHome(getActivity());
                getActivity().finish();
            }
        }

    };


    /**
     * The text is set only when the panel is hidden or the notice differs, and the fade-in runs
     * only on the hidden-to-visible step, so a repeated notice leaves the panel still.
     */
    private void showPromotionNotice(String notice) {
        if (promotionPanel.getVisibility() != View.VISIBLE || !TextUtils.equals(notice, promotionNoticeView.getText().toString())) {
            promotionNoticeView.setText(notice);
            if (promotionPanel.getVisibility() != View.VISIBLE) {
                promotionPanel.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_and_up);
                promotionPanel.startAnimation(anim);
            }
        }
    }

    /**
     * Visibility becomes GONE only when the fade-out ends, so the panel keeps its place during the
     * animation; calling again before then restarts the fade.
     */
    final void hidePromotionNotice() {
        if (promotionPanel.getVisibility() != View.GONE) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_and_down);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    promotionPanel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            promotionPanel.startAnimation(anim);
        }
    }

    /**
     * Skipped while a request is outstanding; otherwise the shared fields are refreshed and a
     * request goes out only if they changed.
     */
    final void requestPromotionNotice() {
        if (promotionNoticeRequest == null || promotionNoticeRequest.isFinished) {
            if (updateCartParams()) { // only notify user when cart changed
                promotionNoticeRequest = new GetPromotionNoticeRequest();
                promotionNoticeRequest.setCartIds(cartIds);
                promotionNoticeRequest.setNums(nums);
                promotionNoticeRequest.setCoupon(couponIds).setC2CCoupon(c2cCouponIds);
                promotionNoticeRequest.setRequestListener(promotionListener);
                addRequest(promotionNoticeRequest);
            }
        }
    }

    /**
     * Example: checked products 11 (2 x 500) and 12 (1 x 300) with one brand subtotal of coupon 7
     * worth 100 give cartIds "11,12", nums "2,1", couponIds "7" and originPrice 1200. Fields are
     * written only when one of the four strings differs, so a price change alone leaves
     * originPrice as it was.
     */
    private boolean updateCartParams() {
        boolean changed = false;
        List<Product> products = getCheckedProducts();
        List<SelectableCartItem> subTotals = getCheckedSubTotals();
        // With nothing checked, the fields are cleared but changed stays false, so
        // requestPromotionNotice sends nothing.
        if (products.size() == 0) {
            cartIds = "";
            nums = "";
            originPrice = 0;
            couponIds = "";
            c2cCouponIds = "";
        } else {
            StringBuilder ids = new StringBuilder();
            StringBuilder numsBuilder = new StringBuilder();
            StringBuilder brandCoupon = new StringBuilder();
            StringBuilder c2cCoupon = new StringBuilder();
            int originPrice = 0;
            for (Product product : products) {
                ids.append(product.mCartId).append(",");
                numsBuilder.append(product.mNum).append(",");
                originPrice += product.mPrice * product.mNum;
            }
            // products is non-empty in this branch, so both builders end with a comma to drop.
            ids.deleteCharAt(ids.length() - 1);
            numsBuilder.deleteCharAt(numsBuilder.length() - 1);
            if (subTotals != null && subTotals.size() > 0) {
                for (SelectableCartItem subTotal : subTotals) {
                    if (TextUtils.equals("", subTotal.cartItem.mEventType) || TextUtils.equals("mall", subTotal.cartItem.mEventType)) {
                        c2cCoupon.append(subTotal.cartItem.ctc_my_coupon_id).append(",");
                        originPrice -= subTotal.cartItem.ctc_coupon_fee;
                    } else {
                        brandCoupon.append(subTotal.cartItem.mMyCouponBrandId).append(",");
                        originPrice -= subTotal.cartItem.mCouponBrandFree;
                    }
                }
                // A coupon builder can be empty when every checked subtotal is of the other kind,
                // hence the length checks.
                if (brandCoupon.length() > 0) {
                    brandCoupon.deleteCharAt(brandCoupon.length() - 1);
                }
                if (c2cCoupon.length() > 0) {
                    c2cCoupon.deleteCharAt(c2cCoupon.length() - 1);
                }
            }
            String coupons = brandCoupon.toString();
            String cartIds = ids.toString();
            String nums = numsBuilder.toString();
            String c2ccoupons = c2cCoupon.toString();

            if (!TextUtils.equals(cartIds, this.cartIds)
                    || !TextUtils.equals(nums, this.nums)
                    || !TextUtils.equals(coupons, this.couponIds)
                    || !TextUtils.equals(c2ccoupons, this.c2cCouponIds)) {
                this.cartIds = cartIds;
                this.couponIds = coupons;
                this.nums = nums;
                this.originPrice = originPrice;
                this.c2cCouponIds = c2ccoupons;
                changed = true;
            }
        }

        return changed;
    }

    /**
     * Refreshes the selection first; an originPrice of 0 or empty cartIds stops here with a toast.
     * An unfinished confirm request is cancelled so that only the newest one reports back. The
     * flag is true from the checkout button and false when retried from the shipping-deny dialog.
     */
    public void goToCheckout(boolean showCheckShippingResut) {
        updateCartParams();
        if (originPrice == 0 || TextUtils.isEmpty(cartIds)) {
            ToastUtils.showToast("您还未选择结算的商品");
            return;
        }
        if (tradeConfirmRequest != null && !tradeConfirmRequest.isFinished) {
            cancelRequest(tradeConfirmRequest);
        }
        loadingDialog4.show();
        tradeConfirmRequest = new TradeConfirmRequest();
        tradeConfirmRequest.setCheckShipping(showCheckShippingResut);
        tradeConfirmRequest.setRequestListener(confirmListener);
        tradeConfirmRequest.setCartIds(cartIds).setNums(nums).setCouponIds(couponIds).setC2CCouponIds(c2cCouponIds);

        Map<String, Object> additionalData = new HashMap<>();
        additionalData.put("cartId", cartIds);
        additionalData.put("num", nums);
        AnalyseManager.getInstance().trackEvent("pre_treat", additionalData);

        addRequestToQueue(tradeConfirmRequest);
    }

    /**
     * The product is recorded before the in-flight check, so a call made during a pending delete
     * still replaces the field. The request is sent uncached, with a key from ItemFavoriteChecker.
     */
    public void deleteProduct(Product product) {
        this.product = product;
        if (delProductRequest != null && !delProductRequest.isFinished) {
            return;
        }
        delProductRequest = new DelProductRequest();
        delProductRequest.setRetryTime(ItemFavoriteChecker.getRequestKey());
        delProductRequest.setRequestListener(delProductListener);
        delProductRequest.setSupportCache(false);
        delProductRequest.setCartId(product.mCartId);

        addRequest(delProductRequest);
    }

    ApiRequestListener<UpdateProductModle> delProductListener = new ApiRequestListener<UpdateProductModle>() {
        @Override
        public void onSuccess(UpdateProductModle result) {
            handleDelResult(result);
        }

        @Override
        public void onComplete() {
        }

        // Success reloads with a dialog and sets pendingHeaderRefresh. A wait with only digits,
        // such as "WAIT:3", schedules message 101 after 3000 ms with the dialog open and
        // non-cancelable. Non-digit waits, parse exceptions and other failures release the checker
        // and drop the dialog; the last case also toasts the message. Every failure path ends with
        // acquire.
        public void handleDelResult(UpdateProductModle modle) {
            if (modle.success) {
                ItemFavoriteChecker.release();
                pendingHeaderRefresh = true;
                loadingDialog4.setCancelable(true);
                reloadCart(true);
            } else {
                // "WAIT:<seconds>" asks to send the request again after that delay
                if (!TextUtils.isEmpty(modle.mWait) && modle.mWait.startsWith("WAIT:")) {
                    try {
                        String secondsStr = modle.mWait.replace("WAIT:", "");
                        if (!TextUtils.isDigitsOnly(secondsStr)) {
                            ItemFavoriteChecker.release();
                            if (loadingDialog4.isShowing()) {
                                loadingDialog4.dismiss();
                            }
                        } else {
                            // A digit string beyond the int range makes parseInt throw, and the
                            // catch then handles it like a non-digit wait.
                            int delayTime = Integer.parseInt(secondsStr);
                            if (!loadingDialog4.isShowing()) {
                                loadingDialog4.show();
                            }
                            loadingDialog4.setCancelable(false);
                            retryHandler.sendEmptyMessageDelayed(101, delayTime * 1000);
                        }
                    } catch (Exception e) {
                        ItemFavoriteChecker.release();
                        if (loadingDialog4.isShowing()) {
                            loadingDialog4.dismiss();
                        }
                    }
                } else {
                    ItemFavoriteChecker.release();
                    if (loadingDialog4.isShowing()) {
                        loadingDialog4.dismiss();
                    }
                    ToastUtils.showToast(modle.message);
                }
                ItemFavoriteChecker.acquire();
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            if (loadingDialog4.isShowing()) {
                loadingDialog4.dismiss();
            }
            ToastUtils.showToastRes(R.string.del_cart_failed);
        }
    };

    /**
     * There is no in-flight check here: each call replaces updProductRequest and overwrites
     * product and updatedNum, which the listener reads.
     */
    public void updateProductNum(Product product, int newNum) {
        this.product = product;
        this.updatedNum = newNum;

        updProductRequest = new UpdProductRequest();
        updProductRequest.setCartId(product.mCartId);
        updProductRequest.setNum(newNum);
        updProductRequest.setRetryTime(ItemFavoriteChecker.getRequestKey());
        updProductRequest.setRequestListener(updProductListener);
        updProductRequest.setSupportCache(false);
        addRequest(updProductRequest);
    }

    /**
     * Shared by deleteProduct, updateProductNum and the update listener; each holds the latest
     * call's values.
     */
    Product product;
    int updatedNum;

    ApiRequestListener<UpdateProductModle> updProductListener = new ApiRequestListener<UpdateProductModle>() {

        @Override
        public void onSuccess(UpdateProductModle result) {
            handleUpdateResult(result);
        }

        @Override
        public void onComplete() {
        }

        // On success the local product takes the new quantity, a limit toast may show, any server
        // message is toasted, and the cart reloads with a dialog. Failure handling follows the
        // delete listener but schedules message 102, and in the plain-failure case it toasts the
        // message.
        public void handleUpdateResult(UpdateProductModle modle) {
            if (modle.success) {
                loadingDialog4.setCancelable(true);
                ItemFavoriteChecker.release();
                product.mNum = updatedNum;
                // tuan groups compare with their own mLimitNum, so limit 5 with a new quantity of
                // 5 toasts. Other types compare with the configured maximum.
                if (TextUtils.equals(product.mCartItem.mEventType, "tuan")) {
                    if (product.mCartItem.mLimitNum == updatedNum) {
                        ToastUtils.showToast((CharSequence) getResources().getString(R.string.max_product_number, updatedNum));
                    }
                } else if (updatedNum == ConfigManager.getInstance().getMaxProductNumber()) {
                    ToastUtils.showToast((CharSequence) getResources().getString(R.string.max_product_number, updatedNum));
                }
                if (!TextUtils.isEmpty(modle.message)) {
                    ToastUtils.showToast(modle.message);
                }
                reloadCart(true);
            } else {
                try {
                    // "WAIT:<seconds>" asks to send the request again after that delay
                    if (!TextUtils.isEmpty(modle.mWait) && modle.mWait.startsWith("WAIT:")) {
                        String secondsStr = modle.mWait.replace("WAIT:", "");
                        if (!TextUtils.isDigitsOnly(secondsStr)) {
                            ItemFavoriteChecker.release();
                            if (loadingDialog4.isShowing()) {
                                loadingDialog4.dismiss();
                            }
                        } else {
                            int delayTime = Integer.parseInt(secondsStr);
                            if (!loadingDialog4.isShowing()) {
                                loadingDialog4.show();
                            }
                            loadingDialog4.setCancelable(false);
                            retryHandler.sendEmptyMessageDelayed(102, delayTime * 1000);
                        }
                    } else {
                        if (loadingDialog4.isShowing()) {
                            loadingDialog4.dismiss();
                        }
                        ItemFavoriteChecker.release();
                        ToastUtils.showToast(modle.message);
                    }
                } catch (Exception e) {
                    ItemFavoriteChecker.release();
                    if (loadingDialog4.isShowing()) {
                        loadingDialog4.dismiss();
                    }
                    ToastUtils.showToast(modle.message);
                }

                ItemFavoriteChecker.acquire();
            }
        }

        @Override
        public void onError(Exception e) {
            if (loadingDialog4.isShowing()) {
                loadingDialog4.dismiss();
            }
            ((BaseActivity) getActivity()).handleException(e);
            ToastUtils.showToastRes(R.string.update_failed);
        }
    };

    /**
     * Scans the rows in adapter order and keeps every Product whose isChecked is true, in the
     * valid and invalid sections alike.
     */
    public List<Product> getCheckedProducts() {
        List<Product> products = new ArrayList<>();
        List<Object> objs = cartAdapter.getData();
        for (Object obj : objs) {
            if (obj instanceof Product) {
                Product p = (Product) obj;
                if (p.isChecked()) {
                    products.add(p);
                }
            }
        }

        return products;
    }

    /**
     * Keeps only subtotals whose coupon counts: empty or mall types need c2c status 1, and every
     * other type needs brand status 2 or 4.
     */
    public List<SelectableCartItem> getCheckedSubTotals() {
        List<SelectableCartItem> subTotals = new ArrayList<>();
        List<Object> objs = cartAdapter.getData();
        for (Object obj : objs) {
            if (obj instanceof SelectableCartItem) {
                SelectableCartItem subTotal = (SelectableCartItem) obj;
                CartItem item = subTotal.cartItem;
                if (TextUtils.equals("", item.mEventType) || TextUtils.equals("mall", item.mEventType)) {
                    if (item.ctc_coupon_status == 1) {
                        subTotals.add(subTotal);
                    }
                } else {
                    if (item.mCouponBrandStatus == 2 || item.mCouponBrandStatus == 4) {
                        subTotals.add(subTotal);
                    }
                }
            }
        }

        return subTotals;
    }

    /**
     * A new clone starts whenever consecutive checked products have different parents, so this
     * relies on handleCartList keeping each group's products adjacent. Example: checked A1, A2 and
     * B1 give two clones holding 2 and 1 products.
     */
    public ArrayList<CartItem> getCheckedCartItems() {
        ArrayList<CartItem> cartItems = new ArrayList<>();
        CartItem c = null;
        CartItem currentCart = null;
        List<Object> objs = cartAdapter.getData();
        for (Object obj : objs) {
            if (obj instanceof Product) {
                Product p = (Product) obj;
                if (p.isChecked()) {
                    if (currentCart != p.mCartItem) {
                        if (c != null) {
                            cartItems.add(c);
                        }
                        currentCart = p.mCartItem;
                        c = currentCart.clone();
                        c.mProducts.add(p);
                    } else {
                        c.mProducts.add(p);
                    }
                }
            }
        }
        if (c != null) {
            cartItems.add(c);
        }

        return cartItems;
    }

    /**
     * Inflates a fresh dialog on each call. The thumbnail strip is 90% of the screen width, 972 px
     * on a 1080 screen, and each image is 60dp square with 2.5dp margins. The link opens the
     * configured shipping page; the change-position button dismisses the dialog and retries
     * checkout without the shipping check.
     */
    private void showShippingDenyDialog(ConfirmResult result) {
        Dialog dlg = new Dialog(getActivity(), R.style.dialog_dim);
        View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_addfailed_view, null);
        cancelIcon = (ImageView) dialogview.findViewById(R.id.iv_cancel);
        failedTitleView = (TextView) dialogview.findViewById(R.id.tv_failed_title);
        failedMessageView = (TextView) dialogview.findViewById(R.id.tv_failed_message);
        changePositionView = (TextView) dialogview.findViewById(R.id.tv_change_position);
        backCartView = (TextView) dialogview.findViewById(R.id.tv_back_cart);
        failedPicLayout = (LinearLayout) dialogview.findViewById(R.id.failed_pic_layout);
        failedPicScrollView = (HorizontalScrollView) dialogview.findViewById(R.id.failed_pic_scrollview);
        goH5View = (TextView) dialogview.findViewById(R.id.tv_goh5);
        LinearLayout.LayoutParams vglparams = new LinearLayout.LayoutParams((int) (CommonUtils.getScreenWidth(getActivity()) * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
        failedPicScrollView.setLayoutParams(vglparams);
        List<MSItem> items = result.mMSItems;
        if (items != null && items.size() > 0) {
            failedPicScrollView.setVisibility(View.VISIBLE);
            int w = DisplayUtils.dp2px(getActivity(), 60);
            int padding = DisplayUtils.dp2px(getActivity(), 2.5f);
            LinearLayout.LayoutParams params;
            for (int i = 0; i < items.size(); i++) {
                CustomImageView image = new CustomImageView(getActivity());
                params = new LinearLayout.LayoutParams(w, w);
                params.setMargins(padding, padding, padding, padding);
                image.setLayoutParams(params);
                ImageLoader.with(this).load(items.get(i).img).thumbnail().into(image);
                failedPicLayout.addView(image);
            }
        } else {
            failedPicScrollView.setVisibility(View.GONE);
        }
        failedTitleView.setText("");
        failedMessageView.setText(result.message);
        goH5View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", ConfigManager.getInstance().getShippingDescLink());
                intent.putExtra("title", "关于特定地区不发货");
                IntentUtils.startActivity(getActivity(), intent);
            }
        });
        backCartView.setText("");
        backCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dlg.isShowing()) {
                    dlg.dismiss();
                }
            }
        });
        changePositionView.setText("");
        changePositionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dlg.isShowing()) {
                    dlg.dismiss();
                }
                goToCheckout(false);
            }
        });
        cancelIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dlg.isShowing()) {
                    dlg.dismiss();
                }

            }
        });
        dlg.setContentView(dialogview);
        if (!dlg.isShowing()) {
            dlg.show();
        }
    }

    /**
     * Option menu ids for the CartActivity action item, kept apart from the top bar view ids 1 and
     * 2.
     */
    private final int editMenuId = 4, doneMenuId = 5;
    boolean inEditMode = false;

    /**
     * Only CartActivity hosts get an item. The menu is cleared and rebuilt so that exactly one of
     * edit or done appears, and none when cartCount is 0.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getActivity() instanceof CartActivity) {
            menu.clear();
            if (cartCount > 0) {
                MenuItem item;
                if (inEditMode) {
                    item = menu.add(0, doneMenuId, 2, getString(R.string.cart_done));
                } else {
                    item = menu.add(0, editMenuId, 2, getString(R.string.cart_edit));
                }
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
    }

    /**
     * Both ids toggle edit mode, then invalidating the menu makes onCreateOptionsMenu swap the
     * item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == editMenuId || item.getItemId() == doneMenuId) {
            inEditMode = !inEditMode;
            cartAdapter.setEditMode(inEditMode);
            getActivity().invalidateOptionsMenu();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses message type 2, the plain removal text of showRemoveDialog.
     */
    public void confirmRemove(Product product) {
        showRemoveDialog(product, 2);
    }

    /**
     * Inside CartActivity the bar is hidden and the options menu carries the control. Elsewhere
     * the bar is re-initialised on every call and gains an edit or done view only when cartCount
     * is above 0.
     */
    public void setupTopBar(SimpleTopBar topBar) {
        if (getActivity() instanceof CartActivity) {
            topBar.setVisibility(View.GONE);
        } else {
            topBar.initView();
            topBar.setMiddleTuanLayoutVisible(false);
            topBar.setMiddleTextViewVisible(true);
            topBar.setBackgroundResource(R.color.base_act_bg);
            topBar.setTitleColorResource(R.color.text_main_33);
            topBar.setMiddleText(R.string.app_cart_tab);

            View backView = LayoutInflater.from(getActivity()).inflate(R.layout.topbar_arrow_left, null);
            TextView backTV = (TextView) backView.findViewById(R.id.topbar_back);
            backTV.setTextSize(14);
            backTV.setTextColor(MineBexApplication.getInstance().getResources().getColor(R.color.text_main_33));
            if (cartCount > 0) {
                // when no cart, no edit/done button
                if (!inEditMode) {
                    backTV.setText(R.string.cart_edit);
                    topBar.addRightView(1, backView, R.drawable.mypage_btn_pressed);
                } else {
                    backTV.setText(R.string.cart_done);
                    topBar.addRightView(2, backView, R.drawable.mypage_btn_pressed);
                }
            }
        }
    }

    @Override
    public void onTopBarSelected(View v) {
        // ids 1 (edit) and 2 (done) are set in setupTopBar
        switch (v.getId()) {
            case 1:
                inEditMode = !inEditMode;
                // Case 1 turns the adapter's edit mode on and case 2 turns it off, while the field
                // is toggled; both redraw the bar to swap the button.
                cartAdapter.setEditMode(true);
                setupTopBar(topBar);
                break;
            case 2:
                inEditMode = !inEditMode;
                cartAdapter.setEditMode(false);
                setupTopBar(topBar);
                break;
        }
    }

    /**
     * On confirmation it sends a ClearInvalidRequest unless one is unfinished;
     * clearInvalidListener reloads with a dialog on success or toasts the server message.
     */
    public void confirmRemoveInvalid() {
        new AlertDialog.Builder(getActivity()).setTitle(R.string.title_remove_product)
                .setMessage(R.string.message_remove_all_invalid_product)
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (clearInvalidRequest == null || clearInvalidRequest.isFinished) {
                            clearInvalidRequest = new ClearInvalidRequest();
                            clearInvalidRequest.setRequestListener(clearInvalidListener);
                            addRequest(clearInvalidRequest);
                        }
                    }
                })
                .setNegativeButton("", null).show();
    }

    ClearInvalidRequest clearInvalidRequest;
    ApiRequestListener<CommonData> clearInvalidListener = new ApiRequestListener<CommonData>() {

        @Override
        public void onSuccess(CommonData result) {
            handleClearResult(result);
        }

        @Override
        public void onComplete() {

        }

        public void handleClearResult(CommonData data) {
            if (data.success) {
                reloadCart(true);
            } else {
                ToastUtils.showToast(data.message);
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);

        }
    };

    /**
     * type 1 picks the collected-invalid message, 2 the plain one, and any other value the invalid
     * one. Confirming deletes through deleteProduct.
     */
    public void showRemoveDialog(final Product product, final int type) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 14 && app.useDefaultDialogTheme()) {
            builder = new AlertDialog.Builder(getActivity());
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }
        builder.setTitle(R.string.title_remove_product);
        if (type == 1) {
            builder.setMessage(R.string.message_remove_collected_invalid_product);
        } else if (type == 2) {
            builder.setMessage(R.string.message_remove_product);
        } else {
            builder.setMessage(R.string.message_remove_invalid_product);
        }
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteProduct(product);
            }
        }).setNegativeButton("", null).show();
    }

    private boolean pendingCartLoad = false;

    /**
     * On confirmation it shows the dialog and stores the item id and product in fields for
     * collectListener to read. It logs the click and queues an add-to-collection request with vid
     * 0.
     */
    public void confirmCollect(final Product product) {
        new AlertDialog.Builder(getActivity()).setTitle(R.string.dialog_title_notice)
                .setMessage(R.string.message_collect_invalid_product)
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!loadingDialog4.isShowing()) {
                            loadingDialog4.show();
                        }
                        MobclickAgent.onEvent(getActivity(), "kCartProductCollect");
                        collectItemId = product.mIId;
                        collectProduct = product;
                        TrackingReporter.logEvent(getActivity(), 6206, "", "");
                        Map<String, Object> additionalData = new HashMap<>();
                        additionalData.put("", collectItemId);
                        AnalyseManager.getInstance().clickEventWithData("cart_collect", additionalData);
                        addCollectionRequest = new AddCollectionRequest();
                        addCollectionRequest.setItemId(collectItemId).setVid(0).setRequestListener(collectListener);
                        addRequestToQueue(addCollectionRequest);
                    }
                })
                .setNegativeButton(R.string.dialog_btn_cancel, null).show();
    }

    AddCollectionRequest addCollectionRequest;
    int collectItemId;
    Product collectProduct;
    ApiRequestListener<CollectionResult> collectListener = new ApiRequestListener<CollectionResult>() {

        @Override
        public void onSuccess(CollectionResult result) {
            handleCollectResult(result);
        }

        @Override
        public void onComplete() {
            if (loadingDialog4.isShowing()) {
                loadingDialog4.dismiss();
            }
        }

        // On success the id goes into the local collection cache. An item already collected
        // (hasCollected 1) is asked about again with dialog type 1; otherwise it is deleted from
        // the cart at once. out_of_limit offers a way to the collection page; other failures toast
        // the message.
        public void handleCollectResult(CollectionResult result) {
            if (result.success) {
                CollectionProduct newProduct = new CollectionProduct();
                newProduct.productId = collectItemId;
                CollectionCache.addCollectionProduct(getActivity(), newProduct);
                if (result.hasCollected == 1) {//商品已经收藏过
                    showRemoveDialog(collectProduct, 1);
                } else {
                    deleteProduct(collectProduct);
                }
            } else if (TextUtils.equals("out_of_limit", result.data)) {
                new AlertDialog.Builder(getActivity()).setTitle(R.string.dialog_title_notice)
                        .setMessage(result.message)
                        .setPositiveButton(R.string.dialog_btn_go_to_collection, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getActivity(), MyCollectionActivity.class);
                                intent.putExtra("type", 0);
                                IntentUtils.startActivity(getActivity(), intent);
                            }
                        }).setNegativeButton(R.string.dialog_btn_cancel, null).show();
            } else {
                ToastUtils.showToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);

        }
    };

    // resends the delete (101) or update (102) request once the server's wait time has passed
    Handler retryHandler = new Handler() {
        // Resets isFinished, sets a fresh key and the listener, and re-adds the same request
        // object, so deleteProduct's in-flight check treats it as active again. If the request
        // field is null, it only dismisses the dialog.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 101) {
                if (delProductRequest != null) {
                    delProductRequest.isFinished = false;
                    delProductRequest.setRetryTime(ItemFavoriteChecker.getRequestKey());
                    delProductRequest.setRequestListener(delProductListener);
                    addRequest(delProductRequest);
                } else {
                    if (loadingDialog4.isShowing()) {
                        loadingDialog4.dismiss();
                    }
                }
            }

            if (msg.what == 102) {
                if (updProductRequest != null) {
                    updProductRequest.isFinished = false;
                    updProductRequest.setRetryTime(ItemFavoriteChecker.getRequestKey());
                    updProductRequest.setRequestListener(updProductListener);
                    addRequest(updProductRequest);
                } else {
                    if (loadingDialog4.isShowing()) {
                        loadingDialog4.dismiss();
                    }
                }
            }
        }
    };
}
