/*
 * Shows one forum group: a collapsing header with the group's name, counts, blurred background and
 * a row of up to six highlighted members, a follow button, and a tabbed pager of post lists with
 * one fragment per tab. onCreate binds the views and calls loadDetail, whose response listener
 * fills the header through showHotMoms and showTopic, then builds the tabs with setupTabs and
 * picks one with selectInitialTab. Scrolling the app bar or switching pages calls bindCurrentList,
 * which attaches one scroll listener per list to drive the back-to-top button and the floating
 * publish button. The publish button opens one of two arc menus, chosen by the topic's publish tag
 * type. The fields askMode, joined, groupId and groupName are shared by those menus, the follow
 * button and the editor launches.
 */
package com.valsaro.minebex.forum.group.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.forum.ForumSwipeBackActivity;
import com.obterel.yuerbao.routing.UrlRouter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.android.utils.BlurUtils;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.ForumListHost;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.GroupJoinEvent;
import com.valsaro.minebex.forum.group.fragment.ForumTopicPostListFragment;
import com.valsaro.minebex.forum.post.adapter.ForumHotMomAdapter;
import com.valsaro.minebex.forum.post.model.ForumTopicDetail;
import com.valsaro.minebex.forum.post.model.ForumZealousMoms;
import com.valsaro.minebex.forum.post.request.ForumJoinOrQuitTopicRequest;
import com.valsaro.minebex.forum.post.request.ForumTopicDetailRequest;
import com.valsaro.minebex.forum.post.request.ForumTopicTabItem;
import com.valsaro.minebex.forum.sendpost.activity.ForumAskQuestionActivity;
import com.valsaro.minebex.forum.sendpost.activity.ForumEditPostActivity;
import com.valsaro.minebex.forum.sendpost.activity.ForumRecipeEditPostActivity;
import com.valsaro.minebex.forum.sendpost.event.PostTopEvent;
import com.valsaro.minebex.forum.topic.model.ForumTopic;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.forum.view.SimpleArcLayout;
import com.valsaro.minebex.forum.widget.SimpleBackToTopButton;
import com.valsaro.minebex.forum.widget.MessageBadgeView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The router annotation maps the path to this screen; group_id and tab_id are then read from the
 * intent extras in onCreate.
 */
@PageTrack(enabled = true, name = "帖子列表页")
@Router(bundleName = "Forum", value = {"bb/forum/posts"})
public class ForumTopicPostListActivity extends ForumSwipeBackActivity implements View.OnClickListener {
    private ImageView rankingsView;
    private String rankingUrl;
    private EmptyView emptyView;
    private SmartTabLayout tabLayout;
    // Holds one ForumTopicPostListFragment per entry in tabs; its current item is also what
    // getCurrentRecyclerView uses to find the visible list.
    ViewPagerAnalyzer viewPager;
    private TabPagerAdapter pagerAdapter;
    private RelativeLayout hotMomLayout;
    private ImageView momView;
    private ImageView arrowView;
    private RecyclerView momListView;
    // Target opened by both the member avatars and the member header icons; it is set only when a
    // detail response contains at least one member, so a reload that returns none keeps the
    // earlier value.
    String momUrl;
    private ForumHotMomAdapter hotMomAdapter;
    private View dividerView;
    private SimpleBackToTopButton backTopButton;
    // Mirrors the follow state shown on joinView and is changed only through setJoined; it is read
    // both to choose join or quit on a tap and to pass to the post editor.
    boolean joined;
    /* Scroll distance over which the header fades out. */
    int headerScrollRange;
    // Kept so loadDetail can skip starting a second detail request while one is still pending.
    private ForumTopicDetailRequest detailRequest;
    // The four animators are created on first use and then reused; the publish pair moves the
    // container of the active main button, the back-top pair fades backTopButton.
    private ObjectAnimator publishHideAnimator;
    private ObjectAnimator publishShowAnimator;
    // One slot serves both join and quit requests, so while either is in flight further taps on
    // the follow button start nothing.
    private ForumJoinOrQuitTopicRequest joinRequest;
    private ObjectAnimator backTopHideAnimator;
    private ObjectAnimator backTopShowAnimator;
    private Toolbar toolbar;
    View headContainer;
    CollapsingToolbarLayout collapsingToolbar;
    AppBarLayout appBarLayout;
    private SimpleArcLayout askArcLayout;
    private SimpleArcLayout normalArcLayout;
    ImageView askMainButton;
    ImageView normalMainButton;
    // Fixed pager height in pixels; it is 0 until measured, and it is restored from saved state so
    // a recreated screen applies it directly instead of posting a new measurement.
    int viewPagerHeight;
    // Also reported under the analytics key group_id; it comes from the intent and is used by
    // every request and every editor launch.
    @AnalyseKey(key = "group_id")
    String groupId;
    String groupName;
    private int publishTagType;
    // True when the topic's publish tag type is 2; it selects which arc layout and main button
    // every publish-button helper acts on.
    boolean askMode;
    private boolean questionTopic;
    private ImageView groupAvatar;
    TextView groupNameView;
    private TextView groupDescView;
    private TextView memberCountView;
    private TextView postCountView;
    ImageView headerBg;
    private ImageView headerBgShade;
    private TextView joinView;
    View blurLayout;
    // -1 means the intent named no tab; any other value is matched against the tab values in
    // selectInitialTab.
    private int tabId = -1;
    // Starts true and is replaced by the topic's flag; when false, the normal arc menu does not
    // open and its main button goes straight to the post editor.
    boolean canPublishRecipe = true;
    // Shared with TabPagerAdapter, which reads its size and entries live; it is cleared and
    // refilled on each successful detail load, before a new adapter is set.
    private List<ForumTopicTabItem> tabs = new ArrayList<>();
    // Order matters here: questionTopic must be set before setupTabs reads it for the rankings
    // icon, and showTopic sets groupName before the adapter creates the fragments that receive it.
    // A null detail, a load failure or an empty tab list all end in showError, but with empty tabs
    // the header has already been filled.
    private ForumResponseListener<ForumTopicDetail> detailListener = new ForumResponseListener<ForumTopicDetail>() {
        @Override
        public final void onDataLoaded(ForumTopicDetail forumTopicDetail) {
            if (forumTopicDetail != null) {
                ForumTopicPostListActivity.this.questionTopic = forumTopicDetail.mTopicDetail.isQuestionTopic();
                ForumTopicPostListActivity.this.rankingUrl = forumTopicDetail.mRankingUrl;
                ForumTopicPostListActivity.this.showHotMoms(forumTopicDetail.mMomData);
                ForumTopicPostListActivity.this.showTopic(forumTopicDetail.mTopicDetail);
                if (forumTopicDetail.mTabs == null || forumTopicDetail.mTabs.isEmpty()) {
                    ForumTopicPostListActivity.this.showError();
                    return;
                }
                ForumTopicPostListActivity.this.tabs.clear();
                ForumTopicPostListActivity.this.tabs.addAll(forumTopicDetail.mTabs);
                ForumTopicPostListActivity.this.setupTabs();
                ForumTopicPostListActivity.this.selectInitialTab();
                // Hides the loading or error view (8 is View.GONE) only after the tabs exist.
                ForumTopicPostListActivity.this.emptyView.setVisibility(8);
                return;
            }
            ForumTopicPostListActivity.this.showError();
        }

        @Override
        public final void onLoadFailed(Exception exc) {
            ForumTopicPostListActivity.this.showError();
        }

        @Override
        public final void onFinished() {
        }
    };
    // On success it broadcasts a GroupJoinEvent with code 1 for this group and shows a toast even
    // if the screen is closing, but it restyles the button only while the screen is not finishing.
    // A refusal shows the message from the response, and transport failures are ignored silently.
    private ForumResponseListener<BaseModel> joinListener = new ForumResponseListener<BaseModel>() {
        @Override
        public final void onDataLoaded(BaseModel baseModel) {
            if (baseModel.mSuccess) {
                EventBus.getDefault().post(new GroupJoinEvent(ForumTopicPostListActivity.this.groupId, 1));
                ToastUtils.showShortToast("关注成功，跟姐妹们好好聊聊吧");
                if (!ForumTopicPostListActivity.this.isFinishing()) {
                    ForumTopicPostListActivity.this.setJoined(true);
                    return;
                }
                return;
            }
            ToastUtils.showShortToast(baseModel.mMessage);
        }

        @Override
        public final void onFinished() {
        }

        @Override
        public final void onLoadFailed(Exception exc) {
        }
    };
    // Works like the join listener, but posts code 2 and switches the button back to the
    // unfollowed look.
    private ForumResponseListener<BaseModel> quitListener = new ForumResponseListener<BaseModel>() {
        @Override
        public final void onDataLoaded(BaseModel baseModel) {
            if (baseModel.mSuccess) {
                EventBus.getDefault().post(new GroupJoinEvent(ForumTopicPostListActivity.this.groupId, 2));
                ToastUtils.showShortToast("退出成功，姐妹们会想你的");
                if (!ForumTopicPostListActivity.this.isFinishing()) {
                    ForumTopicPostListActivity.this.setJoined(false);
                    return;
                }
                return;
            }
            ToastUtils.showShortToast(baseModel.mMessage);
        }

        @Override
        public final void onFinished() {
        }

        @Override
        public final void onLoadFailed(Exception exc) {
        }
    };
    // Records which lists already have a scroll listener, so bindCurrentList, which runs on every
    // app bar offset change, adds at most one per RecyclerView.
    HashMap<RecyclerView, RecyclerView.OnScrollListener> scrollListeners = new HashMap<>();

    /* Moves the collapsing title onto the group name label and fades the header while scrolling. */
    private void setupCollapsingTitle() {
        int[] location = new int[2];
        this.groupNameView.getLocationOnScreen(location);
        int height = this.collapsingToolbar.getHeight();
        int ascent = (int) Math.abs(this.groupNameView.getPaint().getFontMetrics().ascent);
        // The expanded title must sit where the label was: its bottom margin is the toolbar height
        // plus the status bar, minus the label's on-screen top and its text ascent. For example, a
        // 600px toolbar, a 72px status bar, a label top at 400px and a 40px ascent give a margin
        // of 232px.
        int bottomMargin = height + DisplayUtils.getStatusBarHeight() - location[1] - ascent;
        this.collapsingToolbar.setExpandedTitleMargin(location[0], 0, 0, bottomMargin);
        this.collapsingToolbar.setExpandedTitleColor(this.groupNameView.getCurrentTextColor());
        this.collapsingToolbar.setTitle(this.groupNameView.getText().toString());
        // The label is made invisible (4 is View.INVISIBLE) rather than gone, so it still takes
        // its space in the header layout while the toolbar title is drawn in its place.
        this.groupNameView.setVisibility(4);
        this.appBarLayout.scrollTo(0, 0);
        this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout layout, int offset) {
                // The offset is 0 when the bar is fully expanded and grows negative as it
                // collapses; dividing by headerScrollRange and capping at 1 gives the fade. With a
                // range of 492px, an offset of -246 gives alpha 0.5, and anything past -492 gives
                // alpha 0.
                float abs = Math.abs((float) offset / ForumTopicPostListActivity.this.headerScrollRange);
                float fraction = abs > 1.0f ? 1.0f : abs;
                ForumTopicPostListActivity.this.headContainer.setAlpha(1.0f - fraction);
                // Calling this on every offset change means a list whose fragment was not attached
                // at an earlier call gets its listener later; the scrollListeners map prevents
                // duplicates.
                ForumTopicPostListActivity.this.bindCurrentList();
            }
        });
    }

    // Switches the empty view to its failure state, with a retry that calls loadDetail again;
    // loadDetail itself ignores the retry while a request is still pending.
    private void showError() {
        this.emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ForumTopicPostListActivity.this.loadDetail();
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        useToolBarHelper(false);
        super.onCreate(bundle);
        setContentView(R.layout.forum_activity_topic_list);
        // Missing extras leave groupId null and tabId at -1.
        this.groupId = getIntent().getStringExtra("group_id");
        this.tabId = getIntent().getIntExtra("tab_id", -1);
        // Only the measured pager height is restored from saved state; everything else is reloaded
        // from the server.
        if (bundle != null) {
            this.viewPagerHeight = bundle.getInt("viewpager_height", 0);
        }
        this.emptyView = (EmptyView) findViewById(R.id.ev_empty);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.backTopButton = (SimpleBackToTopButton) findViewById(R.id.back_top);
        this.backTopButton.setOnClickListener(this);
        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        this.toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.social_ic_nav_back_white));
        MessageBadgeView messageBadgeView = new MessageBadgeView(this);
        messageBadgeView.setMessageViewResource(R.drawable.shequ_ic_personal_message);
        // The badge is wrap-content at the toolbar's right edge and vertically centred (21 is
        // Gravity.RIGHT | Gravity.CENTER_VERTICAL), with 16dp margins, and it starts invisible.
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(-2, -2);
        layoutParams.gravity = 21;
        layoutParams.setMargins(AppUtils3.dpToPx(16.0f), 0, AppUtils3.dpToPx(16.0f), 0);
        this.toolbar.addView(messageBadgeView, layoutParams);
        messageBadgeView.setVisibility(4);
        this.headContainer = findViewById(R.id.ll_head_container);
        this.collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        this.appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        this.momView = (ImageView) findViewById(R.id.iv_mom);
        this.arrowView = (ImageView) findViewById(R.id.iv_arrow);
        this.hotMomLayout = (RelativeLayout) findViewById(R.id.rl_hot_mom);
        this.headerBg = (ImageView) findViewById(R.id.iv_header_bg);
        this.headerBgShade = (ImageView) findViewById(R.id.iv_header_bg_shade);
        this.groupAvatar = (ImageView) findViewById(R.id.iv_group_avatar);
        this.groupNameView = (TextView) findViewById(R.id.tv_group_name);
        this.groupDescView = (TextView) findViewById(R.id.tv_group_desc);
        this.memberCountView = (TextView) findViewById(R.id.tv_member_count);
        this.memberCountView.setText(getString(R.string.forum_member_count, "0"));
        this.postCountView = (TextView) findViewById(R.id.tv_post_count);
        this.postCountView.setText(getString(R.string.forum_post_count, "0"));
        this.joinView = (TextView) findViewById(R.id.tv_join_topic);
        this.momListView = (RecyclerView) findViewById(R.id.rv_mom_list);
        // Orientation 0 makes the highlighted-member row horizontal.
        this.momListView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        // Gives every avatar except the last a 12dp right gap, so the row has no trailing space.
        this.momListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                if (recyclerView.getChildAdapterPosition(view) == recyclerView.getAdapter().getItemCount() - 1) {
                    rect.set(0, 0, 0, 0);
                } else {
                    rect.set(0, 0, AppUtils3.dpToPx(12.0f), 0);
                }
            }
        });
        this.hotMomAdapter = new ForumHotMomAdapter(this, new ArrayList());
        this.momListView.setAdapter(this.hotMomAdapter);
        this.dividerView = findViewById(R.id.view_divider);
        // Opening a member needs a logged-in user and a non-empty momUrl, and the analytics event
        // is sent only when the page actually opens.
        this.hotMomAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(View view, int i) {
                if (ForumNavigator.checkLogin(ForumTopicPostListActivity.this) && !TextUtils.isEmpty(ForumTopicPostListActivity.this.momUrl)) {
                    UrlRouter.openUrl(ForumTopicPostListActivity.this.momUrl, ForumTopicPostListActivity.this);
                    analyse("帖子列表页-热心妈妈");
                }
            }
        });
        this.rankingsView = (ImageView) findViewById(R.id.iv_rankings);
        this.rankingsView.setOnClickListener(this);
        this.momView.setOnClickListener(this);
        this.arrowView.setOnClickListener(this);
        this.tabLayout = (SmartTabLayout) findViewById(R.id.tabs);
        this.viewPager = (ViewPagerAnalyzer) findViewById(R.id.tab_viewpager);
        this.blurLayout = findViewById(R.id.blur_layout);
        this.askArcLayout = (SimpleArcLayout) findViewById(R.id.arc_layout_ask);
        this.normalArcLayout = (SimpleArcLayout) findViewById(R.id.arc_layout_normal);
        this.askMainButton = (ImageView) findViewById(R.id.iv_main_ask);
        this.normalMainButton = (ImageView) findViewById(R.id.iv_main_normal);
        // Changing page re-binds, so the newly shown list gets its scroll listener and the
        // back-to-top button reflects that list's position.
        this.tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrollStateChanged(int i) {
            }

            @Override
            public final void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public final void onPageSelected(int i) {
                ForumTopicPostListActivity.this.bindCurrentList();
            }
        });
        // The pager gets an explicit match-parent-wide height: either the restored value, or one
        // computed after the first layout pass through post.
        if (this.viewPagerHeight > 0) {
            this.viewPager.setLayoutParams(new LinearLayout.LayoutParams(-1, this.viewPagerHeight));
        } else {
            this.viewPager.post(new Runnable() {
                @Override
                public final void run() {
                    // Nothing is measured if the screen is already finishing by the time the
                    // posted runnable runs.
                    if (!ForumTopicPostListActivity.this.isFinishing()) {
                        // Screen height minus action bar, status bar and the 40dp tab strip
                        ForumTopicPostListActivity.this.viewPagerHeight = DisplayUtils.getScreenHeight() - ForumViewHelper.getActionBarHeight(ForumTopicPostListActivity.this) - DisplayUtils.getStatusBarHeight() - AppUtils3.dpToPx(40.0f);
                        ForumTopicPostListActivity.this.viewPager.setLayoutParams(new LinearLayout.LayoutParams(-1, ForumTopicPostListActivity.this.viewPagerHeight));
                    }
                }
            });
        }
        loadDetail();
        // Registration pairs with the unregister in onDestroy; while registered, each PostTopEvent
        // reloads the detail.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saves the height only once it has been measured, so a recreated screen with no saved
        // value measures again.
        if (this.viewPagerHeight > 0) {
            bundle.putInt("viewpager_height", this.viewPagerHeight);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The ranking page opens only if the detail response supplied a URL; setupTabs hides this
        // icon for question topics.
        if (id == R.id.iv_rankings) {
            if (!TextUtils.isEmpty(this.rankingUrl)) {
                UrlRouter.openUrl(this.rankingUrl, this);
                analyse("帖子列表页-排行榜");
            }
        } else if (id == R.id.iv_mom || id == R.id.iv_arrow) {
            // Unlike the avatar row, this branch logs the analytics event after login even when
            // momUrl is empty.
            if (ForumNavigator.checkLogin(this)) {
                if (!TextUtils.isEmpty(this.momUrl)) {
                    UrlRouter.openUrl(this.momUrl, this);
                }
                analyse("帖子列表页-热心妈妈");
            }
        } else if (id == R.id.tv_join_topic) {
            if (ForumNavigator.checkLogin(this)) {
                // The request's second argument is 1 when the group is currently followed (quit,
                // paired with quitListener) and 0 otherwise (join, paired with joinListener). A
                // pending request of either kind suppresses both.
                if (this.joined) {
                    String str = this.groupId;
                    if (!ForumViewHelper.isRequestPending(this.joinRequest)) {
                        this.joinRequest = new ForumJoinOrQuitTopicRequest(str, 1);
                        executeRequest(this.joinRequest, this.quitListener);
                    }
                } else {
                    String str = this.groupId;
                    if (!ForumViewHelper.isRequestPending(this.joinRequest)) {
                        this.joinRequest = new ForumJoinOrQuitTopicRequest(str, 0);
                        executeRequest(this.joinRequest, this.joinListener);
                    }
                }
                // The analytics label reflects the state before the tap, since joined changes only
                // when the response arrives.
                HashMap hashMap = new HashMap();
                hashMap.put("join_button", this.joined ? "取消加入" : "加入群组");
                analyse("加入群组", hashMap);
            }
        } else if (id == R.id.back_top) {
            // Scrolling to the top also expands the app bar so the header shows again, then fades
            // the button out.
            RecyclerView recyclerView = getCurrentRecyclerView();
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                this.appBarLayout.setExpanded(true);
                hideBackTopButton();
            }
        } else if (id == R.id.blur_layout) {
            // Tapping the overlay closes the arc menu that belongs to the current mode.
            if (this.askMode) {
                closeArcMenu(this.askArcLayout, this.askMainButton);
            } else {
                closeArcMenu(this.normalArcLayout, this.normalMainButton);
            }
        } else if (id == R.id.mv_message_view && ForumNavigator.checkLogin(this)) {
            HBRouter.open(this, "minebex://bb/c2c/message");
        }
    }

    // Shows the fetching state and starts a new detail request only when none is pending, so calls
    // from onCreate, the retry button and PostTopEvent cannot overlap.
    final void loadDetail() {
        if (!ForumViewHelper.isRequestPending(this.detailRequest)) {
            this.emptyView.resetAsFetching();
            this.detailRequest = new ForumTopicDetailRequest(this.groupId);
            executeRequest(this.detailRequest, this.detailListener);
        }
    }

    // Slides the active publish button's container back to translationY 0 over 500ms. The animator
    // is created once, with its start value taken from the container's translation at that moment,
    // and it is not restarted while it is running.
    private void showPublishButton() {
        View view = (View) (this.askMode ? this.askMainButton : this.normalMainButton).getParent();
        if (this.publishShowAnimator == null) {
            this.publishShowAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{view.getTranslationY(), 0.0f});
            this.publishShowAnimator.setDuration(500);
        }
        if (!this.publishShowAnimator.isRunning()) {
            this.publishHideAnimator.setTarget(view);
            this.publishShowAnimator.start();
        }
    }

    // Does nothing if the menu is already closed; otherwise it closes the menu over 400ms,
    // restores the publish icon and hides the overlay.
    private void closeArcMenu(SimpleArcLayout arcLayout, ImageView imageView) {
        if (arcLayout.isOpen()) {
            arcLayout.close(400);
            imageView.setImageResource(R.drawable.forum_ic_publish);
            this.blurLayout.setVisibility(8);
        }
    }

    // Stores the state and restyles joinView. Followed shows a centred label (gravity 17) with no
    // icon or padding; unfollowed shows a leading icon, vertical centring (16) and 10dp left
    // padding. Each branch resets every property the other sets, so switching back and forth
    // leaves nothing behind.
    private void setJoined(boolean joined) {
        this.joined = joined;
        if (joined) {
            this.joinView.setBackgroundResource(R.drawable.drawable_joined_group_bg_white);
            this.joinView.setTextColor(ContextCompat.getColor(this, R.color.text_main_66));
            this.joinView.setText("已关注");
            this.joinView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            this.joinView.setGravity(17);
            this.joinView.setPadding(0, 0, 0, 0);
            return;
        }
        this.joinView.setBackgroundResource(R.drawable.drawable_un_join_group_bg);
        this.joinView.setTextColor(ContextCompat.getColor(this, R.color.white));
        this.joinView.setText("关注");
        this.joinView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shequ_ic_gz_guanzhu, 0, 0, 0);
        this.joinView.setGravity(16);
        this.joinView.setPadding(AppUtils3.dpToPx(this, 10.0f), 0, 0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open arc menu, choosing the one for the current mode; only when
        // both menus are closed does it leave the screen.
        if (this.askArcLayout.isOpen() || this.normalArcLayout.isOpen()) {
            if (this.askMode) {
                closeArcMenu(this.askArcLayout, this.askMainButton);
            } else {
                closeArcMenu(this.normalArcLayout, this.normalMainButton);
            }
        } else {
            super.onBackPressed();
        }
    }

    // EventBus delivers this on the main thread by its method-name convention. Any PostTopEvent
    // reloads the whole detail, which rebuilds the header and the tab adapter.
    public void onEventMainThread(PostTopEvent postTopEvent) {
        loadDetail();
    }

    // Position is the list's first visible item, and 5 is the threshold. At 5 or more, with the
    // button not visible (0 is View.VISIBLE), it fades the button in and slides the publish
    // container up 56dp; below 5, with the button visible, it hides it. An empty list reports -1
    // and counts as below the threshold. Positions on the side that matches the current state do
    // nothing, so scrolling does not restart the animations.
    private void updateBackTopButton(int position) {
        if (position >= 5 && this.backTopButton.getVisibility() != 0) {
            this.backTopButton.setVisibility(0);
            // Alpha is reset to 0 before the fade so the button does not appear fully opaque the
            // moment it becomes visible.
            this.backTopButton.setAlpha(0.0f);
            if (this.backTopShowAnimator == null) {
                this.backTopShowAnimator = ObjectAnimator.ofFloat(this.backTopButton, "alpha", new float[]{0.0f, 1.0f});
                this.backTopShowAnimator.setDuration(500);
            }
            this.backTopShowAnimator.start();
            View view = (View) (this.askMode ? this.askMainButton : this.normalMainButton).getParent();
            if (this.publishHideAnimator == null) {
                // The container slides from 0 up by 56dp; the animator is created lazily for the
                // container of the mode that is active at that time.
                this.publishHideAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0f, -AppUtils3.dpToPx(56.0f)});
                this.publishHideAnimator.setDuration(500);
            }
            if (!this.publishHideAnimator.isRunning()) {
                this.publishHideAnimator.setTarget(view);
                this.publishHideAnimator.start();
            }
        } else if (position < 5 && this.backTopButton.getVisibility() == 0) {
            hideBackTopButton();
        }
    }

    // Fades the button to transparent over 500ms and sets it to GONE only when the fade ends, so
    // updateBackTopButton still sees it as visible until then. A new fade is not started while one
    // is running, and each fade that starts also brings the publish button back down.
    private void hideBackTopButton() {
        if (this.backTopHideAnimator == null) {
            this.backTopHideAnimator = ObjectAnimator.ofFloat(this.backTopButton, "alpha", new float[]{1.0f, 0.0f});
            this.backTopHideAnimator.setDuration(500);
            this.backTopHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator) {
                    ForumTopicPostListActivity.this.backTopButton.setVisibility(8);
                }
            });
        }
        if (!this.backTopHideAnimator.isRunning()) {
            this.backTopHideAnimator.start();
            showPublishButton();
        }
    }

    // Finds the page fragment by a tag built from the pager id and the current index; returns null
    // when that fragment has not been added yet or is not a ForumListHost.
    final RecyclerView getCurrentRecyclerView() {
        Fragment findFragmentByTag = getSupportFragmentManager().findFragmentByTag(AppUtils3.makeSwitcherTag(R.id.tab_viewpager, (long) this.viewPager.getCurrentItem()));
        if (findFragmentByTag == null || !(findFragmentByTag instanceof ForumListHost)) {
            return null;
        }
        return ((ForumListHost) findFragmentByTag).getRecyclerView();
    }

    // Syncs the back-to-top button with the current list, then attaches a scroll listener to that
    // list once. The listener's two flags make it dim the publish button on the first downward
    // scroll step and restore it on the first upward one, rather than on every event. The list
    // must use a LinearLayoutManager for the casts to hold.
    private void bindCurrentList() {
        RecyclerView recyclerView = getCurrentRecyclerView();
        if (recyclerView != null) {
            updateBackTopButton(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
            if (this.scrollListeners.get(recyclerView) == null) {
                RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                    private boolean scrollingDown;
                    private boolean scrollingUp;

                    @Override
                    public final void onScrolled(RecyclerView view, int dx, int dy) {
                        if (dy > 0 && !this.scrollingDown) {
                            ForumTopicPostListActivity.this.dimPublishButton();
                            this.scrollingDown = true;
                            this.scrollingUp = false;
                        } else if (dy < 0 && !this.scrollingUp) {
                            ForumTopicPostListActivity.this.restorePublishButton();
                            this.scrollingDown = false;
                            this.scrollingUp = true;
                        }
                        // Every scroll event also re-evaluates the back-to-top button;
                        // updateBackTopButton ignores positions that do not change its state.
                        ForumTopicPostListActivity.this.updateBackTopButton(((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition());
                    }
                };
                recyclerView.addOnScrollListener(scrollListener);
                this.scrollListeners.put(recyclerView, scrollListener);
            }
        }
    }

    // Only the active mode's main button is dimmed, to 30% opacity; restorePublishButton undoes
    // this for the same button.
    private void dimPublishButton() {
        if (this.askMode) {
            this.askMainButton.setAlpha(0.3f);
        } else {
            this.normalMainButton.setAlpha(0.3f);
        }
    }

    private void restorePublishButton() {
        if (this.askMode) {
            this.askMainButton.setAlpha(1.0f);
        } else {
            this.normalMainButton.setAlpha(1.0f);
        }
    }

    // Reads tabs directly; the detail listener refills that list and then sets a fresh adapter.
    // Each page fragment receives the group id and name, plus the tab's name, type and value.
    final class TabPagerAdapter extends AnalyseFragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            return ForumTopicPostListActivity.this.tabs.size();
        }

        @Override
        public final CharSequence getPageTitle(int i) {
            return ((ForumTopicTabItem) ForumTopicPostListActivity.this.tabs.get(i)).mName;
        }

        @Override
        public final Fragment getItem(int i) {
            ForumTopicTabItem forumTopicTabItem = (ForumTopicTabItem) ForumTopicPostListActivity.this.tabs.get(i);
            return ForumTopicPostListFragment.newInstance(ForumTopicPostListActivity.this.groupId, ForumTopicPostListActivity.this.groupName, forumTopicTabItem.mName, forumTopicTabItem.mType, forumTopicTabItem.mValue);
        }
    }

    // Hides the rankings icon for question topics. A new adapter is created on every successful
    // load, and the tab strip is bound after the adapter is set, since it builds its tabs from the
    // adapter's titles.
    private void setupTabs() {
        if (this.questionTopic) {
            this.rankingsView.setVisibility(8);
        } else {
            this.rankingsView.setVisibility(0);
        }
        this.pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout.setViewPager(this.viewPager);
    }

    // A requested tab id wins when some tab's value equals it as a string: tab_id 3 selects the
    // tab whose value is "3". Otherwise the first tab marked as default is chosen, and if neither
    // exists the pager keeps its current item.
    private void selectInitialTab() {
        if (this.tabId != -1) {
            for (int i = 0; i < this.tabs.size(); i++) {
                if (TextUtils.equals(String.valueOf(this.tabId), this.tabs.get(i).mValue)) {
                    this.viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
        for (int i = 0; i < this.tabs.size(); i++) {
            if (this.tabs.get(i).isDefault()) {
                this.viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    // With members, the row and divider show, only the first six are kept (a list of nine is cut
    // to six), and the header image is 220dp tall. Without members, both hide and the header is
    // 150dp. headerScrollRange is the header height minus the action bar height: at 3px per dp
    // with a 168px action bar, 660 - 168 gives 492px.
    private void showHotMoms(ForumZealousMoms moms) {
        CollapsingToolbarLayout.LayoutParams layoutParams = new CollapsingToolbarLayout.LayoutParams(-1, 0);
        if (moms != null && !CollectionUtils.isEmpty(moms.mMoms)) {
            this.momUrl = moms.mMomUrl;
            this.hotMomLayout.setVisibility(0);
            this.dividerView.setVisibility(0);
            if (moms.mMoms.size() >= 6) {
                moms.mMoms = moms.mMoms.subList(0, 6);
            }
            this.hotMomAdapter.setData(moms.mMoms);
            layoutParams.height = AppUtils3.dpToPx(220.0f);
        } else {
            this.hotMomLayout.setVisibility(8);
            this.dividerView.setVisibility(8);
            layoutParams.height = AppUtils3.dpToPx(150.0f);
        }
        this.headerScrollRange = layoutParams.height - ForumViewHelper.getActionBarHeight(this);
        // The background and its shade share one LayoutParams instance, so they always get the
        // same height.
        this.headerBg.setLayoutParams(layoutParams);
        this.headerBgShade.setLayoutParams(layoutParams);
    }

    // Does nothing for a null topic. Otherwise it fills the header texts and counts, loads the
    // icon, sets the follow state and publish flags, wires whichever arc layout the publish tag
    // type selects, and posts setupCollapsingTitle so the label is measured only after layout.
    private void showTopic(final ForumTopic topic) {
        if (topic != null) {
            this.groupDescView.setText(topic.mOwner);
            this.groupNameView.setText(topic.mTopicName);
            this.groupName = topic.mTopicName;
            // Loads the header background and blurs it off the main thread
            new AsyncTask() {

                @Override
                protected final void onPostExecute(Object obj) {
                    Bitmap bitmap = (Bitmap) obj;
                    super.onPostExecute(bitmap);
                    if (bitmap != null) {
                        ForumTopicPostListActivity.this.headerBg.setImageBitmap(bitmap);
                    }
                }

                @Override
                protected final Object doInBackground(Object[] objArr) {
                    ImageRequest request = ImageLoader.with(ForumTopicPostListActivity.this.mContext).load(topic.mBackgroundImg);
                    request.loadType = 7;
                    // fetchSync runs on the pool thread; the result may be a BitmapDrawable or a
                    // Bitmap, and any other result, or null, yields no image.
                    Object result = request.fetchSync();
                    if (result == null) {
                        return null;
                    }
                    Bitmap bitmap = result instanceof BitmapDrawable ? ((BitmapDrawable) result).getBitmap() : result instanceof Bitmap ? (Bitmap) result : null;
                    if (bitmap == null) {
                        return null;
                    }
                    // The blur radius is 25; onPostExecute puts the blurred copy on the header
                    // background, while a null result leaves the background unchanged.
                    return BlurUtils.blur(ForumTopicPostListActivity.this, bitmap, 25);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            ImageRequest iconRequest = ImageLoader.with(this).load(topic.mTopicIcon);
            iconRequest.loadType = 3;
            iconRequest.placeholderRes = R.drawable.shequ_img_loading_pic;
            iconRequest.into(this.groupAvatar);
            // These replace the "0" placeholders set in onCreate, using the same format strings.
            this.memberCountView.setText(getString(R.string.forum_member_count, topic.mMemberCountNum));
            this.postCountView.setText(getString(R.string.forum_post_count, topic.mPostCountNum));
            this.joinView.setOnClickListener(this);
            // These flags use 1 for true; any other value means not followed, or recipes not
            // allowed.
            setJoined(topic.mJoined == 1);
            this.canPublishRecipe = topic.mCanPublishRecipe == 1;
            this.publishTagType = topic.mPublishTagType;
            // A publish tag type of 2 selects the ask layout, whose items are question and post;
            // any other value selects the normal layout, whose items are post and recipe.
            this.askMode = this.publishTagType == 2;
            if (this.askMode) {
                this.askArcLayout.setVisibility(0);
                this.normalArcLayout.setVisibility(8);
                this.askArcLayout.setOnMainMenuItemClickListener(new SimpleArcLayout.OnMainMenuItemClickListener() {
                    @Override
                    public final boolean onMainMenuItemClick(View view, SimpleArcLayout.Status status) {
                        // The overlay and main icon follow the status the layout reports, through
                        // onArcMenuToggled.
                        ForumTopicPostListActivity.this.onArcMenuToggled(status, ForumTopicPostListActivity.this.askMainButton);
                        return true;
                    }
                });
                this.askArcLayout.setOnMenuItemClickListener(new SimpleArcLayout.OnMenuItemClickListener() {
                    @Override
                    public final void onMenuItemClick(View view, int i) {
                        // Item 1 opens the question editor and item 2 the post editor; in either
                        // case the overlay hides and the main icon resets.
                        if (i == 1) {
                            ForumTopicPostListActivity.this.startPublish(true);
                        } else if (i == 2) {
                            ForumTopicPostListActivity.this.startPublish(false);
                        }
                        ForumTopicPostListActivity.this.blurLayout.setVisibility(8);
                        ForumTopicPostListActivity.this.askMainButton.setImageResource(R.drawable.forum_ic_publish);
                    }
                });
            } else {
                this.askArcLayout.setVisibility(8);
                this.normalArcLayout.setVisibility(0);
                this.normalArcLayout.setOnMainMenuItemClickListener(new SimpleArcLayout.OnMainMenuItemClickListener() {
                    @Override
                    public final boolean onMainMenuItemClick(View view, SimpleArcLayout.Status status) {
                        // Without recipe permission the main button goes straight to the post
                        // editor and returns false, and onArcMenuToggled is not called.
                        if (ForumTopicPostListActivity.this.canPublishRecipe) {
                            ForumTopicPostListActivity.this.onArcMenuToggled(status, ForumTopicPostListActivity.this.normalMainButton);
                            return true;
                        }
                        ForumTopicPostListActivity.this.startPublish(false);
                        return false;
                    }
                });
                this.normalArcLayout.setOnMenuItemClickListener(new SimpleArcLayout.OnMenuItemClickListener() {
                    @Override
                    public final void onMenuItemClick(View view, int i) {
                        // Item 1 opens the post editor; item 2 opens the recipe editor after a
                        // login check and logs the group id. The overlay and icon reset even if
                        // login was refused.
                        if (i == 1) {
                            ForumTopicPostListActivity.this.startPublish(false);
                        } else if (i == 2 && ForumNavigator.checkLogin(ForumTopicPostListActivity.this)) {
                            Intent intent = new Intent(ForumTopicPostListActivity.this, ForumRecipeEditPostActivity.class);
                            intent.putExtra("group_id", ForumTopicPostListActivity.this.groupId);
                            ForumNavigator.startActivityWithAnim(ForumTopicPostListActivity.this, intent, -1);
                            HashMap hashMap = new HashMap();
                            hashMap.put("group_id", ForumTopicPostListActivity.this.groupId);
                            analyse("群组帖子列表页_发布食谱", hashMap);
                        }
                        ForumTopicPostListActivity.this.blurLayout.setVisibility(8);
                        ForumTopicPostListActivity.this.normalMainButton.setImageResource(R.drawable.forum_ic_publish);
                    }
                });
            }
            // Taps on the overlay go to onClick, which closes the active menu.
            this.blurLayout.setOnClickListener(this);
            // Posting defers the title setup until the collapsing toolbar and the new label text
            // have been laid out, since it reads their on-screen position and height.
            this.collapsingToolbar.post(new Runnable() {
                @Override
                public final void run() {
                    ForumTopicPostListActivity.this.setupCollapsingTitle();
                }
            });
        }
    }

    // A status of OPEN hides the overlay and restores the publish icon; any other status shows the
    // overlay and the close icon.
    private void onArcMenuToggled(SimpleArcLayout.Status status, ImageView imageView) {
        if (status == SimpleArcLayout.Status.OPEN) {
            this.blurLayout.setVisibility(8);
            imageView.setImageResource(R.drawable.forum_ic_publish);
            return;
        }
        this.blurLayout.setVisibility(0);
        imageView.setImageResource(R.drawable.social_ic_funflat_closesend);
    }

    // Needs a logged-in user. ask chooses the question editor over the post editor, and the intent
    // carries the group id, the group name, the current follow state and a flag saying the editor
    // was opened from this list; the event is then logged with the group id.
    private void startPublish(boolean ask) {
        if (ForumNavigator.checkLogin(this)) {
            Intent intent = new Intent(this, ask ? ForumAskQuestionActivity.class : ForumEditPostActivity.class);
            intent.putExtra("key_coming_from_list", true);
            intent.putExtra("group_id", this.groupId);
            intent.putExtra("key_coming_group_name", this.groupName);
            intent.putExtra("key_coming_group_join", this.joined);
            ForumNavigator.startActivityWithAnim(this, intent, -1);
            HashMap hashMap = new HashMap();
            hashMap.put("group_id", this.groupId);
            analyse("群组帖子列表页_发布帖子", hashMap);
        }
    }
}
