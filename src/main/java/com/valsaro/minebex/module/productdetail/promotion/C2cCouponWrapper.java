/*
 * Shows the C2C coupon promotion for an item as a row with the coupon icon, the title and a claim
 * button. On click, it logs the event and builds an action URL from the item's uid. ActionRouter
 * resolves that URL to a dialog fragment, which is shown over the host activity. host is set only
 * by the base class's createView, so buildView must be reached through it.
 */
package com.valsaro.minebex.module.productdetail.promotion;

import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.utils.RouteNavigator;

public class C2cCouponWrapper extends PromotionDataWrapper {

    public C2cCouponWrapper( ItemDetail itemDetail ) {
        this.dataType = Data_Type.C2C_COUPON;
        // The whole item detail is the payload; buildView reads the uid and coupon from it.
        this.data = itemDetail;
    }

    @Override
    protected View buildView( LinearLayout parent ) {
        ItemDetail detail = (ItemDetail) data;
        // The uid is captured as a final local so the click listener can build its URL later.
        final String uid = detail.mUid;
        ItemDetail.C2CCoupon coupon = detail.mC2CCoupon;
        View couponView = LayoutInflater.from( host.getActivity() ).inflate( AppResources.LayoutRes.pdtdetail_c2c_coupon, parent, false );

        ImageView couponImg = (ImageView) couponView.findViewById( AppResources.IdRes.icon_coupon );
        ImageLoader.with( host.getActivity() ).placeholder( AppResources.DrawableIds.default_80_80 ).load( coupon.icon )
                .into( couponImg );
        View btnGet = couponView.findViewById( AppResources.IdRes.rl_coupon_get );
        TextView couponTitle = (TextView) couponView.findViewById( AppResources.IdRes.tv_coupon );
        TextView couponAction = (TextView) couponView.findViewById( AppResources.IdRes.tv_get_coupon_brand );
        btnGet.setVisibility( View.VISIBLE );
        couponTitle.setText( coupon.title );
        couponAction.setText( "领取" );

        btnGet.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The tracking, routing and dialog run only when RouteNavigator.ensureLoggedIn
                // returns false.
                if ( !RouteNavigator.ensureLoggedIn( host.getActivity() ) ) {
                    host.trackEvent( "促销区域_点击", "type", "圈儿领券" );
                    String url = String.format( "beibeiaction://quaner/c2c_coupon_get?uid=%s", uid );
                    // The routed object is cast to DialogFragment; if the route yields null,
                    // nothing is shown.
                    DialogFragment fragment = (DialogFragment) ActionRouter.route( url );
                    if ( fragment != null ) {
                        fragment.show( host.getActivity().getSupportFragmentManager(), TAG_C2C );
                    }
                }
            }
        } );

        return couponView;
    }

    /**
     * Fragment manager tag under which the claim dialog is shown.
     */
    private static final String TAG_C2C = "13d";
}
