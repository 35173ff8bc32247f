/*
 * Displays one product tile inside a brand's grid, with its image and price. A tap logs a click
 * event and then follows the item's router target. The brand id comes in through the constructor
 * and is sent with every click event.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.model.DiscoveryNewlyBrandItem;
import com.valsaro.minebex.hbcell.HBCell;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareRoundedImageView;

import java.util.HashMap;
import java.util.Map;

public class DiscoveryNewlyBrandItemCell extends HBCell {
    // 品牌商品图片
    @BindView(R.id.iv_product)
    SquareRoundedImageView mIvProduct;

    // 品牌商品价格
    @BindView(R.id.tv_price)
    PriceTextView mTvPrice;

    /**
     * Supplied by whoever creates the cell and reported as brand_id in click tracking.
     */
    int brandId;

    public DiscoveryNewlyBrandItemCell(int id) {
        brandId = id;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.discovery_layout_newly_brand_item, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public final void onBind(final Object data) {
        final DiscoveryNewlyBrandItem item = (DiscoveryNewlyBrandItem)data;
        // 商品图片
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // New LinearLayout params with full width and wrapped height replace the image's params on
        // every bind.
        mIvProduct.setLayoutParams(lp);
        ImageRequest request = ImageLoader.with(context).load(item.mImg);
        request.placeholderType = 3;
        request.placeholderMiddle().into(mIvProduct);

        // 商品价格
        mTvPrice.setPrice(item.mPrice);
        // The click is tracked even when there is nothing to open; an empty or null target only
        // skips navigation.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 品牌推荐
                Map<String, Object> map = new HashMap<>();
                map.put("item_id", item.mIId);
                map.put("brand_id", brandId);
                EventTracker.getInstance().trackClick(null, "大牌推荐", map);

                if (!TextUtils.isEmpty(item.mTarget)) {
                    HBRouter.open(context, item.mTarget);
                }
            }
        });
    }
}
