/*
 * Builds a thumbnail cell: a vertical, horizontally centred layout inflated from a resource, whose
 * image, selection indicator, container and play icon are looked up once in the constructor. Taps
 * on the thumbnail image go to the listener given to setOnClickListener. updateSelection switches
 * the indicator, background and foreground between the normal and selected states, then calls
 * setScale, which sizes the image and its container together.
 */
package com.valsaro.minebex.pdtdetail.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.utils.AppUtils;

public final class PdtThumbView extends LinearLayout {
    /**
     * Sizes are converted from dp to pixels once, when the class is loaded.
     */
    public static final int THUMB_SIZE = AppUtils.dpToPx(50);
    public static final int BORDER_WIDTH;

    static {
        AppUtils.dpToPx(40);
        BORDER_WIDTH = AppUtils.dpToPx(2);
    }

    /**
     * Holds the last status passed to updateSelection; 0 means normal and any other value means
     * selected.
     */
    private int selectedState;
    private OnClickListener clickListener;
    ImageView thumbImage;
    private ImageView indicatorImage;
    private FrameLayout thumbContainer;
    ImageView playIconImage;

    public PdtThumbView(Context context) {
        this(context, null);
    }

    private PdtThumbView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private PdtThumbView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(getContext(), R.layout.pdt_detail_thumb_view, this);
        thumbImage = findViewById(R.id.iv_thumb);
        indicatorImage = findViewById(R.id.iv_thumb_indicator);
        thumbContainer = findViewById(R.id.fl_thumb_container);
        playIconImage = findViewById(R.id.iv_video_play_icon);
        // Only taps on the thumbnail image reach the stored listener; the null check covers the
        // time before any listener is set.
        thumbImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        // The cell starts in the normal state at 1.0x, with the indicator hidden.
        updateSelection(0, false);
    }

    public final void updateSelection(int status, boolean showEffect) {
        selectedState = status;
        if (selectedState == 0) {
            indicatorImage.setVisibility(View.INVISIBLE);
            thumbImage.setBackgroundResource(R.drawable.pdtdetail_thumb_view_bg_normal);
            thumbContainer.setForeground(getResources().getDrawable(R.drawable.pdtdetail_thumb_view_fg));
        } else {
            indicatorImage.setVisibility(View.VISIBLE);
            thumbImage.setBackgroundResource(R.drawable.pdtdetail_thumb_view_bg_selected);
            thumbContainer.setForeground(null);
        }
        // The zoom depends only on showEffect and not on status, so a selected thumb can still be
        // drawn at 1.0x.
        if (showEffect) {
            setScale(1);
        } else {
            setScale(0);
        }
    }

    @Override
    public final void setOnClickListener(OnClickListener l) {
        // The listener is stored rather than passed to the superclass, so a tap on the layout
        // outside the thumbnail image does nothing.
        this.clickListener = l;
    }

    // Scales the thumb between 1.0x (scale 0) and 1.25x (scale 1).
    public final void setScale(float scale) {
        // For example, scale 0.5 gives 1.0 + 0.125 = 1.125; values outside 0 to 1 are not clamped.
        float targetScale = 1.0f + (0.25f * scale);
        ViewPropertyAnimatorCompat thumbAnimator = ViewCompat.animate(thumbImage);
        thumbAnimator
                .scaleX(targetScale)
                .scaleY(targetScale)
                .setDuration(0)
                .start();

        // The container gets the same factor as the image, so both grow together; a duration of 0
        // applies the change at once.
        ViewCompat.animate(thumbContainer)
                .scaleX(targetScale)
                .scaleY(targetScale)
                .setDuration(0)
                .start();
    }

}
