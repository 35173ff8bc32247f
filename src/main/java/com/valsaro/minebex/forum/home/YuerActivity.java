/*
 * Forum home screen that adds a single YuerFragment to R.id.fl_yuer_fragment_container. The
 * fragment gets "analyse_target" set to its own router path. After the content view is set, the
 * status bar is set up through StatusBarUtils2.
 */
package com.valsaro.minebex.forum.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.home.fragment.YuerFragment;
import com.valsaro.minebex.utils.StatusBarUtils2;

@Router(bundleName = "Forum", value = {"bb/forum/home"})
public class YuerActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_yuer_home);
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is found by its class-name tag, so a fragment restored after recreation is
        // reused instead of being added again.
        String fragmentTag = YuerFragment.class.getName();
        Fragment f = fm.findFragmentByTag(fragmentTag);
        if (f == null) {
            f = new YuerFragment();
            Bundle extras = new Bundle();
            extras.putString("analyse_target", "bb/forum/home");
            f.setArguments(extras);
            FragmentTransaction trans = fm.beginTransaction();
            trans.add(R.id.fl_yuer_fragment_container, f, fragmentTag);
            trans.commit();
        }
        StatusBarUtils2.setStatusBar(this, 0, false);
    }


}
