/*
 * Drives a discount-detail popup whose views live under the given root view. bindDiscountItems
 * fills a container with one inflated row per item. setCollapsed shows or hides the root and logs
 * an exposure event when showing. Taps on the close icon or the area outside both go to the
 * listener. Visibility changes only through setCollapsed, and only while the public enabled flag
 * is true; onClick itself hides nothing.
 */
package com.valsaro.minebex.cart.view2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.cart.model.FooterDetailActionPopUpBean;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车优惠明细弹窗
 */
public final class DiscountPopup implements View.OnClickListener {
    /**
     * Used both to inflate rows and to start image loads.
     */
    private Context context;
    /**
     * 默认不可用，不可用时 setCollapsed 不做任何处理
     */
    public boolean enabled;
    private View rootView;
    public TextView titleView;
    private ImageView closeButton;
    public LinearLayout detailContainer;
    public LinearLayout totalContainer;
    private View outsideView;
    private DiscountPopupListener listener;
    /**
     * Sent as user_type in the exposure event; stays empty unless a caller sets it.
     */
    public String userType = "";

    public DiscountPopup(Context context, View rootView, DiscountPopupListener listener) {
        this.context = context;
        this.listener = listener;
        this.rootView = rootView;
        titleView = (TextView) this.rootView.findViewById(R.id.discount_view_title);
        closeButton = (ImageView) this.rootView.findViewById(R.id.discount_view_close);
        detailContainer = (LinearLayout) this.rootView.findViewById(R.id.discount_view_detail_container);
        totalContainer = (LinearLayout) this.rootView.findViewById(R.id.discount_view_total_container);
        outsideView = this.rootView.findViewById(R.id.outside_view);
        closeButton.setOnClickListener(this);
        outsideView.setOnClickListener(this);
    }

    public void bindDiscountItems(List<FooterDetailActionPopUpBean.ParametersBean.ItemsBean> itemsBeanList, ViewGroup containerView) {

        // A null or empty list hides the container but leaves any rows from an earlier bind in it.
        if (itemsBeanList == null || itemsBeanList.isEmpty()) {
            containerView.setVisibility(View.GONE);
        } else {
            containerView.setVisibility(View.VISIBLE);
            // Clears earlier rows so a repeat bind replaces them instead of appending.
            containerView.removeAllViews();
            View item;
            TextView descriptionView, priceView;
            for (FooterDetailActionPopUpBean.ParametersBean.ItemsBean itemsBean : itemsBeanList) {
                // Inflated with attachToRoot false so the row gets the container's layout params,
                // and added explicitly at the end of the loop.
                item = LayoutInflater.from(context).inflate(R.layout.trade_discount_text_item_layout, containerView, false);
                descriptionView = (TextView) item.findViewById(R.id.price_description);
                final ImageView iconView = (ImageView) item.findViewById(R.id.price_description_icon);
                priceView = (TextView) item.findViewById(R.id.price);
                ViewUtils.setFormattedTextOrGone(descriptionView, itemsBean.leftText);
                ViewUtils.setFormattedTextOrGone(priceView, itemsBean.rightText);

                // The icon is shown before the load and stays shown while loading. Success resizes
                // it to the bitmap's pixel size, e.g. a 48 by 24 bitmap gives 48 by 24 layout
                // params, and failure hides it.
                if (!TextUtils.isEmpty(itemsBean.icon)) {
                    iconView.setVisibility(View.VISIBLE);
                    ImageRequest request = ImageLoader.with(context).load(itemsBean.icon);
                    request.loadListener = new ImageLoadListener() {
                        @Override
                        public void onLoadStarted(View view) {

                        }

                        @Override
                        public void onLoadSuccessed(View view, String url, Object target) {
                            // Only a Bitmap result is applied; any other target leaves the icon as
                            // it was.
                            if (target instanceof Bitmap) {
                                iconView.setVisibility(View.VISIBLE);
                                Bitmap bitmap = (Bitmap) target;
                                ViewGroup.LayoutParams lp = iconView.getLayoutParams();
                                lp.width = bitmap.getWidth();
                                lp.height = bitmap.getHeight();
                                iconView.setLayoutParams(lp);
                                iconView.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onLoadFailed(View view, String url, String message) {
                            iconView.setVisibility(View.GONE);
                        }
                    };
                    // The listener is attached before fetch so the load result reaches this row's
                    // icon.
                    request.fetch();
                } else {
                    iconView.setVisibility(View.GONE);
                }
                containerView.addView(item);
            }
        }
    }

    public void setCollapsed(boolean collapsed) {
        if (enabled) {
            // The event fires on every call that shows the popup, even if it is already visible,
            // and never on collapse.
            if (!collapsed) {
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("router", "bb/trade/home_cart");
                eventMap.put("e_name", "示例购物车_优惠信息提示弹窗_曝光");
                eventMap.put("user_type", userType);
                EventTracker.getInstance().onEvent("float_start", eventMap);
            }
            rootView.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The clicked view, close icon or outside area, is passed on so the listener can tell
            // them apart.
            listener.onCloseClick(v);
        }
    }

    public interface DiscountPopupListener {
        void onCloseClick(View v);
    }
}
