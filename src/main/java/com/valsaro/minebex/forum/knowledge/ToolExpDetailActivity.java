/*
 * Shows a swipeable series of experience posts that belong to one knowledge entry, each page an
 * ExpDetailFragment built from an id in expIds, with a shared reply box, a favorite toggle and a
 * share menu on top. The first load (refresh true) fetches the post named by commentId, fills
 * expIds from its sibling id list and jumps the pager to it. After that, each page change sets
 * commentId to the page's id and loads that page from resultCache or the network. commentId is the
 * shared cursor: it keys the cache, names the favorite and share targets, and is the default reply
 * target that resetCommentInput restores. Results reach the current fragment through showResult,
 * and fragments report their own reloads back through onDetailLoaded and onRequestFailed.
 */
package com.valsaro.minebex.forum.knowledge;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.keyboard.util.KeyboardUtils;
import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.forum.common.menu.DropdownMenu;
import com.valsaro.minebex.forum.common.menu.MenuItem2;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.forum.view.CenteredImageSpan;
import com.valsaro.android.widget.ptr.PtrDefaultFrameLayout;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.knowledge.bean.ToolExpDetailResult;
import com.valsaro.minebex.forum.knowledge.bean.ToolKnowledgeCommentBean;
import com.valsaro.minebex.forum.knowledge.model.ToolAddKnowledgeCommentResult;
import com.valsaro.minebex.forum.knowledge.request.ToolAddKnowledgeCommentRequest;
import com.valsaro.minebex.forum.knowledge.request.ToolExpDetailRequest;
import com.valsaro.minebex.forum.knowledge.request.ToolHandleFavoriteRequest;
import com.valsaro.minebex.forum.knowledge.request.ToolKnowledgeCommentShareRequest;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.im.xmppsdk.db.ConversationDao;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The annotations register this screen for its route and track it as a page; the DetailCallback
 * interface lets page fragments report their own reloads back here.
 */
@PageTrack(name = "经验详情页", enabled = true)
@Router(bundleName = "Forum", value = {"bb/forum/experience_detail"})
public class ToolExpDetailActivity extends BaseActivity implements View.OnClickListener,ExpDetailFragment.DetailCallback {

    // Id of the post on the current page. It starts from the intent or saved state, and
    // onPageSelected replaces it on every page change, so anything read from it follows the
    // visible page.
    @AnalyseKey(name = "id")
    String commentId;
    // Entry id copied from the main comment of the last full load; new replies are posted under
    // it, so it stays null until that load succeeds.
    String wikiId;
    // One-shot flag from the intent: showPendingReply opens the reply box once and then clears it.
    private boolean needShowComment;
    public static final String KEY_COMMENT_ID = "comment_id";
    public static final String KEY_FROM_WIKI = "key_is_come_from_wiki";
    public static final String KEY_NEED_SHOW_COMMENT = "need_show_comment_view";

    // Id the next reply goes to: the current post by default, or the id passed to showReplyInput
    // when replying to someone.
    private String replyTargetId;
    // When true, tapping the entry title goes back instead of opening its URL.
    private boolean isFromWiki;
    private TextView wikiTitleView;
    TextView commentCountView;
    private TextView expCountView;
    EditText commentEdit;
    private ToolExpDetailRequest detailRequest;
    private EmptyView emptyView;

    private String shareTitle;
    private String shareSummary;
    private String shareUrl;
    private String shareImg;

    private MenuItem favMenuItem;
    private ToolHandleFavoriteRequest favoriteRequest;
    private InputMethodManager inputMethodManager;
    private PtrDefaultFrameLayout refreshLayout;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    // Ids of every page in pager order, replaced only by a successful full load; the adapter reads
    // its count and items straight from this list.
    ArrayList<String> expIds = new ArrayList<String>();
    // Index of the page being shown, -1 until the first full load positions the pager.
    int currentPage = -1;
    // Page index set just before the full load moves the pager, so onPageSelected can skip a
    // second load for the page whose result is already in hand; it is reset to -1 after the next
    // selection.
    int initialPosition = -1;
    // Index of the last page (expIds.size() - 1), used by the touch listener to detect swipes past
    // the end.
    int lastPosition;
    // Cached favorite state of the current post; the menu icon and the next favorite request both
    // read it.
    boolean favorited;

    private FragmentManager fragmentManager;
    private ExpPagerAdapter pagerAdapter;
    private ToolAddKnowledgeCommentRequest commentRequest;
    private SpannableStringBuilder commentHint;

    // Raw position of the previous MOVE event; 0 means no gesture is being tracked, which
    // ACTION_UP and ACTION_CANCEL restore.
    float touchDownX, touchDownY;
    // Minimum horizontal travel, 20dp, between two MOVE events before an edge toast shows.
    static final int SWIPE_THRESHOLD = DisplayUtils.dp2px(20);

    private ViewPagerAnalyzer viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.forum_activity_exp_detail);
        setCenterTitle("经验详情");

        // Saved state wins over the intent, so after recreation the page last shown is reopened
        // rather than the one first launched.
        if (savedInstanceState != null) {
            commentId = savedInstanceState.getString(KEY_COMMENT_ID);
            isFromWiki = savedInstanceState.getBoolean(KEY_FROM_WIKI, false);
        } else {
            commentId = getIntent().getStringExtra(KEY_COMMENT_ID);
            isFromWiki = getIntent().getBooleanExtra(KEY_FROM_WIKI, false);
        }


        // Sets the reply target to the post id, and stops before any view is wired if that id is
        // missing.
        if (TextUtils.isEmpty(replyTargetId = commentId)) {
            ToastUtils.showShortToast("数据有误");
            return;
        }

        // Read from the intent even after recreation, since it is not kept in the saved state.
        needShowComment = getIntent().getBooleanExtra(KEY_NEED_SHOW_COMMENT, false);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // A pen icon span covers the leading character (index 0 to 1), so the hint shows the icon
        // followed by the rest of the text.
        commentHint = new SpannableStringBuilder("#乐于助人的宝宝更可爱哦");
        commentHint.setSpan(new CenteredImageSpan(this, R.drawable.shequ_ic_release_pen)
                , 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        refreshLayout = (PtrDefaultFrameLayout) findViewById(R.id.ptr_refresh_view);
        // Pull-to-refresh is turned on here; the handler set below decides when a pull may start.
        refreshLayout.refreshEnabled = true;

        commentEdit = (EditText) findViewById(R.id.edt_comment);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        wikiTitleView = (TextView) findViewById(R.id.tv_wiki_title);
        expCountView = (TextView) findViewById(R.id.tv_exp_count);
        commentCountView = (TextView) findViewById(R.id.tv_comment_cnt);
        viewPager = (ViewPagerAnalyzer) findViewById(R.id.view_pager);

        fragmentManager = getSupportFragmentManager();

        pagerAdapter = new ExpPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        findViewById(R.id.btn_send).setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The newly visible page becomes the current post first, so the load, cache lookup
                // and reply reset below all use its id.
                commentId = expIds.get(position);
                KeyboardUtils.hideKeyboard(commentEdit);

                // Skips the load only for the page the full load just jumped to, whose result
                // showResult is already binding; every other selection loads from cache or
                // network.
                if (initialPosition != position) {
                    loadDetail(false);
                }
                // Drops any half-typed reply and points replies back at the new post.
                resetCommentInput();
                initialPosition = -1;

                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // The first MOVE after a reset only records a start point, because
                        // ACTION_DOWN is not handled here.
                        if (touchDownX == 0) {
                            touchDownX = event.getRawX();
                            touchDownY = event.getRawY();
                            return false;
                        } else if (currentPage == 0) {

                            // On the first page, a rightward drag that beats the vertical movement
                            // means an attempt to go before page one. With a threshold of 40px,
                            // moving from x=100 to x=160 while y changes by 10 gives 60 > 40 and
                            // 60 > 10, so the toast shows.
                            float touchOffsetX = event.getRawX() - touchDownX;
                            float touchOffsetY = Math.abs(touchDownY - event.getRawY());

                            if (touchOffsetX > SWIPE_THRESHOLD
                                    && touchOffsetX > touchOffsetY) {
                                ToastUtils.showShortToast("已经是第一个了");
                            }
                        } else if (currentPage == lastPosition) {

                            // On the last page the offset is reversed, so a leftward drag past the
                            // threshold shows the end toast.
                            float touchOffsetX = touchDownX - event.getRawX();
                            float touchOffsetY = Math.abs(touchDownY - event.getRawY());

                            if (touchOffsetX > SWIPE_THRESHOLD
                                    && touchOffsetX > touchOffsetY) {
                                ToastUtils.showShortToast("已经到底了");
                            }
                        }

                        // The reference point moves with every event, so the offsets above are
                        // per-event deltas rather than distance from where the finger went down.
                        touchDownX = event.getRawX();
                        touchDownY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        touchDownX = 0;
                        touchDownY = 0;
                        break;
                }


                // Returning false leaves every event to the ViewPager, so paging itself is
                // unaffected.
                return false;
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refresh reloads only the visible page through its fragment, which reports
                // back via onDetailLoaded or onRequestFailed.
                ExpDetailFragment fragment = currentFragment();

                if (fragment == null) {
                    return;
                }

                fragment.loadDetail();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                ExpDetailFragment currentFragment = currentFragment();

                RecyclerView recyclerView = null;
                if (currentFragment != null) {
                    recyclerView = currentFragment.recyclerView;
                }

                // A pull may start only when the page's list is scrolled to the top; without a
                // list, the default check decides.
                if (recyclerView != null) {
                    return !recyclerView.canScrollVertically(-1);
                }

                return super.checkCanDoRefresh(frame, content, header);
            }
        });

        wikiTitleView.setOnClickListener(this);

        // 加载数据
        emptyView.resetAsFetching();
        // A full load: it fetches the post named at launch and builds the page list from its
        // response.
        loadDetail(true);

        // 回复commentEdit隐藏屏幕部分的UI //
        layoutListener = KeyboardUtils.attach(this, null, new KeyboardUtils.KeyboardHeightListener() {
            @Override
            public void onKeyboardShowing(int keyboardHeight) {
                // Keyboard events while the window lacks focus are ignored, so they neither log
                // analytics nor toggle the reply count.
                if (!hasWindowFocus()) return;

                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("id", commentId);
                map.put("wiki_id", wikiId);
                analyse("育儿_经验详情_回复点击", map);

                commentCountView.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHidden() {
                if (!hasWindowFocus()) return;

                // The reply count comes back only if the box is empty, so a draft keeps the count
                // hidden.
                if (TextUtils.isEmpty(commentEdit.getText().toString())) {
                    commentCountView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // Clears the draft, restores the icon hint and makes the current post the reply target again;
    // called on page change and after a successful send.
    public final void resetCommentInput() {
        commentEdit.setText(null);
        commentEdit.setHint(commentHint);
        replyTargetId = commentId;

        commentCountView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Removes the keyboard listener attached in onCreate so it does not outlive the activity.
        KeyboardUtils.detach(this, layoutListener);

        super.onDestroy();
    }

    // Loads the current post's detail. With refresh true it rebuilds the page list, title, guide
    // and empty view from the response. With false it first tries resultCache, and a hit is shown
    // without any request. Either way, a successful answer goes through showResult.
    private void loadDetail(final boolean refresh) {
        // Only one detail request runs at a time; a call made while one is pending is dropped, not
        // queued.
        if (ForumViewHelper.isRequestPending(detailRequest)) return;

        if (!refresh) {
            // For example, swiping back to a page seen earlier finds its result under its id and
            // shows it at once.
            ToolExpDetailResult cachedResult = resultCache.get(commentId);

            if (cachedResult != null) {
                showResult(cachedResult);
                return;
            }
        }

        detailRequest = new ToolExpDetailRequest(commentId, refresh);

        final ToolExpDetailActivity activity = this;
        detailRequest.setRequestListener(new ForumResponseListener<ToolExpDetailResult>() {
            @Override
            public void onDataLoaded(ToolExpDetailResult model) {
                if (model.isSuccess()) {

                    if (refresh) {
                        // An empty id list leaves nothing to page through, so the whole-screen
                        // retry is shown instead.
                        if (CollectionUtils.isEmpty(
                                model.mMainComment.mAllExpIdList)) {
                            setEmptyRetry();
                        } else {

                            // The list is refilled in place because the adapter reads this same
                            // list object.
                            expIds.clear();
                            expIds.addAll(model.mMainComment.mAllExpIdList);
                            pagerAdapter.notifyDataSetChanged();

                            // initialPosition marks this jump so onPageSelected does not load the
                            // same post again.
                            initialPosition = currentPage
                                    = expIds.indexOf(commentId);
                            viewPager.setCurrentItem(currentPage, false);

                            lastPosition = expIds.size() - 1;
                        }

                        // 刷新更新知识点 //
                        ToolKnowledgeCommentBean mainComment = model.mMainComment;

                        // Entry data below comes from the main comment and is shared by every
                        // page.
                        wikiId = mainComment.mWikiId;


                        // The # placeholder gets an icon span, and then only the appended label is
                        // colored. The color span covers index 1 to the current end, and because
                        // its end is exclusive, the title appended after it keeps the default
                        // color.
                        SpannableStringBuilder titleBuilder
                                = new SpannableStringBuilder("#");
                        titleBuilder.setSpan(
                                new CenteredImageSpan(
                                        activity, R.drawable.forum_edit_exp_ic_topic)
                                , 0, titleBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        );

                        titleBuilder.append("知识");

                        titleBuilder.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#ff6a82"))
                                , 1, titleBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        titleBuilder.append(mainComment.mWiki.title);
                        wikiTitleView.setText(titleBuilder);

                        // The entry URL is kept in the view's tag for onClick to open.
                        wikiTitleView.setTag(R.id.view_target_url_id, mainComment.mWiki.targetUrl);
                        expCountView.setText(mainComment.mWiki.commentCountDesc);

                        commentEdit.setHint(commentHint);

                        emptyView.setVisibility(View.GONE);

                        // Guide counters are kept per user: a lifetime count and a
                        // per-week-of-year count.
                        String guideKey = "exp_detail_guide_time_" + UserSessionManager.getUserInfo().mUId;
                        int expCount = PreferenceUtils.getIntOrDefault(
                                activity, guideKey, 0);

                        // The guide shows at most twice and never twice in one week. Trace: on the
                        // first visit both counts are 0, so the guide shows and both become 1.
                        // Another visit that week finds the weekly count at 1 and skips. A visit
                        // in a later week finds a fresh weekly key at 0, shows the guide, and the
                        // lifetime count becomes 2, after which the guide never shows again.
                        if (expCount >= 2) {
                            // The pending reply box opens only on loads where the guide is not
                            // shown, so the two never appear together.
                            showPendingReply();
                        } else {
                            Calendar instance = Calendar.getInstance();
                            String weekGuideKey = guideKey + "_week_of_" + instance.get(Calendar.WEEK_OF_YEAR);
                            int weekExpCount = PreferenceUtils.getIntOrDefault(
                                    activity, weekGuideKey, 0);

                            if (weekExpCount > 0) {
                                showPendingReply();
                            } else {
                                // 加载新手帮助界面
                                PreferenceUtils.putInt(activity, guideKey, expCount + 1);
                                PreferenceUtils.putInt(activity, weekGuideKey, weekExpCount + 1);

                                FrameLayout viewById
                                        = (FrameLayout) activity.findViewById(R.id.fl_root_container);

                                FrameLayout.LayoutParams layoutParams
                                        = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                        , ViewGroup.LayoutParams.MATCH_PARENT);
                                ImageView guideImageView = new ImageView(activity.mContext);
                                guideImageView.setScaleType(ImageView.ScaleType.CENTER);
                                guideImageView.setBackgroundColor(
                                        activity.getResources().getColor(R.color.color_80_000000));
                                guideImageView.setImageResource(R.drawable.exp_look_img_guide);
                                guideImageView.setLayoutParams(layoutParams);
                                guideImageView.setId(R.id.iv_exp_guide_img);
                                guideImageView.setOnClickListener(activity);
                                // The overlay fills the root container; its click listener is this
                                // activity, whose onClick hides it by its id.
                                viewById.addView(guideImageView);
                            }
                        }
                    }
                    // Every successful load, full or not, ends here to bind the page and cache the
                    // result.
                    showResult(model);
                } else {
                    // A failed full load shows its message and the whole-screen retry; a failed
                    // page load shows a retry inside that page's own empty view.
                    if (refresh) {
                        ToastUtils.showShortToast(model.mMessage);
                        setEmptyRetry();
                    } else {
                        ExpDetailFragment fragment = currentFragment();

                        if (fragment != null) {
                            fragment.emptyView.resetAsFailed(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadDetail(false);
                                }
                            });
                        }

                    }
                }
            }

            @Override
            public void onFinished() {
                // Ends any pull refresh whatever the outcome.
                refreshLayout.refreshComplete();
            }

            @Override
            public void onLoadFailed(Exception e) {
                // Network failures split the same way as unsuccessful answers: full loads retry
                // the whole screen, and page loads retry just the page.
                if (refresh) {
                    setEmptyRetry();
                } else {
                    ExpDetailFragment fragment = currentFragment();

                    if (fragment != null) {
                        fragment.emptyView.resetAsFailed(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadDetail(false);
                            }
                        });
                    }
                }

            }
        });
        addRequestToQueue(detailRequest);
    }

    // Opens the reply box for the current post when the intent asked for it, once per activity
    // instance.
    private void showPendingReply() {
        if (needShowComment) {
            showReplyInput(null, commentId);//展开评论
            needShowComment = false;
        }
    }

    // Results for up to 30 posts, keyed by post id; the least recently used entry is evicted
    // first, so pages far behind are fetched again.
    private LruCache<String, ToolExpDetailResult> resultCache
            = new LruCache<String, ToolExpDetailResult>(30);

    // Caches the result under the current id, binds it to the visible page, and refreshes the
    // favorite icon, share data and reply count from it.
    public final void showResult(final ToolExpDetailResult model) {
        resultCache.put(commentId, model);

        ToolKnowledgeCommentBean comment = model.mMainComment;

        // With no page fragment and no ids there is nothing to bind, so only the toolbar and
        // reply-count data below are updated.
        ExpDetailFragment fragment = currentFragment();
        if (fragment != null) {
            fragment.bindResult(model);
        } else if (!expIds.isEmpty()) {
            // An answer that comes before the pager's first layout: the page's fragment is made at that layout.
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on the first call so the bind runs once.
                    viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ExpDetailFragment made = currentFragment();
                    if (made != null) {
                        made.bindResult(model);
                    }
                }
            });
        }

        // The favorite state follows the post now shown, so swiping to another page changes the
        // icon.
        updateFavoriteIcon(comment.isFavorited());

        saveShareInfo(comment);

        // The count is the size of the returned reply list; for example, three replies give
        // "3人已回复" and none gives empty text.
        if (!CollectionUtils.isEmpty(model.mChildCommentList)) {
            commentCountView.setText(model.mChildCommentList.size() + "人已回复");
        } else {
            commentCountView.setText("");
        }
    }

    // Shows the whole-screen failure view, whose retry runs a full load again.
    private void setEmptyRetry() {
        emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail(true);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tool_menu_exp_detail_menu, menu);

        // Kept so updateFavoriteIcon can change the icon on later loads.
        favMenuItem = menu.findItem(R.id.menu_fav);
        updateFavoriteIcon(favorited);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.menu_fav) {
            // A toggle is sent only when none is pending and ForumNavigator.checkLogin passes.
            if (!ForumViewHelper.isRequestPending(favoriteRequest) && ForumNavigator.checkLogin(this)) {
                // The request asks for the opposite of the current state; the local flag flips
                // only when the server reports success.
                favoriteRequest = new ToolHandleFavoriteRequest(!favorited, commentId, 3);
                favoriteRequest.setRequestListener(new ForumResponseListener<BaseModel>() {
                    @Override
                    public void onDataLoaded(BaseModel model) {
                        if (model.isSuccess()) {
                            favorited = !favorited;
                            updateFavoriteIcon(favorited);
                        }

                        if (!TextUtils.isEmpty(model.mMessage)) {
                            ToastUtils.showShortToast(model.mMessage);
                        }
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onLoadFailed(Exception e) {

                    }
                });

                addRequestToQueue(favoriteRequest);
            }
            // The analytics event fires on every tap, even when no request was sent; next_flag is
            // 1 when the tap aims to favorite, that is, while the current state is false.
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("next_flag", !favorited ? 1 : 0);
            analyse("经验详情页_收藏", paramMap);
        } else if (id == R.id.menu_more) {
            List<MenuItem2> menuItem2List = new ArrayList<>();

            MenuItem2 msgNavItem = new MenuItem2(R.drawable.yuer_ic_more_xq_message, "消息");

            // The badge adds the message-center total to the unread count of all conversations.
            msgNavItem.badgeCount = BadgeManager.getMessageCenterTotal()
                    + ConversationDao.getInstant(AppGlobals.getApplication()).countAllUnreadCount();

            menuItem2List.add(msgNavItem);
            menuItem2List.add(new MenuItem2(R.drawable.yuer_ic_more_xq_share, "分享"));

            DropdownMenu dropMenu = new DropdownMenu();
            dropMenu.setStyle(1);
            dropMenu.setItems(menuItem2List);
            dropMenu.setListener(new DropdownMenu.OnMenuItemClickListener() {
                @Override
                public void onItemClick(int position, MenuItem2 item) {
                    // Positions match the order the items were added: 0 is messages and 1 is
                    // share.
                    switch (position) {
                        case 0:
                            HBRouter.open(ToolExpDetailActivity.this, "minebex://bb/c2c/message");
                            analyse("经验详情页_导航栏菜单_消息中心");
                            break;
                        case 1:
                            // Share opens the dialog and also reports the share to the server,
                            // using the empty callback from ForumViewHelper.
                            showShareDialog(ToolExpDetailActivity.this, null);
                            ToolKnowledgeCommentShareRequest shareRequest
                                    = new ToolKnowledgeCommentShareRequest(commentId);
                            shareRequest.setRequestListener(ForumViewHelper.createEmptyCallback());
                            addRequestToQueue(shareRequest);
                            analyse("经验详情页_导航栏菜单_分享");
                            break;
                    }
                }
            });
            dropMenu.show(this, mToolBar);
            analyse("经验详情页_导航栏菜单按钮");
            return true;
        }

        // Favorite taps also reach this call, since that branch does not return.
        return super.onOptionsItemSelected(item);
    }

    // Saves the current page's id, so recreation reopens the page being viewed.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_COMMENT_ID, commentId);
        outState.putString("wiki_id", wikiId);
        outState.putBoolean(KEY_FROM_WIKI, isFromWiki);
    }

    @Override
    public void onShareDialogClick(int shareType) {
        // The summary is limited to 300 by ForumViewHelper.ellipsize before sharing, and the entry
        // title is passed for both title arguments.
        String content = ForumViewHelper.ellipsize(shareSummary, 300);

        shareToPlatform(shareType, content, shareUrl, shareImg, shareTitle, shareTitle, 0);
        super.onShareDialogClick(shareType);
    }

    // Starts a reply to targetId: clears the box, focuses it and opens the keyboard. A non-empty
    // user name replaces the hint with a reply prompt; with null, as from showPendingReply, the
    // existing hint stays.
    public final void showReplyInput(String user, String targetId) {
        commentEdit.setText(null);
        commentEdit.requestFocus();
        replyTargetId = targetId;

        if (!TextUtils.isEmpty(user)) {
            commentEdit.setHint("回复 " + user + ":");
        }

        inputMethodManager.showSoftInput(commentEdit, 0);
    }

    private boolean isCommentValid() {
        String content = commentEdit.getText().toString();
        // Whitespace-only text fails too; for example, three spaces trim to an empty string.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            ToastUtils.showShortToast("内容不能为空");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The send path validates first, then drops the tap if a send is already pending.
        if (id == R.id.btn_send && isCommentValid()) {
            String commentString = commentEdit.getText().toString();

            if (ForumViewHelper.isRequestPending(commentRequest)) {
                return;
            }

            showLoadingDialog("正在评论");

            // Posts under the entry, with the trimmed text, to the current reply target.
            commentRequest = new ToolAddKnowledgeCommentRequest(wikiId, commentString.trim(), replyTargetId);
            commentRequest.setRequestListener(new ForumResponseListener<ToolAddKnowledgeCommentResult>() {
                @Override
                public void onDataLoaded(ToolAddKnowledgeCommentResult model) {
                    ExpDetailFragment fragment = currentFragment();
                    // On success the visible page reloads to show the new reply, and the box goes
                    // back to replying to the post. If no page fragment is found, the server
                    // message is shown instead.
                    if (model.isSuccess() && fragment != null) {
                        ToastUtils.showShortToast("评论成功");
                        fragment.loadDetail();

                        resetCommentInput();
                    } else {
                        ToastUtils.showShortToast(model.mMessage);
                    }
                }

                @Override
                public void onFinished() {
                    // The loading dialog opened above is closed here for every outcome.
                    dismissLoadingDialog();
                }

                @Override
                public void onLoadFailed(Exception e) {

                }
            });
            addRequestToQueue(commentRequest);
        } else if (id == R.id.iv_exp_guide_img) {
            v.setVisibility(View.GONE);
        } else if (id == R.id.tv_wiki_title) {
            // Coming from the entry page, going back returns to it; otherwise the URL that
            // loadDetail stored in the tag is opened.
            if (isFromWiki) {
                onBackPressed();
            } else {
                UrlRouter.openUrl((String) v.getTag(R.id.view_target_url_id), this);
            }
            analyse("育儿_经验详情_知识点击");
        }
    }

    // Pager adapter that makes one ExpDetailFragment per id in expIds; its count tracks the list,
    // so notifyDataSetChanged must follow any change to it.
    final class ExpPagerAdapter extends AnalyseFragmentPagerAdapter {

        private ToolExpDetailActivity activity;

        public ExpPagerAdapter(FragmentManager fm) {
            super(fm);
            activity = ToolExpDetailActivity.this;
        }

        /**
         * Each page gets a new fragment for the id at its position.
         */
        @Override
        public Fragment getItem(int position) {
            return ExpDetailFragment.newInstance(
                    activity.expIds.get(position));
        }

        @Override
        public int getCount() {
            return activity.expIds.size();
        }
    }

    // Called by a page fragment after its own reload; it caches the result under the current id
    // and updates the reply count the same way showResult does.
    @Override
    public final void onDetailLoaded(ToolExpDetailResult result) {
        resultCache.put(commentId, result);

        if (!CollectionUtils.isEmpty(result.mChildCommentList)) {
            commentCountView.setText(result.mChildCommentList.size() + "人已回复");
        } else {
            commentCountView.setText("");
        }
    }

    // Ends the pull refresh when a fragment's reload fails, since that path does not reach
    // loadDetail's onFinished.
    @Override
    public final void onRequestFailed() {
        refreshLayout.refreshComplete();
    }

    // Finds the visible page's fragment by the tag that AppUtils3.makeSwitcherTag builds from the
    // pager id and the current index; returns null while that page's fragment has not been added.
    final ExpDetailFragment currentFragment() {
        return (ExpDetailFragment) fragmentManager.findFragmentByTag(
                AppUtils3.makeSwitcherTag(R.id.view_pager
                        , viewPager.getCurrentItem()));
    }

    // The icon shows once onCreateOptionsMenu has set favMenuItem, which then shows the state kept.
    private void updateFavoriteIcon(final boolean isFavorite) {
        favorited = isFavorite;

        if (favMenuItem == null) {
            return;
        }
        if (favorited) {
            favMenuItem.setIcon(R.drawable.shequ_ic_navbar_collected);
        } else {
            favMenuItem.setIcon(R.drawable.shequ_ic_navbar_collect);
        }
    }

    // Stores the current post's share fields for onShareDialogClick; the title comes from the
    // entry (mWiki).
    private void saveShareInfo(ToolKnowledgeCommentBean comment) {
        shareImg = comment.mShareImg;
        shareSummary = comment.mShareSummary;
        shareUrl = comment.mShareUrl;
        shareTitle = comment.mWiki.title;
    }
}
