/*
 * Renders a forum post's detail screen on top of a base detail activity. The presenter pushes
 * post, user, group, activity and header data into this screen through its view callbacks. The
 * screen fills a header with the subject, author and role tags, and shows the post body in a web
 * fragment. Event-bus style handlers keep pins and comment reply and like counts in step with
 * other screens, and comment additions or deletions are reported to the web page through a
 * JavaScript call. Question posts get an extra tag header for the post owner and, after the user's
 * first comment anywhere, a one-time tips dialog.
 */
package com.valsaro.minebex.forum.presentation.ui.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.minebex.android.bridge.utils.BridgeIntentHelper;
import com.minebex.android.bridge.utils.BridgeJsonUtil;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.analyse.annotation.AnalyseParam;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.b.GroupRefreshEvent;
import com.valsaro.minebex.forum.b.PageState;
import com.valsaro.minebex.forum.common.widget.DialogBuilder;
import com.valsaro.minebex.forum.common.widget.PostViewUtils;
import com.valsaro.minebex.forum.common.widget.TagUtils;
import com.valsaro.minebex.forum.data.model.ForumCommentListData;
import com.valsaro.minebex.forum.data.model.ForumCommentResult;
import com.valsaro.minebex.forum.data.model.ForumPostDetailData;
import com.valsaro.minebex.forum.data.model.Pins;
import com.valsaro.minebex.forum.presentation.detail.PostDetailPresenter;
import com.valsaro.minebex.forum.presentation.detail.PostDetailPresenter2;
import com.valsaro.minebex.forum.presentation.model.CommentModel;
import com.valsaro.minebex.forum.presentation.model.GroupModel;
import com.valsaro.minebex.forum.presentation.model.PostModel;
import com.valsaro.minebex.forum.presentation.model.UserModel;
import com.valsaro.minebex.forum.promotion.PromotionNotifier;
import com.valsaro.minebex.forum.promotionpost.activity.ForumPromotionEditActivity;
import com.valsaro.minebex.forum.sendpost.activity.ForumEditPostActivity;
import com.valsaro.minebex.forum.utils.ForumPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Router(value = {"bb/forum/post_detail"}, bundleName = "Forum")
@PageTrack(value="帖子详情页",enabled=true)
public class ForumPostDetailActivity extends PostDetailActivity implements PostDetailPresenter2.PostDetailView, PostDetailActivity.PostDetailListener {
    private TextView subjectView;
    private ImageView avatarView;
    private ImageView authView;
    private TextView nickView;
    private LinearLayout iconLayout;
    private TextView lifeCycleView;
    private TextView updateAtView;
    // Copy of postId kept in this field so the analytics annotation can read it under the post_id
    // parameter.
    @AnalyseParam(value="post_id")
    protected int postId2;
    private TextView toolbarTitleView;
    private TextView toolbarSubTitleView;

    // Filled by showPost. addPin and removePinByType do nothing while it is still null.
    private PostModel postModel;
    private UserModel userModel;

    // Same object handed to the base class from createPresenter, kept here with its concrete type
    // so refreshOwnerTag can query isOwner on it.
    private PostDetailPresenter2 presenter2;

    private PromotionNotifier promotionPresenter;
    private int fromOriginGroup;
    // Set by showGroup and sent as group_id when a question tag is opened; stays 0 if showGroup
    // never runs.
    private int groupId;
    // A non-zero activity id here makes getEditClass choose the promotion editor.
    private ForumPostDetailData.ActivityData activityData;
    // Source of the toolbar title, subtitle and click target. It is null until showPostHeader
    // runs, and the toolbar click does nothing while it is null.
    private ForumPostDetailData.PostHeader headerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place while the base creation
        // runs.
        pendingFavFlag = 1;
        super.onCreate(savedInstanceState);
        // Copied after super.onCreate, so it takes postId as it stands once base creation has
        // finished.
        postId2 = postId;
        fromOriginGroup = getIntent().getIntExtra("from_origin_group", 0);
        setListener(this);
        // Page creation is reported only on a fresh start, not when the activity is recreated from
        // saved state, so one visit is not counted twice.
        if(savedInstanceState == null) {
            AnalyseManager.getInstance().onPageCreated();
        }
    }

    @Override
    protected PostDetailPresenter createPresenter(PostDetailActivity v) {
        presenter2 = new PostDetailPresenter2(this, this);
        return presenter2;
    }

    @Override
    protected void initDependencies() {
        // The default title is hidden because the custom title and subtitle views in the toolbar
        // layout replace it.
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayShowTitleEnabled(false);
        }
        View toolBarLayout = mToolBar.findViewById(R.id.ll_toolbar_title);
        toolbarTitleView = (TextView) mToolBar.findViewById(R.id.toolbar_title);
        toolbarSubTitleView = (TextView) mToolBar.findViewById(R.id.toolbar_sub_title);
        // Logs the shown group name, then follows the header link through initPresenter.
        toolBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<String, String>();
                map.put("group_name", toolbarTitleView.getText().toString());
                analyse("帖子上方_群组引导按钮点击",map);
                initPresenter();
            }
        });
    }

    // Opens the header's target link, starting the routed activity directly when the router knows it.
    private void initPresenter() {
        // No header yet, or a header without a link: the click is ignored.
        if (headerInfo == null || TextUtils.isEmpty(headerInfo.targetUrl)) {
            return;
        }
        try {
            String url = headerInfo.targetUrl;
            // A non-null class means the router maps this URL to a screen in this app, so it can
            // be started with an explicit intent.
            Class<?> clazz = HBRouter.getActivityName(url);
            if (clazz != null) {
                Intent intent = new Intent(ForumPostDetailActivity.this, clazz);
                // The query parameter is parsed as a JSON object of string pairs, and each pair
                // becomes a string extra. For example, beibeiapp_info={"a":"1"} produces extra a =
                // "1".
                String minebexAppInfo = Uri.parse(url).getQueryParameter("beibeiapp_info");

                if (!TextUtils.isEmpty(minebexAppInfo)) {
                    Map<String, String> beibeiappInfo = BridgeJsonUtil.fromJson(minebexAppInfo, new TypeToken<Map<String, String>>() {}.getType());
                    Bundle bundle = new Bundle();
                    for (Map.Entry<String, String> entry : beibeiappInfo.entrySet()) {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }
                    intent.putExtras(bundle);
                    // CLEAR_TOP brings back an existing instance of the target screen in the task
                    // and closes the screens above it, instead of stacking a duplicate.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ForumIntentHelper.startForumActivity(ForumPostDetailActivity.this,intent);
                } else {
                    // Without the info parameter, the URL is handed to the generic opener
                    // unchanged.
                    BridgeIntentHelper.open(ForumPostDetailActivity.this, headerInfo.targetUrl);
                }
            } else {
                BridgeIntentHelper.open(ForumPostDetailActivity.this, headerInfo.targetUrl);
            }
        } catch (Exception e) {
            BridgeIntentHelper.open(ForumPostDetailActivity.this, headerInfo.targetUrl);
            e.printStackTrace();
        }
    }

    @Override
    protected void initHeader() {
        // Inflated without a parent. The views looked up below are cached for showPost and
        // showUser to fill in later.
        headerView = LayoutInflater.from(this).inflate(R.layout.forum_layout_post_list_detail, null);
        subjectView = (TextView) headerView.findViewById(R.id.tv_subject);
        avatarView = (ImageView) headerView.findViewById(R.id.iv_avatar);
        authView = (ImageView) headerView.findViewById(R.id.iv_auth);
        nickView = (TextView) headerView.findViewById(R.id.tv_nick);
        iconLayout = (LinearLayout) headerView.findViewById(R.id.ll_icon_layout);
        lifeCycleView = (TextView) headerView.findViewById(R.id.tv_life_cycle);
        updateAtView = (TextView) headerView.findViewById(R.id.tv_update_at);
        // Touching the header clears the comment input. Returning false leaves the touch to the
        // normal handling.
        headerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                commentView.clearInputText();
                return false;
            }
        });
    }

    @Override
    public void showPost(PostModel postModel) {
        // Data can arrive after the screen has started finishing, and such late results are
        // dropped.
        if (isFinishing()) {
            return;
        }
        headerView.setVisibility(View.VISIBLE);
        this.postModel = postModel;
        PostViewUtils.setPostSubject(mContext, postModel, subjectView);
        updateAtView.setVisibility(View.VISIBLE);
        updateAtView.setText(postModel.mUpdateAt);
        commentView.setCommentCount(postModel.mCommentCountInt);
        // Question posts replace the input hint with a fixed prompt.
        if (postModel.mIsQuestionPost == 1) {
            commentView.setStableHint("乐于助人的宝宝更可爱哦");
        }
        setFavorited(postModel.mFavorited == 1);
        // An empty HTML body shows the empty view instead of loading the web fragment.
        if (!TextUtils.isEmpty(postModel.mHtml)) {
            webFragment.loadContent(postModel.mHtml);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.resetAsEmpty("暂无数据", -1, null);
        }
    }

    @Override
    public boolean isYuerQuestion() {
        // Reads postModel, so it is only meaningful after showPost has stored a post.
        return postModel.mIsQuestionPost == 1;
    }

    @Override
    public void showGroup(GroupModel group) {
        groupId = group.mGroupId;
    }

    @Override
    public void showActivity(ForumPostDetailData.ActivityData activity) {
        activityData = activity;
    }

    @Override
    public void showPostHeader(ForumPostDetailData.PostHeader headerInfo) {
        this.headerInfo = headerInfo;
        // Title and summary overwrite the toolbar text only when they are non-empty; otherwise the
        // text already in the layout stays.
        if (!TextUtils.isEmpty(headerInfo.title)) {
            toolbarTitleView.setText(headerInfo.title);
        }
        if (!TextUtils.isEmpty(headerInfo.summary)) {
            toolbarSubTitleView.setText(headerInfo.summary);
        }
    }

    @Override
    public void showUser(final UserModel user) {
        this.userModel = user;
        BridgeImageLoader.with(this)
                .load(user.mAvatar)
                .middle()
                .placeholder(BridgeConst.getDefaultAvatarResource())
                .into(avatarView);
        nickView.setText(user.mNick);
        lifeCycleView.setText(user.mBabyLifeCycle);
        // Any positive verification type shows the badge. Zero or a negative value hides it.
        if (user.mVerificationType > 0) {
            authView.setVisibility(View.VISIBLE);
        } else {
            authView.setVisibility(View.GONE);
        }

        // Tag order matters: the post-owner tag goes first, then at most one group role.
        // refreshOwnerTag recolours child 0 on the assumption that it is the post-owner tag.
        List<TagUtils.TagItem2> tags = new ArrayList<>();
        if (user.mIsPostOwner == 1) {
            TagUtils.TagItem2 ownerTag = new TagUtils.TagItem2();
            ownerTag.text = "楼主";
            int darkRed = getResources().getColor(R.color.bg_red);
            // The post-owner tag is filled red when the presenter reports ownership and outlined
            // in red otherwise. refreshOwnerTag later applies the same two styles in place.
            if (presenter.isOwner()) {
                ownerTag.textColor = Color.WHITE;
                ownerTag.fillColor = darkRed;
            } else {
                ownerTag.fillColor = Color.WHITE;
                ownerTag.textColor = darkRed;
            }
            ownerTag.strokeColor = darkRed;
            ownerTag.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSubscribe();
                    analyse("用户头像_楼主标识按钮点击");
                }
            };
            tags.add(ownerTag);
        }

        // Because of the else-if, a group owner never also gets the vice-owner tag.
        if (user.mIsGroupOwner == 1) {
            TagUtils.TagItem2 groupOwnerTag = new TagUtils.TagItem2();
            groupOwnerTag.text = "群主";
            groupOwnerTag.strokeColor = Color.parseColor("#fda43e");
            groupOwnerTag.fillColor = Color.WHITE;
            groupOwnerTag.textColor = Color.parseColor("#fda43e");
            tags.add(groupOwnerTag);
        } else if (user.mIsGroupViceOwner == 1) {
            TagUtils.TagItem2 groupOwnerTag = new TagUtils.TagItem2();
            groupOwnerTag.text = "副群主";
            groupOwnerTag.strokeColor = Color.parseColor("#89d630");
            groupOwnerTag.fillColor = Color.WHITE;
            groupOwnerTag.textColor = Color.parseColor("#89d630");
            tags.add(groupOwnerTag);
        }

        TagUtils.renderTags(iconLayout, tags);

        // The avatar and the nick share the same action: open the author's profile by uid and log
        // the same event.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BridgeIntentHelper.jumpToC2CMemberProfile(ForumPostDetailActivity.this, String.valueOf(user.mUId));
                HashMap<String,Object> map = new HashMap<String, Object>();
                map.put("uid", user.mUId);
                analyse("帖子详情页_主楼_用户昵称与头像",map);
            }
        });
        nickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BridgeIntentHelper.jumpToC2CMemberProfile(ForumPostDetailActivity.this, String.valueOf(user.mUId));
                HashMap<String,Object> map = new HashMap<String, Object>();
                map.put("uid", user.mUId);
                analyse("帖子详情页_主楼_用户昵称与头像",map);
            }
        });
    }

    @Override
    public void refreshOwnerTag() {
        // Returns early if the header has not been built or no tags were rendered.
        if (iconLayout == null || iconLayout.getChildCount() == 0) {
            return;
        }
        View view = iconLayout.getChildAt(0);
        if (view != null) {

            TextView textView = (TextView)view;
            // The casts require TagUtils to render each tag as a TextView with a GradientDrawable
            // background; any other view type would throw a ClassCastException here.
            GradientDrawable background = (GradientDrawable) textView.getBackground();
            int darkRead = getResources().getColor(R.color.bg_red);
            if (presenter2.isOwner()) {
                textView.setTextColor(Color.WHITE);
                background.setColor(darkRead);
            } else {
                background.setColor(Color.WHITE);
                textView.setTextColor(darkRead);
            }
            // The mutated drawable is set again so the view takes up its new colour.
            textView.setBackgroundDrawable(background);
        }

    }

    // Adds the pin only if contains, and so Pins.equals, finds no equal pin, then redraws the
    // subject so the pin mark appears.
    private void addPin(Pins pin) {
        if (postModel == null) {
            return;
        }
        if (postModel.mPins == null) {
            postModel.mPins = new ArrayList<>();
        }
        if (!postModel.mPins.contains(pin)) {
            postModel.mPins.add(pin);
            PostViewUtils.setPostSubject(mContext, postModel, subjectView);
        }
    }

    // Removes only the first pin with the given type. Returning right after the removal means the
    // for-each loop never steps on over the changed list, which it would reject.
    private void removePinByType(int type) {
        if (postModel == null || postModel.mPins == null) {
            return;
        }
        for(Pins pins : postModel.mPins) {
            if (pins.mType == type) {
                postModel.mPins.remove(pins);
                PostViewUtils.setPostSubject(mContext, postModel, subjectView);
                return;
            }
        }
    }

    // Type 3 adds a pin of type 4 and type 4 removes it. Other event types are ignored.
    public void onEventMainThread(GroupRefreshEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case 3:
                addPin(new Pins("精", 4));
                break;
            case 4:
                removePinByType(4);
                break;
        }
    }

    // Type 0 updates a comment's reply count (or handles its deletion), type 1 its like state.
    public void onEventMainThread(PageState pageState) {
        // The PageState fields are reused here as follows. offset picks the action and total
        // carries the comment id. For action 0, hasMore tells a new reply (true) from a deletion
        // (false). For action 1, refreshing tells a like from an unlike.
        int loc = 0;
        switch (pageState.offset) {
            case 0:
                if (pageState.hasMore) {
                    // loc starts at 1 when the adapter has a header view, so it tracks the adapter
                    // position rather than the data index. For example, with a header present, the
                    // third comment in the data is at position 3.
                    loc = commentAdapter.hasHeaderView() ? 1 : 0;
                    for(CommentModel comment : commentAdapter.getData()) {
                        if (comment.mCommentId == pageState.total) {
                            comment.changeChildCount(1);
                            comment.changeChildCountMore(1);
                            // Tells the web page that the comment count went up, as
                            // showCommentResult does.
                            updateWebPost(true);
                            commentAdapter.notifyItemChanged(loc);
                            break;
                        }
                        loc++;
                    }
                } else {
                    onCommentDeleted(pageState.total);
                }
                break;
            case 1:
                loc = commentAdapter.hasHeaderView() ? 1 : 0;
                for (CommentModel comment : commentAdapter.getData()) {
                    if (comment.mCommentId == pageState.total) {
                        // A like adds 1 and an unlike subtracts 1. For example, 0 - 1 gives -1 in
                        // the int field, while the display string shows "0".
                        comment.mLikecountInt = comment.mLikecountInt + (pageState.refreshing ? 1 : -1);
                        comment.mLikecount = comment.mLikecountInt > 0 ? String.valueOf(comment.mLikecountInt) : "0";
                        comment.setLike(pageState.refreshing);
                        commentAdapter.notifyItemChanged(loc);
                        break;
                    }
                    loc ++;
                }
                break;
        }
    }

    @Override
    public void showCommentResult(final ForumCommentResult commentResult) {
        super.showCommentResult(commentResult);
        // The displayed count is the post's stored count plus one for the comment just posted.
        commentView.setCommentCount(postModel.mCommentCountInt + 1);
        commentView.clearInputText();
        updateWebPost(true);

        if (isYuerQuestion()) {
            // The stored flag records whether the user has commented on a question before. The
            // first time, the flag is saved and the tips dialog opens. On later comments, only the
            // server's toast text is shown, and only when it is non-empty.
            if (ForumPreferenceUtils.getBooleanAndMigrate(this, "forum_post_comment_before", false)) {
                if (!TextUtils.isEmpty(commentResult.mAnswerToastTxt))
                    BridgeToastHelper.showToast(commentResult.mAnswerToastTxt);
            } else {
                ForumPreferenceUtils.putBoolean(this, "forum_post_comment_before", true);

                final DialogBuilder builder = new DialogBuilder();
                builder.setLayoutType(2);
                builder.setContentText("回答得好的妈妈会被楼主感谢,多次被感谢不仅会上热心妈妈榜,还会得到橙果的奖励哦", ForumPostDetailActivity.this);
                // Confirming logs the click, opens the jump URL from the result and dismisses the
                // dialog.
                builder.setConfirm("查看回答秘籍", new DialogBuilder.ConfirmListener() {
                    @Override
                    public boolean onClick(View view) {
                        analyse("回答秘籍-查看回答秘籍");
                        BridgeIntentHelper.open(ForumPostDetailActivity.this, commentResult.mAnswerDialogJumpUrl);
                        builder.getDialog().dismiss();
                        return false;
                    }
                });
                analyse("回答秘籍-弹框显示");
                builder.create().show();
            }
        }
    }

    @Override
    public void onCommentDeleted(int commentId) {
        super.onCommentDeleted(commentId);
        // Tells the web page about the removal with updatePost(false).
        updateWebPost(false);
    }

    @Override
    Class getEditClass() {
        // Source type 2, or any non-zero activity id, selects the promotion editor. For example,
        // fromType 0 with mActivityId 15 still returns ForumPromotionEditActivity.
        if (fromType == 2 || (activityData != null && activityData.mActivityId != 0)) {
            return ForumPromotionEditActivity.class;
        }
        return ForumEditPostActivity.class;
    }

    public void updateWebPost(boolean success) {
        WebView webView = getWebView();
        if (webView != null) {
            // String concatenation of the boolean yields javascript:updatePost(true) or
            // javascript:updatePost(false), which calls updatePost in the loaded page.
            webView.loadUrl(("javascript:updatePost(" + success + ")"));
        }
    }

    @Override
    public void setFavoriteState(boolean fav) {
        setFavorited(fav);
    }

    @Override
    public void onFirstPageFinished() {
        super.onFirstPageFinished();
        // The promotion notifier is created only after the first page has loaded, and the
        // reference is dropped in onDestroy.
        promotionPresenter = new PromotionNotifier(this);
        promotionPresenter.update();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        promotionPresenter = null;
    }

    @Override
    public String getLabel() {
        // Matches the router path declared on this class.
        return "bb/forum/post_detail";
    }

    @Override
    public void onHeaderDataReady(LinearLayout headerView, ForumCommentListData commentListData) {
        // Only applies when the comment list marks the post as a question post and the viewer as
        // its owner.
        if (commentListData != null && commentListData.isPostOwer() && commentListData.isQuestPost()) {
            // Builds the tag view only if the container is still empty, so repeated calls just
            // make the existing header visible again.
            if (headerView.getChildCount() == 0) {
                View rootView = LayoutInflater.from(this).inflate(R.layout.layout_yuer_question_comment_list_custom_empty_view, null);
                LinearLayout tagContainer = (LinearLayout) rootView.findViewById(R.id.ll_tag_container);
                final List<ForumCommentListData.CommentTag> commentTagList = commentListData.mTagList;
                if (commentTagList != null && !commentTagList.isEmpty()) {
                    for (final ForumCommentListData.CommentTag commentTag : commentTagList) {
                        TextView tag = new TextView(this);
                        tag.setText(commentTag.tagName);
                        tag.setBackgroundResource(R.drawable.forum_common_round_corner_rectangle);
                        tag.setTextColor(getResources().getColor(R.color.forum_bg_red_ff4965));
                        tag.setGravity(Gravity.CENTER);
                        tag.setTextSize(11);
                        // Padding is given in raw pixels, while the margins below are converted
                        // from 6dp.
                        tag.setPadding(20, 12, 20, 12);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(DisplayUtils.dip2px(this, 6), 0, DisplayUtils.dip2px(this, 6), 0);
                        tag.setLayoutParams(params);
                        tag.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!TextUtils.isEmpty(commentTag.tagName)) {
                                    HashMap<String,String> map_tag = new HashMap<>();
                                    map_tag.put("tag_name",commentTag.tagName);
                                    analyse("问答详情-底部标签",map_tag);
                                    // Opens the tag result route with the tag name and groupId,
                                    // which is 0 if showGroup never ran.
                                    ForumIntentHelper.openUrl(ForumPostDetailActivity.this, ForumIntentHelper.buildUrl("bb/forum/post_tag_result", new ForumIntentHelper.RouterParam()
                                            .add("tag_name", commentTag.tagName).add("group_id", String.valueOf(groupId))));
                                }
                            }
                        });
                        tagContainer.addView(tag);
                    }
                }
                headerView.addView(rootView);
            }
            headerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHeaderReady(LinearLayout headerView) {
        // The base hands over the header hidden; onHeaderDataReady shows it only for a question
        // post owner.
        headerView.setVisibility(View.GONE);
    }
}
