/*
 * Hosts the forum home screen: a bottom bar with three tabs (hot topics, recommended groups, my
 * community) that swaps fragments through a FragmentNavigator, plus a toolbar message badge. The
 * router target in the launching intent picks the first tab, and onTabSelected feeds switchTab,
 * which navigates, sets the title and tracks a tab event. The my-community tab needs login;
 * without it the choice is remembered in pendingMyForumTab and applied when a LoginEvent arrives
 * over EventBus. On the first open by a logged-in user, a forum-user request may open the follow
 * guide.
 */
package com.valsaro.minebex.forum.home;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.account.BridgeAccountManager;
import com.minebex.android.bridge.activity.BridgeBaseSwipeBackActivity;
import com.minebex.android.bridge.analyse.BridgePageInfo;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.minebex.android.bridge.utils.BridgeIntentHelper;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.minebex.android.bridge.views.BridgeEmptyView;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.data.model.ForumUserData;
import com.valsaro.minebex.forum.data.request.ForumUserRequest;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumFollowGuideActivity;
import com.valsaro.minebex.forum.presentation.ui.fragment.ForumMineFragment;
import com.valsaro.minebex.forum.presentation.ui.fragment.ForumRecommendGroupFragment;
import com.valsaro.minebex.forum.promotion.PromotionNotifier;
import com.valsaro.minebex.forum.utils.ForumPreferenceUtils;
import com.valsaro.minebex.forum.view.BottomBarView;
import com.valsaro.minebex.forum.view.MessageView;
import com.valsaro.minebex.model2.EmptyRequest;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Forum Home page
 */
@Router(bundleName = "Forum", value = {"bb/forum/home", "bb/forum/home_hot_topic", "bb/forum/groups_recommend", "bb/forum/my_forum"})
public class ForumHomeActivity extends BridgeBaseSwipeBackActivity implements BottomBarView.TabSelectedListener {

    private MessageView messageView;

    private FragmentNavigator fragmentManager;

    private BottomBarView bottomBarView;

    private Toolbar toolbar;

    private long lastTabClickTime;

    private BridgeEmptyView emptyView;

    private ForumUserRequest userRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Outside the MineBex host, the tool index opens instead and this activity finishes. It
        // returns before any view, fragment manager or listener is set up.
        if (!BridgeConst.isBridgeMineBex()) {
            BridgeIntentHelper.open(this, "yuerbao:/yb/tool/index");
            finish();
            return;
        }

        useToolBarHelper(false);
        setContentView(R.layout.activity_forum_new_home);
        setSwipeBackEnable(false);
        // Must exist before initViews and selectTabFromIntent, since the toolbar double-tap
        // handler and switchTab both go through it.
        fragmentManager = new FragmentNavigator(this);
        initViews();
        selectTabFromIntent();

        // Registration lets the onEventMainThread handlers receive LoginEvent and EmptyRequest
        // posts; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        initPromotion();

        // Defaults to true, and it is only set false after a successful user request, so the
        // request repeats on later opens until one succeeds.
        boolean mFirstOpen = ForumPreferenceUtils.getBooleanAndMigrate(this, "forum_first_in", true);
        if (BridgeAccountManager.isLogin() && mFirstOpen) {
            fetchForumUser();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() would still return the first intent, and a relaunch with
        // a new router target would select the old tab.
        setIntent(intent);
        selectTabFromIntent();
    }

    private void selectTabFromIntent() {
        // Maps a router target to a tab index: "bb/forum/groups_recommend" gives 1,
        // "bb/forum/my_forum" gives 2, and anything else, including a missing extra or
        // "bb/forum/home", gives 0.
        String target = getIntent().getStringExtra("router_target");
        if (!TextUtils.isEmpty(target)) {
            Log.d("ForumHomeActivity", "target: " + target);
            if (TextUtils.equals(target, "bb/forum/groups_recommend")) {
                bottomBarView.setChange(1);
            } else if (TextUtils.equals(target, "bb/forum/my_forum")) {
                bottomBarView.setChange(2);
            } else {
                bottomBarView.setChange(0);
            }
        } else {
            bottomBarView.setChange(0);
        }
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        bottomBarView = (BottomBarView) findViewById(R.id.bottom_view);
        emptyView = (BridgeEmptyView) findViewById(R.id.ev_empty);

        bottomBarView.setOnTabSelectedListener(this);
        bottomBarView.addTab(bottomBarView.createTab().setIconRes(R.drawable.selector_forum_home_bottom_hottopic).setTitle2("热门话题"));
        bottomBarView.addTab(bottomBarView.createTab().setIconRes(R.drawable.selector_forum_home_bottom_recommend_group).setTitle2("推荐群组"));
        bottomBarView.addTab(bottomBarView.createTab().setIconRes(R.drawable.selector_forum_home_bottom_my_shequ).setTitle2("我的社区"));

        // Looked up in the inherited mToolBar, not in the toolbar field found above.
        messageView = (MessageView) mToolBar.findViewById(R.id.message_view);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BridgeIntentHelper.startMessageCenter(ForumHomeActivity.this);
                analyse("社区首页-消息入口");
            }
        });

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second toolbar tap within 300 ms of the recorded tap counts as a double tap
                // and refreshes the hot-topic fragment, but only when it is shown; a slower tap
                // just records a new time. For example, taps at 1000 and 1250 ms refresh, while
                // taps at 1000 and 1400 ms only move the recorded time to 1400.
                if (System.currentTimeMillis() - lastTabClickTime < 300) {
                    Fragment fragment = fragmentManager.findFragment(ForumHomeForemostFragment.class.getName());
                    if (fragment != null && fragment instanceof ForumHomeForemostFragment && !fragment.isHidden() && fragment.isVisible()) {
                        ((ForumHomeForemostFragment) fragment).refreshCurrentTab();
                    }
                } else {
                    lastTabClickTime = System.currentTimeMillis();
                }
            }
        });
    }

    private void initPromotion() {
        PromotionNotifier promotionNotifier = new PromotionNotifier(this);
        promotionNotifier.update();
    }

    // Turns a tab index into the fragment class name, centre title, analytics target in the bundle
    // and tab label, then navigates and tracks "page_tab_start". lastChange is the previously
    // selected index, and -1 means there was none.
    public void switchTab(int change, int lastChange) {
        final Map<String, Object> params = new HashMap<>();
        String name = "";
        Bundle bundle = new Bundle();
        switch (change) {
            case 0:
                name = ForumHomeForemostFragment.class.getName();
                setCenterTitle("辣妈社区");
                bundle.putString("analyse_target", "bb/forum/home_hot_topic");
                params.put("tab", "热门话题");
                break;
            case 1:
                name = ForumRecommendGroupFragment.class.getName();
                setCenterTitle("群组");
                bundle.putString("analyse_target", "bb/forum/groups_recommend");
                params.put("tab", "推荐群组");
                break;
            case 2:
                if (ForumIntentHelper.checkLogin(this)) {
                    name = ForumMineFragment.class.getName();
                    setCenterTitle("我的社区");
                    bundle.putString("analyse_target", "bb/forum/my_forum");
                    params.put("tab", "我的社区");
                    break;
                } else {
                    // A login attempt is left pending, so the LoginEvent handler can select tab 2
                    // afterwards. Moving the bar back to lastChange keeps it on the tab whose
                    // fragment is still shown, and the early return skips navigation and tracking.
                    pendingMyForumTab = true;
                    if (lastChange != -1) {
                        bottomBarView.setChange(lastChange);
                    }
                    return;
                }
        }

        fragmentManager.navigateTo(name, bundle);

        // The router key is added only when page info exists, so the event may carry just the tab
        // label.
        if (BridgePageInfo.getPageInfo() != null) {
            params.put("router", BridgePageInfo.getPageInfo().router);
        }
        AnalyseManager.getInstance().trackEvent("page_tab_start", params);
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        // Only a my-community selection that was blocked by login is replayed; other logins leave
        // the current tab alone.
        if (pendingMyForumTab) {
            bottomBarView.setChange(2);
            pendingMyForumTab = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are passed on to the hot-topic and recommended-group fragments only, and only to
        // those the navigator has already created.
        Fragment hotTopic = fragmentManager.findFragment(ForumHomeForemostFragment.class.getName());
        if (hotTopic != null) {
            hotTopic.onActivityResult(requestCode, resultCode, data);
        }
        Fragment recommendGroup = fragmentManager.findFragment(ForumRecommendGroupFragment.class.getName());
        if (recommendGroup != null) {
            recommendGroup.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Set when tab 2 is chosen while logged out, and cleared once a login selects that tab.
    private boolean pendingMyForumTab = false;

    public void onEventMainThread(EmptyRequest request) {
        if (request != null) {
            // Any non-null EmptyRequest posted on the bus reloads the unread count in the toolbar
            // message badge.
            messageView.refreshCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTabSelected(int change, int lastChange) {
        // Selecting the tab that is already active does nothing, except tab 0, which is switched
        // again.
        if (change != lastChange || (change == 0 && lastChange == 0)) {
            switchTab(change, lastChange);
        }
    }

    private void fetchForumUser() {
        // Keeps at most one user request in flight: a new one is queued only when there is none
        // yet or the last one has finished. The empty view shows a fetching state until the
        // listener's onComplete hides it.
        if (userRequest == null || userRequest.isFinish()) {
            emptyView.resetAsFetching();
            userRequest = new ForumUserRequest();
            userRequest.setRequestListener(userRequestListener);
            addRequestToQueue(userRequest);
        }
    }

    public final String TAG = "ForumHomeActivity";

    // Hides the loading view when the request completes. On success it opens the follow guide when
    // mNeedGuided is 1 and clears the first-open flag. When mSuccess is false, it shows the server
    // message if there is one. Errors go to the base class's handleException.
    private BridgeApiRequestListener<ForumUserData> userRequestListener = new BridgeApiRequestListener<ForumUserData>() {
        @Override
        public void onComplete() {
            emptyView.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(ForumUserData userData) {
            if (userData != null) {
                if (userData.mSuccess) {
                    //判断是否需要跳转到引导关注页面
                    if (userData.mNeedGuided == 1) {
                        Intent intent = new Intent(ForumHomeActivity.this, ForumFollowGuideActivity.class);
                        startActivity(intent);
                    }
                    // Written only when mSuccess is true, whether or not the guide opened, so a
                    // failed response leaves the fetch to run again on the next open.
                    ForumPreferenceUtils.putBoolean(ForumHomeActivity.this, "forum_first_in", false);
                } else if (!TextUtils.isEmpty(userData.mMessage)) {
                    BridgeToastHelper.showToast(userData.mMessage);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    @Override
    public void addRequestToQueue(BridgeBaseApiRequest request) {
        super.addRequestToQueue(request);
    }
}
