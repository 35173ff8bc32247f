/*
 * Fills the action row at the bottom of a material entry. It shows an optional description, a
 * product button that routes through AdRouter when the item carries a target, and a share button
 * that opens the share flow with the material's identifiers. Everything is set in bind, and a
 * missing footer bean leaves the views as they were.
 */
package com.valsaro.minebex.pdtdetail.material.adapter.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.material.model.MaterialListModelBean;
import com.valsaro.minebex.share.BBShareTargetHelper;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

public class MaterialFooterHolder extends BaseBizHolder {
    private TextView desc;
    private TextView goToProduct;
    private TextView goToShare;
    private Context context;

    public MaterialFooterHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;

        desc = (TextView) itemView.findViewById(R.id.desc);
        goToProduct = (TextView) itemView.findViewById(R.id.go_to_product);
        goToShare = (TextView) itemView.findViewById(R.id.go_to_share);
    }

    @Override
    public void bind(BizModel2 bizModel2, int position) {
        if (bizModel2 instanceof MaterialListModelBean) {
            final MaterialListModelBean.TypeMaterialFooterBean footer = ((MaterialListModelBean) bizModel2)
                    .typeMaterialFooter;
            if (footer != null) {
                ViewUtils.setTextOrHideWithVisibility(desc, footer.desc, View.GONE);

                // Holders are recycled, so both the button's visibility and its listener are reset
                // for items without a target; otherwise a stale click could open a previous item's
                // target.
                if (!TextUtils.isEmpty(footer.target)) {
                    goToProduct.setVisibility(View.VISIBLE);
                    goToProduct.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the target field is filled; AdRouter receives an otherwise bare
                            // Ads.
                            Ads ads = new Ads();
                            ads.target = footer.target;
                            AdRouter.openAd(ads, context);
                        }
                    });
                } else {
                    goToProduct.setVisibility(View.GONE);
                    goToProduct.setOnClickListener(null);
                }

                goToShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The share request combines a fixed api method and biz type with the
                        // footer's material type, material id and iid.
                        bundle.putString("api_method", "minebex.martshow.share.get");
                        bundle.putString("material_type", footer.materialType);
                        bundle.putString("material_id", footer.materialId);
                        bundle.putString("biz_type", "ysscq");
                        bundle.putString("iid", footer.iid);
                        // The holder's context must be a BaseActivity, or this click throws
                        // ClassCastException.
                        BBShareTargetHelper.openShareWithBundle((BaseActivity) context, bundle);
                    }
                });
                ViewBindHelper.setViewTagWithData(goToShare, "一键发圈", footer.getNeZha());
            }
        }
    }

}
