/*
 * Binds one row per comment on a post or question detail page and wires each row's taps. A row
 * shows the author's avatar, badges and nickname, then the floor label, content, images and nested
 * replies, then a like or helpful button, a thanks control, a related link and a more-replies
 * entry. likeManager toggles likes, and its callbacks repaint views that were stored as tags on
 * the tapped view during binding. thankRequest and thankListener together allow one thanks request
 * at a time, and a success marks the matching comment as thanked. Call setPostId, setThankable and
 * setOwnerTagInverted before rows bind, because each row reads them during binding or when tapped.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.analyse.BridgeMineBexAnalyzer;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.model.BridgeBaseModel;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.netlibrary.BridgeRequestManager;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.minebex.android.bridge.utils.BridgeIntentHelper;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.base.ForumItemAdapter;
import com.valsaro.minebex.forum.base.ModelRequestListener;
import com.valsaro.minebex.forum.b.PageState;
import com.valsaro.minebex.forum.common.widget.JumpAnimator;
import com.valsaro.minebex.forum.common.widget.TagUtils;
import com.valsaro.minebex.forum.data.like.LikeHelper;
import com.valsaro.minebex.forum.data.model.YuerQuestionThankResult;
import com.valsaro.minebex.forum.data.request.ForumYuerQuestionThankRequest;
import com.valsaro.minebex.forum.emojiFace.EmojiUtils;
import com.valsaro.minebex.forum.presentation.model.CommentModel;
import com.valsaro.minebex.forum.presentation.ui.activity.CommentActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All rows share one view type, and the base class maps layout positions to indexes in mData.
 */
public class RecommendCommentAdapter extends ForumItemAdapter<CommentModel> {
    /**
     * When true, the post-owner badge has a red fill and white text; when false, a white fill and
     * red text. The stroke is red either way.
     */
    private boolean ownerTagInverted = false;
    /**
     * Stays 0 until setPostId is called, and is sent as the post_id extra when the more-replies
     * entry opens CommentActivity.
     */
    private int postId;

    /**
     * Holds only the comments appended through addComment, so removeComments can never drop a
     * comment that came with the loaded data.
     */
    private List<CommentModel> addedComments = new ArrayList<>();

    /**
     * Records the comment as locally added before appending it through the base add.
     */
    public void addComment(CommentModel comment) {
        addedComments.add(comment);
        add(comment);
    }

    /**
     * Walks addedComments with an explicit Iterator so iterator.remove can delete during the loop.
     * Each match is also removed from mData. Comments in the argument that were never added
     * through addComment are ignored. No notify call is made here, so rows redraw only when the
     * adapter is next notified.
     */
    public void removeComments(List<CommentModel> comments) {
        Iterator<CommentModel> iterator = addedComments.iterator();
        while (iterator.hasNext()) {
            CommentModel comment = iterator.next();
            if (comments.contains(comment)) {
                mData.remove(comment);
                iterator.remove();
            }
        }
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    /**
     * Affects only rows bound afterwards. It decides whether the thanks label is offered on
     * question comments by authors other than the post owner.
     */
    public void setThankable(boolean thankable) {
        this.thankable = thankable;
    }

    /**
     * 是否是可以被感谢的
     */
    private boolean thankable;

    /**
     * The last thanks request sent. sendThank starts a new one only when this is null or finished,
     * so taps while one is pending are dropped.
     */
    private ForumYuerQuestionThankRequest thankRequest;

    /**
     * On success, shows a toast and finds the first comment whose numeric id, as a string, equals
     * result.mCommentId (42 matches "42"). It sets isThanked to 1 and redraws the whole list,
     * which swaps the label for the thanks icon.
     */
    private BridgeApiRequestListener<YuerQuestionThankResult> thankListener = new ModelRequestListener(){
        @Override
        public void handleSuccess(BridgeBaseModel model) {
             handleThankResult((YuerQuestionThankResult)model);
        }

        public void handleThankResult(YuerQuestionThankResult result){
            String commentId = result.mCommentId;
            BridgeToastHelper.showToast("感谢已送出");
            for(CommentModel model:getData()){
                if(TextUtils.equals(String.valueOf(model.mCommentId),commentId)){
                    model.isThanked = 1;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    /**
     * Shared by the like icon and the like count of every row. It reads the model, icon and count
     * from tags one to three, so both views must carry all three tags. next_flag logs the state
     * after the toggle: 1 when the comment is not yet liked. Inside CommentActivity, the result is
     * also broadcast as a PageState on EventBus.
     */
    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final CommentModel comment = (CommentModel) v.getTag(R.id.tag_first);

            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("next_flag", comment.isLike() ? 0 : 1);
            analyse(0,getAnalysePrefix() + "评论_点赞",eventMap);

            final ImageView icon = (ImageView) v.getTag(R.id.tag_second);
            final TextView count = (TextView) v.getTag(R.id.tag_third);

            likeManager.toggleLike(comment, new LikeHelper.LikeCallback() {
                @Override
                public void onLikeResult(LikeHelper.LikeTarget likeTarget) {
                    count.setVisibility(View.VISIBLE);
                    // If setTextAndCheck returns false, the count is written from the integer
                    // value instead.
                    if (!ForumUtils.setTextAndCheck(likeTarget.getLikeCount(), count)) {
                        count.setText(String.valueOf(likeTarget.getLikeCountInt()));
                    }
                    if (likeTarget.isLike()) {
                        icon.setImageResource(R.drawable.shequ_ic_zs_yizhan);
                        JumpAnimator.animateJump(icon);
                        if (mContext instanceof CommentActivity) {
                            EventBus.getDefault().post(new PageState(1, true, comment.mCommentId));
                        }
                    } else {
                        icon.setImageResource(R.drawable.shequ_ic_zs_zhan);
                        if (mContext instanceof CommentActivity) {
                            EventBus.getDefault().post(new PageState(1, false, comment.mCommentId));
                        }
                    }
                }
            });
        }
    };

    /**
     * Created in the constructor with mContext and 1, and shared by the like and helpful buttons
     * of every row.
     */
    private LikeHelper likeManager;

    /**
     * Thanks are disabled unless the four-argument constructor is used.
     */
    public RecommendCommentAdapter(Activity context, List<CommentModel> data, ItemClickCallback<CommentModel> callback) {
        this(context, data, callback, false);
    }

    public RecommendCommentAdapter(Activity context, List<CommentModel> data,
                                   ItemClickCallback<CommentModel> callback, boolean thankable) {
        super(context, data, callback);
        // Must come after super, which sets mContext, because LikeHelper is built from it.
        likeManager = new LikeHelper(mContext, 1);
        this.thankable = thankable;
    }


    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the layout_ attributes on the XML root are not applied
        // to the row.
        return new CommentViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.forum_layout_item_recommend, null));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, final int position) {
        CommentViewHolder holder = (CommentViewHolder) viewHolder;
        // Listeners created below capture this position and model from this bind.
        final CommentModel model = mData.get(position);

        BridgeImageLoader.with(mContext)
                .load(model.mAvatar)
                .placeholder(BridgeConst.getDefaultAvatarResource())
                .into(holder.avatar);

        // The verification badge is shown for any positive verification type.
        if (model.mVerificationType > 0) {
            holder.authIcon.setVisibility(View.VISIBLE);
        } else {
            holder.authIcon.setVisibility(View.GONE);
        }

        // One listener serves both the whole row and the post-owner badge, so tapping the badge
        // acts like tapping the row.
        final ItemClickListener itemClickListener = new ItemClickListener(position);

        holder.lifeCycle.setText(model.mLifeCycle);
        // Badges are collected in order (owner, top user, group role) and drawn in one renderTags
        // call.
        List<TagUtils.TagItem2> tagItems = new ArrayList<>();

        if (model.isPostOwner == 1) {
            TagUtils.TagItem2 tagItem = new TagUtils.TagItem2();
            tagItem.text = "楼主";
            int colorRed = mContext.getResources().getColor(R.color.bg_red);
            if (ownerTagInverted) {
                tagItem.textColor = 0xFFFFFFFF;
                tagItem.fillColor = colorRed;
            } else {
                tagItem.fillColor = 0xFFFFFFFF;
                tagItem.textColor = colorRed;
            }
            tagItem.strokeColor = colorRed;
            tagItem.clickListener = itemClickListener;
            tagItems.add(tagItem);
        }

        if (model.isTopUser == 1) {
            TagUtils.TagItem2 tagItem = new TagUtils.TagItem2();

            // This badge uses an inflated view rather than text and colours. A tap logs an event
            // and opens mTopUserUrl only when it is non-empty.
            TextView mamaView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_rexingmama_tag, null);
            tagItem.view = mamaView;
            tagItem.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analyse(position,"问答详情-热心妈妈");
                    if (!TextUtils.isEmpty(model.mTopUserUrl)) {
                        BridgeIntentHelper.open(mContext, model.mTopUserUrl);
                    }
                }
            };
            tagItems.add(tagItem);
        }

        // A group-role badge is added only when fewer than two badges exist, so at most two are
        // shown. With both owner and top-user badges present, the group role is skipped. Group
        // owner wins over vice owner.
        if(tagItems.size() < 2){
            if (model.mIsGroupOwner == 1) {
                TagUtils.TagItem2 tagItem = new TagUtils.TagItem2();
                tagItem.text = "群主";
                tagItem.strokeColor = Color.parseColor("#fda43e");
                tagItem.fillColor = 0xFFFFFFFF;
                tagItem.textColor = tagItem.strokeColor;
                tagItems.add(tagItem);
            } else if (model.mIsGroupViceOwner == 1) {
                TagUtils.TagItem2 tagItem = new TagUtils.TagItem2();
                tagItem.text = "副群主";
                tagItem.strokeColor = Color.parseColor("#89d630");
                tagItem.fillColor = 0xFFFFFFFF;
                tagItem.textColor = tagItem.strokeColor;
                tagItems.add(tagItem);
            }
        }
        TagUtils.renderTags(holder.iconLayout, tagItems);

        // With any badge present, the nickname is truncated to 8 so the badges fit.
        if (!tagItems.isEmpty()) {
            ForumUtils.setTruncatedText(holder.nick, model.mNick, 8);
        } else {
            holder.nick.setText(model.mNick);
        }

        // The avatar and the nickname open the same member profile by uid and log the same event.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BridgeIntentHelper.jumpToC2CMemberProfile((Activity) mContext, String.valueOf(mData.get(position).mUid));
                Map<String ,Object> eventMap = new HashMap<>();
                eventMap.put("uid",mData.get(position).mUid);
                analyse(position,getAnalysePrefix() + "评论_用户昵称与头像",eventMap);
            }
        });

        holder.nick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BridgeIntentHelper.jumpToC2CMemberProfile((Activity) mContext, String.valueOf(mData.get(position).mUid));
                Map<String ,Object> eventMap = new HashMap<>();
                eventMap.put("uid",mData.get(position).mUid);
                analyse(position,getAnalysePrefix() + "评论_用户昵称与头像",eventMap);
            }
        });

        holder.itemView.setOnClickListener(itemClickListener);

        // Featured comments show the tag icon in place of the floor label. Otherwise the floor
        // label is shown, blue for the two named floor texts and grey for all others.
        if (model.mLegendary == 1) {
            holder.tagIcon.setVisibility(View.VISIBLE);
            holder.floorInfo.setVisibility(View.GONE);
        } else {
            holder.tagIcon.setVisibility(View.GONE);
            holder.floorInfo.setVisibility(View.VISIBLE);
            holder.floorInfo.setText(model.mFloorInfo);
            if ("板凳".equals(model.mFloorInfo) || "沙发".equals(model.mFloorInfo)) {
                holder.floorInfo.setTextColor(Color.parseColor("#62c6e5"));
            } else {
                holder.floorInfo.setTextColor(mContext.getResources().getColor(R.color.text_main_99));
            }
        }

        EmojiUtils.setEmojiText(mContext, model.mContent, holder.content, model.getExpressionMap());
        holder.update.setText(model.mCreateAt);
        holder.commentCount.setText(model.mChildrencount);

        // A new reply adapter and layout manager are built on every bind, so a recycled row never
        // keeps replies from an earlier comment.
        CommentAdapter adapter = new CommentAdapter(mContext,
                model.mChildren);
        holder.childList.setLayoutManager(new LinearLayoutManager(mContext));
        holder.childList.setAdapter(adapter);

        // The divider above the replies is hidden when there are none.
        if (model.mChildren == null || model.mChildren.isEmpty()) {
            holder.lineChild.setVisibility(View.GONE);
        } else {
            holder.lineChild.setVisibility(View.VISIBLE);
        }

        ImageListAdapter imageAdapter = new ImageListAdapter(mContext, model.mImgs);
        // Each image is the screen width minus 71 dp. On a 1080 px screen where 71 dp is 213 px,
        // images are 867 px wide.
        imageAdapter.setItemWidth(BridgeCommonUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 71.0F));
        holder.imgs.setLayoutManager(new LinearLayoutManager(mContext));
        holder.imgs.setAdapter(imageAdapter);

        // Question comments show the helpful button in place of the like icon. The likeCount
        // visibility set here is set again below.
        if (model.isYuerQuestion()) {//只有是悦儿问答时同时支持点赞和感谢操作
            holder.helpful.setVisibility(View.VISIBLE);
            holder.like.setVisibility(View.GONE);
            holder.likeCount.setVisibility(View.INVISIBLE);
        } else {
            holder.helpful.setVisibility(View.GONE);
            holder.like.setVisibility(View.VISIBLE);
            holder.likeCount.setVisibility(View.VISIBLE);
        }

        holder.like.setOnClickListener(likeClickListener);
        if (model.isLike()) {
            holder.like.setImageResource(R.drawable.shequ_ic_zs_yizhan);
        } else {
            holder.like.setImageResource(R.drawable.shequ_ic_zs_zhan);
        }
        // These tags let likeClickListener find the model and both views whichever of the two is
        // tapped.
        holder.like.setTag(R.id.tag_first, model);
        holder.like.setTag(R.id.tag_second, holder.like);
        holder.like.setTag(R.id.tag_third, holder.likeCount);

        holder.likeCount.setOnClickListener(likeClickListener);
        // The like count is visible only for non-question comments with a non-empty count.
        // Otherwise it is set to 0 and made INVISIBLE, which keeps its space for a count that
        // appears after a like.
        if (!model.isYuerQuestion() && !TextUtils.isEmpty(model.getLikeCount())) {
            holder.likeCount.setVisibility(View.VISIBLE);
            holder.likeCount.setText(model.getLikeCount());
        } else {
            holder.likeCount.setText("0");//没有赞数时先隐藏,用户点赞后再显示赞数
            holder.likeCount.setVisibility(View.INVISIBLE);
        }
        holder.likeCount.setTag(R.id.tag_first, model);
        holder.likeCount.setTag(R.id.tag_second, holder.like);
        holder.likeCount.setTag(R.id.tag_third, holder.likeCount);

        // 助人
        if (TextUtils.isEmpty(model.getLikeCount()) || model.getLikeCountInt() == 0) {
            holder.helpfulCount.setVisibility(View.GONE);
        } else {
            holder.helpfulCount.setText(String.valueOf(model.getLikeCount()));
            holder.helpfulCount.setVisibility(View.VISIBLE);
        }

        updateHelpfulState(holder, model.isLike());

        holder.helpful.setTag(R.id.tag_first, model);
        // The second tag holds the whole holder, so the callback can restyle the button and count
        // together.
        holder.helpful.setTag(R.id.tag_second, holder);
        holder.helpful.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse(position,"问答详情-赞同");
                final CommentModel comment = (CommentModel) v.getTag(R.id.tag_first);
                final CommentViewHolder target = (CommentViewHolder) v.getTag(R.id.tag_second);
                likeManager.toggleLike(comment, new LikeHelper.LikeCallback() {
                    @Override
                    public void onLikeResult(LikeHelper.LikeTarget likeTarget) {
                        if (!ForumUtils.setTextAndCheck(likeTarget.getLikeCount(), target.helpfulCount)) {
                            target.helpfulCount.setText(String.valueOf(likeTarget.getLikeCountInt()));
                        }
                        updateHelpfulState(target, likeTarget.isLike());

                        // Visibility comes from the comment's own count, so a count that falls to
                        // zero hides the number.
                        if (TextUtils.isEmpty(comment.getLikeCount()) || comment.getLikeCountInt() == 0) {
                            target.helpfulCount.setVisibility(View.GONE);
                        } else {
                            target.helpfulCount.setText(String.valueOf(comment.getLikeCount()));
                            target.helpfulCount.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

        // 感谢，只在悦儿问答评论情况下显示
        if (model.isYuerQuestion()) {
            // An already-thanked comment shows the icon. An unthanked one offers the label only
            // when thanks are enabled and the author is not the post owner.
            if (model.hasThanks()) {
                holder.thanksIcon.setVisibility(View.VISIBLE);
                holder.thanksLabel.setVisibility(View.GONE);
            } else {
                holder.thanksIcon.setVisibility(View.GONE);
                if(model.isPostOwner!=1 && thankable)
                      holder.thanksLabel.setVisibility(View.VISIBLE);
                else
                    holder.thanksLabel.setVisibility(View.GONE);
            }
        } else {
            holder.thanksIcon.setVisibility(View.GONE);
            holder.thanksLabel.setVisibility(View.GONE);
        }

        // The listener is attached on every row, but it only fires when the label is visible.
        // sendThank drops repeat taps while a request is pending.
        holder.thanksLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse(position,"问答详情-感谢");
                sendThank(String.valueOf(model.mCommentId));
            }
        });

        // Com Relation
        if (model.mCommentRelation != null) {
            holder.relation.setVisibility(View.VISIBLE);
            holder.relationSubject.setText(model.mCommentRelation.mSubject);
            holder.relationExcerpt.setText(model.mCommentRelation.mExcerpt);

            holder.relation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ForumIntentHelper.openUrl(mContext, model.mCommentRelation.mTargetUrl);
                }
            });
        } else {
            holder.relation.setVisibility(View.GONE);
        }

        if (model.mOpenNewTab == 1) {
            holder.more.setVisibility(View.VISIBLE);
            // Shows the count of hidden replies. A tap opens CommentActivity for this comment with
            // its id, floor, floor text and postId.
            holder.more.setText(String.format("更多%s条评论", model.mChildcountMore));
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, CommentActivity.class);
                    intent.putExtra("comment_id", model.mCommentId);
                    intent.putExtra("floor", model.mFloor);
                    intent.putExtra("post_id", postId);
                    intent.putExtra("floor_text",model.mFloorInfo);
                    ForumIntentHelper.startActivityWithAnim((Activity) mContext,intent);
                    analyse(position,"帖子详情页_楼中楼_更多评论");
                }
            });
        } else {
            holder.more.setVisibility(View.GONE);
        }

    }

    /**
     * Starts a request only when none exists or the last one has finished. Success goes to
     * thankListener.
     */
    private void sendThank(String commentId) {
        if (thankRequest == null || thankRequest.isFinish()) {
            thankRequest = new ForumYuerQuestionThankRequest(commentId);
            thankRequest.setRequestListener(thankListener);
            BridgeRequestManager.addRequest(mContext, thankRequest);
        }
    }

    @Override
    public int getBasicItemType(int i) {
        // Every row uses view type 1.
        return 1;
    }

    @Override
    public int getBasicItemCount() {
        // Returns 0 when mData is null, so an adapter without data shows no rows.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Handles only the first match. A top-level match is removed through the base remove, and
     * every row from that index onward is refreshed. A reply match is removed from its parent's
     * children, the parent's child count drops by one, and only the parent row is redrawn.
     * Example: id 7 as a reply of the third comment redraws item 2, or item 3 with a header.
     * Breaking right after the removal keeps the for-each loop from continuing over the changed
     * list.
     */
    public void removeComment(int commentId) {
        boolean removed;
        int index = 0;
        for (CommentModel comment : getData()) {
            if (comment.mCommentId == commentId) {
                //详情中一级评论的直接删除
                this.remove(index);
                notifyItemRangeChanged(index, getItemCount());
                break;
            } else {
                removed = false;
                if (comment.mChildren != null) {
                    for (CommentModel child : comment.mChildren) {
                        if (child.mCommentId == commentId) {
                            //详情中二级评论的先从集合中删除
                            comment.mChildren.remove(child);
                            comment.changeChildCount(-1);
                            removed = true;
                            break;
                        }
                    }
                }
                if (removed) {
                    //刷新当前一级评论
                    notifyItemChanged(index + (hasHeaderView() == true ? 1 : 0));
                    break;
                }
            }
            index++;
        }
    }

    /**
     * Affects post-owner badges drawn on later binds.
     */
    public void setOwnerTagInverted(boolean ownerTagInverted) {
        this.ownerTagInverted = ownerTagInverted;
    }

    /**
     * Caches each row's views once so binding avoids repeated view lookups.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;//头像
        private ImageView authIcon;//头像上的认证标识
        private LinearLayout iconLayout;//标签栏
        private TextView nick;//昵称
        private TextView lifeCycle;//妈妈属性
        private TextView update;//时间
        private TextView content;//内容
        private RecyclerView imgs;//图片
        private ImageView like;//点赞图标
        private TextView likeCount;//点赞数量
        private TextView commentCount;//评论数量
        private RecyclerView childList;//评论列表
        private TextView more;//更多评论
        private ImageView tagIcon;
        private TextView floorInfo;//楼层
        private View helpful;
        private TextView helpfulText;
        private TextView helpfulCount;

        private View relation;
        private TextView relationSubject;
        private TextView relationExcerpt;

        private View thanksLabel;
        private View thanksIcon;

        private View lineChild;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            authIcon = (ImageView) itemView.findViewById(R.id.iv_auth);
            iconLayout = (LinearLayout) itemView.findViewById(R.id.ll_icon_layout);
            nick = (TextView) itemView.findViewById(R.id.tv_nick);
            lifeCycle = (TextView) itemView.findViewById(R.id.tv_life_cycle);
            update = (TextView) itemView.findViewById(R.id.tv_update);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            imgs = (RecyclerView) itemView.findViewById(R.id.rv_imgs);
            like = (ImageView) itemView.findViewById(R.id.iv_like);
            likeCount = (TextView) itemView.findViewById(R.id.tv_like_count);
            commentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            imgs = (RecyclerView) itemView.findViewById(R.id.rv_imgs);
            childList = (RecyclerView) itemView.findViewById(R.id.rv_child);
            more = (TextView) itemView.findViewById(R.id.tv_more);
            tagIcon = (ImageView) itemView.findViewById(R.id.iv_tag);
            floorInfo = (TextView) itemView.findViewById(R.id.tv_floor_info);
            helpful = itemView.findViewById(R.id.ll_helpful);
            helpfulText = (TextView) itemView.findViewById(R.id.tv_helpful);
            helpfulCount = (TextView) itemView.findViewById(R.id.tv_helpful_count);

            relation = itemView.findViewById(R.id.ll_relation);
            relationSubject = (TextView) itemView.findViewById(R.id.tv_relation_subject);
            relationExcerpt = (TextView) itemView.findViewById(R.id.tv_relation_excerpt);

            thanksLabel = itemView.findViewById(R.id.tv_thanks);
            thanksIcon = itemView.findViewById(R.id.iv_thanks);
            lineChild = itemView.findViewById(R.id.line_child);
        }
    }

    /**
     * When helpful is true, the button gets the solid red background, white text and count, and a
     * white up arrow. Otherwise it gets the light background, red text and count, and a red arrow.
     * It is called both on bind and after each toggle.
     */
    public void updateHelpfulState(CommentViewHolder target, boolean helpful) {
        if (helpful) {
            target.helpful.setBackgroundResource(R.drawable.drawable_radius_ff4965);
            target.helpfulText.setTextColor(mContext.getResources().getColor(R.color.white));
            target.helpfulCount.setTextColor(mContext.getResources().getColor(R.color.white));
            target.helpfulText.setCompoundDrawablesWithIntrinsicBounds(
                    mContext.getResources().getDrawable(R.drawable.shequ_ic_arrow_white_up),
                    null,
                    null,
                    null
            );
        } else {
            target.helpful.setBackgroundResource(R.drawable.drawable_radius_ffedf0);
            target.helpfulText.setTextColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
            target.helpfulCount.setTextColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
            target.helpfulText.setCompoundDrawablesWithIntrinsicBounds(
                    mContext.getResources().getDrawable(R.drawable.shequ_ic_arrow_red),
                    null,
                    null,
                    null
            );
        }
    }

    /**
     * Prefixes event names with the current page name and an underscore, so the like event is
     * logged as the page name, an underscore and the like event name.
     */
    public String getAnalysePrefix(){
        String targetName = BridgeMineBexAnalyzer.getInstance().getPageName2(mContext);
        return targetName + "_";
    }
}
