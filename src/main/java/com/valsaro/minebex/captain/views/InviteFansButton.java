/*
 * Shows an invite button built from an inflated layout: a background image, a title, a subtitle,
 * an optional right icon and an optional popup bubble. bindData fills these from InviteButtonData.
 * When the popup has text, the matching part of the title is struck through and its x offset is
 * stored in leftOffset, which onLayout then uses to place the bubble over that part. setRightIcon
 * must be called before bindData to have any effect.
 */
package com.valsaro.minebex.captain.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.AppUtils3;

public class InviteFansButton extends FrameLayout {

    private Context context;
    private ImageView bgImage;
    private TextView popupText;
    private TextView titleText;
    private TextView subtitleText;
    private ImageView rightIcon;

    private float leftOffset;
    /**
     * The value -1 means no icon has been chosen; bindData hides the right icon while it holds
     * that value.
     */
    private int rightIconRes = -1;

    public InviteFansButton(@NonNull Context context) {
        this(context, null);
    }

    public InviteFansButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InviteFansButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // The layout is attached to this view, and the lookups below expect its ids. bindData and
        // onLayout cast the background and popup params to RelativeLayout.LayoutParams, so both
        // views must sit in a RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.captain_inflate_btn_invite_fans, this, true);
        bgImage = findViewById(R.id.invite_bg);
        popupText = findViewById(R.id.invite_popup);
        titleText = findViewById(R.id.invite_title);
        subtitleText = findViewById(R.id.invite_subtitle);
        rightIcon = findViewById(R.id.invite_right_icon);
    }

    public final void bindData(InviteButtonData data) {
        // A null or empty title or subtitle hides that text view through setTextOrHide.
        setTextOrHide(titleText, data.title);
        setTextOrHide(subtitleText, data.desc);
        ImageRequest request = ImageLoader.with(context).load(data.adsPic);
        request.placeholderResId = Integer.MIN_VALUE;
        request.into(bgImage);
        if (rightIconRes == -1) {
            rightIcon.setVisibility(GONE);
        } else {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setBackgroundResource(rightIconRes);
        }

        setTextOrHide(popupText, data.adsPopupTo);
        // Reset on each bind so that an offset left over from a previous title does not move the
        // bubble.
        leftOffset = 0;
        if (popupText.getVisibility() == VISIBLE) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
            // With a visible bubble, the background is pulled up by 6dp. The else branch restores
            // a zero margin, because the same params object persists across binds.
            lp.topMargin = -AppUtils3.dpToPx(context, 6f);
            bgImage.setLayoutParams(lp);
            //使用划线处理标题
            if (!TextUtils.isEmpty(data.adsPopupFrom) &&
                    data.title != null && data.title.contains(data.adsPopupFrom)) {
                // Only the first occurrence is used. For example, the title "Only 30 today" with
                // adsPopupFrom "30" gives startIndex 5, strikes through indices 5 to 7, and sets
                // leftOffset to the measured width of "Only ".
                int startIndex = data.title.indexOf(data.adsPopupFrom);
                String fromText = data.title.substring(0, startIndex);
                float startX = titleText.getPaint().measureText(fromText);
                leftOffset = startX;
                SpannableString ss = new SpannableString(data.title);
                StrikethroughSpan s = new StrikethroughSpan();
                ss.setSpan(s, startIndex, startIndex + data.adsPopupFrom.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                titleText.setText(ss);
            }
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
            lp.topMargin = 0;
            bgImage.setLayoutParams(lp);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //校准气泡位置
        if (popupText != null && popupText.getVisibility() == VISIBLE) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) popupText.getLayoutParams();
            int left = (int) (titleText.getLeft() + leftOffset);
            // A left of 0, as when the title starts at the edge and nothing is struck through,
            // falls back to 100dp.
            if (left == 0) {
                left = AppUtils3.dpToPx(context, 100f);
            }
            // The params are reassigned only on a real change, because setLayoutParams requests
            // another layout and would otherwise trigger layout passes over and over.
            if (lp.leftMargin != left) {
                lp.leftMargin = left;
                popupText.setLayoutParams(lp);
            }
        }
    }

    private static void setTextOrHide(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }

    public static class InviteButtonData extends MineBexBaseModel {

        @SerializedName("ads_button_type")
        public String adsButtonType;
        @SerializedName("ads_pic")
        public String adsPic;
        @SerializedName("ads_title")
        public String title;
        @SerializedName("ads_sub_title")
        public String desc;
        @SerializedName("share_type")
        public String shareType;
        @SerializedName("user_type")
        public String userType;
        @SerializedName("ads_popup_from")
        public String adsPopupFrom;
        @SerializedName("ads_popup_to")
        public String adsPopupTo;

    }

    public void setRightIcon(@DrawableRes int resId) {
        rightIconRes = resId;
    }
}
