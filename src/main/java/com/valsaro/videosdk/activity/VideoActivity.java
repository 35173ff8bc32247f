/*
 * A full-screen player activity. It takes its play bundle from the launching intent, passes it to
 * a VideoLayout, and on exit hands the playback state back to the inline layout held in
 * PlayerSession.previousLayout. For the play action, the bundle is rebuilt from the vuid and
 * preview extras plus the incoming play_state; any other action uses the extras as they are.
 * Lifecycle callbacks resume, pause and destroy the layout, and onDestroy clears previousLayout.
 */
package com.valsaro.videosdk.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;

import com.valsaro.videosdk.R;
import com.valsaro.videosdk.core.PlayerSession;
import com.valsaro.videosdk.widget.VideoLayout;

public class VideoActivity extends AppCompatActivity {

    private VideoLayout videoLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerSession.setFullScreen(this, true);
        setContentView(R.layout.bbvideo_activity_video_fullscreen);

        videoLayout = (VideoLayout) findViewById(R.id.video_view);

        Bundle bundle = getIntent().getExtras();
        if (TextUtils.equals(getIntent().getAction(), "com.valsaro.videosdk.action.play")) {
            String vuid = getIntent().getStringExtra("vuid");
            String preview = getIntent().getStringExtra("preview");
            // Precondition: the play intent must carry extras, because play_state is read from the
            // original extras bundle.
            bundle = PlayerSession.buildPlayBundle(vuid,preview,bundle.getBoolean("play_state"));
        }
        videoLayout.initPlayer(this, bundle);

        videoLayout.setOnPlayBtnOnClick(new VideoLayout.PlayButtonClickListener() {
            @Override
            public void onClick() {
                videoLayout.startPlay();
            }
        });
        videoLayout.setOnScreenChangdListener(new VideoLayout.ScreenChangeListener() {
            @Override
            public void onScreenChanged(boolean orientation, boolean finish) {
                persistPlayState(finish);
                finish();
            }
        });
        if (bundle.getBoolean("play_state")) {
            // Posted to run after the current UI pass, not inside onCreate itself.
            videoLayout.post(new Runnable() {
                @Override
                public void run() {
                    videoLayout.startPlay();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoLayout.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoLayout.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoLayout.destroy();
        PlayerSession.previousLayout = null;
    }

    @Override
    public void onBackPressed() {
        persistPlayState(false);
        super.onBackPressed();
    }

    private void persistPlayState(boolean finish) {
        // Only when an inline layout is registered: it receives this player's state. Unless finish
        // is set, it starts playing again if this player was playing. Back press always passes
        // false.
        if (PlayerSession.previousLayout != null) {
            Bundle state = videoLayout.getPlayerState();
            PlayerSession.previousLayout.restorePlayer(null,videoLayout.getPlayerState());
            if (!finish) {
                if (state.getBoolean("play_state")) {
                    PlayerSession.previousLayout.startPlay();
                }
            }
        }
    }
}
