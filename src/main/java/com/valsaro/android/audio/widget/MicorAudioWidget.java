/*
 * A small floating playback indicator: it inflates a round progress bar and an image, and it
 * starts hidden. Making it VISIBLE resets the image and starts a linear rotation; any other
 * visibility stops the rotation. setMax and setProgress pass non-negative values to the progress
 * bar and ignore negatives.
 */
package com.valsaro.android.audio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valsaro.minebex.forum.R;

public class MicorAudioWidget extends FrameLayout{

    private Animation rotateAnimation;
    private AudioRoundProgressBar progressBar;
    private ImageView rotateImage;

    public MicorAudioWidget(Context context) {
        this(context, null);
    }

    public MicorAudioWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicorAudioWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.audio_layout_float_view, this);
        progressBar = (AudioRoundProgressBar) findViewById(R.id.progressbar);
        rotateImage = (ImageView) findViewById(R.id.rotate_iv);
        // Runs the overridden setVisibility, so it must come after rotateImage is assigned, or
        // clearAnimation would hit a null field.
        setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            rotateImage.setImageResource(R.drawable.social_ic_funline_music);
            // The animation is loaded once and reused for every later show.
            if (rotateAnimation == null) {
                rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.audio_rotate_anim);
                rotateAnimation.setInterpolator(new LinearInterpolator());
            }
            rotateImage.startAnimation(rotateAnimation);
        } else {
            rotateImage.clearAnimation();
        }
    }

    public void setMax(int max) {
        // Negative values are dropped silently, while zero is passed through.
        if (max >= 0) {
            progressBar.setMax(max);
        }
    }

    public void setProgress(int progress) {
        if (progress >= 0) {
            progressBar.setProgress(progress);
        }
    }
}
