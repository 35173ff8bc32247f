/*
 * Holds the views of one product row and sizes them from the screen width when built. topColor
 * both colours the price and picks the layout. When it equals base_oversea_color the holder counts
 * as oversea, and the text area under the image is taller. formatDeliveryText builds a sourcing
 * and delivery line from two descriptions.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

public class RobItemHolder extends RecyclerView.ViewHolder {
    public View itemView;
    public Context context;
    public IconPromotionView iconPromotionView;
    public TextView oriPriceView;
    public PriceTextView priceView;
    public TextView titleView;
    public TextView saleTipView;
    public ImageView productImage;
    public TextView deliveryView;
    public ImageView countryIcon;
    public View overseaContainer;
    public ImageView soldOutView;
    /**
     * Set from the constructor's type argument and read by RobItemHolder$1 when it reports clicks.
     */
    int position;
    // 展示运营位：描述前缀 cms prefix
    public TextView cmsPrefixView;
    // 展示运营位：描述内容
    public TextView cmsDescView;

    public boolean isOversea;

    public RobItemHolder(View itemView, Context context, int type,int topColor) {
        super(itemView);
        position = type;
        this.itemView = itemView;
        this.context = context;
        iconPromotionView = (IconPromotionView) itemView.findViewById(R.id.iconpromotion);
        oriPriceView = (TextView) itemView.findViewById(R.id.tv_origin_price);
        priceView = (PriceTextView) itemView.findViewById(R.id.tv_price);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        saleTipView = (TextView) itemView.findViewById(R.id.tv_discount);
        productImage = (ImageView) itemView.findViewById(R.id.iv_image);

        deliveryView = (TextView) itemView.findViewById(R.id.tv_oversea_title);
        countryIcon = (ImageView) itemView.findViewById(R.id.oversea_icon);
        overseaContainer = itemView.findViewById(R.id.ll_oversea_container);
        soldOutView = (ImageView) itemView.findViewById(R.id.iv_sold_out);
        cmsPrefixView = (TextView) itemView.findViewById(R.id.cms_prefix);
        cmsDescView = (TextView) itemView.findViewById(R.id.cms_desc);

        priceView.setTextColor(topColor);
        int w = AppUtils3.getScreenWidth(this.context);
        // The productImage is square at half the screen width. For example, 1080 gives 540.
        int height = w / 2;
        ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = height;
        productImage.setLayoutParams(layoutParams);

        // Oversea mode needs an exact colour match. Any other topColor, even a close one, gets the
        // standard layout.
        isOversea = topColor ==ContextCompat.getColor(this.context, R.color.base_oversea_color);

        RelativeLayout rlContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container);
        // The text area height scales with the screen at 200/750 in oversea mode and 162/750
        // otherwise. For example, 1080 gives 288 or 233 pixels.
        RelativeLayout.LayoutParams containalLayoutParams = isOversea? new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, w * 200 / 750):
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, w * 162 / 750);
        // The new params replace the layout's own, so the BELOW rule must be added again to keep
        // the area under rl_image.
        containalLayoutParams.addRule(RelativeLayout.BELOW,R.id.rl_image);

        rlContainer.setLayoutParams(containalLayoutParams);
    }

    /**
     * Emptiness is judged by StringUtils.isEmpty. Both empty gives null, one empty gives the other
     * with its suffix, and both present gives the two joined by a middle dot. For example, A and B
     * give A直采·B发货.
     */
    public static String formatDeliveryText(String purchaseDesc, String deliveryDesc) {
        boolean empty1 = StringUtils.isEmpty(purchaseDesc);
        boolean empty2 = StringUtils.isEmpty(deliveryDesc);
        if (empty1 && empty2) {
            // 两个都是空,直接不显示,返回null
            return null;
        }

        if (empty1) {
            // 直采描述空,只显示发货描述
            return deliveryDesc + "发货";
        }

        if (empty2) {
            // 发货描述空,只显示直采描述
            return purchaseDesc + "直采";
        }

        // 都不是空,显示组合描述
        return String.format("%s直采·%s发货", purchaseDesc, deliveryDesc);
    }
}
