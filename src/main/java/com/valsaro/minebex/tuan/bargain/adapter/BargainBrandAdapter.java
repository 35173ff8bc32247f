/*
 * Adapter for a list that mixes brand rows with a divider row, chosen per item by
 * showAsTomorrowDivider. Brand rows are built once in getBrandView and initProductViews, which
 * inflate a main image plus three equal product cells into a BrandViewHolder stored as the view
 * tag. bindBrandItem then fills that holder for the current position and sets a click that opens
 * the brand page in a web view and logs the tap. Divider rows are inflated fresh each time. Cell
 * sizes come from the screen width, computed once in the constructor.
 */
package com.valsaro.minebex.tuan.bargain.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.bargain.model.BrandItem;
import com.valsaro.minebex.tuan.bargain.model.BrandShowItem;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.Map;

public class BargainBrandAdapter extends BaseDataAdapter<BrandShowItem> {

    /**
     * Pixel margins are converted from dp once when the class loads; edgeMargin is both the outer
     * screen inset and the left gap before each product cell.
     */
    private static final int edgeMargin = DisplayUtils.dip2px(9);//左右距屏幕边距9dp
    private static final int sideMargin = DisplayUtils.dip2px(9);//左右间隔9dp
    private static final int topMargin = DisplayUtils.dip2px(9);
    private static final int bottomMargin = DisplayUtils.dip2px(8);
    /**
     * Width and height of each square product cell, shared by all three cells of every row.
     */
    private final int itemWidth;

    /**
     * Height in pixels of every brand's main image, fixed for the adapter's lifetime.
     */
    private final int imageHeight;

    public BargainBrandAdapter(Activity context) {
        super(context);
        // Usable width is the screen minus both outer insets, and each cell takes a third of what
        // remains after four more edgeMargin gaps, with integer division dropping any remainder.
        // For example, with a 1080 px screen and 9 dp converting to 27 px, width is 1026 and
        // itemWidth is (1026 - 108) / 3 = 306.
        int width = TuanUtils.getScreenWidth() - edgeMargin * 2;
        itemWidth = (width - edgeMargin * 4) / 3;//产品图宽
        // Computed once from the usable width through scaleValue with 240 and 750, then applied to
        // every row's main image in bindBrandItem.
        imageHeight = AppUtils3.scaleValue(240, 750, width);//品牌主图比例不变，高度正常计算
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so the list only hands a recycled
        // view back to a row of the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        BrandShowItem showItem = (BrandShowItem) getItem(position);
        // 1 marks the divider row and 0 a brand row; getView switches on the same numbers.
        return showItem.showAsTomorrowDivider ? 1 : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int type = getItemViewType(position);
        View convertView = view;
        switch (type) {
            case 1:
                // The divider row ignores any recycled view and inflates a new one each time it is
                // shown.
                convertView = createTomorrowView();
                break;
            case 0:
            default:
                // Unknown types also fall through to the brand layout.
                convertView = getBrandView(position, convertView, parent);
                break;
        }
        return convertView;
    }

    private View getBrandView(int position, View view, ViewGroup parent) {
        BrandViewHolder holder;
        // A null view means no recycled brand row is available, so the layout is inflated and its
        // child views looked up once; otherwise the holder saved in the tag is reused.
        if (view == null) {
            holder = new BrandViewHolder();
            view = LayoutInflater.from(mActivity).inflate(R.layout.bargain_brand_item, parent, false);
            holder.container = view.findViewById(R.id.container);
            holder.mainImage = (ImageView) view.findViewById(R.id.bargain_brand_main_image);
            holder.productContainer = (LinearLayout) view.findViewById(R.id.product_container);

            initProductViews(holder);

            view.setTag(holder);
        } else {
            holder = (BrandViewHolder) view.getTag();
        }

        bindBrandItem(holder, position);
        return view;
    }

    private void initProductViews(BrandViewHolder holder) {
        // Clearing first means the container ends up holding just the three cells added below.
        holder.productContainer.removeAllViews();

        // One params object is shared by all three cells: width itemWidth, a left margin of
        // edgeMargin and no other margins. With the numbers above, a row needs 3 × (306 + 27) =
        // 999 px.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.setMargins(edgeMargin, 0, 0, 0);

        // Each pass inflates the same cell layout and keeps its views in the first, second or
        // third holder fields by index.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                holder.firstProduct = LayoutInflater.from(mActivity).inflate(R.layout.bargain_brand_item_product, holder.productContainer, false);
                holder.firstImgContainer = holder.firstProduct.findViewById(R.id.product_img_container);
                holder.firstImage = (ImageView) holder.firstProduct.findViewById(R.id.iv_recommend_product);
                holder.firstBrandFlag = (TextView) holder.firstProduct.findViewById(R.id.brand_flag);
                holder.firstPrice = (PriceTextView) holder.firstProduct.findViewById(R.id.tv_product_price);
                holder.firstOriPrice = (PriceTextView) holder.firstProduct.findViewById(R.id.tv_product_oriprice);

                // Params are set after addView so the shared itemParams replace those created at
                // inflation; the image container is then made an itemWidth square.
                holder.productContainer.addView(holder.firstProduct);
                holder.firstProduct.setLayoutParams(itemParams);
                ViewGroup.LayoutParams rImgLp = holder.firstImgContainer.getLayoutParams();
                rImgLp.height = itemWidth;
                rImgLp.width = itemWidth;
            } else if (i == 1) {
                holder.secondProduct = LayoutInflater.from(mActivity).inflate(R.layout.bargain_brand_item_product, holder.productContainer, false);
                holder.secondImgContainer = holder.secondProduct.findViewById(R.id.product_img_container);
                holder.secondImage = (ImageView) holder.secondProduct.findViewById(R.id.iv_recommend_product);
                holder.secondBrandFlag = (TextView) holder.secondProduct.findViewById(R.id.brand_flag);
                holder.secondPrice = (PriceTextView) holder.secondProduct.findViewById(R.id.tv_product_price);
                holder.secondOriPrice = (PriceTextView) holder.secondProduct.findViewById(R.id.tv_product_oriprice);

                holder.productContainer.addView(holder.secondProduct);
                holder.secondProduct.setLayoutParams(itemParams);
                ViewGroup.LayoutParams rImgLp = holder.secondImgContainer.getLayoutParams();
                rImgLp.height = itemWidth;
                rImgLp.width = itemWidth;
            } else {
                holder.thirdProduct = LayoutInflater.from(mActivity).inflate(R.layout.bargain_brand_item_product, holder.productContainer, false);
                holder.thirdImgContainer = holder.thirdProduct.findViewById(R.id.product_img_container);
                holder.thirdImage = (ImageView) holder.thirdProduct.findViewById(R.id.iv_recommend_product);
                holder.thirdBrandFlag = (TextView) holder.thirdProduct.findViewById(R.id.brand_flag);
                holder.thirdPrice = (PriceTextView) holder.thirdProduct.findViewById(R.id.tv_product_price);
                holder.thirdOriPrice = (PriceTextView) holder.thirdProduct.findViewById(R.id.tv_product_oriprice);

                holder.productContainer.addView(holder.thirdProduct);
                holder.thirdProduct.setLayoutParams(itemParams);
                ViewGroup.LayoutParams rImgLp = holder.thirdImgContainer.getLayoutParams();
                rImgLp.height = itemWidth;
                rImgLp.width = itemWidth;
            }
        }
    }

    private void bindBrandItem(BrandViewHolder holder, final int position) {

        // Both branches reset every margin because rows are recycled: only position 0 gets the
        // extra top margin, and a reused view must lose it at any other position.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
        if (layoutParams != null) {
            if (position == 0) {
                layoutParams.setMargins(sideMargin, topMargin, sideMargin, bottomMargin);
            } else {
                layoutParams.setMargins(sideMargin, 0, sideMargin, bottomMargin);
            }
        }


        final BrandShowItem brandItem = mData.get(position);
        // The main image gets full width and the fixed imageHeight before its picture loads.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
        holder.mainImage.setLayoutParams(lp);
        ImageLoader.with(mActivity).load(brandItem.mMainImg)
                .placeholderMiddle()
                .into(holder.mainImage);

        // At most three products are shown, because size is capped at 3. For example, a list of
        // five binds three cells, and a list of two binds only the first and second.
        if (brandItem.mBrandItems != null && brandItem.mBrandItems.size() > 0) {
            int size = brandItem.mBrandItems.size();
            if (size > 3) {
                size = 3;
            }

            BrandItem rItem = brandItem.mBrandItems.get(0);
            // A null or empty tag text hides the flag; otherwise the flag is shown with that text,
            // the same rule in each of the three cells.
            if (TextUtils.isEmpty(rItem.mTagDesc)) {
                holder.firstBrandFlag.setVisibility(View.GONE);
            } else {
                holder.firstBrandFlag.setVisibility(View.VISIBLE);
                holder.firstBrandFlag.setText(rItem.mTagDesc);
            }
            ImageLoader.with(mActivity).middle().placeholderMiddle().load(rItem.img).into(holder.firstImage);
            holder.firstPrice.setPrice(rItem.mPrice);
            holder.firstOriPrice.setOrigiPrice(rItem.mPriceOri);

            if (size > 1) {
                rItem = brandItem.mBrandItems.get(1);
                if (TextUtils.isEmpty(rItem.mTagDesc)) {
                    holder.secondBrandFlag.setVisibility(View.GONE);
                } else {
                    holder.secondBrandFlag.setVisibility(View.VISIBLE);
                    holder.secondBrandFlag.setText(rItem.mTagDesc);
                }
                ImageLoader.with(mActivity).middle().placeholderMiddle().load(rItem.img).into(holder.secondImage);
                holder.secondPrice.setPrice(rItem.mPrice);
                holder.secondOriPrice.setOrigiPrice(rItem.mPriceOri);
            }

            if (size > 2) {
                rItem = brandItem.mBrandItems.get(2);
                if (TextUtils.isEmpty(rItem.mTagDesc)) {
                    holder.thirdBrandFlag.setVisibility(View.GONE);
                } else {
                    holder.thirdBrandFlag.setVisibility(View.VISIBLE);
                    holder.thirdBrandFlag.setText(rItem.mTagDesc);
                }
                ImageLoader.with(mActivity).middle().placeholderMiddle().load(rItem.img).into(holder.thirdImage);
                holder.thirdPrice.setPrice(rItem.mPrice);
                holder.thirdOriPrice.setOrigiPrice(rItem.mPriceOri);
            }
        }


        // A new listener is set on every bind so the click uses this row's brandItem and position,
        // not those of an earlier item that used the recycled view.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the brand's show_url in a web view titled with the brand title and with
                // sharing turned off, then reports the brand id and title through analyse.
                Intent intent = IntentHelper.getWebViewIntent(mActivity);
                intent.putExtra("url", brandItem.show_url);
                intent.putExtra("display_share", false);
                intent.putExtra("title", brandItem.mBrandTitle);

                IntentHelper.startWebViewActivity(mActivity, intent);

                Map<String, Object> eData = new HashMap<String, Object>();
                eData.put("brand_id", brandItem.bid);
                eData.put("title", brandItem.mBrandTitle);
                analyse(position, "清仓_品牌清仓tab_专场点击", eData);
            }
        });
    }

    private View createTomorrowView() {
        // Inflating with a null parent means the root's layout_ attributes in the XML are not
        // applied.
        return LayoutInflater.from(mActivity).inflate(R.layout.bargain_brand_item_tomorrow_tips, null);
    }

    /**
     * Caches a brand row's container, main image and the views of its three product cells, so
     * bindBrandItem avoids repeated findViewById calls.
     */
    private static class BrandViewHolder {
        private View container;
        private ImageView mainImage;

        private LinearLayout productContainer;
        private View firstProduct, secondProduct, thirdProduct;
        private View firstImgContainer, secondImgContainer, thirdImgContainer;
        private ImageView firstImage, secondImage, thirdImage;
        private TextView firstBrandFlag, secondBrandFlag, thirdBrandFlag;
        private PriceTextView firstPrice, secondPrice, thirdPrice;
        private PriceTextView firstOriPrice, secondOriPrice, thirdOriPrice;
    }

}
