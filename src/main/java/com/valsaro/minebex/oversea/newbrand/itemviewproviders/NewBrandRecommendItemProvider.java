/*
 * Binds one brand recommendation card in a multi-type RecyclerView list. onCreateViewHolder
 * inflates the card, and the holder looks up and sizes its views once. bindViewHolder then fills
 * the brand header and exactly three product slots from the card data. It installs a separate
 * click listener on each slot and one on the whole card, and each listener reads the activity
 * field back for navigation. Cards whose recommendation list is null or has fewer than three
 * entries are skipped during binding.
 */
package com.valsaro.minebex.oversea.newbrand.itemviewproviders;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.marshowlibs.recyclerview.mutiltype.ItemBinder;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.model.OverseaRacommendData;
import com.valsaro.minebex.oversea.model.OverseaRecomItem;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.views.PriceTextView;

import java.util.List;

public final class NewBrandRecommendItemProvider extends ItemBinder {
    /**
     * Package-visible so the click listeners can open routes from this activity.
     */
    Activity activity;
    /**
     * Square side of each product image is 226/750 of the screen width, computed once when the
     * class loads. For example, a 1080 px screen gives 1080 * 226 / 750 = 325.44, which truncates
     * to 325 px.
     */
    private static int recomImageWidth = (int) (OverseaUiUtils.getScreenWidth(AppGlobals.getApplication()) * 226.0f / 750);

    public NewBrandRecommendItemProvider(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the returned view to the parent
        // itself.
        View view = layoutInflater.inflate(R.layout.oversea_new_brand_recommend_item, parent, false);
        return new RecommendViewHolder(view);
    }

    @Override
    public final void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
        OverseaRacommendData recommendData = (OverseaRacommendData) data;
        // An early return leaves a recycled holder with the text, images and listeners from its
        // previous bind. The three fixed slots below index 0, 1 and 2 without further checks.
        if (recommendData.mOverseaRecomItems == null || recommendData.mOverseaRecomItems.size() < 3) {
            return;
        }

        ImageLoader.with(activity).load(recommendData.mBrandLogo).into(viewHolder.brandLogo);
        ImageLoader.with(activity).load(recommendData.mCountryCircleIcon).into(viewHolder.countryIcon);
        viewHolder.brandTitle.setText(recommendData.mBrandName);
        // The label is the country name followed by a fixed suffix.
        viewHolder.brandCountry.setText(recommendData.mCountryName + "直采");

        // Only the first three entries are shown, and any further items are ignored.
        List<OverseaRecomItem> list = recommendData.mOverseaRecomItems;
        int moduleId = recommendData.mEventId;
        int brandId = recommendData.mBrandId;

        //设置内容
        ImageRequest firstRequest = ImageLoader.with(activity);
        // The size class is assigned before withDefaults() runs. Each slot gets its own request.
        firstRequest.placeholderType = 3;
        firstRequest.withDefaults()
                .load(list.get(0).mImg)
                .into(viewHolder.firstProductImage);
        ImageRequest secondRequest = ImageLoader.with(activity);
        secondRequest.placeholderType = 3;
        secondRequest.withDefaults()
                .load(list.get(1).mImg)
                .into(viewHolder.secondProductImage);
        ImageRequest thirdRequest = ImageLoader.with(activity);
        thirdRequest.placeholderType = 3;
        thirdRequest.withDefaults()
                .load(list.get(2).mImg)
                .into(viewHolder.thirdProductImage);
        viewHolder.firstProductDesc.setText(list.get(0).mTitle);
        viewHolder.secondProductDesc.setText(list.get(1).mTitle);
        viewHolder.thirdProductDesc.setText(list.get(2).mTitle);
        viewHolder.firstProductPrice.setPrice(list.get(0).mPrice);
        viewHolder.secondProductPrice.setPrice(list.get(1).mPrice);
        viewHolder.thirdProductPrice.setPrice(list.get(2).mPrice);

        // Each slot listener gets the same list, and the card's event and brand ids, and picks its
        // own index when tapped.
        viewHolder.firstRecommend.setOnClickListener(new FirstRecomClickListener(this, list, moduleId, brandId));
        viewHolder.secondRecommend.setOnClickListener(new SecondRecomClickListener(this, list, moduleId, brandId));
        viewHolder.thirdRecommend.setOnClickListener(new ThirdRecomClickListener(this, list, moduleId, brandId));
        // The root view opens the brand itself; taps on the three slots go to their own listeners
        // instead, because those child views are clickable.
        viewHolder.itemView.setOnClickListener(new BrandHeaderClickListener(this, recommendData));
    }

    /**
     * Caches every view of the card so binding does no view lookups.
     */
    static final class RecommendViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view that is passed to super.
         */
        private View itemView;

        private ImageView brandLogo;
        private ImageView countryIcon;
        private TextView brandTitle;
        private TextView brandCountry;

        private View firstRecommend;
        private ImageView firstProductImage;
        private TextView firstProductDesc;
        private PriceTextView firstProductPrice;
        private View secondRecommend;
        private ImageView secondProductImage;
        private TextView secondProductDesc;
        private PriceTextView secondProductPrice;
        private View thirdRecommend;
        private ImageView thirdProductImage;
        private TextView thirdProductDesc;
        private PriceTextView thirdProductPrice;

        RecommendViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            countryIcon = itemView.findViewById(R.id.iv_country_icon);
            brandLogo = itemView.findViewById(R.id.iv_brand_recommend);
            brandCountry = itemView.findViewById(R.id.tv_brand_country);
            brandTitle = itemView.findViewById(R.id.tv_recommend_title);
            firstRecommend = itemView.findViewById(R.id.recommend_01);
            secondRecommend = itemView.findViewById(R.id.recommend_02);
            thirdRecommend = itemView.findViewById(R.id.recommend_03);

            // Each slot contains the same child ids, so lookups are scoped to the slot container
            // to pick the right one.
            firstProductImage = firstRecommend.findViewById(R.id.iv_recommend_product);
            firstProductDesc = firstRecommend.findViewById(R.id.tv_recomment_product_desc);
            firstProductPrice = firstRecommend.findViewById(R.id.tv_recommend_product_price);
            secondProductImage = secondRecommend.findViewById(R.id.iv_recommend_product);
            secondProductDesc = secondRecommend.findViewById(R.id.tv_recomment_product_desc);
            secondProductPrice = secondRecommend.findViewById(R.id.tv_recommend_product_price);
            thirdProductImage = thirdRecommend.findViewById(R.id.iv_recommend_product);
            thirdProductDesc = thirdRecommend.findViewById(R.id.tv_recomment_product_desc);
            thirdProductPrice = thirdRecommend.findViewById(R.id.tv_recommend_product_price);

            // Images are made square at recomImageWidth. They are set before the view is first
            // laid out, so they take effect when it is measured.
            firstProductImage.getLayoutParams().width = recomImageWidth;
            secondProductImage.getLayoutParams().width = recomImageWidth;
            thirdProductImage.getLayoutParams().width = recomImageWidth;
            firstProductImage.getLayoutParams().height = recomImageWidth;
            secondProductImage.getLayoutParams().height = recomImageWidth;
            thirdProductImage.getLayoutParams().height = recomImageWidth;
            // Descriptions get the image width so each title wraps under its own image.
            firstProductDesc.getLayoutParams().width = recomImageWidth;
            secondProductDesc.getLayoutParams().width = recomImageWidth;
            thirdProductDesc.getLayoutParams().width = recomImageWidth;
        }
    }
}
