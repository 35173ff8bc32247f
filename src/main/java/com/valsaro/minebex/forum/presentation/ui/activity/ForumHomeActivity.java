/*
 * Shows the forum home screen. It has a paged, vertically scrolling post list whose header holds a
 * profile-completion banner, up to two category links and a grid of up to six groups. A floating
 * copy of that group bar sits above the list, and a top bar opens a drop-down menu. On create, a
 * logged-in user's info is fetched first; a non-null reply or an error then leads to loadData,
 * either at once or after the initial guide activity returns. The first page's result is routed by
 * its callback tag to onReqSuccess, which fills the header and then shows a two-step popup guide.
 * Scrolling keeps a running offset that toggles the floating group bar and slides the top bar out
 * and back in.
 */
package com.valsaro.minebex.forum.presentation.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.events.EmptyConfig;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.base.ForumRefreshActivity;
import com.valsaro.minebex.forum.data.model.ForumGroupData;
import com.valsaro.minebex.forum.data.model.ForumHomeReqResult;
import com.valsaro.minebex.forum.data.model.ForumPostData;
import com.valsaro.minebex.forum.data.model.ForumUserData;
import com.valsaro.minebex.forum.data.request.ForumHomeRequest;
import com.valsaro.minebex.forum.data.request.ForumUserRequest;
import com.valsaro.minebex.forum.favorites.activity.ForumFavoritesActivity;
import com.valsaro.minebex.forum.presentation.ui.adapter.ForumPostAdapter;
import com.valsaro.minebex.forum.sendpost.activity.ForumEditPostActivity;
import com.valsaro.minebex.forum.view.ForumPostItemDecoration;
import com.valsaro.minebex.forum.guide.PopupGuide;
import com.valsaro.minebex.forum.menu.DropMenu;
import com.valsaro.minebex.forum.menu.MenuEntry;
import com.valsaro.minebex.frame.FrameRequest;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerPageStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration2;
import com.valsaro.minebex.utils.BadgeHolder;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.im.xmppsdk.db.ConversationDao;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :社区首页
 */
@Router(bundleName = "Forum", value = "bb/forum/home")
@PageTrack(value = "社区首页")
public class ForumHomeActivity extends ForumRefreshActivity implements SimpleTopBar.TopBarListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        // Registration lets the onEventMainThread handlers below receive LoginEvent and
        // EmptyConfig; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // A logged-in user's info decides whether the initial guide must run before the list
        // loads, while a guest goes straight to loadData.
        if (AccountManager.isLoggedIn()) {
            requestUserInfo();
        } else {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering a LoginEvent, which
        // would call loadData, to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The current user-info request, kept so requestUserInfo can refuse to start a second one
     * while this one has not finished.
     */
    private ForumUserRequest userRequest;
    /**
     * Handles the user-info reply: a non-null result and an error both end in a list load, either
     * at once or after the guide activity returns.
     */
    private ApiCallback<ForumUserData> userRequestListener = new ApiCallback<ForumUserData>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(ForumUserData data) {
            if (data != null) {
                if (data.mSuccess) {
                    // An mIsGuided of 0 sends the user to the guide activity first.
                    // onActivityResult then loads the list whether it comes back with RESULT_OK or
                    // RESULT_CANCELED.
                    if (data.mIsGuided == 0) {
                        Intent intent = new Intent(ForumHomeActivity.this, ForumInitialGuideActivity.class);
                        startActivityForResult(intent, REQUEST_PICK_GROUP);
                    } else {
                        loadData();
                    }
                } else {
                    // A reply that is not a success still loads the list, after showing the server
                    // message if there is one.
                    if (!TextUtils.isEmpty(data.mMessage)) {
                        ToastUtils.show(data.mMessage);
                    }
                    loadData();
                }
            }
        }

        @Override
        public void onError(Exception exception) {
            // An error is passed to the base handler, and the home list is still loaded.
            handleException(exception);
            loadData();
        }
    };


    /**
     * 引导弹层
     */
    private PopupGuide guideHelper = new PopupGuide();

    /**
     * Builds the paging strategy that owns the post list: the request for each page, the adapter,
     * the layout manager, the whole screen view and the list header.
     */
    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerPageStrategy<ForumPostData, ForumHomeReqResult>() {

            @Override
            protected FrameRequest<ForumHomeReqResult> createRequest(int pageIndex) {
                ForumHomeRequest request = new ForumHomeRequest();
                // Only page 1 carries the callback tag that routes its result to onReqSuccess, so
                // the header is filled once per load and not again for later pages.
                if (pageIndex == 1) {
                    request.setCallBackAnnotation("forumHome_list_first");
                }
                request.putPage(pageIndex);
                return request;
            }

            @Override
            protected BaseRecyclerAdapter<ForumPostData> createRecyclerAdapter() {
                // The adapter starts empty, and the strategy fills it with each page's posts.
                return new ForumPostAdapter(ForumHomeActivity.this, new ArrayList<ForumPostData>());
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager llm = new LinearLayoutManager(ForumHomeActivity.this);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.a(new ForumPostItemDecoration());
                return llm;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup parent) {
                // The base toolbar is turned off because this layout brings its own SimpleTopBar.
                useToolBarHelper(false);
                // The activity layout is inflated with no parent because the strategy returns it
                // as the whole screen; the list is placed inside its frame container further down.
                View defaultView = LayoutInflater.from(ForumHomeActivity.this).inflate(R.layout.activity_forum_home, null);
                contentContainer = (LinearLayout) defaultView.findViewById(R.id.ll_frame_container);
                topBar = (SimpleTopBar) defaultView.findViewById(R.id.top_bar);
                setupTopBar(topBar);
                editButton = (ImageButton) defaultView.findViewById(R.id.btn_edit);
                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the post editor needs a login, and the click is counted only
                        // when the editor is actually opened.
                        if (ForumIntentHelper.checkLogin(ForumHomeActivity.this)) {
                            Intent intent = new Intent(ForumHomeActivity.this, ForumEditPostActivity.class);
                            RouteNavigator.startActivityPushLeft(ForumHomeActivity.this, intent);
                            analyse("发帖_按钮点击");
                        }
                    }
                });
                // These fake views form a floating copy of the header's group bar. onReqSuccess
                // gives them the same text and clicks as the real ones, and the scroll listener
                // shows them once the real bar has scrolled off.
                fakeHeadTabContainer = defaultView.findViewById(R.id.rl_fake_head_tab_container);
                fakeFirstGroupView = defaultView.findViewById(R.id.ll_fake_firstGroup);
                fakeSecondGroupView = defaultView.findViewById(R.id.ll_fake_secondGroup);
                fakeGroupDescView = (TextView) defaultView.findViewById(R.id.tv_fake_group_desc);
                fakeFirstGroupTextView = (TextView) defaultView.findViewById(R.id.tv_fake_firstGroup);
                fakeSecondGroupTextView = (TextView) defaultView.findViewById(R.id.tv_fake_secondGroup);
                fakeMoreGroupTextView = (TextView) defaultView.findViewById(R.id.tv_fake_moreGroup);
                // The strategy's own list view is created here and later added into
                // contentContainer; the scroll listener is attached only after this call returns.
                View contentView = super.createView(inflater, parent);
                recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // scrollOffset is a running sum of dy since the listener was attached and
                        // serves as the list's scroll position; for example, scrolling down 120
                        // then up 40 leaves 80.
                        scrollOffset = scrollOffset + dy;
                        // headGroupContainer's top within the header, minus the offset, is where
                        // the real group bar now sits. With a top of 400 and an offset of 450 it
                        // is at -50, above the list, so the floating copy is shown. INVISIBLE
                        // rather than GONE keeps its laid-out height, which the slide animations
                        // read.
                        if (headGroupContainer.getTop() - scrollOffset < 0) {
                            fakeHeadTabContainer.setVisibility(View.VISIBLE);
                        } else {
                            fakeHeadTabContainer.setVisibility(View.INVISIBLE);
                        }

                        int screenHeight = DisplayUtils.getScreenHeight(ForumHomeActivity.this);
                        // Once scrolling passes one screen height, both bars slide out, and they
                        // slide back in below it. Each call returns early when the bars are
                        // already in that state or still moving, so calling it on every scroll
                        // event does little work.
                        if (scrollOffset > screenHeight) {
                            hideTopBar();
                        } else {
                            onKeyboardShown();
                        }
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });
                // Fills the container under the top bar with the list view.
                contentContainer.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return defaultView;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
                // Header views are kept in fields because onReqSuccess fills them later, when the
                // first page arrives.
                headerView = inflater.inflate(R.layout.layout_head_forumhome, parent, false);
                completeInfoView = headerView.findViewById(R.id.ll_complete_info);
                groupDescView = (TextView) headerView.findViewById(R.id.tv_group_desc);
                groupRecyclerView = (RecyclerView) headerView.findViewById(R.id.ryc_head_group_list);
                headTextView = (TextView) headerView.findViewById(R.id.tv_head_text);
                headSubTextView = (TextView) headerView.findViewById(R.id.tv_head_subtext);
                headGroupContainer = headerView.findViewById(R.id.ll_head_group_container);
                firstGroupView = headerView.findViewById(R.id.llFirstGroup);
                secondGroupView = headerView.findViewById(R.id.llSecondGroup);
                firstGroupTextView = (TextView) headerView.findViewById(R.id.tvFirstGroup);
                secondGroupTextView = (TextView) headerView.findViewById(R.id.tvSecondGroup);
                moreGroupTextView = (TextView) headerView.findViewById(R.id.tvMoreGroup);
                return headerView;
            }
        };
    }

    /**
     * Button ids handed to the top bar and read back in onTopBarSelected; they are compared with
     * view ids, apart from the request codes that reuse the same numbers.
     */
    private static final int TOP_BAR_MENU_ID = 1;
    private static final int TOP_BAR_BACK_ID = 2;

    public void setupTopBar(SimpleTopBar topBar){
        topBar.reset();
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setMiddleTextViewVisible(true);
        topBar.setMiddleTextSize(18);
        topBar.setMiddleText("辣妈社区");
        topBar.setBackgroundResource(R.color.base_act_bg);
        // The ids passed here are what onTopBarSelected gets from the clicked view's getId.
        topBar.addRightButton(TOP_BAR_MENU_ID, R.drawable.shequ_ic_more, 0, R.drawable.shequ_home_btn_press_gray);
        topBar.addLeftButton(TOP_BAR_BACK_ID, R.drawable.ic_actbar_back, 0, R.drawable.shequ_home_btn_press_gray);
        topBar.setTitleColorResource(R.color.text_main_33);
    }

    @Override
    public void onTopBarSelected(View view) {
        int id = view.getId();
        if (id == TOP_BAR_BACK_ID) {
            onBackPressed();
        } else if (id == TOP_BAR_MENU_ID) {
            analyse("社区首页_导航栏菜单_按钮");
            showNavMenu();
        }
    }

    public void onEventMainThread(EmptyConfig emptyConfig) {
    }

    private void showNavMenu() {
        List<MenuEntry> items = new ArrayList<>();
        MenuEntry entry = new MenuEntry(R.drawable.shequ_ic_more_xq_message, "消息");
        // The message entry's badge is the sum of two unread counts: the app-wide badge count and
        // the chat database's unread total.
        entry.count = BadgeHolder.getTotalUnreadCount() +
                ConversationDao.getInstant(MineBexApplication.getInstance()).countAllUnreadCount();

        items.add(entry);
        items.add(new MenuEntry(R.drawable.shequ_ic_moer_scj_w, "收藏夹"));
        items.add(new MenuEntry(R.drawable.shequ_ic_moer_gzl_w, "修改资料"));
        items.add(new MenuEntry(R.drawable.shequ_ic_more_problem, "问题反馈"));
        // Menu positions follow the order the entries were added above, 0 to 3, so adding or
        // reordering an entry means changing the switch cases to match.
        DropMenu menu = new DropMenu().setMenuStyle(1).setItems(items).setOnMenuItemClickListener(new DropMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, MenuEntry menuEntry) {
                switch (position) {
                    case 0:
                        RouteNavigator.startActivityPushLeft(ForumHomeActivity.this, RouteNavigator.getC2cMessageCenterIntent(ForumHomeActivity.this));
                        analyse("社区首页_导航栏菜单_消息");
                        break;

                    case 1:
                        // Favorites opens only for a logged-in user, but the click is counted in
                        // analytics either way; the feedback case below works the same.
                        if (ForumIntentHelper.checkLogin(ForumHomeActivity.this)) {
                            Intent intent = new Intent(ForumHomeActivity.this, ForumFavoritesActivity.class);
                            RouteNavigator.startActivityPushLeft(ForumHomeActivity.this, intent);
                        }
                        analyse("社区首页_导航栏菜单_收藏夹");
                        break;

                    case 2:
                        RouteNavigator.startActivityPushLeft(ForumHomeActivity.this, RouteNavigator.getSelfInfoIntent(ForumHomeActivity.this));
                        analyse("社区首页_导航栏菜单_修改资料");
                        break;

                    case 3:
                        if (ForumIntentHelper.checkLogin(ForumHomeActivity.this)) {
                            Ads ads = new Ads();
                            ads.target = "http://m.mall.example/forum/feedback.html";
                            // The feedback page is opened by handing its address to the ad click
                            // dispatcher as the target of an Ads object.
                            AdsDispatcher.handleClick(ads, ForumHomeActivity.this.mContext);
                        }
                        analyse("社区首页_导航栏菜单_问题反馈");
                        break;
                }
            }
        });
        // The menu is anchored to the top bar.
        menu.show(this, topBar);
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        // An onEventMainThread handler runs on the main thread, so loadData can touch views
        // directly.
        loadData();
    }

    private void requestUserInfo() {
        // A new request is queued only when none exists or the last one has finished, so repeated
        // calls do not stack duplicate requests; meanwhile the empty view shows its fetching
        // state.
        if (userRequest == null || userRequest.isFinished) {
            getEmptyView().resetAsFetching();
            userRequest = new ForumUserRequest();
            userRequest.setRequestListener(userRequestListener);
            addRequestToQueue(userRequest);
        }
    }

    /**
     * Receives only page 1's result, through the tag set in createRequest, and fills the header
     * and its floating copy.
     */
    @OnSuccess("forumHome_list_first")
    public void onReqSuccess (ForumHomeReqResult result) {
        if (result != null) {
            // When mTopTips is present, the profile-completion banner is shown. Title and subtitle
            // are set only when non-empty, so an empty one keeps the text already in the view.
            if (result.mTopTips != null) {
                completeInfoView.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(result.mTopTips.title)){
                    headTextView.setText(result.mTopTips.title);
                }
                if(!TextUtils.isEmpty(result.mTopTips.subTitle)){
                    headSubTextView.setText(result.mTopTips.subTitle);
                }

                completeInfoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analyse("完善宝宝信息区域点击");
                        Intent intent = RouteNavigator.getSelfInfoIntent(ForumHomeActivity.this);
                        // Started for a result so that a RESULT_OK return can hide the banner in
                        // onActivityResult.
                        RouteNavigator.startActivityPushLeftForResult(ForumHomeActivity.this, intent, REQUEST_COMPLETE_INFO);
                    }
                });
            } else {
                completeInfoView.setVisibility(View.GONE);
            }
            // The group section is shown only when the head group list has entries; otherwise the
            // whole container is hidden.
            if (!result.getHeadGroupListGai().isEmpty()) {
                headGroupContainer.setVisibility(View.VISIBLE);
                // Each value is written to both the header and the floating copy so the two bars
                // read the same.
                if(!TextUtils.isEmpty(result.mGroupDesc)){
                    groupDescView.setText(result.mGroupDesc);
                    fakeGroupDescView.setText(result.mGroupDesc);
                }

                // Only the first two categories are used, and each becomes a link to the
                // all-groups screen carrying its category_id.
                if (result.mCategoryList != null && !result.mCategoryList.isEmpty()) {
                    // Declared final so the click listeners can capture this category.
                    final ForumHomeReqResult.CategoryItem category = result.mCategoryList.get(0);
                    if(!TextUtils.isEmpty(category.name)){
                        firstGroupTextView.setText(category.name);
                        firstGroupTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ForumHomeActivity.this, ForumAllGroupActivity.class);
                                intent.putExtra("category_id", category.categoryId);
                                startActivity(intent);
                            }
                        });
                        firstGroupView.setVisibility(View.VISIBLE);
                        fakeFirstGroupTextView.setText(category.name);
                        fakeFirstGroupTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ForumHomeActivity.this, ForumAllGroupActivity.class);
                                intent.putExtra("category_id", category.categoryId);
                                startActivity(intent);
                            }
                        });
                        fakeFirstGroupView.setVisibility(View.VISIBLE);
                    } else {
                        // A first category with an empty name hides the first link in both bars.
                        firstGroupView.setVisibility(View.GONE);
                        fakeFirstGroupView.setVisibility(View.GONE);
                    }

                    if (result.mCategoryList.size() > 1) {
                        final ForumHomeReqResult.CategoryItem secondCategory = result.mCategoryList.get(1);
                        if(!TextUtils.isEmpty(secondCategory.name)){
                            secondGroupTextView.setText(secondCategory.name);
                            secondGroupTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ForumHomeActivity.this, ForumAllGroupActivity.class);
                                    intent.putExtra("category_id", secondCategory.categoryId);
                                    startActivity(intent);
                                }
                            });
                            secondGroupView.setVisibility(View.VISIBLE);
                            fakeSecondGroupTextView.setText(secondCategory.name);
                            fakeSecondGroupTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ForumHomeActivity.this, ForumAllGroupActivity.class);
                                    intent.putExtra("category_id", secondCategory.categoryId);
                                    startActivity(intent);
                                }
                            });
                            fakeSecondGroupView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // With a single category, the second link is hidden in both bars.
                        secondGroupView.setVisibility(View.GONE);
                        fakeSecondGroupView.setVisibility(View.GONE);
                    }
                }

                // The two more links open the all-groups screen without a category extra.
                moreGroupTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ForumHomeActivity.this, ForumAllGroupActivity.class);
                        startActivity(intent);
                        analyse("更多群组推荐点击");
                    }
                });
                fakeMoreGroupTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ForumHomeActivity.this, ForumAllGroupActivity.class);
                        startActivity(intent);
                        analyse("更多群组推荐点击");
                    }
                });
                // Builds the group grid from the same list checked above.
                setupGroupList(result.getHeadGroupListGai());
            } else {
                headGroupContainer.setVisibility(View.GONE);
            }
        }
        // Posted so that showGuide runs after the pending layout, when the views it measures have
        // their window positions. It is posted even when result is null.
        groupRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                showGuide();
            }
        });
    }


    private ImageButton editButton;

    /**
     * Queues two popup guide steps, one pointing at the more-groups link and one at the edit
     * button, each with its own key, then shows them.
     */
    private void showGuide() {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int top = rect.top;
        PopupGuide.GuideStep headTabStep = new PopupGuide.GuideStep();
        headTabStep.targetView = moreGroupTextView;
        headTabStep.gravity = Gravity.TOP | Gravity.RIGHT;
        headTabStep.key = "forum_home_guide1";
        int[] location = new int[2];
        moreGroupTextView.getLocationInWindow(location);
        // The first popup's vertical offset is the more link's y position in the window.
        headTabStep.offsetY = location[1];
        headTabStep.imageRes = R.drawable.forum_home_guide1;
        guideHelper.append(headTabStep);

        PopupGuide.GuideStep publishButtonStep = new PopupGuide.GuideStep();
        publishButtonStep.gravity = Gravity.TOP | Gravity.RIGHT;
        publishButtonStep.targetView = editButton;
        publishButtonStep.key = "forum_home_guide2";
        // The location array is reused and now holds the edit button's window position.
        editButton.getLocationInWindow(location);
        int screenHeight = DisplayUtils.getScreenHeight(this);
        int spaceBelow = screenHeight - location[1];
        int imgHeight = DisplayUtils.dpToPx(this, 160.0F);
        // The second popup is lifted above the button by the 160dp image height, or by the space
        // below the button if that is smaller. With a 1920 px screen and a 480 px image, a button
        // at y 1700 has 220 px below it and gives an offset of 1480. A button at y 1000 has 920 px
        // below it and gives 520.
        publishButtonStep.offsetY = location[1] - (spaceBelow <= imgHeight ? spaceBelow : imgHeight);
        publishButtonStep.imageRes = R.drawable.forum_home_guide2;
        guideHelper.append(publishButtonStep);
        guideHelper.show(this);
    }

    /**
     * topBarVisible records where the bars are meant to be and starts true because they begin on
     * screen; topBarAnimating blocks a new slide until the running one ends or is cancelled.
     */
    private boolean topBarVisible = true;
    private boolean topBarAnimating = false;

    /**
     * 顶栏和悬浮分组栏滑入
     */
    public void onKeyboardShown() {
        // Returns early when the bars are already in or a slide is running. A change of direction
        // during an animation is therefore dropped and picked up by a later scroll event.
        if (topBarVisible || topBarAnimating) {
            return;
        }
        topBarVisible = true;
        topBarAnimating = true;
        AnimatorSet animatorSet = new AnimatorSet();
        // Both bars slide together from their own height above their place back down to 0, over
        // 300 ms.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(topBar, "translationY", -topBar.getHeight(), 0),
                ObjectAnimator.ofFloat(fakeHeadTabContainer, "translationY", -fakeHeadTabContainer.getHeight(), 0)
        );
        animatorSet.setDuration(300).start();
        // The flag is cleared on end or cancel so that the next slide in either direction is
        // allowed.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                topBarAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                topBarAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 顶栏和悬浮分组栏滑出
     */
    public void hideTopBar() {
        if (!topBarVisible || topBarAnimating) {
            return;
        }
        topBarVisible = false;
        topBarAnimating = true;
        AnimatorSet animatorSet = new AnimatorSet();
        // Both bars slide up together by their own height, over 500 ms, so each ends just above
        // its resting place.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(topBar, "translationY", 0, -topBar.getHeight()),
                ObjectAnimator.ofFloat(fakeHeadTabContainer, "translationY", 0, -fakeHeadTabContainer.getHeight())
        );
        animatorSet.setDuration(500).start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                topBarAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                topBarAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * Request codes for the guide activity and the profile screen, matched in onActivityResult.
     */
    private static final int REQUEST_PICK_GROUP = 1;
    private static final int REQUEST_COMPLETE_INFO = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The guide request loads the list whether the guide finished or was cancelled. A
        // completed profile hides the banner, and any other code or result does nothing here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_GROUP:
                    loadData();
                    break;
                case REQUEST_COMPLETE_INFO:
                    completeInfoView.setVisibility(View.GONE);
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_PICK_GROUP:
                    loadData();
                    break;
            }
        }
    }

    /**
     * Running scroll distance of the post list in pixels, summed in onScrolled.
     */
    private int scrollOffset;

    private View headerView;
    private View completeInfoView;
    private LinearLayout contentContainer;
    private SimpleTopBar topBar;
    private View fakeHeadTabContainer;
    private View fakeFirstGroupView;
    private View fakeSecondGroupView;
    private TextView fakeGroupDescView;
    private TextView fakeFirstGroupTextView;
    private TextView fakeSecondGroupTextView;
    private TextView fakeMoreGroupTextView;
    private TextView groupDescView;
    private TextView headTextView;
    private TextView headSubTextView;
    private View headGroupContainer;
    private RecyclerView groupRecyclerView;
    private View firstGroupView;
    private View secondGroupView;
    private TextView firstGroupTextView;
    private TextView secondGroupTextView;
    private TextView moreGroupTextView;
    /**
     * A single decoration instance is kept so setupGroupList can remove it before adding it again.
     */
    private GridSpacingDecoration2 gridSpacingDecoration = new GridSpacingDecoration2(12, false);
    private void setupGroupList(List<ForumGroupData> groupData) {
        // The header groups are laid out as a two-column grid.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
        groupRecyclerView.setLayoutManager(linearLayoutManager);
        // Removing the same decoration first means a second page-1 load does not add the 12
        // spacing twice.
        groupRecyclerView.removeItemDecoration(gridSpacingDecoration);
        groupRecyclerView.addItemDecoration(gridSpacingDecoration);
        // A new adapter is set on each call, replacing the previous groups.
        groupRecyclerView.setAdapter(new GroupAdapter(ForumHomeActivity.this, groupData));
    }

    /**
     * Adapter for the header group grid; each cell shows an avatar, name, member count and
     * recommended tag.
     */
    private class GroupAdapter extends BaseHeaderFooterAdapter<ForumGroupData> {

        public GroupAdapter(Context context, List<ForumGroupData> dataSet) {
            super(context, dataSet);
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_item_home_head_group_gai, null);
            return new GroupViewHolder(convertView);
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ForumGroupData group = data.get(position);
            final GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            ImageLoader.with(ForumHomeActivity.this).load(group.mGroupAvatar).centerCrop().into(groupViewHolder.iconView);
            ForumUtils.setTextAndCheck(group.mGroupName, groupViewHolder.nameView);
            // setTextAndCheck writes the raw count first; the branch below replaces it with the
            // prefixed label, or hides the view when the count is empty.
            ForumUtils.setTextAndCheck(group.mMemberCount, groupViewHolder.memberCountView);

            if (!TextUtils.isEmpty(group.mMemberCount)) {
                groupViewHolder.memberCountView.setText("成员数 " + group.mMemberCount);
            } else {
                groupViewHolder.memberCountView.setVisibility(View.GONE);
            }
            // Both branches set the tag's visibility so a reused holder does not keep the previous
            // group's tag.
            if (group.isRecommandGroup) {
                groupViewHolder.tagView.setVisibility(View.VISIBLE);
            } else {
                groupViewHolder.tagView.setVisibility(View.GONE);
            }

            groupViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click opens that group's post list and reports its id, name, avatar and
                    // position to analytics.
                    Intent intent = new Intent(context, ForumPostListActivity.class);
                    intent.putExtra("group_id", group.mGroupId);
                    RouteNavigator.startActivityPushLeft(ForumHomeActivity.this, intent);
                    Map<String, Object> param = new HashMap<String, Object>();
                    param.put("group_id", group.mGroupId);
                    param.put("group_name", group.mGroupName);
                    param.put("group_img", group.mGroupAvatar);
                    param.put("position", position);
                    analyse(position, "我加入的群组和推荐群组_点击", param);
                }
            });
        }

        @Override
        public int getDataItemViewType(int item) {
            // Every group cell uses the same view type.
            return 0;
        }

        @Override
        public int getDataCount() {
            // Caps the grid at six: 9 groups show 6, 4 groups show 4, and a null list shows none.
            int count = data == null ? 0 : (data.size() <= 6 ? data.size() : 6);
            return count;
        }

        /**
         * Holds the four views of a group cell so they are looked up once per holder instead of on
         * every bind.
         */
        private class GroupViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView nameView;
            TextView memberCountView;
            ImageView tagView;

            public GroupViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.iv_group_avatar);
                nameView = (TextView) itemView.findViewById(R.id.tv_group_name);
                memberCountView = (TextView) itemView.findViewById(R.id.tv_group_mem_count);
                tagView = (ImageView) itemView.findViewById(R.id.iv_tag);
            }
        }
    }
}
