/*
 * Hosts AudioPlayerFragment in a swipe-back screen and gives it toolbar title and subtitle
 * setters. The "need_show_list" intent extra, false when absent, is handed to the fragment when it
 * is created. Volume keys adjust the music stream while this screen is in front.
 */
package com.valsaro.android.audio.activity;

import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumSwipeBackActivity;
import com.valsaro.android.audio.fragment.AudioPlayerFragment;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;

@PageTrack(value = "播放详情页")
@Router(value = "bb/forum/audio_player", bundleName = "Forum", isPublic = false)
public class AudioPlayerActivity extends ForumSwipeBackActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.audio_activity_audio_player);
        // After recreation the fragment manager restores the fragment under this tag. Looking it
        // up first keeps a second copy from being added.
        AudioPlayerFragment playerFragment = (AudioPlayerFragment) getSupportFragmentManager().findFragmentByTag("AudioPlayerFragment");
        if (playerFragment == null) {
            boolean needShowList = getIntent().getBooleanExtra("need_show_list", false);
            playerFragment = AudioPlayerFragment.newInstance(needShowList);
            // The tag used here must match the lookup above.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, playerFragment, "AudioPlayerFragment").commitAllowingStateLoss();
        }
    }

    @Override
    public final void setTitleText(String title) {
        // Null or empty titles leave the current title untouched.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        TextView titleView = findViewById(R.id.toolbar_title);
        ((View) titleView.getParent()).setVisibility(View.VISIBLE);
        titleView.setText(title);
        mActionBar.setTitle(null);
    }

    @Override
    public final void setSubTitle(String subTitle) {
        // Null or empty subtitles keep the subtitle view in its current state.
        if (TextUtils.isEmpty(subTitle)) {
            return;
        }
        TextView subTitleView = findViewById(R.id.toolbar_sub_title);
        subTitleView.setVisibility(View.VISIBLE);
        subTitleView.setText(subTitle);
    }
}
