/*
 * Reacts to a detected shake. It closes any open result dialog, plays a sound unless a preference
 * turns it off, and rotates the hand image. It then stops shake detection and sends a new shake
 * request whose result goes to shakeCallback.
 */
package com.valsaro.minebex.member.shake.activity;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.shake.request.ShakeRequest;
import com.valsaro.minebex.netlibrary.RequestSender;

final class ShakeActivity$7 implements ShakeActivity.ShakeSensorListener.OnShakeListener {
    private ShakeActivity activity;

    ShakeActivity$7(ShakeActivity shakeActivity) {
        this.activity = shakeActivity;
    }

    @Override
    public final void onShake() {
        Animation loadAnimation;
        this.activity.dismissResultDialog();
        MediaPlayer mediaPlayer = null;
        try {
            // MediaPlayer.create returns null when no player can be made, and a missing resource
            // is caught, so in both cases the sound is simply skipped.
            mediaPlayer = MediaPlayer.create(this.activity, R.raw.hangout_ringtone);
        } catch (Resources.NotFoundException e) {
        }
        if (mediaPlayer != null) {
            // When setting_shake_music is true, the player is released without playing; otherwise
            // ShakeActivity$3 releases it after playback and a start failure is ignored.
            if (!Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("setting_shake_music", false)).booleanValue()) {
                mediaPlayer.setOnCompletionListener(new ShakeActivity$3(this.activity));
                try {
                    mediaPlayer.start();
                } catch (IllegalStateException e) {
                }
            } else {
                mediaPlayer.release();
            }
        }
        new AnimationUtils();
        loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.member_anim_shake_rotate);
        loadAnimation.setInterpolator(new LinearInterpolator());
        this.activity.handView.startAnimation(loadAnimation);
        // The sensor stays off while the request runs, so repeated shakes do not pile up requests;
        // ShakeActivity$1 turns it back on after completion or when the dialog closes.
        this.activity.sensorListener.unregister();
        // Any earlier shake request is finished before the new one replaces it in the field.
        if (this.activity.shakeRequest != null) {
            this.activity.shakeRequest.finish();
        }
        this.activity.shakeRequest = new ShakeRequest();
        this.activity.shakeRequest.setRequestListener(this.activity.shakeCallback);
        RequestSender.send(this.activity.shakeRequest);
    }
}
