/*
 * Full-screen host for a PlayerFragment that plays the path given in the intent. onCreate builds
 * the fragment arguments from the intent, with type defaulting to 1 and playback starting
 * automatically, and adds the fragment to the video_player container.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.android.hbvideoplayer.fragment.PlayerFragment;
import com.valsaro.minebex.R;

@Router(bundleName = "Base", value = "bb/base/video_player")
public class PlayerActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.video_player);
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation and two players are never stacked.
        if (fragment == null) {
            Bundle args = new Bundle();
            args.putString("path", getIntent().getStringExtra("path"));
            args.putInt("type", HBRouter.getInt(getIntent().getExtras(), "type", 1));
            args.putBoolean("auto_play", true);
            fragment = PlayerFragment.newInstance(args);
            fragmentManager.beginTransaction().add(R.id.video_player, fragment).commit();
        }
    }
}
