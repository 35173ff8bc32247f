/*
 * View holder for an item inflated from tuanlimit_recycle_item_preview_boss_recom. The private
 * constructor caches its child views in public fields for the binding code to fill. It mirrors the
 * normal holder except that remindDesc takes the place of the sale progress bar, and its context
 * is what the preview click listeners use to open targets.
 */
package com.valsaro.minebex.tuan.tuanlimit.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.martshow.view.IconPromotionView;

public class PreviewBossRecomHolder extends RecyclerView.ViewHolder {

    public Context context;
    public TextView title;
    public TextView subtitle;
    public ImageView productImage;
    public TextView remindDesc;
    public TextView recomDesc;
    public TextView price;
    public TextView priceOri;
    public TextView cmsInfo;
    public TextView ext;
    public IconPromotionView promotionView;
    public LinearLayout priceWrapper;
    public VipPriceInfoView vipPriceInfo;

    public static PreviewBossRecomHolder create(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false so RecyclerView can add the row itself while the row
        // keeps layout params from parent.
        return new PreviewBossRecomHolder(LayoutInflater.from(context).inflate(R.layout.tuanlimit_recycle_item_preview_boss_recom, parent, false), context);
    }

    /**
     * A field is null whenever the layout lacks the matching id.
     */
    private PreviewBossRecomHolder(View view, Context context) {
        super(view);
        this.context = context;
        title = view.findViewById(R.id.tv_title);
        subtitle = view.findViewById(R.id.tv_subtitle);
        productImage = view.findViewById(R.id.iv_product_img);
        remindDesc = view.findViewById(R.id.tv_remind_desc);
        recomDesc = view.findViewById(R.id.tv_recom_desc);
        price = view.findViewById(R.id.tv_price);
        priceOri = view.findViewById(R.id.tv_price_ori);
        cmsInfo = view.findViewById(R.id.tv_cms_info);
        ext = view.findViewById(R.id.tv_ext);
        promotionView = view.findViewById(R.id.ipc);
        priceWrapper = view.findViewById(R.id.ll_price_wrapper);
        vipPriceInfo = view.findViewById(R.id.vip_price_info);
    }
}
