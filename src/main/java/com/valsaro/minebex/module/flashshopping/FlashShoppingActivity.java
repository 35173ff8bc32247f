/*
 * Runs a timed flash-sale screen: it loads a batch of products into a swipeable card stack, counts
 * down the sale time, and lets the user buy a product directly. onCreate builds the top bar and
 * placeholder cards, then sends a list request. That request's listener swaps in the server
 * products, enables sliding and starts a countdown of the server's remaining time, and it also
 * stores the offset that requestMore sends for the next page. Buying is a chain of calls:
 * addToCart adds the SKU for direct payment, its listener passes the new cart id to confirmTrade,
 * and that listener saves pay settings in ConfigManager and opens PayActivity. One shared loading
 * dialog covers both steps and is closed in each listener's onComplete.
 */
package com.valsaro.minebex.module.flashshopping;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BrandActivity;
import com.valsaro.minebex.activity.CartActivity;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.AddCartResult;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.model.net.request.AddProductRequest;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.TradeConfirmRequest;
import com.valsaro.minebex.module.flashshopping.cardview.CardView;
import com.valsaro.minebex.module.flashshopping.cardview.CardPositionListener;
import com.valsaro.minebex.module.tuan.LimitActivity;
import com.valsaro.minebex.activity.PayActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.LoadingDialog;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TopBarSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import com.valsaro.minebex.tuan.support.TuanNavigator;

/**
 * 闪购
 */
public class FlashShoppingActivity extends BaseActivity implements CardPositionListener, TopBarSelectListener {
    /**
     * Ids given to the top bar items in setupTopBar and matched against view.getId() in
     * onTopBarSelected.
     */
    private static final int TOP_BAR_ITEM_ID_BACK = 1;
    private static final int TOP_BAR_ITEM_ID_SHOP_CART = 2;
    private static final int TOP_BAR_ITEM_ID_SHARE = 3;
    /**
     * Page size sent with every request made by requestMore. The first request in onCreate sends
     * none.
     */
    private int pageSize = 30;
    private FlashShoppingListRequest listRequest;
    private SimpleTopBar topBar;
    private AddProductRequest addProductRequest;
    private TradeConfirmRequest tradeConfirmRequest;
    private TextView timeText;
    /**
     * Products behind the cards. The first successful load replaces this list with the server's
     * list, and later pages are appended to it.
     */
    List<FlashProduct> products;
    List<FlashProduct> defaultProducts;
    /**
     * Set to the card under the pointer when a share channel is picked. The sold-out "more" button
     * opens it.
     */
    FlashProduct currentProduct;
    Dialog detailDialog;
    Dialog tipDialog;
    /**
     * After each successful load this becomes now_index + 30. For example, now_index 12 gives 42,
     * which requestMore then sends as the offset.
     */
    int offset = -1; // 默认值是-1,表示从开始拿
    /**
     * Seconds left in the sale, from left_time. It is multiplied by 1000 to get the countdown
     * length in milliseconds.
     */
    int leftTime;// 抢购总的剩余时间
    int state = 0;//0:默认; 1:抢购中; 2:加载失败
    String shareUrl; // 分享的url
    String cartIds;

    private ArrayList<View> dots;
    int screenWidth;
    private int screenHeight;
    RelativeLayout bottomLayout;
    LinearLayout buyButton;
    ImageView goneImage;
    EmptyView emptyView;
    MartGroupTabAdapter adapter;
    CardView cardView;
    LoadingDialog loadingDialog;
    CircleView progressBar;
    /**
     * The sold-out restyle in addCartListener runs only while this is true, and it resets the flag
     * so the restyle happens once.
     */
    boolean soldOutButtonShown = false;
    RelativeLayout shakeAlarmLayout;

    public static int PAGE_START = 1;
    public static int ID_RANGE_A_END = 99999999;
    public static int ID_RANGE_B_START = 100000000;
    public static int ID_RANGE_B_END = 199999999;
    public static int ID_RANGE_C_START = 200000000;
    public static int ID_RANGE_C_END = 299999999;
    /**
     * Written both by onCountDownTick and by the background thread that animates the progress bar.
     */
    int progress = 0;
    /**
     * Seconds used by createTimer. Starts at 30 and is overwritten by total_time after each
     * successful load.
     */
    int totalTime = 30;
    /**
     * Used both as the card stack's maximum visible count and as the number of dots.
     */
    int visibleCount = 5;
    LinearLayout dotLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has its own SimpleTopBar, so the base class top bar is turned off.
        useDefaultTopBar(false);
        setContentView(R.layout.activity_flash_shopping);
        topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        setupTopBar(topBar);

        screenWidth = DisplayUtils.getScreenWidth(this);
        screenHeight = DisplayUtils.getScreenHeight(this);

        products = new ArrayList<FlashProduct>();
        initViews();
        isLoaded = false;
        // 请求网络
        if (listRequest == null || listRequest.isFinished) {
            listRequest = new FlashShoppingListRequest();
            listRequest.setRequestListener(listListener);
            addRequest(listRequest);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses any loading dialog still showing when the screen comes back to the foreground.
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    private void initViews() {
        // 圆点
        dotLayout = (LinearLayout) findViewById(R.id.ll_flash_dot);
        // Stays hidden until a load succeeds.
        dotLayout.setVisibility(View.GONE);
        // Builds five dots with index 2 highlighted, before any position change has been reported.
        createDots(visibleCount, 2);
        // cardview
        cardView = (CardView) findViewById(R.id.cardView);
        cardView.setItemSpace(DisplayUtils.dp2px(this, 9));
        cardView.setMaxVisibleCount(visibleCount);
        adapter = new MartGroupTabAdapter(this, this);
        // Blank cards so the stack shows cards before data arrives.
        adapter.setProducts(createEmptyProducts());
        cardView.setmCanSlide(false);// 数据没到前不能滑动
        cardView.setAdapter(adapter);

        progressBar = (CircleView) findViewById(R.id.round_progress_bar);
        timeText = ((TextView) findViewById(R.id.time));
        shakeAlarmLayout = (RelativeLayout) findViewById(R.id.rl_shake_alarm);
        shakeAlarmLayout.setVisibility(View.GONE);

        loadingDialog = new LoadingDialog(this, R.style.LoadingDialogTheme, "处理中...");
        loadingDialog.setCancelable(true);
    }

    /**
     * Rebuilds the whole dot row on each call and replaces the dots list. Only currentIndex gets
     * the highlighted drawable, so an index outside 0..dotNum-1 leaves every dot plain.
     */
    private void createDots(int dotNum, int currentIndex) {
        dots = new ArrayList<>();
        dotLayout.removeAllViews();
        for (int i = 0; i < dotNum; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dp2px(this, 7), DisplayUtils.dp2px(this, 7));
            layoutParams.setMargins(DisplayUtils.dp2px(this, 9), 0, 0, 0);
            View dot = new View(this);
            if (i == currentIndex) {
                dot.setBackgroundResource(R.drawable.corner_flash_dot_two);
            } else {
                dot.setBackgroundResource(R.drawable.corner_flash_dot_bg_one);
            }
            dot.setLayoutParams(layoutParams);
            dotLayout.addView(dot);
            dots.add(dot);
        }
    }

    /**
     * 初始化空数据,造成滑动房子可以滑动的假象
     */
    final List<FlashProduct> createEmptyProducts() {
        // Always five blank products, whatever visibleCount is. The same list is kept in
        // defaultProducts and returned.
        defaultProducts = new ArrayList<FlashProduct>();
        for (int i = 0; i < 5; i++) {
            FlashProduct product = new FlashProduct();
            defaultProducts.add(product);
        }
        return defaultProducts;
    }

    //实现CardPositionListener接口, 按当前位置重建小圆点
    @Override
    public void onPositionChanged(int currentIndex) {
        // Redraws the dots with the new card position highlighted.
        createDots(visibleCount, currentIndex);
    }

    public void setupTopBar(SimpleTopBar topBar) {
        // Clearing first keeps repeated calls from adding the items twice.
        topBar.clearItems();
        topBar.setMiddleTextViewVisible(true);
        topBar.setLeftViewVisible(true);
        topBar.setRightViewVisible(true);
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setBackgroundResource(R.color.white);
        topBar.setTitleColorResource(R.color.text_main_33);
        topBar.setMiddleText("30秒闪购");
        // 添加左部View
        topBar.addLeftItem(TOP_BAR_ITEM_ID_BACK, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);
        //添加右部View
        topBar.addRightItem(TOP_BAR_ITEM_ID_SHOP_CART, R.drawable.ic_details_shop, 0, R.drawable.mypage_btn_pressed);
        topBar.addRightItem(TOP_BAR_ITEM_ID_SHARE, R.drawable.ic_detail_share, 0, R.drawable.mypage_btn_pressed);
    }

    /**
     * 点击“更多好物”
     */
    public void openProduct(FlashProduct product) {
        // The click is logged before routing. If mEventType is empty, nothing else happens.
        MobclickAgent.onEvent(getApplicationContext(), "kQuickShopMoreClicks", product.mProductId);
        if (!TextUtils.isEmpty(product.mEventType)) {
            // "show" opens BrandActivity with the product's event id, "tuan" opens LimitActivity,
            // and any other type opens home tab 1.
            if (TextUtils.equals("show", product.mEventType)) {
                Intent intent = new Intent(FlashShoppingActivity.this, BrandActivity.class);
                intent.putExtra("event_id", product.mEventId);
                IntentUtils.startActivity(FlashShoppingActivity.this, intent);
            } else if (TextUtils.equals("tuan", product.mEventType)) {
                IntentUtils.startActivity(FlashShoppingActivity.this, new Intent(FlashShoppingActivity.this, LimitActivity.class));
            } else {
                TuanNavigator.openHomeTab(FlashShoppingActivity.this, 1);
            }
        }
    }

    @Override
    public void onTopBarSelected(View view) {
        switch (view.getId()) {
            case TOP_BAR_ITEM_ID_BACK:
                onBackPressed();
                break;
            case TOP_BAR_ITEM_ID_SHOP_CART: {
                // The cart opens only when redirectToLoginIfNeeded returns false.
                if (!TuanNavigator.redirectToLoginIfNeeded(FlashShoppingActivity.this)) {
                    IntentUtils.startActivity(FlashShoppingActivity.this, new Intent(FlashShoppingActivity.this, CartActivity.class));
                }
            }
            break;
            case TOP_BAR_ITEM_ID_SHARE: {
                MobclickAgent.onEvent(getApplicationContext(), "kQuickShopClicks", "30秒闪购-分享");
                showShareDialog(this, null);
            }
            break;
        }
    }

    /**
     * 选择微信， qq空间， 朋友圈等分享渠道后的回调
     */
    @Override
    public void onShareChannelSelected(int channel) {
        // Reads products at the card pointer position, so that position must be within the loaded
        // products list.
        currentProduct = products.get(cardView.getmPointPosition());
        // Only channels 3 to 7 are logged. Any channel still goes on to share below.
        switch (channel) {
            case 3:
                MobclickAgent.onEvent(getApplicationContext(), "kQuickShopShareClicks", "QQ空间");
                break;
            case 4:
                MobclickAgent.onEvent(getApplicationContext(), "kQuickShopShareClicks", "微信");
                break;
            case 5:
                MobclickAgent.onEvent(getApplicationContext(), "kQuickShopShareClicks", "朋友圈");
                break;
            case 6:
                MobclickAgent.onEvent(getApplicationContext(), "kQuickShopShareClicks", "微博");
                break;
            case 7:
                MobclickAgent.onEvent(getApplicationContext(), "kQuickShopShareClicks", "QQ好友");
                break;
        }
        String tip = "#贝贝闪购#" + currentProduct.mTitle.toString() + "只要" + DisplayUtils.formatPrice(currentProduct.mPrice, 100) + "元!";
        // The "!160x160.jpg" suffix is appended to the product image URL. The same tip text fills
        // two of the share arguments.
        shareToPlatform(channel, "只拼最低价，一大波惊喜等你来闪购", shareUrl, currentProduct.mImg + "!160x160.jpg", tip, tip, 0);
        super.onShareChannelSelected(channel);
    }

    private ApiRequestListener listListener = new ApiRequestListener<FlashShoppingData>() {
        @Override
        public void onComplete() {
        }
        @Override
        public void onSuccess(FlashShoppingData result) {
            // A null result changes nothing, so offset and state keep their values.
            if (result != null) {
                dotLayout.setVisibility(View.VISIBLE);
                Logger.debug("flashResult", result.toJsonString());
                // 真正的赋值
                if (offset == -1) {
                    cardView.setmCanSlide(true);
                    leftTime = result.mLeftTime;
                    state = 1;
                    products = result.mFlashProduct;
                    adapter.updateProducts(products);
                    countDownTimer = new FlashCountDownTimer(FlashShoppingActivity.this, leftTime * 1000, 1000L);
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                } else {
                    // Later pages are appended. If the screen is not already in state 1, as after
                    // a failed load and retry, it also re-enables sliding, refreshes the adapter
                    // and starts a new timer.
                    products.addAll(result.mFlashProduct);
                    if (state != 1) {
                        state = 1;
                        cardView.setmCanSlide(true);
                        adapter.updateProducts(products);
                        countDownTimer = new FlashCountDownTimer(FlashShoppingActivity.this, leftTime * 1000, 1000L);
                        if (countDownTimer != null) {
                            countDownTimer.start();
                        }
                    }
                }
                totalTime = result.mTotalTime;
                shareUrl = result.mShareUrl;
                shakeAlarmLayout.setVisibility(View.VISIBLE);
                offset = result.mNowIndex + 30;
            }
        }

        @Override
        public void onError(Exception e) {
            // On failure the cards are locked, state becomes 2, blank cards are shown, and the
            // dots, alarm and countdown are hidden or stopped.
            handleException(e);
            cardView.setmCanSlide(false);
            state = 2;
            // The retry sets state back to 0 and calls requestMore with the current offset, so a
            // later success takes the append branch and restarts the timer there.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    state = 0;// 重置状态
                    requestMore();
                    adapter.updateProducts(createEmptyProducts());
                }
            });
            adapter.updateProducts(createEmptyProducts());
            shakeAlarmLayout.setVisibility(View.GONE);
            dotLayout.setVisibility(View.GONE);
            cancelCountDown();
        }
    };

    /**
     * 加载更多
     */
    public void requestMore() {
        // Does nothing while a list request is pending. The offset is sent only once a load has
        // set it away from -1.
        if (listRequest == null || listRequest.isFinished) {
            listRequest = new FlashShoppingListRequest();
            if (offset != -1) {
                listRequest.setOffset(offset);
            }
            listRequest.setPageSize(pageSize);
            listRequest.setRequestListener(listListener);
            addRequest(listRequest);
        }
    }

    public void showDetailDialog(String content) {
        // A new dialog is built on each call. It can be closed only with its close button, because
        // outside touches are disabled below.
        detailDialog = new Dialog(this, R.style.dialog_dim);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_flash_shopping_detail, null);
        final FlashSaleDetailWebView wvDetail = (FlashSaleDetailWebView) view.findViewById(R.id.wv_flashShopping);
        ((ImageView) view.findViewById(R.id.dialog_close)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (detailDialog.isShowing()) {
                    detailDialog.cancel();
                }
            }
        });
        wvDetail.setContent(content);
        // Sized to the screen minus 6dp in width and minus 100dp in height.
        detailDialog.setContentView(view, new android.widget.FrameLayout.LayoutParams(screenWidth - DisplayUtils.dp2px(this, 6), screenHeight - DisplayUtils.dp2px(this, 100)));
        detailDialog.setCanceledOnTouchOutside(false);
        detailDialog.show();
    }

    /**
     * Shows content as the main line with the second line hidden. Both the add button and the
     * close icon only dismiss the dialog.
     */
    public void showTipDialog(String content) {
        tipDialog = new Dialog(this, R.style.dialog_dim);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_flash_tip, null);

        TextView mainTip = (TextView) view.findViewById(R.id.tv_main_tip);
        TextView secondTip = (TextView) view.findViewById(R.id.tv_second_tip);
        secondTip.setVisibility(View.GONE);
        Button addButton = (Button) view.findViewById(R.id.btn_flash_add_cart);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipDialog.isShowing()) {
                    tipDialog.cancel();
                }
            }
        });
        ((ImageView) view.findViewById(R.id.dialog_flash_tip_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipDialog.isShowing()) {
                    tipDialog.cancel();
                }
            }
        });
        mainTip.setText(content);
        tipDialog.setContentView(view, new android.widget.FrameLayout.LayoutParams(DisplayUtils.dp2px(this, 300), ViewGroup.LayoutParams.WRAP_CONTENT));
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }

    private void addToCart(FlashProduct flashProduct) {
        // The loading dialog is shown before the checks below.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // A request is sent only when no add is pending and mSkuId passes isDigitsOnly. The SKU id
        // is parsed with Integer.parseInt.
        if (addProductRequest == null || addProductRequest.isFinished) {
            if (TextUtils.isDigitsOnly(flashProduct.mSkuId)) {
                addProductRequest = new AddProductRequest();
                addProductRequest.setSkuId(Integer.parseInt(flashProduct.mSkuId));
                // Marks the add as direct payment with exception type "flash_sale", so a success
                // leads straight to confirmTrade.
                addProductRequest.setPayDirect();
                addProductRequest.setExceptionType("flash_sale");
                addProductRequest.setType(flashProduct.mType);
                addProductRequest.setId(flashProduct.mIid);
                addProductRequest.setCheckShipping(true);
                addProductRequest.setRequestListener(addCartListener);
                addRequestToQueue(addProductRequest);
            }
        }
    }

    private ApiRequestListener<AddCartResult> addCartListener = new ApiRequestListener<AddCartResult>() {
        @Override
        public void onComplete() {
            // Runs after success or error and closes the loading dialog opened by addToCart.
            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onSuccess(AddCartResult result) {
            // A successful add with a nonzero cart_id goes on to confirmation. A cart_id of 0 ends
            // the flow silently.
            if (result.success) {
                if (result.cart_id != 0) {
                    cartIds = String.valueOf(result.cart_id);
                    confirmTrade(cartIds);
                }
            } else {
                // A failed add always shows the server message. When data is "flash_sellout", the
                // buy button is turned into a "more goods" link that opens currentProduct.
                showTipDialog(result.message);
                if (TextUtils.equals(result.data, "flash_sellout")) {
                    // The restyle needs both a non-null buyButton and soldOutButtonShown set to
                    // true.
                    if (buyButton != null && soldOutButtonShown) {
                        buyButton.setEnabled(true);
                        goneImage.setVisibility(View.VISIBLE);
                        goneImage.setImageResource(R.drawable.img_gone);
                        ((TextView) buyButton.findViewById(R.id.button_text)).setText("更多好物 >");
                        ((TextView) buyButton.findViewById(R.id.button_text)).setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                        ((CustomImageView) buyButton.findViewById(R.id.button_tag)).setVisibility(View.GONE);
                        buyButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openProduct(currentProduct);
                            }
                        });
                        bottomLayout.setBackgroundColor(getResources().getColor(R.color.bg_coupon_unavalible));

                        soldOutButtonShown = false;
                    }
                }
            }
        }
    };

    /**
     * Always builds a new request, for quantity "1" and direct payment, without checking for one
     * already pending.
     */
    public void confirmTrade(String cartIds) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        tradeConfirmRequest = new TradeConfirmRequest();
        tradeConfirmRequest.setCheckShipping(true);
        tradeConfirmRequest.setRequestListener(tradeConfirmListener);
        tradeConfirmRequest.setCartIds(cartIds).setNums("1").setPayDirect();
        addRequestToQueue(tradeConfirmRequest);
    }

    private ApiRequestListener<ConfirmResult> tradeConfirmListener = new ApiRequestListener<ConfirmResult>() {
        @Override
        public void onSuccess(ConfirmResult result) {
            // On success the default pay method is always saved, the method list only when
            // non-empty, and promotions only when non-null, before PayActivity starts.
            if (result.success) {
                ConfigManager.getInstance().updateDefaultPayMethod(result.mDefaultPayMethod);
                if (result.mPayMethods != null && !result.mPayMethods.isEmpty()) {
                    ConfigManager.getInstance().updatePayMethods(result.mPayMethods);
                }
                if (result.mPayPromotions != null) {
                    ConfigManager.getInstance().updatePayPromotions(result.mPayPromotions);
                }
                Intent intent = new Intent(getApplicationContext(), PayActivity.class);
                // The cart ids go under the "cate_ids" key, and total_price is sent as both price
                // and origin_price.
                intent.putExtra("cate_ids", cartIds);
                intent.putExtra("nums", "1");
                intent.putExtra("price", result.total_price);
                intent.putExtra("origin_price", result.total_price);
                intent.putExtra("result", result);
                intent.putExtra("pay_direct", true);
                intent.putParcelableArrayListExtra("chosen_carts", result.cart_items);
                startActivity(intent);
            } else {
                ToastUtils.showToast(result.message);
            }
        }

        @Override
        public void onComplete() {
            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    /**
     * Shared by both starting paths: onSuccess builds it from leftTime, and startCountDown builds
     * it from totalTime through createTimer.
     */
    FlashCountDownTimer countDownTimer;

    protected void startCountDown() {
        // Cancelling first keeps only one timer running.
        cancelCountDown();
        countDownTimer = createTimer();
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    protected void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Clearing the field makes repeated calls harmless.
            countDownTimer = null;
        }
    }

    protected void onCountDownTick(long millisUntilFinished) {
        // 后面5妙会有震动提示
        long seconds = millisUntilFinished / 1000;
        // Matches 0 to 5 whole seconds left.
        if (seconds < 6) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            shakeAlarmLayout.setAnimation(shake);
        }
        // 显示时钟
        timeText.setText(String.valueOf(seconds + 1));
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_anim);
        timeText.setAnimation(animation);
        // 显示进度条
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

    public FlashCountDownTimer createTimer() {
        // Converts totalTime seconds to milliseconds with one-second ticks. For example, 30 gives
        // 30000 ms.
        return new FlashCountDownTimer(this, totalTime * 1000, 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown, then finishes any pending list and add-to-cart requests.
        cancelCountDown();
        // 停止请求
        if (listRequest != null && !listRequest.isFinished) {
            listRequest.finish();
            listRequest = null;
        }
        if (addProductRequest != null && !addProductRequest.isFinished) {
            addProductRequest.finish();
            addProductRequest = null;
        }
    }
}
