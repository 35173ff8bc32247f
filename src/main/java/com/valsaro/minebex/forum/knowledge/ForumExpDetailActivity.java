/*
 * Shows one experience entry with its author, text, images and linked wiki subject in a list
 * header, and a paged list of comments below it. onCreate reads the entry id and calls loadData.
 * The ListViewStrategy built in createViewStrategy supplies the header, the layout and the paged
 * requests. Only the first page is routed through the forum_exp_detail_first callback to
 * onRequestSuccess and bindDetail, which fill the header and cache the wiki id, the favorite state
 * and the share fields. Those cached values then drive the favorite toggle, the share dialog and
 * comment sending, while a reply box opens on demand and closes on send or when the keyboard
 * hides.
 */
package com.valsaro.minebex.forum.knowledge;

import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumBaseActivity;
import com.obterel.yuerbao.forum.ForumRequestListener;
import com.valsaro.android.menu.MorePopupMenu;
import com.valsaro.android.menu.PopupMenuItem;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.android.widget.DividerDecoration;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.analyse.annotation.PageParam;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.knowledge.bean.ForumKnowledgeCommentBean;
import com.valsaro.minebex.forum.knowledge.model.ForumAddKnowledgeCommentResult;
import com.valsaro.minebex.forum.knowledge.model.ForumExpDetailResult;
import com.valsaro.minebex.forum.knowledge.request.ForumAddKnowledgeCommentRequest;
import com.valsaro.minebex.forum.knowledge.request.ForumExpDetailRequest;
import com.valsaro.minebex.forum.knowledge.request.FroumKnowledgeCommentShareRequest;
import com.valsaro.minebex.forum.raisetool.model.ToolCommonUser;
import com.valsaro.minebex.forum.raisetool.request.ForumFavoriteRequest;
import com.valsaro.minebex.forum.utils.ImageSizeHelper;
import com.valsaro.minebex.forum.utils.IntentHelper;
import com.valsaro.minebex.forum.widget.KnowledgeCommentView;
import com.valsaro.minebex.forum.widget.SoftKeyboardCatchLayout;
import com.valsaro.minebex.frame.PageRequest2;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.viewstrategy.ListViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.im.xmppsdk.db.ConversationDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 经验详情页
 */
@Router(bundleName = "Forum", value = {"bb/forum/experience_detail"})
@PageTrack(name = "经验详情页", enabled = true)
public class ForumExpDetailActivity extends ForumBaseActivity implements
        SoftKeyboardCatchLayout.SoftKeyboardListener, SimpleTopBar.TopBarListener {

    private static String TAG = "ForumExpDetailActivity";

    private ImageView avatarView;
    private TextView userNameView;
    private TextView createTimeView;
    private TextView babyTimeView;
    private TextView contentView;
    private View hotTagView;
    private View subjectContainer;
    private TextView wikiSubjectView;
    private LinearLayout imgContainer;
    private KnowledgeCommentView commentView;
    private LinearLayout frameContainer;
    private SimpleTopBar topBar;
    private View emptyListView;

    private ImageView collectIcon;
    // Mirrors the favorite state of this entry. bindDetail sets it from the detail result,
    // favoriteListener flips it after a successful request, and toggleFavorite reads it to choose
    // the direction of the next request.
    private boolean favorited;

    // Kept so toggleFavorite can refuse to build a new request while the previous one is
    // unfinished.
    private ForumFavoriteRequest favoriteRequest;
    // Kept so submitComment can refuse to send a second comment while one is still pending.
    private ForumAddKnowledgeCommentRequest addCommentRequest;

    private View editContainer;
    private EditText commentEdit;
    private Button sendButton;
    private InputMethodManager inputMethodManager;
    private String replyCommentId;  // 本次交互中，正在回复的评论ID
    // Id of the main entry. It keys the detail, favorite, share and comment requests, and onCreate
    // restores it from saved state or from the launching intent.
    @PageParam("comment_id")
    private String commentId;
    // Wiki the entry belongs to. It is only known after bindDetail runs, and it is used by the
    // subject link and as the target of new comments.
    private String wikiId;
    // True when the page was opened from a wiki page, so the subject link goes back instead of
    // starting a new wiki page.
    private boolean fromWiki;


    //    以下字段用于缓存分享内容
    private String shareUrl;
    private String shareImg;
    private String shareSummary;
    private String shareTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is read before the intent so a recreated activity keeps the same entry;
        // onSaveInstanceState writes under the same keys.
        if (savedInstanceState != null) {
            commentId = savedInstanceState.getString("comment_id");
            fromWiki = savedInstanceState.getBoolean("key_is_come_from_wiki", false);
        } else {
            commentId = getIntent().getStringExtra("comment_id");
            fromWiki = getIntent().getBooleanExtra("key_is_come_from_wiki", false);
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an id no request is made and the page only shows an error toast.
        if (TextUtils.isEmpty(commentId)) {
            ToastUtils.showToast("数据有误");
        } else {
            loadData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("comment_id", commentId);
        // wiki_id is written here, but onCreate reads back only the id and the flag; wikiId is
        // filled again by bindDetail after reload.
        outState.putString("wiki_id", wikiId);
        outState.putBoolean("key_is_come_from_wiki", fromWiki);
    }

    public void initTopBar(SimpleTopBar topBar) {
        // collectIcon must exist before updateFavoriteIcon runs, because that method sets the
        // icon's image.
        collectIcon = new ImageView(this);
        int size = DisplayUtils.dip2px(21f);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size, size);
        collectIcon.setLayoutParams(params);
        collectIcon.setImageResource(R.drawable.tool_ic_navbar_collect);
        updateFavoriteIcon(favorited);

        topBar.reset();
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setMiddleTextViewVisible(true);
        topBar.setMiddleTextSize(18);
        topBar.setMiddleText("经验详情");
        topBar.setBackgroundResource(R.color.base_act_bg);
        // The numbers 5, 1 and 2 passed to the top bar become the view ids that onTopBarSelected
        // switches on.
        topBar.addRightView(5, collectIcon, R.color.transparent);
        topBar.addRightIcon(1, R.drawable.tool_ic_more,
                0, R.drawable.tool_home_btn_press_gray);
        topBar.addLeftIcon(2,
                R.drawable.ic_actbar_back, 0, R.drawable.tool_home_btn_press_gray);
        topBar.setTitleColorResource(R.color.text_main_33);
    }


    @Override
    public void onTopBarSelected(View itemView) {
        int id = itemView.getId();
        if (id == 2) {    // 返回
            onBackPressed();
        } else if (id == 5) {  // 收藏
            // Favoriting needs a logged-in user; when checkLogin returns false, both the request
            // and the tracking are skipped.
            if (IntentHelper.checkLogin(this)) {
                toggleFavorite();
                Map<String, Object> track = new HashMap<>();
                // favorited only flips in favoriteListener after the server answers, so next_flag
                // normally reflects the state the tap asks for: a tap on an entry that is not
                // favorited records 1.
                track.put("next_flag", favorited ? 0 : 1);
                analyse("经验详情页_收藏", track);
            }
        } else if (id == 1) {  // 更多（消息和分享）
            showMoreMenu();
            analyse("经验详情页_导航栏菜单按钮");
        }
    }

    private void showMoreMenu() {
        List<PopupMenuItem> itemList = new ArrayList<>();
        PopupMenuItem messageItem = new PopupMenuItem(R.drawable.tool_ic_more_xq_message, "消息");
        // The badge is the sum of two unread sources: the legacy message count and all unread IM
        // conversations.
        messageItem.count = BadgeManager.getLegacyMessageCount()
                + ConversationDao.getInstant(MineBexApplication.getApp()).countAllUnreadCount();
        itemList.add(messageItem);
        itemList.add(new PopupMenuItem(R.drawable.tool_ic_more_xq_share, "分享"));
        new MorePopupMenu()
                .setType(1)
                .setItems(itemList)
                .setOnItemClickListener(new MorePopupMenu.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index, PopupMenuItem item) {
                        // The indexes follow the insertion order above: 0 is the message item and
                        // 1 is the share item.
                        switch (index) {
                            case 0:
                                IntentHelper.open(ForumExpDetailActivity.this,
                                        IntentUtils.getMessageCenterIntent(ForumExpDetailActivity.this));
                                analyse("经验详情页_导航栏菜单_消息中心");
                                break;
                            case 1:
                                shareComment();
                                analyse("经验详情页_导航栏菜单_分享");
                                break;
                        }
                    }
                })
                .show(this, topBar);
    }

    private void shareComment() {
        // The dialog opens at once with whatever share fields bindDetail cached; the tap on a
        // platform is handled in onShareDialogClick.
        showShareDialog(this, null);
        new FroumKnowledgeCommentShareRequest(commentId)
                .setRequestListener(new ForumRequestListener<BaseModel>() {
                    @Override
                    public void handleSuccess(BaseModel baseModel) {

                    }
                });
    }

    @Override
    public void onShareDialogClick(int id) {
        // The cached share fields stay null until the first detail page has been bound. shareTitle
        // fills both title arguments and is null when the entry has no wiki.
        shareToPlatform(id, shareSummary, shareUrl, shareImg, shareTitle, shareTitle, 0);
        super.onShareDialogClick(id);
    }

    private void updateFavoriteIcon(boolean favorited) {
        // Storing the flag here keeps the field and the icon in step, whichever caller sets it.
        this.favorited = favorited;
        if (this.favorited) {
            collectIcon.setImageResource(R.drawable.tool_ic_navbar_collected);
        } else {
            collectIcon.setImageResource(R.drawable.tool_ic_navbar_collect);
        }
    }

    private void toggleFavorite() {
        // A request is built only when none exists or the last one has finished, so taps while one
        // is pending are dropped. The new request asks for the opposite of the current state.
        if (favoriteRequest == null || favoriteRequest.isFinish()) {
            favoriteRequest = new ForumFavoriteRequest(!favorited,
                    commentId, 3);
            favoriteRequest.setRequestListener(favoriteListener);
            addRequestToQueue(favoriteRequest);
        }
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new ListViewStrategy<ForumKnowledgeCommentBean, ForumExpDetailResult>() {
            @Override
            protected PageRecyclerViewAdapter<ForumKnowledgeCommentBean> createAdapter() {
                return new CommentAdapter(ForumExpDetailActivity.this, new ArrayList<ForumKnowledgeCommentBean>());
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager layoutManager = new LinearLayoutManager(ForumExpDetailActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                // A 1-unit #f2f2f2 divider separates the rows; it is added to mRecyclerView
                // whenever the layout manager is created.
                mRecyclerView.addItemDecoration(new DividerDecoration(ForumExpDetailActivity.this.mContext,
                        Color.parseColor("#f2f2f2"), 1));
                return layoutManager;
            }

            @Override
            protected PageRequest2<ForumExpDetailResult> createRequest(int page) {
                ForumExpDetailRequest request = new ForumExpDetailRequest(commentId);
                // Only page 1 carries the callback tag, so onRequestSuccess and bindDetail run for
                // the first page and later pages do not rebind the header.
                if (page == 1)
                    request.setCallBackAnnotation("forum_exp_detail_first");
                request.setPage(page);
                return request;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
                // bindDetail fills the views found here, so the header has to be created before
                // the first page result arrives.
                View header = inflater.inflate(R.layout.forum_layout_exp_detail_header, parent, false);
                avatarView = (ImageView) header.findViewById(R.id.iv_avatar);
                userNameView = (TextView) header.findViewById(R.id.tv_user_name);
                createTimeView = (TextView) header.findViewById(R.id.tv_create_time);
                babyTimeView = (TextView) header.findViewById(R.id.tv_baby_time);
                contentView = (TextView) header.findViewById(R.id.tv_content);
                hotTagView = header.findViewById(R.id.tv_hot_tag);
                imgContainer = (LinearLayout) header.findViewById(R.id.ll_img_container);
                emptyListView = header.findViewById(R.id.empty_list);
                return header;
            }

            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup parent) {
                useToolBarHelper(false);
                View view = LayoutInflater.from(ForumExpDetailActivity.this)
                        .inflate(R.layout.forum_activity_exp_detail, null);
                // showMoreMenu later anchors its popup on this field, so it is assigned before the
                // top bar is set up.
                topBar = (SimpleTopBar) view.findViewById(R.id.top_bar);
                initTopBar(topBar);
                subjectContainer = view.findViewById(R.id.rl_subject_container);
                wikiSubjectView = (TextView) view.findViewById(R.id.tv_wiki_subject);
                subjectContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the page was opened from a wiki page, going back returns to it.
                        // Otherwise the wiki page is started and this page is finished, so the two
                        // do not stack.
                        if (fromWiki) {
                            onBackPressed();
                        } else {
                            IntentHelper.startWikiDetail(ForumExpDetailActivity.this, wikiId);
                            finish();
                        }
                        analyse("经验详情页_所属知识");
                    }
                });
                commentView = (KnowledgeCommentView) view.findViewById(R.id.v_comment);
                // This listener only sends an analytics event.
                commentView.setExtraLikeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> track = new HashMap<>();
                        track.put("next_flag", favorited ? 0 : 1);
                        analyse("经验详情页_点赞", track);
                    }
                });
                commentView.setReplyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A reply to the main entry passes no name, so the input hint is not
                        // changed.
                        showReplyBox(null, commentId);
                        analyse("经验详情页_回复");
                    }
                });
                editContainer = view.findViewById(R.id.ll_edit_container);
                commentEdit = (EditText) view.findViewById(R.id.edt_comment);
                sendButton = (Button) view.findViewById(R.id.btn_send);
                sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The login check gates both validation and sending, but the analytics
                        // event fires on every tap. Both the check and the request use commentId,
                        // the main entry, as the parent.
                        if (IntentHelper.checkLogin(ForumExpDetailActivity.this))
                            if (checkCommentInput(commentEdit.getText(), commentId)) {
                                submitComment(commentEdit.getText().toString(), commentId);
                            }
                        analyse("经验详情页_回复工具栏_发布");
                    }
                });
                frameContainer = (LinearLayout) view.findViewById(R.id.ll_frame_container);
                // The strategy's own list view is nested inside the activity layout's frame
                // container; -1 is MATCH_PARENT for both width and height.
                View frameView = super.createContentView(inflater, parent);
                frameContainer.addView(frameView, new ViewGroup.LayoutParams(-1, -1));
                return view;
            }
        };
    }

    // Binds each comment row: the avatar and the name open the author's page, and a tap on the row
    // opens the reply box addressed to that commenter.
    private class CommentAdapter extends PageRecyclerViewAdapter<ForumKnowledgeCommentBean> {
        public CommentAdapter(Activity context, List<ForumKnowledgeCommentBean> data) {
            super(context, data);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new CommentViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.forum_layout_exp_comment_item, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ForumKnowledgeCommentBean comment = mData.get(position);
            CommentViewHolder viewHolder = (CommentViewHolder) holder;
            // A null comment leaves the recycled row showing whatever it held before.
            if (comment != null) {
                final ToolCommonUser user = comment.mUser;
                // The avatar, the name and the click handlers are set only when the comment has a
                // user; the time and the content are set either way.
                if (user != null) {
                    ImageLoader.with(ForumExpDetailActivity.this)
                            .load(user.mAvatar)
                            .circleCrop()
                            .placeholder(R.drawable.avatar_default_mother)
                            .into(viewHolder.avatarView);
                    viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentHelper.open(ForumExpDetailActivity.this, user.mUid);
                            Map<String, Object> track = new HashMap<>();
                            track.put("uid", user.mUid);
                            analyseItemClick(position, "经验详情页_评论_用户昵称与头像", track);
                        }
                    });
                    viewHolder.userNameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Delegating to the avatar keeps navigation and tracking in one place.
                            viewHolder.avatarView.performClick();
                        }
                    });
                    ForumViewHelper.setTextIfNotEmpty(user.mNickName, viewHolder.userNameView);
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes this row's comment id and the author's name, so the hint
                            // reads 回复 followed by the name and a colon.
                            showReplyBox(user.mNickName, comment.mCommentId);
                            analyseItemClick(position, "经验详情页_评论_评论内容");
                        }
                    });
                }
                ForumViewHelper.setTextIfNotEmpty(comment.mCreatedAt, viewHolder.timeView);
                ForumViewHelper.setTextIfNotEmpty(comment.mContent, viewHolder.contentView);
            }
        }

        @Override
        public int getItemType(int position) {
            // All rows share a single view type.
            return 0;
        }

        @Override
        public int getDataCount() {
            // A null list counts as zero rows.
            return mData == null ? 0 : mData.size();
        }

        private class CommentViewHolder extends RecyclerView.ViewHolder {
            ImageView avatarView;
            TextView userNameView;
            TextView timeView;
            TextView contentView;

            public CommentViewHolder(View itemView) {
                super(itemView);
                avatarView = (ImageView) itemView.findViewById(R.id.iv_user_avatar);
                userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
                timeView = (TextView) itemView.findViewById(R.id.tv_data);
                contentView = (TextView) itemView.findViewById(R.id.tv_comment_content);
            }
        }
    }

    // Reached only for page 1 requests, through the callback tag set in createRequest.
    @OnSuccess("forum_exp_detail_first")
    public void onRequestSuccess(ForumExpDetailResult result) {
        bindDetail(result);
        // The empty marker lives in the header, so the first page's child list toggles it: it is
        // hidden when there is at least one child comment.
        if (ForumUtils.isNotEmpty(result.mChildCommentList)) {
            emptyListView.setVisibility(View.GONE);
        } else {
            emptyListView.setVisibility(View.VISIBLE);
        }
    }

    private void bindDetail(ForumExpDetailResult result) {
        ForumKnowledgeCommentBean comment = result.mMainComment;
        // Without a main comment the header is left untouched, and wikiId, the favorite state and
        // the share fields keep their previous values.
        if (comment != null) {
            // wikiId is needed before a comment can be submitted or the subject link can be used.
            wikiId = comment.mWikiId;
            final ToolCommonUser user = comment.mUser;
            if (user != null) {
                ImageLoader.with(this)
                        .load(user.mAvatar)
                        .circleCrop()
                        .into(avatarView);
                ForumViewHelper.setTextIfNotEmpty(user.mNickName, userNameView);
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentHelper.open(ForumExpDetailActivity.this, user.mUid);
                        Map<String, Object> track = new HashMap<>();
                        track.put("uid", user.mUid);
                        analyse("经验详情页_经验_用户昵称与头像", track);
                    }
                });
                userNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        avatarView.performClick();
                    }
                });
            }
            if (comment.mWiki != null) {
                subjectContainer.setVisibility(View.VISIBLE);
                // The subject row is shown only when a wiki exists and its subject text was
                // actually set; when setTextIfNotEmpty returns false, the row is hidden again.
                if (!ForumViewHelper.setTextIfNotEmpty(comment.mWiki.mSubject, wikiSubjectView)) {
                    subjectContainer.setVisibility(View.GONE);
                }
            } else {
                subjectContainer.setVisibility(View.GONE);
            }

            ForumViewHelper.setTextIfNotEmpty(comment.mCreatedAt, createTimeView);
            ForumViewHelper.setTextIfNotEmpty(comment.mLifeCycleAt, babyTimeView);
            ForumViewHelper.setTextIfNotEmpty(comment.mContent, contentView);
            if (comment.isHot()) {
                hotTagView.setVisibility(View.VISIBLE);
            } else {
                hotTagView.setVisibility(View.GONE);
            }
            // Clearing first keeps a second bind, such as one after loadData is called again, from
            // duplicating the images.
            imgContainer.removeAllViews();
            if (ForumUtils.isNotEmpty(comment.mImgs)) {
                for (String img : comment.mImgs) {
                    ImageView imgView = new ImageView(this);
                    // Each image spans the screen width minus 24dp. For a 1080px screen at density
                    // 3 that is 1080 - 72 = 1008px, with a 12dp (36px) gap below.
                    int totalWidth = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 24f);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            totalWidth, 0);
                    params.setMargins(0, 0, 0, DisplayUtils.dip2px(mContext, 12f));
                    imgView.setLayoutParams(params);
                    ImageSizeHelper.resizeByUrl(imgView, img);
                    ImageLoader.with(this)
                            .load(img)
                            .fitWidth()
                            .into(imgView);
                    imgContainer.addView(imgView);
                }
            }

            // The state from the detail result replaces whatever a local toggle last set.
            updateFavoriteIcon(result.mMainComment.isFavorited());
            shareImg = comment.mShareImg;
            shareSummary = comment.mShareSummary;
            shareUrl = comment.mShareUrl;
            // 没有所属知识时不带标题
            shareTitle = comment.mWiki != null ? comment.mWiki.mSubject : null;
            // The comment bar receives both numeric counts and their display strings, along with
            // the entry id and the praise state.
            commentView.setData(comment.mCommentId, comment.hasPraised(),
                    comment.mLikeCountInt, comment.mChildCountInt,
                    comment.mLikeCount, comment.mChildCount);
        }
    }

    /**
     * 打开评论的回复框
     *
     * @param replyToName 评论根评，或者子评的名字
     * @param commentId   子评论ID，或者根评ID
     */
    private void showReplyBox(String replyToName, String commentId) {
        // The comment bar is made invisible, not gone, so it keeps its space while the input
        // shows.
        editContainer.setVisibility(View.VISIBLE);
        commentView.setVisibility(View.INVISIBLE);
        // Clearing the text and taking focus before showSoftInput lets the keyboard open on this
        // input.
        commentEdit.setText(null);
        commentEdit.requestFocus();
        this.replyCommentId = commentId;
        // An empty name leaves the previous hint in place.
        if (!TextUtils.isEmpty(replyToName)) {
            commentEdit.setHint("回复 " + replyToName + ":");
        }
        inputMethodManager.showSoftInput(commentEdit, 0);
    }


    /**
     * 关闭评论的回复框
     */
    private void hideReplyBox() {
        commentView.setVisibility(View.VISIBLE);
        // The keyboard is hidden using the input's window token. onSoftKeyboardHidden may then
        // call this method again, which only repeats the same visibility settings.
        inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        editContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * 执行提交评论（根评或者子评）的请求
     *
     * @param content       评论体
     * @param parentComment 评论的父评论ID，即根评的ID，或者子评的回复
     */
    private void submitComment(String content, String parentComment) {
        // Only one comment request runs at a time; a send while one is pending does nothing and
        // leaves the box open.
        if (addCommentRequest == null || addCommentRequest.isFinish()) {
            // The dialog is dismissed in onComplete, not in onSuccess or onError.
            showLoadingDialog("正在评论");
            addCommentRequest = new ForumAddKnowledgeCommentRequest(wikiId,
                    content, parentComment);
            addCommentRequest.setRequestListener(
                    new com.valsaro.minebex.net.RequestListener<ForumAddKnowledgeCommentResult>() {
                        @Override
                        public void onSuccess(ForumAddKnowledgeCommentResult addKnowledgeCommentResult) {
                            // After a successful comment, loadData is called again to reload the
                            // page's data.
                            if (addKnowledgeCommentResult.isSuccess()) {
                                ToastUtils.showToast("评论成功");
                                loadData();
                            } else {
                                // When the result is not a success, the server message is shown as
                                // it is.
                                ToastUtils.showToast(addKnowledgeCommentResult.mMessage);
                            }
                        }
                        @Override
                        public void onError(Exception e) {
                        }

                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                        }
                    });
            addRequestToQueue(addCommentRequest);
            // The box closes as soon as the request is queued, before any answer arrives; the
            // typed text is cleared the next time showReplyBox opens it.
            hideReplyBox();
        }
    }


    private com.valsaro.minebex.net.RequestListener<BaseModel> favoriteListener
            = new ForumRequestListener<BaseModel>() {
        @Override
        public void handleSuccess(BaseModel baseModel) {
            // Flipping here matches the request, which asked for !favorited; updateFavoriteIcon
            // then stores the same value and swaps the image. Example: favorited is false, the
            // request is sent with true, and success sets favorited to true and shows the
            // collected icon.
            favorited = !favorited;
            updateFavoriteIcon(favorited);
            if (!TextUtils.isEmpty(baseModel.mMessage)) {
                ToastUtils.showToast(baseModel.mMessage);
            }
        }
    };


    /**
     * 检查评论输入框的合法性
     *
     * @param text             评论内容输入框的内容
     * @param parentCommentId 回复的评论ID（子评）
     * @return 是否合法
     */
    private boolean checkCommentInput(Editable text, String parentCommentId) {
        // Content is checked before the parent id, so an empty box reports 内容不能为空 even when the id
        // is also missing.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast("内容不能为空");
            return false;
        }
        if (TextUtils.isEmpty(parentCommentId)) {
            ToastUtils.showToast("数据有误");
            return false;
        }
        return true;
    }


    @Override
    public void onSoftKeyboardHidden() {
        // Dismissing the keyboard by any means closes the reply box and brings the comment bar
        // back.
        hideReplyBox();
    }
}
