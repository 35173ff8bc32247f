/*
 * Builds the promotion row for a C2C coupon, keeping the whole ItemDetail as its data. When bound,
 * it inflates a row with the coupon icon, title and a theme-colored action label. A tap checks
 * login, records a tracking event and asks ActionRouter for an object, using an action URL built
 * from the seller uid and brand id. If an object comes back, it is cast to DialogFragment and its
 * a method is called with the activity's fragment manager.
 */
package com.valsaro.minebex.martshow.productdetail.promotion;

import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.productdetail.PdtDetailActivity;
import com.valsaro.minebex.utils.IntentHelper;

public class C2cCouponDataWrapper extends PromotionDataWrapper {

    /**
     * The coupon fields are read later from this data, not from the itemDetail passed to bind.
     */
    public C2cCouponDataWrapper(ItemDetail itemDetail) {
        this.dataType = PromotionDataWrapper.Data_Type.C2C_COUPON;
        this.data = itemDetail;
    }

    @Override
    protected View createView(LinearLayout container) {

        // bind sets host before this runs; mC2CCoupon must be non-null, since its icon and title
        // are read unguarded.
        ItemDetail itemDetail = (ItemDetail) data;
        final String uid = itemDetail.mUid;
        final String  brandId = itemDetail.brand_id;
        final ItemDetail.C2CCoupon coupon = itemDetail.mC2CCoupon;


        View rootView = LayoutInflater.from(host.getActivity()).inflate(R.layout.pdtdetail_c2c_coupon, container, false);

        ImageView couponIcon = (ImageView) rootView.findViewById(R.id.icon_coupon);
        ImageLoader.with(host.getActivity()).placeholder(R.drawable.default_80_80).load(coupon.icon).into(couponIcon);
        View couponLayout = rootView.findViewById(R.id.rl_coupon_get);
        TextView couponTv = (TextView) rootView.findViewById(R.id.tv_coupon);
        TextView getCoupon = (TextView) rootView.findViewById(R.id.tv_get_coupon_brand);
        couponLayout.setVisibility(View.VISIBLE);
        couponTv.setText(coupon.title);
        getCoupon.setText("领取");
        // Requires the host activity to be a PdtDetailActivity, which supplies the theme color.
        getCoupon.setTextColor(((PdtDetailActivity) host.getActivity()).themeColor);
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens unless needJumpToLogin returns false.
                if (!IntentHelper.needJumpToLogin(host.getActivity())) {
                    host.trackEvent("促销区域_点击", "type", "圈儿领券");
                    Object fragment = ActionRouter.performAction(String.format("beibeiaction://quaner/c2c_coupon_get?uid=%s&brand_id=%s", uid, brandId));
                    // A null result is skipped; any other result must be a DialogFragment, or the
                    // cast throws.
                    if (fragment != null) {
                        ((DialogFragment) fragment).a(host.getActivity().getSupportFragmentManager(), "13d");
                    }
                }
            }
        });
        return rootView;
    }
}
