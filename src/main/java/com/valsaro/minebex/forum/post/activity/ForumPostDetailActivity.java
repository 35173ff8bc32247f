/*
 * Runs the post detail screen on top of ForumPostBaseActivity, acting as its own PostCallback and
 * as the view of a PostPresenterImpl made in createPresenter. The bind methods take the post,
 * author, group, activity and toolbar-link data: bindPost fills the header and loads the post
 * HTML, and bindUser draws the author row and role tags. bindGroup, bindActivity and bindExtraInfo
 * only store values, which are used later for tag searches, for choosing the edit screen and for
 * the toolbar title tap. The onEventMainThread handlers patch the in-memory post and comment
 * models after pin, reply and like events and redraw the affected views. refreshWebPost asks the
 * loaded page to update itself through a JavaScript updatePost call.
 */
package com.valsaro.minebex.forum.post.activity;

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
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.analyse.annotation.PageTag;
import com.valsaro.minebex.analyse.annotation.TrackParam;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.post.ForumEvent;
import com.valsaro.minebex.forum.post.PostCommentEvent;
import com.valsaro.minebex.forum.post.model.CommentModel;
import com.valsaro.minebex.forum.post.model.ForumCommentListData;
import com.valsaro.minebex.forum.post.model.ForumCommentResult;
import com.valsaro.minebex.forum.post.model.ForumPostDetailData;
import com.valsaro.minebex.forum.post.model.GroupModel;
import com.valsaro.minebex.forum.post.model.Pins;
import com.valsaro.minebex.forum.post.model.PostModel;
import com.valsaro.minebex.forum.post.model.UserModel;
import com.valsaro.minebex.forum.post.presenter.PostPresenterImpl;
import com.valsaro.minebex.forum.promotionpost.PromotionPostHelper;
import com.valsaro.minebex.forum.promotionpost.activity.ForumPromotionEditActivity;
import com.valsaro.minebex.forum.sendpost.activity.ForumEditPostActivity;
import com.valsaro.minebex.forum.utils.CacheUtils;
import com.valsaro.minebex.forum.utils.ForumDialog;
import com.valsaro.minebex.forum.utils.ForumIntentHelper;
import com.valsaro.minebex.forum.utils.ForumTagHelper;
import com.valsaro.minebex.forum.utils.PostSubjectHelper;
import com.valsaro.minebex.imageloader.ImageLoaderHelper;
import com.valsaro.minebex.utils.ActivityHelper;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Router(bundleName = "Forum", value = "bb/forum/post_detail")
@PageTag(value = "帖子详情页", collectParams = true)
public class ForumPostDetailActivity extends ForumPostBaseActivity implements ForumPostBaseActivity.PostCallback, PostPresenterImpl.PostView {

    private ImageView avatarView;
    private ImageView authView;
    private TextView nickView;
    private TextView subjectView;
    private LinearLayout iconLayout;
    private TextView lifeCycleView;
    private TextView updateAtView;

    private TextView toolbarTitleView;
    private TextView toolbarSubTitleView;

    private PostModel postModel;
    private UserModel userModel;

    /**
     * Copied from defaultPostId in onCreate and reported as the "post_id" page parameter.
     */
    @TrackParam(value = "post_id")
    protected int postId;

    private int fromOriginGroup;

    /**
     * Set by bindGroup and stays 0 until then; it is sent as group_id when a question tag is
     * tapped.
     */
    private int groupId;

    private PostPresenterImpl presenter;

    /**
     * Stored by bindActivity; a nonzero mActivityId makes getEditActivity pick the promotion
     * editor.
     */
    private ForumPostDetailData.ActivityData activityData;

    /**
     * Stored by bindExtraInfo; it supplies the toolbar texts and the URL opened by routeToUrl.
     */
    private ForumPostDetailData.GroupInfo extraInfo;

    private PromotionPostHelper promotionHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate, so the value is already in place for anything the base class
        // does during creation.
        contentType = 1;
        super.onCreate(savedInstanceState);
        // Copied only after super.onCreate returns.
        postId = defaultPostId;
        fromOriginGroup = getIntent().getIntExtra("from_origin_group", 0);
        setCallback(this);

        // A non-null state bundle means the activity is being recreated, so the page-created event
        // is only reported on a fresh start.
        if (savedInstanceState == null) {
            AnalyseManager.getInstance().onPageCreated();
        }

    }

    @Override
    protected com.valsaro.minebex.forum.post.presenter.PostPresenter createPresenter(ForumPostBaseActivity activity) {
        // The concrete presenter is also kept in a field so that updateFirstTagStyle can call
        // isDarkMode on it.
        presenter = new PostPresenterImpl(this, this);
        return presenter;
    }


    @Override
    protected void initToolbar() {
        // The built-in title is turned off so that only the custom title and subtitle views in the
        // toolbar show.
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayShowTitleEnabled(false);
        }
        View titleLayout = mToolBar.findViewById(R.id.ll_toolbar_title);
        toolbarTitleView = (TextView) mToolBar.findViewById(R.id.toolbar_title);
        toolbarSubTitleView = (TextView) mToolBar.findViewById(R.id.toolbar_sub_title);

        // A tap on the title area logs the group name currently shown, then opens the group link
        // from extraInfo.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("group_name", toolbarTitleView.getText().toString());
                analyse("帖子上方_群组引导按钮点击", params);
                routeToUrl();
            }
        });
    }

    /**
     * Opens extraInfo.url, doing nothing when there is no info or the URL is empty. If HBRouter
     * maps the URL to an activity class and the URL has a beibeiapp_info query parameter, that
     * parameter is read as a JSON map of strings and each entry becomes a string extra. For
     * example, beibeiapp_info {"a":"1"} gives the extra a="1". In every other case, including any
     * exception, the raw URL goes to ForumIntentHelper.openRouter.
     */
    private void routeToUrl() {

        if (extraInfo == null || TextUtils.isEmpty(extraInfo.url)) {
            return;
        }

        try {
            String url = extraInfo.url;
            Class activityClass = HBRouter.getActivityName(url);
            if(activityClass != null) {
                Intent intent = new Intent(this, activityClass);

                Uri uri = Uri.parse(url);
                String infoStr = uri.getQueryParameter("beibeiapp_info");

                if(!TextUtils.isEmpty(infoStr)) {
                    // beibeiapp_info carries a JSON object whose entries become intent extras
                    Map<String, String> map = (Map<String, String>) JsonUtils.fromJsonType(infoStr, new TypeToken<Map<String, String>>(){}.getType());

                    Bundle bundle = new Bundle();
                    for(Map.Entry<String, String> entry : map.entrySet()) {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }

                    intent.putExtras(bundle);
                    // With CLEAR_TOP, if the target activity is already in the task, the
                    // activities above it are closed and that one is reused.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    ForumIntentHelper.startActivity(this, intent);
                } else {
                    ForumIntentHelper.openRouter(this, extraInfo.url);
                }
            } else {
                ForumIntentHelper.openRouter(this, extraInfo.url);
            }

        } catch (Exception e) {
            // Any failure in parsing or launching falls back to the router, so the tap still leads
            // somewhere.
            ForumIntentHelper.openRouter(this, extraInfo.url);
            e.printStackTrace();
        }

    }

    @Override
    protected void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.forum_layout_post_list_detail, null);
        subjectView = (TextView) headerView.findViewById(R.id.tv_subject);
        avatarView = (ImageView) headerView.findViewById(R.id.iv_avatar);
        authView = (ImageView) headerView.findViewById(R.id.iv_auth);
        nickView = (TextView) headerView.findViewById(R.id.tv_nick);
        iconLayout = (LinearLayout) headerView.findViewById(R.id.ll_icon_layout);
        lifeCycleView = (TextView) headerView.findViewById(R.id.tv_life_cycle);
        updateAtView = (TextView) headerView.findViewById(R.id.tv_update_at);

        // Touching the header hides the comment keyboard; returning false lets the touch continue
        // to the header's children and the scroll.
        headerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                commentView.hideKeyboard();
                return false;
            }
        });
    }

    @Override
    public void bindPost(final PostModel model) {

        // The result can come back after the screen has started closing, and then nothing is
        // bound.
        if (isFinishing()) return;

        headerView.setVisibility(View.VISIBLE);

        postModel = model;
        PostSubjectHelper.bindSubject(mContext, model, subjectView);

        updateAtView.setVisibility(View.VISIBLE);
        updateAtView.setText(model.mUpdateAt);

        // This stored count is also the base that onCommentSuccess adds one to.
        commentView.setCommentCount(model.mCommentCountInt);

        // Question posts get a fixed hint in the comment input.
        if (model.mIsQuestionPost == 1) {
            commentView.setStableHint("乐于助人的宝宝更可爱哦");
        }
        setFavorited(model.mFavorited == 1);

        // With no HTML, the empty view is shown in place of the web content.
        if (!TextUtils.isEmpty(model.mHtml)) {
            contentView.loadHtml(model.mHtml);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.resetAsEmpty("暂无数据", -1, null);
        }

    }

    @Override
    public boolean isQuestionPost() {
        // This reads postModel directly, so it must only be called after bindPost has stored a
        // model.
        return postModel.mIsQuestionPost == 1;
    }

    @Override
    public void bindGroup(GroupModel model) {
        groupId = model.mGroupId;
    }

    @Override
    public void bindActivity(ForumPostDetailData.ActivityData activity) {
        activityData = activity;
    }

    @Override
    public void bindExtraInfo(ForumPostDetailData.GroupInfo extraInfo) {

        this.extraInfo = extraInfo;
        // An empty title or subtitle leaves the text already in the toolbar.
        if(!TextUtils.isEmpty(extraInfo.title)) {
            toolbarTitleView.setText(extraInfo.title);
        }
        if(!TextUtils.isEmpty(extraInfo.subTitle)) {
            toolbarSubTitleView.setText(extraInfo.subTitle);
        }
    }

    @Override
    public void bindUser(final UserModel model) {
        userModel = model;
        ImageLoaderHelper.with(this).load(model.mAvatar)
                .circle()
                .placeholder(R.drawable.avatar_default_mother)
                .into(avatarView);

        nickView.setText(model.mNick);
        lifeCycleView.setText(model.mBabyLifeCycle);

        // Any positive verification type shows the badge, and zero or a negative value hides it.
        if (model.mVerificationType > 0) {
            authView.setVisibility(View.VISIBLE);
        } else {
            authView.setVisibility(View.GONE);
        }

        // Tags are built in order: the post-owner tag first, then at most one of group owner or
        // vice owner, because of the else-if.
        List<ForumTagHelper.TagItem> tagList = new ArrayList<>();

        if (model.mIsPostOwner == 1) {
            ForumTagHelper.TagItem tagItem = new ForumTagHelper.TagItem();
            tagItem.text = "楼主";

            int color = getResources().getColor(R.color.bg_red);

            // In dark mode the post-owner tag becomes white text on red; otherwise it is red text
            // on white, with a red stroke in both cases.
            if(basePresenter.isDarkMode()){
                tagItem.textColor = 0xffffffff;
                tagItem.bgColor = color;
            }else {
                tagItem.textColor = color;
                tagItem.bgColor = 0xffffffff;
            }

            tagItem.strokeColor = color;
            tagItem.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOwnerDialog();
                    analyse("用户头像_楼主标识按钮点击");
                }
            };

            tagList.add(tagItem);
        }

        if (model.mIsGroupOwner == 1) {
            ForumTagHelper.TagItem tagItem = new ForumTagHelper.TagItem();
            tagItem.text = "群主";

            int color = Color.parseColor("#fda43e");

            tagItem.textColor = color;
            tagItem.bgColor = 0xffffffff;
            tagItem.strokeColor = color;

            tagList.add(tagItem);
        } else if (model.mIsGroupViceOwner == 1) {
            ForumTagHelper.TagItem tagItem = new ForumTagHelper.TagItem();
            tagItem.text = "副群主";

            int color = Color.parseColor("#89d630");

            tagItem.bgColor = 0xffffffff;
            tagItem.textColor = color;
            tagItem.strokeColor = color;

            tagList.add(tagItem);
        }

        ForumTagHelper.bindTags(iconLayout, tagList);

        // The avatar and the nickname both open the author's page and log the same event with the
        // uid.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.openUserPage(ForumPostDetailActivity.this, String.valueOf(model.mUId));

                Map params = new HashMap<>();
                params.put("uid", model.mUId);
                analyse("帖子详情页_主楼_用户昵称与头像", params);
            }
        });

        nickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.openUserPage(ForumPostDetailActivity.this, String.valueOf(model.mUId));

                Map params = new HashMap<>();
                params.put("uid", model.mUId);
                analyse("帖子详情页_主楼_用户昵称与头像", params);
            }
        });
    }

    /**
     * Treats the first child of iconLayout as a TextView with a GradientDrawable background and
     * gives it the same dark or light colors that bindUser gives the post-owner tag. It returns
     * early when there are no tags.
     */
    @Override
    public void updateFirstTagStyle () {

        if(iconLayout == null || iconLayout.getChildCount() == 0) {
            return;
        }

        TextView tv = (TextView) iconLayout.getChildAt(0);

        if (tv == null) {
            return;
        }

        GradientDrawable drawable = (GradientDrawable) tv.getBackground();

        int color = getResources().getColor(R.color.bg_red);

        if(presenter.isDarkMode()) {
            tv.setTextColor(0xffffffff);
            drawable.setColor(color);
        } else {
            drawable.setColor(0xffffffff);
            tv.setTextColor(color);
        }

        tv.setBackgroundDrawable(drawable);
    }


    /**
     * 加精
     */
    private void addPin(Pins pins) {
        // Does nothing before a post is bound and creates the pin list on first use. Pins already
        // in the list by equals are skipped, so the subject is only redrawn when something
        // changes.
        if (postModel == null) {
            return;
        }

        if (postModel.mPins == null) {
            postModel.mPins = new ArrayList<>();
        }

        if (!postModel.mPins.contains(pins)) {
            postModel.mPins.add(pins);
            PostSubjectHelper.bindSubject(mContext, postModel, subjectView);
        }
    }

    private void removePin(int type) {
        if (postModel == null || postModel.mPins == null) {
            return;
        }

        // Only the first pin of the given type is removed. Returning straight after the remove
        // also stops the loop from going on over a list it has just changed.
        for (Pins pins : postModel.mPins) {
            if (pins.mType == type) {
                postModel.mPins.remove(pins);
                PostSubjectHelper.bindSubject(mContext, postModel, subjectView);
                return;
            }
        }
    }

    public void onEventMainThread(ForumEvent event) {
        if (event == null) {
            return;
        }

        switch (event.getType()) {
            // Event type 3 adds the "精" pin with type 4, and event type 4 removes the pin of type
            // 4; other event types are ignored.
            case 3:
                addPin(new Pins("精", 4));
                break;

            case 4:
                removePin(4);
                break;

            default:
                break;
        }
    }

    // type 0: a reply was added or a comment changed, type 1: a like was toggled
    public void onEventMainThread(PostCommentEvent ev) {
        // index tracks the adapter position of each comment, shifted by one when the adapter has a
        // header. For example, with a header, a match on the third comment gives position 3.
        int index = 0;
        switch (ev.type) {
            case 0:
                // For a reply, the parent comment's child counts go up by one and the web post is
                // refreshed with hasComment true; other changes go through onCommentStatusChanged.
                if (ev.isReply) {

                    if (commentAdapter.hasHeader()) {
                        index = 1;
                    }

                    List<CommentModel> models = commentAdapter.getComments();
                    for (CommentModel model : models) {
                        if (model.mCommentId == ev.commentId) {
                            model.changeChildCount(1);
                            model.changeChildCountMore(1);
                            refreshWebPost(true);
                            commentAdapter.notifyItemChanged(index);
                            break;
                        }
                        index++;
                    }
                } else {
                    onCommentStatusChanged(ev.commentId);
                }

                break;

            case 1:
                if (commentAdapter.hasHeader()) {
                    index = 1;
                }

                List<CommentModel> models = commentAdapter.getComments();
                for (CommentModel model : models) {
                    if (model.mCommentId == ev.commentId) {
                        // The count moves by one in either direction, and the shown string is
                        // clamped. For example, unliking at 0 leaves mLikecountInt at -1 but
                        // displays "0".
                        model.mLikecountInt += ev.isLiked ? 1 : -1;
                        model.mLikecount = model.mLikecountInt > 0 ? String.valueOf(model.mLikecountInt) : "0";
                        model.setLike(ev.isLiked);
                        commentAdapter.notifyItemChanged(index);
                        break;
                    }
                    index++;
                }
                break;

            default:
                break;
        }
    }

    public void refreshCommentList() {
        commentView.resetInput();
    }

    @Override
    public void onCommentSuccess(ForumCommentResult result) {

        super.onCommentSuccess(result);

        // The shown count is the loaded post count plus this new comment.
        commentView.setCommentCount(postModel.mCommentCountInt + 1);

        commentView.hideKeyboard();

        refreshWebPost(true);

        // The rest only applies to question posts. The tip dialog is shown once, when the stored
        // flag is still false; after that, only a non-empty answer toast is shown.
        if (!isQuestionPost()) {
            return;
        }


        if (CacheUtils.getBoolean(this, "forum_post_comment_before", false)) {

            if (!TextUtils.isEmpty(result.mAnswerToastTxt)) {
                ToastUtils.showToast(result.mAnswerToastTxt);
            }

            return;
        }

        // The flag is saved before the dialog is shown, so it stays set even if the dialog is
        // dismissed without a tap.
        CacheUtils.putBoolean(this, "forum_post_comment_before", true);

        final ForumDialog dialog = new ForumDialog();
        dialog.setStyle(2);
        dialog.setMessage("回答得好的妈妈会被楼主感谢,多次被感谢不仅会上热心妈妈榜,还会得到贝贝的奖励哦", this);
        dialog.addButton("查看回答秘籍", new ForumDialog.OnDialogClickListener() {
            @Override
            public boolean onClick(View view) {
                analyse("回答秘籍-查看回答秘籍");
                ForumIntentHelper.openRouter(ForumPostDetailActivity.this, result.mAnswerDialogJumpUrl);
                dialog.getDialog().dismiss();
                // The dialog is dismissed here by hand after the link is opened.
                return false;
            }
        });

        analyse("回答秘籍-弹框显示");

        dialog.build().show();
    }

    @Override
    public void onCommentStatusChanged(int status) {
        super.onCommentStatusChanged(status);

        refreshWebPost(false);
    }

    @Override
    Class getEditActivity() {
        // Posts of type 2, or posts tied to a nonzero activity id, are edited in the promotion
        // editor, and all others in the normal editor.
        if (postType == 2 || (activityData != null && activityData.mActivityId != 0)) {
            return ForumPromotionEditActivity.class;
        } else {
            return ForumEditPostActivity.class;
        }
    }

    public void refreshWebPost(boolean hasComment) {
        WebView webView = getWebView();
        if (webView != null) {
            // The boolean is written into the script, for example "javascript:updatePost(true)".
            webView.loadUrl("javascript:updatePost(" + hasComment + ")");
        }
    }

    @Override
    public void updateFavorite(boolean favorite) {
        setFavorited(favorite);
    }

    @Override
    public void initPromotion() {
        super.initPromotion();
        // The helper is created after the base class has set up promotion, then initialized.
        promotionHelper = new PromotionPostHelper(this);
        promotionHelper.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper reference is dropped after the base class has run its own cleanup.
        promotionHelper = null;
    }

    @Override
    public String getPageUrl() {
        return "bb/forum/post_detail";
    }

    @Override
    public void bindQuestionTags(LinearLayout container, ForumCommentListData data) {

        if (data == null) {
            return;
        }

        // Tags are only shown to the post owner on a question post.
        if (!data.isPostOwer() || !data.isQuestPost()) {
            return;
        }

        // The tag view is built only while the container is empty, so later calls just make it
        // visible again and do not add duplicates.
        if (container.getChildCount() == 0) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.layout_yuer_question_comment_list_custom_empty_view, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_tag_container);

            if (data.mTagList != null && !data.mTagList.isEmpty()) {

                for (final ForumCommentListData.TagModel tag : data.mTagList) {
                    TextView tv = new TextView(this);
                    tv.setText(tag.name);
                    tv.setBackgroundResource(R.drawable.forum_common_round_corner_rectangle);
                    tv.setTextColor(getResources().getColor(R.color.forum_bg_red_ff4965));
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(11);
                    // Padding is in raw pixels, while the margins below are converted from dp.
                    tv.setPadding(20, 12, 20, 12);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(DisplayUtils.dp2px(this, 6.0F), 0, DisplayUtils.dp2px(this, 6.0F), 0);
                    tv.setLayoutParams(params);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tag with an empty name does nothing. Otherwise it opens the tag
                            // search route with the tag name and groupId, which is "0" if
                            // bindGroup has not run.
                            if (!TextUtils.isEmpty(tag.name)) {
                                Map<String, String> params = new HashMap<>();
                                params.put("tag_name", tag.name);
                                analyse("问答详情-底部标签", params);
                                ForumIntentHelper.openRouter(ForumPostDetailActivity.this, ForumIntentHelper.buildRouterUrl("bb/forum/post_tag_result",
                                        new ForumIntentHelper.RouterParam().add("tag_name", tag.name).add("group_id",
                                                String.valueOf(groupId)
                                        )));
                            }
                        }
                    });
                    layout.addView(tv);
                }
            }

            container.addView(view);
        }

        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideQuestionTags(LinearLayout container) {
        container.setVisibility(View.GONE);
    }
}
