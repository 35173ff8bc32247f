/*
 * Shows an activity square with two tabs: a fragment of newest activities and a fragment of
 * activities the user joined, picked at start by the "what_type" extra (0 or 1). Tapping a tab's
 * text swaps the fragment through FragmentNavigator and flips the selected state of both tab
 * layouts. The joined tab needs a login. If the user is not logged in, the tap is stored in
 * pendingOpenMine and the switch happens when a LoginEvent arrives over EventBus, which the
 * activity listens to from onCreate to onDestroy.
 */
package com.valsaro.minebex.forum.promotionpost.activity;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.bridge.activity.BridgeBaseSwipeBackActivity;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.promotionpost.fragment.ForumMyActivitiesFragment;
import com.valsaro.minebex.forum.promotionpost.fragment.ForumNewActivityFragment;

import de.greenrobot.event.EventBus;

/**
 * 帖子 - 活动广场页
 */
@Router(bundleName = "Forum", value = {"bb/forum/activity_square"})
@PageTrack(value = "活动广场页")
public class ForumActivitySquareActivity extends BridgeBaseSwipeBackActivity implements View.OnClickListener {

    private Toolbar toolbar;

    private RelativeLayout newActivityLayout;
    private TextView newActivityText;

    private RelativeLayout myActivityLayout;
    private TextView myActivityText;

    private FragmentNavigator fragmentManager;

    // Read only in onCreate and initViews: any nonzero value marks the joined tab's layout
    // selected, but only 0 and 1 show a fragment.
    private int type; // 0：最新活动，1：我参与的

    private boolean pendingOpenMine = false; //进入 我参与的活动 tab 前，发现没有登录，标记，登录成功后再进入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.forum_activity_square);
        EventBus.getDefault().register(this);

        // Must be read before initViews, which uses it for the initial tab selection; a missing
        // extra gives 0, the newest tab.
        type = getIntent().getIntExtra("what_type", 0);

        initViews();
        // Created after initViews and before showFragment, which needs it to show the first
        // fragment.
        fragmentManager = new FragmentNavigator(this);
        showFragment(type);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayShowTitleEnabled(false);
        }

        newActivityLayout = (RelativeLayout) findViewById(R.id.rl_new_activity);
        newActivityText = (TextView) findViewById(R.id.tv_new_activity);
        myActivityLayout = (RelativeLayout) findViewById(R.id.rl_my_activity);
        myActivityText = (TextView) findViewById(R.id.tv_my_activity);

        newActivityText.setOnClickListener(this);
        // Listeners sit on the text views, so taps on the rest of each layout are not handled.
        myActivityText.setOnClickListener(this);

        if (type == 0) {
            newActivityLayout.setSelected(true);
            myActivityLayout.setSelected(false);
        } else {
            newActivityLayout.setSelected(false);
            myActivityLayout.setSelected(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_new_activity:
                switchTab(0, "活动广场页-最新活动");
                break;
            case R.id.tv_my_activity:
                // When checkLogin fails the tab is not switched here; the flag lets
                // onEventMainThread open it after login succeeds.
                if (!ForumIntentHelper.checkLogin(ForumActivitySquareActivity.this)) {
                    pendingOpenMine = true;
                    break;
                }
                switchTab(1, "活动广场页-我参与的");
                break;
            default:
                break;
        }
    }

    private void showFragment(int type) {
        // Types other than 0 and 1 fall through and show no fragment.
        switch (type) {
            case 0:
                fragmentManager.showFragment(ForumNewActivityFragment.class.getName(), null);
                break;
            case 1:
                fragmentManager.showFragment(ForumMyActivitiesFragment.class.getName(), null);
                break;
        }
    }

    // Called by EventBus on the main thread for each LoginEvent; it acts only when a joined-tab
    // tap was deferred, and clears the flag so later logins don't switch again.
    public void onEventMainThread(LoginEvent loginEvent) {
        if (pendingOpenMine) {
            switchTab(1, "活动广场页-我参与的");
            pendingOpenMine = false;
        }
    }

    private void switchTab(int type, String analyse) {
        showFragment(type);
        // Toggles rather than sets each layout, so the pair stays opposite as set in initViews;
        // e.g. on tab 0 (new selected, mine not), a switch leaves mine selected and new not.
        newActivityLayout.setSelected(!newActivityLayout.isSelected());
        myActivityLayout.setSelected(!myActivityLayout.isSelected());
        analyse(analyse);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
