/*
 * Renders one BannerShowModel as a banner row: brand logo, name, title, an optional country flag,
 * an optional promotion badge, an optional new-item tag and the large banner image. onCreateView
 * inflates the layout once and caches its child views. bind then fills them for each model and may
 * run many times on the same views as rows are recycled, so each optional view is explicitly set
 * visible or gone on every call. Tapping the row opens the model's target through HBRouter.
 */
package com.valsaro.minebex.martshow.subchannel.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.subpage.model.BannerShowModel;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.DeviceInfo2;

public final class BannerViewHolder extends CellViewHolder<BannerShowModel> {
    /**
     * These are stroke backgrounds for the new-info tag: red for ordinary shows and purple for the
     * oversea style.
     */
    private static final int strokeRedRes = R.drawable.martshow_ctroke_red;
    private static final int strokePurpleRes = R.drawable.martshow_ctroke_purple2;
    /**
     * Colours are resolved once from the application context when the class is loaded and then
     * shared by every instance.
     */
    private static final int overseaColor = ContextCompat.getColor(AppGlobals.getApplication(), R.color.base_oversea_color);
    private static final int redColor = ContextCompat.getColor(AppGlobals.getApplication(), R.color.bg_red_ff4965);

    private View itemView;
    private ImageView bannerImage;
    private ImageView brandLogo;
    private TextView brandName;
    private TextView titleView;
    private ImageView promotionIcon;
    private ImageView countryFlag;
    private TextView newInfo;

    public BannerViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.martshow_sub_channel_banner, parent, false);
        bannerImage = (ImageView) itemView.findViewById(R.id.iv_banner);
        brandLogo = (ImageView) itemView.findViewById(R.id.iv_brand_logo);
        brandName = (TextView) itemView.findViewById(R.id.tv_brand_name);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        promotionIcon = (ImageView) itemView.findViewById(R.id.iv_promotion_icon);
        countryFlag = (ImageView) itemView.findViewById(R.id.iv_country_flag);
        newInfo = (TextView) itemView.findViewById(R.id.tv_item_newinfo);

        return itemView;
    }

    @Override
    public boolean bind(final BannerShowModel model) {
        // A null model returns false and leaves the views as they were.
        if (model == null)
            return false;
        ImageLoader.with(context).load(model.brandLogo).into(brandLogo);
        brandName.setText(model.brandName);
        titleView.setText(model.title);

        //海外购和品牌特卖活动角标
        int width = DeviceInfo2.getScreenWidth(context) * 88 / 750;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        promotionIcon.setLayoutParams(params);
        // The flag is hidden when there is no icon URL, so a recycled row does not keep the
        // previous model's flag.
        if (!TextUtils.isEmpty(model.countryIcon)) {
            ImageLoader.with(context).load(model.countryIcon).into(countryFlag);
            countryFlag.setVisibility(View.VISIBLE);
        } else {
            countryFlag.setVisibility(View.GONE);
        }

        // The badge is shown only when promotion info exists and reports itself as shown;
        // otherwise it is hidden.
        if (model.promotionInfo != null && model.promotionInfo.isShowPromotion()) {
            promotionIcon.setVisibility(View.VISIBLE);
            ImageRequest request = ImageLoader.with(context);
            request.placeholderRes = Integer.MIN_VALUE;
            request.load(model.promotionInfo.mIcon).into(promotionIcon);
        } else {
            promotionIcon.setVisibility(View.GONE);
        }

        //new info, 新品等
        if (TextUtils.isEmpty(model.itemNewInfo)) {
            newInfo.setVisibility(View.GONE);
        } else {
            int color;
            int strokeRes;
            // Any subType other than "oversea", including null (TextUtils.equals handles null),
            // gets the red text and stroke.
            if (!TextUtils.equals(model.subType, "oversea")) {
                color = redColor;
                strokeRes = strokeRedRes;
            } else {
                color = overseaColor;
                strokeRes = strokePurpleRes;
            }
            newInfo.setTextColor(color);
            newInfo.setBackgroundResource(strokeRes);
            newInfo.setVisibility(View.VISIBLE);
            newInfo.setText(model.itemNewInfo);
        }

        ImageRequest request = ImageLoader.with(context).load(model.banner);
        request.placeholderRes = DefaultImageRes.loadingBannerRes;
        request.into(bannerImage);

        // A new listener is attached on each bind so it captures the current model. An empty or
        // null target makes the tap do nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(model.target))
                    return;
                HBRouter.open(context, model.target);
            }
        });
        // Returning true tells the caller that this model was bound.
        return true;
    }
}
