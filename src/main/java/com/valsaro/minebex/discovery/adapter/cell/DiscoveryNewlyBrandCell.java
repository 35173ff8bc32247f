/*
 * Renders one brand block in the discovery list: a header with logo, name, purchase info and a tag
 * label, above a three-column grid of that brand's items. toModel picks the brand out of a
 * DiscoveryNewlyProductModel, onCreateView inflates and binds the views, and onBind fills them.
 * onBind hands the item list and brand id to DiscoveryNewlyBrandItemAdapter for the grid. The tag
 * label is either a bundled drawable or a remote image sized from its bitmap once it loads, and
 * tapping the block opens the brand's router target when it has one.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.adapter.DiscoveryNewlyBrandItemAdapter;
import com.valsaro.minebex.discovery.model.DiscoveryNewlyBrand;
import com.valsaro.minebex.discovery.model.DiscoveryNewlyBrandItem;
import com.valsaro.minebex.discovery.model.DiscoveryNewlyProductModel;
import com.valsaro.minebex.hbcell.HBCell;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ViewShadowHelper;
import com.valsaro.minebex.views.SquareRoundedImageView;

import java.util.List;

public class DiscoveryNewlyBrandCell extends HBCell {
    @BindView(R.id.rv_products)
    RecyclerView mRvProducts;

    // 品牌信息
    @BindView(R.id.rl_brand_info)
    RelativeLayout mRlBrandInfo;
    @BindView(R.id.iv_brand_logo)
    SquareRoundedImageView mIvBrandLogo;
    @BindView(R.id.tv_brand_name)
    TextView mTvBrandName;
    @BindView(R.id.iv_brand_label)
    ImageView mIvBrandLabel;
    @BindView(R.id.tv_brand_buy_info)
    TextView mTvBrandBuyInfo;

    // 品牌 logo 包厢
    @BindView(R.id.fl_img_wrapper)
    FrameLayout mFlImgWrapper;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.discovery_layout_newly_brand, container, false);
        ButterKnife.bind(this, view);
        // Runs once per inflated view, not on every bind, and puts the shadow on the logo's
        // wrapper frame with an argument of 3f.
        ViewShadowHelper.applyShadow(mFlImgWrapper, 3f);
        return view;
    }

    @Override
    public final Object toModel(Object object) {
        // Rows backed by a DiscoveryNewlyProductModel carry the brand in mBrand. Any other object
        // goes through the parent's conversion, and the cast throws ClassCastException if that
        // yields something other than a DiscoveryNewlyBrand.
        if (object instanceof DiscoveryNewlyProductModel) {
            return ((DiscoveryNewlyProductModel) object).mBrand;
        }
        return (DiscoveryNewlyBrand)super.toModel(object);
    }

    @Override
    public final void onBind(final Object data) {
        final DiscoveryNewlyBrand brand = (DiscoveryNewlyBrand)data;
        List<DiscoveryNewlyBrandItem> items = brand.mBrandItems;
        // 品牌商品列表为空，则不显示该品牌
        if (items == null || items.isEmpty()) {
            // Only the header is hidden here. The early return means the grid adapter, the texts
            // and the click listener are not touched for this brand.
            mRlBrandInfo.setVisibility(View.GONE);
            return;
        }

        // A fresh three-column grid manager and adapter are installed on every bind, and the brand
        // id goes to the adapter along with the items.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        mRvProducts.setLayoutManager(gridLayoutManager);
        mRvProducts.setAdapter(new DiscoveryNewlyBrandItemAdapter(context, items, brand.mBrandId));

        // 品牌信息
        ImageLoader.with(context).load(brand.mBrandLogo).defaultPlaceholder().into(mIvBrandLogo);
        mTvBrandName.setText(brand.mBrandName);
        mTvBrandBuyInfo.setText(brand.mBrandInfo);

        String iconUrl = brand.mBrandTagIcon;
        // An empty or null tag icon URL falls back to the bundled discovery_brand_label drawable
        // without any image request.
        if (TextUtils.isEmpty(iconUrl)) {
            mIvBrandLabel.setImageDrawable(context.getResources().getDrawable(R.drawable.discovery_brand_label));
        } else {
            ImageRequest request = ImageLoader.with(context).load(iconUrl);
            request.listener = new ImageLoadListener() {
                @Override
                public void onLoadSuccessed(View view, String url, Object bitmap) {
                    // The label is sized to half the bitmap's pixel dimensions, run through
                    // AppUtils3.dpToPx, so a 120×48 bitmap passes 60 and 24. requestLayout is
                    // needed because writing the layout params fields alone does not re-measure
                    // the view.
                    if (bitmap != null && mIvBrandLabel != null) {
                        Bitmap b = (Bitmap) bitmap;
                        float height = b.getHeight() / 2f;
                        float width = b.getWidth() / 2f;
                        mIvBrandLabel.getLayoutParams().height = AppUtils3.dpToPx(height);
                        mIvBrandLabel.getLayoutParams().width = AppUtils3.dpToPx(width);
                        mIvBrandLabel.setImageBitmap(b);
                        mIvBrandLabel.requestLayout();
                    }
                }

                // Start and failure are ignored, so a failed load leaves the label showing
                // whatever it had before.
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String url, String reason) {

                }
            };
            // The request is fetched rather than loaded into the view, and the listener above does
            // the sizing and the setting itself.
            request.fetch();
        }

        // The listener sits on the cell's whole root view. An empty or null target makes the tap
        // do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(brand.mTarget)) {
                    HBRouter.open(context, brand.mTarget);
                }
            }
        });
    }
}
