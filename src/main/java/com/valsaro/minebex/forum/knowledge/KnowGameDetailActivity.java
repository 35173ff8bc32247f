/*
 * Shows a detail page for one knowledge entry, chosen by the "game_id" intent extra. The page has
 * a header with an image, title, label icon, content paragraphs and a link to a similar entry,
 * followed by experience comments and recommended entries, all in one RecyclerView adapter.
 * onCreate builds the views and calls loadDetail. Its success callback fills the header, the
 * experience button, the check-in button and the adapter list, and may show a guide dialog or tip
 * popup. The wiki field set there is later read by the options menu, the share callback and the
 * experience editor. The detail, favorite and mark-read requests are each kept in a field so that
 * a tap while one is pending is ignored.
 */
package com.valsaro.minebex.forum.knowledge;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.routing.UrlRouter;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.forum.common.menu.DropdownMenu;
import com.valsaro.minebex.forum.common.menu.MenuItem2;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.view.CenteredImageSpan;
import com.valsaro.android.widget.ptr.PtrRecyclerView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.knowledge.adapter.KnowledgeCommentAdapter;
import com.valsaro.minebex.forum.knowledge.bean.ToolKnowledgeCommentBean;
import com.valsaro.minebex.forum.knowledge.dialog.PosterDialogFragment;
import com.valsaro.minebex.forum.knowledge.model.IdItem;
import com.valsaro.minebex.forum.knowledge.model.MarkWikiReadModel;
import com.valsaro.minebex.forum.knowledge.model.PlaceholderItem;
import com.valsaro.minebex.forum.knowledge.model.StatItem;
import com.valsaro.minebex.forum.knowledge.model.TextItem;
import com.valsaro.minebex.forum.knowledge.model.ToolKnowledgeDetailResult;
import com.valsaro.minebex.forum.knowledge.request.MarkWikiReadRequest;
import com.valsaro.minebex.forum.knowledge.request.ToolHandleFavoriteRequest;
import com.valsaro.minebex.forum.knowledge.request.ToolWikiDetailRequest;
import com.valsaro.minebex.forum.knowledge.request.ToolWikiShareRequest;
import com.valsaro.minebex.forum.task.TaskPopupManager;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.im.xmppsdk.db.ConversationDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@PageTrack(value = "")
@Router(bundleName = "Forum", value = {"bb/forum/game_detail"})
public class KnowGameDetailActivity extends BaseActivity implements View.OnClickListener {

    // Entry id read from the intent. An empty id closes the screen in onCreate, and every request
    // and every intent to the comment screens is built from it.
    String gameId;
    // Detail from the last successful load. It stays null until then, and onCreateOptionsMenu
    // inflates the menu only once it is set.
    ToolKnowledgeDetailResult.WikiDetail wiki;
    private EmptyView emptyView;
    private PtrRecyclerView ptrRecyclerView;
    private ImageView topImage;
    private TextView gameTitleView;
    private ImageView flagIcon;
    private LinearLayout contentContainer;
    private TextView nextGameTitleView;
    private TextView posterButton;
    private TextView editExperienceButton;
    // Text colour for paragraphs that fail the prefix check in loadDetail, which are drawn in
    // normal weight.
    private int textColor = Color.parseColor("");
    // Text colour for paragraphs that pass the prefix check in loadDetail, which are drawn bold.
    private int highlightColor = Color.parseColor("");
    // Gap in pixels placed above every content paragraph except the first.
    private int topMargin = DisplayUtils.dp2px(4);
    private int lineSpacing = DisplayUtils.dp2px(2);

    private ToolWikiDetailRequest detailRequest;
    private RecyclerView recyclerView;
    private KnowledgeCommentAdapter commentAdapter;
    private MenuItem favMenuItem;
    // Local favourite state. Each successful load seeds it from the wiki, and it is flipped only
    // after a favourite request succeeds.
    boolean favorited;
    private ToolHandleFavoriteRequest favoriteRequest;
    private MarkWikiReadRequest markReadRequest;
    // True from onPostResume until onSaveInstanceState. The guide dialogs and the tip popup are
    // shown only while it is true, so no fragment is shown after the state has been saved.
    private boolean resumed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameId = getIntent().getStringExtra("game_id");
        useToolBarHelper(false);
        // A missing or empty id shows a toast and finishes before setContentView runs, so none of
        // the view fields are assigned on this path.
        if (TextUtils.isEmpty(gameId)) {
            ToastUtils.showShortToast("");
            finish();
            return;
        }
        setContentView(R.layout.activity_game_detail);
        setCenterTitle("");
        emptyView = findViewById(R.id.game_empty_view);
        // The empty view shows a fetching state until the first response arrives. The success path
        // hides it, and its visibility also decides whether guides are shown.
        emptyView.resetAsFetching();
        posterButton = findViewById(R.id.tv_get_poster);
        editExperienceButton = findViewById(R.id.tv_edit_experience);
        ptrRecyclerView = findViewById(R.id.gmae_ptr_view);
        // Pull-to-refresh reloads through loadDetail, which ignores the refresh while a detail
        // request is still pending.
        ptrRecyclerView.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                loadDetail();
            }
        });
        recyclerView = ptrRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new KnowledgeCommentAdapter(this);

        // The header is inflated against the RecyclerView for layout params but not attached. The
        // adapter takes it through setHeaderView, and its child views are cached in fields for
        // loadDetail.
        View header = LayoutInflater.from(this).inflate(R.layout.game_detail_header, recyclerView, false);
        topImage = header.findViewById(R.id.iv_game_top_image);
        gameTitleView = header.findViewById(R.id.tv_game_title);
        flagIcon = header.findViewById(R.id.iv_game_flag_icon);
        contentContainer = header.findViewById(R.id.ll_game_content_container);
        nextGameTitleView = header.findViewById(R.id.tv_next_game_title);
        // The load-more helper always answers false, so the adapter never asks for another page.
        // The whole list comes from the single detail response.
        commentAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return false;
            }

            @Override
            public void onLoadMore() {
            }
        });
        commentAdapter.setHeaderView(header);
        recyclerView.setAdapter(commentAdapter);
        posterButton.setOnClickListener(this);
        editExperienceButton.setOnClickListener(this);
        nextGameTitleView.setOnClickListener(this);
        loadDetail();
    }

    final void loadDetail() {
        // Returns early while an earlier detail request is pending, so refresh pulls and retry
        // taps cannot stack duplicate requests.
        if (ForumViewHelper.isRequestPending(detailRequest)) {
            return;
        }
        detailRequest = new ToolWikiDetailRequest(gameId, 6);
        detailRequest.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                ToolKnowledgeDetailResult result = (ToolKnowledgeDetailResult) o;
                // The page is filled only when the response succeeds and carries a wiki. Otherwise
                // the else branch shows the failure state and returns before the adapter is
                // touched.
                if (result.isSuccess() && result.mWiki != null) {
                    wiki = result.mWiki;
                    favorited = wiki.isFavorited();
                    // Makes onCreateOptionsMenu run again now that wiki is set, so the favourite
                    // and more items appear with the right icon.
                    invalidateOptionsMenu();
                    ImageRequest req = ImageLoader.with(KnowGameDetailActivity.this).load(wiki.shareImg);
                    req.scaleType = -2147483646;
                    req.into(topImage);
                    gameTitleView.setText(wiki.subject);
                    // The same ImageRequest variable is reused to build the second request, this
                    // one for the label icon.
                    req = ImageLoader.with(KnowGameDetailActivity.this).load(wiki.labelImg);
                    req.scaleType = -2147483646;
                    req.errorRes = Integer.MIN_VALUE;
                    req.into(flagIcon);
                    ArrayList<String> contents = wiki.contentList;
                    if (!CollectionUtils.isEmpty(contents)) {
                        // Old paragraphs are removed first, so a refresh replaces the content
                        // instead of appending a second copy.
                        contentContainer.removeAllViews();
                        int n = contents.size();
                        for (int i = 0; i < n; i++) {
                            TextView textView = new TextView(KnowGameDetailActivity.this);
                            textView.setTextSize(16);
                            String c = contents.get(i);
                            textView.setText(c);
                            textView.setLineSpacing(lineSpacing, 1f);
                            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // With three paragraphs, the top margins come out as 0, topMargin and
                            // topMargin.
                            if (i > 0) {
                                lllp.topMargin = topMargin;
                            }
                            // The prefix check on each paragraph picks its colour and weight. The
                            // two branches differ only in those settings.
                            if (c.startsWith("")) {
                                textView.setTextColor(highlightColor);
                                textView.setTypeface(null, Typeface.BOLD);
                                contentContainer.addView(textView, lllp);
                            } else {
                                textView.setTextColor(textColor);
                                textView.setTypeface(null, Typeface.NORMAL);
                                contentContainer.addView(textView, lllp);
                            }
                        }
                    } else {
                        contentContainer.setVisibility(View.GONE);
                    }
                    // The similar entry's target URL is stored as a view tag for onClick. Without
                    // a similar entry, the title's whole parent row is hidden.
                    if (wiki.similarGame != null) {
                        nextGameTitleView.setText(wiki.similarGame.title);
                        nextGameTitleView.setTag(R.id.view_target_url_id, wiki.similarGame.targetUrl);
                    } else {
                        ((View)nextGameTitleView.getParent()).setVisibility(View.GONE);
                    }
                    // A read flag of 1 shows the check-in button as already checked, which also
                    // removes its click listener.
                    updateCheckinButton(wiki.isRead == 1);

                    // 设置发布经验按钮文案
                    String buttonText = wiki.commentBtnText;
                    final String buttonTextImg = wiki.commentBtnTextChildren;
                    // Falls back to a default label when the response gives no button text.
                    if (TextUtils.isEmpty(buttonText))
                        buttonText = "添加我的经验";
                    SpannableStringBuilder ssb = new SpannableStringBuilder(buttonText);
                    // With text "A" and child text "B", the builder becomes "A B [img]". The
                    // colour span covers " B" (indices 1 to 3), and the icon span replaces "[img]"
                    // (indices 4 to 9).
                    if (!TextUtils.isEmpty(buttonTextImg)) {
                        int pos = ssb.length();
                        ssb.append(" ");
                        ssb.append(buttonTextImg);
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#feff02")), pos, ssb.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ssb.append(" ");
                        pos = ssb.length();
                        ssb.append("[img]");
                        ssb.setSpan(new CenteredImageSpan(KnowGameDetailActivity.this, R.drawable.forum_knowledge_img_beike2), pos,
                                ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    editExperienceButton.setText(ssb);

                    // The listener is replaced on every successful load, and it reads wiki fields
                    // when clicked, so it always uses the latest detail.
                    commentAdapter.listener = new KnowledgeCommentAdapter.ActionListener() {
                        @Override
                        public void onAvatarClick() {
                            analyse("育儿圈_知识详情页_发布经验点击");
                            openExperienceEditor();
                        }

                        @Override
                        public void onLookMoreClick() {
                            Intent intent = new Intent(KnowGameDetailActivity.this, KnowledgeAllExpActivity.class);
                            intent.putExtra("wiki_id", gameId);
                            // The button hint and the default input hint are added only when
                            // non-empty. The title is always passed.
                            if (!TextUtils.isEmpty(wiki.commentBtnText)) {
                                intent.putExtra("add_exp_button_hint", wiki.commentBtnText);
                            }
                            if (!TextUtils.isEmpty(wiki.commentInputDefault)) {
                                intent.putExtra("key_default_hint", wiki.commentInputDefault);
                            }
                            intent.putExtra("key_wiki_title", wiki.subject);
                            startActivity(intent);
                        }
                    };

                    // Guides are considered only while the empty view is still visible, so a
                    // refresh that starts with it already hidden skips them.
                    if (emptyView.getVisibility() == View.VISIBLE) {
                        emptyView.setVisibility(View.GONE);
                        // Outside the resumed window, no dialog or popup is shown at all, and none
                        // is queued for later.
                        if (resumed) {
                            int uid = UserSessionManager.getUserInfo().mUId;
                            // A show_guide extra shows the guide with argument 1 on every such
                            // load. Without it, the guide with argument -1 is shown once per user
                            // id, tracked by a preference key that includes the uid.
                            if (!TextUtils.isEmpty(getIntent().getStringExtra("show_guide"))) {
                                KnowGudieDialogFragment fragment = KnowGudieDialogFragment.newInstance(1);
                                fragment.show(getSupportFragmentManager(), "KnowGudieDialogFragment");
                            } else {
                                String key = "forum_know_poster_guide" + uid;
                                if (!PreferenceUtils.getBooleanOrDefault(KnowGameDetailActivity.this, key, false)) {
                                    KnowGudieDialogFragment fragment = KnowGudieDialogFragment.newInstance(-1);
                                    fragment.show(getSupportFragmentManager(), "KnowGudieDialogFragment");
                                    PreferenceUtils.putBoolean(KnowGameDetailActivity.this, key, true);
                                } else if (!TextUtils.isEmpty(wiki.normalBubbleText)) {
                                    String keyPublishGuide = "forum_know_poster_publish_guide" + uid;
                                    // The last week the tip was shown defaults to -1. For example,
                                    // a stored -1 and a current week of 12 shows the tip and
                                    // stores 12, and later loads in week 12 skip it. Only the week
                                    // number is compared, not the year.
                                    int oldShowWeek = PreferenceUtils.getIntOrDefault(KnowGameDetailActivity.this, keyPublishGuide, -1);
                                    int nowShowWeek = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
                                    // 每周最多提示一次
                                    if (nowShowWeek != oldShowWeek) {
                                        ImageView content = new ImageView(KnowGameDetailActivity.this);
                                        content.setImageResource(R.drawable.forum_img_fabujingyan_tip);
                                        // The popup is focusable and gets a transparent
                                        // ColorDrawable background. It is anchored to the bottom
                                        // right of the content root, offset by 40dp and 50dp.
                                        PopupWindow popupWindow = new PopupWindow(content,
                                                AppUtils3.dpToPx(169.0F), AppUtils3.dpToPx(130.0F), true);
                                        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                                        popupWindow.showAtLocation((FrameLayout)findViewById(R.id.fl_game_content_root_view),
                                                Gravity.BOTTOM | Gravity.RIGHT, DisplayUtils.dp2px(40), DisplayUtils.dp2px(50));
                                        // The week is stored only after the popup has actually
                                        // been shown.
                                        PreferenceUtils.putInt(KnowGameDetailActivity.this, keyPublishGuide, nowShowWeek);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // The server message is toasted only when one is present. A retry on the
                    // failure view calls loadDetail again.
                    if (!TextUtils.isEmpty(result.mMessage)) {
                        ToastUtils.showShortToast(result.mMessage);
                    }
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadDetail();
                        }
                    });
                    // Returning here keeps the current adapter contents and skips the list rebuild
                    // below.
                    return;
                }
                // The list is rebuilt from scratch on each successful load. The divider item is
                // one instance added between comment rows.
                commentAdapter.clear();
                StatItem divider = new StatItem(1, Color.parseColor(""), AppUtils3.dpToPx(12.0F));
                // With no comments, only a section title and a placeholder row are added.
                if (CollectionUtils.isEmpty(result.mWiki.comments)) {
                    commentAdapter.add(new TextItem("", R.drawable.forum_knowledge_ic_new));
                    commentAdapter.add(new PlaceholderItem());
                } else {
                    List<ToolKnowledgeCommentBean> comments = wiki.comments;

                    ArrayList<ToolKnowledgeCommentBean> hotComments = new ArrayList<>();
                    ArrayList<ToolKnowledgeCommentBean> latestComments = new ArrayList<>();

                    // Splitting on the hot flag keeps the response order inside each group.
                    for (ToolKnowledgeCommentBean bean : comments) {
                        if (bean.isHot()) {
                            hotComments.add(bean);
                        } else {
                            latestComments.add(bean);
                        }
                    }

                    int size = hotComments.size();

                    // With 2 hot and 3 latest comments, the list is: title, h1, divider, h2, 8dp
                    // spacer, title, l1, divider, l2, divider, l3, divider, count row.
                    if (size > 0) {
                        commentAdapter.add(new TextItem("", R.drawable.forum_konwledge_ic_hot_experience));
                        for (int i = 0; i < size; i++) {
                            commentAdapter.add(hotComments.get(i));
                            if (i < size - 1) {
                                commentAdapter.add(divider);
                            }
                        }
                    }

                    int size1 = latestComments.size();
                    // A spacer separates the two sections when both exist. With hot comments only,
                    // a divider and the count row close the hot section instead.
                    if (size > 0 && size1 > 0) {
                        commentAdapter.add(new StatItem(AppUtils3.dpToPx(8.0F), Color.parseColor("")));
                    } else if (size > 0 && size1 <= 0) {
                        commentAdapter.add(divider);
                        commentAdapter.add(new IdItem(wiki.commentCount));
                    }
                    if (size1 > 0) {
                        commentAdapter.add(new TextItem("", R.drawable.forum_knowledge_ic_new));
                        for (int i = 0; i < size1; i++) {
                            commentAdapter.add(latestComments.get(i));
                            commentAdapter.add(divider);
                        }
                        // The count row always follows the latest section, showing the total
                        // comment count from the response.
                        commentAdapter.add(new IdItem(result.mWiki.commentCount));
                    }
                }

                // Recommended entries come after an 8dp spacer and their own section title, below
                // all comment rows.
                if (!CollectionUtils.isEmpty(result.mRecommendWiki)) {
                    commentAdapter.add(new StatItem(AppUtils3.dpToPx(8.0F), Color.parseColor("")));
                    commentAdapter.add(new TextItem("", R.drawable.forum_knowledge_ic_guess_like));
                    int size = result.mRecommendWiki.size();
                    for (int i = 0; i < size; i++) {
                        commentAdapter.add(result.mRecommendWiki.get(i));
                        if (i > 0 && i < size) {
                            commentAdapter.add(divider);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // A network error switches the empty view to its failed state, whose retry calls
                // loadDetail.
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadDetail();
                    }
                });
            }

            @Override
            public void onComplete() {
                // Runs after the request finishes. It is the only place the refresh indicator is
                // stopped.
                ptrRecyclerView.refreshComplete();
            }
        });
        addRequestToQueue(detailRequest);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Cleared before super so that a detail response arriving after the state is saved shows
        // no dialog or popup.
        resumed = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Set after super so that guides appear only once the activity has fully resumed.
        resumed = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Before the detail loads, the menu stays empty. Afterwards, each rebuild re-inflates it
        // and refreshes the cached favourite item's icon.
        menu.clear();
        if (wiki != null) {
            getMenuInflater().inflate(R.menu.tool_menu_knowledge, menu);
            favMenuItem = menu.findItem(R.id.menu_fav);
            updateFavoriteIcon();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_fav) {
            // Needs no pending favourite request and a logged-in user. The request asks for the
            // opposite of the current state, and the local flag flips only when the response
            // succeeds.
            if (!ForumViewHelper.isRequestPending(favoriteRequest) && ForumNavigator.checkLogin(this)) {
                favoriteRequest = new ToolHandleFavoriteRequest(!favorited, gameId, 2);
                favoriteRequest.setRequestListener(new ForumResponseListener<BaseModel>() {
                    @Override
                    public void onDataLoaded(BaseModel baseModel) {
                        if (baseModel.isSuccess()) {
                            favorited = !favorited;
                            updateFavoriteIcon();
                        }
                        if (!TextUtils.isEmpty(baseModel.mMessage)) {
                            ToastUtils.showShortToast(baseModel.mMessage);
                        }
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        ToastUtils.showShortToast("");
                    }
                });
                addRequestToQueue(favoriteRequest);
            }
            // The analytics event is sent on every tap, even when no request is made. Its flag is
            // 1 when the entry is not yet favourited at tap time.
            HashMap<String, Object> map = new HashMap<>();
            map.put("next_flag", favorited ? 0 : 1);
            analyse("", map);
        } else if (id == R.id.menu_more) {
            List<MenuItem2> menuItems = new ArrayList<>();
            MenuItem2 item2 = new MenuItem2(R.drawable.yuer_ic_more_xq_message, "");
            // The badge shows the message centre total plus all unread chat conversations.
            item2.badgeCount = BadgeManager.getMessageCenterTotal() + ConversationDao.getInstant(AppGlobals.getApplication()).countAllUnreadCount();
            menuItems.add(item2);
            menuItems.add(new MenuItem2(R.drawable.yuer_ic_more_xq_share, ""));
            menuItems.add(new MenuItem2(R.drawable.yuer_ic_home_gray, ""));
            final DropdownMenu menu = new DropdownMenu();
            menu.setStyle(1);
            menu.setItems(menuItems); // 设置菜单列表
            menu.setListener(new DropdownMenu.OnMenuItemClickListener() {
                @Override
                public void onItemClick(int position, MenuItem2 item) {
                    // Positions follow the order in which the three items were added to the list
                    // above.
                    switch (position) {
                        case 0:
                            HBRouter.open(KnowGameDetailActivity.this, "");
                            analyse("");
                            break;
                        case 1:
                            analyse("");
                            showShareDialog(KnowGameDetailActivity.this, null);
                            // After the share dialog opens, the share is reported to the server
                            // with a callback that takes no action.
                            ToolWikiShareRequest request = new ToolWikiShareRequest(gameId);
                            request.setRequestListener(ForumViewHelper.createEmptyCallback());
                            addRequestToQueue(request);
                            break;
                        case 2:
                            analyse("");
                            UrlRouter.openUrl("", KnowGameDetailActivity.this);
                            break;
                        default:
                            break;
                    }
                }
            });
            menu.show(this, mToolBar); // 显示菜单
            analyse("");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onShareDialogClick(int position) {
        // Does nothing until a detail has loaded. Otherwise the chosen platform receives the share
        // URL, image and title, with the summary ellipsized to 300.
        if (wiki != null) {
            shareToPlatform(position, ForumViewHelper.ellipsize(wiki.shareSummary, 300), wiki.shareUrl,
                    wiki.shareImg, wiki.subject, wiki.subject, 0);
        }
    }

    final void updateFavoriteIcon() {
        // The menu item is null until the menu has been inflated with a loaded wiki.
        if (favMenuItem != null) {
            favMenuItem.setIcon(favorited ? R.drawable.shequ_ic_navbar_collected : R.drawable.shequ_ic_navbar_collect);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_get_poster) {
            analyse("");
            // Check-in requires login and no pending mark-read request.
            if (!ForumNavigator.checkLogin(this))
                return;
            if (ForumViewHelper.isRequestPending(markReadRequest)) {
                return;
            }
            markReadRequest = new MarkWikiReadRequest(gameId);
            markReadRequest.setRequestListener(new ForumResponseListener<BaseModel>() {
                @Override
                public void onDataLoaded(BaseModel baseModel) {
                    MarkWikiReadModel model = (MarkWikiReadModel) baseModel;
                    // A failed response toasts its message and leaves the button unchecked.
                    if (!model.isSuccess()) {
                        ToastUtils.showShortToast(model.mMessage);
                        return;
                    }
                    // Switching to the checked state removes this button's listener, so the
                    // request is not sent again from here.
                    updateCheckinButton(true);
                    if (model.mPosterShareModel != null) {
                        // The poster dialog appears only when the response includes poster data
                        // and the task popup manager allows a popup.
                        if (TaskPopupManager.getInstance().canShowPopup()) {
                            PosterDialogFragment posterDialogFragment = PosterDialogFragment.newInstance(model.mPosterShareModel,
                                    2, gameId);
                            posterDialogFragment.show(getSupportFragmentManager(), "PosterDialogFragment");
                        }
                    }
                }

                @Override
                public void onLoadFailed(Exception e) {

                }

                @Override
                public void onFinished() {

                }
            });
            addRequestToQueue(markReadRequest);
        } else if (id == R.id.tv_edit_experience) {
            analyse("育儿圈_知识详情页_发布经验点击");
            openExperienceEditor();
        } else if (id == R.id.tv_next_game_title) {
            analyse("");
            // Reads the URL tag that loadDetail stored for the similar entry.
            String url = (String) view.getTag(R.id.view_target_url_id);
            UrlRouter.openUrl(url, this);
        }
    }

    final void openExperienceEditor() {
        // Opening the editor requires login. The default hint and title come from the loaded wiki,
        // and the digest is added only when non-empty.
        if (!ForumNavigator.checkLogin(this))
            return;
        Intent intent = new Intent(mContext, ToolExpEditActivity.class);
        intent.putExtra("wiki_id", gameId);
        intent.putExtra("key_default_hint", wiki.commentInputDefault);
        intent.putExtra("key_wiki_title", wiki.subject);
        if (!TextUtils.isEmpty(wiki.topContent)) {
            intent.putExtra("key_wiki_digest", wiki.topContent);
        }
        startActivity(intent);
    }

    final void updateCheckinButton(boolean checked) {
        // The three placeholder characters are covered by an icon span chosen by the checked
        // state. The checked state also removes the click listener and changes the text colour,
        // and the unchecked state registers this activity as the listener again.
        SpannableStringBuilder ssb = new SpannableStringBuilder("img");
        if (checked) {
            ssb.setSpan(new CenteredImageSpan(KnowGameDetailActivity.this, R.drawable.forum_know_ic_nav_had_checkin), 0,
                    ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append("");
            posterButton.setTextColor(Color.parseColor(""));
            posterButton.setOnClickListener(null);
        } else {
            ssb.setSpan(new CenteredImageSpan(KnowGameDetailActivity.this, R.drawable.forum_know_ic_nav_checkin), 0,
                    ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append("");
            posterButton.setOnClickListener(this);
        }
        posterButton.setText(ssb);
    }
}
