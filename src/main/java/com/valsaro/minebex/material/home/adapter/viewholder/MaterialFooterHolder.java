/*
 * Shows the footer of a material entry: an optional description, a product button and a share
 * button. The product button appears only when the footer has a target and opens it through
 * AdRouter. The share button opens the share flow with a fixed API method and business type plus
 * the entry's material id and iid. Both buttons are tagged with the footer's getNeZha data through
 * ViewBindHelper.
 */
package com.valsaro.minebex.material.home.adapter.viewholder;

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
import com.valsaro.minebex.material.R;
import com.valsaro.minebex.material.home.bean.MaterialListModelBean;
import com.valsaro.minebex.share.BBShareTargetHelper;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

public class MaterialFooterHolder extends BaseBizHolder {

    private Context context;

    private TextView descView;
    private TextView productButton;
    private TextView shareButton;

    public MaterialFooterHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        descView = itemView.findViewById(R.id.desc);
        productButton = itemView.findViewById(R.id.go_to_product);
        shareButton = itemView.findViewById(R.id.go_to_share);
    }

    @Override
    public final void bindViewHolder(BizModel2 item, int position) {
        if (item instanceof MaterialListModelBean) {
            final MaterialListModelBean tag = (MaterialListModelBean) item;
            // An item without a footer sub-bean changes nothing, so the views keep what this
            // reused holder last showed.
            if (tag.typeMaterialFooter != null) {
                final MaterialListModelBean.TypeMaterialFooterBean footer = tag.typeMaterialFooter;

                ViewUtils.setTextOrHideWithVisibility(descView, footer.desc, View.GONE);
                // Both branches set visibility and listener, so a reused holder from an entry with
                // a target does not keep a visible button when the new entry has none.
                if (!TextUtils.isEmpty(footer.target)) {
                    productButton.setVisibility(View.VISIBLE);
                    productButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // Only target is filled in on the Ads object handed to AdRouter.
                            Ads ads = new Ads();
                            ads.target = footer.target;
                            AdRouter.openAd(ads, context);
                        }
                    });
                    ViewBindHelper.setViewTagWithData(productButton, "查看商品", footer.getNeZha());
                } else {
                    productButton.setVisibility(View.GONE);
                    productButton.setOnClickListener(null);
                }
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("api_method", "minebex.martshow.share.get");
                        bundle.putString("material_id", footer.materialId);
                        bundle.putString("biz_type", "ysscq");
                        bundle.putString("iid", footer.iid);
                        // The cast requires the context given to the constructor to be a
                        // BaseActivity; any other Context throws ClassCastException on tap.
                        BBShareTargetHelper.openShareWithBundle((BaseActivity) context, bundle);
                    }
                });
                ViewBindHelper.setViewTagWithData(shareButton, "一键发圈", footer.getNeZha());
            }
        }
    }
}
