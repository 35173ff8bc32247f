/*
 * Hosts the goods list screen: onCreate sets the layout, sets up the top bar from the launching
 * intent, then shows GoodThingsListFragment through FragmentNavigator. Top bar taps come back
 * through onTopBarMenuClick, which maps the ids given to the bar's icons to going back or opening
 * the want list route.
 */
package com.valsaro.minebex.tuan.goodthings.activity;

import android.os.Bundle;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.tuan.goodthings.fragment.GoodThingsListFragment;
import com.valsaro.minebex.tuan.views.TuanTopBar;
import com.valsaro.minebex.utils.FragmentNavigator;

@PageTrack(name = "好物列表页", enable = true)
@Router(bundleName = "TuanLimit", value = "bb/tuan/goodthings")
public class GoodThingsActivity extends BaseSwipeBackActivity implements TuanTopBar.TopBarMenuListener {

    /**
     * Default title, replaced in initTopBar when the intent extras carry a "title" string.
     */
    private String title = "有好货";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        // The layout must be set before initTopBar, which looks up the top bar view inside it.
        setContentView(R.layout.activity_goodthings);
        initTopBar();
        loadListFragment();

    }

    private void loadListFragment() {
        FragmentNavigator fragmentLauncher = new FragmentNavigator(this);
        String fragName = GoodThingsListFragment.class.getName();
        fragmentLauncher.showFragment(fragName, null);
    }

    private void initTopBar() {
        TuanTopBar topBar = (TuanTopBar) this.findViewById(R.id.top_bar);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getString returns the given default when the key is absent or maps to null,
            // so title stays non-null.
            title = bundle.getString("title", "有好货");
        }
        topBar.setMiddleText(title);
        // The ids given here and to addRightIcon (1 and 2) are the ones onTopBarMenuClick switches
        // on, so changing one means changing the other.
        topBar.setBackIcon(1);
        topBar.setTitleColorResource(R.color.black);
        topBar.addRightIcon(R.drawable.ic_goodthings_want_entrance, 2);
        topBar.setTuanTopBarBottomDivideShow(true);
    }

    @Override
    public void onTopBarMenuClick(View menu) {
        // Taps with any other id are ignored.
        switch (menu.getId()){
            case 1:
                onBackPressed();
                break;
            case 2:
                HBRouter.open(this, "minebex://bb/tuan/goodthings_want");
                analyse("好物_我想要入口点击");
                break;
        }
    }
}
