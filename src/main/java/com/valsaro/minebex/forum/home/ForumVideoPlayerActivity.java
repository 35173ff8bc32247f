/*
 * Full-screen video page that hosts a PlayerFragment in R.id.fl_video_player. The fragment
 * receives the launch intent's extras, after "type" is turned from a string into an int and
 * "auto_play" is forced to true.
 */
package com.valsaro.minebex.forum.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.android.hbvideoplayer.fragment.PlayerFragment;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.utils.AppUtils3;

@Router(bundleName = "Forum", value = {"bb/forum/video_player"})
@PageTrack(pageName = "视频播放页")
public class ForumVideoPlayerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the toolbar choice is already set when the base
        // activity builds its layout.
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_video_player);

        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager restores the existing fragment, so
        // this check prevents a second player from being added on top of it.
        if (fm.findFragmentById(R.id.fl_video_player) == null) {
            Intent i = getIntent();
            Bundle extras = i.getExtras();
            // The router delivers "type" as a string, but the player reads an int under the same
            // key. An empty or missing value becomes 1.
            String typeStr = extras.getString("type");
            if (!TextUtils.isEmpty(typeStr)) {
                extras.putInt("type", AppUtils3.parseIntSafe(typeStr));
            } else {
                extras.putInt("type", 1);
            }
            extras.putBoolean("auto_play", true);
            PlayerFragment videoFragment = PlayerFragment.newInstance(extras);
            fm.beginTransaction()
                    .add(R.id.fl_video_player, videoFragment)
                    .commit();
        }
    }

}
