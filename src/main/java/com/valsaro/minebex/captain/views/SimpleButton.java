/*
 * An image button filled from ButtonData. bindData loads the picture into the inflated ImageView
 * and sets a click action that either starts the captain upgrade through BecomeCaptainHelper or
 * opens the ad target through AdsJumper. GIFs load directly through Glide, and other images load
 * through ImageLoader.
 */
package com.valsaro.minebex.captain.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.captain.BecomeCaptainHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.analytics.AdsJumper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.DefaultImageRes;

public class SimpleButton extends FrameLayout {

    private Context context;
    private ImageView image;

    public SimpleButton(@NonNull Context context) {
        this(context, null);
    }

    public SimpleButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.captain_inflate_btn_simple, this, true);
        image = findViewById(R.id.button_img);
    }

    public final void bindData(ButtonData data, BecomeCaptainHelper helper) {
        // The check is case-sensitive, so only URLs ending in a lowercase ".gif" take the Glide
        // path, which loads at immediate priority, center-cropped, with the loading-banner
        // placeholder.
        if (data.mAsPic.endsWith(".gif")) {
            RequestOptions requestOptions = new RequestOptions()
                    .priority(Priority.IMMEDIATE)
                    .placeholder(DefaultImageRes.loadingBannerRes)
                    .centerCrop();
            Glide.with(context).load(data.mAsPic).apply(requestOptions).into(image);
        } else {
            ImageRequest request = ImageLoader.with(context).load(data.mAsPic);
            request.scaleType = 2;
            request.placeholderResId = Integer.MIN_VALUE;
            request.into(image);
        }

        // Each bind replaces the click listener, and the new listener captures this data and
        // helper.
        setOnClickListener(v -> {
            // Only the type "become_captain" goes to the helper, and a null helper makes that
            // click do nothing; every other type, including null, opens mTarget.
            if ("become_captain".equals(data.mAdsButtonType)) {
                if (helper != null) {
                    helper.upgradeToCaptain(context);
                }
            } else {
                AdsJumper.open(context, data.mTarget);
            }
        });
    }

    /**
     * JSON model of one button; mAdsButtonType picks the click action, and mTarget is the
     * destination passed to AdsJumper.
     */
    public static class ButtonData extends MineBexBaseModel {
        @SerializedName("ads_pic")
        public String mAsPic;
        @SerializedName("ads_width")
        public int mAdsWidth;
        @SerializedName("ads_height")
        public int mAdsHeight;
        @SerializedName("ads_target")
        public String mTarget;
        @SerializedName("ads_button_type")
        public String mAdsButtonType;
        @SerializedName("user_type")
        public String userType;

    }
}
