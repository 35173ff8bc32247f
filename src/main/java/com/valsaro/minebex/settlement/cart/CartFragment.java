/*
 * Shows the shopping cart as a pull-to-refresh list, and handles deleting items, changing
 * quantities, collecting invalid items and sending the selected items to payment. Most actions
 * send a request whose callback calls requestCart. cartListener then rebuilds the adapter's flat
 * list: a CartItem header, its Product rows and a SelectableCartItem footer for each group,
 * followed by any invalid products and an Invalid block. updateCouponParams recomputes cartIds,
 * nums, originPrice and the two coupon id strings from the adapter's checked rows. The promotion
 * notice request, the trade confirm request and the PayActivity extras all read those fields.
 * Exposure analytics are sent once when the fragment is hidden, or when it pauses while still
 * shown.
 */
package com.valsaro.minebex.settlement.cart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.AccountStub;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.dialog.SingleButtonDialog;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.model.MSItem;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.RecomendItem;
import com.valsaro.minebex.model.SingleButtonModel;
import com.valsaro.minebex.model.net.request.AddCollectionRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.model.net.request.TradeConfirmRequest;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.recyclerview.UnLimitLinearLayoutManager;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.AppResources.ColorRes;
import com.valsaro.minebex.AppResources.DrawableRes;
import com.valsaro.minebex.AppResources.IdRes;
import com.valsaro.minebex.AppResources.LayoutRes;
import com.valsaro.minebex.AppResources.StringRes;
import com.valsaro.minebex.AppResources.StyleRes;
import com.valsaro.minebex.settlement.model.CardTip;
import com.valsaro.minebex.settlement.model.CartItemList;
import com.valsaro.minebex.settlement.model.Invalid;
import com.valsaro.minebex.settlement.model.PromotionCartTips;
import com.valsaro.minebex.settlement.model.RecomendResult;
import com.valsaro.minebex.settlement.model.SelectableCartItem;
import com.valsaro.minebex.settlement.model.UpdateProductModle;
import com.valsaro.minebex.settlement.navigation.SettlementNavigator;
import com.valsaro.minebex.settlement.pay.activity.PayActivity;
import com.valsaro.minebex.settlement.request.CartGetRecomendRequest;
import com.valsaro.minebex.settlement.request.ClearInvalidRequest;
import com.valsaro.minebex.settlement.request.DelProductRequest;
import com.valsaro.minebex.settlement.request.GetCartRequest;
import com.valsaro.minebex.settlement.request.GetPromotionNoticeRequest;
import com.valsaro.minebex.settlement.request.UpdProductRequest;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.BadgeHolder;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.ItemFavoriteChecker;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.AdapterUpdateListener;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 */
@PageTrack(name = "购物车", track = true)
public class CartFragment extends BaseFragment implements AdapterUpdateListener {
    private SimpleTopBar topBar;
    private PullToRefreshListView listView;
    private EmptyView emptyView;
    private View footerView;
    private CartListAdapter cartAdapter;
    /**
     * Placeholder that is added as a list header only when a cart response reports zero valid
     * items. Its height is set again from aboutCartLayout on each such response.
     */
    private EmptyView headerEmptyView;
    private LinearLayout selectAllLayout;
    private TextView totalMoneyView;
    private TextView totalTipsView;
    private TextView totalOffView;
    private Button settleButton;
    private CheckBox selectAllCheckBox;
    private LinearLayout adsLayout;
    private NoScrollRecyclerView cartTipsRecyclerView;
    private CardTipAdapter cartTipsAdapter;
    private TextView promotionNoticeView;
    private RelativeLayout aboutCartLayout;

    /**
     * Copied from the last successful cart response. The Edit or Done entry appears in the options
     * menu and the top bar only while this is above zero, and a value of zero forces edit mode
     * off.
     */
    private int cartCount = 0;

    private ImageView failedCancelView;
    private LinearLayout failedPicLayout;
    private TextView failedTitleView;
    private TextView failedMessageView;
    private TextView changePositionView;
    private TextView backCartView;
    private TextView goH5View;
    private HorizontalScrollView failedPicScrollView;

    /**
     * Settlement parameters written by updateCouponParams from the currently checked rows. The
     * promotion notice request, the trade confirm request and the PayActivity intent extras all
     * share these values, so they must be refreshed before any of those is built.
     */
    private String cartIds;
    /**
     * Totals taken from the latest cart response. They are forwarded to PayActivity, and
     * totalTaxes also fills in a confirm result that reports zero taxes.
     */
    private int totalPrice;
    private String nums;
    private int originPrice;
    private String couponBrandIds;
    private String c2cCouponBrandIds;
    private int totalTaxes;
    private int totalDiscountFee;

    /**
     * The last request of each kind is kept. requestCart, requestPromotionNotice, deleteProduct
     * and the clear-invalid dialog compare against it and skip sending while it is not finished.
     * messageHandler resends delProductRequest and updProductRequest after a server-imposed wait.
     */
    private GetCartRequest cartRequest;
    private TradeConfirmRequest tradeConfirmRequest;
    private GetPromotionNoticeRequest promotionNoticeRequest;
    private DelProductRequest delProductRequest;
    private UpdProductRequest updProductRequest;
    private ClearInvalidRequest clearInvalidRequest;
    private AddCollectionRequest addCollectionRequest;

    /**
     * Set when the fragment is created, shown again or pulled to refresh. The next successful cart
     * response clears it and reloads the recommendations, so recommendations are not fetched on
     * every cart refresh.
     */
    private boolean needReload;
    /**
     * Raw lists from the last cart response. They are kept for the product exposure report sent on
     * hide or pause.
     */
    private List<CartItem> cartItems;
    private List<Product> invalidProducts;
    /**
     * Product and quantity of the latest update or delete call. updProductListener writes
     * pendingNum into pendingProduct.mNum only once the server accepts the change.
     */
    private Product pendingProduct;
    private int pendingNum;

    /**
     * Item being collected by confirmCollectProduct. collectionListener reads it to cache the id
     * and to delete or offer removal of the same product.
     */
    private int collectProductId;
    private Product collectProduct;

    /**
     * Index in the rebuilt item list just after the products of the first group with a non-empty
     * mPriceDesc, or 0 when no group has one. goToSettle refuses to settle while it is above zero.
     * The value can never be 0 for a real match, because the header and at least one product are
     * already in the list.
     */
    private int firstPromotionPosition = 0;


    /**
     * Receives every cart fetch and rebuilds the whole screen from the response: list rows, footer
     * totals, tips, badge count and button label.
     */
    private ApiCallback<CartItemList> cartListener = new ApiCallback<CartItemList>() {

        // Runs after both success and error, so the pull indicator and loading dialog are always
        // cleared. The top bar or options menu is rebuilt here because cartCount and editMode may
        // have changed.
        @Override
        public void onComplete() {
            listView.onRefreshComplete();
            dismissLoadingDialog();
            setupTopBar(topBar);
            if (getActivity() instanceof CartActivity) {
                getActivity().invalidateOptionsMenu();
            }
        }

        @Override
        public void onSuccess(CartItemList result) {
            // The adapter is emptied first, so each response fully replaces the rows instead of
            // appending to them.
            cartAdapter.clearItems();
            // Removes the empty-cart header added by an earlier zero-count response, before the
            // list is rebuilt. The zero-count branch below adds it back when still needed.
            if (listView.getRefreshableView().getHeaderViewsCount() > 1) {
                listView.getRefreshableView().removeHeaderView(headerEmptyView);
            }
            firstPromotionPosition = 0;
            cartItems = result.mCartItems;
            invalidProducts = result.mInvalidItems;
            List<Object> items = new ArrayList<Object>();
            int count = 0;
            int productCount = 0;
            boolean hasValidItems = false;
            boolean isAllSelected = true;
            // Groups with no products are skipped entirely, so they get neither a header nor a
            // footer row.
            for (CartItem item : result.mCartItems) {
                if (!item.mProducts.isEmpty()) {
                    items.add(item);
                    for (Product product : item.mProducts) {
                        product.mCartItem = item;
                        // Every product adds one to count and an unchecked one also subtracts one,
                        // so count ends as the number of checked products. For example, three
                        // products with one unchecked give 3 - 1 = 2, shown as the button number.
                        if (!product.isChecked()) {
                            isAllSelected = false;
                            count--;
                        }
                        productCount++;
                        // 有效商品
                        items.add(product);
                        count++;
                    }
                    // Only the first such group is recorded. Its value is the list size after the
                    // group's products, so with one header and two products it becomes 3.
                    if (!TextUtils.isEmpty(item.mPriceDesc) && firstPromotionPosition == 0) {
                        firstPromotionPosition = items.size();
                    }
                    // The footer row wraps the same CartItem. getCouponItems later reads coupon
                    // ids and statuses from these rows.
                    items.add(new SelectableCartItem(item));
                    if (!TextUtils.isEmpty(item.mCrossMessage)) {
                        ToastUtils.show(item.mCrossMessage);
                    }
                    hasValidItems = true;
                }
            }
            // Invalid products are forced to unchecked, so getCheckedProducts never picks them up
            // for settlement, deletion or cart requests. The Invalid block is also given to the
            // adapter, which getProductsForRecommend checks.
            if (!result.mInvalidItems.isEmpty()) {
                for (Product product : result.mInvalidItems) {
                    product.is_choosed = 0;
                    items.add(product);
                }

                Invalid invalid = new Invalid();
                invalid.mProducts = result.mInvalidItems;
                cartAdapter.setInvalid(invalid);
                items.add(invalid);
            }


            // With no valid items, pull-to-refresh and the footer are turned off. The empty header
            // then takes two thirds of aboutCartLayout's height using integer math, so a 1000 px
            // layout gives 1000 / 3 * 2 = 666 px.
            if (result.mCount == 0) {
                int height = aboutCartLayout.getHeight();
                int mInvalidCartHeight = height / 3 * 2;

                AbsListView.LayoutParams invalidCartWrapParms = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mInvalidCartHeight);
                headerEmptyView.setLayoutParams(invalidCartWrapParms);
                listView.getRefreshableView().addHeaderView(headerEmptyView);
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
                footerView.setVisibility(View.GONE);
                // The message differs only by whether invalid items remain, and both variants
                // offer a button that goes to the home tab.
                if (result.mInvalidCount == 0) {
                    headerEmptyView.reset(DrawableRes.img_cart_empty_bg, StringRes.cart_empty, -1,
                            StringRes.go_to_home, goHomeClickListener);
                } else {
                    headerEmptyView.reset(DrawableRes.img_cart_empty_bg, StringRes.cart_valid_empty, -1,
                            StringRes.go_to_home, goHomeClickListener);
                }
            } else {
                footerView.setVisibility(View.VISIBLE);
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            cartAdapter.addItems(items);
            cartAdapter.notifyDataSetChanged();

            emptyView.setVisibility(View.GONE);
            totalPrice = result.total_price;


            // A non-zero tax total switches the label to the tax-inclusive text and is remembered
            // for the confirm step. Otherwise the stored tax is reset to 0.
            if (result.total_taxes_price != 0) {
                totalTipsView.setText("总计（含进口税）:");
                totalTaxes = result.total_taxes_price;
            } else {
                totalTipsView.setText("总计:");
                totalTaxes = 0;
            }

            // Prices are shown through DisplayUtils.formatPrice and prefixed with the fullwidth
            // currency sign U+FFE5.
            totalMoneyView.setText(String.format("\uFFE5%s", DisplayUtils.formatPrice(result.total_price)));
            totalOffView.setText(String.format("\uFFE5%s", DisplayUtils.formatPrice(result.total_price_off)));
            selectAllCheckBox.setChecked(isAllSelected);
            cartCount = result.mCount;

            // Server tips replace the tip list completely. The container is hidden when there are
            // none, and promotionNoticeListener may still add a tip to it afterwards.
            if (result.mTips != null && result.mTips.size() > 0) {
                ((ViewGroup) cartTipsRecyclerView.getParent()).setVisibility(View.VISIBLE);
                cartTipsAdapter.clear2();
                cartTipsAdapter.addAll2(result.mTips);
                cartTipsAdapter.notifyDataSetChanged();
            } else {
                cartTipsAdapter.clear2();
                ((ViewGroup) cartTipsRecyclerView.getParent()).setVisibility(View.GONE);
            }

            // The flag is cleared before loading, so a later refresh does not reload the
            // recommendations again unless something sets the flag anew.
            if (needReload) {
                needReload = false;
                loadRecommend();
            }

            // A promotion notice is only asked for when at least one group had products. That
            // request reads the checked rows that were just added to the adapter.
            if (hasValidItems) {
                requestPromotionNotice();
            } else {
                hidePromotionNotice();
            }
            // An empty cart leaves nothing to edit, so edit mode is dropped, and the label below
            // then reads as settle.
            if (cartCount == 0) {
                editMode = false;
            }
            totalDiscountFee = result.total_discount_fee;

            // The badge counts valid products plus invalid items. The host activity is then told
            // to redraw its counts through a public method named showCountsOnline, looked up by
            // reflection. If the host has no such method, getMethod throws and the exception is
            // ignored.
            BadgeHolder.getMessageBadge().mCartNumber = result.mInvalidCount + productCount;
            try {
                Method showCountsMethod = getActivity().getClass().getMethod("showCountsOnline");
                showCountsMethod.invoke(getActivity());
            } catch (Exception e) {
            }

            // The button shows the checked count from the loop. In edit mode the price rows are
            // hidden because the button deletes instead of settling.
            if (editMode) {
                settleButton.setText("删除(" + count + ")");
                ((ViewGroup) (totalMoneyView.getParent())).setVisibility(View.GONE);
                ((ViewGroup) (totalOffView.getParent())).setVisibility(View.GONE);
            } else {
                settleButton.setText("结算(" + count + ")");
                ((ViewGroup) (totalMoneyView.getParent())).setVisibility(View.VISIBLE);
                ((ViewGroup) (totalOffView.getParent())).setVisibility(View.VISIBLE);
            }
        }

        // After reporting the error, the footer and notice are hidden. The empty view then offers
        // a retry, which refetches the full cart, since requestCart(false, true) sends no
        // selection.
        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // 显示布局加载失败
            footerView.setVisibility(View.GONE);
            hidePromotionNotice();
            emptyView.resetAsFailed(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 显示加载中
                    emptyView.resetAsFetching();
                    // 请求跟新的数据
                    requestCart(false, true);
                }
            });
        }
    };

    /**
     * Handles the pre-settlement check sent by goToSettle. A success stores the payment
     * configuration and opens PayActivity. A failure shows either the shipping-denied dialog or a
     * plain message.
     */
    private ApiCallback<ConfirmResult> tradeConfirmListener = new ApiCallback<ConfirmResult>() {

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(final ConfirmResult result) {
            // Pay methods and promotions in ConfigManager are only overwritten when the response
            // carries them. The default pay method is always updated.
            if (result.success) {
                ConfigManager.getInstance().updateDefaultPayMethod(result.mDefaultPayMethod);
                if (result.mPayMethods != null && !result.mPayMethods.isEmpty()) {
                    ConfigManager.getInstance().updatePayMethods(result.mPayMethods);
                }
                if (result.mPayPromotions != null) {
                    ConfigManager.getInstance().updatePayPromotions(result.mPayPromotions);
                }
                // A confirm result without taxes falls back to the tax total from the last cart
                // response.
                if (result.mTotalTaxes == 0) {
                    result.mTotalTaxes = totalTaxes;
                }

                Intent i = new Intent(getActivity(), PayActivity.class);
                i.putExtra("cate_ids", cartIds);
                i.putExtra("nums", nums);
                i.putExtra("price", totalPrice);
                i.putExtra("origin_price", originPrice);
                i.putExtra("result", result);
                i.putExtra("coupon_brand_ids", couponBrandIds);
                i.putExtra("c2c_coupon_brand_ids", c2cCouponBrandIds);
                i.putExtra("total_discount_fee", totalDiscountFee);
                // 将结算所需信息传给PayActivity
                if (result.cart_items != null && !result.cart_items.isEmpty()) {
                    i.putParcelableArrayListExtra("chosen_carts", result.cart_items);
                } else {
                    i.putParcelableArrayListExtra("chosen_carts", getCheckedCartItems());
                }
                if (result.mExpenses != null && !result.mExpenses.isEmpty()) {
                    i.putParcelableArrayListExtra("expenses", result.mExpenses);
                }
                startActivity(i);
            } else {
                // The "shipping_deny" marker in data selects the dedicated dialog, which lets the
                // user settle again without the shipping check.
                if (TextUtils.equals(result.data, "shipping_deny")) {
                    showShippingDeniedDialog(result);
                } else {
                    SingleButtonModel model = new SingleButtonModel();
                    model.mDialogTitle = result.message;
                    model.mStrBottomButton = "我知道了";
                    final SingleButtonDialog singleButtonDialog = new SingleButtonDialog();
                    final Dialog dialog = singleButtonDialog.createDialog(getActivity(), model);
                    singleButtonDialog.bottomButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // Any other refusal refetches the cart with the current selection and no
                    // loading dialog, so prices or stock changed on the server are shown.
                    refreshCartWithFlag(false);
                }
            }
        }
    };

    /**
     * Applies the promotion notice. A returned tip is added to the tips list and the text notice
     * is hidden. Without one, the text in data is shown instead, and any failure hides the notice.
     */
    private ApiCallback<PromotionCartTips> promotionNoticeListener = new ApiCallback<PromotionCartTips>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(PromotionCartTips tips) {
            if (tips != null && tips.success) {
                if (tips.mTips != null && tips.mTips.size() > 0) {
                    CardTip tip = tips.mTips.get(0);
                    ((ViewGroup) cartTipsRecyclerView.getParent()).setVisibility(View.VISIBLE);
                    cartTipsAdapter.add(tip);
                    cartTipsAdapter.notifyDataSetChanged();
                    hidePromotionNotice();
                } else {
                    showPromotionNotice(tips.data);
                }
            } else {
                hidePromotionNotice();
            }
        }

        @Override
        public void onError(Exception e) {
            hidePromotionNotice();
        }
    };

    /**
     * Used by the empty-cart header. It logs a click event and opens the first home tab.
     */
    private OnClickListener goHomeClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            AnalyseManager.getInstance().clickEvent("cart_martshow");
            SettlementNavigator.openFirstHomeTab(getActivity());
        }
    };


    /**
     * Showing the fragment leaves edit mode, marks the recommendations for reload and refetches
     * according to login state. Hiding it sends both exposure reports and sets paused, so onPause
     * does not report the same exposure a second time.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            editMode = false;
            cartAdapter.setEditMode(false);
            needReload = true;
            refreshLoginState();
            paused = false;
        } else {
            reportCartExposure();
            reportRecommendExposure();
            paused = true;
        }
    }

    private void showPromotionNotice(String tip) {
        promotionNoticeView.setVisibility(View.VISIBLE);
        promotionNoticeView.setText(tip);
    }

    private void hidePromotionNotice() {
        promotionNoticeView.setVisibility(View.GONE);
    }

    /**
     * Options menu item ids, used only when the host is CartActivity. The top bar uses view ids 1
     * and 2 for the same two actions.
     */
    private final int editMenuId = 4;
    private final int doneMenuId = 5;
    private boolean editMode = false;

    /**
     * Any successful clearing of invalid items refetches the cart with the loading dialog. A
     * refusal only shows the server message.
     */
    private ApiCallback<CommonData> clearInvalidListener = new ApiCallback<CommonData>() {

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData data) {
            if (data.success) {
                refreshCartWithFlag(true);
            } else {
                ToastUtils.show(data.message);
            }

        }
    };

    /**
     * Builds the list with two fixed headers, ads first and then tips and notice, before the
     * adapter is set. The footer controls are wired up here, and the fragment registers on the
     * EventBus for ad and account events.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(LayoutRes.activity_cart, container, false);
        topBar = (SimpleTopBar) mFragmentView.findViewById(IdRes.top_bar);
        setupTopBar(topBar);
        aboutCartLayout = (RelativeLayout) findViewById(IdRes.rl_about_cart);
        listView = (PullToRefreshListView) mFragmentView.findViewById(IdRes.listview);
        emptyView = (EmptyView) findViewById(IdRes.ev_empty);
        emptyView.resetAsFetching();
        // A pull refetches with the current selection and also reloads the recommendations on
        // success.
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                needReload = true;
                refreshCartWithFlag(false);
            }
        });

        // The ad container is the first list header and stays attached. loadAds only replaces its
        // children.
        adsLayout = new LinearLayout(getActivity());
        adsLayout.setOrientation(LinearLayout.VERTICAL);
        listView.getRefreshableView().addHeaderView(adsLayout);

        // The tips list and promotion notice share one header view. Several callbacks hide or show
        // that header through the tips list's parent.
        View cartTipView = View.inflate(getActivity(), LayoutRes.cart_notice_view, null);
        cartTipsRecyclerView = (NoScrollRecyclerView) cartTipView.findViewById(IdRes.nrv_card_tips);
        cartTipsAdapter = new CardTipAdapter(getActivity(), null);
        UnLimitLinearLayoutManager cardTipsRecommendLinearLayoutManager = new UnLimitLinearLayoutManager(getActivity());
        cardTipsRecommendLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cartTipsRecyclerView.setLayoutManager(cardTipsRecommendLinearLayoutManager);
        cartTipsRecyclerView.setAdapter(cartTipsAdapter);
        promotionNoticeView = (TextView) cartTipView.findViewById(IdRes.tv_promotion_notice);
        listView.getRefreshableView().addHeaderView(cartTipView);
        // The adapter gets a back reference, so row actions can call deleteProduct,
        // updateProductNum, the confirm dialogs and refreshCart on this fragment.
        cartAdapter = new CartListAdapter(getActivity(), new ArrayList<Object>(), null);
        cartAdapter.setCartFragment(this);
        listView.setAdapter(cartAdapter);

        // 有效商品的empty view
        headerEmptyView = new EmptyView(getActivity());
        footerView = mFragmentView.findViewById(IdRes.rl_footer);
        selectAllLayout = (LinearLayout) mFragmentView.findViewById(IdRes.ll_select_all);
        selectAllCheckBox = (CheckBox) mFragmentView.findViewById(IdRes.cb_select_all);
        // Select-all toggles the checkbox and applies the new state to every CartItem row. It then
        // refetches the cart with a loading dialog, so the server recomputes totals for the new
        // selection.
        selectAllLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean selected = !selectAllCheckBox.isChecked();
                selectAllCheckBox.setChecked(selected);
                for (Object item : cartAdapter.getItems()) {
                    if (item instanceof CartItem) {
                        ((CartItem) item).setChecked(selected);
                    }
                }

                refreshCartWithFlag(true);
            }
        });
        totalTipsView = (TextView) mFragmentView.findViewById(IdRes.tv_total_tips);
        totalMoneyView = (TextView) mFragmentView.findViewById(IdRes.tv_total_money);
        totalOffView = (TextView) findViewById(IdRes.tv_total_off);
        settleButton = (Button) mFragmentView.findViewById(IdRes.btn_goto_exchange);
        // The same button deletes the checked products in edit mode and starts settlement
        // otherwise. goToSettle(true) asks the server to check shipping.
        settleButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (editMode) {
                    deleteSelectedProducts();
                } else {
                    MobclickAgent.onEvent(getActivity(), "kExchang");
                    goToSettle(true);
                    AnalyseManager.getInstance().flushLogs();
                }
            }
        });

        // Registration here is matched by the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        loadAds();
        return mFragmentView;
    }

    /**
     * Collects the checked products and asks for confirmation before sending a single delete
     * request with their cart ids. When nothing is checked, only a toast is shown.
     */
    private void deleteSelectedProducts() {
        final List<Product> selectedProducts = getCheckedProducts();
        if (selectedProducts.isEmpty()) {
            ToastUtils.showToast(getActivity(), "您还未选择要删除的商品");
        } else {
            String ids = "";
            for (Product product : selectedProducts) {
                ids += product.mCartId + ",";
            }
            // Cuts the trailing comma, so cart ids 11 and 12 become "11,12". The list is known to
            // be non-empty here.
            final String cartIds = ids.substring(0, ids.length() - 1);
            new AlertDialog.Builder(getActivity()).setTitle("提示")
                    .setMessage("确认删除这" + selectedProducts.size() + "件商品吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DelProductRequest request = new DelProductRequest();
                            request.setRequestListener(delProductListener);
                            request.setRetryTime(ItemFavoriteChecker.getRequestKey());
                            request.setCartId(cartIds);
                            addRequestToQueue(request);
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * Fetches recommendations for the checked products plus the invalid ones, sending their cart
     * ids joined by commas. With no such products, an empty id string is sent. Results go straight
     * to the adapter, and errors are ignored.
     */
    private void loadRecommend() {
        List<Product> products = getProductsForRecommend();

        String cartIds = "";
        for (Product product : products) {
            cartIds += product.mCartId + ",";
        }
        if (!TextUtils.isEmpty(cartIds)) {
            cartIds = cartIds.substring(0, cartIds.length() - 1);
        }

        CartGetRecomendRequest request = new CartGetRecomendRequest(cartIds);
        request.setRequestListener(new SimpleListener<RecomendResult>() {

            @Override
            public void onSuccess(RecomendResult result) {
                cartAdapter.setRecommend(result);
            }

            @Override
            public void onError(Exception exception) {

            }
        });
        addRequestToQueue(request);
    }

    /**
     * needReload starts true, so the first successful cart load also fetches recommendations.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        needReload = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoginState();
    }

    /**
     * Called on the main thread by EventBus. A successful cart ad update rebuilds the ad header
     * from the ad manager's current list.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success && event.adsType == MineBexAdsManager.AdsType.Cart) {
            loadAds();
        }
    }

    /**
     * True while the fragment is hidden, so onPause skips the exposure reports already sent by
     * onHiddenChanged.
     */
    private boolean paused = false;

    /**
     * Estimates the view's position by adding the left and top offsets of each ancestor View to
     * its own. The right and bottom edges keep the view's own width and height.
     */
    private Rect getViewRect(View view) {
        android.graphics.Rect rect = new android.graphics.Rect();
        int width = view.getWidth();
        int height = view.getHeight();
        rect.left = view.getLeft();
        rect.top = view.getTop();
        rect.right = rect.left + width;
        rect.bottom = rect.top + height;
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            View parentView = (View) parent;
            parent = parentView.getParent();

            rect.left += parentView.getLeft();
            rect.top += parentView.getTop();

            rect.right = rect.left + width;
            rect.bottom = rect.top + height;
        }
        return rect;
    }

    /**
     * Reports the recommended items whose estimated top lies above the list's bottom edge. It runs
     * only when the adapter holds exactly one view holder per recommendation, so indexes line up.
     * The recom_id comes from the first visible item, and the ids are joined by commas.
     */
    private void reportRecommendExposure() {
        if (listView != null && cartAdapter != null && cartAdapter.getRecommendAdapter() != null) {
            List<RecyclerView.ViewHolder> holders = cartAdapter.getRecommendAdapter().holders;
            List<RecomendItem> items = cartAdapter.getRecommendAdapter().recommends;
            List<RecomendItem> visibleItems = new ArrayList<RecomendItem>();
            if (holders.size() == items.size()) {
                for (int i = 0; i < holders.size(); i++) {
                    View view = holders.get(i).itemView;
                    Rect rect = getViewRect(view);
                    if (rect.top < listView.getBottom()) {
                        visibleItems.add(items.get(i));
                    }
                }
            }
            if (!visibleItems.isEmpty()) {
                Map<String, Object> data = new HashMap<>();
                data.put("page", "购物车");
                data.put("recom_id", visibleItems.get(0).analyseRecomId());
                StringBuilder idsBuilder = new StringBuilder("");
                for (int i = 0; i < visibleItems.size(); i++) {
                    idsBuilder.append(visibleItems.get(i).iid);
                    if (i != visibleItems.size() - 1) {
                        idsBuilder.append(",");
                    }
                }
                data.put("ids", idsBuilder.toString());
                data.put("router", "bb/trade/cart_page");
                data.put("e_name", "购物车_推荐商品_曝光");
                AnalyseManager.getInstance().trackEvent("list_show", data);
            }
        }
    }

    /**
     * Sends one exposure event with the item ids of all valid products, in group order, followed
     * by the invalid ones. The comma before the invalid ids is added only when valid ids were
     * written.
     */
    private void reportCartExposure() {
        StringBuilder productIdsBuilder = new StringBuilder("");
        if (cartItems != null && !cartItems.isEmpty()) {
            for (int i = 0; i < cartItems.size(); i++) {
                CartItem cartItem = cartItems.get(i);
                if (cartItem != null) {
                    List<Product> products = cartItem.mProducts;
                    if (products != null) {
                        for (int j = 0; j < products.size(); j++) {
                            productIdsBuilder.append(products.get(j).mIId);
                            if (j != products.size() - 1) {
                                productIdsBuilder.append(",");
                            }
                        }
                    }
                }

                if (i != cartItems.size() - 1) {
                    productIdsBuilder.append(",");
                }
            }
        }
        if (invalidProducts != null && !invalidProducts.isEmpty()) {
            if (!TextUtils.isEmpty(productIdsBuilder.toString())) {
                productIdsBuilder.append(",");
            }
            for (int i = 0; i < invalidProducts.size(); i++) {
                Product product = invalidProducts.get(i);
                if (product != null) {
                    productIdsBuilder.append(product.mIId);
                }
                if (i != invalidProducts.size() - 1) {
                    productIdsBuilder.append(",");
                }
            }
        }
        if (!TextUtils.isEmpty(productIdsBuilder.toString())) {
            Map<String, Object> data = new HashMap<>();
            data.put("page", "购物车");
            data.put("ids", productIdsBuilder.toString());
            data.put("router", "bb/trade/cart_page");
            data.put("e_name", "购物车_商品_曝光");
            AnalyseManager.getInstance().trackEvent("list_show", data);
        }
    }

    /**
     * Reports exposure when the activity pauses while the fragment is still shown. When it is
     * hidden, onHiddenChanged has already reported.
     */
    @Override
    public void onPause() {
        if (!paused) {
            reportCartExposure();
            reportRecommendExposure();
        }

        super.onPause();
    }

    /**
     * Called on the main thread by EventBus when the account changes. It switches between the
     * login prompt and the full cart fetch.
     */
    public void onEventMainThread(AccountStub accountEvent) {
        refreshLoginState();
    }

    /**
     * Message 101 resends delProductRequest and message 102 resends updProductRequest, after the
     * delay named by a "WAIT:" reply. isFinished is reset and a new retry key is taken before each
     * resend. With no stored request, only the loading dialog is closed.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 101) {
                if (delProductRequest != null) {
                    delProductRequest.isFinished = false;
                    delProductRequest.setRetryTime(ItemFavoriteChecker.getRequestKey());
                    delProductRequest.setRequestListener(delProductListener);
                    addRequestToQueue(delProductRequest);
                } else {
                    dismissLoadingDialog();
                }
            }
            if (msg.what == 102) {
                if (updProductRequest != null) {
                    updProductRequest.isFinished = false;
                    updProductRequest.setRetryTime(ItemFavoriteChecker.getRequestKey());
                    updProductRequest.setRequestListener(updProductListener);
                    addRequestToQueue(updProductRequest);
                } else {
                    dismissLoadingDialog();
                }
            }
        }

    };

    /**
     * Pending retry messages are removed, so no resend reaches the queue after the view is gone.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        messageHandler.removeMessages(101);
        messageHandler.removeMessages(102);
        super.onDestroyView();
    }

    /**
     * On success, the cart is refetched with the loading dialog. On refusal, a "WAIT:n" reply
     * schedules a resend after n seconds and keeps a loading dialog open; any other refusal shows
     * the message. ItemFavoriteChecker.release is called before refetching or giving up, and
     * acquire is called after every refusal.
     */
    private ApiCallback<UpdateProductModle> delProductListener = new ApiCallback<UpdateProductModle>() {

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            dismissLoadingDialog();
            ToastUtils.show(StringRes.del_cart_failed);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(UpdateProductModle result) {
            if (result.success) {
                ItemFavoriteChecker.release();
                refreshCartWithFlag(true);
            } else {
                // For example, "WAIT:3" leaves "3", which passes isDigitsOnly and schedules
                // message 101 after 3000 ms. A non-numeric rest, or a number that fails to parse,
                // ends the wait without retrying.
                if (!TextUtils.isEmpty(result.mWait) && result.mWait.startsWith("WAIT:")) {
                    try {
                        String waitValue = result.mWait.replace("WAIT:", "");
                        if (TextUtils.isDigitsOnly(waitValue)) {
                            int waitTime = Integer.parseInt(waitValue);
                            showLoadingDialog(" ", false);
                            messageHandler.sendEmptyMessageDelayed(101, waitTime * 1000);
                        } else {
                            ItemFavoriteChecker.release();
                            dismissLoadingDialog();
                        }
                    } catch (Exception e) {
                        ItemFavoriteChecker.release();
                        dismissLoadingDialog();
                    }
                } else {
                    ItemFavoriteChecker.release();
                    dismissLoadingDialog();
                    ToastUtils.show(result.message);
                }
                ItemFavoriteChecker.acquire();
            }
        }
    };

    /**
     * Logged-in users get pull-to-refresh and a full cart fetch with no selection. Otherwise the
     * list is emptied, pulling is disabled and the empty view links to login.
     */
    private void refreshLoginState() {
        if (AccountManager.isLoggedIn()) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            requestCart(false, true);
        } else {
            cartAdapter.clearItems();
            cartAdapter.notifyDataSetChanged();

            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            emptyView.reset(DrawableRes.img_cart_empty_bg, AppResources.StringRes.has_not_login, -1,
                    AppResources.StringRes.go_to_login, new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent i = RouteNavigator.getLoginIntent(getActivity());
                            RouteNavigator.startActivityPushLeft(getActivity(), i);
                        }
                    });
            hidePromotionNotice();
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Refetches while keeping the current selection and coupons. The flag shows a loading dialog
     * and fills any empty id list with "_".
     */
    private void refreshCartWithFlag(boolean flag) {
        requestCart(flag, false);
    }

    /**
     * One full-width image per cart ad. Each image carries its Ads as a tag, so the click handler
     * passes the right ad to AdsDispatcher.
     */
    private void loadAds() {
        adsLayout.removeAllViews();
        List<Ads> list = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.Cart);
        if (list != null && !list.isEmpty()) {
            for (Ads ads : list) {
                CustomImageView imageView = new CustomImageView(getActivity());
                int screenWidth = DisplayUtils.getScreenWidth(getActivity());
                // Height follows the ad's own aspect ratio. If either side is 0, it falls back to
                // 100/640 of the screen width. For example, a 1080 px screen gives 1080 * 100 /
                // 640 = 168 px, or 288 px for a 750x200 ad.
                int height = ads.width == 0 || ads.height == 0 ? screenWidth * 100 / 640 : screenWidth * ads.height
                        / ads.width;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        height);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.with(this).load(ads.img).into(imageView);
                imageView.setTag(ads);
                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AdsDispatcher.handleClick((Ads) v.getTag(), getActivity());
                    }
                });
                adsLayout.addView(imageView);
            }
        }
    }


    /**
     * Only one cart fetch is in flight at a time, and a call made while one is pending is dropped.
     * With requestAll, all three id strings stay null. Otherwise they are built from the checked
     * products and coupon footers, joined by "_".
     */
    private void requestCart(boolean isPull, boolean requestAll) {
        if (cartRequest == null || cartRequest.isFinished) {
            if (isPull) {
                showLoadingDialog("", true);
            }
            cartRequest = new GetCartRequest();
            String cartIds = null;
            String ids = null;
            String mCtcIds = null;
            if (!requestAll) {
                List<Product> products = getCheckedProducts();
                StringBuilder sb = new StringBuilder();
                for (Product product : products) {
                    // Checked cart ids 11 and 12 give "11_12". With isPull and nothing checked,
                    // "_" is sent instead of null.
                    sb.append(product.mCartId).append("_");
                }
                int len = sb.length();
                if (len > 0) {
                    cartIds = sb.subSequence(0, len - 1).toString();
                }
                if (isPull && cartIds == null) {
                    cartIds = "_";
                }


                // Coupon ids of c2c and mall groups go into the value passed to
                // setMyCtcCouponShopIds. Other groups' mMyCouponBrandId values go into the value
                // passed to setMyCouponBrandIds. getCouponItems(true) picks which footers take
                // part.
                List<SelectableCartItem> items = getCouponItems(true);
                StringBuilder sbIds = new StringBuilder();
                StringBuilder sbCtcIds = new StringBuilder();
                for (SelectableCartItem item : items) {
                    if (TextUtils.equals("c2c", item.cartItem.mEventType) ||
                            TextUtils.equals("mall", item.cartItem.mEventType)) {
                        sbIds.append(item.cartItem.ctc_my_coupon_id).append("_");
                    } else {
                        sbCtcIds.append(item.cartItem.mMyCouponBrandId).append("_");
                    }
                }
                int len_mCtcIds = sbIds.length();
                if (len_mCtcIds > 0) {
                    mCtcIds = sbIds.subSequence(0, len_mCtcIds - 1).toString();
                }
                if (isPull && mCtcIds == null) {
                    mCtcIds = "_";
                }

                int len_ids = sbCtcIds.length();
                if (len_ids > 0) {
                    ids = sbCtcIds.subSequence(0, len_ids - 1).toString();
                }
                if (isPull && ids == null) {
                    ids = "_";
                }
            }
            cartRequest.setRequestListener(cartListener);
            cartRequest.setCartIds(cartIds).setMyCouponBrandIds(ids).setMyCtcCouponShopIds(mCtcIds);
            addRequestToQueue(cartRequest);
        }
    }

    /**
     * Public entry used from outside the fragment. It refetches with a loading dialog and the
     * current selection.
     */
    public void refreshCart() {
        refreshCartWithFlag(true);
    }

    /**
     * Recomputes the settlement fields first, so the notice is asked for with the selection just
     * shown. It skips sending while an earlier notice request is still pending.
     */
    private void requestPromotionNotice() {
        if (promotionNoticeRequest == null || promotionNoticeRequest.isFinished) {
            updateCouponParams();
            promotionNoticeRequest = new GetPromotionNoticeRequest();
            promotionNoticeRequest.setCartIds(cartIds);
            promotionNoticeRequest.setNums(nums);
            promotionNoticeRequest.setMyCouponBrandIds(couponBrandIds).setMyCtcCouponShopIds(c2cCouponBrandIds);
            promotionNoticeRequest.setRequestListener(promotionNoticeListener);
            addRequestToQueue(promotionNoticeRequest);
        }
    }

    /**
     * Rebuilds the comma-joined cart ids, quantities and coupon ids from the checked rows, and
     * computes originPrice as the total of price times quantity minus the coupon fees. It returns
     * true only when one of the id or quantity strings differs from the stored value, and only
     * then are the fields, including originPrice, replaced.
     */
    private boolean updateCouponParams() {
        boolean changed = false;
        List<Product> products = getCheckedProducts();
        List<SelectableCartItem> couponItems = getCouponItems(false);
        // No checked products clears every field and originPrice to empty or 0, and still returns
        // false.
        if (products.size() == 0) {
            cartIds = "";
            nums = "";
            originPrice = 0;
            couponBrandIds = "";
            c2cCouponBrandIds = "";
        } else {
            StringBuilder cartIdsBuilder = new StringBuilder();
            StringBuilder numsBuilder = new StringBuilder();
            StringBuilder couponBrandIdsBuilder = new StringBuilder();
            StringBuilder c2cIdsBuilder = new StringBuilder();
            int originPrice = 0;
            // Two checked products, at 1000 x 2 and 500 x 1, give cart ids "11,12", nums "2,1" and
            // originPrice 2500. The trailing commas are then removed.
            for (Product product : products) {
                cartIdsBuilder.append(product.mCartId).append(",");
                numsBuilder.append(product.mNum).append(",");
                originPrice += product.mPrice * product.mNum;
            }
            cartIdsBuilder.deleteCharAt(cartIdsBuilder.length() - 1);
            numsBuilder.deleteCharAt(numsBuilder.length() - 1);
            // Each chosen coupon lowers originPrice by its fee. A c2c or mall coupon uses
            // ctc_coupon_fee, and others use mCouponBrandFree, so a 300 brand coupon turns 2500
            // into 2200.
            if (couponItems != null && couponItems.size() > 0) {
                for (SelectableCartItem item : couponItems) {
                    if (TextUtils.equals("c2c", item.cartItem.mEventType)
                            || TextUtils.equals("mall", item.cartItem.mEventType)) {
                        c2cIdsBuilder.append(item.cartItem.ctc_my_coupon_id).append(",");
                        originPrice -= item.cartItem.ctc_coupon_fee;
                    } else {
                        couponBrandIdsBuilder.append(item.cartItem.mMyCouponBrandId).append(",");
                        originPrice -= item.cartItem.mCouponBrandFree;
                    }
                }
                if (couponBrandIdsBuilder.length() > 0) {
                    couponBrandIdsBuilder.deleteCharAt(couponBrandIdsBuilder.length() - 1);
                }

                if (c2cIdsBuilder.length() > 0) {
                    c2cIdsBuilder.deleteCharAt(c2cIdsBuilder.length() - 1);
                }
            }

            String cut = couponBrandIdsBuilder.toString();
            String cartIds = cartIdsBuilder.toString();
            String nums = numsBuilder.toString();
            String c2cCutIds = c2cIdsBuilder.toString();
            if (!TextUtils.equals(cartIds, this.cartIds)
                    || !TextUtils.equals(nums, this.nums) || !TextUtils.equals(cut, this.couponBrandIds) || !TextUtils.equals(c2cCutIds, this.c2cCouponBrandIds)) {
                this.cartIds = cartIds;
                this.couponBrandIds = cut;
                this.nums = nums;
                this.originPrice = originPrice;
                this.c2cCouponBrandIds = c2cCutIds;
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Settles the checked products: it recomputes the fields, then either refuses with a toast or
     * sends a trade confirm request and logs a pre_treat event. isClick is passed on as the
     * shipping-check flag, and the shipping-denied dialog calls this with false.
     */
    public void goToSettle(boolean isClick) {
        updateCouponParams();
        // Nothing is settled when originPrice is 0 or no cart ids were built.
        if (originPrice == 0 || TextUtils.isEmpty(cartIds)) {
            ToastUtils.show("您还未选择结算的商品");
        } else if (firstPromotionPosition > 0) {
            listView.getRefreshableView().setSelection(firstPromotionPosition);
            ToastUtils.show("购物车内含有总额超过海关规定上限的全球购订单，请分开进行结算");
        } else {
            // An unfinished confirm request is finished through finishRequest before its
            // replacement is sent, so only the newest one is tracked.
            if (tradeConfirmRequest != null && !tradeConfirmRequest.isFinished) {
                finishRequest(tradeConfirmRequest);
            }
            showLoadingDialog(" ");
            tradeConfirmRequest = new TradeConfirmRequest();
            tradeConfirmRequest.setCheckShipping(isClick);
            tradeConfirmRequest.setRequestListener(tradeConfirmListener);
            tradeConfirmRequest.setCartIds(cartIds)
                    .setNums(nums)
                    .setCouponIds(couponBrandIds)
                    .setC2CCouponIds(c2cCouponBrandIds);
            Map<String, Object> data = new HashMap<>();
            data.put("cartId", cartIds);
            data.put("num", nums);
            AnalyseManager.getInstance().trackEvent("pre_treat", data);
            addRequestToQueue(tradeConfirmRequest);
        }
    }

    /**
     * Deletes one product by its cart id. pendingProduct is updated even when the call is skipped
     * because an earlier delete is still pending.
     */
    public void deleteProduct(Product product) {
        pendingProduct = product;
        if (delProductRequest == null || delProductRequest.isFinished) {
            delProductRequest = new DelProductRequest();
            delProductRequest.setRetryTime(ItemFavoriteChecker.getRequestKey());
            delProductRequest.setRequestListener(delProductListener);
            delProductRequest.setCartId(product.mCartId);
            addRequestToQueue(delProductRequest);
        }
    }

    /**
     * On success, the new quantity is written into the product and a toast is shown when it
     * reaches the limit. A tuan group uses its own mLimitNum, and other groups use ConfigManager's
     * maximum. The cart is then refetched. A refusal follows the same "WAIT:n" retry rules as
     * deletion, using message 102.
     */
    private ApiCallback<UpdateProductModle> updProductListener = new ApiCallback<UpdateProductModle>() {

        @Override
        public void onError(Exception e) {
            dismissLoadingDialog();
            ((BaseActivity) getActivity()).handleException(e);
            ToastUtils.show(StringRes.update_failed);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(UpdateProductModle result) {
            if (result.success) {
                ItemFavoriteChecker.release();
                pendingProduct.mNum = pendingNum;
                if (TextUtils.equals(pendingProduct.mCartItem.mEventType, "tuan")) {
                    if (pendingProduct.mCartItem.mLimitNum == pendingNum) {
                        ToastUtils.show(getResources().getString(StringRes.max_product_number,pendingNum));
                    }
                } else {
                    if (pendingNum == ConfigManager.getInstance().getMaxProductNumber()) {
                        ToastUtils.show(getResources().getString(StringRes.max_product_number,pendingNum));
                    }
                }
                if (!TextUtils.isEmpty(result.message)) {
                    ToastUtils.show(result.message);
                }
                refreshCartWithFlag(true);
            } else {
                try {
                    if (!TextUtils.isEmpty(result.mWait) && result.mWait.startsWith("WAIT:")) {
                        String waitValue = result.mWait.replace("WAIT:", "");
                        if (TextUtils.isDigitsOnly(waitValue)) {
                            int waitTime = Integer.parseInt(waitValue);
                            showLoadingDialog(" ", false);
                            messageHandler.sendEmptyMessageDelayed(102, waitTime * 1000);
                        } else {
                            ItemFavoriteChecker.release();
                            dismissLoadingDialog();
                        }
                    } else {
                        dismissLoadingDialog();
                        ItemFavoriteChecker.release();
                        ToastUtils.show(result.message);
                    }
                } catch (Exception e) {
                    ItemFavoriteChecker.release();
                    dismissLoadingDialog();
                    ToastUtils.show(result.message);
                }
                ItemFavoriteChecker.acquire();
            }
        }
    };

    /**
     * Unlike deletion, this always replaces updProductRequest and sends the new quantity, even
     * while an earlier update is pending. The quantity is stored locally only after the server
     * accepts it.
     */
    public void updateProductNum(Product product, int num) {
        pendingProduct = product;
        pendingNum = num;
        updProductRequest = new UpdProductRequest();
        updProductRequest.setCartId(product.mCartId);
        updProductRequest.setNum(num);
        updProductRequest.setRetryTime(ItemFavoriteChecker.getRequestKey());
        updProductRequest.setRequestListener(updProductListener);
        addRequestToQueue(updProductRequest);
    }

    /**
     * Scans the adapter rows in list order and returns the checked Product rows. Invalid products
     * never appear, because cartListener unchecks them.
     */
    public List<Product> getCheckedProducts() {
        List<Product> products = new ArrayList<Product>();
        for (Object object : cartAdapter.getItems()) {
            if (object instanceof Product) {
                Product product = (Product) object;
                if (product.isChecked()) {
                    products.add(product);
                }
            }
        }
        return products;
    }

    /**
     * Returns the checked products plus any unchecked product contained in the adapter's Invalid
     * list. These are the inputs loadRecommend sends.
     */
    public List<Product> getProductsForRecommend() {
        List<Product> products = new ArrayList<Product>();
        for (Object object : cartAdapter.getItems()) {
            if (object instanceof Product) {
                Product product = (Product) object;
                if (product.isChecked()) {
                    products.add(product);
                } else {
                    if (cartAdapter.invalid != null) {
                        if (cartAdapter.invalid.mProducts != null && cartAdapter.invalid.mProducts.contains(object)) {
                            products.add(product);
                        }
                    }
                }
            }
        }
        return products;
    }

    /**
     * Selects coupon-capable footer rows. For c2c and mall groups, true takes all of them and
     * false takes only those with a non-zero ctc_coupon_status. For other groups, true takes brand
     * status other than 0 and 1, and false takes only status 3 or 4.
     */
    public List<SelectableCartItem> getCouponItems(boolean isC2COnly) {
        List<SelectableCartItem> items = new ArrayList<SelectableCartItem>();
        for (Object object : cartAdapter.getItems()) {
            if (object instanceof SelectableCartItem) {
                SelectableCartItem item = (SelectableCartItem) object;
                if (item.cartItem.canUseCoupon()) {
                    if (TextUtils.equals("c2c", item.cartItem.mEventType) ||
                            TextUtils.equals("mall", item.cartItem.mEventType)) {
                        if (isC2COnly) {
                            items.add(item);
                        } else {
                            if (item.cartItem.ctc_coupon_status != 0) {
                                items.add(item);
                            }
                        }
                    } else {
                        if (isC2COnly) {
                            if (item.cartItem.mCouponBrandStatus != 0
                                    && item.cartItem.mCouponBrandStatus != 1) {
                                items.add(item);
                            }
                        } else {
                            if (item.cartItem.mCouponBrandStatus == 3
                                    || item.cartItem.mCouponBrandStatus == 4) {
                                items.add(item);
                            }
                        }
                    }
                }
            }
        }
        return items;
    }

    /**
     * Walks a copy of the adapter rows and groups the checked products by their owning CartItem.
     * Each group's mProducts list is cleared and refilled with only its checked products, so the
     * returned objects are changed in place and shared with cartItems. A group is closed when a
     * checked product from another CartItem appears.
     */
    public ArrayList<CartItem> getCheckedCartItems() {
        ArrayList<CartItem> checkedShopItems = new ArrayList<>();
        CartItem currentCartItem = null;
        for (Object object : new ArrayList<Object>(cartAdapter.getItems())) {
            if (object instanceof Product) {
                Product product = (Product) object;
                if (product.isChecked()) {
                    if (product.mCartItem != currentCartItem) {
                        if (currentCartItem != null) {
                            checkedShopItems.add(currentCartItem);
                        }
                        currentCartItem = product.mCartItem;
                        currentCartItem.mProducts.clear();
                        currentCartItem.mProducts.add(product);
                    } else {
                        currentCartItem.mProducts.add(product);
                    }
                }
            }
        }
        if (currentCartItem != null) {
            checkedShopItems.add(currentCartItem);
        }
        return checkedShopItems;
    }

    // 显示特定地区不发货的提示框
    private void showShippingDeniedDialog(final ConfirmResult shippingDenial) {
        // Fills the failure dialog with the server message and a horizontal strip of product
        // images. The dialog can open an explanation page, return to the cart, or settle again
        // with the shipping check turned off.
        final Dialog dialog = new Dialog(getActivity(), StyleRes.dialog_dim);

        View mContentView = LayoutInflater.from(getActivity()).inflate(LayoutRes.dialog_addfailed_view, null);
        failedCancelView = (ImageView) mContentView.findViewById(IdRes.iv_cancel);
        failedTitleView = (TextView) mContentView.findViewById(IdRes.tv_failed_title);
        failedMessageView = (TextView) mContentView.findViewById(IdRes.tv_failed_message);
        changePositionView = (TextView) mContentView.findViewById(IdRes.tv_change_position);
        backCartView = (TextView) mContentView.findViewById(IdRes.tv_back_cart);
        failedPicLayout = (LinearLayout) mContentView.findViewById(IdRes.failed_pic_layout);
        failedPicScrollView = (HorizontalScrollView) mContentView.findViewById(IdRes.failed_pic_scrollview);
        goH5View = (TextView) mContentView.findViewById(IdRes.tv_goh5);

        // The image strip is 90 percent of the screen width. Each image is a 60 dp square with 2.5
        // dp margins on every side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (DisplayUtils
                .getScreenWidth(getActivity()) * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
        failedPicScrollView.setLayoutParams(layoutParams);

        List<MSItem> mMSItems = shippingDenial.mMSItems;
        if (mMSItems != null && mMSItems.size() > 0) {
            failedPicScrollView.setVisibility(View.VISIBLE);
            int width = DisplayUtils.dpToPx(getActivity(), 60);
            int margin = DisplayUtils.dpToPx(getActivity(), 2.5f);
            for (int i = 0; i < mMSItems.size(); i++) {
                CustomImageView view = new CustomImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                params.setMargins(margin, margin, margin, margin);
                view.setLayoutParams(params);
                ImageLoader.with(this).load(mMSItems.get(i).img).centerCrop().into(view);
                failedPicLayout.addView(view);
            }
        } else {
            failedPicScrollView.setVisibility(View.GONE);
        }

        failedTitleView.setText("提交订单失败");
        failedMessageView.setText(shippingDenial.message);
        goH5View.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = RouteNavigator.getWebviewIntent(getActivity());
                i.putExtra("url", ConfigManager.getInstance().getShippingDescLink());
                i.putExtra("title", "关于特定地区不发货");
                RouteNavigator.startActivityPushLeft(getActivity(), i);

            }
        });

        backCartView.setText("返回购物车");
        backCartView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        changePositionView.setText("继续结算");
        changePositionView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The dialog is closed first. Settlement is then retried with isClick false, so
                // the confirm request skips the shipping check that refused it.
                goToSettle(false);
            }
        });


        failedCancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(mContentView);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The menu is only used inside CartActivity, where setupTopBar hides the top bar. It shows
     * Edit or Done with id 4 or 5 only while the cart has items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getActivity() instanceof CartActivity) {
            menu.clear();
            if (cartCount > 0) {
                MenuItem editMenu;
                if (!editMode) {
                    editMenu = menu.add(0, editMenuId, 2, getString(StringRes.cart_edit));
                } else {
                    editMenu = menu.add(0, doneMenuId, 2, getString(StringRes.cart_done));
                }
                editMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Switches edit mode and then invalidates the menu, so onCreateOptionsMenu rebuilds it with
     * the other entry.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case editMenuId:// 编辑,处于非编辑状态
                setEditMode(true);
                break;
            case doneMenuId:// 编辑完成
                setEditMode(false);
                break;
        }

        getActivity().invalidateOptionsMenu();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Row entry point for removing a valid product. Type 2 selects the plain removal message.
     */
    public void confirmRemoveProduct(Product product) {
        showRemoveDialog(product, 2);
    }

    /**
     * In CartActivity the top bar is hidden and the options menu is used instead. Elsewhere the
     * bar is rebuilt with a title and, when the cart has items, a right button with view id 1 for
     * edit or 2 for done, which onTopBarSelected handles.
     */
    public void setupTopBar(SimpleTopBar topBar) {
        if (getActivity() instanceof CartActivity) {
            topBar.setVisibility(View.GONE);
        } else {
            topBar.clearViews();
            topBar.setMiddleTuanLayoutVisible(false);
            topBar.setMiddleTextViewVisible(true);
            topBar.setBackgroundResource(ColorRes.base_act_bg);
            topBar.setTitleColorResource(ColorRes.text_main_33);
            topBar.setMiddleText("购物车");
            View rightView = LayoutInflater.from(getActivity())
                    .inflate(LayoutRes.topbar_arrow_left, null);
            TextView rightViewTxt = (TextView) rightView.findViewById(IdRes.topbar_back);
            rightViewTxt.setTextSize(14);
            rightViewTxt.setTextColor(MineBexApplication.getInstance().getResources().getColor(ColorRes.text_main_33));
            if (cartCount > 0) {
                if (!editMode) {
                    rightViewTxt.setText(StringRes.cart_edit);
                    topBar.addRightView(1, rightView, DrawableRes.mypage_btn_pressed);
                } else {
                    rightViewTxt.setText(StringRes.cart_done);
                    topBar.addRightView(2, rightView, DrawableRes.mypage_btn_pressed);
                }
            }
        }
    }

    /**
     * Top bar counterpart of onOptionsItemSelected. The bar is rebuilt after each switch, so the
     * button shows the other action.
     */
    @Override
    public void onTopBarSelected(View view) {
        switch (view.getId()) {
            case 1:// 编辑,处于非编辑状态
                setEditMode(true);
                setupTopBar(topBar);
                break;
            case 2:// 编辑完成
                setEditMode(false);
                setupTopBar(topBar);
                break;
        }
    }

    /**
     * Flips editMode and uses editable to choose the button text and the adapter mode. In edit
     * mode it shows the delete count and hides the price rows. Otherwise it shows the settle count
     * and restores the price rows. Both counts come from getCheckedProducts.
     */
    private void setEditMode(boolean editable) {
        editMode = !editMode;
        if (editable) {
            List<Product> products = getCheckedProducts();
            if (products == null || products.isEmpty()) {
                settleButton.setText("删除(" + 0 + ")");
            } else {
                settleButton.setText("删除(" + products.size() + ")");
            }
            cartAdapter.setEditMode(true);
            ((ViewGroup) (totalMoneyView.getParent())).setVisibility(View.GONE);
            ((ViewGroup) (totalOffView.getParent())).setVisibility(View.GONE);
        } else {
            List<Product> products = getCheckedProducts();
            if (products == null || products.isEmpty()) {
                settleButton.setText("结算(" + 0 + ")");
            } else {
                settleButton.setText("结算(" + products.size() + ")");
            }
            cartAdapter.setEditMode(false);
            ((ViewGroup) (totalMoneyView.getParent())).setVisibility(View.VISIBLE);
            ((ViewGroup) (totalOffView.getParent())).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyAdapterUpdate(Bundle data) {

    }

    @Override
    public void notifyDoubleClickUpdata() {

    }

    /**
     * Asks for confirmation before clearing all invalid items. A confirm while an earlier clear is
     * pending does nothing.
     */
    public void showClearInvalidDialog() {
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(StringRes.message_remove_all_invalid_product).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (clearInvalidRequest == null || clearInvalidRequest.isFinished) {
                    clearInvalidRequest = new ClearInvalidRequest();
                    clearInvalidRequest.setRequestListener(clearInvalidListener);
                    addRequestToQueue(clearInvalidRequest);
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * type picks the message: 1 for an invalid product already collected, 2 for a normal product,
     * and any other value for an invalid one. Confirming deletes the product in every case.
     */
    public void showRemoveDialog(final Product product, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        if (type == 1) {
            builder.setMessage(StringRes.message_remove_collected_invalid_product);
        } else if (type == 2) {
            builder.setMessage(StringRes.message_remove_product);
        } else {
            builder.setMessage(StringRes.message_remove_invalid_product);
        }

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteProduct(product);
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * After confirmation, it logs the collect action, stores the product for the callback and
     * sends an add-collection request with the item id and a vid of 0.
     */
    public void confirmCollectProduct(final Product product) {
        new AlertDialog.Builder(getActivity()).setTitle(StringRes.dialog_title_notice).setMessage(StringRes.message_collect_invalid_product).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingDialog();
                MobclickAgent.onEvent(getActivity(), "kCartProductCollect");
                collectProductId = product.mIId;
                collectProduct = product;
                TrackingReporter.logEvent(getActivity(), 6206, "1", "商品详情，加入收藏");
                Map<String, Object> data = new HashMap<>();
                data.put("id", collectProductId);
                AnalyseManager.getInstance().clickEventWithData("cart_collect", data);
                addCollectionRequest = new AddCollectionRequest();
                addCollectionRequest.setItemId(collectProductId).setVid(0).setRequestListener(collectionListener);
                addRequestToQueue(addCollectionRequest);
            }
        }).setNegativeButton(StringRes.dialog_btn_cancel, null).show();
    }

    private boolean collecting = false;
    /**
     * On success, the id is cached as collected. If the server reports the item as already
     * collected, hasCollected is 1 and the user is asked before removal; otherwise the product is
     * deleted directly. An "out_of_limit" refusal offers to open the collection list, and other
     * refusals show the message.
     */
    private ApiCallback<CollectionResult> collectionListener = new ApiCallback<CollectionResult>() {

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CollectionResult result) {
            if (result.success) {
                CollectionProduct product = new CollectionProduct();
                product.productId = collectProductId;
                CollectionCache.addCollectionProduct(getActivity(), product);
                if (result.hasCollected == 1) {
                    showRemoveDialog(collectProduct, 1);
                } else {
                    deleteProduct(collectProduct);
                }
            } else {
                if (TextUtils.equals("out_of_limit", result.data)) {
                    new AlertDialog.Builder(getActivity()).setTitle(StringRes.dialog_title_notice).setMessage(result.message).setPositiveButton("整理收藏夹", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = RouteNavigator.getMyCollectionIntent();
                            intent.putExtra("type", 0);
                            RouteNavigator.startActivityPushLeft(getActivity(), intent);
                        }
                    }).setNegativeButton(StringRes.dialog_btn_cancel, null).show();
                } else {
                    ToastUtils.show(result.message);
                }
            }
        }

    };

}
