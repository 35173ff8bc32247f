/*
 * View holder for an item inflated from tuanlimit_recycle_item_normal_boss_recom. create inflates
 * the layout, and the private constructor caches each child view in a public field, leaving text,
 * images and clicks to the code that binds it. The stored context is what
 * NormalButtonClickListener and NormalContentClickListener pass when they open a target.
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
import com.valsaro.minebex.tuan.tuanlimit.view.TuanSaleProgressBar;
import com.valsaro.minebex.martshow.view.IconPromotionView;

public class NormalBossRecomHolder extends RecyclerView.ViewHolder {

    public Context context;
    public TextView title;
    public TextView subtitle;
    public ImageView productImage;
    public TuanSaleProgressBar saleProgressBar;
    public TextView recomDesc;
    public TextView price;
    public TextView priceOri;
    public TextView cmsInfo;
    public TextView ext;
    public IconPromotionView promotionView;
    public LinearLayout priceWrapper;
    public VipPriceInfoView vipPriceInfo;

    /**
     * Each findViewById yields null if the inflated layout has no view with that id, so these
     * fields are only as complete as the layout.
     */
    private NormalBossRecomHolder(View view, Context context) {
        super(view);
        this.context = context;
        title = view.findViewById(R.id.tv_title);
        subtitle = view.findViewById(R.id.tv_subtitle);
        productImage = view.findViewById(R.id.iv_product_img);
        saleProgressBar = view.findViewById(R.id.spb);
        recomDesc = view.findViewById(R.id.tv_recom_desc);
        price = view.findViewById(R.id.tv_price);
        priceOri = view.findViewById(R.id.tv_price_ori);
        cmsInfo = view.findViewById(R.id.tv_cms_info);
        ext = view.findViewById(R.id.tv_ext);
        promotionView = view.findViewById(R.id.ipc);
        priceWrapper = view.findViewById(R.id.ll_price_wrapper);
        vipPriceInfo = view.findViewById(R.id.vip_price_info);
    }

    public static NormalBossRecomHolder create(Context context, ViewGroup parent) {
        // Inflating against parent with attachToRoot false gives the row its layout params from
        // the RecyclerView without adding it, which RecyclerView requires of a holder's view.
        return new NormalBossRecomHolder(LayoutInflater.from(context).inflate(R.layout.tuanlimit_recycle_item_normal_boss_recom, parent, false), context);
    }
}
