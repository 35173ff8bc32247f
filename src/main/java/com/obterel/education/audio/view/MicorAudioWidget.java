/*
 * Wraps a round progress bar and an icon, both inflated from a layout, into a floating widget that
 * starts hidden. Showing the widget sets the icon image and, on Lollipop and later, spins the icon
 * with a rotation animation that is loaded once and reused. Any other visibility stops the spin.
 * setMax and setProgress pass values through to the progress bar and drop negative values.
 */
package com.obterel.education.audio.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obterel.education.R;

public class MicorAudioWidget extends FrameLayout
{

    private AudioRoundProgressBar mProgressBar;
    private ImageView mRotateIcon;
    public MicorAudioWidget(Context context) {
        this(context, null);
    }
    public MicorAudioWidget(Context context,
            AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MicorAudioWidget(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.edu_audio_layout_float_view,this);
        mProgressBar = (AudioRoundProgressBar)findViewById(R.id.progressbar);
        mRotateIcon = (ImageView)findViewById(R.id.rotate_iv);
        // This runs after mRotateIcon is assigned, which the override needs because its
        // non-visible branch calls clearAnimation on the icon.
        setVisibility(GONE);
    }

    private Animation mAnimation;

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility == VISIBLE){
            mRotateIcon.setImageResource(R.drawable.edu_img_play_music);
            // Below Lollipop the icon is shown still, without rotation.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                if(mAnimation == null){
                    mAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.audio_rotate_anim);
                    LinearInterpolator linearInterpolator = new LinearInterpolator();
                    // This replaces whatever interpolator the XML set, so the spin runs at a
                    // constant speed.
                    mAnimation.setInterpolator(linearInterpolator);
                }
                mRotateIcon.startAnimation(mAnimation);
            }

        }else{
            mRotateIcon.clearAnimation();
        }
    }

    public void setMax(int max){
        if(max>=0)
        mProgressBar.setMax(max);
    }

    public void setProgress(int progress){
        if(progress >= 0)
        mProgressBar.setProgress(progress);
    }
}
