/*
 * Shows a benefit banner image stretched to the screen width, with its height scaled to keep the
 * banner's width-to-height ratio. extractBean passes on a banner only if it has positive width and
 * height and a non-empty image URL. Otherwise the cell gets null and bindData draws nothing.
 * initViews binds the image view through ButterKnife.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Keep;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.CaptainBenefitBanner;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;

/**
 * 团长权益banner
 */
public class CaptainBenefitBannerCell extends BaseCell {
    @BindView(R.id.benefit_img)
    ImageView mBenefitImg;

    @Keep
    public CaptainBenefitBannerCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected final Object extractBean(Object data) {
        CaptainHomeBean captainHomeBean = (CaptainHomeBean) data;
        if (captainHomeBean != null
                && captainHomeBean.mCaptainBenefitBanner != null
                && captainHomeBean.mCaptainBenefitBanner.mWidth > 0
                && captainHomeBean.mCaptainBenefitBanner.mHeight > 0
                && !TextUtils.isEmpty(captainHomeBean.mCaptainBenefitBanner.mImg)) {
            return captainHomeBean.mCaptainBenefitBanner;
        }
        return null;
    }

    @Override
    protected final void initViews(Context context) {
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.captain_home_benefit_banner;
    }

    @Override
    protected final void bindData() {
        if (bean != null) {
            int width = AppUtils3.getScreenWidth(context);
            // Integer math derives the height from the screen width: a 750 by 300 banner on a 1080
            // px screen becomes 1080 * 300 / 750 = 432 px. The positive width checked in
            // extractBean keeps the divisor nonzero.
            int height = width * ((CaptainBenefitBanner) bean).mHeight / ((CaptainBenefitBanner) bean).mWidth;
            ViewGroup.LayoutParams layoutParams = mBenefitImg.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mBenefitImg.setLayoutParams(layoutParams);
            ImageLoader.with(context).load(((CaptainBenefitBanner) bean).mImg).into(mBenefitImg);
        }
    }
}
