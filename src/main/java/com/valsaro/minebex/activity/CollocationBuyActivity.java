/*
 * Shows a set of products passed in through the intent, lets the user pick spec values for each
 * product, tick which ones to buy, and adds the ticked ones to the cart in one request. onCreate
 * reads the extras and starts loadSkuList. mSkuListListener.onSuccess then builds one row per SKU
 * in mItemContainer, restores the preselected values, disables sold-out values and checks every
 * row. Each value click goes through onSkuValueClicked, which recomputes the row's selection,
 * enabled values, price and hint text and stores the chosen Stock, item id and values as view
 * tags. refreshTotal and the buy button read those tags back, so a row's tags must be set before
 * totals or purchases are computed.
 */
package com.valsaro.minebex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.CollocationDetailProp;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.model.SKU.Kind;
import com.valsaro.minebex.model.SKU.Stock;
import com.valsaro.minebex.model.SKU.Value;
import com.valsaro.minebex.model.SKUList;
import com.valsaro.minebex.model.net.request.GetSKUListRequest;
import com.valsaro.minebex.model.net.request.MultiAddProductRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.SkuLayoutStyle;
import com.valsaro.minebex.utils.SkuLayoutStyle.SkuItemView;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SkuPropertyViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Row order in mItemContainer matches the order of mSkuList, because both are filled in the same
 * loop; refreshTotal pairs child i with mSkuList.get(i).
 */
@SuppressWarnings("deprecation")
public class CollocationBuyActivity extends BaseSwipeBackActivity {

    private AutoLoadMoreListView mListView;
    private ListView mRefreshableListView;
    LinearLayout mItemContainer;
    /**
     * Per-item details from the intent; each SKU row is matched to one of these by item id to get
     * its title, preselected value id and sale window.
     */
    ArrayList<CollocationDetailProp> mDetailProps;
    List<SKU> mSkuList;
    /**
     * Stays true until the first successful load has built and checked every row, so the row
     * checkbox listener does not toast while the screen restores its state.
     */
    boolean mIsInitializing;
    Context mContext;
    private ArrayList<Stock> mStockList;
    private TextView mTotalPriceView;
    private TextView mDiscountView;
    private Button mBuyButton;
    private String mIds;
    CheckBox mSelectAllBox;
    RelativeLayout mClearCartView;
    EmptyView mEmptyView;
    private Resources mResources;
    /**
     * Rebuilt for each SKU row in onSuccess and reused by onSkuValueClicked when it resets item
     * padding, so it must exist before any value click.
     */
    Rect mItemPadding;
    private String[] mIdArray;
    /**
     * Kept so that loadSkuList can ignore calls while a request is still in flight.
     */
    private GetSKUListRequest mSkuRequest;
    /**
     * Kept so that addProducts does not start a second add while the first is unfinished.
     */
    MultiAddProductRequest mAddProductRequest;

    /**
     * Message code for the handler below, which fades out the clear-cart popup; the popup's click
     * handler and a successful add both cancel any pending one.
     */
    public static final int MSG_HIDE_CLEAR_CART_POPUP = 1000;

    /**
     * Runs on the main thread; the fade-out animation only hides the popup once it ends.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_CLEAR_CART_POPUP:
                    final Animation animationout = AnimationUtils.loadAnimation(CollocationBuyActivity.this, R.anim.alpha_out);
                    animationout.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The view may already be GONE if the user tapped the popup during the
                            // fade, so it is hidden only if still visible.
                            if (mClearCartView.getVisibility() == View.VISIBLE) {
                                mClearCartView.setVisibility(View.GONE);
                            }
                        }
                    });
                    mClearCartView.startAnimation(animationout);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collocation_buy);
        mStockList = new ArrayList<>();
        mIsInitializing = true;
        mActionBar.setTitle(R.string.collocation_buy);
        mContext = this;
        mResources = getResources();

        // Item ids arrive joined by underscores, so "12_34" splits into {"12", "34"}; the joined
        // form is also what the SKU request is sent.
        mIds = getIntent().getStringExtra("IId");
        mIdArray = mIds.split("_");
        mDetailProps = (ArrayList<CollocationDetailProp>) getIntent().getSerializableExtra("data");

        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The empty view stays in its fetching state until onSuccess hides it or onError switches
        // it to the failed state.
        mEmptyView.resetAsFetching();

        mClearCartView = (RelativeLayout) findViewById(R.id.rl_clear_cart);
        mClearCartView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping the popup opens the cart, hides the popup at once and drops any queued
                // fade so that it does not run on a hidden view.
                Intent intent = PageNavigator.createCartIntent();
                UserNavigator.startActivityWithAnim2(CollocationBuyActivity.this, intent);
                mClearCartView.setVisibility(View.GONE);
                mHandler.removeMessages(MSG_HIDE_CLEAR_CART_POPUP);
            }
        });

        mDiscountView = (TextView) findViewById(R.id.tv_discount);
        mTotalPriceView = (TextView) findViewById(R.id.tv_total_price);
        mBuyButton = (Button) findViewById(R.id.btn_collocation_buy);
        mBuyButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Walks every row and collects the stock id and item id of each checked one, in
                // row order.
                int childCount = mItemContainer.getChildCount();
                String siids = "";
                String iids = "";
                for (int i = 0; i < childCount; i++) {
                    CheckBox checkBox = (CheckBox) mItemContainer.getChildAt(i).findViewById(R.id.check_icon);
                    if (checkBox.isChecked()) {
                        // tag_first holds the Stock set by onSkuValueClicked, which is null until
                        // a value is chosen in every kind; one checked but incomplete row aborts
                        // the whole purchase with a toast asking for color and size.
                        Stock stock = (Stock) mItemContainer.getChildAt(i).getTag(R.id.tag_first);
                        if (null == stock) {
                            ToastUtils.showShortToast("请选择商品颜色及尺码");
                            return;
                        }
                        // Builds comma lists with a trailing comma, e.g. stocks 7 and 9 on items
                        // 101 and 102 give "7,9," and "101,102,".
                        siids += stock.mId + ",";
                        iids += mItemContainer.getChildAt(i).getTag(R.id.tag_second) + ",";
                    }
                }

                // Nothing checked leaves both lists empty, so the user is asked to pick items and
                // no request is sent.
                if (TextUtils.isEmpty(siids) || TextUtils.isEmpty(iids)) {
                    ToastUtils.showShortToast("请选择您要购买的商品");
                    return;
                }

                // Drops the trailing comma, so "7,9," becomes "7,9".
                siids = siids.substring(0, siids.length() - 1);
                iids = iids.substring(0, iids.length() - 1);
                // The loading dialog is dismissed by the add listener's onComplete or onError, or
                // by onActivityResult and onResume.
                addProducts(iids, siids);
                showLoadingDialog("处理中...");
            }
        });

        mListView = (AutoLoadMoreListView) findViewById(R.id.collocation_buy_listview);
        mRefreshableListView = mListView.getRefreshableView();

        mItemContainer = (LinearLayout) findViewById(R.id.item_list);

        mSelectAllBox = (CheckBox) findViewById(R.id.select_all);

        mSkuList = new ArrayList<>();

        // With no ids no request is made, and the empty view keeps showing its fetching state.
        if (!TextUtils.isEmpty(mIds)) {
            loadSkuList();
        }
    }

    void loadSkuList() {
        // The retry button in onError also comes through here, so repeated taps do not queue
        // duplicate requests.
        if (mSkuRequest != null && !mSkuRequest.isFinished) {
            return;
        }
        mSkuRequest = new GetSKUListRequest().setIds(mIds);
        mSkuRequest.setRequestListener(mSkuListListener);
        addRequestToQueue(mSkuRequest);
    }

    /**
     * 根据购物车商品数刷新清空购物车提示
     */
    void updateClearCartVisibility() {
        // Example: with a limit of 20 and 18 items in the cart, 3 rows give 21 and show the popup,
        // while 2 rows give 20 and do not.
        int maxProductInCart = ConfigManager.getInstance().getMaxProductInCart();
        int cartNumber = BadgeManager.getMessageBadge().mCartNumber;
        // 购物车商品数加上本页商品数超过最大值，显示清空购物车
        if (cartNumber + mItemContainer.getChildCount() > maxProductInCart && mClearCartView.getVisibility() == View.GONE) {
            mClearCartView.setVisibility(View.VISIBLE);
            Animation animationIn = AnimationUtils.loadAnimation(CollocationBuyActivity.this, R.anim.alpha_in);
            mClearCartView.startAnimation(animationIn);
        }
    }

    /**
     * Builds the whole product list from the SKU response; nothing is drawn until this succeeds.
     */
    private RequestListener<SKUList> mSkuListListener = new RequestListener<SKUList>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(final SKUList skuList) {
            if (skuList != null) {
                // Rows are built by iterating all of mSkuList, so its order fixes the row order
                // that refreshTotal relies on.
                mSkuList.addAll(skuList.mSKUList);
                mEmptyView.setVisibility(View.GONE);
                if (mSkuList != null) {
                    for (final SKU sku : mSkuList) {
                        final View skuRow = LayoutInflater.from(getApplication().getApplicationContext())
                                .inflate(R.layout.item_collocation_sku, null);
                        final LinearLayout skuContainerLayout = (LinearLayout) skuRow.findViewById(R.id.ll_sku_container);
                        CollocationDetailProp tempProp = null;

                        // Linear search by item id; the first matching detail wins, and it
                        // supplies the title, the preselected value id and the sale window for
                        // this row.
                        for (CollocationDetailProp collocationDetailProp : mDetailProps) {
                            if (sku.mIId == collocationDetailProp.mIId) {
                                tempProp = collocationDetailProp;
                                break;
                            }
                        }
                        final CollocationDetailProp prop = tempProp;

                        // 8dp horizontal and 6dp vertical padding; at a density of 2 this gives
                        // 16px and 12px.
                        mItemPadding = new Rect(AppUtils2.dpToPx(mContext, 8), AppUtils2.dpToPx(mContext, 6),
                                AppUtils2.dpToPx(mContext, 8), AppUtils2.dpToPx(mContext, 6));
                        // One list of value buttons per kind, in kind order; rows.get(0) is the
                        // first kind, whose value chooses the product image.
                        final List<ArrayList<SkuItemView>> rows = new ArrayList<ArrayList<SkuItemView>>(3);
                        if (sku != null) {
                            final List<Kind> kinds = sku.getKinds();
                            for (int i = 0; i < kinds.size(); ++i) {
                                final Kind kind = kinds.get(i);
                                // Each kind gets its own block with the kind name as a label and a
                                // property group that holds its value buttons.
                                final View kindLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_sku, null);
                                final TextView kindNameView = (TextView) kindLayout.findViewById(R.id.sku_property_tips);
                                kindNameView.setText(kind.mKindName);
                                kindNameView.setTextColor(getResources().getColor(R.color.text_main_33));
                                kindNameView.setTextSize(16);
                                final SkuPropertyViewGroup skuContainer = (SkuPropertyViewGroup) kindLayout
                                        .findViewById(R.id.sku_property);

                                // sStyles is static, so it is built once with this screen's width
                                // and later rows and screens reuse it unchanged.
                                boolean hasDefaultLayoutStyle = SkuLayoutStyle.sStyles != null;
                                if (!hasDefaultLayoutStyle) {
                                    // 初始化SkuLayoutStyle
                                    int containerWidth = AppUtils2.getScreenWidth4(mContext) - skuContainer.getPaddingLeft()
                                            - skuContainer.getPaddingRight();
                                    int spacing = AppUtils2.dpToPx(mContext, 8);
                                    Rect padding = mItemPadding;
                                    SkuLayoutStyle.sStyles = new ArrayList<SkuLayoutStyle>(7);
                                    SkuLayoutStyle.sStyles.add(new SkuLayoutStyle.QuarterSpacingStyle(containerWidth, spacing,
                                            padding, 14));
                                    SkuLayoutStyle.sStyles.add(new SkuLayoutStyle.ThirdSpacingStyle(containerWidth, spacing,
                                            padding, 14));
                                    SkuLayoutStyle.sStyles.add(new SkuLayoutStyle.HalfSpacingStyle(containerWidth, spacing,
                                            padding, 14));
                                    SkuLayoutStyle.sStyles.add(new SkuLayoutStyle.TwoThirdsStyle(containerWidth, spacing,
                                            padding, 14));
                                    SkuLayoutStyle.sStyles.add(new SkuLayoutStyle.ThreeQuartersStyle(containerWidth, spacing,
                                            padding, 14));
                                    SkuLayoutStyle.sStyles.add(new SkuLayoutStyle.FourFifthsStyle(containerWidth, spacing,
                                            padding, 14));
                                    SkuLayoutStyle.sStyles.add(new SkuLayoutStyle.FullWidthStyle(containerWidth, spacing,
                                            padding, 14));
                                }
                                final ArrayList<SkuItemView> itemList = new ArrayList<SkuItemView>();
                                final List<Value> values = kind.getValues();
                                // One style is picked per kind from its full value list, so all
                                // buttons of a kind share one layout.
                                final SkuLayoutStyle style = SkuLayoutStyle.findStyle(values);
                                for (final Value value : values) {

                                    final SkuItemView itemView = style.createView(mContext, value, R.color.text_color_sku_button,
                                            R.drawable.bg_sku_button_new);

                                    // A value click first updates this row's selection, price and
                                    // tags, then recomputes the totals that depend on them.
                                    itemView.setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View view) {
                                            onSkuValueClicked(view, sku, rows, skuRow, prop);
                                            refreshTotal();
                                        }
                                    });

                                    itemList.add(itemView);
                                    skuContainer.addView(itemView);
                                }
                                rows.add(itemList);
                                skuContainerLayout.addView(kindLayout);
                            }
                        }

                        // 还原商品选择
                        final long vid = prop.mVId;
                        if (!rows.isEmpty()) {
                            for (ArrayList<SkuItemView> itemList : rows) {
                                for (SkuItemView itemView : itemList) {
                                    itemView.setPadding(mItemPadding.left, mItemPadding.top, mItemPadding.right, mItemPadding.bottom);
                                }
                            }
                            // For each kind, clicks the value whose id equals vid, or the first
                            // value when the kind has only one; the break keeps it to at most one
                            // click per kind. Example: colors red and blue with vid equal to
                            // blue's id select blue, and a size kind with only M selects M.
                            for (ArrayList<SkuItemView> itemList : rows) {
                                for (SkuItemView itemView : itemList) {
                                    Value tag = (Value) itemView.getTag();
                                    if (tag.mValueId == vid) {
                                        onSkuValueClicked(itemView, sku, rows, skuRow, prop);
                                        break;
                                    } else if (1 == itemList.size()) {
                                        onSkuValueClicked(itemView, sku, rows, skuRow, prop);
                                        break;
                                    }
                                }
                            }
                        }

                        // Runs after the restore clicks, so single values with no stock at all are
                        // disabled no matter what the restore selected.
                        disableOutOfStockValues(sku, rows);

                        mItemContainer.addView(skuRow);
                    }
                }

                // Called after all rows are added because the popup rule counts the rows.
                updateClearCartVisibility();

                // setAllChecked fires each row's checked-change listener, which can uncheck rows
                // that are not on sale yet, have ended or are sold out; mIsInitializing is still
                // true, so these do not toast.
                mSelectAllBox.setChecked(true);
                setAllChecked(true);

                // An OnClickListener rather than a checked-change listener, so refreshTotal
                // setting this box programmatically does not call setAllChecked again.
                mSelectAllBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setAllChecked(mSelectAllBox.isChecked());
                    }
                });

                mIsInitializing = false;
            }
        }

        @Override
        public void onError(Exception e) {
            // The failed state gets a retry action that reloads and switches the view back to
            // fetching.
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.resetAsFailed(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadSkuList();
                    mEmptyView.resetAsFetching();
                }
            });
        }
    };

    /**
     * Scans the stocks that match the given values for the highest and lowest price; prices are
     * integers formatted with a divisor of 100, so 1990 and 2990 show as a range and equal prices
     * show as one price.
     */
    private static void setPriceRange(SKU sku, View skuRow, List<SKU.Value> values) {
        List<Stock> stocks = sku.getStocks(values);
        int price = 0;
        int minPrice = Integer.MAX_VALUE;

        for (Stock stock : stocks) {
            if (price < stock.mPrice) {
                price = stock.mPrice;
            }

            if (minPrice > stock.mPrice) {
                minPrice = stock.mPrice;
            }
        }
        TextView priceView = (TextView) skuRow.findViewById(R.id.tv_product_price);
        if (price == minPrice) {
            priceView.setText("￥" + AppUtils3.formatTrimmedDecimal(price, 100));
        } else {
            priceView.setText("￥" + AppUtils3.formatTrimmedDecimal(minPrice, 100) + "~" + "￥" + AppUtils3.formatTrimmedDecimal(price, 100));
        }
    }

    /**
     * Each programmatic setChecked fires the row's checked-change listener but not its click
     * listener, and the totals are then refreshed once for all rows.
     */
    void setAllChecked(boolean isChecked) {
        for (int i = 0; i < mItemContainer.getChildCount(); i++) {
            View localView = mItemContainer.getChildAt(i);
            if (isChecked) {
                ((CheckBox) localView.findViewById(R.id.check_icon)).setChecked(true);
            } else {
                ((CheckBox) localView.findViewById(R.id.check_icon)).setChecked(false);
            }
        }
        refreshTotal();
    }

    /**
     * Disables every value whose stock on its own is zero, whatever is chosen in the other kinds;
     * a null SKU is skipped.
     */
    static void disableOutOfStockValues(SKU sku, List<ArrayList<SkuItemView>> rows) {
        if (sku == null) {
            return;
        }
        for (ArrayList<SkuItemView> list : rows) {
            for (SkuItemView itemView : list) {
                List<Value> tempValues = new ArrayList<Value>(1);
                tempValues.add((Value) itemView.getTag());
                int stockCount = sku.getStock(tempValues);
                if (0 == stockCount) {
                    itemView.setEnabled(false);
                }
            }
        }
    }

    /**
     * 处理规格点击：更新选中状态、可选规格、价格及商品信息
     */
    protected void onSkuValueClicked(final View curView, final SKU sku, final List<ArrayList<SkuItemView>> rows,
            final View skuRow, CollocationDetailProp prop) {

        // A disabled value means no stock: the toast names the kind that holds it and the
        // selection stays as it was.
        if (!curView.isEnabled()) {
            // indicate no stock
            for (Kind kind : sku.getKinds()) {
                if (kind.getValues().contains(curView.getTag())) {
                    ToastUtils.showShortToast(mResources.getString(R.string.empty_stock, kind.mKindName));
                    break;
                }
            }
            return;
        }

        // set selected state
        List<SkuItemView> itemList = null;
        // Finds the kind row that holds the clicked button; within it only enabled buttons change
        // state.
        for (ArrayList<SkuItemView> item : rows) {
            if (item.contains(curView)) {
                itemList = item;
                break;
            }
        }
        for (SkuItemView itemView : itemList) {
            itemView.setPadding(mItemPadding.left, mItemPadding.top, mItemPadding.right, mItemPadding.bottom);
            if (itemView.isEnabled()) {
                // The clicked value flips and all others in its kind are cleared, e.g. with M
                // selected, clicking L selects only L and clicking L again leaves none.
                itemView.setSelected(curView == itemView && !itemView.isSelected());
            }
        }

        // update
        List<Value> currentValues = new ArrayList<Value>(3);
        for (ArrayList<SkuItemView> all : rows) {
            for (SkuItemView each : all) {
                if (each.isSelected()) {
                    List<SKU.Value> tempValues = new ArrayList<Value>(1);
                    tempValues.add((Value) each.getTag());
                    int stock = sku.getStock(tempValues);
                    if (stock != 0) {
                        currentValues.add((Value) each.getTag());
                        break;
                    }
                }
            }
        }

        // For each kind, tests each of its values together with the values chosen in the other
        // kinds; a combination with zero stock disables that value and any other is re-enabled.
        // Example: with red and M chosen, the size row tests red+S and red+L, and the color row
        // tests blue+M.
        for (ArrayList<SkuItemView> all : rows) {
            List<Value> stockValues = new ArrayList<Value>(currentValues);
            for (SkuItemView each : all) {
                if (stockValues.contains(each.getTag())) {
                    stockValues.remove(each.getTag());
                    break;
                }
            }
            for (SkuItemView each : all) {
                List<Value> tempValues = new ArrayList<Value>(stockValues);
                tempValues.add((SKU.Value) each.getTag());
                int stock = sku.getStock(tempValues);
                if (0 == stock) {
                    if (each.isSelected()) {
                        currentValues.remove(each);
                    }
                    each.setEnabled(false);
                } else if (!each.isEnabled()) {
                    each.setEnabled(true);
                }
            }
        }

        ImageView imgView = (ImageView) skuRow.findViewById(R.id.img_product);
        TextView titleView = (TextView) skuRow.findViewById(R.id.tv_product_title);
        TextView priceView = (TextView) skuRow.findViewById(R.id.tv_product_price);
        TextView stockCountView = (TextView) skuRow.findViewById(R.id.tv_stock_not_enough);
        CheckBox selectBox = (CheckBox) skuRow.findViewById(R.id.check_icon);
        RelativeLayout productLayout = (RelativeLayout) skuRow.findViewById(R.id.goto_detail_view);
        TextView ptle_tips = (TextView) skuRow.findViewById(R.id.please_choice_title);
        TextView ptle_choice = (TextView) skuRow.findViewById(R.id.please_choice);
        ImageView outOfTimeImg = (ImageView) skuRow.findViewById(R.id.out_of_time_img);
        ImageView outOfStockImg = (ImageView) skuRow.findViewById(R.id.group_sellout_img);
        LinearLayout timeContainer = (LinearLayout) skuRow.findViewById(R.id.left_time_container);
        TextView timeTextView = (TextView) skuRow.findViewById(R.id.left_time);
        FrameLayout imgFrameLayout = (FrameLayout) skuRow.findViewById(R.id.fl_img_product);

        // Replaced on every value click; it counts this row's sold-out values and unchecks the row
        // when all are sold out or when the sale window, used only if both times are nonzero, has
        // not opened or has closed.
        selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkButton, boolean isChecked) {
                int sellOut = 0;
                int allSkus = 0;
                String text = "";
                for (ArrayList<SkuItemView> item : rows) {
                    for (SkuItemView itemView : item) {
                        List<Value> tempValues = new ArrayList<Value>(1);
                        tempValues.add((Value) itemView.getTag());
                        int stockCount = sku.getStock(tempValues);
                        if (0 == stockCount) {
                            sellOut++;
                        }
                        allSkus++;
                    }
                }
                if (prop.mBeginTime != 0 && prop.mEndTime != 0) {
                    if (prop.mBeginTime > TimeUtils.elapsedSince(0)) {
                        checkButton.setChecked(false);
                        text = "商品未开抢，您可以收藏哦~";
                    } else if (prop.mEndTime < TimeUtils.elapsedSince(0)) {
                        checkButton.setChecked(false);
                        text = "商品抢购结束，下次早点来吧";
                    } else if (sellOut == allSkus) {
                        checkButton.setChecked(false);
                        outOfStockImg.setVisibility(View.VISIBLE);
                        text = "商品已抢光，下次早点来吧";
                    }
                } else {
                    if (sellOut == allSkus) {
                        checkButton.setChecked(false);
                        outOfStockImg.setVisibility(View.VISIBLE);
                        text = "商品已抢光，下次早点来吧";
                    }
                }
                // Toasts only for user-driven changes after the first load, not for unchecks made
                // while the rows are restored.
                if (!mIsInitializing && !TextUtils.isEmpty(text)) {
                    ToastUtils.showShortToast(text);
                }
            }
        });

        // Both markers are reset first so that they reflect only the current comparison with the
        // sale window.
        outOfTimeImg.setVisibility(View.GONE);
        timeContainer.setVisibility(View.GONE);
        if (prop.mBeginTime != 0 && prop.mEndTime != 0) {
            // Before the start time the row is unchecked and shows the start time in green, and
            // the choice text is limited to 150dp to leave room; after the end time the image is
            // dimmed and the ended marker is shown.
            if (prop.mBeginTime > TimeUtils.elapsedSince(0)) {
                selectBox.setChecked(false);
                timeContainer.setVisibility(View.VISIBLE);
                timeTextView.setText(TimeUtils.formatSmartDateTime(prop.mBeginTime) + "开抢");
                timeTextView.setTextColor(getResources().getColor(R.color.bg_green));
                ptle_choice.setMaxWidth(AppUtils2.dpToPx(this, 150));
            } else if (prop.mEndTime < TimeUtils.elapsedSince(0)) {
                selectBox.setChecked(false);
                imgFrameLayout.setBackgroundColor(Color.parseColor("#34000000"));
                outOfTimeImg.setVisibility(View.VISIBLE);
            }
        }

        if (null != prop && null != prop.mTitle)
            titleView.setText(prop.mTitle);

        // Stays 0 unless this click was in the first kind; it chooses the image and whether the
        // product page gets a "sid".
        long vid = 0;

        // Only a value of the first kind changes the image, looked up by its id in the SKU's image
        // map; an empty URL leaves the current image.
        if (itemList == rows.get(0)) {
            Value tempV = (Value) curView.getTag();
            vid = tempV.mValueId;
            String imageUrl = sku.mImags.get(vid);
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageRequest request = ImageLoader.with(this).load(imageUrl);
                request.placeholder = 2;
                request.asCircle();
                request.into(imgView);
            }
        }

        Stock stock = null;
        // A value in every kind means one exact stock: its price is shown, with a low-stock note
        // for 3 or fewer, e.g. stock 2 gives "only 2 left".
        if (currentValues.size() == rows.size()) {
            stock = sku.getSingleStock(currentValues);
            priceView.setText("￥" + AppUtils3.formatTrimmedDecimal(stock.mPrice, 100));
            priceView.setVisibility(View.VISIBLE);
            if (stock.mStock <= 3) {
                stockCountView.setVisibility(View.VISIBLE);
                stockCountView.setText(String.format("库存仅剩%d件", stock.mStock));
            } else {
                stockCountView.setVisibility(View.GONE);
            }

            // Joins the chosen value names with full-width commas and drops the last one, e.g. red
            // and M give "red，M".
            String valueName = "";
            for (Value value : currentValues) {
                valueName += value.mValueName + "，";
            }

            ptle_tips.setText("");
            ptle_tips.setVisibility(View.INVISIBLE);
            ptle_choice.setText(valueName.substring(0, valueName.length() - 1));
            ptle_choice.setTextColor(getResources().getColor(R.color.bg_red_ff4965));

        } else {
            // With the selection incomplete, the price range covers the stocks that match what is
            // chosen, and the hint lists the kinds that are still unchosen, e.g. "size" when only
            // color is picked.
            setPriceRange(sku, skuRow, currentValues);
            stockCountView.setVisibility(View.GONE);
            List<Kind> kindList = sku.getKinds();
            String kindName = "";
            for (Kind kind : kindList) {
                boolean isHad = false;
                for (Value value : currentValues) {
                    if (TextUtils.equals(kind.mKindName, value.mKind.mKindName)) {
                        isHad = true;
                    }
                }
                if (!isHad) {
                    kindName += kind.mKindName + "，";
                }
            }
            ptle_tips.setText("请选择：");
            ptle_tips.setVisibility(View.VISIBLE);
            ptle_choice.setText(kindName.substring(0, kindName.length() - 1));
            ptle_choice.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
        }

        // Captured for the product-page click, which always sends the item id and adds the value
        // id only when it is positive.
        final Stock fstock = stock;
        final long fVid = vid;
        productLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle data = new Bundle();
                data.putString("iid", Integer.toString(sku.mIId));
                if (fVid > 0)
                    data.putString("sid", Long.toString(fVid));
                data.putString("h5_source", "CollocationBuyActivity");
                HBRouter.open(CollocationBuyActivity.this, "minebex://bb/base/product", data);
            }
        });

        // Unchecking a row also clears select-all; checking a row leaves select-all to
        // refreshTotal, which sets it once every row is checked.
        selectBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectBox.isChecked()) {
                    selectBox.setChecked(true);
                } else {
                    selectBox.setChecked(false);
                    mSelectAllBox.setChecked(false);
                }
                refreshTotal();
            }
        });
        // tag_first is the exact Stock or null when the selection is incomplete, tag_second the
        // item id, and tag_third the chosen values; the buy button and refreshTotal read these.
        skuRow.setTag(R.id.tag_first, fstock);
        skuRow.setTag(R.id.tag_second, sku.mIId);
        skuRow.setTag(R.id.tag_third, currentValues);

    }

    /**
     * 刷新合计显示
     */
    public void refreshTotal() {
        // Sums price and original price over the checked rows; the saving shown is the original
        // total minus the total.
        int count = mItemContainer.getChildCount();
        int checkedCount = 0;
        int totalOrigPrice = 0;
        int totalPrice = 0;
        for (int i = 0; i < count; i++) {
            Stock stock = (Stock) mItemContainer.getChildAt(i).getTag(R.id.tag_first);
            CheckBox checkBox = (CheckBox) mItemContainer.getChildAt(i).findViewById(R.id.check_icon);
            if (checkBox.isChecked()) {
                // A complete row adds its exact stock price; an incomplete row adds the lowest
                // price and the lowest original price among matching stocks, and these two
                // minimums may come from different stocks.
                if (stock != null) {
                    totalPrice += stock.mPrice;
                    totalOrigPrice += stock.mPriceOrig;
                } else {
                    // 未选全规格时按可选组合中的最低价计算
                    int price = Integer.MAX_VALUE;
                    int origPrice = Integer.MAX_VALUE;
                    for (Stock s : mSkuList.get(i).getStocks((List<SKU.Value>) mItemContainer.getChildAt(i).getTag(R.id.tag_third))) {
                        if (price > s.mPrice)
                            price = s.mPrice;
                        if (origPrice > s.mPriceOrig)
                            origPrice = s.mPriceOrig;
                    }
                    totalPrice += price;
                    totalOrigPrice += origPrice;
                }
                checkedCount++;
            }
        }
        // Only ever sets select-all, never clears it; with no rows both counts are 0, so it is
        // set. Example: rows at 1990 (was 2990) and 990 (was 1290) give a total of 2980 and a
        // saving of 1300 before formatting with a divisor of 100.
        if (checkedCount == count) {
            mSelectAllBox.setChecked(true);
        }

        mTotalPriceView.setText("总计:￥" + AppUtils3.formatTrimmedDecimal(totalPrice, 100));
        mDiscountView.setText(checkedCount + "件搭配为您节省:￥" + AppUtils3.formatTrimmedDecimal(totalOrigPrice - totalPrice, 100));
    }

    private void addProducts(String iids, String siids) {
        // The add is sent only when redirectIfNotLoggedIn returns false, and only if no earlier
        // add is still unfinished.
        if (!UserNavigator.redirectIfNotLoggedIn(this)) {
            if (mAddProductRequest == null || mAddProductRequest.isFinished) {
                mAddProductRequest = new MultiAddProductRequest();
                mAddProductRequest.setIIds(iids);
                mAddProductRequest.setSkuIds(siids);
                mAddProductRequest.setRequestListener(mAddProductListener);
                RequestSender.send(mAddProductRequest);
            }
        }
    }

    /**
     * On success it toasts, opens the cart, hides the popup, cancels any queued fade and closes
     * this screen; a failed result shows the server message instead.
     */
    RequestListener<CommonData> mAddProductListener = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            if (data.success) {
                ToastUtils.showShortToast("添加成功");
                Intent intent = PageNavigator.createCartIntent();
                UserNavigator.startActivityWithAnim2(CollocationBuyActivity.this, intent);
                mClearCartView.setVisibility(View.GONE);
                mHandler.removeMessages(MSG_HIDE_CLEAR_CART_POPUP);

                finish();
            } else {
                ToastUtils.showShortToast(data.message);
            }
        }

        // Both the error and completion paths close the loading dialog shown by the buy button.
        @Override
        public void onError(Exception e) {
            dismissLoadingDialog();
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from another screen also closes any loading dialog left open by the buy
        // button.
        dismissLoadingDialog();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        dismissLoadingDialog();
        // The cart count may have changed while away, so the popup rule is checked again, but only
        // once rows exist.
        if (mItemContainer != null && mItemContainer.getChildCount() > 0) {
            updateClearCartVisibility();
        }
        super.onResume();
    }

}
