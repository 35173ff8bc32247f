/*
 * Bottom-anchored dialog for choosing a product SKU and quantity before buying or adding to cart.
 * The constructor builds the big-image URL and title lists from the item's thumbnails, then
 * creates the inner SkuPanel, which wires the SkuSelectorPanel picker, price and stock labels,
 * quantity stepper and buy button. showSku stores the result callback and then either shows the
 * dialog or, when the selection is already complete, runs the buy click directly. isPinTuan,
 * source and imageIndex are written by the outer dialog or picker callbacks and read by the
 * panel's listeners. The manualClose flag lets dismiss tell a user close apart from the close
 * after a successful add to cart.
 */
package com.valsaro.minebex.martshow.productdetail.views;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.core.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.productdetail.PdtDetailActivity;
import com.valsaro.minebex.martshow.productdetail.ProductDetailPresenter;
import com.valsaro.minebex.martshow.productdetail.SkuSelectorPanel;
import com.valsaro.minebex.martshow.productdetail.activity.DisplayImageActivity;
import com.valsaro.minebex.martshow.productdetail.notice.Invoker2;
import com.valsaro.minebex.martshow.utils.ActivityAnimUtils;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.sku.SkuCallback;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品 sku 选择的 Dialog
 */
public class SkuSelectDialog extends Dialog {

    /**
     * Created in the constructor after initImageLists; its listeners read the outer fields below.
     */
    private final SkuPanel panel;
    private final SkuSelectorPanel.SelectionListener skuSelectListener;
    /**
     * Index of the thumbnail last picked in the picker, handed to the big-image screen so it opens
     * on that picture.
     */
    private int imageIndex;
    /**
     * Set on every showSkuWithAutoConfirm call; switches the purchase limit, the price display and
     * the purchase flags to their group-buy values.
     */
    private boolean isPinTuan;
    /**
     * Sent with the click event; a value of 1 turns on direct pay when the purchase is not a group
     * buy.
     */
    private int source;

    private boolean autoConfirm;
    public ItemDetail itemDetail;// 提供给外边的接口

    private int skuType = 0;
    private final Activity activity;
    private SkuCallback listener;
    /**
     * True by default; only dismissProgrammatically clears it, and only for the next dismiss.
     */
    private boolean manualClose = true;// 标记手动取消还是程序调用dismiss
    /**
     * Parallel to imageTitles: the title at index i belongs to the image at index i.
     */
    private ArrayList<String> imageUrls;// 大图展示的imageUrl
    private ArrayList<String> imageTitles;// 大图显示的标题

    public SkuSelectDialog(final Activity activity, int mSkuType,
                           SkuSelectorPanel.SelectionListener skuSelectListener, ItemDetail detail) {
        super(activity, R.style.dialog_dim);
        this.activity = activity;
        this.skuSelectListener = skuSelectListener;
        this.itemDetail = detail;
        this.skuType = mSkuType;

        // Window features have to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(activity).inflate(R.layout.pdtdetail_sku_dialog, null);
        // itemDetail must already be assigned here, because both the image lists and the panel
        // read it.
        initImageLists();

        panel = new SkuPanel(view);

        // oversea海淘商品 配色修改
        if ("oversea"
                .equals(itemDetail.mEventType)) {
            ((TextView) view.findViewById(R.id.price)).setTextColor(0xFF6633DD);
            ((TextView) view.findViewById(R.id.tv_stock)).setTextColor(0xFF6633DD);
            ((TextView) view.findViewById(R.id.limit_promt_tv)).setTextColor(0xFF6633DD);
        }

        // Full screen width; the height is the screen height minus the fixed inset, and the window
        // slides in from the bottom.
        setContentView(view, new ViewGroup.LayoutParams(CommonUtils.getScreenWidth(activity),
                DisplayUtils.getScreenHeight(activity) - getBottomInset(activity)));
        getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private int getBottomInset(Context context) {
        // The same 173dp value is passed to the SkuSelectorPanel constructor.
        return DisplayUtils.dip2px(context, 173);
    }

    // 设置回调后显示sku弹窗
    public void showSku(boolean forRealMatch, boolean isPinTuan, int source,
                        SkuCallback callback) {
        // Stored before showing so add-to-cart results and close messages reach this callback.
        listener = callback;
        showSkuWithAutoConfirm(forRealMatch, isPinTuan, source);
    }

    // 满足条件时不弹窗，直接触发确定
    public void showSkuWithAutoConfirm(boolean forRealMatch, boolean isPinTuan, int source) {
        autoConfirm = forRealMatch;
        this.source = source;
        this.isPinTuan = isPinTuan;
        // Refreshes the picker with the item before anything else, because the canSelect state
        // read below comes from the picker.
        panel.skuPicker.update(null, itemDetail);
        // 数量超过限购时重置为1
        if (panel.exceedsLimit()) {
            panel.resetCount();
        }
        // Auto-confirm needs all three: the caller asked for it, each SKU kind has a single
        // option, and the picker reports the selection as complete.
        boolean deduce = autoConfirm && itemDetail.mSKU.allKindsHasOneSKU()
                && panel.skuPicker.canSelect.isSatisfied();
        if (deduce) {
            // 拼团且限购大于1时仍弹窗选择数量
            if (this.isPinTuan && itemDetail.mPinTuanData != null
                    && itemDetail.mPinTuanData.mLimit > 1) {
                show();
            } else {
                // Runs the buy click without showing the dialog; the listener never reads its view
                // argument, so null is passed.
                panel.buyClickListener.onClick(null);
            }
        } else {
            show();
        }
    }

    /**
     * 更新ItemDetail
     */
    public void updateDetail(ItemDetail detail) {
        // Refreshes only the picker; the itemDetail field read by price, limit and image code
        // keeps the object given to the constructor.
        panel.skuPicker.update(null, detail);
    }

    /**
     * 使用当前数据刷新sku
     */
    public void refreshSku() {
        panel.skuPicker.update(null, null);
    }

    @Override
    public void dismiss() {
        // The dialog closes first; the close message goes out only when manualClose is still set.
        super.dismiss();
        if (manualClose && listener != null) {
            listener.onMessage("手动关闭");
        }
        // Reset so any later dismiss counts as manual unless dismissProgrammatically is used
        // again.
        manualClose = true;
        // Runs on every dismiss, manual or programmatic.
        panel.skuPicker.cancelPending.run();
    }

    public void dismissProgrammatically() {
        // Suppresses the manual-close message for this one dismiss; the add-to-cart success path
        // uses it.
        manualClose = false;
        dismiss();
    }

    /**
     * 添加Sku监听器
     *
     * @param listeners 监听器
     */
    public void addSkuListeners(List<SkuSelectorPanel.SkuChangeListener> listeners) {
        // A null list is ignored; each listener is appended to the picker.
        if (listeners != null) {
            for (SkuSelectorPanel.SkuChangeListener listener : listeners) {
                panel.skuPicker.addListener(listener);
            }
        }
    }

    /**
     * 获取大图展示需要的ImageUrl和ImageTitle
     */
    private void initImageLists() {
        // 先做清空
        if (imageUrls != null) {
            imageUrls.clear();
        }
        if (imageTitles != null) {
            imageTitles.clear();
        }
        // New lists are created even when the early returns below fire, so the big-image screen
        // can receive empty lists.
        imageUrls = new ArrayList<String>();
        imageTitles = new ArrayList<String>();

        // 没有缩略图或没有规格时不显示
        if (itemDetail.getThumbnails() == null || (itemDetail.getThumbnails() != null && itemDetail.mSKU == null) ||
                (itemDetail.mSKU != null && itemDetail.mSKU.getKinds() == null)
                || (itemDetail.mSKU != null && itemDetail.mSKU.getKinds() != null && itemDetail.mSKU.getKinds().size() == 0)) {
            return;
        } else {
            // 当未设置规格时,再不显示
            LinkedHashMap<String, Object> rawMap = itemDetail.mSKU.mRawKV;
            // Without raw SKU values there are no titles to pair with images, so both lists stay
            // empty.
            if (rawMap == null || rawMap.size() == 0) {
                return;
            }

            List<ItemDetail.Thumbnail> thumbnails = itemDetail.getThumbnails();
            for (int i = 0; i < thumbnails.size(); i++) {
                // Looks up the option name by "v" plus the thumbnail vid, e.g. vid 12 reads key
                // "v12"; the stored value is cast to String.
                String value = (String) rawMap.get("v"
                        + thumbnails.get(i).vid);
                // 缩略图url对应的sku选项
                if (!TextUtils.isEmpty(value)) {
                    imageTitles.add(value);
                } else {
                    // An empty title keeps both lists the same length, so indexes stay paired.
                    imageTitles.add("");
                }

                // 缩略图url
                imageUrls.add(thumbnails.get(i).imageUrl);
            }
        }
    }


    /**
     * Holds the dialog's views, the picker and the chosen quantity; its constructor shows the
     * first thumbnail, so the item needs at least one thumbnail.
     */
    private class SkuPanel {

        /**
         * Kept as a field so showSkuWithAutoConfirm can trigger the buy path without a tap.
         */
        private View.OnClickListener buyClickListener;
        private SkuSelectorPanel skuPicker;// sku 选择器
        /**
         * Chosen quantity; applyCount keeps it at least 1 and within stock and the purchase limit.
         */
        private int count;
        private TextView countText;
        private final LinearLayout container;
        private final ImageView image;
        private final View minusButton;
        private final TextView limitPromptText;
        private final TextView skuText;
        private final TextView priceText;
        private final TextView stockText;
        private final TextView pintuanPriceText;

        private SkuPanel(View containerView) {
            containerView.findViewById(R.id.ll_sku_window_header);
            image = (ImageView) containerView.findViewById(R.id.iv_seller_img);
            skuText = (TextView) containerView.findViewById(R.id.tv_sku);
            stockText = (TextView) containerView.findViewById(R.id.tv_stock);
            priceText = (TextView) containerView.findViewById(R.id.price);
            pintuanPriceText = (TextView) containerView.findViewById(R.id.price_promotion);
            container = (LinearLayout) containerView.findViewById(R.id.ll_container);

            // 展大图
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the current image index and both parallel lists to
                    // DisplayImageActivity.
                    Intent intent = new Intent(activity,
                            DisplayImageActivity.class);
                    intent.putExtra("index", imageIndex);
                    intent.putStringArrayListExtra("images",
                            imageUrls);
                    intent.putStringArrayListExtra("title",
                            imageTitles);
                    // On Lollipop and later a shared-element transition is used, with the same
                    // name set on the view and sent as an extra; older versions get a zoom-in
                    // animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.setTransitionName("pdtdetail_transition");
                        intent.putExtra("args_transition_item", "pdtdetail_transition");
                        activity.startActivity(intent,
                                ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                                        view,
                                        "pdtdetail_transition").toBundle());
                    } else {
                        ActivityAnimUtils.startActivityAnimZoomIn(activity,
                                intent);
                    }
                }
            });

            View buyNow = containerView.findViewById(R.id.buy_now);// 立即购买/使用
            buyClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The click event is logged only when hosted by PdtDetailActivity; recordClick
                    // below runs in every case.
                    if (activity instanceof PdtDetailActivity) {
                        Map<String, Object> eventMap = new HashMap<String, Object>();
                        eventMap.put("router", "bb/base/product");
                        eventMap.put("e_name", "商品详情页_sku选择_确定_点击");
                        eventMap.put("source", source);
                        eventMap.put("item_id", itemDetail.mId);
                        AnalyseManager.getEventTracker().onEvent("event_click", eventMap);
                    }

                    AnalyseManager.getInstance().recordClick();
                    // The Invoker2 receives the picker's parameters with a PurchaseParams first,
                    // fills it in and returns the same array.
                    skuPicker.purchaseFilter.execute(new Invoker2() {
                        @Override
                        public Object[] call(Object... params) {
                            SkuSelectorPanel.PurchaseParams purchaseParams = (SkuSelectorPanel.PurchaseParams) params[0];
                            purchaseParams.quantity = count;
                            // Group buy sets both payDirect and groupBuy; source 1 sets payDirect
                            // without groupBuy; any other case leaves both flags unchanged.
                            if (isPinTuan) {
                                purchaseParams.payDirect = true;
                                purchaseParams.groupBuy = true;
                            } else if (source == 1) {
                                purchaseParams.payDirect = true;
                                purchaseParams.groupBuy = false;
                            }
                            return params;
                        }
                    });
                }
            };
            buyNow.setOnClickListener(buyClickListener);

            // Goes through the overridden dismiss, so it counts as a manual close.
            containerView.findViewById(R.id.iv_close_pop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // 默认图片设为第一张
            loadImage(itemDetail.getThumbnails().get(0).imageUrl);

            // Built inside the container with the same 173dp value used for the dialog's height.
            skuPicker = new SkuSelectorPanel(container, activity, null, skuType,
                    DisplayUtils.dip2px(activity, 173), false);
            skuPicker.hintListener = new SkuSelectorPanel.HintListener() {
                @Override
                public void showHint(String minCount) {
                    // NO_HINT hides the stock label; any other text is shown inside full-width
                    // parentheses.
                    if (TextUtils.equals(minCount, SkuSelectorPanel.HintListener.NO_HINT)) {
                        stockText.setVisibility(View.GONE);
                    } else {
                        stockText.setVisibility(View.VISIBLE);
                        stockText.setText("（" + minCount + "）");
                    }
                }
            };

            // 统一采用一个价格控件，但要根据是否被拼团展示不同的规格描述和价格
            pintuanPriceText.setVisibility(View.GONE);

            skuPicker.addListener(new SkuSelectorPanel.SkuChangeListener() {
                @Override
                public void onPriceChanged(CharSequence price, int priority, SKU.Stock stock) {
                    priceText.setVisibility(View.VISIBLE);
                    if (isPinTuan) {
                        priceText.setVisibility(View.VISIBLE);
                        // Uses the stock's pintuan_promotion_price unless the stock is null or
                        // that price is 0, then falls back to the item's group price from
                        // mPinTuanData.
                        int pinTuanPrice = (stock == null || stock.pintuan_promotion_price == 0) ? itemDetail.mPinTuanData.mGroupPrice : stock.pintuan_promotion_price;
                        priceText.setText(ProductDetailPresenter.formatPriceSpan(pinTuanPrice, 16));
                    } else {
                        // Priority 8 shows the item-level price from itemDetail; any other
                        // priority shows the text the picker supplied.
                        if (priority == 8) {
                            priceText.setText(ProductDetailPresenter.formatItemPrice(itemDetail, 16));
                        } else {
                            priceText.setText(price);
                        }
                    }
                }

                @Override
                public void onPromotionChanged(CharSequence promotion, int priority, SKU.Stock stock) {
                }
            });

            skuPicker.thumbnailListener = new SkuSelectorPanel.ThumbnailListener() {
                @Override
                public void onThumbnailSelected(String thumbnail, int itemIndex) {
                    // Remembered so the big-image screen opens on the thumbnail the user last
                    // selected.
                    imageIndex = itemIndex;
                    loadImage(thumbnail);
                }
            };
            skuPicker.selectionListener = new SkuSelectorPanel.SelectionListener() {
                @Override
                public void onSelectionText(String text) {
                    // Updates the dialog's own label, then forwards the same text to the caller's
                    // listener if there is one.
                    skuText.setText(text);
                    if (skuSelectListener != null) {
                        skuSelectListener.onSelectionText(text);
                    }
                }
            };
            skuPicker.addCartListener = new SkuSelectorPanel.AddCartListener() {
                @Override
                public void onAddToCart(int size, int quantity) {
                    // Dismissed programmatically first, so the callback receives onSizeChanged
                    // without a manual-close message.
                    dismissProgrammatically();
                    if (listener != null) {
                        listener.onSizeChanged(size, quantity);
                    }
                }

                @Override
                public void onAddToCartFailed(String message) {
                    // On failure the dialog stays open and only the message is forwarded.
                    if (listener != null) {
                        listener.onMessage(message);
                    }
                }
            };

            limitPromptText = (TextView) containerView.findViewById(R.id.limit_promt_tv);
            countText = (TextView) containerView.findViewById(R.id.tv_num);
            minusButton = containerView.findViewById(R.id.tv_num_minus);
            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adjustCount(-1);
                }
            });
            containerView.findViewById(R.id.tv_num_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adjustCount(1);
                }
            });
            // An addCartNum other than 0 or 1 becomes the starting count; applyCount(0, false)
            // still clamps it to stock and limit and draws the labels without toasts.
            if (itemDetail.addCartNum != 0 && itemDetail.addCartNum != 1) {
                count = itemDetail.addCartNum;
                applyCount(0, false);
            } else {
                resetCount();
            }
        }

        public boolean exceedsLimit() {
            // Checked by showSkuWithAutoConfirm after the picker has been refreshed.
            return count > getLimit();
        }

        public void resetCount() {
            // With delta 0 the selection check is skipped; the call only clamps the count and
            // refreshes the labels.
            count = 1;
            adjustCount(0);
        }

        private int getLimit() {
            // The group-buy branch reads mPinTuanData, which must be non-null whenever isPinTuan
            // is set.
            return isPinTuan ? itemDetail.mPinTuanData.mLimit : itemDetail.mLimitNum;
        }

        private void adjustCount(int delta) {
            applyCount(delta, true);
        }

        private void applyCount(int delta, boolean onlyConfirm) {
            // User taps need a complete selection before the count can change; delta 0 or
            // onlyConfirm false skips this check.
            if (onlyConfirm && !skuPicker.canSelect.isSatisfied() && delta != 0) {
                ToastUtils.showToast("请选择商品款式");
                return;
            }
            int limit = getLimit();
            int newCount = count + delta;
            // Keeps the count from going below 1 when minus is pressed at 1.
            if (count == 1 && delta < 0) {
                newCount = 1;
            }
            // Stock is checked before the limit, and either check keeps the old count. Example:
            // count 3, stock 10, limit 3, plus pressed: 4 fits the stock but exceeds the limit, so
            // the count stays 3 and the limit toast names 3.
            if (skuPicker.getStock() != null
                    && newCount > skuPicker.getStock().mStock) {
                newCount = count;
                if (delta != 0) {
                    ToastUtils.showToast("库存不足，请挑选其他款式~");
                }
            } else if (limit > 0 && (newCount > limit)) {
                newCount = count;
                if (delta != 0) {
                    ToastUtils.showToast(String.format("每人最多只能购买%d件~", limit));
                }
            }
            count = newCount;
            // Minus is disabled at 1.
            minusButton.setEnabled(count != 1);
            // The prompt appears for positive limits other than 5.
            if (limit > 0 && limit != 5) {
                limitPromptText.setVisibility(View.VISIBLE);
                limitPromptText.setText(String.format("每人限购%d件", limit));
            } else {
                limitPromptText.setVisibility(View.GONE);
            }
            countText.setText(Integer.toString(count));
        }

        private void loadImage(String url) {
            // Shows the default 160x160 drawable while the image loads.
            ImageLoader.with(activity).load(url).middle().placeholder(R.drawable.default_160_160).into(image);
        }
    }
}
