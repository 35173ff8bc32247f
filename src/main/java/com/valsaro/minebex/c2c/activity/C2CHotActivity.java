/*
 * Hosts the hot-topic screen. After setting its layout, it titles the action bar and uses
 * FragmentNavigator to place C2CHotFragment under the tag "c2c_hot_fragment", passing no
 * arguments.
 */
package com.valsaro.minebex.c2c.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.home.C2CHotFragment;
import com.valsaro.minebex.utils.FragmentNavigator;

@Router(bundleName = "C2C", value = {"bb/c2c/hot_topic"})
@PageTrack(value = "话题")
public class C2CHotActivity extends C2CBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_hot);
        showHotTopic();
    }

    private void showHotTopic() {
        mActionBar.setTitle("话题");
        FragmentNavigator fragmentHelper = new FragmentNavigator(mContext);
        fragmentHelper.replaceFragmentWithStats("c2c_hot_fragment", C2CHotFragment.class.getName(), null);
    }
}
