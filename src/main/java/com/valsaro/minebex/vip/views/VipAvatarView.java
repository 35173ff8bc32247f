/*
 * RelativeLayout holding a fixed row of overlapping circular avatar slots. The constructor reads
 * the slot count, radius, border colour and border width from XML attributes, then adds that many
 * hidden CircleImageViews, each two radii square. Callers get a slot with getAvatarView, then fill
 * it and make it visible. Some sizing fields go through SavedState when the view's state is saved
 * and restored.
 */
package com.valsaro.minebex.vip.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.vip.R;

public class VipAvatarView extends RelativeLayout {

    public int maxAvatarNum;
    private int overlayMargin;
    private int avatarRadius;
    private int borderColor;
    private int borderWidth;

    public VipAvatarView(Context context) {
        this(context, null);
    }

    public VipAvatarView(Context context, AttributeSet attrs ) {
        this(context, attrs, 0);
    }

    public VipAvatarView(Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 默认参数
        overlayMargin = AppUtils3.dpToPx(4);
        avatarRadius = AppUtils3.dpToPx(10.5f);
        borderColor = Color.WHITE;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VipAvatarView);
        // Defaults are six slots, 4dp overlay margin, 10.5dp radius and a white border. The border
        // width falls back to 4 pixels, not dp, because that default goes to getDimension
        // unconverted.
        maxAvatarNum = a.getInt(R.styleable.VipAvatarView_max_avatar_num, 6);
        overlayMargin = (int) a.getDimension(R.styleable.VipAvatarView_avatar_overlay_margin, overlayMargin);
        avatarRadius = (int) a.getDimension(R.styleable.VipAvatarView_avatar_radius, avatarRadius);
        borderColor = a.getColor(R.styleable.VipAvatarView_avatar_border_color, borderColor);
        borderWidth = (int) a.getDimension(R.styleable.VipAvatarView_avatar_border_width, 4f);
        // recycle must follow the last read from the TypedArray.
        a.recycle();

        // Slots start GONE, so empty ones take no space. The slot count is fixed here, so changing
        // maxAvatarNum later adds or removes no views.
        for (int i = 0; i < maxAvatarNum; i++) {
            CircleImageView v = new CircleImageView(getContext());
            v.setBorderColor(borderColor);
            v.setBorderWidth(borderWidth);
            v.setVisibility(GONE);

            RelativeLayout.LayoutParams layoutParams =
                    new LayoutParams(avatarRadius << 1, avatarRadius << 1);
            // Slot i sits (maxAvatarNum - i - 1) radii from the left, so index 0 is rightmost and
            // each slot overlaps its neighbour by half its width, e.g. six slots of radius 21 sit
            // at 105, 84, …, 0. Later children draw on top, so each slot covers the one to its
            // right.
            layoutParams.leftMargin = (maxAvatarNum - i - 1) * avatarRadius;
            addView(v, layoutParams);
        }
    }

    public final CircleImageView getAvatarView(int index) {
        // getChildAt returns null for an index outside the child range. The cast assumes the only
        // children are the slots added in init.
        return (CircleImageView) getChildAt(index);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState ss = new SavedState(parcelable);
        ss.overlayMargin = overlayMargin;
        ss.avatarRadius = avatarRadius;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state this view did not create is passed straight to the superclass.
        if (state instanceof SavedState) {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            overlayMargin = ss.overlayMargin;
            avatarRadius = ss.avatarRadius;
            borderWidth = ss.borderWidth;
            borderColor = ss.borderColor;
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Writes its four ints after the superclass state, in a fixed order.
     */
    static class SavedState extends View.BaseSavedState {
        int overlayMargin, avatarRadius;
        int borderColor;
        int borderWidth;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(overlayMargin);
            out.writeInt(avatarRadius);
            out.writeInt(borderColor);
            out.writeInt(borderWidth);
        }
    }
}
