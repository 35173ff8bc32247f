/*
 * Holds the views of one flash-sale preview row and offers static helpers for binding it. create
 * inflates the row layout without attaching it, leaving attachment to the RecyclerView. The
 * private constructor looks up every child view once, so binding code can reach them through
 * public fields. hasText and applyMarketingStyle are stateless and work only on their arguments.
 */
package com.valsaro.minebex.tuan.tuanlimit.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

/**
 * @className TuanLimitPreviewHolder
 * 限量秒杀Preview holder
 */
public class TuanLimitPreviewHolder extends RecyclerView.ViewHolder {
    /**
     * Icon edge length of 14dp, converted to pixels once when the class is first loaded.
     */
    final public static int iconSize =  AppUtils3.dpToPx(14.0F);

    public Context context;

    public IconPromotionView promotionIcon;
    public ImageView productImage;
    public ImageView productImageMask;
    public TextView productImageMaskText;
    public TextView productTitle;
    public TextView pricePreDesc;
    public TextView cmsInfo;
    public PriceTextView oriPriceDesc;
    public TextView remindExt;
    public TextView limitTip;
    public LinearLayout productDesContainer;
    public LinearLayout priceArea;
    public VipPriceInfoView vipPriceInfo;

    public static RecyclerView.ViewHolder create(Context mContext, ViewGroup parent) {
        final View itemView = LayoutInflater.from(mContext).inflate(R.layout.tuanlimit_recycle_item_preview, parent, false);
        return new TuanLimitPreviewHolder(mContext, itemView);
    }

    private TuanLimitPreviewHolder(Context mContext, View itemView) {
        super(itemView);
        this.context = mContext;
        promotionIcon = findView(R.id.iv_promotion_icon);
        productImage = findView(R.id.iv_product_img);
        productImageMask = findView(R.id.product_img_mask);
        productImageMaskText = findView(R.id.product_img_mask_text);
        productTitle = findView(R.id.tv_product_title);
        pricePreDesc = findView(R.id.tv_price_desc_pre);
        cmsInfo = findView(R.id.tv_cms_info);
        oriPriceDesc = findView(R.id.tv_price_ori_desc);
        remindExt = findView(R.id.tv_remind_ext);
        limitTip = findView(R.id.tv_limit_tip);
        productDesContainer = findView(R.id.ll_product_des_container);
        priceArea = itemView.findViewById(R.id.ll_price_area);
        vipPriceInfo = itemView.findViewById(R.id.vip_price_info);
    }

    /**
     * The return type is inferred from the field being assigned, so a layout view of a different
     * class fails with ClassCastException at that assignment.
     */
    private <T extends View> T findView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * True when at least one argument has non-whitespace content. For example, (null, "  ") gives
     * false and ("", "x") gives true.
     */
    public static boolean hasText(String text1, String text2) {
        return (text1 != null && text1.trim().length() != 0) || (text2 != null && text2.trim().length() != 0);
    }

    /**
     * @return background drawable, 0 means none
     */
    public static int applyMarketingStyle(TextView descView, String mCmdPosition) {
        @DrawableRes int bgRes = 0;
        // Switching on a String throws NullPointerException when mCmdPosition is null. Both known
        // positions share the same background drawable, and only marketing_desc also caps the
        // width at 153dp.
        switch (mCmdPosition) {
            case "marketing_desc":
                // 营销文案，比较长，要限宽
                descView.setMaxWidth(AppUtils3.dpToPx(153.0F));
                bgRes = R.drawable.tuanlimit_marketing_bg;
                break;
            case "shop_voucher_desc":
                // 店铺券
                bgRes = R.drawable.tuanlimit_marketing_bg;
                break;
            default:
                // Any other position clears the padding and keeps bgRes at 0. Width is not reset
                // here, so a recycled view keeps a cap set by an earlier marketing_desc call.
                descView.setPadding(0, 0, 0, 0);
        }
        return bgRes;
    }
}
