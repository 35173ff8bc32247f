/*
 * Row that shows one ad's image and title, with an optional red dot. bindAd shows the dot only
 * when the caller allows it, the ad marks itself new, and the stored click time for that ad's rid
 * is not today. A click stores the current server time in seconds in preferences, which keeps the
 * dot hidden for the rest of that day. A click also switches the row to account-specific content
 * through bindAccountAd before notifying the listener.
 */
package com.valsaro.minebex.member.mine.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.lang.reflect.Type;
import java.util.List;

public class RedPointAdView extends LinearLayout {
    private Context mContext;

    private ImageView mImageView;
    private TextView mTitleView;
    private View mPointView;

    private Ads mAds;
    private OnAdClickListener mClickListener;
    private boolean mHasNew;
    private boolean mAllowRedPoint;

    public RedPointAdView(Context context) {
        this(context, null);
    }

    public RedPointAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPointAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.member_view_red_point_imageview, this);
        mImageView = (ImageView) findViewById(R.id.iv_main);
        mPointView = findViewById(R.id.v_point);
        mTitleView = (TextView) findViewById(R.id.tv_title);
    }

    public void bindAd(Ads ads, boolean allowRedPoint, OnAdClickListener listener) {
        if (ads == null) {
            // A null ad hides the whole view and leaves the earlier binding fields as they were.
            setVisibility(GONE);
        } else {
            mAds = ads;
            mAllowRedPoint = allowRedPoint;
            // True only when the extra map holds a non-empty "is_has_new" that Boolean.valueOf
            // parses as true; "1" yields false.
            mHasNew = ads.mAdsKeyAndValue != null && !TextUtils.isEmpty(ads.mAdsKeyAndValue.get("is_has_new"))
                    && Boolean.valueOf(ads.mAdsKeyAndValue.get("is_has_new"));
            mClickListener = listener;

            if (mAllowRedPoint && mHasNew) {
                // The key appends the ad's rid, so each ad keeps its own click time; 0 means it
                // has never been clicked.
                long clickTime = PrefUtils.getLong(mContext, "pref_key_mine_ads_click_time" + ads.rid, 0L);
                // Dividing by 1000 puts the server time in seconds, the same unit onClick stores.
                if (!TimeUtils.isSameDay(clickTime, TimeUtils.getServerTimeMillis()/1000)) {
                    mTitleView.setText(ads.title);
                    loadImage(mContext, ads.img, mImageView);
                    mPointView.setVisibility(View.VISIBLE);
                } else {
                    // Already clicked today: show the account content instead, which also hides
                    // the dot.
                    bindAccountAd();
                }
            } else {
                mTitleView.setText(ads.title);
                loadImage(mContext, ads.img, mImageView);
                mPointView.setVisibility(View.GONE);
            }

            // The click handler reads the fields rather than the parameters, so it always acts on
            // the most recent binding.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.log("View onClick eventinject:"+view);
                    // 记录点击时间
                    PrefUtils.putLong(mContext, "pref_key_mine_ads_click_time" + mAds.rid, TimeUtils.getServerTimeMillis() / 1000);
                    // The first click removes the dot at once, without waiting for the next bind.
                    if (mAllowRedPoint && mHasNew) {
                        bindAccountAd();
                    }
                    if (mClickListener != null) {
                        mClickListener.onClick(mAds);
                    }
                }
            });
        }
    }

    /**
     * Needs mAds to be set by an earlier non-null bindAd. When logged in, it shows the last entry
     * of the JSON "titles" list and the last mC2CImgs image, each only if present; otherwise the
     * current title or image stays. When logged out, it shows the plain title and image. In every
     * case it hides the dot.
     */
    public void bindAccountAd() {
        // 账号
        if (AccountManager.isLoggedIn()) {
            // 帐号Ad title
            if (null != mAds.mAdsKeyAndValue && !TextUtils.isEmpty(mAds.mAdsKeyAndValue.get("titles"))) {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                // For example, titles ["A","B"] shows "B".
                List<String> accountTitles = (List<String>) JsonUtils.fromJsonType(mAds.mAdsKeyAndValue.get("titles"), type);
                if (null != accountTitles && !accountTitles.isEmpty()) {
                    mTitleView.setText(accountTitles.get(accountTitles.size() - 1));
                }
            }

            // 帐号Ad imgs
            if (null != mAds.mC2CImgs && !mAds.mC2CImgs.isEmpty()) {
                loadImage(mContext, mAds.mC2CImgs.get(mAds.mC2CImgs.size() - 1), mImageView);
            }
        } else {
            mTitleView.setText(mAds.title);
            loadImage(mContext, mAds.img, mImageView);
        }

        mPointView.setVisibility(GONE);
    }

    private void loadImage(Context context, String imgUrl, ImageView iv) {
        // A null URL skips the load and leaves the previous image in place.
        if (imgUrl != null) {
            RequestOptions options = new RequestOptions()
                    .priority(Priority.IMMEDIATE)
                    .fitCenter();
            // Loads with the stored mContext, not the context argument.
            Glide.with(mContext)
                    .load(imgUrl)
                    .apply(options)
                    .into(iv);
        }
    }

    public interface OnAdClickListener {
        void onClick(Ads ads);
    }
}
