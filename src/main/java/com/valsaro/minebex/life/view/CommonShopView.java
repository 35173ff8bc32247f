/*
 * Shows one shop entry inflated from a fixed layout: image, comment badge, title, rating, price,
 * distance, address, comment count, a row of tags and one user tag. Callers fill a
 * CommonShopBuilder through its chained setters and pass it to setBuilder, which pushes the values
 * into the child views. When a target URL is present, setBuilder also makes the whole view open it
 * through AdRouter on click. Some branches leave earlier state untouched, so reusing a view with
 * another builder can keep parts of the previous one.
 */
package com.valsaro.minebex.life.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.life.tracking.LifeViewUtils;
import com.valsaro.minebex.life.common.ShopInfoDTO;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.SelectableRoundedImageView;

import java.util.ArrayList;

public class CommonShopView extends FrameLayout {

    private SelectableRoundedImageView productImage;
    private ImageView commentBadge;
    private TextView titleView;
    private LinearLayout tagContainer;
    private RatingBar ratingBar;
    private TextView averagePriceView;
    private TextView addressView;
    private TextView featureTagView;
    private TextView serviceTagView;
    private TextView distanceView;
    private TextView commentCountView;
    private TextView userTagView;

    public CommonShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with attachToRoot true, so the layout's views become children of this
        // FrameLayout and initView can find them right away; initView must run after this.
        LayoutInflater.from(context).inflate(R.layout.life_common_view_item_shop, this, true);
        initView();
    }

    private void initView() {
        productImage = (SelectableRoundedImageView) findViewById(R.id.view_iv_product);
        commentBadge = (ImageView) findViewById(R.id.view_iv_comment_badge);
        titleView = (TextView) findViewById(R.id.view_tv_title);
        tagContainer = (LinearLayout) findViewById(R.id.view_ll_tag_container);
        ratingBar = (RatingBar) findViewById(R.id.view_rb_comment);
        averagePriceView = (TextView) findViewById(R.id.view_tv_average_price);
        addressView = (TextView) findViewById(R.id.view_tv_address);
        featureTagView = (TextView) findViewById(R.id.view_tv_feature_tag);
        serviceTagView = (TextView) findViewById(R.id.view_tv_service_tag);
        distanceView = (TextView) findViewById(R.id.view_tv_distance);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        userTagView = (TextView) findViewById(R.id.view_tv_user_tag);
    }

    /**
     * Builder fields are read directly because the builder is a nested class; unset strings stay
     * null and an unset rating stays 0.
     */
    public void setBuilder(final CommonShopBuilder builder) {
        ImageLoader.with(getContext()).load(builder.imageUrl).withDefaultPlaceholder().centerCrop().into(productImage);
        // noplaceholder leaves the badge empty while it loads, unlike the product image, which
        // shows the default placeholder.
        ImageLoader.with(getContext()).load(builder.badgeUrl).noplaceholder().into(commentBadge);
        ratingBar.setRating(builder.rating);
        titleView.setText(builder.title);
		LifeViewUtils.bindText(titleView,builder.title);
		LifeViewUtils.bindText(averagePriceView,builder.averagePrice);
		LifeViewUtils.bindText(distanceView,builder.distance);
		LifeViewUtils.bindText(featureTagView,builder.featureTag);

        // A missing service tag hides the view with INVISIBLE, which keeps its space in the
        // layout; a present tag only has its title bound.
        if (builder.serviceTag != null) {
			LifeViewUtils.bindText(serviceTagView, builder.serviceTag.title);
        } else {
            serviceTagView.setVisibility(INVISIBLE);
        }
		LifeViewUtils.bindText(addressView,builder.address);
		LifeViewUtils.bindText(commentCountView,builder.commentCount);
        // Group tags are all shown; of the user tags only the first is shown.
        bindTagsToGroup(builder.tags, tagContainer);
        bindTagToView(builder.userTags, userTagView);
        // With an empty targetUrl no listener is set here, so a listener from an earlier
        // setBuilder call on the same view stays active.
        if (!TextUtils.isEmpty(builder.targetUrl)) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {Logger.info("View onClick eventinject:" + v);
                    Ads ads = new Ads();
                    ads.target = builder.targetUrl;
                    AdRouter.openAd(ads, v.getContext());
                }
            });
        }
    }

    /**
     * Binds the first tag of the list to a single TextView and ignores any further tags. An empty
     * or null list hides the view with INVISIBLE. Background colour, title and text colour are
     * each applied only when their string is non-empty, so a missing one keeps whatever the view
     * already showed. Color.parseColor throws IllegalArgumentException for a string it cannot
     * parse, and that exception propagates out of setBuilder.
     */
    private void bindTagToView(ArrayList<ShopInfoDTO.Tag> tags, TextView view) {
        if (CollectionUtils.isEmpty(tags)) {
            view.setVisibility(INVISIBLE);
        } else {
            ShopInfoDTO.Tag tag = tags.get(0);
            view.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(tag.bgColor))
                view.setBackgroundColor(Color.parseColor(tag.bgColor));
            if (!TextUtils.isEmpty(tag.title))
                view.setText(tag.title);
            if (!TextUtils.isEmpty(tag.textColor))
                view.setTextColor(Color.parseColor(tag.textColor));
        }
    }

    /**
     * Rebuilds the group with one inflated label per tag, in list order. An empty or null list
     * sets the group GONE, which removes its space, and leaves its old children in place.
     * Otherwise the old children are removed first, so labels from a previous bind do not pile up.
     * Colour and title follow the same rules as bindTagToView, starting from the inflated layout's
     * defaults.
     */
    private void bindTagsToGroup(ArrayList<ShopInfoDTO.Tag> tags, ViewGroup viewGroup) {
        if (CollectionUtils.isEmpty(tags)) {
            viewGroup.setVisibility(GONE);
        } else {
            viewGroup.removeAllViews();
            for (ShopInfoDTO.Tag tag : tags) {
                // Visibility is restored inside the loop because an earlier empty bind may have
                // set the group GONE.
                viewGroup.setVisibility(VISIBLE);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.life_home_view_lable, viewGroup, false);
                TextView textView = (TextView) view.findViewById(R.id.view_tv_shop_tag);
                if (!TextUtils.isEmpty(tag.bgColor))
                    textView.setBackgroundColor(Color.parseColor(tag.bgColor));
                if (!TextUtils.isEmpty(tag.title))
                    textView.setText(tag.title);
                if (!TextUtils.isEmpty(tag.textColor))
                    textView.setTextColor(Color.parseColor(tag.textColor));
                viewGroup.addView(view);
            }
        }
    }

    /**
     * Plain holder for the values setBuilder reads. Every setter stores its argument as given and
     * returns this for chaining, and nothing is checked until the values reach the views.
     */
    public static class CommonShopBuilder {
        private String title;
        private String imageUrl;
        private float rating;
        private String distance;
        private String featureTag;
        private ShopInfoDTO.Tag serviceTag;
        private String badgeUrl;
        private String address;
        private String targetUrl;
        private String averagePrice;
        private String commentCount;
        private ArrayList<ShopInfoDTO.Tag> tags;
        private ArrayList<ShopInfoDTO.Tag> userTags;


        public CommonShopBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonShopBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public CommonShopBuilder setDistance(String distance) {
            this.distance = distance;
            return this;
        }

        public CommonShopBuilder setRating(float rating) {
            this.rating = rating;
            return this;
        }

        public CommonShopBuilder setFeatureTag(String featureTag) {
            this.featureTag = featureTag;
            return this;
        }

        public CommonShopBuilder setServiceTag(ShopInfoDTO.Tag tag) {
            this.serviceTag = tag;
            return this;
        }

        public CommonShopBuilder setBadgeUrl(String badgeUrl) {
            this.badgeUrl = badgeUrl;
            return this;
        }

        public CommonShopBuilder setAveragePrice(String averagePrice) {
            this.averagePrice = averagePrice;
            return this;
        }

        public CommonShopBuilder setAddress(String address) {
            this.address = address;
            return this;
        }

        public CommonShopBuilder setCommentCount(String commentCount) {
            this.commentCount = commentCount;
            return this;
        }

        public CommonShopBuilder setTags(ArrayList<ShopInfoDTO.Tag> tags) {
            this.tags = tags;
            return this;
        }

        public CommonShopBuilder setUserTags(ArrayList<ShopInfoDTO.Tag> tags) {
            this.userTags = tags;
            return this;
        }
    }
}
