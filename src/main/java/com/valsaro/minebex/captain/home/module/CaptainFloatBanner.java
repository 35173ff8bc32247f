/*
 * Holds the views of a floating banner, looked up once from a parent view, together with the
 * context and a helper that the click listener uses to start the become-captain flow. Nothing here
 * fills in data or shows the banner.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.captain.BecomeCaptainHelper;
import com.valsaro.minebex.captain.R;

/**
 * 浮层 banner
 */

public final class CaptainFloatBanner {

    public Context mContext;
    public View mContainer;
    public ImageView mIcon;
    public TextView mText;
    public TextView mButton;

    public boolean mInitialized = false;

    BecomeCaptainHelper mJoiner;

    public CaptainFloatBanner(Context context, View parentView) {
        mContext = context;
        // Each lookup returns null if the parent layout lacks that id, and each cast assumes the
        // id belongs to an ImageView or TextView.
        mContainer = parentView.findViewById(R.id.captain_float_container);
        mIcon = (ImageView) parentView.findViewById(R.id.banner_icon);
        mText = (TextView) parentView.findViewById(R.id.banner_text);
        mButton = (TextView) parentView.findViewById(R.id.banner_btn);

        mJoiner = new BecomeCaptainHelper();
    }
}
