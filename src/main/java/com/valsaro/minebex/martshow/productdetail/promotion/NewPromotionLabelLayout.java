/*
 * Builds one label view per promotion entry, picking the layout and content from the entry's type.
 * Marketing entries use a collapsed layout whose icon area is a color text view fed with the
 * entry's icons, with the entry's short message as text. The other types use a normal layout with
 * an image loaded from the entry and a short label. setActivity has to be called before any label
 * is created, because inflation and image loading both go through the stored activity.
 */
package com.valsaro.minebex.martshow.productdetail.promotion;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.model.PocketMoney;
import com.valsaro.minebex.model.PromotionTip;
import com.valsaro.minebex.utils.BackgroundSpanFactory;
import com.valsaro.minebex.views.LabelLayout;

import library.colortextview.view.ColorTextView;

/**
 * 促销信息标签控件
 */
public class NewPromotionLabelLayout extends LabelLayout<PromotionDataWrapper> {

    /**
     * This field is only set through setActivity, never by the constructors, and createLabelView
     * dereferences it.
     */
    private Activity activity;

    public NewPromotionLabelLayout(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NewPromotionLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NewPromotionLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    @Override
    public View createLabelView(PromotionDataWrapper wrapper) {
        PromotionDataWrapper.Data_Type type = wrapper.getType();
        LinearLayout mFl_yingxiao;
        if(type != PromotionDataWrapper.Data_Type.MARKETING){
            // The layout is inflated with no parent, so the XML root's layout params are not
            // applied here.
            LinearLayout mFl_normal = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.label_new_promotion, null, false);
            ImageView mIv_gift = (ImageView) mFl_normal.findViewById(R.id.iv_shell_back);
            TextView tv_promotion = (TextView) mFl_normal.findViewById(R.id.tv_back_shell);
            // A coupon entry is cast to CouponDataWrapper. A coupon that should not show still
            // yields a view, only set to GONE.
            if(type == PromotionDataWrapper.Data_Type.COUPON){
                CouponDataWrapper couponWrapper = (CouponDataWrapper) wrapper;
                if(couponWrapper.shouldShow()) {
                    mFl_normal.setVisibility(View.VISIBLE);
                    CouponBrand couponBrand = (CouponBrand) wrapper.getData();
                    ImageLoader.with(activity).load(couponBrand.mIcon).into(mIv_gift);
                    tv_promotion.setText("专场红包");
                }else{
                    mFl_normal.setVisibility(View.GONE);
                }
            }else if(type == PromotionDataWrapper.Data_Type.POCKETMONEY){
                PocketMoney pocketMoney = (PocketMoney) wrapper.getData();
                ImageLoader.with(activity).load(pocketMoney.mIcon).into(mIv_gift);
                tv_promotion.setText("生活费");
            }else if(type ==  PromotionDataWrapper.Data_Type.PROMTION){
                PromotionTip promotionTip = (PromotionTip) wrapper.getData();
                ImageLoader.with(activity).load(promotionTip.icon).into(mIv_gift);
                tv_promotion.setText(promotionTip.short_message);
            }
            // Any other non-marketing type returns the layout unfilled.
            mFl_yingxiao = mFl_normal;
        }else{
            LinearLayout mFl_collapse = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.label_yingxiao_collapse, null, false);
            ColorTextView tv_normal_item_gift = (ColorTextView) mFl_collapse.findViewById(R.id.iv_shell_back);
            TextView tv_promotion = (TextView) mFl_collapse.findViewById(R.id.tv_back_shell);
            PromotionData.PromotionItem yxItem = (PromotionData.PromotionItem) wrapper.getData();
            BackgroundSpanFactory backgroundSpanFactory1 = new BackgroundSpanFactory(mFl_collapse.getContext());
            // The color text view receives activityIcons serialized back to JSON by Gson, together
            // with a span factory built on the label's context.
            tv_normal_item_gift.setColorText(backgroundSpanFactory1,  new Gson().toJson(yxItem.activityIcons), null);
            tv_promotion.setText(yxItem.shortMessage);
            mFl_yingxiao = mFl_collapse;
        }
        return mFl_yingxiao;
    }
}
