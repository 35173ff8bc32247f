/*
 * Shows a forum post's comments in a RecyclerView, in either a regular layout (like icon and floor
 * label) or a question layout (helpful button and answer adoption). Rows live in the base class's
 * mData as Comment items and PairItem section headers; getItemViewType2 picks a type from each
 * item's class, createItemViewHolder inflates the holder, and bindItemViewHolder fills it. Like
 * and adopt clicks go through shared request fields with one request in flight at a time, and
 * their listeners find the affected rows by comment id and refresh them. The removal methods edit
 * mData and send matching notify calls, shifting positions by one when hasHeader() is true.
 */
package com.valsaro.minebex.forum.post.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.dialog.YBDialog;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.routing.UrlRouter;
import com.obterel.yuerbao.widget.ninegridview.NineGridImageView;
import com.obterel.yuerbao.widget.ninegridview.NineGridImageViewAdapter;
import com.valsaro.android.analyse.YuerAnalyAdapter;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.emojifaces.EmojiUtils;
import com.valsaro.minebex.forum.post.activity.CommentActivity;
import com.valsaro.minebex.forum.post.activity.ForumLabelResultActivity;
import com.valsaro.minebex.forum.post.model.Comment;
import com.valsaro.minebex.forum.post.model.ForumCommentLikeAddOrCancelRequest;
import com.valsaro.minebex.forum.post.model.ForumCommentListData;
import com.valsaro.minebex.forum.post.model.ForumQuestionAdoptResult;
import com.valsaro.minebex.forum.post.model.PairItem;
import com.valsaro.minebex.forum.post.request.ForumQuestionAdoptRequest;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ForumCommentAdapter extends YuerAnalyAdapter<Object> {
    /**
     * The values of these constants are what getItemViewType2 returns and what
     * createItemViewHolder and bindItemViewHolder branch on.
     */
    public static final int TYPE_TAG_COMMENT = 1;
    public static final int TYPE_ANSWER_TAG = 2;
    public static final int TYPE_EMPTY = 0;
    /**
     * Returned for position -1 and for positions past the end of mData; createItemViewHolder gives
     * this type, and any other unmatched type, a bare full-width view.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE;

    /**
     * When true the owner tag has a red fill and white text; when false it has a white fill and
     * red text. The stroke is red either way.
     */
    public boolean isInverted; // 楼主标签是否反色
    /**
     * Only the private constructor sets this from its argument, and the public constructor passes
     * false. Together with canAdopt it controls the adopt button and the answer-section
     * description.
     */
    public boolean isQuestionOwner;
    public boolean canAdopt;
    /**
     * Switches comment rows between the helpful/adopt layout and the like/floor layout. It also
     * makes the like, adopt and remove loops keep scanning after the first id match instead of
     * stopping there.
     */
    public boolean isQuestionMode;
    /**
     * Holds the last like request sent. A new one is sent only when
     * ForumViewHelper.isRequestPending reports this one is not pending, so clicks made while a
     * like is in flight are dropped.
     */
    private ForumCommentLikeAddOrCancelRequest mLikeRequest;
    /**
     * Id of the comment that the in-flight like request targets. likeListener uses it to find the
     * row, because nothing in the response identifies the comment.
     */
    private int likingCommentId;
    /**
     * Follows the same one-in-flight rule as mLikeRequest, but for adoption.
     */
    private ForumQuestionAdoptRequest mAdoptRequest;
    /**
     * Passed to CommentActivity as the post_id extra when the more-comments link is tapped.
     */
    public int postId;
    // 存放已加载的评论列表数据
    public List<Comment> comments = new ArrayList<>();
    /**
     * Read only by the empty row, to decide whether to show adoption hint tags in place of the
     * plain empty message.
     */
    public ForumCommentListData commentListData; // 原始数据
    public CommentOwnerClickListener ownerClickListener;
    /**
     * Shared by every like click. On success it flips the local like flag and count of the
     * matching row or rows; it does not read a new state from the response. On failure it shows
     * the server message. onFinished and onLoadFailed do nothing.
     */
    private ForumResponseListener<BaseModel> likeListener = new ForumResponseListener<BaseModel>() {
        @Override
        public void onFinished() {
        }

        @Override
        public void onDataLoaded(BaseModel data) {
            if (data.isSuccess()) {
                int position = 0;
                // position counts every mData entry, comments and section headers alike, so it
                // equals the adapter position before the header offset is added.
                for (Object comment : mData) {
                    if (comment instanceof Comment && ((Comment) comment).mCommentId == likingCommentId) {
                        ((Comment) comment).setLike(!((Comment) comment).isLike());
                        if (((Comment) comment).isLike()) {
                            ((Comment) comment).onAddLikeCount();
                        } else {
                            ((Comment) comment).onReduceLikeCount();
                        }
                        // Example: with a header present and the match at mData index 3, adapter
                        // row 4 is refreshed.
                        notifyItemChanged(position + (hasHeader() ? 1 : 0));
                        // In question mode the loop does not break, so every row with
                        // likingCommentId is toggled, not only the first one.
                        if (!isQuestionMode) {
                            break;
                        }
                    }
                    position++;
                }
            } else {
                ToastUtils.showShortToast(data.mMessage);
            }
        }

        @Override
        public void onLoadFailed(Exception e) {
        }
    };
    public CommentActionListener actionListener;
    /**
     * Handles the adopt response. It marks each matching row as adopted and refreshes it. The
     * first time this runs with success, it also shows a one-off hint dialog. A null result is
     * ignored, and an unsuccessful result shows its message.
     */
    private ForumResponseListener<ForumQuestionAdoptResult> adoptListener = new ForumResponseListener() {
        @Override
        public void onFinished() {

        }

        @Override
        public void onDataLoaded(BaseModel data) {
            // The listener is declared with a raw type, so onDataLoaded receives a BaseModel and
            // casts it here.
            ForumQuestionAdoptResult result = (ForumQuestionAdoptResult) data;
            if (result != null) {
                if (result.isSuccess()) {
                    ToastUtils.showShortToast("己采纳");
                    int position = 0;
                    for (Object comment : mData) {
                        // The row is found by the comment id carried in the response, not by the
                        // comment that was clicked.
                        if (comment instanceof Comment && ((Comment) comment).mCommentId == result.mCommentId) {
                            ((Comment) comment).setAdopted();
                            notifyItemChanged(position + (hasHeader() ? 1 : 0));
                            if (!isQuestionMode) {
                                break;
                            }
                        }
                        ++position;
                    }
                    // The preference flag is written before the dialog is shown, so once set the
                    // hint does not appear again, whatever the user does with the dialog.
                    boolean showHint = PreferenceUtils.getBooleanOrDefault(mContext, "forum_answer_post_had_show_adpot_hint_dialog", false);
                    if (!showHint) {
                        PreferenceUtils.putBoolean(mContext, "forum_answer_post_had_show_adpot_hint_dialog", true);
                        new YBDialog.Builder(mContext)
                                .setTitle("小提示")
                                .setIconRes(R.drawable.shequ_img_grow_popup_bear)
                                .setContent(R.string.adpot_answer_hint)
                                .setPositiveText(R.string.i_know)
                                .show();
                    }
                } else {
                    ToastUtils.showShortToast(result.mMessage);
                }
            }
        }

        @Override
        public void onLoadFailed(Exception e) {

        }
    };

    /**
     * Always builds an adapter whose isQuestionOwner is false; callers change it by setting the
     * public field.
     */
    public ForumCommentAdapter(Activity context) {
        this(context, false);
    }

    private ForumCommentAdapter(Activity context, boolean isQuestion) {
        super(context, null);
        isQuestionOwner = isQuestion;
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Each known type inflates its own layout with attachToRoot false, as RecyclerView
        // requires.
        if (viewType == TYPE_TAG_COMMENT) {
            return new CommentHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_item_post_comment_list, parent, false));
        } else if (viewType == TYPE_ANSWER_TAG) {
            return new AnswerTagHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_question_post_answer_divide_line, parent, false));
        } else if (viewType == TYPE_EMPTY) {
            return new EmptyHolder2(LayoutInflater.from(mContext).inflate(R.layout.forum_layout_post_detail_empty, parent, false));
        } else {
            // Any other type, TYPE_FOOTER included, gets an empty full-width, wrap-content view
            // wrapped in an anonymous holder.
            View view = new View(mContext);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {

            };
        }
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders are recycled between items, so each branch below must set every view it uses on
        // every bind. Otherwise a reused row would keep state from an earlier item.
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_TAG_COMMENT) {
            final CommentHolder tagCommentHolder = (CommentHolder) holder;
            // This cast holds because getItemViewType2 returns TYPE_TAG_COMMENT only for Comment
            // items.
            final Comment comment = (Comment) getItem(position);

            // 用户头像
            ImageRequest iconRequest = ImageLoader.with(mContext).load(comment.mAvatar);
            iconRequest.placeholderRes = DefaultImageRes.loadingAvatarRes;
            iconRequest.placeholderType = 3;
            iconRequest.into(tagCommentHolder.avatarView);

            // 用户已认证
            if (comment.mVerificationType > 0) {
                tagCommentHolder.authView.setVisibility(View.VISIBLE);
            } else {
                tagCommentHolder.authView.setVisibility(View.GONE);
            }
            tagCommentHolder.lifeCycleView.setText(comment.mLifeCycle);

            // Tags are added in a fixed order: top user, best answer, post owner, then group owner
            // or vice owner. The owner and group tags are added only while fewer than two tags
            // exist. Example: a top user with a best answer already has two tags, so it gets
            // neither the owner tag nor a group tag.
            List<ForumViewHelper.TagItem> tagItemList = new ArrayList<>();
            // 热心妈妈
            if (comment.isTopUser()) {
                ForumViewHelper.TagItem rexingItem = new ForumViewHelper.TagItem();
                TextView rexingmamaTextView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_rexingmama_tag, null);
                rexingItem.customView = rexingmamaTextView;
                // The click opens the comment's top-user URL and logs the event with the bind-time
                // position.
                rexingItem.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        analyse(position, "育儿_帖子详情_热心妈妈点击");
                        UrlRouter.openUrl(comment.mTopUserUrl, mContext);
                    }
                };

                tagItemList.add(rexingItem);
            }
            // 最佳回答
            if (comment.mIsBestAnsewer) {
                ForumViewHelper.TagItem bestAnswerItem = new ForumViewHelper.TagItem();
                TextView bestAnswerView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_best_answer_tag, null);
                bestAnswerItem.customView = bestAnswerView;
                tagItemList.add(bestAnswerItem);
            }
            // 楼主 最多同时存在两个tag
            if (tagItemList.size() < 2 && comment.isPostOwner()) {
                ForumViewHelper.TagItem daoigerenItem = new ForumViewHelper.TagItem();
                daoigerenItem.text = "楼主";

                int color = mContext.getResources().getColor(R.color.bg_red);
                // Example: with isInverted true the owner tag is the red resource colour with
                // white text; with false, the colours swap.
                if (isInverted) {
                    daoigerenItem.fillColor = color;
                    daoigerenItem.textColor = 0xFFFFFFFF;
                } else {
                    daoigerenItem.fillColor = 0xFFFFFFFF;
                    daoigerenItem.textColor = color;
                }
                daoigerenItem.strokeColor = color;

                // Does nothing when no ownerClickListener has been set.
                daoigerenItem.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ownerClickListener != null) {
                            ownerClickListener.onOwnerClick();
                        }
                    }
                };

                tagItemList.add(daoigerenItem);
            }
            // 群主/副群主 最多同时存在两个tag
            if (tagItemList.size() < 2) {
                // Group owner takes precedence over vice owner. Each flag counts only when it
                // equals 1.
                if (comment.mIsGroupOwner == 1) {
                    ForumViewHelper.TagItem zhuerenItem = new ForumViewHelper.TagItem();
                    zhuerenItem.text = "群主";
                    int color = Color.parseColor("#fda43e"); //群主橙色

                    zhuerenItem.strokeColor = color;
                    zhuerenItem.fillColor = 0xFFFFFFFF;
                    zhuerenItem.textColor = color;

                    tagItemList.add(zhuerenItem);
                } else if (comment.mIsGroupViceOwner == 1) {
                    ForumViewHelper.TagItem fuzhuerenItem = new ForumViewHelper.TagItem();
                    fuzhuerenItem.text = "副群主";
                    int color = Color.parseColor("#89d630"); //副群主绿色

                    fuzhuerenItem.strokeColor = color;
                    fuzhuerenItem.fillColor = 0xFFFFFFFF;
                    fuzhuerenItem.textColor = color;

                    tagItemList.add(fuzhuerenItem);
                }
            }

            // 用户昵称
            ForumViewHelper.bindTagViews(tagCommentHolder.iconLayout, tagItemList);
            // With no tags the nickname is shown in full. With tags it goes through
            // setEllipsizedText with a limit of 8.
            if (CollectionUtils.isEmpty(tagItemList)) {
                tagCommentHolder.nickView.setText(comment.mNick);
            } else {
                // 有标签时截断昵称
                ForumViewHelper.setEllipsizedText(tagCommentHolder.nickView, comment.mNick, 8);
            }

            // 点击进入个人主页
            tagCommentHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForumNavigator.openWegoMine(mContext, String.valueOf(comment.mUid));
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("uid", comment.mUid);
                    analyse(position, getStatPrefix() + "评论_用户昵称与头像", eventParams);
                }
            });
            tagCommentHolder.nickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForumNavigator.openWegoMine(mContext, String.valueOf(comment.mUid));
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("uid", comment.mUid);
                    analyse(position, getStatPrefix() + "评论_用户昵称与头像", eventParams);
                }
            });

            // 内容
            EmojiUtils.displayEmojiText(mContext, comment.mContent, tagCommentHolder.contentView, comment.getExpressionMap());

            //发布时间
            tagCommentHolder.updateView.setText(comment.mCreateAt);
            // 评论数
            tagCommentHolder.commentCountView.setText(comment.mChildrencount);

            // 子评论列表
            ForumViewHelper.bindChildComments(tagCommentHolder.childContainer, comment.mChildren, mContext, actionListener);
            if (comment.mChildren == null || comment.mChildren.isEmpty()) {
                tagCommentHolder.childLine.setVisibility(View.GONE);
            } else {
                tagCommentHolder.childLine.setVisibility(View.VISIBLE);
            }

            // 图片列表处理
            if (CollectionUtils.isEmpty(comment.mImgs)) {
                tagCommentHolder.imagesView.setVisibility(View.GONE);
            } else {
                tagCommentHolder.imagesView.setVisibility(View.VISIBLE);
                tagCommentHolder.imagesView.setImagesData(comment.mImgs);
            }

            // 标记，每次都以重置方式开始
            tagCommentHolder.acceptedIcon.setVisibility(View.GONE);
            tagCommentHolder.acceptButton.setVisibility(View.GONE);
            tagCommentHolder.tagIcon.setVisibility(View.GONE);
            tagCommentHolder.floorInfoView.setVisibility(View.GONE);
            tagCommentHolder.likeIcon.setVisibility(View.GONE);
            tagCommentHolder.helpfulCountView.setVisibility(View.GONE);
            tagCommentHolder.helpfulLayout.setVisibility(View.GONE);

            if (isQuestionMode) {
                // 文章为提问模式 显示赞同按钮
                tagCommentHolder.helpfulLayout.setVisibility(View.VISIBLE);
                // INVISIBLE hides the regular like count but keeps its layout space.
                tagCommentHolder.likeCountView.setVisibility(View.INVISIBLE);

                // The count appears only when its string is non-empty and its int value is above
                // zero, so a count of 0 stays hidden.
                if (!TextUtils.isEmpty(comment.getLikeCountStr()) && comment.getLikeCountInt() > 0) {
                    tagCommentHolder.helpfulCountView.setText(String.valueOf(comment.getLikeCountStr()));
                    tagCommentHolder.helpfulCountView.setVisibility(View.VISIBLE);
                }
                // 之前已经点赞
                if (comment.isLike()) {
                    tagCommentHolder.helpfulLayout.setBackgroundResource(R.drawable.drawable_radius_ff4965);
                    tagCommentHolder.helpfulView.setTextColor(mContext.getResources().getColor(R.color.white));
                    tagCommentHolder.helpfulCountView.setTextColor(mContext.getResources().getColor(R.color.white));
                    tagCommentHolder.helpfulView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().
                            getDrawable(R.drawable.shequ_ic_arrow_white_up), null, null, null);
                } else {
                    tagCommentHolder.helpfulLayout.setBackgroundResource(R.drawable.drawable_radius_ffedf0);
                    tagCommentHolder.helpfulView.setTextColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
                    tagCommentHolder.helpfulCountView.setTextColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
                    tagCommentHolder.helpfulView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().
                            getDrawable(R.drawable.shequ_ic_arrow_red), null, null, null);
                }
                // 添加点击事件
                tagCommentHolder.helpfulLayout.setTag(R.id.tag_first, comment);
                tagCommentHolder.helpfulLayout.setTag(R.id.tag_second, tagCommentHolder);
                tagCommentHolder.helpfulLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analyse(position, "问答详情-赞同");
                        // Clicks made while a like request is pending are dropped, and login is
                        // checked before sending. The request asks for the opposite of the current
                        // like state, and likeListener applies that flip locally on success.
                        if (!ForumViewHelper.isRequestPending(mLikeRequest)) {
                            if (ForumNavigator.checkLogin(mContext)) {
                                likingCommentId = comment.mCommentId;
                                mLikeRequest = new ForumCommentLikeAddOrCancelRequest(comment.mCommentId, !comment.isLike());
                                mLikeRequest.setRequestListener(likeListener);
                                RequestSender.send(mLikeRequest);
                            }
                        }
                    }
                });

                // 已被采纳
                if (comment.hasAdopted()) {
                    tagCommentHolder.acceptedIcon.setVisibility(View.VISIBLE);
                } else if (!comment.isPostOwner() && isQuestionOwner && canAdopt) {
                    // 当前用户是提问人且可以采纳，该回答不是楼主的
                    tagCommentHolder.acceptButton.setVisibility(View.VISIBLE);
                    // 添加点击事件
                    tagCommentHolder.acceptButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 添加统计
                            analyse(position, "问答详情-感谢");
                            // Only one adopt request may be in flight; unlike the like path, this
                            // one does not check login before sending.
                            if (!ForumViewHelper.isRequestPending(mAdoptRequest)) {
                                mAdoptRequest = new ForumQuestionAdoptRequest(String.valueOf(comment.mCommentId));
                                mAdoptRequest.setRequestListener(adoptListener);
                                RequestSender.send(mAdoptRequest);
                            }
                        }
                    });
                }
            } else {
                // 文章为常规模式 显示点赞按钮和图标
                tagCommentHolder.likeIcon.setVisibility(View.VISIBLE);
                tagCommentHolder.likeCountView.setVisibility(View.VISIBLE);
                tagCommentHolder.likeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> eventParams = new HashMap<>();
                        eventParams.put("pinglun_id", comment.mCommentId);
                        EventTracker.getInstance().trackEvent(mContext, "评论点赞_点击", eventParams);
                        if (!ForumViewHelper.isRequestPending(mLikeRequest)) {
                            if (ForumNavigator.checkLogin(mContext)) {
                                likingCommentId = comment.mCommentId;
                                mLikeRequest = new ForumCommentLikeAddOrCancelRequest(comment.mCommentId, !comment.isLike());
                                mLikeRequest.setRequestListener(likeListener);
                                RequestSender.send(mLikeRequest);
                            }
                        }
                    }
                });
                tagCommentHolder.likeCountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> eventParams = new HashMap<>();
                        eventParams.put("pinglun_id", comment.mCommentId);
                        EventTracker.getInstance().trackEvent(mContext, "评论点赞_点击", eventParams);
                        if (!ForumViewHelper.isRequestPending(mLikeRequest)) {
                            if (ForumNavigator.checkLogin(mContext)) {
                                likingCommentId = comment.mCommentId;
                                mLikeRequest = new ForumCommentLikeAddOrCancelRequest(comment.mCommentId, !comment.isLike());
                                mLikeRequest.setRequestListener(likeListener);
                                RequestSender.send(mLikeRequest);
                            }
                        }
                    }
                });

                // 根据点赞状态切换图标
                if (comment.isLike()) {
                    tagCommentHolder.likeIcon.setImageResource(R.drawable.shequ_ic_zs_yizhan);
                } else {
                    tagCommentHolder.likeIcon.setImageResource(R.drawable.shequ_ic_zs_zhan);
                }

                // An empty count string hides the view, but its text is still set to 0.
                if (!TextUtils.isEmpty(comment.getLikeCountStr())) {
                    tagCommentHolder.likeCountView.setVisibility(View.VISIBLE);
                    tagCommentHolder.likeCountView.setText(comment.getLikeCountStr());
                } else {
                    tagCommentHolder.likeCountView.setText("0");
                    tagCommentHolder.likeCountView.setVisibility(View.INVISIBLE);
                }


                // A legendary comment shows the tag icon in place of the floor label.
                if (comment.mLegendary == 1) {
                    //传奇，隐藏楼层
                    tagCommentHolder.tagIcon.setVisibility(View.VISIBLE);
                } else {
                    //显示楼层
                    tagCommentHolder.floorInfoView.setVisibility(View.VISIBLE);
                    tagCommentHolder.floorInfoView.setText(comment.mFloorInfo);
                    // Two specific floor labels get a fixed accent colour; every other label uses
                    // the text_main_99 colour.
                    if ("板凳".equals(comment.mFloorInfo) || "沙发".equals(comment.mFloorInfo)) {
                        tagCommentHolder.floorInfoView.setTextColor(Color.parseColor("#62c6e5"));
                    } else {
                        tagCommentHolder.floorInfoView.setTextColor(mContext.getResources().getColor(R.color.text_main_99));
                    }
                }
            }

            // 相关帖子
            if (comment.mCommentRelation != null) {
                tagCommentHolder.relationLayout.setVisibility(View.VISIBLE);
                tagCommentHolder.relationSubjectView.setText(comment.mCommentRelation.mSubject);
                tagCommentHolder.relationExcerptView.setText(comment.mCommentRelation.mExcerpt);
                tagCommentHolder.relationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UrlRouter.openUrl(comment.mCommentRelation.mTargetUrl, mContext);
                    }
                });
            } else {
                tagCommentHolder.relationLayout.setVisibility(View.GONE);
            }


            // 更多评论
            if (comment.mOpenNewTab == 1) {
                tagCommentHolder.moreView.setVisibility(View.VISIBLE);
                tagCommentHolder.moreView.setText(String.format("更多%s条评论", comment.mChildcountMore));
                tagCommentHolder.moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent commentIntent = new Intent(mContext, CommentActivity.class);
                        commentIntent.putExtra("comment_id", comment.mCommentId);
                        commentIntent.putExtra("floor", comment.mFloor);
                        commentIntent.putExtra("post_id", postId);
                        commentIntent.putExtra("floor_text", comment.mFloorInfo);
                        ForumNavigator.startActivityWithAnim((Activity) mContext, commentIntent, -1);
                        analyse(position, "帖子详情页_楼中楼_更多评论");
                    }
                });
            } else {
                tagCommentHolder.moreView.setVisibility(View.GONE);
            }


        } else if (viewType == TYPE_ANSWER_TAG) {
            final AnswerTagHolder answerTagHolder = (AnswerTagHolder) holder;
            PairItem tag2 = (PairItem) getItem(position);
            // A null or empty name is shown as an empty string.
            answerTagHolder.tagNameView.setText(TextUtils.isEmpty(tag2.name) ? "" : tag2.name);
            // The description is shown only when canAdopt and isQuestionOwner are both true.
            if (!canAdopt || !isQuestionOwner) {
                answerTagHolder.tagDescView.setVisibility(View.GONE);
            } else {
                answerTagHolder.tagDescView.setVisibility(View.VISIBLE);
                answerTagHolder.tagDescView.setText(TextUtils.isEmpty(tag2.label) ? "" : tag2.label);
            }
            // A count of 2 selects one icon and any other value selects the other. removeComment
            // uses the same field to tie a header to non-hot answers (2) or hot answers (1).
            if (tag2.count == 2) {
                answerTagHolder.tagNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_img_mother_answer, 0, 0, 0);
            } else {
                answerTagHolder.tagNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_ic_funflat_answer, 0, 0, 0);
            }
        } else if (viewType == TYPE_EMPTY) {
            final EmptyHolder2 emptyHolder = (EmptyHolder2) holder;
            // The plain empty message is shown unless list data exists, the viewer owns the post,
            // question mode is on and the tag list is non-empty. When all four hold, tag chips are
            // shown instead.
            if (commentListData == null || !commentListData.isPostOwer() || !isQuestionMode || CollectionUtils.isEmpty(commentListData.mTagList)) {
                emptyHolder.adoptHintView.setVisibility(View.GONE);
                emptyHolder.emptyView.reset(-2, "暂无回复", "回复一下，给她点鼓励吧", null, null);
            } else {
                // A non-empty container means the chips were already built for this holder.
                // Returning early keeps a rebind from appending duplicate chips.
                if (emptyHolder.tagContainer.getChildCount() > 0) {
                    // 加载一次即可
                    return;
                }
                emptyHolder.adoptHintView.setVisibility(View.VISIBLE);
                emptyHolder.emptyView.setVisibility(View.GONE);
                for (final ForumCommentListData.Tag2 tag : commentListData.mTagList) {
                    TextView tagTextView = new TextView(mContext);
                    tagTextView.setText(tag.tagName);
                    tagTextView.setBackgroundResource(R.drawable.forum_common_round_corner_rectangle);
                    tagTextView.setTextColor(mContext.getResources().getColor(R.color.forum_bg_red_ff4965));
                    tagTextView.setGravity(Gravity.CENTER);
                    tagTextView.setTextSize(11);
                    // setPadding takes raw pixels, while the margins below are converted from 6dp.
                    // setTextSize with one argument is in sp.
                    tagTextView.setPadding(20, 12, 20, 12);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(AppUtils3.dpToPx(mContext, 6.0F), 0, AppUtils3.dpToPx(mContext, 6.0F), 0);
                    tagTextView.setLayoutParams(layoutParams);
                    tagTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A chip with an empty tag name does nothing when clicked.
                            if (!TextUtils.isEmpty(tag.tagName)) {
                                Map<String, Object> eventParams = new HashMap<>();
                                eventParams.put("tag_name", tag.tagName);
                                EventTracker.getInstance().trackEvent(mContext, "问答详情-底部标签", eventParams);
                                ForumLabelResultActivity.start(mContext, tag.tagId, tag.tagName, 0);
                            }
                        }
                    });
                    emptyHolder.tagContainer.addView(tagTextView);
                }
            }

        }
    }

    /**
     * Removes the comment at index of comments from the adapter's rows; comments itself is left to the caller.
     */
    final void removeItem(int index) {
        // Maps the comments index to its mData row by equals(). A comment missing from mData
        // leaves the rows unchanged. The notified position adds one when a header is present.
        int position = mData.indexOf(comments.get(index));
        if (position >= 0) {
            mData.remove(position);
            notifyItemRemoved(position + (hasHeader() ? 1 : 0));
        }
    }

    /**
     * For each loaded comment whose id matches any id in shieldComment, removes its row and then
     * drops it from comments. removeItem runs before it.remove(), so comments.indexOf still finds
     * the entry.
     */
    public final void removeComments(List<Comment> shieldComment) {
        Iterator<Comment> it = comments.iterator();
        while (it.hasNext()) {
            Comment comment = it.next();
            for (Comment shield : shieldComment) {
                if (shield.mCommentId == comment.mCommentId) {
                    removeItem(comments.indexOf(comment));
                    it.remove();
                }
            }
        }
    }

    /**
     * Example: with mData holding a PairItem followed by a Comment, position 0 gives
     * TYPE_ANSWER_TAG, position 1 gives TYPE_TAG_COMMENT and position 2 gives TYPE_FOOTER. When
     * mData is empty, position 0 gives TYPE_EMPTY.
     */
    @Override
    public final int getItemViewType2(int position) {
        if (position == -1) {
            return TYPE_FOOTER;
        }
        if (CollectionUtils.isEmpty(mData)) {
            return TYPE_EMPTY;
        }
        if (position >= mData.size()) {
            return TYPE_FOOTER;
        }
        if (mData.get(position) instanceof Comment) {
            return TYPE_TAG_COMMENT;
        }
        return TYPE_ANSWER_TAG;
    }

    /**
     * Reports at least one item, so the empty row has a slot when mData is empty.
     */
    @Override
    public final int getItemCount2() {
        return mData.size() > 0 ? mData.size() : 1;
    }

    /**
     * 根据 commentID 删除评论
     */
    public final void removeComment(int id) {

        // The first pass walks mData from adapter position startIndex. A top-level match is
        // removed. A match among a comment's children is removed from mChildren, the child count
        // drops by one and the parent row is refreshed. Outside question mode the pass stops at
        // the first top-level match.
        int tagType1ItemCount = 0;
        int tagType2ItemCount = 0;
        boolean found1 = false;
        boolean found2 = false;

        int startIndex = hasHeader() ? 1 : 0;
        int position = startIndex;
        Iterator<Object> iterator = mData.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            if (object instanceof Comment) {
                Comment comment = (Comment) object;
                if (comment.mCommentId == id) {
                    iterator.remove();
                    notifyItemRemoved(position);
                    // Together with the increment below, this leaves position unchanged, which is
                    // correct because the next item has shifted into the removed slot.
                    --position;
                    if (!isQuestionMode) {
                        break;
                    }
                } else {
                    boolean found = false;
                    if (comment.mChildren != null) {
                        for (Comment childComment : comment.mChildren) {
                            if (childComment.mCommentId == id) {
                                // The break right after this removal stops the for-each before its
                                // iterator advances over the modified list.
                                comment.mChildren.remove(childComment);
                                comment.changeChildCount(-1);
                                found = true;
                                break;
                            }
                        }
                    }
                    if (found) {
                        notifyItemChanged(position);
                    }
                }
            }
            ++position;
        }

        // Question mode tallies each section. Hot answers and PairItem count 1 belong to section
        // 1, and everything else to section 2. A section that still has a header but no comments
        // loses its header.
        if (isQuestionMode) {
            for (Object o : mData) {
                if (o instanceof Comment) {
                    if (((Comment) o).isHotAnswer()) {
                        found1 = true;
                        ++tagType1ItemCount;
                    } else {
                        found2 = true;
                        ++tagType2ItemCount;
                    }
                } else if (o instanceof PairItem) {
                    if (((PairItem) o).count == 1) {
                        ++tagType1ItemCount;
                    } else {
                        ++tagType2ItemCount;
                    }
                }
            }
            // Example: mData holds header 1, hot comment 5, header 2 and comment 7. After comment
            // 5 is removed, section 1 counts one header and found1 is false, so header 1 is
            // removed at startIndex.
            position = startIndex;
            // A nonzero count with found1 false means the count came from headers alone.
            if (tagType1ItemCount != 0 && !found1) {
                // 不存在ITEM_TYPE == 1的项
                Iterator<Object> iterator1 = mData.iterator();
                while (iterator1.hasNext()) {
                    Object object = iterator1.next();
                    if (object instanceof PairItem) {
                        if (((PairItem) object).count == 1) {
                            iterator1.remove();
                            notifyItemRemoved(position);
                            break;
                        }
                    }
                    ++position;
                }
            }

            position = startIndex;
            if (tagType2ItemCount != 0 && !found2) {
                // 不存在ITEM_TYPE == 2的项
                Iterator<Object> iterator1 = mData.iterator();
                while (iterator1.hasNext()) {
                    Object object = iterator1.next();
                    if (object instanceof PairItem) {
                        if (((PairItem) object).count == 2) {
                            iterator1.remove();
                            notifyItemRemoved(position);
                            break;
                        }
                    }
                    ++position;
                }
            }
        }

    }

    /**
     * Prefixes event names with the current page name and an underscore, as the avatar and
     * nickname clicks do.
     */
    public final String getStatPrefix() {
        return EventTracker.getInstance().getPageName(mContext) + "_";
    }

    /**
     * Delegates to the base class, and final keeps subclasses from changing it.
     */
    @Override
    public final void analyse(int position, String event) {
        super.analyse(position, event);
    }

    // 评论交互
    public interface CommentActionListener {
        void onCommentClick(Comment comment);

        void onCommentUpdated(int position, Comment comment);
    }

    //点击楼主监听器
    public interface CommentOwnerClickListener {


        /**
         * Called when the post-owner tag on a comment is tapped.
         */
        void onOwnerClick();
    }

    // 评论视图处理：列表内部交互
    static final class CommentHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder has its own image adapter. It loads each URL into its cell, and a tap opens
         * an image viewer with the tapped index and the full path list.
         */
        private NineGridImageViewAdapter<String> imageAdapter = new NineGridImageViewAdapter<String>() {

            @Override
            public void onDisplayImage(Context ctx, ImageView imageView, String imageInfo) {
                ImageRequest imageRequest = ImageLoader.with(ctx).load(imageInfo);
                imageRequest.placeholderType = 3;
                imageRequest.into(imageView);
            }

            @Override
            public ImageView generateImageView(Context ctx) {
                return super.generateImageView(ctx);
            }

            @Override
            public void onItemImageClick(Context context, int index, List<String> imageInfo) {
                try {
                    // An implicit intent limited to this app's package. Any exception here is
                    // caught and printed, including one from starting it or from casting the list
                    // to ArrayList.
                    Intent intent = new Intent("com.valsaro.android.action.display");
                    intent.putExtra("com.valsaro.android.InputIndex", index);
                    intent.putStringArrayListExtra("com.valsaro.android.InputPaths", (ArrayList<String>) imageInfo);
                    intent.setPackage(context.getPackageName());
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        private ImageView avatarView; // 用户头像
        private ImageView authView; // 用户认证标志
        private LinearLayout iconLayout; // 用户标签icon层
        private TextView nickView; // 用户昵称
        private TextView lifeCycleView; // 用户阶段
        private TextView updateView; // 日期
        private TextView contentView; // 内容
        private ImageView likeIcon; // 点赞
        private TextView likeCountView; // 点赞数量
        private TextView commentCountView; // 评论数量
        private LinearLayout childContainer; // 子区域
        private TextView moreView; // 更多评论
        private ImageView tagIcon; // 标签
        private NineGridImageView<String> imagesView; // 图片区域
        private TextView floorInfoView; // 楼层信息
        private View helpfulLayout; // 赞容器
        private TextView helpfulView; // 赞
        private TextView helpfulCountView; // 赞数量
        private View relationLayout; // 相关问题
        private TextView relationSubjectView; // 相关问题标题
        private TextView relationExcerptView; // 相关问题摘要
        /**
         * Shown by bindItemViewHolder only for answers the question owner may adopt.
         */
        private View acceptButton;
        private View acceptedIcon;
        /**
         * Visible only when the comment has child comments.
         */
        private View childLine;

        public CommentHolder(final View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            authView = itemView.findViewById(R.id.iv_auth);
            iconLayout = itemView.findViewById(R.id.ll_icon_layout);
            nickView = itemView.findViewById(R.id.tv_nick);
            lifeCycleView = itemView.findViewById(R.id.tv_life_cycle);
            updateView = itemView.findViewById(R.id.tv_update);
            contentView = itemView.findViewById(R.id.tv_content);
            likeIcon = itemView.findViewById(R.id.iv_like);
            likeCountView = itemView.findViewById(R.id.tv_like_count);
            commentCountView = itemView.findViewById(R.id.tv_comment_count);
            childContainer = itemView.findViewById(R.id.ll_child_comment_container);
            moreView = itemView.findViewById(R.id.tv_more);
            tagIcon = itemView.findViewById(R.id.iv_tag);
            imagesView = itemView.findViewById(R.id.nv_images);
            // The nine-grid adapter is attached once per holder; each bind only supplies new image
            // data.
            imagesView.setAdapter(imageAdapter);
            floorInfoView = itemView.findViewById(R.id.tv_floor_info);
            helpfulLayout = itemView.findViewById(R.id.ll_helpful);
            helpfulView = itemView.findViewById(R.id.tv_helpful);
            helpfulCountView = itemView.findViewById(R.id.tv_helpful_count);
            relationLayout = itemView.findViewById(R.id.ll_relation);
            relationSubjectView = itemView.findViewById(R.id.tv_relation_subject);
            relationExcerptView = itemView.findViewById(R.id.tv_relation_excerpt);
            acceptButton = itemView.findViewById(R.id.tv_do_accept);
            acceptedIcon = itemView.findViewById(R.id.iv_has_accepted);
            childLine = itemView.findViewById(R.id.line_child);
        }
    }


    /**
     * 问答帖 回复分类标签
     */
    static final class AnswerTagHolder extends RecyclerView.ViewHolder {
        /**
         * tagNameView carries the section name and icon; tagDescView is shown only to a question
         * owner who can adopt.
         */
        TextView tagNameView;
        TextView tagDescView;

        public AnswerTagHolder(View itemView) {
            super(itemView);
            tagNameView = itemView.findViewById(R.id.tv_answer_tag_name);
            tagDescView = itemView.findViewById(R.id.tv_answer_tag_desc);
        }
    }

    /**
     * 空视图
     */
    static final class EmptyHolder2 extends RecyclerView.ViewHolder {
        EmptyView emptyView;
        View adoptHintView;
        /**
         * The number of children in this container also marks whether the hint chips were already
         * built.
         */
        LinearLayout tagContainer; //标签容器

        public EmptyHolder2(View itemView) {
            super(itemView);
            emptyView = itemView.findViewById(R.id.empty_normal);
            adoptHintView = itemView.findViewById(R.id.ll_empty_question);
            tagContainer = itemView.findViewById(R.id.ll_tag_container);
        }
    }
}
