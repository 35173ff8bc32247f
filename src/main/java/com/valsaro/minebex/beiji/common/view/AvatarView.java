/*
 * RelativeLayout that stacks up to maxAvatarNum overlapping circular avatars. initAttrs reads
 * sizes and colors from XML and creates every CircleImageView child up front, hidden. setAvatars
 * then shows and loads one child per URL and hides the rest, so children are never added or
 * removed after construction. onSaveInstanceState stores the radius and overlay margin in a
 * SavedState, and onRestoreInstanceState copies SavedState's fields back.
 */
package com.valsaro.minebex.beiji.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

public class AvatarView extends RelativeLayout {
    /**
     * Number of child avatar views created; defaults to 6.
     */
    private int maxAvatarNum;
    private int avatarRadius;
    private int borderWidth;
    private int overlayMargin;
    private int borderColor;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * 初始化XML各属性
     *
     * @param context 上下文对象
     * @param attrs   自定义属性数组
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // Defaults are set before the attributes are read so each getDimension or getColor call
        // can fall back on them.
        overlayMargin = DisplayUtils.dpToPx(4f);
        avatarRadius = DisplayUtils.dpToPx(10.5f);
        borderColor = Color.WHITE;
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.AvatarView);
        maxAvatarNum = typedArray.getInt(R.styleable.AvatarView_max_avatar_num, 6);
        overlayMargin =
                (int) typedArray.getDimension(R.styleable.AvatarView_avatar_overlay_margin, overlayMargin);
        avatarRadius =
                (int) typedArray.getDimension(R.styleable.AvatarView_avatar_radius, avatarRadius);
        borderColor =
                typedArray.getColor(R.styleable.AvatarView_avatar_border_color, borderColor);
        // The 4f fallback is a raw pixel value, unlike the dp-converted defaults above.
        borderWidth =
                (int) typedArray.getDimension(R.styleable.AvatarView_avatar_border_width, 4f);
        typedArray.recycle();

        // 初始化头像控件
        for (int i = 0; i < maxAvatarNum; i++) {
            CircleImageView avatarView = new CircleImageView(getContext());
            avatarView.setBorderColor(borderColor);
            avatarView.setBorderWidth(borderWidth);
            avatarView.setVisibility(GONE);
            LayoutParams layoutParams =
                    new LayoutParams(avatarRadius << 1, avatarRadius << 1);
            // Each child is offset by one more radius, so neighbours overlap by half and child 0
            // sits furthest right. With 6 avatars and a radius of 30 px, child 0 gets leftMargin
            // 150 and child 5 gets 0.
            layoutParams.leftMargin = (maxAvatarNum - i - 1) * avatarRadius;
            addView(avatarView, layoutParams);
        }
    }

    /**
     * 设置头像url集合
     *
     * @param avatars 头像url集合
     */
    public final void setAvatars(List<String> avatars) {
        // Null or empty hides the whole view; the children keep their previous visibility and
        // images.
        if (avatars == null || avatars.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // URL i goes into child maxAvatarNum - i - 1, so the first URL fills the leftmost slot
            // and later ones extend to the right. URLs beyond maxAvatarNum are ignored. With 6
            // slots and 2 URLs, children 5 and 4 show and children 0 to 3 are hidden.
            for (int i = 0; i < maxAvatarNum; i++) {
                // 设置图片URL
                if (avatars.size() > i) {
                    CircleImageView imageView = getAvatarView(maxAvatarNum - i - 1);
                    imageView.setVisibility(VISIBLE);
                    // Each avatar gets its own request, with a loading placeholder and a default
                    // avatar for failed loads set before load.
                    ImageRequest request = ImageLoader.with(getContext());
                    request.placeholderRes = DefaultImageRes.loadingAvatarRes;
                    request.errorRes = DefaultImageRes.defaultBoyAvatarRes;
                    request.load(avatars.get(i)).into(imageView);
                } else {
                    getAvatarView(maxAvatarNum - i - 1).setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Relies on the children from initAttrs being the only ones, in creation order, so index i has
     * leftMargin (maxAvatarNum - i - 1) * radius.
     */
    private CircleImageView getAvatarView(int index) {
        return ((CircleImageView) getChildAt(index));
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is wrapped so the default view state is still restored.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.avatarRadius = avatarRadius;
        savedState.overlayMargin = overlayMargin;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state not built by onSaveInstanceState here goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState savedState = (SavedState) state;
            // The wrapped super state is handed up before the fields are copied back. Restoring
            // only updates the fields; the children keep the sizes and margins given in initAttrs.
            super.onRestoreInstanceState(savedState.getSuperState());
            overlayMargin = savedState.overlayMargin;
            avatarRadius = savedState.avatarRadius;
            borderWidth = savedState.borderWidth;
            borderColor = savedState.borderColor;
        }
    }

    /**
     * Parcel form of this view's dimensions, written after the superclass state.
     */
    static class SavedState extends BaseSavedState {
        int overlayMargin;
        int avatarRadius;
        int borderWidth;
        int borderColor;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            // Fields are written in the order overlayMargin, avatarRadius, borderColor,
            // borderWidth, and any reader must use the same order.
            parcel.writeInt(overlayMargin);
            parcel.writeInt(avatarRadius);
            parcel.writeInt(borderColor);
            parcel.writeInt(borderWidth);
        }
    }
}
