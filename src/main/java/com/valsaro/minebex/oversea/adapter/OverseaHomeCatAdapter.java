/*
 * Feeds a grid RecyclerView with product cells and slogan rows, holding both kinds as plain
 * Objects in one list. OverseaItemBrandModel entries become view type 0 and take one grid span,
 * with a square image half the screen wide. Any other entry is bound as an OverseaGuidance slogan,
 * spans the full row and opens a web page when tapped. The slogan ImageView is built once in the
 * constructor and its image is fetched there, so every slogan holder wraps that same view. Product
 * taps send an analytics event, then route to a jump target, a brand show or the product page.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.OverseaGuidance;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.model.OverseaItemBrandModel;
import com.valsaro.minebex.oversea.utils.OverseaNavigator;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OverseaHomeCatAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * Half the screen width in pixels, used as both the width and the height of each product
     * image.
     */
    private final int itemSize;
    private Activity activity;
    private ImageView sloganImage;
    /**
     * Sent as the "tab" property with product click events and used as the prefix of the click
     * labels.
     */
    public String category;

    public OverseaHomeCatAdapter(final Activity activity) {
        // The adapter starts with an empty list.
        super(activity, new ArrayList<Object>());
        this.activity = activity;
        itemSize = AppUtils3.getScreenWidth(mContext) / 2;
        // The slogan size comes from the guidance config and its image is requested once here. A
        // failed load, or a result that is not a Bitmap, falls back to the bundled slogan
        // drawable.
        OverseaGuidance slogan = OverseaUiUtils.getOverseaGuidance();

        sloganImage = new ImageView(activity);
        sloganImage.setLayoutParams(new AbsListView.LayoutParams(slogan.mWidth, slogan.mHeight));
        sloganImage.setScaleType(ImageView.ScaleType.FIT_XY);

        ImageRequest sloganRequest = ImageLoader.with(activity).load(slogan.mImg);
        sloganRequest.listener = new ImageLoadListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String url, String fail_reason) {
                sloganImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.oversea_img_slogan));
            }

            @Override
            public void onLoadSuccessed(View view, String url, Object result) {
                if (result != null && result instanceof Bitmap) {
                    sloganImage.setImageBitmap((Bitmap) result);
                } else {
                    sloganImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.oversea_img_slogan));
                }
            }
        };
        sloganRequest.fetch();
    }

    @Override
    public final int getItemViewType2(int position) {
        // Anything that is not a brand model is treated as type 1 and is cast to OverseaGuidance
        // when bound.
        if (getItem(position) instanceof OverseaItemBrandModel) {
            return 0;
        }
        return 1;
    }

    @Override
    public final int getItemCount2() {
        // A null list counts as empty.
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Span rules are installed only for a GridLayoutManager; any other layout manager is left
        // unchanged.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers, footers and slogan rows take the full span count, and product cells
                    // take one span. Example: with a span count of 2, two products sit side by
                    // side.
                    if (isHeader(position) || isFooter(position)) {
                        return gridLayoutManager.getSpanCount();
                    }

                    return (getItemViewType(position) == 1) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Brand cells are inflated from the layout, while slogan holders reuse the single
        // ImageView built in the constructor.
        if (viewType == 0) {
            return new BrandHolder(
                    LayoutInflater.from(mContext).inflate(R.layout.oversea_home_cat_item, parent, false));
        }
        return new SloganHolder(sloganImage);
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType2(position);
        if (type == 0) {
            final OverseaItemBrandModel item = (OverseaItemBrandModel) getItem(position);
            final BrandHolder brandHolder = (BrandHolder) holder;
            final int itemId = item.mIId;
            final int mid = item.mMid;
            brandHolder.countryInfoView.setText(item.mCountryName + "直采");
            brandHolder.titleView.setText(item.mTitle);
            brandHolder.priceView.setTextColor(ContextCompat.getColor(mContext, R.color.base_oversea_color));
            // CMS text is shown only when both the prefix and the description are non-empty. In
            // that case the price loses its bold style and the sell info is hidden; otherwise the
            // reverse applies.
            if (!TextUtils.isEmpty(item.mCmsPrefix) && !TextUtils.isEmpty(item.mCmsDesc)) {
                brandHolder.cmsPrefixView.setVisibility(View.VISIBLE);
                brandHolder.cmsDescView.setVisibility(View.VISIBLE);
                brandHolder.cmsPrefixView.setText(item.mCmsPrefix);
                brandHolder.cmsDescView.setText(item.mCmsDesc);
                brandHolder.priceView.getPaint().setFakeBoldText(false);
                brandHolder.sellInfoView.setVisibility(View.GONE);
            } else {
                brandHolder.cmsPrefixView.setVisibility(View.GONE);
                brandHolder.cmsDescView.setVisibility(View.GONE);
                brandHolder.priceView.getPaint().setFakeBoldText(true);
                brandHolder.sellInfoView.setVisibility(View.VISIBLE);
            }

            brandHolder.priceView.setPrice(item.mPrice);
            ImageLoader.with(activity).load(item.mCounryCircleIcon).into(brandHolder.countryIconImage);
            ImageRequest productRequest = ImageLoader.with(activity).load(item.mImg).applyDefaultOptions();
            productRequest.scaleType = 3;
            productRequest.into(brandHolder.productImage);
            brandHolder.sellInfoView.setText(item.mBuyingInfo);

            LabelIconUtils.showIconPromotions(activity, item.mIconPromotions, brandHolder.promotionsLayout);
            // Overlay precedence: stock of zero or less shows the sold-out image, then an ended
            // sale shows the ended image, and otherwise no overlay appears.
            if (item.mStock <= 0) {
                brandHolder.sellOutImage.setVisibility(View.VISIBLE);
                brandHolder.sellOutImage.setImageResource(R.drawable.oversea_img_sellout);
            } else if (TimeUtils.hasPassed(item.mGmtEnd)) {
                brandHolder.sellOutImage.setVisibility(View.VISIBLE);
                brandHolder.sellOutImage.setImageResource(R.drawable.oversea_img_favor_end);
            } else {
                brandHolder.sellOutImage.setVisibility(View.GONE);
            }
            brandHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("位置", category + "-" + position);
                    map.put("标题", category + "-" + item.mTitle);
                    map.put("类别", category);
                    Map<String, Object> params = new HashMap<>();
                    params.put("item_id", itemId);
                    params.put("tab", category);
                    // The click event carries the item id and the category as tab, and is passed
                    // to analyse together with the position.
                    analyse(position, "全球购_今日必看_单品点击", params);
                    // A jump target always wins. Failing that, an out-of-stock item with a
                    // non-zero brand id opens the brand show, and any other item opens its product
                    // page with the buying count.
                    if (!TextUtils.isEmpty(item.mJumpTarget)) {
                        HBRouter.open(activity, item.mJumpTarget);
                    } else {
                        if (item.mStock <= 0 && mid != 0) {
                            OverseaNavigator.openBrandShow(activity, mid);
                        } else {
                            OverseaNavigator.openPageWithExtra(activity, itemId, item.mBuyingNum);
                        }
                    }
                }
            });
        } else if (type == 1) {
            final OverseaGuidance item = (OverseaGuidance) getItem(position);
            SloganHolder sloganHolder = (SloganHolder) holder;
            // Tapping the slogan opens the guidance URL in a web view and records a click event
            // with no extra properties.
            sloganHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OverseaNavigator.openWebView(activity, item.mUrl);
                    EventTracker.getInstance().recordEvent((Object) null, "正品宣导_点击", (Map<String, String>) null);
                }
            });
        }
    }

    /**
     * Views of a product cell. The constructor forces the product image to an itemSize square, so
     * each cell's image matches the half-screen column width.
     */
    final class BrandHolder extends RecyclerView.ViewHolder {
        private OverseaHomeCatAdapter outerAdapter;

        private ImageView productImage, countryIconImage;
        private ImageView sellOutImage;
        private TextView titleView, sellInfoView, countryInfoView;
        private TextView cmsPrefixView, cmsDescView;
        private PriceTextView priceView;
        private LinearLayout promotionsLayout;

        private BrandHolder(View itemView) {
            super(itemView);
            outerAdapter = OverseaHomeCatAdapter.this;
            productImage = (ImageView) itemView.findViewById(R.id.img_product);
            sellOutImage = (ImageView) itemView.findViewById(R.id.group_sellout_img);
            priceView = (PriceTextView) itemView.findViewById(R.id.tv_price);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            countryInfoView = (TextView) itemView.findViewById(R.id.country_info);
            sellInfoView = (TextView) itemView.findViewById(R.id.tv_sell_info);
            countryIconImage = (ImageView) itemView.findViewById(R.id.img_country_icon);
            promotionsLayout = (LinearLayout) itemView.findViewById(R.id.icon_promotions_layout);
            cmsPrefixView = (TextView)itemView.findViewById(R.id.tv_cms_prefix);
            cmsDescView = (TextView)itemView.findViewById(R.id.tv_cms_desc);

            productImage.getLayoutParams().width = itemSize;
            productImage.getLayoutParams().height = itemSize;
        }
    }

    /**
     * Holds the shared slogan view as its item view; binding only attaches a click handler to it.
     */
    final class SloganHolder extends RecyclerView.ViewHolder {
        private OverseaHomeCatAdapter outerAdapter;

        private SloganHolder(View itemView) {
            super(itemView);
            outerAdapter = OverseaHomeCatAdapter.this;
        }
    }

}
