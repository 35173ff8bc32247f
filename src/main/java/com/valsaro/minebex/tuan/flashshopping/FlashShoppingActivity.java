/*
 * Runs a timed flash-sale screen that shows five product cards at once, buys the current product
 * directly, and moves to the next product when each countdown ends. onCreate sends the first list
 * request, and listListener stores the products, switches pageState from placeholder to data and
 * starts a FlashCountDownTimer from the server's remaining time. Each tick redraws the timer text
 * and ring, and each finish drops the head product, refills the five displayed items and restarts
 * a timer of totalTime seconds, asking for more products when ten remain. The buy button chains
 * addToCart, addCartListener, confirmTrade and confirmListener, which opens the pay route. State
 * shared across these steps includes pageState, offset, the product lists, waitingForSale and the
 * card views remembered on the buy tap.
 */
package com.valsaro.minebex.tuan.flashshopping;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.AppUtils3;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.log.Logger;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.AddCartResult;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.model.net.request.AddProductRequest;
import com.valsaro.minebex.model.net.request.TradeConfirmRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.flashshopping.cardview.CardAdapter;
import com.valsaro.minebex.tuan.flashshopping.cardview.CardView;
import com.valsaro.minebex.tuan.support.CountDownTimer2;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.tuan.activity.LimitActivity;
import com.valsaro.minebex.tuan.views.TuanCircleView;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewHolder;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SimpleTopBar;

import java.util.ArrayList;
import java.util.List;

public class FlashShoppingActivity extends BaseActivity implements CardView.PositionListener, SimpleTopBar.TopBarListener {

    /**
     * Three consecutive id ranges, each ending one below the next start: 1 to 99999999, 100000000
     * to 199999999 and 200000000 to 299999999.
     */
    public static int FIRST_ID = 1;
    public static int FIRST_ID_END = 99999999;
    public static int SECOND_ID_START = 100000000;
    public static int SECOND_ID_END = 199999999;
    public static int THIRD_ID_START = 200000000;
    public static int THIRD_ID_END = 299999999;

    private RelativeLayout alarmLayout;
    private LinearLayout dotLayout;
    private Dialog detailDialog;
    private Dialog tipDialog;
    /**
     * Full product queue from the server; onFinish removes index 0 on each rotation, and later
     * pages are appended to the end.
     */
    private List<FlashProduct> flashProducts;
    /**
     * The five-item list given to the adapter; createPlaceholderProducts replaces it with five
     * empty products, and onFinish refills it from the first five of flashProducts.
     */
    private List<FlashProduct> displayProducts;
    private CardView cardView;
    private FlashProductCardAdapter productAdapter;
    private SimpleTopBar topBar;
    private LinearLayout buttonLayout;
    private RelativeLayout pricePanel;
    private ImageView statusImage;
    /**
     * Only one list request runs at a time: a new one is built only when this is null or finished.
     */
    private FlashShoppingListRequest listRequest;
    private AddProductRequest addProductRequest;
    private TradeConfirmRequest tradeConfirmRequest;
    /**
     * Share link from the latest successful list response; it stays null until the first load
     * succeeds.
     */
    private String shareUrl;
    private ArrayList<View> dotViews;
    private EmptyView emptyView;
    private TextView timeView;
    private TuanCircleView progressBar;

    private int screenWidth;
    private int screenHeight;
    /**
     * Seconds left for the current product, taken from a first-page response and used only to
     * start that page's first countdown.
     */
    private int leftTime;
    /**
     * Product behind the last buy tap or share; the sellout click handler in addCartListener opens
     * it.
     */
    private FlashProduct selectedProduct;
    /**
     * Cart id from a successful add-cart call, sent to confirmTrade and put into the pay bundle as
     * cart_ids.
     */
    private String cartId;
    /**
     * Number of cards and dots; the adapter's getCount returns this whatever the data size is.
     */
    int visibleCount = 5;
    private int pageSize = 30;
    /**
     * -1 means no list page has loaded yet and selects the first-page branch in listListener;
     * after each success it becomes mNowIndex + 30, and loadFlashList sends it.
     */
    private int offset = -1;
    // 用于标注页面状态
    // 0：还没有数据；1.data加载出来；2.错误页面；
    private int pageState = 0;
    /**
     * Written by updateCountdown and by the thread it starts to animate the progress ring.
     */
    private int progress = 0;
    FlashCountDownTimer countDownTimer;
    // 闪购总共多少秒
    private int totalTime = 30;
    /**
     * True from a buy tap until the sellout reply is handled or the countdown finishes, so a
     * sellout reply restyles the remembered card only while that sale is still current.
     */
    private boolean waitingForSale = false;

    /**
     * The first list request is sent here without an offset or page size, unlike later calls
     * through loadFlashList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.tuan_activity_flash_shopping);
        topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        initTopBar(topBar);
        // Screen width and height must be known before cards bind, because bindView and
        // showDetailDialog size views from them.
        screenWidth = TuanUtils.getScreenWidth(this);
        screenHeight = DisplayUtils.getScreenHeight(this);
        flashProducts = new ArrayList<>();
        initViews();
        useMyOwnGesture = false;
        if (listRequest == null || listRequest.isFinished) {
            listRequest = new FlashShoppingListRequest();
            listRequest.setRequestListener(listListener);
            addRequestToQueue(listRequest);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        dismissLoadingDialog();
    }

    /**
     * Dots stay hidden until the first successful load, and the placeholder cards cannot be slid
     * until data replaces them.
     */
    private void initViews() {
        dotLayout = (LinearLayout) findViewById(R.id.ll_flash_dot);
        dotLayout.setVisibility(View.GONE);
        // Position 2 highlights the third of five dots.
        initDots(visibleCount, 2);
        cardView = (CardView) findViewById(R.id.cardView);
        // Gap between stacked cards is 9dp converted to pixels.
        cardView.setItemSpace(AppUtils3.dpToPx(this, 9));
        cardView.setMaxVisibleCount(visibleCount);
        productAdapter = new FlashProductCardAdapter(this);
        // 初始时先给cardview展示占位数据
        productAdapter.setData(createPlaceholderProducts());
        // 展示占位数据时不可滑动
        cardView.setmCanSlide(false);
        cardView.setAdapter(productAdapter);
        progressBar = (TuanCircleView) findViewById(R.id.round_progress_bar);
        timeView = (TextView) findViewById(R.id.time);
        alarmLayout = (RelativeLayout) findViewById(R.id.rl_shake_alarm);
        alarmLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds every dot on each call rather than updating colors; a position outside 0 to
     * visibleCount - 1 leaves no dot highlighted.
     */
    private void initDots(int visibleCount, int position) {
        dotViews = new ArrayList<View>();
        dotLayout.removeAllViews();
        for (int i = 0; i < visibleCount; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    AppUtils3.dpToPx(this, 7), AppUtils3.dpToPx(this, 7));
            // Each dot is a 7dp square with a 9dp left margin, so five dots take 5 × (7 + 9) =
            // 80dp.
            params.setMargins(AppUtils3.dpToPx(this, 9), 0, 0, 0);
            View view = new View(this);
            if (i == position) {
                view.setBackgroundResource(R.drawable.tuan_corner_flash_dot_two);
            } else {
                view.setBackgroundResource(R.drawable.tuan_corner_flash_dot_bg_one);
            }
            view.setLayoutParams(params);
            dotLayout.addView(view);
            dotViews.add(view);
        }
    }

    /**
     * Reassigns the displayProducts field as a side effect, so onFinish later refills this same
     * new list; the five products are empty objects that bind in loading or failed style.
     */
    private List<FlashProduct> createPlaceholderProducts() {
        displayProducts = new ArrayList<FlashProduct>();
        for (int i = 0; i < 5; i++) {
            FlashProduct product = new FlashProduct();
            displayProducts.add(product);
        }
        return displayProducts;
    }

    /**
     * CardView reports the new front position here, and the dot row is rebuilt with that dot
     * highlighted.
     */
    @Override
    public void onPositionChanged(int position) {
        initDots(visibleCount, position);
    }

    /**
     * Item ids 1, 2 and 3 given here are the ids onTopBarSelected switches on.
     */
    public void initTopBar(SimpleTopBar topBar) {
        topBar.clearViews();
        topBar.setMiddleTextViewVisible(true);
        topBar.setLeftViewVisible(true);
        topBar.setRightViewVisible(true);
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setBackgroundResource(R.color.white);
        topBar.setTitleColorResource(R.color.text_main_33);
        topBar.setMiddleText("30秒闪购");

        topBar.addLeftItem(1, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);
        topBar.addRightItem(2, R.drawable.ic_details_shop, 0, R.drawable.mypage_btn_pressed);
        topBar.addRightItem(3, R.drawable.ic_detail_share, 0, R.drawable.mypage_btn_pressed);
    }

    /**
     * Routes by mEventType: "show" opens the brand page with event_id, "tuan" opens LimitActivity,
     * any other non-empty value opens home tab 1, and a null or empty type does nothing.
     */
    public void openProduct(FlashProduct product) {
        if (!TextUtils.isEmpty(product.mEventType)) {
            if (TextUtils.equals("show", product.mEventType)) {
                Intent intent = TuanNavigator.getBrandIntent();
                intent.putExtra("event_id", product.mEventId);
                TuanNavigator.startActivityWithAnim(this, intent);
            } else if (TextUtils.equals("tuan", product.mEventType)) {
                Intent intent = new Intent(this, LimitActivity.class);
                TuanNavigator.startActivityWithAnim(this, intent);
            } else {
                TuanNavigator.openHomeTab(this, 1);
            }
        }
    }

    /**
     * Dispatches on the item ids set in initTopBar: 1 goes back, 2 opens the cart, 3 shows the
     * share dialog.
     */
    @Override
    public void onTopBarSelected(View view) {
        switch (view.getId()) {

            case 1:
                onBackPressed();
                break;
            case 2:

                // The cart opens only when redirectToLoginIfNeeded returns false.
                boolean atTuanTab = TuanNavigator.redirectToLoginIfNeeded(this);
                if (!atTuanTab) {
                    Intent intent = TuanNavigator.getCartIntent();
                    TuanNavigator.startActivityWithAnim(this, intent);
                }

                break;
            case 3:

                // The platform the user picks in this dialog comes back through
                // onShareDialogClick.
                showShareDialog(this, null);
                break;
            default:
                break;
        }
    }

    /**
     * Shares the product at the card view's point position, indexed into flashProducts; with an
     * empty list or a position past its end nothing is shared and the super call is skipped.
     */
    @Override
    public void onShareDialogClick(int type) {
        if (flashProducts.size() > 0 && cardView.getmPointPosition() <= flashProducts.size() - 1) {
            selectedProduct = flashProducts.get(cardView.getmPointPosition());
            // The price goes through formatTrimmedDecimal with 100, the same way the card price
            // labels are built.
            String desc = "#优选闪购#" + selectedProduct.mTitle + "只要" + AppUtils3.formatTrimmedDecimal(selectedProduct.mPrice, 100) + "元!";
            // The image link gets the "!160x160.jpg" suffix appended to the product image URL.
            shareToPlatform(type, "只拼最低价，一大波惊喜等你来闪购", shareUrl, selectedProduct.mImg
                    + "!160x160.jpg", desc, desc, 0);
            super.onShareDialogClick(type);
        }
    }

    /**
     * No new request is made while one is in flight; the offset is sent only after a page has
     * loaded, while the page size of 30 is always sent.
     */
    public void loadFlashList() {
        if (listRequest == null || listRequest.isFinished) {
            listRequest = new FlashShoppingListRequest();
            if (offset != -1) {
                listRequest.setOffset(offset);
            }
            listRequest.setPageSize(pageSize);
            listRequest.setRequestListener(listListener);
            addRequestToQueue(listRequest);
        }

    }

    /**
     * Builds a new dialog on each call; the image click handler only calls this when no detail
     * dialog is showing, so dialogs do not stack.
     */
    public void showDetailDialog(String detail) {
        detailDialog = new Dialog(this, R.style.dialog_dim);
        View view = LayoutInflater.from(this).inflate(
                R.layout.tuan_dialog_flash_shopping_detail, null);
        FlashSaleDetailWebView flashSaleDetailWebView = (FlashSaleDetailWebView) view
                .findViewById(R.id.wv_flashShopping);
        ImageView dialog_close = (ImageView) view.findViewById(R.id.dialog_close);
        dialog_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Logger.log("View onClick eventinject:" + view);
                if (detailDialog.isShowing()) {
                    detailDialog.cancel();
                }

            }
        });
        flashSaleDetailWebView.setContent(detail);
        // Dialog size is screen width minus 6dp by screen height minus 100dp.
        detailDialog.setContentView(view, new FrameLayout.LayoutParams(screenWidth - AppUtils3.dpToPx(this, 6), screenHeight - AppUtils3.dpToPx(this, 100)));
        // Outside taps do not close it; the close icon cancels it.
        detailDialog.setCanceledOnTouchOutside(false);
        detailDialog.show();
    }

    /**
     * The button and the close icon both just cancel the dialog, and the second tip line is always
     * hidden.
     */
    public void showTipDialog(String mainTip) {
        tipDialog = new Dialog(this, R.style.dialog_dim);

        View view = LayoutInflater.from(this).inflate(R.layout.tuan_dialog_flash_tip, null);
        TextView tv_main_tip = (TextView) view.findViewById(R.id.tv_main_tip);
        TextView tv_second_tip = (TextView) view.findViewById(R.id.tv_second_tip);
        tv_second_tip.setVisibility(View.GONE);
        Button btn_add_cart = (Button) view.findViewById(R.id.btn_flash_add_cart);
        btn_add_cart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Logger.log("View onClick eventinject:" + view);
                if (tipDialog.isShowing()) {
                    tipDialog.cancel();
                }
            }
        });
        ImageView close = (ImageView) view.findViewById(R.id.dialog_flash_tip_close);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Logger.log("View onClick eventinject:" + view);
                if (tipDialog.isShowing()) {
                    tipDialog.cancel();
                }
            }
        });
        tv_main_tip.setText(mainTip);
        // Fixed 300dp width, height wraps the content.
        tipDialog.setContentView(view, new FrameLayout.LayoutParams(AppUtils3.dpToPx(this, 300),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }

    /**
     * The loading dialog is shown before the guards; addCartListener.onComplete or onResume
     * dismisses it.
     */
    private void addToCart(FlashProduct product) {
        showLoadingDialog("处理中...");
        if (addProductRequest == null || addProductRequest.isFinished) {
            // A request is built only when the SKU id is all digits, because it is parsed with
            // Integer.parseInt.
            if (TextUtils.isDigitsOnly(product.mSkuId)) {
                addProductRequest = new AddProductRequest();
                addProductRequest.setSkuId(Integer.parseInt(product.mSkuId));
                // Marked as a direct-pay flash_sale purchase with a shipping check, using the
                // product's type and id.
                addProductRequest.setPayDirect();
                addProductRequest.setExceptionType("flash_sale");
                addProductRequest.setType(product.mType);
                addProductRequest.setId(product.mIid);
                addProductRequest.setCheckShipping(true);
                addProductRequest.setRequestListener(addCartListener);
                addRequestToQueue(addProductRequest);
            }

        }
    }

    /**
     * Card adapter whose binding depends on the activity's pageState: loading placeholders, a
     * failed view with retry, or real product cards.
     */
    public class FlashProductCardAdapter extends CardAdapter<FlashProduct> {

        public FlashProductCardAdapter(Context context) {
            super(context);
        }

        /**
         * Always five cards, so the five placeholders and the five displayed products both fill
         * the stack.
         */
        @Override
        public int getCount() {
            return visibleCount;
        }

        @Override
        protected View bindView(final int position, View view, ViewGroup parent) {

            if (view == null) {
                view = LayoutInflater.from(FlashShoppingActivity.this).inflate(
                        R.layout.tuan_cardview_flash_base, parent, false);
            }
            // 状态0、暂无数据的时候，还显示大图，只展示placeholder
            if (pageState == 0) {
                LinearLayout dataLayout = (LinearLayout) ViewHolder.getView(view, R.id.ll_cardview_base);
                dataLayout.setVisibility(View.INVISIBLE);
                FrameLayout image = (FrameLayout) ViewHolder.getView(view, R.id.fl_image);
                // In placeholder style the image frame spans the full screen width and is 12dp
                // less tall.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screenWidth, screenWidth - AppUtils3.dpToPx(FlashShoppingActivity.this, 12));
                linearParams.gravity = Gravity.CENTER_HORIZONTAL;
                image.setLayoutParams(linearParams);
                emptyView = (EmptyView) ViewHolder.getView(view, R.id.ev_empty);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.resetAsFetching();


            } else if (pageState == 2) {
                LinearLayout dataLayout = (LinearLayout) ViewHolder.getView(view, R.id.ll_cardview_base);
                dataLayout.setVisibility(View.INVISIBLE);
                FrameLayout image = (FrameLayout) ViewHolder.getView(view, R.id.fl_image);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screenWidth, screenWidth - AppUtils3.dpToPx(FlashShoppingActivity.this, 12));
                linearParams.gravity = Gravity.CENTER_HORIZONTAL;
                image.setLayoutParams(linearParams);
                emptyView = (EmptyView) ViewHolder.getView(view, R.id.ev_empty);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.resetAsFailed(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Logger.log("View onClick eventinject:" + view);
                        pageState = 0;
                        emptyView.resetAsFetching();
                        loadFlashList();
                        productAdapter.updateData(createPlaceholderProducts());

                    }
                });
            } else {
                LinearLayout dataLayout = (LinearLayout) ViewHolder.getView(view, R.id.ll_cardview_base);
                dataLayout.setVisibility(View.VISIBLE);
                emptyView = (EmptyView) ViewHolder.getView(view, R.id.ev_empty);
                emptyView.setVisibility(View.GONE);
                final FrameLayout image = (FrameLayout) ViewHolder.getView(view, R.id.fl_image);
                final ImageView statusView = (ImageView) ViewHolder.getView(view, R.id.iv_product_status);
                statusView.setVisibility(View.GONE);
                // 给图片设置宽高
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screenWidth - AppUtils3.dpToPx(FlashShoppingActivity.this, 24), screenWidth - AppUtils3.dpToPx(FlashShoppingActivity.this, 24));

                // Image frame is a square of screen width minus 24dp, centered with 24dp margins
                // on each side.
                linearParams.setMargins(AppUtils3.dpToPx(FlashShoppingActivity.this, 24), 0, AppUtils3.dpToPx(FlashShoppingActivity.this, 24), 0);
                linearParams.gravity = Gravity.CENTER_HORIZONTAL;
                image.setLayoutParams(linearParams);

                final ImageView productImage = (ImageView) ViewHolder.getView(view, R.id.iv_flash_product_img);
                final TextView price = (TextView) ViewHolder.getView(view, R.id.tv_flash_price);
                price.setTypeface(null);
                final TextView originPrice = (TextView) ViewHolder.getView(view, R.id.tv_flash_origin_price);
                final TextView prop = (TextView) ViewHolder.getView(view, R.id.tv_sku_prop);
                final LinearLayout buttons = (LinearLayout) ViewHolder.getView(view, R.id.ll_buttons);
                final CustomImageView buttonTag = (CustomImageView) ViewHolder.getView(view, R.id.button_tag);
                final TextView buttonText = (TextView) ViewHolder.getView(view, R.id.button_text);
                final RelativeLayout pricePanelLayout = (RelativeLayout) ViewHolder.getView(view, R.id.rl_price_panel);
                TextView originPriceView = (TextView) ViewHolder.getView(view, R.id.tv_flash_origin_price);
                // The original price is drawn struck through next to the sale price.
                originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                final TextView detail = (TextView) ViewHolder.getView(view, R.id.tv_flash_product_detail);
                final TextView size = (TextView) ViewHolder.getView(view, R.id.tv_sku_size);
                final TextView color = (TextView) ViewHolder.getView(view, R.id.tv_sku_color);
                // All three property labels are hidden first and shown again only for as many
                // mProp entries as exist.
                prop.setVisibility(View.GONE);
                size.setVisibility(View.GONE);
                color.setVisibility(View.GONE);
                // Maps slot to list index 0→2, 1→3, 2→4, 3→0, 4→1; with items [a,b,c,d,e], the buy
                // card shows c, the next two cards show d and e, and the sold cards show a and b.
                // onFinish's shift by one moves d to index 2, so it becomes the buy card. Any
                // other position falls back to index 3.
                int index = 3;
                switch (position) {
                    case 0:
                        index = 2;
                        break;
                    case 1:
                        index = 3;
                        break;
                    case 2:
                        index = 4;
                        break;
                    case 3:
                        index = 0;
                        break;
                    case 4:
                        index = 1;
                        break;
                }
                // If the item is null, only the layout set above is applied to the card.
                final FlashProduct product = (FlashProduct) getItem(index);
                if (product != null) {
                    // Both prices are formatted with 100 through formatTrimmedDecimal.
                    price.setText(AppUtils3.formatTrimmedDecimal(product.mPrice, 100));
                    originPrice.setText("￥" + AppUtils3.formatTrimmedDecimal(product.mOriginPrice, 100));
                    ImageLoader.with(FlashShoppingActivity.this).load(product.mImg).withDefaultOptions().into(productImage);
                    detail.setText(product.mTitle);
                    List<String> models = new ArrayList<String>();
                    models = product.mProp;
                    // One entry fills prop, two fill prop and size, three fill all three; an empty
                    // list or more than three entries shows none.
                    if (models != null && models.size() > 0) {
                        if (models.size() == 1) {
                            prop.setText(models.get(0));
                            prop.setVisibility(View.VISIBLE);
                        } else if (models.size() == 2) {
                            prop.setText(models.get(0));
                            prop.setVisibility(View.VISIBLE);
                            size.setText(models.get(1));
                            size.setVisibility(View.VISIBLE);
                        } else if (models.size() == 3) {
                            prop.setText(models.get(0));
                            prop.setVisibility(View.VISIBLE);
                            size.setText(models.get(1));
                            size.setVisibility(View.VISIBLE);
                            color.setText(models.get(2));
                            color.setVisibility(View.VISIBLE);
                        }
                    }
                    // Slot 0 is the current sale; its click starts the purchase and remembers this
                    // card's views for addCartListener.
                    if (position == 0) {
                        // 立即闪购可以购买
                        buttonTag.setVisibility(View.VISIBLE);
                        buttonText.setText("立即闪购");
                        // 设置button可点击
                        buttons.setEnabled(true);
                        buttons.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                Logger.log("View onClick eventinject:" + view);
                                // 加入购物车
                                addToCart(product);
                                selectedProduct = product;
                                // The remembered views let addCartListener restyle this card to
                                // sold out when the reply is flash_sellout.
                                buttonLayout = buttons;
                                statusImage = statusView;
                                pricePanel = pricePanelLayout;
                                waitingForSale = true;
                            }
                        });
                        buttonText.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                        pricePanelLayout.setBackgroundColor(getResources().getColor(R.color.bg_red_ff4965));
                        // With stock the card stays as the buy button; with no stock and a
                        // positive mDelayTime it turns into a sold-out card after that many
                        // seconds, e.g. 3 becomes 3000 ms; with neither, it stays as is.
                        if (product.mStock > 0) {
                            buttonText.setText("立即闪购");
                        } else if (product.mDelayTime > 0) {
                            buttonText.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    buttons.setEnabled(true);
                                    buttonText.setText("更多好物 > ");
                                    buttonTag.setVisibility(View.GONE);
                                    statusView.setVisibility(View.VISIBLE);
                                    statusView.setImageResource(R.drawable.tuan_sell_img_gone);
                                    buttons.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {
                                            Logger.log("View onClick eventinject:" + view);
                                            openProduct(product);
                                        }
                                    });
                                    buttonText.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                                    pricePanelLayout.setBackgroundColor(getResources().getColor(R.color.bg_coupon_unavalible));
                                }
                            }, product.mDelayTime * 1000);

                        }
                    } else if (position == 1) {
                        // 下一个30秒
                        buttonTag.setVisibility(View.GONE);
                        buttonText.setText("下个30秒开抢");
                        buttons.setEnabled(false);
                        buttonText.setTextColor(getResources().getColor(R.color.base_green_7bce00));
                        pricePanelLayout.setBackgroundColor(getResources().getColor(R.color.base_green_7bce00));
                    } else if (position == 2) {
                        // 即将开抢
                        buttonTag.setVisibility(View.GONE);
                        buttonText.setText("即将开抢");
                        buttons.setEnabled(false);
                        buttonText.setTextColor(getResources()
                                .getColor(R.color.base_green_7bce00));
                        pricePanelLayout.setBackgroundColor(getResources().getColor(R.color.base_green_7bce00));
                    } else if (position == 3) {
                        // 更多好物
                        statusView.setVisibility(View.VISIBLE);
                        if (product.mStock > 0) {
                            statusView.setImageResource(R.drawable.tuan_sell_img_done);
                        } else {
                            statusView.setImageResource(R.drawable.tuan_sell_img_gone);
                        }
                        buttons.setEnabled(true);
                        buttonText.setText("更多好物 > ");
                        buttonText.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                        buttons.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                Logger.log("View onClick eventinject:" + view);
                                // 更多好物
                                openProduct(product);
                            }
                        });
                        buttonTag.setVisibility(View.GONE);
                        pricePanelLayout.setBackgroundColor(getResources().getColor(R.color.bg_coupon_unavalible));
                    } else if (position == 4) {
                        // 更多好物
                        statusView.setVisibility(View.VISIBLE);
                        if (product.mStock > 0) {
                            statusView.setImageResource(R.drawable.tuan_sell_img_done);
                        } else {
                            statusView.setImageResource(R.drawable.tuan_sell_img_gone);
                        }
                        buttonText.setText("更多好物 > ");
                        buttonText.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                        buttons.setEnabled(true);
                        buttons.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                Logger.log("View onClick eventinject:" + view);
                                openProduct(product);
                            }
                        });
                        buttonTag.setVisibility(View.GONE);
                        pricePanelLayout.setBackgroundColor(getResources().getColor(R.color.bg_coupon_unavalible));
                    }
                    // Tapping the image opens the HTML detail unless a detail dialog is already
                    // showing.
                    productImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Logger.log("View onClick eventinject:" + view);
                            String detail2 = product.mDetail;
                            if (detailDialog == null || !detailDialog.isShowing()) {
                                showDetailDialog(detail2);
                            }

                        }
                    });

                }
            }
            return view;
        }

    }

    private RequestListener<FlashShoppingData> listListener = new RequestListener<FlashShoppingData>() {

        // Applies a successful page: a first page replaces the list, and later pages are appended.
        @Override
        public void onSuccess(FlashShoppingData result) {
            if (result != null) {
                dotLayout.setVisibility(View.VISIBLE);
                Log.e("flashResult", result.toJsonString());
                // First page: enables sliding, enters the data state and starts the countdown from
                // leftTime.
                if (offset == -1) {
                    cardView.setmCanSlide(true);
                    leftTime = result.mLeftTime;
                    pageState = 1;
                    flashProducts = result.mFlashProduct;
                    productAdapter.updateData(flashProducts);
                    // leftTime is in seconds, e.g. 12 gives a 12000 ms timer ticking every 1000
                    // ms.
                    countDownTimer = new FlashCountDownTimer(leftTime * 1000, 1000);
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                } else {
                    // Appended pages rebind cards and restart the timer only when the page is not
                    // already showing data, such as after a retry from the failed state.
                    flashProducts.addAll(result.mFlashProduct);
                    // 已有数据展示时只追加到flashProducts，不刷新页面上的数据
                    if (pageState != 1) {
                        pageState = 1;
                        cardView.setmCanSlide(true);
                        productAdapter.updateData(flashProducts);
                        countDownTimer = new FlashCountDownTimer(leftTime * 1000, 1000);
                        if (countDownTimer != null) {
                            countDownTimer.start();
                        }
                    }
                }
                // totalTime becomes the length of every later per-product countdown.
                totalTime = result.mTotalTime;
                shareUrl = result.mShareUrl;
                alarmLayout.setVisibility(View.VISIBLE);
                // Next request offset, e.g. mNowIndex 40 gives 70.
                offset = result.mNowIndex + 30;
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            cardView.setmCanSlide(false);
            pageState = 2;
            // The retry listener goes on the empty view bound last, and the rebind below sets one
            // on each failed card too.
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Logger.log("View onClick eventinject:" + view);
                    pageState = 0;
                    loadFlashList();
                    productAdapter.updateData(createPlaceholderProducts());

                }
            });
            productAdapter.updateData(createPlaceholderProducts());
            alarmLayout.setVisibility(View.GONE);
            dotLayout.setVisibility(View.GONE);
            cancelCountdown();
        }

        @Override
        public void onComplete() {
        }
    };

    private RequestListener<ConfirmResult> confirmListener = new RequestListener<ConfirmResult>() {

        // On success, stores the pay settings in ConfigManager and opens the pay route for one
        // item of the new cart.
        @Override
        public void onSuccess(ConfirmResult result) {
            if (result.success) {
                // 保存用户选择的默认支付方式
                ConfigManager.getInstance().updateDefaultPayMethod(result.mDefaultPayMethod);

                // 保存用户所绑定的支付方式，为空时不更新
                if (result.mPayMethods != null && !result.mPayMethods.isEmpty()) {
                    ConfigManager.getInstance().updatePayMethods(result.mPayMethods);
                }
                // 保存用户可享受的支付方式优惠
                if (result.mPayPromotions != null) {
                    ConfigManager.getInstance().updatePayPromotions(result.mPayPromotions);
                }

                Bundle bundle = new Bundle();
                bundle.putString("cart_ids", cartId);
                bundle.putString("nums", "1");
                // Both price and origin_price carry total_price.
                bundle.putInt("price", result.total_price);
                bundle.putInt("origin_price", result.total_price);
                bundle.putParcelable("result", result);
                bundle.putBoolean("pay_direct", true);
                bundle.putParcelableArrayList("chosen_carts", result.cart_items);
                HBRouter.open(FlashShoppingActivity.this, "minebex://bb/trade/pay", bundle);
            } else {
                // A failed confirm only shows the server message.
                ToastUtils.showToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
            // Dismisses the loading dialog shown by confirmTrade.
            dismissLoadingDialog();
        }

    };

    private RequestListener<AddCartResult> addCartListener = new RequestListener<AddCartResult>() {

        // A success with a non-zero cart_id moves on to confirmTrade; a zero cart_id ends the flow
        // with no message.
        @Override
        public void onSuccess(AddCartResult result) {
            if (result.success) {
                if (result.cart_id != 0) {
                    cartId = String.valueOf(result.cart_id);
                    confirmTrade(cartId);
                }

            } else {
                // Any failure shows its message in the tip dialog; a flash_sellout reply also
                // restyles the remembered buy card.
                showTipDialog(result.message);
                if (TextUtils.equals(result.data, "flash_sellout")) {
                    // Only while the tapped sale is still current, since onFinish clears
                    // waitingForSale when the card rotates.
                    if (buttonLayout != null && waitingForSale == true) {
                        buttonLayout.setEnabled(true);
                        statusImage.setVisibility(View.VISIBLE);
                        statusImage.setImageResource(R.drawable.tuan_sell_img_gone);
                        ((TextView) buttonLayout.findViewById(R.id.button_text)).setText("更多好物 >");
                        ((TextView) buttonLayout.findViewById(R.id.button_text)).setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                        ((CustomImageView) buttonLayout.findViewById(R.id.button_tag)).setVisibility(View.GONE);
                        buttonLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                Logger.log("View onClick eventinject:" + view);
                                openProduct(selectedProduct);
                            }
                        });
                        pricePanel.setBackgroundColor(getResources().getColor(R.color.bg_coupon_unavalible));
                        // Cleared so a repeated sellout reply does not rebuild the card again.
                        waitingForSale = false;
                    }

                }
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
            // Dismisses the loading dialog shown by addToCart.
            dismissLoadingDialog();
        }

    };

    /**
     * Builds a new request on each call with no in-flight check, for one unit of the given cart
     * ids, as direct pay with a shipping check.
     */
    public void confirmTrade(String cartIds) {
        showLoadingDialog("处理中...");
        tradeConfirmRequest = new TradeConfirmRequest();
        tradeConfirmRequest.setCheckShipping(true);
        tradeConfirmRequest.setRequestListener(confirmListener);
        tradeConfirmRequest.setCartIds(cartIds).setNums("1").setPayDirect();
        addRequestToQueue(tradeConfirmRequest);
    }

    /**
     * Cancels any running timer first so two timers never tick together, then starts a full
     * totalTime countdown.
     */
    protected void resetCountdown() {
        cancelCountdown();
        countDownTimer = createCountdownTimer();
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * Nulling the field makes later calls no-ops.
     */
    protected void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Seconds are truncated and shown plus one, e.g. 4500 ms gives 4 and shows "5"; below 6
     * seconds the alarm shakes.
     */
    protected void updateCountdown(long millisecond) {
        long time = millisecond / 1000;
        if (time < 6) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.tuan_shake);
            alarmLayout.setAnimation(shake);
        }
        timeView.setText(String.valueOf(time + 1));
        Animation scale = AnimationUtils.loadAnimation(this, R.anim.tuan_scale_anim);
        timeView.setAnimation(scale);
        // Each tick resets progress and starts a thread that adds 6 every 50 ms until it reaches
        // 100, i.e. 17 steps from 0 to 102 over about 850 ms.
        progress = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progress < 100) {
                    progress += 6;
                    System.out.println(progress);
                    progressBar.setProgress(progress);
                    try {
                        Thread.sleep(50);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Timer whose ticks call updateCountdown and whose finish moves the stack to the next product.
     */
    public class FlashCountDownTimer extends CountDownTimer2 {
        public FlashCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateCountdown(millisUntilFinished);
        }

        /**
         * Ends the current sale and rotates the cards, or asks for more products when too few
         * remain.
         */
        @Override
        public void onFinish() {
            waitingForSale = false;
            // 删除显示位置的元素
            if (flashProducts.size() > 5) {
                flashProducts.remove(0);
                displayProducts.clear();
                for (int i = 0; i < 5; i++) {
                    displayProducts.add(flashProducts.get(i));
                }
                // 剩余元素个数为10时请求更多的元素
                if (flashProducts.size() == 10) {
                    loadFlashList();
                }
                productAdapter.updateData(displayProducts);
                // Starts a full totalTime countdown for the product now in the buy slot.
                resetCountdown();
            } else {
                // 数据不足时加载更多
                loadFlashList();
            }
        }
    }

    /**
     * Stops the timer so no tick touches views after destroy, and finishes the list and add-cart
     * requests still running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountdown();
        if (listRequest != null && !listRequest.isFinished) {
            listRequest.finish();
            listRequest = null;
        }
        if (addProductRequest != null && !addProductRequest.isFinished) {
            addProductRequest.finish();
            addProductRequest = null;
        }
    }

    /**
     * totalTime is in seconds, e.g. 30 gives a 30000 ms timer ticking every 1000 ms.
     */
    public FlashCountDownTimer createCountdownTimer() {
        return new FlashCountDownTimer(totalTime * 1000, 1000);
    }
}
