/*
 * Shows an ad image in the order detail page and dispatches the cell's click event when the image
 * area is tapped. Each bind logs a "target_show" exposure event unless ClickThrottle reports a
 * rapid click, adding the target URL when the click event opens a URL. The container is shown only
 * when the cell has a positive width, a positive height and a non-empty image. The image is sized
 * to the screen width minus 16 dp with the cell's aspect ratio kept, then loaded through
 * ImageLoader.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.clickevent.OpenUrlClickEvent;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.cell.OrderAdsImgCell;
import com.valsaro.minebex.trade.CellBackgroundHolder;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ClickThrottle;
import com.makeramen.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情广告图片
 */
public final class OrderAdsImgViewHolder extends CellBackgroundHolder {

    private FrameLayout container;
    private RoundedImageView imageView;

    public OrderAdsImgViewHolder(final Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.order_list_item_ads_img, parent, false);
        container = (FrameLayout) view.findViewById(R.id.fl_ads_img);
        imageView = (RoundedImageView) view.findViewById(R.id.iv_img);
        return view;
    }

    @Override
    public boolean bind(ItemCell data) {
        final ItemCell cell = (ItemCell) data;
        if (cell instanceof OrderAdsImgCell) {
            final OrderAdsImgCell orderAdsImgCell = (OrderAdsImgCell) cell;
            //暴露打点
            if (!ClickThrottle.isRapidClick()) {
                Map<String, Object> data1 = new HashMap<>();
                data1.put("e_name", "订单详情页_分享免单banner_曝光");
                if (orderAdsImgCell.getClickEvent() instanceof OpenUrlClickEvent) {
                    data1.put("target", ((OpenUrlClickEvent) orderAdsImgCell.getClickEvent()).getTargetUrl());
                }
                EventTracker.getInstance().track("target_show", data1);
            }
            final int width = orderAdsImgCell.getImgWidth();
            final int height = orderAdsImgCell.getImgHeight();

            // Hidden unless both sizes are positive and an image address is present; the size and
            // image-load steps below still run either way.
            if (width > 0 && height > 0 && !TextUtils.isEmpty(orderAdsImgCell.getImg())) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, orderAdsImgCell.getClickEvent());
                }
            });

            int w = AppUtils3.getScreenWidth(context) - AppUtils3.dpToPx(16.0F);
            // Keeps the cell's aspect ratio. Example: a 1080 px screen at density 3 gives w = 1080
            // - 48 = 1032, and a 750x300 image gives h = 1032 / 2.5 = 412. With a zero size, the
            // float division yields NaN or infinity instead of throwing.
            int h = (int) (w / ((float) width / height));

            // Reuses existing layout params when present, and creates new ones only when none are
            // set.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(w, h);
            } else {
                lp.width = w;
                lp.height = h;
            }
            imageView.setLayoutParams(lp);

            ImageLoader.with(context).load(orderAdsImgCell.getImg()).into(imageView);
        }
        // Returns false whatever the cell type.
        return false;
    }

    public static final class ViewHolderFactory implements ViewFactory {
        @Override
        public View create(final Context context, ViewGroup parent) {
            OrderAdsImgViewHolder viewHolder = new OrderAdsImgViewHolder(context);
            // Calls onCreateView directly and stores the holder as the view's tag.
            final View view = viewHolder.onCreateView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
