/*
 * Finds the header views of the self-product list in one item view and keeps them in public fields
 * for other code to fill. The views are an ad looper, a category entry grid, a brands area, a
 * promotion title, a slogan image and two ad slots. The constructor also sets up the entry grid
 * with five columns, transparent inset dividers and a CatEntryAdapter. The stored activity is what
 * the HeaderViewHolder$1, $2 and $3 click listeners pass to AdRouter.
 */
package com.valsaro.minebex.oversea.module.selfproduct.view.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.marshowlibs.recyclerview.decoration.DividerItemDecoration;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.module.selfproduct.view.activity.adapter.CatEntryAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.loopview.AdsLoopView;

/**
 * 绘制header部分
 */
public final class HeaderViewHolder {
    public String title;
    public RecyclerView entryList;
    public LinearLayout brandsLayout;
    public TextView promotionTitle;
    public ImageView sloganImage;
    public RelativeLayout ad1Layout;
    public RelativeLayout ad2Layout;
    public ImageView ad1Image, ad2Image;
    public TextView ad1Title, ad2Title;
    public TextView ad1Desc, ad2Desc;
    public AdsLoopView adsLooper;
    public LinearLayout adsLayout;
    /**
     * Read by the header click listeners when they open an ad, and used here as the context for
     * the grid's layout manager and adapter.
     */
    public Activity activity;

    public HeaderViewHolder(Activity activity, View itemView) {
        this.activity = activity;

        adsLooper = itemView.findViewById(R.id.av_looper_ads);
        entryList = itemView.findViewById(R.id.rv_entry_ads);
        brandsLayout = itemView.findViewById(R.id.ll_brands);
        promotionTitle = itemView.findViewById(R.id.tv_list_promotion_title);
        sloganImage = itemView.findViewById(R.id.iv_slogan);

        // Each lookup returns null if itemView's layout has no view with that id.
        ad1Image = (ImageView) itemView.findViewById(R.id.iv_ad1);
        ad2Image = (ImageView) itemView.findViewById(R.id.iv_ad2);
        ad1Title = (TextView) itemView.findViewById(R.id.tv_ad_title1);
        ad2Title = (TextView) itemView.findViewById(R.id.tv_ad_title2);
        ad1Desc = (TextView) itemView.findViewById(R.id.tv_ad_desc1);
        ad2Desc = (TextView) itemView.findViewById(R.id.tv_ad_desc2);
        adsLayout = (LinearLayout) itemView.findViewById(R.id.ll_ads);
        ad1Layout = (RelativeLayout) itemView.findViewById(R.id.rl_ad1);
        ad2Layout = (RelativeLayout) itemView.findViewById(R.id.rl_ad2);

        // The span count of 5 makes entries wrap into rows of five.
        GridLayoutManager manager = new GridLayoutManager(this.activity, 5);
        DividerItemDecoration.ResourceDividerBuilder builder = new DividerItemDecoration.ResourceDividerBuilder();
        // A transparent color leaves the dividers invisible.
        builder.color = R.color.transparent;
        // The builder returned by setInset(12dp) is the one configured from here on. Its start and
        // end insets are then set to 18dp each.
        DividerItemDecoration.ResourceDividerBuilder insetBuilder = builder.setInset(AppUtils3.dpToPx(12.0F));
        insetBuilder.endInset = AppUtils3.dpToPx(18.0F);
        // drawFirst and drawLast are both enabled, so the dividers are drawn at both edges of the
        // grid as well as between items.
        insetBuilder.drawLast = true;
        insetBuilder.startInset = AppUtils3.dpToPx(18.0F);
        insetBuilder.drawFirst = true;
        // Built only after every setting above, so the decoration picks them all up.
        DividerItemDecoration decoration = insetBuilder.build();
        entryList.addItemDecoration(decoration);
        entryList.setLayoutManager(manager);
        // The adapter is attached at construction, with null as its second argument.
        entryList.setAdapter(new CatEntryAdapter(this.activity, null));
    }

}
