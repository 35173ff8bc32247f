/*
 * Turns a list of forum feed posts into RecyclerView rows, choosing a row layout from each post's
 * mContentType and filling one shared PostViewHolder whose fields exist only when the chosen
 * layout has those views. onCreateBasicItemViewHolder inflates a layout for each type.
 * onBindBasicItemView first runs a shared header and footer pass for some types, then a
 * type-specific body pass, then attaches a click handler and sets the title colour from the read
 * state. The click handler logs analytics, opens the post's target, records the id as read and
 * rebinds the row, so the title dims. Recommended-group rows carry join buttons that send at most
 * one ForumJoinGroupRequest at a time, and updateJoinedState rewrites the stored join flag and
 * redraws the list.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.analyse.BridgeMineBexAnalyzer;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.netlibrary.BridgeRequestManager;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.minebex.android.bridge.utils.BridgeIntentHelper;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.minebex.android.bridge.utils.BridgeViewHolderUtil;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.b.TypedString;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.forum.common.widget.PostViewUtils;
import com.valsaro.minebex.forum.common.widget.ReadPostRecord;
import com.valsaro.minebex.forum.data.model.ForumPostData;
import com.valsaro.minebex.forum.data.model.Pins;
import com.valsaro.minebex.forum.data.model.Poll;
import com.valsaro.minebex.forum.data.request.ForumJoinGroupRequest;
import com.valsaro.minebex.forum.view.PollView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 社区首页列表adapter
 */

public class ForumHomeListAdapter extends BridgePageRecyclerViewAdapter<ForumPostData> {

    /**
     * Ids of posts and wiki entries the user has opened, used by isPostRead to dim titles. It
     * starts from ReadPostRecord's stored list and is replaced by the list that markRead returns
     * each time a row is clicked.
     */
    private LinkedList<String> readPostIds;
    /**
     * Latest join-group request. sendJoinRequest checks whether it is finished, so a join tap made
     * while it is still running is dropped instead of sending a parallel request.
     */
    private ForumJoinGroupRequest joinRequest;

    /**
     * Label spliced into analytics page names in the form prefix + pageSource + suffix. Click
     * listeners read the field at click time, not bind time, so it must be set before the user
     * taps. If it is never set, Java string concatenation inserts the text "null".
     */
    private String pageSource;

    /**
     * Loads the stored read ids once. Afterwards the field is the source of truth for isPostRead
     * and is refreshed only by the row click handler.
     */
    public ForumHomeListAdapter(Fragment fragment, List<ForumPostData> data) {
        super(fragment, data);
        readPostIds = ReadPostRecord.getReadPostIds();
        // A missing record becomes an empty list, so isPostRead can call contains without checking
        // for null.
        if (readPostIds == null) {
            readPostIds = new LinkedList<>();
        }
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    /**
     * Maps the item type (the post's mContentType, from getBasicItemType) to a row layout. Every
     * layout is wrapped in the same PostViewHolder, so fields for views a layout lacks stay null.
     * Binding code for each type may only touch views its own layout provides. For example, type 5
     * uses only groupContainer, and types 7 to 9 use the answer-style views.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int itemType) {
        PostViewHolder viewHolder;
        switch (itemType) {
            case 1:
                viewHolder =
                    new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_layout_home_post_list_item_txt,
                        parent, false));
                break;
            case 2:
                viewHolder =
                    new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_layout_home_post_list_item_mix,
                        parent, false));
                break;
            case 3:
            // Types 3 and 4 share the picture layout. The body pass then shows either the
            // three-thumbnail picContainer (type 3) or the single wide bigPic (type 4) by
            // switching the visibility of both.
            case 4:
                viewHolder =
                    new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_layout_home_post_list_item_pic,
                        parent, false));
                break;
            case 5:
                viewHolder =
                    new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_home_item_recommend_group,
                        parent, false));
                break;
            case 6:
                viewHolder =
                    new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_layout_home_post_list_activity_item,
                        parent, false));
                break;
            case 7: //孕儿帮问答文本
                viewHolder =
                    new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_layout_home_post_yuer_ask_item_txt,
                        parent, false));
                break;
            case 8: //孕儿帮问答图文或文图
                viewHolder =
                    new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_layout_home_post_yuer_ask_item_mix,
                        parent, false));
                break;
            case 9: //孕儿帮常规帖子
                viewHolder =
                    new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_layout_home_post_yuer_ask_item_normal,
                        parent, false));
                break;
            case 10:
                viewHolder =
                    new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_layout_home_post_list_item_video,
                        parent, false));
                break;
            // Unknown types fall back to the plain-text layout. Both switches in
            // onBindBasicItemView skip them, so such a row only gets the click listener and the
            // read-state title colour.
            default:
                viewHolder =
                    new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_layout_home_post_list_item_txt,
                        parent, false));
                break;
        }
        return viewHolder;
    }

    /**
     * Binds one row in three stages. First, a shared header and footer pass for types 1, 2, 3, 4,
     * 6 and 10. Second, a body pass chosen by type. Third, a click listener and title colour
     * applied to every type. Holders are recycled, so setting VISIBLE in one branch and GONE in
     * the other matters: otherwise a previous row's state would show through. The position is an
     * index into the data list.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        final ForumPostData post = getItem(position);
        if (holder instanceof PostViewHolder) {
            final PostViewHolder viewHolder = (PostViewHolder) holder;
            // A null entry is skipped before any view is touched.
            if (post == null) {
                return;
            }
            final ForumPostData.Group postGroup = post.mGroup;
            ForumPostData.User user = post.mUser;
            Poll poll = post.mPoll;
            final boolean hasPoll = poll != null;
            List<Pins> pins = post.mPins;

            final ForumPostData.ExtraInfo extraInfo = post.mExtraInfo;

            final ForumPostData.Video video = post.mVideo;

            // A non-null video changes the footer to play and like icons, puts the like count in
            // the comment slot, and sends the click event under the video event name, whatever the
            // item type is.
            boolean hasVideo = false;
            if (video != null) {
                hasVideo = true;
            }

            // Read through the same mContentType that chose the layout in
            // onCreateBasicItemViewHolder, so the binding path always matches the inflated views.
            int type = getBasicItemType(position);
            // Type 5 and types 7 to 9 skip this header pass; types 7 to 9 make the user container
            // visible and fill it in their own body branch.
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 6:
                case 10:

                    // ============== 群组信息 or 用户信息
                    if (post.isRecommendGroup()) {
                        //群组推荐,显示左侧的群组,隐藏用户信息
                        viewHolder.leftGroupContainer.setVisibility(View.VISIBLE);
                        // The left group block and the left user block are exclusive: a
                        // group-recommended post shows its group where the author would otherwise
                        // appear.
                        viewHolder.leftUserContainer.setVisibility(View.GONE);

                    } else {
                        //正常显示用户信息
                        viewHolder.leftGroupContainer.setVisibility(View.GONE);
                        viewHolder.leftUserContainer.setVisibility(View.VISIBLE);
                    }
                    // The group name goes to both the left and right labels. Which container is
                    // actually shown depends on isRecommendGroup above and on bindPins below,
                    // which hides the right one whenever the post has a pin.
                    if (postGroup != null) {
                        // set group
                        ForumUtils.setTextAndCheck(postGroup.mGroupName, viewHolder.leftGroupName);
                        ForumUtils.setTextAndCheck(postGroup.mGroupName, viewHolder.rightGroupName);
                        ForumUtils.setTextAndCheck(postGroup.mGroupMCD, viewHolder.leftGroupDesc);
                        BridgeImageLoader.with(mFragment).load(postGroup.mGroupIcon).middle()
                            .into(viewHolder.leftGroupAvatar);
                        // Both group containers open the same group's post list. The right one
                        // also tags the event with a post_type label; the left one sends only the
                        // id and name.
                        viewHolder.leftGroupContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cast requires mContext to be an Activity for rows that have
                                // a group.
                                ForumIntentHelper.openPostList((Activity) mContext, post.mGroup.mGroupId);
                                Map<String, Object> eventMap = new HashMap<>();
                                eventMap.put("group_id", postGroup.mGroupId);
                                eventMap.put("group_name", postGroup.mGroupName);
                                analyse(position, "社区首页-" + pageSource + "-feed流点击", eventMap);
                            }
                        });

                        viewHolder.rightGroupContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ForumIntentHelper.openPostList((Activity) mContext, post.mGroup.mGroupId);
                                Map<String, Object> eventMap = new HashMap<>();
                                eventMap.put("group_id", postGroup.mGroupId);
                                eventMap.put("group_name", postGroup.mGroupName);
                                eventMap.put("post_type", "普通-群组");
                                analyse(position, "社区首页-" + pageSource + "-feed流点击", eventMap);
                            }
                        });

                    } else {
                        // Without a group, both group containers are hidden. bindPins shows the
                        // right container only for a non-null group, so it stays hidden for this
                        // row.
                        viewHolder.leftGroupContainer.setVisibility(View.GONE);
                        viewHolder.rightGroupContainer.setVisibility(View.GONE);
                    }

                    // For post mType 11, the user avatar is hidden and the separate
                    // knowledgeAvatar view is shown without loading an image. Other posts load the
                    // user's avatar, with the default avatar resource as placeholder.
                    if (user != null) {
                        // set user
                        ForumUtils.setTruncatedText(viewHolder.userName, user.mNickName, 12);
                        // set user avatar, knowledge post avatar is different
                        if (post.mType == 11) {
                            viewHolder.userAvatar.setVisibility(View.GONE);
                            viewHolder.knowledgeAvatar.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.userAvatar.setVisibility(View.VISIBLE);
                            viewHolder.knowledgeAvatar.setVisibility(View.GONE);
                            BridgeImageLoader.with(mFragment).load(user.mAvatar)
                                .placeholder(BridgeConst.getDefaultAvatarResource()).small()
                                .background(R.color.transparent).into(viewHolder.userAvatar);
                        }
                    } else {
                        // Only the user container is hidden when there is no user. This overrides
                        // the VISIBLE that may have been set a few lines above for a
                        // non-group-recommended post.
                        viewHolder.leftUserContainer.setVisibility(View.GONE);
                    }
                    // Must run after the group block, because bindPins decides whether the right
                    // group container set up above is shown or replaced by the pin tag.
                    bindPins(position, post, viewHolder, postGroup, pins);

                    // set footer
                    if (type != 6) {
                        // Type 6 rows keep the footer their layout defines and skip the title
                        // here. The other header types fill and show the footer, though type 4
                        // hides it again in the body pass.
                        ForumUtils.setTextAndCheck(post.mReadCount, viewHolder.readCount);

                        // The icons are set on every bind, in both branches, because the same
                        // TextViews may last have shown a post of the other kind. Video rows show
                        // likes in the comment slot; other rows show comments.
                        if (hasVideo) {
                            ForumUtils.setTextAndCheck(post.mLikeCount, viewHolder.commentCount);
                            viewHolder.readCount.setCompoundDrawablesWithIntrinsicBounds(
                                ContextCompat.getDrawable(mContext, R.drawable.social_ic_funline_playnumber), null,
                                null, null);
                            viewHolder.commentCount.setCompoundDrawablesWithIntrinsicBounds(
                                ContextCompat.getDrawable(mContext, R.drawable.ic_shequ_like), null, null, null);
                        } else {
                            ForumUtils.setTextAndCheck(post.mCommentCount, viewHolder.commentCount);
                            viewHolder.readCount.setCompoundDrawablesWithIntrinsicBounds(
                                ContextCompat.getDrawable(mContext, R.drawable.shequ_ic_attention), null, null, null);
                            viewHolder.commentCount.setCompoundDrawablesWithIntrinsicBounds(
                                ContextCompat.getDrawable(mContext, R.drawable.ic_shequ_pinglun), null, null, null);
                        }

                        // Only the read counter is hidden for mType 11 posts; the comment or like
                        // counter stays visible.
                        if (post.mType == 11) {
                            // knowledge post
                            viewHolder.readCount.setVisibility(View.GONE);

                        } else {
                            viewHolder.readCount.setVisibility(View.VISIBLE);
                        }
                        ForumUtils.setTextAndCheck(post.mSubject, viewHolder.postTitle);
                        viewHolder.postFooter.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }

            // Body pass, run after the header pass so that a type can override what the header
            // set. Type 4 hides the footer, and types 7 to 9 force the user container visible.
            switch (type) {
                case 1:
                    // Type 1 shows the summary text and a poll when the post has one. The poll
                    // view is explicitly hidden otherwise, so a recycled holder does not keep an
                    // old poll.
                    ForumUtils.setTextAndCheck(post.mSummary, viewHolder.postSummary);
                    if (hasPoll) {
                        viewHolder.pollView.setVisibility(View.VISIBLE);
                        viewHolder.pollView.setPoll(poll);
                    } else {
                        viewHolder.pollView.setVisibility(View.GONE);
                    }
                    bindExtraInfo(viewHolder, extraInfo);
                    break;
                // Type 2 adds one side image, loaded from post.mImg, to the summary.
                case 2:
                    ForumUtils.setTextAndCheck(post.mSummary, viewHolder.postSummary);
                    BridgeImageLoader.with(mFragment).load(post.mImg).placeholderMiddle().middle()
                        .into(viewHolder.postImage);
                    bindExtraInfo(viewHolder, extraInfo);
                    break;
                case 3:
                    // Only the first three images are used, and only when the list has at least
                    // three. A shorter or empty list loads no thumbnails, but picContainer is
                    // still made visible.
                    viewHolder.picContainer.setVisibility(View.VISIBLE);
                    viewHolder.bigPic.setVisibility(View.GONE);
                    if (ForumUtils.isNotEmpty(post.mImgList) && post.mImgList.size() >= 3) {
                        BridgeImageLoader.with(mFragment).load(post.mImgList.get(0)).placeholderMiddle().middle()
                            .into(viewHolder.firstPic);
                        BridgeImageLoader.with(mFragment).load(post.mImgList.get(1)).placeholderMiddle().middle()
                            .into(viewHolder.midPic);
                        BridgeImageLoader.with(mFragment).load(post.mImgList.get(2)).placeholderMiddle().middle()
                            .into(viewHolder.lastPic);
                    }
                    bindExtraInfo(viewHolder, extraInfo);
                    break;
                case 4:
                    // The wide image fills the screen width minus twice picBody's right padding,
                    // and its height keeps a 220:680 ratio. For example, a 1080 px screen with 30
                    // px padding gives a width of 1020 and a height of 1020 * 220 / 680 = 330,
                    // using integer division. The height is written to the existing layout params,
                    // which the image load below then uses.
                    int padding = viewHolder.picBody.getPaddingRight() * 2; // we can assume start padding always equals
                    // end padding
                    int imageWidth = (int) (BridgeCommonUtils.getScreenWidth(BridgeCommonUtils.getContext()) - padding);
                    viewHolder.bigPic.getLayoutParams().height = imageWidth * 220 / 680;
                    BridgeImageLoader.with(mFragment).load(post.mImg).placeholder(R.drawable.shequ_img_home_default)
                        .into(viewHolder.bigPic);
                    viewHolder.picContainer.setVisibility(View.GONE);
                    viewHolder.bigPic.setVisibility(View.VISIBLE);
                    //图片社区帖子,隐藏读取数/评论数
                    viewHolder.postFooter.setVisibility(View.GONE);
                    break;
                case 5:
                    // The child views are rebuilt on every bind. removeAllViews clears the
                    // previous row's groups before one child layout is inflated and added for each
                    // recommended group, so a recycled container does not gather duplicates. A
                    // null or empty group list leaves the container as it was.
                    if (ForumUtils.isNotEmpty(post.mRecommendGroups)) {
                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                        viewHolder.groupContainer.removeAllViews();
                        for (final ForumPostData.Group group : post.mRecommendGroups) {
                            // Inflated without a parent, so the child root's layout attributes are
                            // not applied, and addView gives it the container's default layout
                            // params.
                            View v = inflater.inflate(R.layout.forum_home_item_recommend_group_child, null);
                            ImageView ivAvatar = (ImageView) BridgeViewHolderUtil
                                .getView(v, R.id.iv_group_avatar);
                            TextView tvGroupName = (TextView) BridgeViewHolderUtil.getView(v, R.id.tv_group_name);
                            TextView tvPostCount = (TextView) BridgeViewHolderUtil.getView(v, R.id.tv_post_count);
                            TextView tvMemberCount = (TextView) BridgeViewHolderUtil.getView(v, R.id
                                .tv_meb_count);
                            TextView tvJoinGroup = (TextView) BridgeViewHolderUtil.getView(v, R.id.tv_joinGroup);
                            ImageView ivNew = (ImageView) BridgeViewHolderUtil.getView(v, R.id.iv_new);

                            BridgeImageLoader.with(mFragment).small().load(group.mGroupIcon).into(ivAvatar);

                            // The new badge is set only when the group has a name, and each count
                            // label is written only when its value is non-empty. A freshly
                            // inflated child starts from its XML defaults.
                            if (!TextUtils.isEmpty(group.mGroupName)) {
                                tvGroupName.setText(group.mGroupName);
                                if (group.isNew == 1) {
                                    ivNew.setVisibility(View.VISIBLE);
                                } else {
                                    ivNew.setVisibility(View.GONE);
                                }
                            }
                            if (!TextUtils.isEmpty(group.mPostCount)) {
                                tvPostCount.setText("帖子  " + group.mPostCount);
                            }

                            if (!TextUtils.isEmpty(group.mMemberCount)) {
                                tvMemberCount.setText("成员  " + group.mMemberCount);
                            }

                            // Each child is freshly inflated, so bindJoinState never has to clear
                            // a listener left by a different join state.
                            bindJoinState(tvJoinGroup, group.mGroupId, group.mJoined);
                            // Tapping the child outside its join button logs the recommended-group
                            // event and opens that group's post list, passing mContext without the
                            // Activity cast used in the header.
                            v.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Map<String, Object> eventMap = new HashMap<>();
                                    eventMap.put("group_id", group.mGroupId);
                                    eventMap.put("post_type", "妈妈还喜欢逛-群组推荐");
                                    analyse(position, "社区首页-" + pageSource + "-feed流点击", eventMap);
                                    ForumIntentHelper.openPostList(mContext, group.mGroupId);
                                }
                            });
                            viewHolder.groupContainer.addView(v);
                        }
                    }
                    break;
                case 6:
                    // Reuses the padding variable declared in case 4, because all cases of a
                    // switch share one scope. Here the width is fixed and
                    // PostViewUtils.adjustImageHeight sets the height from post.mImg, instead of
                    // using a fixed ratio.
                    padding = viewHolder.picBody.getPaddingRight() * 2;
                    viewHolder.bigPic.getLayoutParams().width = (int) (BridgeCommonUtils.getScreenWidth(
                        BridgeCommonUtils.getContext()) - padding);
                    PostViewUtils.adjustImageHeight(viewHolder.bigPic, post.mImg);
                    BridgeImageLoader.with(mFragment).load(post.mImg).placeholder(R.drawable.shequ_img_home_default)
                        .into(viewHolder.bigPic);
                    // The subject is wrapped as "# subject #" and cut to fit, assuming each
                    // character is as wide as the text size. For example, on a 1080 px screen
                    // where dip2px returns 36 and 30 px, the space is 1080 - 72 - 60 = 948 px. At
                    // a 42 px text size that is 22 characters, so a longer subject keeps its first
                    // 21 characters plus "... #".
                    String subject;
                    if (TextUtils.isEmpty(post.mSubject)) {
                        subject = "";
                    } else {
                        subject = "# " + post.mSubject + " #";
                    }
                    float topicTextWidth =
                        BridgeCommonUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(12.0F) * 2 - DisplayUtils.dip2px(10.0F) * 2;
                    int strLength = (int) (topicTextWidth / viewHolder.subjectView.getTextSize());
                    // The strLength > 1 check keeps the substring end index at 1 or more; with 0,
                    // substring(0, -1) would throw.
                    if (subject.length() > strLength && strLength > 1) {
                        subject = subject.substring(0, strLength - 1) + "... #";
                    }
                    viewHolder.subjectView.setText(subject);
                    // An empty value is shown as empty text rather than leaving the recycled
                    // holder's previous count or deadline.
                    viewHolder.partakeCount.setText(TextUtils.isEmpty(post.mPartakeCount) ? "" : post.mPartakeCount);
                    viewHolder.deadlineView.setText(TextUtils.isEmpty(post.mDeadline) ? "" : post.mDeadline);
                    break;
                case 7: //孕儿帮问答文本
                case 8: //孕儿帮问答图文或者文图
                    // These types skip the header pass, so the user container and avatar are
                    // forced visible here before bindUserInfo fills them. Only type 8 loads the
                    // side image.
                    viewHolder.leftUserContainer.setVisibility(View.VISIBLE);
                    viewHolder.userAvatar.setVisibility(View.VISIBLE);
                    if (type == 8) {
                        BridgeImageLoader.with(mFragment).load(post.mImg).placeholderMiddle().middle()
                            .into(viewHolder.postImage);
                    }
                    bindUserInfo(post, viewHolder, user);
                    ForumUtils.setTextAndCheck(post.mSubject, viewHolder.postTitle);
                    ForumUtils.setTextAndCheck(post.mSummary, viewHolder.postSummary);
                    // The answer count gets a bullet prefix. An empty count sets the text to null,
                    // so a recycled holder does not show the previous row's count.
                    if (!TextUtils.isEmpty(post.mAnswerCount)) {
                        viewHolder.answerCount.setText(" •  " + post.mAnswerCount);
                    } else {
                        viewHolder.answerCount.setText(null);
                    }
                    // Pins are applied here because this type skipped the header pass that
                    // normally calls bindPins.
                    bindPins(position, post, viewHolder, postGroup, pins);
                    break;
                case 9:
                    // Picks one body from the content. Three or more images show picBody with
                    // thumbnails and askPicTitle. Otherwise a non-empty single image shows mixBody
                    // with the ask-mix title and summary. Otherwise txtBody shows the plain title,
                    // summary and optional poll. Every branch sets all three bodies, so exactly
                    // one is visible.
                    viewHolder.leftUserContainer.setVisibility(View.VISIBLE);
                    viewHolder.userAvatar.setVisibility(View.VISIBLE);
                    // 多图回答
                    if (ForumUtils.isNotEmpty(post.mImgList) && post.mImgList.size() >= 3) {
                        viewHolder.txtBody.setVisibility(View.GONE);
                        viewHolder.mixBody.setVisibility(View.GONE);
                        viewHolder.picBody.setVisibility(View.VISIBLE);
                        ForumUtils.setTextAndCheck(post.mSubject, viewHolder.askPicTitle);
                        BridgeImageLoader.with(mFragment).load(post.mImgList.get(0)).placeholderMiddle().middle()
                            .into(viewHolder.firstPic);
                        BridgeImageLoader.with(mFragment).load(post.mImgList.get(1)).placeholderMiddle().middle()
                            .into(viewHolder.midPic);
                        BridgeImageLoader.with(mFragment).load(post.mImgList.get(2)).placeholderMiddle().middle()
                            .into(viewHolder.lastPic);
                    }
                    //单图回答
                    else if (!TextUtils.isEmpty(post.mImg)) {
                        viewHolder.txtBody.setVisibility(View.GONE);
                        viewHolder.mixBody.setVisibility(View.VISIBLE);
                        viewHolder.picBody.setVisibility(View.GONE);
                        BridgeImageLoader.with(mFragment).load(post.mImg).placeholderMiddle().middle()
                            .into(viewHolder.postImage);
                        ForumUtils.setTextAndCheck(post.mSubject, viewHolder.askMixTitle);
                        ForumUtils.setTextAndCheck(post.mSummary, viewHolder.askMixSummary);
                    }
                    //文字回答
                    else {
                        viewHolder.txtBody.setVisibility(View.VISIBLE);
                        viewHolder.mixBody.setVisibility(View.GONE);
                        viewHolder.picBody.setVisibility(View.GONE);
                        if (hasPoll) {
                            viewHolder.pollView.setVisibility(View.VISIBLE);
                            viewHolder.pollView.setPoll(poll);
                        } else {
                            viewHolder.pollView.setVisibility(View.GONE);
                        }
                        ForumUtils.setTextAndCheck(post.mSubject, viewHolder.postTitle);
                        ForumUtils.setTextAndCheck(post.mSummary, viewHolder.postSummary);
                    }
                    // Common to all three bodies. The counters are filled without the icon swap
                    // from the header pass, so the icons come from this layout's XML.
                    bindUserInfo(post, viewHolder, user);
                    ForumUtils.setTextAndCheck(post.mCommentCount, viewHolder.commentCount);
                    ForumUtils.setTextAndCheck(post.mReadCount, viewHolder.readCount);
                    bindPins(position, post, viewHolder, postGroup, pins);
                    break;
                case 10:
                    // Type 10 fills the video cover and duration. A null video leaves the duration
                    // label and cover as they were.
                    if (video != null) {
                        if (!TextUtils.isEmpty(video.duration)) {
                            viewHolder.videoDuration.setText(video.duration);
                            viewHolder.videoDuration.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.videoDuration.setVisibility(View.GONE);
                        }
                        // 根据padding和图片原始宽高比例，计算图片高度
                        int paddingw = viewHolder.videoBody.getPaddingRight() * 2;
                        int imageW = BridgeCommonUtils.getScreenWidth(BridgeCommonUtils.getContext()) - paddingw;
                        viewHolder.videoPic.getLayoutParams().height = imageW * 9 / 16;
                        BridgeImageLoader.with(mFragment).load(video.imgUrl)
                            .placeholder(R.drawable.shequ_img_home_default).into(viewHolder.videoPic);
                    }
                    break;
                default:
                    break;
            }

            // Created on each bind, so it captures this row's post, video, group and position. On
            // tap it logs one analytics event, then navigates, then records the id as read and
            // rebinds the row, so applyTitleColor can switch the title to the read colour.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pageName = "社区首页-" + pageSource + "-feed流";

                    Map<String, Object> eventMap = new HashMap<>();

                    // Event fields depend on the post. mType 11 sends the wiki id, and mType 3
                    // sends the post id with the activity label. Other non-video posts send full
                    // details and a post_type chosen by recommendation position, group
                    // recommendation, or neither.
                    if (post.mType == 11) {
                        eventMap.put("wiki_id", post.mWikiId);
                        eventMap.put("post_type", "知识推荐");
                    } else if (post.mType == 3) {
                        eventMap.put("post_id", post.mPostId);
                        eventMap.put("post_type", "热门活动");
                    } else if (video == null) {
                        eventMap.put("post_id", post.mPostId);
                        eventMap.put("subject", post.mSubject);
                        eventMap.put("post_img", post.mImg);
                        if (postGroup != null) {
                            eventMap.put("group_id", postGroup.mGroupId);
                            eventMap.put("group_name", postGroup.mGroupName);
                        }
                        eventMap.put("post_like", post.mLikeCount);
                        eventMap.put("post_comment", post.mCommentCount);
                        if (!TextUtils.isEmpty(post.mImg)) {
                            eventMap.put("img_type", "有图");
                        } else {
                            eventMap.put("img_type", "没图");
                        }
                        //推荐
                        if (post.mRecommendPosition != -1) {
                            eventMap.put("post_type", "小编推荐");
                            eventMap.put("No_id", post.mRecommendPosition);
                        } else if (post.isRecommendGroup()) {
                            eventMap.put("post_type", "群组推荐");
                        } else {
                            eventMap.put("post_type", "普通");
                        }
                    }
                    // Video posts are logged under a separate event name and always carry post_id,
                    // added after any fields that the mType 11 or mType 3 branch put in the map.
                    if (video != null) {
                        eventMap.put("post_id", post.mPostId);
                        analyse(position, "热门-视频点击", eventMap);
                    } else {
                        analyse(position, pageName, eventMap);
                    }
                    // A target URL takes precedence. Without one, mType 3 posts open the activity
                    // square, and other posts get only analytics and read marking.
                    if (!TextUtils.isEmpty(post.mTargetUrl)) {
                        Log.d("ForumHomeListAdapter", post.mTargetUrl);
                        ForumIntentHelper.openUrl(mContext, post.mTargetUrl);
                    } else if (post.mType == 3) {
                        ForumIntentHelper.openActivitySquare(mContext);
                    }
                    // The post id is used before the wiki id, the same order isPostRead checks.
                    // The list that markRead returns replaces the field.
                    if (!TextUtils.isEmpty(post.mPostId)) {
                        readPostIds = ReadPostRecord.markRead(post.mPostId);
                    } else if (!TextUtils.isEmpty(post.mWikiId)) {
                        readPostIds = ReadPostRecord.markRead(post.mWikiId);
                    }
                    // notifyItemChanged takes an adapter position, so one is added when a header
                    // takes position 0. Without the offset, the neighbouring row would be rebound
                    // instead.
                    notifyItemChanged(hasHeaderView() ? position + 1 : position);
                }
            });
            // set read/unread state
            if (!TextUtils.isEmpty(post.mPostId)) {
                // Rows with neither a post id nor a wiki id are not recoloured at all.
                applyTitleColor(viewHolder, isPostRead(post));
            } else if (!TextUtils.isEmpty(post.mWikiId)) {
                applyTitleColor(viewHolder, isPostRead(post));
            }
        }
    }

    /**
     * Shows only the first pin. With no pins, the right group entry appears only when the group
     * has both an id and a name. With a pin, the group entry is hidden and the tag shows the pin
     * title, an icon for pin types 1 and 12, and a colour chosen first by post mType 11 and then
     * by pin type. rightGroupContainer is null-checked but tagView is not, so every layout
     * reaching here needs tv_tag.
     */
    private void bindPins(final int position, final ForumPostData post, PostViewHolder viewHolder, final ForumPostData
        .Group postGroup, List<Pins> pins) {
        if (pins == null || pins.isEmpty()) {
            if (postGroup != null && !TextUtils.isEmpty(postGroup.mGroupId) && !TextUtils.isEmpty(
                postGroup.mGroupName)) {
                //显示群组入口
                if (viewHolder.rightGroupContainer != null) {
                    viewHolder.rightGroupContainer.setVisibility(View.VISIBLE);
                }
            } else {
                //不显示群组
                if (viewHolder.rightGroupContainer != null) {
                    viewHolder.rightGroupContainer.setVisibility(View.GONE);
                }
            }
            viewHolder.tagView.setVisibility(View.GONE);
        } else { //pin显示
            if (viewHolder.rightGroupContainer != null) {
                viewHolder.rightGroupContainer.setVisibility(View.GONE);
            }
            viewHolder.tagView.setVisibility(View.VISIBLE);
            // For example, a post with mType 5 whose first pin has type 2 and title T shows T with
            // no icon, in orange.
            final Pins pin = pins.get(0);
            ForumUtils.setTextAndCheck(pin.mTitle, viewHolder.tagView);
            if (pin.mType == 1) {
                viewHolder.tagView.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(mContext, R.drawable.shequ_ic_home_vote), null, null, null);
            } else if (pin.mType == 12) {
                viewHolder.tagView.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(mContext, R.drawable.social_ic_funline_video), null, null, null);
            } else {
                viewHolder.tagView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            //孕儿帮tag 蓝色
            if (post.mType == 11) {
                viewHolder.tagView.setBackgroundResource(R.drawable.drawable_corner_post_pin_bg_blue);
                viewHolder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.bg_blue_4facfc));
            }
            //精品 橘色
            else if (pin.mType == 2) {
                viewHolder.tagView.setBackgroundResource(R.drawable.drawable_corner_post_pin_bg_orange);
                viewHolder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.bg_orange_fea249));
            }
            //全站 绿色
            else if (pin.mType == 11) {
                viewHolder.tagView.setBackgroundResource(R.drawable.drawable_corner_post_pin_bg_green);
                viewHolder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.bg_green_70d294));
            }
            //视频
            else if (pin.mType == 12) {
                viewHolder.tagView.setBackgroundResource(R.drawable.drawable_corner_post_pin_bg_pink);
                viewHolder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.bg_pink_fe87b4));
            }
            //其他 红色
            else {
                viewHolder.tagView.setBackgroundResource(R.drawable.drawable_corner_post_pin_bg_red);
                viewHolder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.bg_red_ff95a7));
            }
            // The tag opens the pin's URL. Only mType 11 posts also log an analytics event for the
            // tap.
            if (!TextUtils.isEmpty(pin.mTargetUrl)) {
                viewHolder.tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ForumIntentHelper.openUrl(mContext, pin.mTargetUrl);
                        if (post.mType == 11) {
                            Map<String, Object> data = new HashMap<>();
                            data.put("post_type", "知识推荐-知识库");
                            analyse(position, "社区首页-" + pageSource + "-feed流点击", data);
                        }
                    }
                });
            } else {
                //总是需要consume点击事件
                viewHolder.tagView.setOnClickListener(null);
            }
        }
    }

    /**
     * Used by types 1 to 3. The title is shown when extra info exists and hidden otherwise. The
     * listener is attached in both cases and checks extraInfo itself, so tapping a row without
     * extra info does nothing.
     */
    private void bindExtraInfo(PostViewHolder viewHolder, final ForumPostData.ExtraInfo extraInfo) {
        if (extraInfo != null) {
            viewHolder.extraInfo.setVisibility(View.VISIBLE);
            viewHolder.extraInfo.setText(extraInfo.title);
        } else {
            viewHolder.extraInfo.setVisibility(View.GONE);
        }

        viewHolder.extraInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (extraInfo != null) {
                    BridgeIntentHelper.open(mContext, extraInfo.targetUrl);
                }
            }
        });
    }

    /**
     * Used by types 7 to 9. It always hides lastTime. With a user it fills the name (passed with a
     * limit of 12), shows the baby-time label only when it is non-empty, and loads the avatar with
     * the default placeholder. A null user changes nothing else.
     */
    private void bindUserInfo(ForumPostData post, PostViewHolder viewHolder, ForumPostData.User user) {
        viewHolder.lastTime.setVisibility(View.GONE);
        // set user
        if (user != null) {
            ForumUtils.setTruncatedText(viewHolder.userName, user.mNickName, 12);
            if (!TextUtils.isEmpty(user.mBabyTime)) {
                viewHolder.babyTime.setText(user.mBabyTime);
                viewHolder.babyTime.setVisibility(View.VISIBLE);
            } else {
                viewHolder.babyTime.setVisibility(View.GONE);
            }
            BridgeImageLoader.with(mFragment).load(user.mAvatar).placeholder(BridgeConst.getDefaultAvatarResource())
                .small().into(viewHolder.userAvatar);
        }
    }

    /**
     * Checks the post id first and falls back to the wiki id only when there is no post id,
     * matching the marking order in the click handler. Group-recommended posts always report
     * unread. For example, a post with id p1 whose isRecommendGroup is true returns false even
     * when readPostIds contains p1. A post with neither id returns false.
     */
    private boolean isPostRead(ForumPostData post) {
        boolean read = false;
        if (!TextUtils.isEmpty(post.mPostId)) {
            read = readPostIds.contains(post.mPostId);
            // 群组推荐帖子, 即使点击过了，也不变灰
            if (post.isRecommendGroup()) {
                read = false;
            }
        } else if (!TextUtils.isEmpty(post.mWikiId)) {
            read = readPostIds.contains(post.mWikiId);
        }
        return read;
    }

    /**
     * Read rows get the text_main_99 colour and unread rows get text_main_33. Only title views
     * that exist in this layout and are visible at this moment are changed, which is why this runs
     * after the body pass has set visibilities.
     */
    private void applyTitleColor(PostViewHolder viewHolder, boolean isRead) {

        if (isRead) {
            if (viewHolder.leftGroupName != null && viewHolder.leftGroupName.getVisibility() == View.VISIBLE) {
                viewHolder.leftGroupName
                    .setTextColor(ContextCompat.getColor(mContext, R.color.text_main_99));
            }
            if (viewHolder.postTitle != null && viewHolder.postTitle.getVisibility() == View.VISIBLE) {
                viewHolder.postTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_99));
            }
            if (viewHolder.askMixTitle != null && viewHolder.askMixTitle.getVisibility() == View.VISIBLE) {
                viewHolder.askMixTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_99));
            }
            if (viewHolder.askPicTitle != null && viewHolder.askPicTitle.getVisibility() == View.VISIBLE) {
                viewHolder.askPicTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_99));
            }
        } else {
            if (viewHolder.leftGroupName != null && viewHolder.leftGroupName.getVisibility() == View.VISIBLE) {
                viewHolder.leftGroupName
                    .setTextColor(ContextCompat.getColor(mContext, R.color.text_main_33));
            }
            if (viewHolder.postTitle != null && viewHolder.postTitle.getVisibility() == View.VISIBLE) {
                viewHolder.postTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_33));
            }
            if (viewHolder.askMixTitle != null && viewHolder.askMixTitle.getVisibility() == View.VISIBLE) {
                viewHolder.askMixTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_33));
            }
            if (viewHolder.askPicTitle != null && viewHolder.askPicTitle.getVisibility() == View.VISIBLE) {
                viewHolder.askPicTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_33));
            }
        }
    }

    /**
     * Uses the post's mContentType directly as the item type; onCreateBasicItemViewHolder switches
     * on the same value. The position is an index into the data list.
     */
    @Override
    public int getBasicItemType(int position) {
        return this.mData.get(position).mContentType;
    }

    /**
     * A null data list counts as empty instead of throwing.
     */
    @Override
    public int getBasicItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * One holder class serves every layout. The constructor looks up all known ids, and
     * findViewById returns null for ids the inflated layout does not contain, so a field is usable
     * only for layouts that include that view.
     */
    private class PostViewHolder extends RecyclerView.ViewHolder {

        private View leftGroupContainer;
        private View leftUserContainer;
        private View rightGroupContainer;
        private TextView userName;
        private TextView leftGroupName;
        private TextView leftGroupDesc;
        private TextView rightGroupName;
        private TextView tagView;
        private ImageView userAvatar;
        private ImageView leftGroupAvatar;
        private ImageView knowledgeAvatar;
        private View postFooter;
        private TextView commentCount;
        private TextView readCount;

        // activity
        private TextView subjectView;
        private TextView partakeCount;
        private TextView deadlineView;

        private TextView postTitle;
        private TextView postSummary;
        private PollView pollView;
        private TextView extraInfo;
        private ImageView postImage;
        // big pic or small pic container
        private View picContainer;
        private ImageView bigPic;
        private ImageView firstPic;
        private ImageView midPic;
        private ImageView lastPic;

        //video
        private ImageView videoPic;
        private TextView videoDuration;
        private LinearLayout videoBody;

        // recommend group
        private LinearLayout groupContainer;

        //孕儿帮帖子
        private TextView babyTime;
        private TextView answerCount; //回答数
        private TextView lastTime; //最近回答时间

        private LinearLayout txtBody; //纯文字body
        private LinearLayout mixBody; //图文body
        private LinearLayout picBody; //纯图body
        private TextView askMixTitle, askMixSummary; //图文
        private TextView askPicTitle; //回答帖

        /**
         * All lookups happen once per inflated row, so binding reads fields instead of searching
         * the view tree on each bind.
         */
        public PostViewHolder(View itemView) {
            super(itemView);
            leftGroupContainer = itemView.findViewById(R.id.ll_left_group_container);
            leftUserContainer = itemView.findViewById(R.id.ll_left_user_container);
            rightGroupContainer = itemView.findViewById(R.id.ll_right_group_container);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            leftGroupName = (TextView) itemView.findViewById(R.id.tv_left_group_name);
            leftGroupDesc = (TextView) itemView.findViewById(R.id.tv_left_group_desc);
            rightGroupName = (TextView) itemView.findViewById(R.id.tv_right_group_name);
            tagView = (TextView) itemView.findViewById(R.id.tv_tag);

            userAvatar = (ImageView) itemView.findViewById(R.id.iv_user_avatar);
            leftGroupAvatar = (ImageView) itemView.findViewById(R.id.iv_left_group_avatar);
            knowledgeAvatar = (ImageView) itemView.findViewById(R.id.iv_knowledge_avatar);
            postFooter = itemView.findViewById(R.id.v_post_list_item_foot);
            commentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            readCount = (TextView) itemView.findViewById(R.id.tv_read_count);

            subjectView = (TextView) itemView.findViewById(R.id.tv_subject);
            partakeCount = (TextView) itemView.findViewById(R.id.tv_partake_count);
            deadlineView = (TextView) itemView.findViewById(R.id.tv_deadline);

            postTitle = (TextView) itemView.findViewById(R.id.tv_post_title);
            postSummary = (TextView) itemView.findViewById(R.id.tv_post_summary);
            pollView = (PollView) itemView.findViewById(R.id.poll_view);
            extraInfo = (TextView) itemView.findViewById(R.id.tv_extra_info);
            postImage = (ImageView) itemView.findViewById(R.id.iv_post_img);
            picContainer = itemView.findViewById(R.id.ll_pic_container);
            bigPic = (ImageView) itemView.findViewById(R.id.iv_big_pic);
            firstPic = (ImageView) itemView.findViewById(R.id.iv_fst);
            midPic = (ImageView) itemView.findViewById(R.id.iv_mid);
            lastPic = (ImageView) itemView.findViewById(R.id.iv_last);

            videoPic = (ImageView) itemView.findViewById(R.id.iv_video_pic);
            videoDuration = (TextView) itemView.findViewById(R.id.tv_video_duration);
            videoBody = (LinearLayout) itemView.findViewById(R.id.layout_video_body);

            groupContainer = (LinearLayout) itemView.findViewById(R.id.ll_group_container);

            babyTime = (TextView) itemView.findViewById(R.id.tv_baby_time);
            answerCount = (TextView) itemView.findViewById(R.id.tv_answer_count);
            lastTime = (TextView) itemView.findViewById(R.id.tv_last_time);
            txtBody = (LinearLayout) itemView.findViewById(R.id.layout_txt_body);
            mixBody = (LinearLayout) itemView.findViewById(R.id.layout_mix_body);
            picBody = (LinearLayout) itemView.findViewById(R.id.layout_pic_body);
            askMixTitle = (TextView) itemView.findViewById(R.id.tv_post_title_ask_normal_mix);
            askMixSummary = (TextView) itemView.findViewById(R.id.tv_post_summary_ask_normal_mix);
            askPicTitle = (TextView) itemView.findViewById(R.id.tv_post_title_ask_normal_pic);
        }
    }

    /**
     * joined 0 shows a clickable join button. On tap it sends the request only if the login check
     * passes, but it logs the analytics event on every tap. joined 1 shows the joined style and
     * disables clicks. Any other value leaves the view as inflated. The button does not change
     * after a tap; the new state appears only when updateJoinedState redraws the list.
     */
    private void bindJoinState(TextView joinView, final String groupId, int joined) {
        switch (joined) {
            case 0://未加入
                joinView.setText("加入");
                joinView.setTextColor(ContextCompat.getColor(mContext, R.color.forum_favor_red));
                joinView.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(mContext, R.drawable.shequ_ic_qz_jr), null, null);
                joinView.setClickable(true);
                joinView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ForumIntentHelper.checkLogin(mContext)) {
                            sendJoinRequest(groupId);
                        }
                        Map<String, Object> eventMap = new HashMap<>();
                        eventMap.put("next_flag", 1);
                        eventMap.put("group_id", groupId);
                        eventMap.put("post_type", "社区首页-妈妈们还喜欢逛-加入群组");
                        BridgeMineBexAnalyzer.getInstance()
                            .onClick(mContext, "社区首页-热门-feed流", eventMap);
                    }
                });
                break;
            case 1://已加入
                joinView.setText("已加入");
                joinView.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_99));
                joinView.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(mContext, R.drawable.shequ_ic_qz_yjr), null, null);
                joinView.setClickable(false);
                break;
            default:
                break;
        }
    }

    /**
     * At most one join request runs at a time. A tap while the previous request is unfinished is
     * dropped, even if it targets a different group.
     */
    private void sendJoinRequest(String groupId) {
        //正在请求中
        if (joinRequest != null && !joinRequest.isFinish()) {
            return;
        }
        // All requests share joinListener, so responses are not tied to a particular button or
        // row.
        joinRequest = new ForumJoinGroupRequest(groupId);
        joinRequest.setRequestListener(joinListener);
        Log.d("ForumHomeListAdapter", "sendJoinRequest: groupId: " + groupId);
        BridgeRequestManager.addRequest(mContext, joinRequest);
    }

    /**
     * A successful response with mSuccess set shows the join toast and posts a TypedString built
     * from result.mData on the default EventBus. An unsuccessful result shows the server's
     * mMessage instead.
     */
    private BridgeApiRequestListener<ForumBaseModel> joinListener = new
        BridgeApiRequestListener<ForumBaseModel>() {

            @Override
            public void onSuccess(ForumBaseModel result) {
                if (result.mSuccess) {
                    BridgeToastHelper.showToast("加入成功，跟姐妹们好好聊聊吧");
                    EventBus.getDefault().post(TypedString.createPrimary(result.mData));
                } else {
                    BridgeToastHelper.showToast(result.mMessage);
                }
            }

            @Override
            public void onError(Exception exception) {

            }

            @Override
            public void onComplete() {

            }
        };

    /**
     * Goes through every type-5 row and sets mJoined on the first recommended group whose id
     * equals gid, then redraws the whole list so bindJoinState runs again. The break leaves only
     * the inner loop, so the same group appearing in several rows is updated in each. Group ids
     * must be non-null for equals. An empty data list skips the redraw.
     */
    public void updateJoinedState(String gid, int joined) {
        if (ForumUtils.isNotEmpty(mData)) {
            for (ForumPostData data : mData) {
                if (data.mContentType == 5 && ForumUtils.isNotEmpty(
                    data.mRecommendGroups)) {
                    for (ForumPostData.Group g : data.mRecommendGroups) {
                        if (g.mGroupId.equals(gid)) {
                            g.mJoined = joined;
                            break;
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
}
