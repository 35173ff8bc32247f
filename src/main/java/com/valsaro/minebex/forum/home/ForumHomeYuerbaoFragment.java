/*
 * Hosts ForumHomeForemostFragment in R.id.fl_main, adding it once with an "analyse_target"
 * argument, and keeps a stored timestamp for the home page. On start and each time it is shown
 * again, it compares the server time in seconds with the stored value. Once ten minutes or more
 * have passed and the child is visible and not hidden, it writes the current time back to
 * preferences.
 */
package com.valsaro.minebex.forum.home;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.bridge.fragment.BridgeBaseFragment;
import com.minebex.android.bridge.utils.BridgePreferenceUtils;
import com.minebex.android.bridge.utils.BridgeTimeUtils;
import com.valsaro.minebex.beibeiapp.R;

/**
 * 育儿宝
 */

public class ForumHomeYuerbaoFragment extends BridgeBaseFragment {
    private FragmentManager childFragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.forum_fragment_home_yuerbao, container, false);
        childFragmentManager = getChildFragmentManager();
        // Looks up the child first so that a fragment the child manager restored is not added a
        // second time.
        Fragment fragment = childFragmentManager.findFragmentById(R.id.fl_main);
        if (fragment == null) {
            fragment = new ForumHomeForemostFragment();
            Bundle bundle = new Bundle();
            bundle.putString("analyse_target", "bb/forum/home_hot_topic");
            fragment.setArguments(bundle);
            childFragmentManager.beginTransaction()
                    .add(R.id.fl_main, fragment)
                    .commit();
        }
        return contentView;
    }

    @Override
    public void onStart() {
        Log.d("ForumHomeYuerbao", "onStart");
        refreshIfStale();
        super.onStart();
    }

    private final String lastRequestTimeKey = "forum_home_lastrequest_time";
    /**
     * 600 seconds, compared with server time converted from milliseconds to seconds.
     */
    private final int refreshIntervalSeconds = 10 * 60;

    /**
     * The stored time defaults to 0, so the first check always passes; e.g. last 1000 and now 1599
     * gives 599, below 600, while now 1600 passes.
     */
    private void refreshIfStale(){
        long lastRequestTime = BridgePreferenceUtils.getLong(getActivity(), lastRequestTimeKey, 0L);
        long currentTime = BridgeTimeUtils.getServerTimeMillis() / 1000;
        if (currentTime - lastRequestTime >= refreshIntervalSeconds) {
            markRefreshed();
        }
    }

    /**
     * Writes the time only when the child exists, has the right type, isn't hidden and is visible;
     * otherwise the stored time stays unchanged and the next check runs again.
     */
    private void markRefreshed() {
        Fragment fragment = childFragmentManager.findFragmentById(R.id.fl_main);
        if (fragment != null && (fragment instanceof ForumHomeForemostFragment) && !fragment.isHidden() && fragment.isVisible()) {
            Log.d("ForumHomeYuerbao", "onRefresh");
            //记录本次刷新的时间
            BridgePreferenceUtils.setLong(getActivity(), lastRequestTimeKey, (BridgeTimeUtils.getServerTimeMillis() / 1000));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            refreshIfStale();
        }
    }
}
