/*
 * Binds one row that shows two products side by side, taken from the first two entries of a list.
 * bindItemData hides the whole row when there are fewer than two entries. Otherwise it hands each
 * entry and its half of the layout to bindProductItem. That method sizes the half to the screen,
 * loads the image and texts, routes clicks through an Ads object holding the item's target, and
 * tags the half with tracking data.
 */
package com.valsaro.minebex.vip.home.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AdvancedTextView;
import com.valsaro.minebex.vip.R;
import com.valsaro.minebex.vip.home.model.VipDoubleItemModel;

import java.util.List;

public class VipProductDoubleHolder extends BaseVipProductRecyclerHolder<List<VipDoubleItemModel.RecommendItemBean.ItemsBean>> {

    private Context context;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    public VipProductDoubleHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;

        leftLayout = (LinearLayout) itemView.findViewById(R.id.product_left);
        rightLayout = (LinearLayout) itemView.findViewById(R.id.product_right);
    }

    @Override
    protected final boolean bindItemData(List<VipDoubleItemModel.RecommendItemBean.ItemsBean> model) {
        // Entries after the second are ignored; with fewer than two the row is set GONE and false
        // is returned.
        if (model == null || model.size() < 2) {
            itemView.setVisibility(View.GONE);
            return false;
        }

        VipDoubleItemModel.RecommendItemBean.ItemsBean leftBean = model.get(0);
        VipDoubleItemModel.RecommendItemBean.ItemsBean rightBean = model.get(1);

        bindProductItem(leftBean, leftLayout);
        bindProductItem(rightBean, rightLayout);

        return true;
    }


    /**
     * Child views are looked up inside the given half, so both halves use the same set of ids.
     */
    private void bindProductItem(final VipDoubleItemModel.RecommendItemBean.ItemsBean item, LinearLayout layout) {
        // 子视图
        ImageView imageView = layout.findViewById(R.id.product_img);
        TextView titleView = layout.findViewById(R.id.product_title);
        TextView priceView = layout.findViewById(R.id.product_price);
        AdvancedTextView cmsView = layout.findViewById(R.id.product_cms_pre);

        // 调整布局宽度
        int layoutWidth = (AppUtils3.getScreenWidth(context) - AppUtils3.dpToPx(8f) * 5) / 2;
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = layoutWidth;
        layout.setLayoutParams(layoutParams);
        // 调整图标大小
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The image becomes a square whose side equals the half's width.
        imageParams.width = layoutWidth;
        imageParams.height = layoutWidth;
        imageView.setLayoutParams(imageParams);


        // 加载图片
        ImageLoader.with(context).load(item.img).into(imageView);

        // 设置文本
        ViewUtils.setTextOrHideWithVisibility(titleView, item.title, View.INVISIBLE);
        ViewUtils.setTextOrHideWithVisibility(priceView, item.price, View.GONE);
        // Prefix and description are joined into one string before the empty check.
        ViewUtils.setTextOrHideWithVisibility(cmsView, item.captainCmsPrefix + item.captainCmsDesc, View.GONE);


        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the target is copied into a fresh Ads object before routing.
                Ads ads = new Ads();
                ads.target = item.target;
                AdRouter.openAd(ads, context);
            }
        });

        // Tags the half with this item's tracking data under a fixed label.
        ViewBindHelper.setViewTagWithData(layout, "邀粉专区商品", item.getNeZha());
    }
}
