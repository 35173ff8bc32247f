/*
 * Holds the views and state for the share progress area of the detail page, plus the context and
 * share helper that the click listeners in this package read. Views are found through findView,
 * which needs rootView set first. The static helpers show a text view with formatted or plain text
 * and hide it when the text is empty, or hide several views at once.
 */
package com.valsaro.minebex.beiji.orderdetailv2.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beiji.orderdetailv2.module.FriendsModule;
import com.valsaro.minebex.share.BBShareHelper;
import com.valsaro.minebex.utils.TextFormatUtils;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.makeramen.RoundedImageView;

/**
 * @notes：详情页分享进度ViewHolder
 */
public final class ShareProgressHolder {
    /**
     * typeCode and tuanId are read at share time by ShareButtonClickListener and
     * ShareTrackCallback as tracking params.
     */
    public String typeCode;
    public String tuanId;

    /**
     * Read by AdClickListener at click time; null makes that click do nothing.
     */
    public Ads ads;
    public Context context;
    /**
     * Package-private, so the listeners in this package can reach it.
     */
    BBShareHelper shareHelper;
    public int shareStatus;
    public View rootView;

    public int groupStatus;

    public FrameLayout friendContainer;
    public LinearLayout headerContainer;
    public TextView withdrawTipText;
    public TextView withdrawTitle;
    public RoundedImageView userAvatar;
    public LinearLayout tuanStatusContainer;
    public ImageView tuanStatusIcon;
    public TextView tuanStatusTitle;
    public LinearLayout countdownContainer;
    public TextView countDownPrefix;
    public CountingTimerView countDownTimer;
    public TextView countDownPostfix;
    public TextView withdrawMoney;
    public FrameLayout progressBarContainer;
    public ProgressBar withdrawProgress;
    public View donePart;
    public TextView progressDesc;
    public TextView sliderDesc;
    public View undoPart;
    public TextView shareBtn;
    public TextView inviteDesc;
    public SelectableRoundedImageView bannerView;
    public FriendsModule friendsModule;

    public ShareProgressHolder(Context context, BBShareHelper shareHelper) {
        this.context = context;
        this.shareHelper = shareHelper;
    }

    /**
     * Unchecked cast: the type is inferred at the call site, so a wrong type fails with
     * ClassCastException at the caller's assignment, not here.
     */
    public <T extends View> T findView(int resId) {
        return (T) rootView.findViewById(resId);
    }

    /**
     * Text goes through TextFormatUtils.formatText; null or empty text sets the view to GONE so it
     * takes no space.
     */
    public static void setTextOrHide(TextView tv, String text) {
        if (!TextUtils.isEmpty(text)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(TextFormatUtils.formatText(text, 0, null, null));
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Same visibility rule, but the raw text is set without formatting.
     */
    public static void setPlainTextOrHide(TextView tv, String text) {
        if (!TextUtils.isEmpty(text)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Each view passed must be non-null; no arguments means nothing happens.
     */
    public static void hideViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

}
