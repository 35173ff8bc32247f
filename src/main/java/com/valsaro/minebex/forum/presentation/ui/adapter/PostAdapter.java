/*
 * Shows a list of forum posts in two row layouts: top rows that show only a title, and normal rows
 * with author, summary, image or poll, time and counts. getDataItemViewType picks the layout for
 * each post from its pins, and both createItemViewHolder and bindItemViewHolder switch on that
 * result, so the three must stay in agreement. Every row opens the post detail when tapped,
 * passing the source string given at construction, and reports a click event whose name and data
 * depend on the row type.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.ForumRes;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.data.model.Pins;
import com.valsaro.minebex.forum.guide.PostViewHelper;
import com.valsaro.minebex.forum.presentation.model.PostModel;
import com.valsaro.minebex.forum.view.PollView;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.views.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostAdapter extends BaseRecyclerAdapter<PostModel> {
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_TOP = 1;
    /**
     * Passed unchanged to openPostDetailFromOrigin on every row tap.
     */
    private String source;

    public PostAdapter(Context context, List<PostModel> data, String source) {
        super(context, data);
        this.source = source;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getDataItemViewType only ever returns TYPE_TOP or TYPE_NORMAL, so the switch covers every type
        // it can produce.
        switch (viewType) {
            case TYPE_TOP:
                holder = new TopPostViewHolder(LayoutInflater.from(context).inflate(ForumRes.Layout2.layout_item_posts_top, parent, false));
                break;
            case TYPE_NORMAL:
                holder = new PostViewHolder(LayoutInflater.from(context).inflate(ForumRes.Layout2.layout_item_posts, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final PostModel model = data.get(position);
        // The type is recomputed from the model rather than taken from the holder, so the casts
        // below depend on it matching the type used when the holder was created.
        switch (getDataItemViewType(position)) {
            case TYPE_NORMAL:
                PostViewHolder holder = (PostViewHolder) viewHolder;
                // Avatar, nickname and their profile taps are bound only when the post has a user.
                if (model.mUser != null) {
                    ImageLoader.with(context).load(model.mUser.mAvatar).circleCrop().placeholder(ForumRes.Drawable2.avatar_default_mother)
                            .into(holder.avatarView);
                    holder.nickText.setText(model.mUser.mNick);
                    holder.avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RouteNavigator.openC2cProfile((Activity) context, String.valueOf(model.mUser.mUId));
                            Map<String, Object> data = new HashMap<String, Object>();
                            data.put("userid", model.mUser.mUId);
                            analyse(position, "列表用户名点击", data);
                        }
                    });
                    holder.nickText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RouteNavigator.openC2cProfile((Activity) context, String.valueOf(model.mUser.mUId));
                            Map<String, Object> data = new HashMap<String, Object>();
                            data.put("userid", model.mUser.mUId);
                            analyse(position, "列表用户名点击", data);
                        }
                    });
                }
                holder.contentText.setText(model.mSummary);
                bindPostTitle(model, holder.subjectText);
                // A poll takes precedence over the image: the image is shown only when its URL is
                // non-empty and the post has no poll.
                if (!TextUtils.isEmpty(model.mImg) && model.mPoll == null) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    ImageLoader.with(context).load(model.mImg).centerCrop().into(holder.imageView);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                }
                holder.updateAtText.setText(model.mUpdateAt);
                ForumUtils.setTextAndCheck(model.mLikeCount, holder.likeCountText);
                ForumUtils.setTextAndCheck(model.mCommentCount, holder.commentCountText);

                // The container is emptied on every bind before a new PollView is added, so a
                // recycled row never stacks polls from earlier posts.
                holder.pollContainer.removeAllViews();
                if (model.mPoll != null) {
                    holder.pollContainer.setVisibility(View.VISIBLE);
                    PollView pollView = new PollView(context);
                    pollView.setPoll(model.mPoll);
                    holder.pollContainer.addView(pollView);
                } else {
                    holder.pollContainer.setVisibility(View.GONE);
                }
                bindClickListener(position, model, holder.itemView);
                break;
            case TYPE_TOP:
                TopPostViewHolder topHolder = (TopPostViewHolder) viewHolder;
                bindPostTitle(model, topHolder.subjectText);
                bindClickListener(position, model, topHolder.itemView);
                break;
        }
    }

    /**
     * Every row, of either type, opens the post detail on tap; the analytics event that follows
     * depends on the row type.
     */
    private void bindClickListener(final int position, final PostModel model, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForumIntentHelper.openPostDetailFromOrigin(context, model.mType, model.mPostId, source, 0);
                // The type is recomputed at tap time from the position captured when the row was
                // bound.
                switch (getDataItemViewType(position)) {
                    case TYPE_NORMAL:
                        Map<String, Object> data = new HashMap<>();
                        data.put("post_type", getPinsLabel(model.mPins));
                        // img_type is 1 when the post has an image URL and 0 otherwise.
                        data.put("img_type", TextUtils.isEmpty(model.mImg) ? 0 : 1);
                        analyse(position, "帖子点击", data);
                        break;
                    case TYPE_TOP:
                        analyse(position,"置顶区_帖子点击");
                        break;
                }
                    }
                });
    }

    /**
     * Joins the pin titles with commas for analytics; for example titles A and B build ",A,B", and
     * the leading comma is cut to give "A,B". A null or empty list returns the fixed default
     * label.
     */
    private Object getPinsLabel(List<Pins> pins) {
        if (pins == null || pins.isEmpty()) {
            return "普通";
        }
        StringBuilder sb = new StringBuilder();
        String label = "";
        for (Pins pin : pins) {
            sb.append(",").append(pin.mTitle);
        }
        label = sb.toString();
        // For a non-empty list the builder always starts with a comma, so this cut always applies
        // there.
        if (!TextUtils.isEmpty(label)) {
            label = label.substring(1);
        }
        return label;
    }

    private void bindPostTitle(PostModel model, TextView titleText) {
        PostViewHelper.bindSubject(context, model, titleText);
    }

    // Posts carrying a pin of type 3 are shown with the top layout
    @Override
    public int getDataItemViewType(int position) {
        // Any pin of type 3 makes the post a top row, for example pin types [1, 3]; a null pin
        // list or one without type 3 gives a normal row.
        boolean top = false;
        if (data.get(position).mPins != null) {
            for (Pins pins : data.get(position).mPins) {
                if (pins.mType == 3) {
                    top = true;
                    break;
                }
            }
            return top ? TYPE_TOP : TYPE_NORMAL;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getDataCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Holds the views of a normal row, looked up once per holder.
     */
    private static class PostViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private TextView nickText;
        private TextView subjectText;
        private TextView contentText;
        private TextView updateAtText;
        private TextView commentCountText;
        private TextView likeCountText;
        private LinearLayout pollContainer;
        private ImageView imageView;

        public PostViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(ForumRes.Id.iv_avatar);
            nickText = (TextView) itemView.findViewById(ForumRes.Id.tv_nick);
            subjectText = (TextView) itemView.findViewById(ForumRes.Id.tv_subject);
            contentText = (TextView) itemView.findViewById(ForumRes.Id.tv_content);
            imageView = (ImageView) itemView.findViewById(ForumRes.Id.iv_img);
            pollContainer = (LinearLayout) itemView.findViewById(ForumRes.Id.ll_poll_container);
            updateAtText = (TextView) itemView.findViewById(ForumRes.Id.tv_update_at);
            commentCountText = (TextView) itemView.findViewById(ForumRes.Id.tv_comment_count);
            likeCountText = (TextView) itemView.findViewById(ForumRes.Id.tv_like_count);
        }
    }

    /**
     * A top row only needs its title view.
     */
    private static class TopPostViewHolder extends RecyclerView.ViewHolder {
        private TextView subjectText;

        public TopPostViewHolder(View itemView) {
            super(itemView);
            subjectText = (TextView) itemView.findViewById(ForumRes.Id.tv_subject);
        }
    }
}
