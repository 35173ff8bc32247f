/*
 * A flow layout that turns each promotion wrapper into a compact label. Marketing entries use a
 * collapsed layout whose icon text is rendered from the activity icons serialised back to JSON.
 * The other kinds share an icon-and-text layout filled according to their type. setActivity must
 * be called before any item is created, because inflation and image loading go through that
 * activity.
 */
package com.valsaro.minebex.module.productdetail.promotion;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.model.PocketMoney;
import com.valsaro.minebex.model.PromotionTip;
import com.valsaro.minebex.module.productdetail.views.BaseFlowLayout;
import com.valsaro.minebex.utils.ImageSpanFactory;

import library.colortextview.view.ColorTextView;

public class NewPromotionLabelLayout extends BaseFlowLayout<PromotionDataWrapper> {

    private Activity activity;

    public NewPromotionLabelLayout( Context context ) {
        this( context, null );
    }

    public NewPromotionLabelLayout( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    public NewPromotionLabelLayout( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
    }

    /**
     * Must be set before createItemView runs; otherwise inflation fails on a null activity.
     */
    public void setActivity( Activity activity ) {
        this.activity = activity;
    }

    @Override
    public View createItemView( PromotionDataWrapper data ) {
        LinearLayout linearLayout;
        PromotionDataWrapper.Data_Type dataType = data.getDataType();
        // C2C_COUPON takes this branch but matches none of the inner cases, so its label keeps the
        // layout's default icon and text.
        if ( dataType != PromotionDataWrapper.Data_Type.MARKETING ) {
            // Inflated with no parent, so the root's layout params from XML are not applied; the
            // flow layout decides the placement.
            linearLayout = (LinearLayout) activity.getLayoutInflater().inflate( AppResources.LayoutRes.label_new_promotion, null, false );
            ImageView iconImageView = (ImageView) linearLayout.findViewById( AppResources.IdRes.iv_shell_back );
            TextView contentTextView = (TextView) linearLayout.findViewById( AppResources.IdRes.tv_back_shell );
            if ( dataType == PromotionDataWrapper.Data_Type.COUPON ) {
                CouponWrapper dataWrapper = (CouponWrapper) data;
                // The label follows the wrapper's button visibility, so the wrapper's view must
                // already be built. A hidden label is still returned, just GONE.
                if ( dataWrapper.isButtonVisible() ) {
                    linearLayout.setVisibility( View.VISIBLE );
                    // The wrapper makes its button visible only after it has put a non-null coupon
                    // into data, so the icon can be read here.
                    CouponBrand couponBrand = (CouponBrand) data.getData();
                    ImageLoader.with( activity ).load( couponBrand.mIcon ).into( iconImageView );
                    contentTextView.setText( "专场红包" );
                } else {
                    linearLayout.setVisibility( View.GONE );
                }
            } else if ( dataType == PromotionDataWrapper.Data_Type.POCKETMONEY ) {
                // The cast throws ClassCastException if the wrapper's payload is not a
                // PocketMoney.
                PocketMoney pocketMoney = (PocketMoney) data.getData();
                ImageLoader.with( activity ).load( pocketMoney.mIcon ).into( iconImageView );
                contentTextView.setText( "生活费" );
            } else if ( dataType == PromotionDataWrapper.Data_Type.PROMTION ) {
                PromotionTip promotionTip = (PromotionTip) data.getData();
                ImageLoader.with( activity ).load( promotionTip.icon ).into( iconImageView );
                contentTextView.setText( promotionTip.short_message );
            }
        } else {
            linearLayout = (LinearLayout) activity.getLayoutInflater().inflate( AppResources.LayoutRes.label_yingxiao_collapse, null, false );
            ColorTextView iconTv = (ColorTextView) linearLayout.findViewById( AppResources.IdRes.iv_shell_back );
            TextView contentTv = (TextView) linearLayout.findViewById( AppResources.IdRes.tv_back_shell );
            PromotionData.PromotionItem2 promotionItem2 = (PromotionData.PromotionItem2) data.getData();
            ImageSpanFactory factory = new ImageSpanFactory( linearLayout.getContext() );
            // activityIcons is an untyped Object, so it is serialised back to a JSON string for
            // ColorTextView to render.
            Gson gson = new Gson();
            String json = gson.toJson( promotionItem2.activityIcons );
            iconTv.setColorText( factory, json, null );

            contentTv.setText( promotionItem2.shortMessage );
        }
        return linearLayout;
    }
}
