/*
 * Hosts AudioPlayerFragment in a themed, swipe-back screen. It applies the theme, sends volume
 * keys to the music stream, starts EduPlayService, and passes the launching intent's extras to the
 * fragment as its arguments.
 */
package com.obterel.education.audio;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.education.EduTracker;
import com.obterel.education.R;
import com.obterel.education.audio.fragment.AudioPlayerFragment;
import com.obterel.education.audio.service.EduPlayService;
import com.obterel.education.audio.utils.ThemeResUtils;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.utils.FragmentNavigator;

@Router(bundleName = "EduMusic", value = "be/music/player")
@PageTrack(name = "")
public class AudioPlayerActivity extends BaseSwipeBackActivity {

    private FragmentNavigator fragmentHelper;
    private int themeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate so the theme is in place when the window and
        // views are created.
        themeId = ThemeResUtils.getThemeId();
        setTheme(themeId);
        super.onCreate(savedInstanceState);
        // Hardware volume keys change the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        useToolBarHelper(false);
        setContentView(R.layout.edu_activity_for_fragment_layout);
        EduTracker.attach(this);

        // 启动服务
        try {
            startService(new Intent(this, EduPlayService.class));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        this.fragmentHelper = new FragmentNavigator(this);
        Bundle args = getIntent().getExtras();
        // Opening without extras, as the web view does while music plays, yields null, so an empty
        // Bundle is passed instead.
        if (args == null) {
            args = new Bundle();
        }
        fragmentHelper.showFragment(AudioPlayerFragment.class.getName(), args);
    }

}
