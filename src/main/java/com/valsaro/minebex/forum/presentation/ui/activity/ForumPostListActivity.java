/*
 * Shows one forum group's post-list screen: a collapsing header with the group's image, name,
 * slogan, counts and join button, an optional row of at most six hot-mom avatars, a tab strip
 * whose pages are post-list fragments, and a floating arc menu for starting a new post. onCreate
 * reads the group, post and tab ids from the intent, binds the views, then sends one group-data
 * request whose success callback fills the header, the hot-mom row and the tabs in that order.
 * Join, quit, login, refresh and message-count updates arrive through the EventBus registration
 * made in initIntent and released in onDestroy. The shared joined flag is drawn onto the button by
 * bindGroupInfo and by the TypedString handler, not by the request listeners. groupId feeds the
 * requests, fragments and launch intents, and onNewIntent replaces it and rebroadcasts it as a
 * GroupIdEvent.
 */
package com.valsaro.minebex.forum.presentation.ui.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.activity.BridgeBaseSwipeBackActivity;
import com.minebex.android.bridge.analyse.BridgeBaseFragmentAdapter;
import com.minebex.android.bridge.analyse.BridgeViewPagerAnalyzer;
import com.minebex.android.bridge.event.BridgeNestScrollEvent;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeCustomFont;
import com.minebex.android.bridge.utils.BridgeIntentHelper;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.minebex.android.bridge.views.BridgeEmptyView;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.analyse.annotation.AnalyseParam;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model2.EmptyRequest;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.b.GroupRefreshEvent;
import com.valsaro.minebex.forum.b.TypedString;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.forum.data.model.ForumPostsGroupData;
import com.valsaro.minebex.forum.data.model.ForumZelousMoms;
import com.valsaro.minebex.forum.data.request.ForumJoinGroupRequest;
import com.valsaro.minebex.forum.data.request.ForumPostsGroupDataRequest;
import com.valsaro.minebex.forum.data.request.ForumPostsGroupTabItem;
import com.valsaro.minebex.forum.data.request.ForumQuitGroupRequest;
import com.valsaro.minebex.forum.presentation.model.GroupModel;
import com.valsaro.minebex.forum.presentation.ui.adapter.HotMomAdapter;
import com.valsaro.minebex.forum.presentation.ui.fragment.ForumPostListFragment;
import com.valsaro.minebex.forum.promotion.PromotionNotifier;
import com.valsaro.minebex.forum.sendpost.activity.ForumEditPostActivity;
import com.valsaro.minebex.forum.sendpost.activity.ForumRecipeEditPostActivity;
import com.valsaro.minebex.forum.view.MessageView;
import com.valsaro.minebex.forum.view.SimpleArcLayout;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(name = "帖子列表页", track = true)
@Router(bundleName = "Forum", value = {"bb/forum/posts"})
public class ForumPostListActivity extends BridgeBaseSwipeBackActivity implements ForumPostListFragment.ScrollListener {

    // Read from the "group_id" extra in initIntent and replaced in onNewIntent; requests, the tab
    // fragments and every intent this screen launches read it.
    @AnalyseParam(name = "group_id")
    private String groupId;
    // Null until bindGroupInfo runs, yet it is passed to the tab fragments, the post editor and
    // the group-info analytics map.
    private String groupName;
    private String postId;
    // -1 means no tab was asked for; any other value is compared as a decimal string against each
    // tab's mValue in selectInitialTab.
    private int tabId = -1;

    private BridgeEmptyView emptyView;
    private Toolbar toolbar;
    private MessageView messageView;

    private RelativeLayout headContainer;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBar;
    private NestedScrollView contentScroll;

    private ImageView backgroundImage;
    private ImageView groupAvatar;
    private TextView groupNameView;
    private TextView sloganView;
    private TextView memberCountView;
    private TextView postCountView;
    private Button joinButton;
    // Mirrors the server's mJoined == 1; it picks join versus quit on click and is passed to the
    // post editor.
    private boolean joined;

    private RelativeLayout hotMomLayout;
    private ImageView momAvatar;
    private ImageView arrowView;
    private RecyclerView momRecyclerView;
    private HotMomAdapter hotMomAdapter;
    private TextView rankingsView;
    private View dividerView;
    // Target of the hot-mom avatar, arrow and list clicks, and of the post-login redirect in the
    // LoginEvent handler.
    private String momUrl;
    private String rankingUrl;

    private RelativeLayout tabLayout;
    private PagerSlidingTabStrip tabStrip;
    private BridgeViewPagerAnalyzer viewPager;
    private TabPagerAdapter tabAdapter;
    // The adapter reads this list directly for count, titles and fragments, so it is cleared and
    // refilled in place rather than replaced.
    private List<ForumPostsGroupTabItem> tabs = new ArrayList<>();

    // Each request field is kept so a new request is only queued when no earlier one exists or the
    // earlier one reports isFinish.
    private ForumPostsGroupDataRequest groupDataRequest;
    private ForumJoinGroupRequest joinRequest;
    private ForumQuitGroupRequest quitRequest;

    private View blurLayout;
    // When false, tapping the normal arc button opens the plain post editor instead of expanding
    // the menu.
    private boolean canPublishRecipe = true;
    private SimpleArcLayout askArcLayout;
    private SimpleArcLayout normalArcLayout;
    private ImageView askIcon;
    private ImageView normalIcon;
    // A value of 2 switches the screen into askMode, which chooses the ask arc menu and hides the
    // rankings link.
    private int publishTagType;
    private boolean askMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initIntent registers for events and sets groupId, initViews must bind
        // emptyView and the other views before requestGroupData, whose listener writes into them.
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.forum_activity_post_list);
        initIntent();
        initViews();
        requestGroupData();
        new PromotionNotifier(this)
                .update();
    }

    private void initIntent() {
        groupId = getIntent().getStringExtra("group_id");
        postId = getIntent().getStringExtra("post_id");
        tabId = getIntent().getIntExtra("tab_id", -1);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers below
        // can run any time while the activity exists.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        emptyView = (BridgeEmptyView) findViewById(R.id.ev_empty);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        initMessageView();

        headContainer = (RelativeLayout) findViewById(R.id.rl_head_container);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setCollapsedTitleTypeface(BridgeCustomFont.getFontTypeFace(getResources(), 0));
        collapsingToolbar.setExpandedTitleTypeface(BridgeCustomFont.getFontTypeFace(getResources(), 0));
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        contentScroll = (NestedScrollView) findViewById(R.id.nsv_content);
        // Each scroll change posts the current header-hidden state, computed from the tab strip's
        // screen position, together with this activity's context.
        contentScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                EventBus.getDefault().post(new BridgeNestScrollEvent(isHeaderHidden(), mContext));
            }
        });
        headContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group info opens only once a non-empty id is known; otherwise the tap is ignored
                // and no analytics event is sent.
                if (!TextUtils.isEmpty(groupId)) {
                    Intent intent = new Intent(mContext, ForumGroupInfoActivity.class);
                    intent.putExtra("group_id", groupId);
                    ForumIntentHelper.startForumActivity(mContext, intent);
                    Map<String, Object> eventMap = new HashMap<>();
                    eventMap.put("group_id", groupId);
                    eventMap.put("group_name", groupName);
                    analyse("群组信息点击", eventMap);
                }
            }
        });


        backgroundImage = (ImageView) findViewById(R.id.iv_zoom);
        groupAvatar = (ImageView) findViewById(R.id.iv_group_avatar);
        groupNameView = (TextView) findViewById(R.id.tv_group_name);
        sloganView = (TextView) findViewById(R.id.tv_group_desc);
        memberCountView = (TextView) findViewById(R.id.tv_member_count);
        postCountView = (TextView) findViewById(R.id.tv_post_count);
        joinButton = (Button) findViewById(R.id.btn_join);

        hotMomLayout = (RelativeLayout) findViewById(R.id.rl_hot_mom);
        momAvatar = (ImageView) findViewById(R.id.iv_mom);
        arrowView = (ImageView) findViewById(R.id.iv_arrow);
        momRecyclerView = (RecyclerView) findViewById(R.id.rv_mom_list);
        rankingsView = (TextView) findViewById(R.id.tv_rankings);
        momAvatar.setOnClickListener(new HotMomClickListener());
        arrowView.setOnClickListener(new HotMomClickListener());
        rankingsView.setOnClickListener(new HotMomClickListener());
        momRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        momRecyclerView.setNestedScrollingEnabled(false);
        // Gives every hot-mom item a 12dp right gap except the last, so no trailing gap appears
        // after the row.
        momRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, DisplayUtils.dip2px(12), 0);
                }
            }
        });

        hotMomAdapter = new HotMomAdapter(this, new ArrayList<>());
        momRecyclerView.setAdapter(hotMomAdapter);
        dividerView = findViewById(R.id.view_divider);
        // Behaves like the avatar and arrow clicks: without login it sets pendingJoinRedirect so
        // the LoginEvent handler can open momUrl afterwards.
        hotMomAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!ForumIntentHelper.checkLogin(ForumPostListActivity.this)) {
                    pendingJoinRedirect = true;
                    return;
                }
                if (!TextUtils.isEmpty(momUrl)) {
                    BridgeIntentHelper.open(ForumPostListActivity.this, momUrl);
                }
                analyse("帖子列表页-热心妈妈");
            }
        });


        tabLayout = (RelativeLayout) findViewById(R.id.rl_tab);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (BridgeViewPagerAnalyzer) findViewById(R.id.tab_viewpager);

        blurLayout = findViewById(R.id.blur_layout);
        askArcLayout = (SimpleArcLayout) findViewById(R.id.arc_layout_ask);
        normalArcLayout = (SimpleArcLayout) findViewById(R.id.arc_layout_normal);
        askIcon = (ImageView) findViewById(R.id.iv_main_ask);
        normalIcon = (ImageView) findViewById(R.id.iv_main_normal);

    }

    // Compares the tab strip's top edge on screen with the bottom of the status bar plus toolbar,
    // e.g. a 72px status bar and 168px toolbar give 240, so a strip at y=230 counts as hidden and
    // one at y=300 does not.
    private boolean isHeaderHidden() {
        int[] location = new int[2];
        tabLayout.getLocationOnScreen(location);
        int h = DisplayUtils.getStatusBarHeight(mContext) + toolbar.getHeight();
        return location[1] <= h;
    }

    // Puts the white back arrow and a message-center button into the toolbar; the button opens the
    // message center only after a successful login check.
    private void initMessageView() {
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.forum_ic_actbar_back_white));
        messageView = new MessageView(this);
        messageView.setMessageViewResource(R.drawable.shequ_ic_personal_message);
        // -2 is WRAP_CONTENT in both dimensions; the button gets 16dp margins on both sides.
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(-2, -2);
        layoutParams.gravity = 21;
        layoutParams.setMargins(DisplayUtils.dip2px(16), 0, DisplayUtils.dip2px(16), 0);
        toolbar.addView(messageView, layoutParams);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ForumIntentHelper.checkLogin(ForumPostListActivity.this)) {
                    BridgeIntentHelper.startMessageCenter(ForumPostListActivity.this);
                }
            }
        });
        // When the reflective call fails, the exception is only printed and the toolbar keeps its
        // default start inset.
        if (!BridgeConst.isBridgeMineBex()) {
            // Called by reflection to remove the start inset next to the navigation icon
            try {
                Method method = toolbar.getClass().getMethod("setContentInsetStartWithNavigation", int.class);
                method.invoke(toolbar, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only groupId is updated here; post_id and tab_id keep their earlier values and no new
        // group-data request is sent, the new id is only broadcast as a GroupIdEvent.
        groupId = intent.getStringExtra("group_id");
        // An empty or missing id posts nothing.
        if (!TextUtils.isEmpty(groupId)) {
            EventBus.getDefault().post(new GroupIdEvent(groupId));
        }
    }

    // Guards against duplicate loads: a tap on the retry view while a request is still running
    // does nothing, and a new request resets the empty view to its fetching state.
    private void requestGroupData() {
        if (groupDataRequest == null || groupDataRequest.isFinish()) {
            emptyView.resetAsFetching();
            groupDataRequest = new ForumPostsGroupDataRequest(groupId);
            groupDataRequest.setRequestListener(groupDataListener);
            addRequestToQueue(groupDataRequest);
        }
    }

    // Binds results in a fixed order: header first, because bindGroupInfo sets groupName and
    // askMode, which setupTabs and the tab fragments then read.
    private BridgeApiRequestListener<ForumPostsGroupData> groupDataListener = new BridgeApiRequestListener<ForumPostsGroupData>() {
        @Override
        public void onSuccess(ForumPostsGroupData result) {
            if (result != null) {
                if (result.mGroup != null) {
                    bindGroupInfo(result.mGroup);
                }

                if (result.mMomData != null) {
                    bindHotMoms(result.mMomData);
                }

                // Overwritten on every success, so a response without a ranking URL clears the
                // link target and the rankings click then does nothing.
                rankingUrl = result.mRankingUrl;

                // Tabs are required: a response with a group but no tabs still ends in the failure
                // view, even though the header was already bound.
                if (result.mTabs != null && !result.mTabs.isEmpty()) {
                    tabs.clear();
                    tabs.addAll(result.mTabs);
                    setupTabs();
                    // Must follow setupTabs, since setCurrentItem needs the new adapter on the
                    // pager.
                    selectInitialTab();
                    emptyView.setVisibility(View.GONE);
                } else {
                    showLoadError();
                }

            } else {
                showLoadError();
            }
        }

        @Override
        public void onError(Exception e) {
            showLoadError();
        }

        @Override
        public void onComplete() {

        }
    };

    // The failure view's click reruns requestGroupData, which is subject to the same isFinish
    // guard.
    private void showLoadError() {
        emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestGroupData();
            }
        });
    }

    // Stops at the first tab that either matches tabId or is the default, so a default tab earlier
    // in the list wins: with tabs [A default, B value "5"] and tabId 5, A is chosen at index 0. If
    // nothing matches, no item is set.
    private void selectInitialTab() {
        for (int i = 0; i < tabs.size(); i++) {
            ForumPostsGroupTabItem tab = tabs.get(i);
            if (tabId != -1 && TextUtils.equals(String.valueOf(tabId), tab.mValue)) {
                viewPager.setCurrentItem(i);
                break;
            } else if (tab.isDefault()) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    private void setupTabs() {
        // askMode is only set by bindGroupInfo, so if the response had no group it stays false and
        // the rankings link stays visible.
        if (askMode) {
            rankingsView.setVisibility(View.GONE);
        } else {
            rankingsView.setVisibility(View.VISIBLE);
        }

        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTypeface(BridgeCustomFont.getFontTypeFace(getResources()), Typeface.NORMAL);
        // Posted so the tab strip and toolbar have been measured; the pager is then sized to fill
        // the screen below them, e.g. 2000 - 72 (status area) - 120 (tabs) - 168 (toolbar) =
        // 1640px.
        tabStrip.post(new Runnable() {
            @Override
            public void run() {
                Rect outRect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                viewPager.setLayoutParams(
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                getResources().getDisplayMetrics().heightPixels - outRect.top - tabLayout.getHeight() - toolbar.getHeight()));
            }
        });
    }

    // Fills the header from the group model and sets the join state, publish permissions and arc
    // menu mode that later steps depend on.
    public void bindGroupInfo(GroupModel group) {
        sloganView.setText(group.mSlogan);
        groupNameView.setText(group.mGroupName);
        groupName = group.mGroupName;
        BridgeImageLoader.with(this)
                .load(group.mBackgroudImg)
                .placeholder(R.drawable.shequ_img_loading_large)
                .placeholderScaleTypeAsView()
                .into(backgroundImage);
        BridgeImageLoader.with(this)
                .load(group.mGroupIcon)
                .middle()
                .placeholder(R.drawable.shequ_img_loading_pic)
                .into(groupAvatar);
        memberCountView.setText(String.format("成员:%s", group.mMembercount));
        postCountView.setText(String.format("帖子:%s", group.mPostcount));

        // Any value other than 1 is treated as not joined.
        joined = group.mJoined == 1;
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without login the click returns early, so neither request is sent nor analytics
                // recorded.
                if (!ForumIntentHelper.checkLogin(ForumPostListActivity.this)) {
                    return;
                }
                if (joined) {
                    sendQuitRequest(groupId);
                } else {
                    sendJoinRequest(groupId);
                }
                // The label is chosen from joined as it is when this line runs, because the
                // listeners change joined only when a response arrives.
                Map<String, Object> map = new HashMap<>();
                map.put("join_button", joined ? "取消加入" : "加入群组");
                analyse("加入群组", map);
            }
        });

        updateJoinButton();
        canPublishRecipe = (group.mCanPublishRecipe == 1);
        publishTagType = group.mPublishTagType;
        askMode = (publishTagType == 2);
        // Must run after askMode and canPublishRecipe are set, since it picks the visible arc
        // layout and its click behavior from them.
        initArcLayout();

        // Runs after layout so the real position of the group-name view can be measured; the
        // collapsing title is placed over that view and the view is then hidden, so the title
        // moves into the toolbar as the bar collapses.
        collapsingToolbar.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                groupNameView.getLocationOnScreen(location);
                int collapsingToolbarHeight = collapsingToolbar.getHeight();
                int textViewAdjustHeight = (int) Math.abs(groupNameView.getPaint().getFontMetrics().ascent);
                // Bottom margin of the expanded title so its baseline lands on the name view, e.g.
                // height 600 + status bar 72 - name top 400 - ascent 40 = 232px.
                int verticalOffset = collapsingToolbarHeight + DisplayUtils.getStatusBarHeight(mContext) - location[1] - textViewAdjustHeight;
                collapsingToolbar.setExpandedTitleMargin(location[0], 0, 0, verticalOffset);
                collapsingToolbar.setExpandedTitleColor(groupNameView.getCurrentTextColor());
                collapsingToolbar.setTitle(groupNameView.getText().toString());
                groupNameView.setVisibility(View.INVISIBLE);
                appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // Fade the header out while the app bar collapses
                        float offsetAlpha = (float) verticalOffset / (collapsingToolbar.getHeight() - toolbar.getHeight());
                        headContainer.setAlpha(1.0f - Math.abs(offsetAlpha));

                    }
                });
            }
        });
    }

    // Shows the hot-mom row and divider only when the list is non-empty, and stores momUrl even
    // when the row is hidden.
    public void bindHotMoms(ForumZelousMoms moms) {
        momUrl = moms.mMomUrl;
        if (moms.mMoms != null && !moms.mMoms.isEmpty()) {
            hotMomLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            // Caps the list at six entries by replacing it with a subList view; a list of exactly
            // six is left unchanged.
            if (moms.mMoms.size() >= 6) {
                moms.mMoms = moms.mMoms.subList(0, 6);
            }
            hotMomAdapter.addAll(moms.mMoms);
        } else {
            hotMomLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }

    // Any non-null EmptyRequest event triggers a refresh of the unread-count badge on the toolbar
    // message button.
    public void onEventMainThread(EmptyRequest event) {
        if (event != null) {
            messageView.refreshCount();
        }
    }

    // Builds one page per entry in tabs, with titles from each tab's mName.
    private class TabPagerAdapter extends BridgeBaseFragmentAdapter {
        private TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).mName;
        }

        @Override
        public Fragment getItem(int position) {
            ForumPostsGroupTabItem tab = tabs.get(position);
            // Each fragment receives the header-hidden state as measured when the pager creates
            // it, along with the group, post and tab values.
            return ForumPostListFragment.newInstance(groupId, groupName, postId, tab.mName, tab.mType, tab.mValue, isHeaderHidden());
        }
    }

    // Broadcast on new intents, logins and group refreshes to carry the current group id; its
    // constructor is package-private, so only classes in this package can create one.
    public static class GroupIdEvent {

        public String groupId;

        GroupIdEvent(String id) {
            groupId = id;
        }
    }

    // Set when a hot-mom click is blocked by the login check, and cleared only when the LoginEvent
    // handler opens momUrl; if momUrl is empty at that point, it stays set.
    private boolean pendingJoinRedirect;

    // One listener class serves the avatar, arrow and rankings views, told apart by view id; only
    // the hot-mom targets need login, the rankings link does not.
    private class HotMomClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_mom || v.getId() == R.id.iv_arrow) {
                if (!ForumIntentHelper.checkLogin(ForumPostListActivity.this)) {
                    pendingJoinRedirect = true;
                    return;
                }
                if (!TextUtils.isEmpty(momUrl)) {
                    BridgeIntentHelper.open(ForumPostListActivity.this, momUrl);
                }
                analyse("帖子列表页-热心妈妈");
            } else if (v.getId() == R.id.tv_rankings) {
                if (!TextUtils.isEmpty(rankingUrl)) {
                    BridgeIntentHelper.open(ForumPostListActivity.this, rankingUrl);
                    analyse("帖子列表页-排行榜");
                }
            }
        }
    }

    private void sendJoinRequest(String groupId) {
        // Same duplicate guard as requestGroupData, so repeated taps during a pending join queue
        // nothing.
        if (joinRequest == null || joinRequest.isFinish()) {
            joinRequest = new ForumJoinGroupRequest(groupId);
            joinRequest.setRequestListener(joinListener);
            addRequestToQueue(joinRequest);
        }
    }

    private void sendQuitRequest(String groupId) {
        if (quitRequest == null || quitRequest.isFinish()) {
            quitRequest = new ForumQuitGroupRequest(groupId);
            quitRequest.setRequestListener(quitListener);
            addRequestToQueue(quitRequest);
        }
    }

    // Success sets joined but leaves the button as it is; the redraw comes from the TypedString
    // posted here, which this activity also receives.
    private BridgeApiRequestListener<ForumBaseModel> joinListener = new BridgeApiRequestListener<ForumBaseModel>() {
        @Override
        public void onSuccess(ForumBaseModel result) {
            if (result.mSuccess) {
                joined = true;
                BridgeToastHelper.showToast("加入成功，跟姐妹们好好聊聊吧");
                EventBus.getDefault().post(TypedString.createPrimary(result.mData));
            } else {
                // A server-side refusal shows the server's message and leaves joined unchanged.
                BridgeToastHelper.showToast(result.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    // Mirrors joinListener: it clears joined and posts a secondary TypedString for the button to
    // be redrawn through the event handler.
    private BridgeApiRequestListener<ForumBaseModel> quitListener = new BridgeApiRequestListener<ForumBaseModel>() {
        @Override
        public void onSuccess(ForumBaseModel result) {
            if (result.mSuccess) {
                joined = false;
                BridgeToastHelper.showToast("退出成功，姐妹们会想你的");
                EventBus.getDefault().post(TypedString.createSecondary(result.mData));
            } else {
                BridgeToastHelper.showToast(result.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    // Joined shows a plain, unpadded label; not joined shows a leading icon with 12dp left
    // padding.
    private void updateJoinButton() {
        if (joined) {
            joinButton.setBackgroundResource(R.drawable.drawable_joined_group_bg_white);
            joinButton.setTextColor(ContextCompat.getColor(this, R.color.text_main_66));
            joinButton.setText("已加入");
            joinButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            joinButton.setPadding(0, 0, 0, 0);
        } else {
            joinButton.setBackgroundResource(R.drawable.drawable_un_join_group_bg);
            joinButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            joinButton.setText("加入");
            joinButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.shequ_ic_gz_guanzhu), null, null, null);
            joinButton.setPadding(DisplayUtils.dip2px(12), 0, 0, 0);
        }
    }

    // Kind 1 marks the group joined and kind 2 not joined; any other kind leaves joined as is but
    // still redraws the button.
    public void onEventMainThread(TypedString typed) {
        if (typed != null) {
            switch (typed.getKind()) {
                case 1:
                    joined = true;
                    break;
                case 2:
                    joined = false;
                    break;
            }
            updateJoinButton();
        }
    }

    // Each login rebroadcasts the group id, then finishes the hot-mom navigation that the login
    // check interrupted.
    public void onEventMainThread(LoginEvent event) {
        EventBus.getDefault().post(new GroupIdEvent(groupId));
        if (pendingJoinRedirect && !TextUtils.isEmpty(momUrl)) {
            BridgeIntentHelper.open(this, momUrl);
            pendingJoinRedirect = false;
        }
    }

    // Null events are ignored; otherwise the current group id is rebroadcast.
    public void onEventMainThread(GroupRefreshEvent event) {
        if (event != null) {
            EventBus.getDefault().post(new GroupIdEvent(groupId));
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the event handlers from touching views during
        // teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Restores full opacity only on the icon of the active mode; the other arc layout is hidden.
    @Override
    public void onScrollUp() {
        if (askMode) {
            askIcon.setAlpha(1.0f);
        } else {
            normalIcon.setAlpha(1.0f);
        }
    }

    // Dims the active mode's icon to 30% opacity while content scrolls down.
    @Override
    public void onScrollDown() {
        if (askMode) {
            askIcon.setAlpha(0.3f);
        } else {
            normalIcon.setAlpha(0.3f);
        }
    }

    // Shows exactly one of the two arc layouts according to askMode, wires its main button and
    // menu items, and makes the blur overlay close whichever one is active.
    public void initArcLayout() {
        if (askMode) {
            askArcLayout.setVisibility(View.VISIBLE);
            normalArcLayout.setVisibility(View.GONE);
            askArcLayout.setOnMainMenuItemClickListener(new SimpleArcLayout.OnMainMenuItemClickListener() {
                @Override
                public boolean onMainMenuItemClick(View v, SimpleArcLayout.Status status) {
                    updateArcState(status, askIcon);
                    return true;
                }
            });

            askArcLayout.setOnMenuItemClickListener(new SimpleArcLayout.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(View v, int position) {
                    // Position 1 opens the editor with the question flag set, position 2 without
                    // it; any other position only closes the overlay.
                    if (position == 1) {//yuer
                        openPostEdit(true);
                    } else if (position == 2) {// common question
                        openPostEdit(false);
                    }
                    blurLayout.setVisibility(View.GONE);
                    askIcon.setImageResource(R.drawable.shequ_img_sent);
                }
            });
        } else {
            askArcLayout.setVisibility(View.GONE);
            normalArcLayout.setVisibility(View.VISIBLE);
            normalArcLayout.setOnMainMenuItemClickListener(new SimpleArcLayout.OnMainMenuItemClickListener() {
                @Override
                public boolean onMainMenuItemClick(View v, SimpleArcLayout.Status status) {
                    // With recipes allowed the main button toggles the menu; otherwise it goes
                    // straight to the plain editor and returns false instead of true.
                    if (canPublishRecipe) {
                        updateArcState(status, normalIcon);
                    } else {
                        openPostEdit(false);
                        return false;
                    }
                    return true;
                }
            });
            normalArcLayout.setOnMenuItemClickListener(new SimpleArcLayout.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(View v, int position) {
                    if (position == 1) {//common
                        openPostEdit(false);
                    } else if (position == 2) {// recipe
                        // The recipe editor opens only after a successful login check, yet the
                        // overlay is hidden and the icon reset either way.
                        if (ForumIntentHelper.checkLogin(ForumPostListActivity.this)) {
                            Intent i = new Intent(ForumPostListActivity.this, ForumRecipeEditPostActivity.class);
                            i.putExtra("group_id", groupId);
                            ForumIntentHelper.startForumActivity(ForumPostListActivity.this, i);
                            Map<String, Object> eventMap = new HashMap<>();
                            eventMap.put("group_id", groupId);
                            analyse("群组帖子列表页_发布食谱", eventMap);
                        }
                    }
                    blurLayout.setVisibility(View.GONE);
                    normalIcon.setImageResource(R.drawable.shequ_img_sent);
                }
            });
        }

        // Tapping the dimmed background closes the open menu of the current mode.
        blurLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (askMode) {
                    closeArc(askArcLayout, askIcon);
                } else {
                    closeArc(normalArcLayout, normalIcon);
                }
            }
        });
    }

    // OPEN hides the overlay and shows the send icon; any other status shows the overlay and the
    // close icon.
    private void updateArcState(SimpleArcLayout.Status status, ImageView icon) {
        if (status == SimpleArcLayout.Status.OPEN) {
            blurLayout.setVisibility(View.GONE);
            icon.setImageResource(R.drawable.shequ_img_sent);
        } else {
            blurLayout.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.shequ_ic_tiezi_close);
        }
    }

    private void closeArc(SimpleArcLayout layout, ImageView icon) {
        // Does nothing when the menu is already closed, so repeated taps on the overlay are
        // harmless.
        if (layout.isOpen()) {
            layout.close(300);
            icon.setImageResource(R.drawable.shequ_img_sent);
            blurLayout.setVisibility(View.GONE);
        }
    }

    // Without login nothing opens and no analytics is sent; otherwise the editor gets the group
    // id, name and join state, plus the question flag only when requested.
    private void openPostEdit(boolean isYuerQuestion) {
        if (ForumIntentHelper.checkLogin(this)) {
            Intent i = new Intent(this, ForumEditPostActivity.class);
            if (isYuerQuestion) {
                i.putExtra("key_is_yuer_question", true);
            }

            i.putExtra("key_coming_from_list", true);
            i.putExtra("group_id", groupId);
            i.putExtra("key_coming_group_name", groupName);
            i.putExtra("key_coming_group_join", joined);
            ForumIntentHelper.startForumActivity(ForumPostListActivity.this, i);

            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("group_id", groupId);
            analyse("群组帖子列表页_发布帖子", eventMap);
        }
    }


}
