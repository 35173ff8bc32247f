/*
 * Draws up to maxCount round avatar images from a list of image sources. Inside a RelativeLayout,
 * each one is shifted left by avatarSpacing times its index, so the avatars overlap when the
 * spacing is smaller than their size. The sized variants store a new size, limit and spacing
 * before they redraw.
 */
package com.valsaro.minebex.forum.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.android.widget.RoundedImageView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DefaultImageRes;

import java.util.List;

/**
 * 成员头像列表
 */

public class MemberAvatarsView extends RelativeLayout {

    private int maxCount = 3;

    /**
     * 头像间距
     */
    private int avatarSpacing = DisplayUtils.dpToPx(16);

    private int avatarSize = DisplayUtils.dpToPx(24);

    private boolean mFadeEnabled = false;

    public MemberAvatarsView(Context context) {
        super(context);
    }

    public MemberAvatarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemberAvatarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAvatars(List<String> users) {
        // For an empty list, as CollectionUtils.isEmpty judges it, the view is hidden and the old
        // children are kept. Any other list rebuilds the children from scratch.
        if (CollectionUtils.isEmpty(users)) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }
        removeAllViews();
        // Stops at maxCount; extra entries are ignored.
        for (int i = 0, n = users.size(); i < n && i < maxCount; i++) {
            String user =  users.get(i);
            RoundedImageView avatarImg = new RoundedImageView(getContext());
            avatarImg.setBorderColor(Color.WHITE);
            avatarImg.setBorderWidth(1.0f);
            avatarImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatarImg.setOval(true);
            ImageRequest builder = ImageLoader.with(getContext());
            builder.placeholder = DefaultImageRes.loadingAvatarRes;
            builder.scaleType = -2147483646;
            ImageRequest request = builder.load(user);
            // The field default and every shown caller leave mFadeEnabled false, so each avatar
            // gets animationType 2.
            if (!mFadeEnabled){
                request.animationType = 2;
            }
            request.into(avatarImg);
            LayoutParams params = new LayoutParams(avatarSize, avatarSize);
            // With the defaults (16 dp spacing, 24 dp size), neighbours overlap by 8 dp. Later
            // avatars are drawn over earlier ones.
            params.leftMargin = avatarSpacing * i;
            addView(avatarImg, params);
        }
    }

    public final void setAvatarsWithSize(List<String> users, int img_size_in_px) {
        setAvatarsWithLimit(users, img_size_in_px, maxCount);
    }

    public final void setAvatarsWithLimit(List<String> users, int px_width, int count) {
        updateLayout(users, px_width, count, false);
    }

    private void updateLayout(List<String> users, int px_width, int count, boolean alpha) {
        this.avatarSize = px_width;
        this.maxCount = count;
        // The spacing is two thirds of the size, truncated: 30 px gives 60 / 3 = 20 px, so
        // neighbours overlap by a third.
        this.avatarSpacing = (px_width << 1) / 3;
        this.mFadeEnabled = alpha;
        setAvatars(users);
    }
}
