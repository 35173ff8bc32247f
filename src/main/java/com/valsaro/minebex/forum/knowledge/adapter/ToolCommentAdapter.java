/*
 * Renders the list of an experience detail page from a list of DisplayItem objects in mData. Each
 * item reports its view type through getUIType; getItemViewType2 passes that type on,
 * onCreateItemViewHolder inflates the matching layout, and onBindItemViewHolder casts the item
 * back to its model class and fills the holder. Comment rows load the author's avatar and send
 * taps either to the author's page or to the reply input of the host ToolExpDetailActivity.
 * Recommendation cards record a click event that carries the public wikiId and expId fields, then
 * open the card's target URL.
 */
package com.valsaro.minebex.forum.knowledge.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.android.widget.RoundedImageView;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.knowledge.ToolExpDetailActivity;
import com.valsaro.minebex.forum.knowledge.bean.ToolKnowledgeCommentBean;
import com.valsaro.minebex.forum.knowledge.model.DisplayItem;
import com.valsaro.minebex.forum.knowledge.model.HeaderItem;
import com.valsaro.minebex.forum.knowledge.model.WikiCommentCard;
import com.valsaro.minebex.forum.raisetool.model.ToolCommonUser;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DefaultImageRes;

import java.util.HashMap;
import java.util.Map;

/**
 * 工具-经验详情
 */

public class ToolCommentAdapter extends PageRecyclerViewAdapter<DisplayItem> {
    public ToolCommentAdapter(Fragment fragment) {
        super(fragment, null);
    }

    /**
     * wikiId and expId are read only when a recommendation card is tapped, as the wiki_id and id
     * entries of the tracking map. The owner has to assign them before cards can be tapped,
     * otherwise null goes into the map.
     */
    public String wikiId;
    public String expId;

    /**
     * Maps view types to layouts: 2 is a comment row, 3 the empty state, 1 the recommendation
     * title, 6 a recommendation card and 10 the count hint. Any other type, including the 0
     * returned for an empty list, falls back to the comment layout.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tool_layout_exp_comment_item, parent, false));
        } else if (viewType == 3) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exp_detail_empty, parent, false));
        } else if (viewType == 1) {
            return new RecommendTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exp_detail_recom_title, parent, false));
        } else if (viewType == 6) {
            return new RecommendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exp_detail_recom, parent, false));
        } else if (viewType == 10) {
            return new CountHintViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exp_count_hint, parent, false));
        } else {
            return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tool_layout_exp_comment_item, parent,
                    false));
        }
    }

    /**
     * Only types 2, 6 and 10 are filled here; types 1 and 3 show their inflated layouts unchanged.
     * Each branch casts mData.get(position) to the model whose getUIType produced that type, so an
     * item's reported type must match its class.
     */
    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType2(position);
        if (type == 2) {
            final ToolKnowledgeCommentBean comment = (ToolKnowledgeCommentBean) mData.get(position);
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            // A comment item needs mUser set, because its avatar, uid and nickname are read here
            // without a null check.
            final ToolCommonUser user = comment.mUser;
            ImageRequest imageRequest = ImageLoader.with(mContext).load(user.mAvatar);
            imageRequest.displayMode = 3;
            imageRequest.placeholderRes = DefaultImageRes.loadingAvatarRes;
            imageRequest.into(commentViewHolder.ivAvatar);
            // The avatar and the nickname share this one listener. Both open the user page route
            // with this uid appended and record the same event with the uid in the extra map,
            // using the position captured at bind time.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HBRouter.open(mContext, "yuerbao://yb/user/main?user_id=" + user.mUid);
                    Map<String, String> map = new HashMap<>();
                    map.put("uid", user.mUid);
                    ToolCommentAdapter.super.analyse(position, "经验详情页_评论_用户昵称与头像", map);
                }
            };
            commentViewHolder.ivAvatar.setOnClickListener(listener);
            commentViewHolder.tvUserName.setOnClickListener(listener);
            ForumViewHelper.setTextIfNotEmpty(user.mNickName, commentViewHolder.tvUserName);
            ForumViewHelper.setTextIfNotEmpty(comment.mLifeCycle, commentViewHolder.tvLifeCycle);

            // A tap on the rest of the row casts mContext to ToolExpDetailActivity and opens its
            // reply input for this author's nickname and this comment id. The cast means this
            // adapter only works inside that activity.
            commentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ToolExpDetailActivity) mContext).showReplyInput(user.mNickName, comment.mCommentId);
                    ToolCommentAdapter.this.analyse(position, "经验详情页_评论_评论内容");
                }
            });

            ForumViewHelper.setTextIfNotEmpty(comment.mCreatedAt, commentViewHolder.tvDate);
            ForumViewHelper.setTextIfNotEmpty(comment.mContent, commentViewHolder.tvContent);
        } else if (type == 6) {
            RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
            final WikiCommentCard card = (WikiCommentCard) mData.get(position);
            recommendViewHolder.tvContent.setText(card.wikiTitle);

            // The card image and the author avatar are two separate requests that reuse one
            // variable. Each request's fields are set before its own into call.
            ImageRequest imageRequest = ImageLoader.with(mFragment).load(card.wikiImg);
            imageRequest.displayMode = 3;
            imageRequest.scaleType = -2147483646;
            imageRequest.into(recommendViewHolder.ivImage);

            imageRequest = ImageLoader.with(mFragment).load(card.avatar);
            imageRequest.displayMode = 2;
            imageRequest.scaleType = -2147483646;
            imageRequest.into(recommendViewHolder.ivAvatar);

            recommendViewHolder.tvNick.setText(card.nickDesc);
            recommendViewHolder.tvReadCount.setText(card.viewDesc);

            // The click event carries the target wiki id and comment id from the card together
            // with this page's wikiId and expId, and only then hands targetUrl to UrlRouter.
            recommendViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new ArrayMap<>();
                    map.put("target_wiki_id", card.wikiId);
                    map.put("target_id", card.commentId);
                    map.put("wiki_id", wikiId);
                    map.put("id", expId);
                    EventTracker.getInstance().trackEvent(mContext, "育儿_经验详情_推荐经验点击", map);
                    UrlRouter.openUrl(card.targetUrl, mContext);
                }
            });
        } else if (type == 10) {
            // The root view of the count-hint layout is cast straight to TextView, so
            // item_exp_count_hint must have a TextView as its root.
            HeaderItem headerItem = (HeaderItem) mData.get(position);
            ((TextView) holder.itemView).setText(headerItem.text);
        }
    }

    /**
     * Returns 0 when CollectionUtils reports mData empty; otherwise it asks the item itself. For
     * example, a ToolKnowledgeCommentBean at any position yields 2.
     */
    @Override
    public int getItemViewType2(int position) {
        if (CollectionUtils.isEmpty(mData)) {
            return 0;
        }
        return mData.get(position).getUIType();
    }

    /**
     * The count is the list size as is, so every hint, title or recommendation row must be its own
     * entry in mData.
     */
    @Override
    public int getItemCount2() {
        return mData.size();
    }

    /**
     * Looks up the five comment views once per inflated row, so rebinding only sets content and
     * listeners.
     */
    final class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvUserName;
        TextView tvLifeCycle;
        TextView tvDate;
        TextView tvContent;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_user_avatar);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvLifeCycle = itemView.findViewById(R.id.tv_life_cycle);
            tvDate = itemView.findViewById(R.id.tv_data);
            tvContent = itemView.findViewById(R.id.tv_comment_content);
        }
    }

    /**
     * Keeps no view references, because the empty-state layout is shown exactly as inflated.
     */
    final class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps no view references; the title row has nothing bound to it.
     */
    final class RecommendTitleViewHolder extends RecyclerView.ViewHolder {
        public RecommendTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the card views looked up once; the avatar is held as RoundedImageView, matching the
     * view in item_exp_detail_recom.
     */
    final class RecommendViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        ImageView ivImage;
        RoundedImageView ivAvatar;
        TextView tvNick;
        TextView tvReadCount;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivImage = itemView.findViewById(R.id.iv_image);
            ivAvatar = itemView.findViewById(R.id.avatar);
            tvNick = itemView.findViewById(R.id.tv_nick);
            tvReadCount = itemView.findViewById(R.id.tv_read_count);
        }
    }

    /**
     * Keeps no child references, because binding writes the hint text to itemView itself.
     */
    final class CountHintViewHolder extends RecyclerView.ViewHolder {

        public CountHintViewHolder(View itemView) {
            super(itemView);
        }
    }
}
