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
    public String typeCode;
    public String tuanId;

    public Ads ads;
    public Context context;
    BBShareHelper shareHelper;
    public int shareStatus;
    public View rootView;

    public LinearLayout progressArea;
    public TextView titleText;
    public TextView subtitleText;
    public RoundedImageView avatarView;
    public TextView hintText;
    public FrameLayout progressContainer;
    public TextView withdrawText;
    public ProgressBar progressBar;
    public FrameLayout container;
    public TextView countText;
    public CountingTimerView countdownView;
    public View divider;
    public View footerDivider;
    public TextView footerText;
    public TextView footerHint;
    public TextView actionText;
    public LinearLayout actionArea;
    public ImageView arrowIcon;
    public LinearLayout friendsArea;
    public TextView countdownLabel;
    public SelectableRoundedImageView avatarImage;
    public TextView remainText;
    public FriendsModule friendsModule;

    /**
     * The holder exposes its share helper and click context to the listeners in this package.
     */
    public ShareProgressHolder(Context context, BBShareHelper shareHelper) {
        this.context = context;
        this.shareHelper = shareHelper;
    }

    /**
     * rootView must be set before this is called. The cast is unchecked, so a wrong target type
     * fails at the caller's assignment.
     */
    public <T extends View> T findView(int resId) {
        return (T) rootView.findViewById(resId);
    }

    /**
     * Text goes through TextFormatUtils.formatText; setPlainTextOrHide shows it unchanged. Null or
     * empty text hides the view instead.
     */
    public static void setTextOrHide(TextView tv, String text) {
        if (!TextUtils.isEmpty(text)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(TextFormatUtils.formatText(text, 0, null, null));
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    public static void setPlainTextOrHide(TextView tv, String text) {
        if (!TextUtils.isEmpty(text)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Every argument must be non-null; one null stops the loop partway with some views still
     * visible.
     */
    public static void hideViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

}
