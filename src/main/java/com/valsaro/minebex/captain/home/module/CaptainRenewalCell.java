/*
 * Shows the renewal section: an optional description row with a help icon, and an image-based
 * renewal button. ButterKnife fills the four annotated view fields in initViews, and bindData
 * depends on that. bindData shows the description only when the bean carries desc info. It then
 * sizes the button to the usable screen width, keeping the picture's aspect ratio, before passing
 * the button's data to SimpleButton.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.analytics.AdsJumper;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.CaptainRenewalBean;
import com.valsaro.minebex.captain.views.SimpleButton;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ViewUtils;

public class CaptainRenewalCell extends BaseCell {
    /**
     * These fields are filled by ButterKnife from the IDs in the annotations, so they stay null
     * until initViews runs.
     */
    @BindView(2131427639)
    TextView mDesc;
    @BindView(2131427640)
    RelativeLayout mDescContainer;
    @BindView(2131427641)
    ImageView mDescIcon;
    @BindView(2131427678)
    SimpleButton mRenewalBtn;

    @Keep
    public CaptainRenewalCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected Object extractBean(Object o) {
        CaptainHomeBean homeBean = (CaptainHomeBean) o;
        if (homeBean != null && homeBean.mCaptainRenewalBean != null) {
            return homeBean.mCaptainRenewalBean;
        }
        return null;
    }

    @Override
    protected void initViews(Context context) {
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.captain_home_renewal;
    }

    @Override
    protected void bindData() {
        // A null bean leaves every view as it was.
        if (bean == null) {
            return;
        }
        if (((CaptainRenewalBean) bean).mDescInfo == null) {
            mDescContainer.setVisibility(View.GONE);
        } else {
            mDescContainer.setVisibility(View.VISIBLE);
            ViewUtils.setTextOrHideWithVisibility(mDesc, ((CaptainRenewalBean) bean).mDescInfo.desc, View.GONE);
            // The help icon is shown with a click handler only when a description target exists.
            // The handler rereads that target from the bean at tap time.
            if (!TextUtils.isEmpty(((CaptainRenewalBean) bean).mDescInfo.descTarget)) {
                mDescIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdsJumper.open(context, ((CaptainRenewalBean) bean).mDescInfo.descTarget);
                    }
                });
                mDescIcon.setVisibility(View.VISIBLE);
            } else {
                mDescIcon.setVisibility(View.GONE);
            }
        }

        // The button needs its data, a picture, a positive width and a non-negative height, or it
        // is hidden and binding stops. The positive width keeps the height division below from
        // dividing by zero.
        if (((CaptainRenewalBean) bean).mRenewalBtn == null || TextUtils.isEmpty(((CaptainRenewalBean) bean).mRenewalBtn.mAsPic)
                || ((CaptainRenewalBean) bean).mRenewalBtn.mAdsWidth <= 0 || ((CaptainRenewalBean) bean).mRenewalBtn.mAdsHeight < 0) {
            mRenewalBtn.setVisibility(View.GONE);
            return;
        }
        // scale the button to the available width, keeping the picture's aspect ratio
        int layoutWidth = DisplayUtils.getScreenWidth(context) - (context.getResources().getDimensionPixelSize(R.dimen.captain_margin_21_5) << 1)
                - (context.getResources().getDimensionPixelSize(R.dimen.captain_margin_16) << 1);
        // Multiplying before dividing limits the integer rounding loss. For example, a 1080 px
        // screen with margins of 64 and 48 px gives 1080 - 128 - 96 = 856. A 700 x 140 picture
        // then gives 140 * 856 / 700 = 171 px.
        int layoutHeight = ((CaptainRenewalBean) bean).mRenewalBtn.mAdsHeight * layoutWidth / ((CaptainRenewalBean) bean).mRenewalBtn.mAdsWidth;
        ViewGroup.LayoutParams lp = mRenewalBtn.getLayoutParams();
        lp.width = layoutWidth;
        lp.height = layoutHeight;
        mRenewalBtn.setLayoutParams(lp);
        // The button is sized first, then bound, and only then made visible.
        mRenewalBtn.bindData(((CaptainRenewalBean) bean).mRenewalBtn, null);
        mRenewalBtn.setVisibility(View.VISIBLE);
        ViewBindHelper.setViewTag(mRenewalBtn, "团长tab_升级续费VIP&一键开启团长权益大按钮");
    }
}
