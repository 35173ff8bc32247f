/*
 * Plays one of two bundled sounds for the page and answers at once, without waiting for playback.
 * The name "shake_failed" picks the failure clip; any other name, including a missing one, picks
 * the success clip.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.R;

import org.json.JSONObject;

/**
 * 播放声音
 */
public class HybridActionPlaySound implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        // get name
        String name = jsonObject.optString("name");
        MediaPlayer mp = MediaPlayer.create(context,
                TextUtils.equals(name, "shake_failed") ? R.raw.shake_failed : R.raw.shake_success);
        // Releases the player when the clip ends, since each call creates a new MediaPlayer.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (null != mp) {
                    mp.release();
                }
            }
        });

        // 如果静音模式的开关打开了，就不播放声音
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("setting_shake_music", false)) {
            mp.start();
        }
        hybridCallback.actionDidFinish(null, null);
    }
}
