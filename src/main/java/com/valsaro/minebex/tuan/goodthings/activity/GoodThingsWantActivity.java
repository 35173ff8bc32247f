/*
 * Hosts the want list screen: onCreate sets the layout, creates the FragmentNavigator, gives the
 * top bar a fixed title and only a back icon, then shows GoodThingsWantFragment. The navigator
 * lives in a field, so it must exist before loadWantFragment runs.
 */
package com.valsaro.minebex.tuan.goodthings.activity;

import android.os.Bundle;
import android.view.View;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.tuan.goodthings.fragment.GoodThingsWantFragment;
import com.valsaro.minebex.tuan.views.TuanTopBar;
import com.valsaro.minebex.utils.FragmentNavigator;

/**
 * 好物我想要列表
 */
@PageTrack(name = "我想要列表页", enable = true)
@Router(bundleName = "TuanLimit", login = true, value = "bb/tuan/goodthings_want")
public class GoodThingsWantActivity extends BaseSwipeBackActivity implements TuanTopBar.TopBarMenuListener {

    /**
     * Created in onCreate and null before it.
     */
    private FragmentNavigator fragmentLauncher;
    private TuanTopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_goodthings_want);
        fragmentLauncher = new FragmentNavigator(this);
        initTopBar();
        loadWantFragment();
    }

    private void loadWantFragment() {
        fragmentLauncher.showFragment(GoodThingsWantFragment.class.getName(), null);
    }

    private void initTopBar() {
        topBar = (TuanTopBar) this.findViewById(R.id.top_bar);
        setupTopBar();
    }

    private void setupTopBar() {
        // Id 1 is the one onTopBarMenuClick treats as back; no right icon is added, unlike the
        // goods list screen.
        topBar.setBackIcon(1);
        topBar.setMiddleText("我想要");
        topBar.setTitleColorResource(R.color.black);
        topBar.setTuanTopBarBottomDivideShow(true);
    }

    @Override
    public void onTopBarMenuClick(View menu) {
        // Only the back icon's id 1 is handled; every other id reaches default and does nothing.
        switch (menu.getId()) {
            case 1:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
