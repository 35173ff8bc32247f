/*
 * Shows a captain interest banner image in its own inflated layout, with ButterKnife binding the
 * ImageView. On bind it accepts only a CaptainInterestBean whose item is an InterestBanner with
 * positive width and height. It sets the view width to keep the image's aspect ratio against the
 * captain_margin_17 dimension, then loads the image. Other inputs leave the view as it was.
 */
package com.valsaro.minebex.captain.home.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.CaptainInterestBean;
import com.valsaro.minebex.imageloader.ImageLoader;

public class CaptainInterestBannerItemHolder extends BaseBizHolder {

    @BindView(R.id.interest_banner)
    ImageView mInterestBanner;

    public CaptainInterestBannerItemHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.captain_home_cell_interest_banner, parent, false));

        // Binding must run in the constructor, before onBindData reads mInterestBanner.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public final void onBindData(BizModel2 data, int index) {
        if (!(data instanceof CaptainInterestBean)) {
            return;
        }

        CaptainInterestBean bean = (CaptainInterestBean) data;
        if (!(bean.getItem() instanceof CaptainInterestBean.InterestBanner)) {
            return;
        }
        CaptainInterestBean.InterestBanner banner = (CaptainInterestBean.InterestBanner) bean.getItem();

        // Returning on non-positive sizes also prevents a division by zero just below.
        if (banner.mWidth <= 0 || banner.mHeight <= 0) {
            return;
        }
        // The dimension serves as the banner's height. For example, at 34 px a 300x100 image gives
        // a width of 34*300/100 = 102 px. Integer division truncates any fraction.
        int margin = mInterestBanner.getResources().getDimensionPixelOffset(R.dimen.captain_margin_17);
        // 按原图宽高比缩放宽度
        int width = margin * banner.mWidth / banner.mHeight;
        ViewGroup.LayoutParams params = mInterestBanner.getLayoutParams();
        // Only the width is changed. The height comes from the layout.
        params.width = width;
        mInterestBanner.setLayoutParams(params);

        ImageLoader.with(itemView.getContext()).load(banner.mImg).into(mInterestBanner);
    }
}
