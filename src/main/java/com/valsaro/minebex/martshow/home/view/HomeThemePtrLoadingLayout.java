/*
 * Provides a pull-to-refresh header that plays Lottie animations and can be skinned by the current
 * theme. While the user pulls, pullToRefresh shows the first view with the first animation file.
 * Once refreshing starts, that view is hidden and the second view plays the second file, and reset
 * stops both. setSkin is called separately; it paints a gradient background and may load a bottom
 * image asynchronously and stretch it to the screen width. The hooks onPull, headerScroll and
 * releaseToRefresh do nothing.
 */
package com.valsaro.minebex.martshow.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.ThemeModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.home.util.SkinImageLoadListener;
import com.valsaro.minebex.theme.ThemeHelper;

/**
 * 自定义下拉刷新时header
 */
public class HomeThemePtrLoadingLayout extends BaseLoadingLayout {

    protected final ImageView mImgBottomBg;
    private LottieAnimationView mAnimationView;
    private LottieAnimationView mAnimationRefreshingView;
    /**
     * Index 0 is played during the pull and index 1 while refreshing; the names are asset files
     * handed to LottieAnimationView.
     */
    private String[] mAnimationArray = {
            "refresh_white.json",
            "release_white.json"
    };
    private TextView mTipView;
    private FrameLayout mContentLimit;

    public HomeThemePtrLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, AttributeSet attrs) {
        super(context, mode, scrollDirection, attrs);
        switch (scrollDirection) {
            case VERTICAL:
                break;
        }

        // Inflating into this view attaches the layout before the findViewById calls, which depend
        // on its ids.
        LayoutInflater.from(context).inflate(R.layout.ms_pull_2_refresh_viewheader, this);
        mImgBottomBg = (ImageView) findViewById(R.id.ms_home_pull_2_refresh_header_bottom_bg);
        mAnimationView = findViewById(R.id.animation_view);
        mAnimationRefreshingView = findViewById(R.id.animation_refreshing_view);
        mTipView = findViewById(R.id.tip);
        mContentLimit = findViewById(R.id.fl_content_limit);
        setBackgroundColor(ContextCompat.getColor(AppGlobals.getApplication(), R.color.color_pull_refresh_bg_color));
    }

    @Override
    public int getContentSize() {
        // Every direction falls through to the height of the content-limit frame, which is
        // reported as the header's content size.
        switch (mScrollDirection) {
            case VERTICAL:
            default:
                return mContentLimit.getHeight();
        }
    }

    @Override
    public void onPull(float scaleOfLayout) {

    }

    @Override
    public void headerScroll(PullToRefreshBase.Orientation scrollDirection, int scrollValue) {

    }

    @Override
    public void pullToRefresh() {
        // Stopping and hiding the refreshing view first leaves only one animation on screen when a
        // new pull starts.
        mAnimationRefreshingView.setVisibility(GONE);
        mAnimationRefreshingView.cancelAnimation();
        mAnimationView.setVisibility(VISIBLE);
        mAnimationView.setAnimation(mAnimationArray[0]);
        mAnimationView.playAnimation();
    }

    @Override
    public void refreshing() {
        mAnimationRefreshingView.setVisibility(VISIBLE);
        mAnimationView.setVisibility(GONE);
        mAnimationView.cancelAnimation();
        mAnimationRefreshingView.setAnimation(mAnimationArray[1]);
        mAnimationRefreshingView.playAnimation();
    }

    @Override
    public void releaseToRefresh() {
    }

    @Override
    public void reset() {
        // Only cancels the animations; visibility stays as the last call left it until the next
        // pullToRefresh or refreshing call.
        mAnimationView.cancelAnimation();
        mAnimationRefreshingView.cancelAnimation();
    }

    public void setSkin() {
        GradientDrawable drawable;
        // The themed gradient is used only when a theme is valid and its pull-header data exists
        // and reports itself valid; otherwise a fixed top-left to bottom-right gradient is built.
        if (ThemeHelper.isThemeValid()
                && ConfigManager.getInstance().getTheme().mPull2RefreshHeaderData != null
                && ConfigManager.getInstance().getTheme().mPull2RefreshHeaderData.isValidity()) {
            drawable = ThemeHelper.createGradientDrawable(ConfigManager.getInstance().getTheme().mPull2RefreshHeaderData.mBgColors, "", "");
        } else {
            int[] colors = {Color.parseColor(""), Color.parseColor("")};
            drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        }
        setBackground(drawable);

        // The bottom image URL is taken from the theme only when the theme is valid and its header
        // data has a non-empty image; in any other case the image view is hidden.
        String bottomImgUrl = null;
        if (ThemeHelper.isThemeValid()) {
            ThemeModel themeModel = ConfigManager.getInstance().getTheme();
            if (themeModel != null && themeModel.mPull2RefreshHeaderData != null && !TextUtils.isEmpty(themeModel.mPull2RefreshHeaderData.mBgImg)) {
                bottomImgUrl = themeModel.mPull2RefreshHeaderData.mBgImg;
            }
        }

        if (!TextUtils.isEmpty(bottomImgUrl)) {
            ImageRequest request = ImageLoader.with(getContext()).load(bottomImgUrl);
            request.placeholderRes = Integer.MIN_VALUE;
            request.listener = new SkinImageLoadListener("HomeThemePtrLoadingLayout") {
                @Override
                public void onLoadSuccessed(View view, String url, Object result) {
                    // Non-bitmap results are ignored, so the image view keeps whatever visibility
                    // and content it had.
                    if (!(result instanceof Bitmap)) {
                        return;
                    }
                    mImgBottomBg.setVisibility(VISIBLE);
                    Bitmap bitmap = (Bitmap) result;
                    // Keeps the bitmap's aspect ratio at full screen width; for a 1080 px screen
                    // and a 750 by 200 bitmap this gives 1080 * 200 / 750 = 288 px, with integer
                    // division truncating any fraction.
                    int bottomImageHeight = getResources().getDisplayMetrics().widthPixels * bitmap.getHeight() / bitmap.getWidth();
                    ViewGroup.LayoutParams layoutParams = mImgBottomBg.getLayoutParams();
                    layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                    layoutParams.height = bottomImageHeight;
                    mImgBottomBg.setLayoutParams(layoutParams);
                    mImgBottomBg.setImageBitmap(bitmap);
                }
            };
            request.fetch();
        } else {
            mImgBottomBg.setVisibility(GONE);
        }
    }
}
