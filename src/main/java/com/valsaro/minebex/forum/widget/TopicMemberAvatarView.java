/*
 * Shows up to three round member avatars in a row, each overlapping the one before it. setAvatars
 * discards earlier avatar views and adds a fresh RoundedImageView for each URL, loaded through
 * ImageLoader.
 */
package com.valsaro.minebex.forum.widget;

import com.valsaro.minebex.forum.ForumUtils;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.android.widget.RoundedImageView;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.List;

public class TopicMemberAvatarView extends RelativeLayout {

    /**
     * Avatars beyond this count are ignored; the pixel sizes below are converted from dp once per
     * instance.
     */
    private final int maxAvatarCount = 3;
    private final int avatarMargin = DisplayUtils.dp2px(16);
    private final int avatarSize = DisplayUtils.dp2px(24);

    public TopicMemberAvatarView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TopicMemberAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TopicMemberAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setAvatars(List<String> avatars) {
        removeAllViews();
        // A list that ForumUtils.isNotEmpty rejects leaves the layout empty, since the old views
        // were already removed.
        if (!ForumUtils.isNotEmpty(avatars)) {
            return;
        }
        int count = avatars.size();
        for (int i = 0; i < count && i < maxAvatarCount; i++) {
            String url = avatars.get(i);
            RoundedImageView imageView = new RoundedImageView(getContext());
            imageView.setBorderColor(Color.WHITE);
            // The 1dp white border outlines each oval avatar where it overlaps its neighbour.
            imageView.setBorderWidth((float) DisplayUtils.dp2px(1));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOval(true);
            ImageLoader.with(getContext()).request().load(url).into(imageView);
            LayoutParams params = new LayoutParams(avatarSize, avatarSize);
            // Each avatar starts 16dp to the right of the previous one but is 24dp wide, so
            // neighbours overlap by 8dp. The third avatar sits at 32dp and the row spans 56dp;
            // later children draw on top.
            params.leftMargin = avatarMargin * i;
            addView(imageView, params);
        }
    }
}
