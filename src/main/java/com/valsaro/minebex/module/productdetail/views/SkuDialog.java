/*
 * Shows a dialog anchored to the bottom of the screen where the shopper picks a product variant
 * and a quantity, then confirms. The constructor inflates the layout and builds an inner holder.
 * The holder wires a SkuPanelController to the options container and connects the controller's
 * listeners to the price, stock, image and hint views. showSku sets the mode flags that the
 * holder's limit, price display and confirm handler read later, so it must run before each
 * display. For a group-buy item with a single variant, showSku may confirm at once without showing
 * the dialog. dismiss also runs the controller's hide action.
 */
package com.valsaro.minebex.module.productdetail.views;

import android.app.Dialog;
import android.content.Context;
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
import com.valsaro.minebex.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.model.SKU.Stock;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.module.productdetail.ProductPriceController;
import com.valsaro.minebex.module.productdetail.SkuPanelController;
import com.valsaro.minebex.module.productdetail.SkuPanelController.CartAddedListener;
import com.valsaro.minebex.module.productdetail.SkuPanelController.SkuHintListener;
import com.valsaro.minebex.module.productdetail.SkuPanelController.SkuSelectionListener;
import com.valsaro.minebex.module.productdetail.SkuPanelController.StockHintListener;
import com.valsaro.minebex.module.productdetail.a.Invoker2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class SkuDialog extends Dialog {
    /**
     * Item data read throughout the dialog: event type, thumbnails, limits, group-buy data and the
     * SKU set.
     */
    public ItemDetail itemDetail;
    private PdtDetailActivity activity;
    private int skuType = 0;

    /**
     * Both flags are overwritten by every showSku call and read later by the holder's listeners
     * and by getLimit.
     */
    private boolean isPinTuanMode;
    private boolean addToCart;

    /**
     * Receives each SKU hint message after the holder has shown it in its own text view.
     */
    private SkuHintListener callback;

    private SkuViewHolder viewHolder;

    public SkuDialog(PdtDetailActivity activity, int skuType, SkuHintListener callback,
                     ItemDetail itemDetail) {
        super(activity, R.style.dialog_dim);
        this.activity = activity;
        this.callback = callback;
        this.itemDetail = itemDetail;
        this.skuType = skuType;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View popView = LayoutInflater.from(activity).inflate(R.layout.pdtdetail_sku_dialog, null);
        viewHolder = new SkuViewHolder(popView);

        // Items with the "oversea" event type get a different colour on the price, stock and limit
        // texts. This check runs only once, at construction.
        if("oversea".equals(itemDetail.mEventType)){
            ((TextView)popView.findViewById(R.id.price)).setTextColor(0xff6633dd);
            ((TextView)popView.findViewById(R.id.tv_stock)).setTextColor(0xff6633dd);
            ((TextView)popView.findViewById(R.id.limit_promt_tv)).setTextColor(0xff6633dd);
        }

        // Screen-wide. The height is the screen height minus getHeaderOffset, so with bottom
        // gravity the top part of the activity stays visible above the dialog.
        setContentView(popView, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(activity),
                DisplayUtils.getScreenHeight(activity) - getHeaderOffset(activity)));
        getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * The same 173 dp value is passed to the SkuPanelController in the holder.
     */
    private int getHeaderOffset(Context context) {
        return DisplayUtils.dpToPx(context, 173);
    }

    public void showSku(boolean isPinTuan, boolean addToCart) {
        this.isPinTuanMode = isPinTuan;
        this.addToCart = addToCart;
        // Updates the controller before anything below reads its state.
        viewHolder.skuSelector.update(null, null);

        // getLimit depends on the addToCart value just set, so a count valid in the previous mode
        // may now be too high, and it is set back to 1. Example: count 5 in normal mode, then
        // add-to-cart mode with a group limit of 3, gives 1.
        if (viewHolder.exceedsLimit()) {
            viewHolder.reset();
        }

        // All three conditions mean there is nothing to pick. The dialog still opens when adding
        // to cart with a group limit above 1, so the quantity can be changed. In every other case
        // the confirm handler runs directly and the dialog is never shown.
        if (isPinTuan && itemDetail.mSKU.allKindsHasOneSKU()
                && viewHolder.skuSelector.enabledChecker.isActive()) {
            // 只有一个SKU直接加入购物车
            if (addToCart && itemDetail.mPinTuanData != null && itemDetail.mPinTuanData.mLimit > 1) {
                show();
            } else {
                // Passes null as the clicked view, so the handler's tracking call receives null.
                viewHolder.buyNowListener.onClick(null);
            }
        } else {
            show();
        }
    }
    
    /**
     * Updates the controller again without touching the count or the mode flags.
     */
    public void refreshSku(){
    	viewHolder.skuSelector.update(null, null);
    }

    @Override
    public void dismiss() {
        // The controller's hide action runs on every dismissal, including those from the close
        // button, from the cart listener and from a correct confirm path.
        super.dismiss();
        viewHolder.skuSelector.hideAction.run();
    }

    /**
     * A null list is ignored. The listeners are added in list order after the one the holder
     * registered itself.
     */
    public void addSkuListeners(List<SkuSelectionListener> listeners) {
        if (listeners != null) {
            for (SkuSelectionListener listener : listeners) {
                viewHolder.skuSelector.addSelectionListener(listener);
            }
        }
    }

    /**
     * Owns the dialog's views and the quantity count, and connects them to the SkuPanelController.
     * It is built once per dialog.
     */
    private class SkuViewHolder {
        private final View minusButton;
        private final TextView limitText;
        private final TextView skuText;
        private final ImageView sellerImage;
        private final TextView stockText;
        private final TextView priceText;
        private final TextView pinTuanPriceText;
        private final LinearLayout container;

        private TextView numText;
        /**
         * Chosen quantity. It starts at 1, changeCount keeps it at 1 or more, and the confirm
         * handler sends it as the cart quantity.
         */
        private int count;

        /**
         * Kept as a field so showSku can confirm without a click.
         */
        private View.OnClickListener buyNowListener;
        private SkuPanelController skuSelector;

        private SkuViewHolder(View view) {
            view.findViewById(R.id.ll_sku_window_header);
            sellerImage = (ImageView)view.findViewById(R.id.iv_seller_img);
            skuText = (TextView)view.findViewById(R.id.tv_sku);

            stockText = (TextView)view.findViewById(R.id.tv_stock);
            priceText = (TextView)view.findViewById(R.id.price);
            pinTuanPriceText = (TextView)view.findViewById(R.id.price_promotion);

            // Sku Options
            container = (LinearLayout)view.findViewById(R.id.ll_container);

            View buyNowButton = view.findViewById(R.id.buy_now);
            buyNowListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    activity.trackEvent("商品详情页_sku选择_确定_点击", new String[0]);
                    AnalyseManager.getInstance().flushLogs();
                    // Logs the tap and flushes pending analytics, then gives the controller an
                    // invoker. The invoker receives a CartOptions as its first parameter and
                    // writes the current count into it. In add-to-cart mode it also sets both
                    // direct-pay flags, then returns the parameters it received.
                    skuSelector.optionsHandler.invoke(new Invoker2() {
                        @Override
                        public Object[] invoke(Object... params) {
                            SkuPanelController.CartOptions options = (SkuPanelController.CartOptions)params[0];
                            options.num = count;
                            if (addToCart) {
                                options.payDirect = true;
                                options.payDirectGroup = true;
                            }
                            return params;
                        }
                    });
                }
            };
            buyNowButton.setOnClickListener(buyNowListener);

            view.findViewById(R.id.iv_close_pop).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    dismiss();
                }
            });

            // Starts with the first thumbnail, so the item must have at least one.
            loadImage(((ItemDetail.Thumbnail) itemDetail.getThumbnails().get(0)).imgUrl);

            // The listener fields below are assigned after this construction.
            skuSelector = new SkuPanelController(container, activity, null, skuType, DisplayUtils.dpToPx(activity, 173), false);
            skuSelector.thumbnailListener = new SkuPanelController.ThumbnailListener() {
                @Override
                public void onThumbnail(String thumbnail) {
                    // The controller's empty-hint marker hides the stock text. Any other value is
                    // shown wrapped in full-width parentheses.
                    if (TextUtils.equals(thumbnail, SkuPanelController.StockHintListener.EMPTY_HINT)) {
                        stockText.setVisibility(View.GONE);
                    } else {
                        stockText.setVisibility(View.VISIBLE);
                        stockText.setText("（" + thumbnail + "）");
                    }
                }
            };

            // Hidden once. Nothing in this class shows it again.
            pinTuanPriceText.setVisibility(View.GONE);
            skuSelector.addSelectionListener(new SkuSelectionListener() {
                @Override
                public void onSelected(CharSequence price, int lastType, Stock stock) {
                    priceText.setVisibility(View.VISIBLE);
                    // In add-to-cart mode the price is the stock's group promotion price when it
                    // is non-zero, otherwise the item's group price. That path needs mPinTuanData
                    // to be non-null. In other modes, lastType 8 shows the item's own formatted
                    // price and any other type shows the price the controller passed.
                    if (addToCart) {
                        priceText.setVisibility(View.VISIBLE);
                        int priceInt = stock != null && stock.pintuan_promotion_price != 0 ? stock.pintuan_promotion_price : itemDetail.mPinTuanData.mGroupPrice;
                        priceText.setText(ProductPriceController.formatPrice(priceInt, 16));
                    } else {
                        if (lastType == 8) {
                            priceText.setText(ProductPriceController.formatItemPrice(itemDetail, 16));
                        } else {
                            priceText.setText(price);
                        }
                    }
                }

                @Override
                public void onChanged(CharSequence value, int old, Stock stock) {

                }
            });
            // A variant image hint replaces the header image.
            skuSelector.stockHintListener = new StockHintListener() {
                @Override
                public void showHint(String url) {
                    loadImage(url);
                }
            };
            // Hint text is mirrored to the dialog header and to the callback given to the
            // constructor.
            skuSelector.skuHintListener = new SkuHintListener() {
                
                @Override
                public void showHint(String message) {
                    skuText.setText(message);
                    callback.showHint(message);
                }
            };
            skuSelector.cartAddedListener = new CartAddedListener() {
                @Override
                public void onCartAdded() {
                    // After an item is added, group-buy mode closes the dialog. Otherwise the
                    // dialog stays open, and a success toast appears only outside add-to-cart
                    // mode.
                    if (isPinTuanMode) {
                        dismiss();
                    } else {
                        if (!addToCart) ToastUtils.show("添加成功");
                    }
                }
            };
            // **********************************加入购物车相关***********************************
            limitText = (TextView)view.findViewById(R.id.limit_promt_tv);
            numText = (TextView)view.findViewById(R.id.tv_num);
            minusButton = view.findViewById(R.id.tv_num_minus);
            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    changeCount(-1);
                }
            });
            view.findViewById(R.id.tv_num_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    changeCount(1);
                }
            });
            // Runs before any showSku call, so getLimit reads addToCart as false at this point.
            reset();
        }

        public boolean exceedsLimit() {
            // Any count of 1 or more exceeds a limit of 0 or below, so showSku then resets the
            // count to 1.
            return count > getLimit();
        }

        public void reset() {
            count = 1;
            // A step of 0 skips the selection check and all toasts. It only re-applies the caps
            // and redraws the quantity views.
            changeCount(0);
        }

        private int getLimit() {
            // Uses the group-buy limit in add-to-cart mode, which needs mPinTuanData to be
            // non-null, and the item's own limit otherwise.
            return addToCart ? itemDetail.mPinTuanData.mLimit : itemDetail.mLimitNum;
        }

        private void changeCount(int value) {
            // Any step other than 0 is refused until the controller reports an active selection.
            if (!skuSelector.enabledChecker.isActive() && 0 != value) {
                ToastUtils.show("请选择商品款式");
                return;
            }
            int limitNum = getLimit();
            int newCount = count + value;

            // 最小为1
            if (count == 1 && value < 0) {
                // Only a decrement from 1 is pinned. Steps are -1, 0 or 1, so the count never
                // falls below 1.
                newCount = 1;
            }

            // Stock is checked before the per-person limit and takes priority. A limit of 0 or
            // below applies no cap. When a cap is hit, the count stays as it was. Example: count 3
            // with stock 3, plus gives 4 > 3, so the count stays 3 and the stock toast shows. With
            // stock 10 and limit 2, plus from 2 stays 2 with the limit toast.
            if (skuSelector.getStock() != null && newCount > skuSelector.getStock().mStock) {
                newCount = count;
                if (0 != value) {
                    ToastUtils.show("库存不足，请挑选其他款式~");
                }
            } else if (limitNum > 0 && newCount > limitNum) {
                newCount = count;
                if (0 != value) {
                    ToastUtils.show(String.format("每人最多只能购买%d件~", limitNum));
                }
            }
            count = newCount;
            // The minus button is disabled only at 1.
            minusButton.setEnabled(count != 1);
            // The limit label shows for any positive limit except 5.
            if (limitNum > 0 && limitNum != 5) {
                limitText.setVisibility(View.VISIBLE);
                limitText.setText(String.format("每人限购%d件", limitNum));
            } else {
                limitText.setVisibility(View.GONE);
            }
            numText.setText(Integer.toString(count));
        }

        /**
         * Loads into the header image with centre crop and a default placeholder while loading.
         */
        private void loadImage(String image) {
            ImageLoader.with(activity)
                    .load(image)
                    .centerCrop()
                    .placeholder(R.drawable.default_160_160)
                    .into(sellerImage);
        }
    }

}
