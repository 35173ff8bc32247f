/*
 * Binds forum posts into paged RecyclerView rows. Each post's mContentType is used as the view
 * type, and it decides both the inflated layout and which body gets filled: plain text with an
 * optional poll, one image with a summary, three images, or a video cover. Bind order matters
 * because applyReadTextColor only recolors titles that the switch has already made visible. The
 * list of read post ids is shared with ReadPostRecord: it is loaded in the constructor, replaced
 * on each click by markRead, and then the clicked row is re-bound so its title color updates.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.utils.BridgeIntentHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.common.widget.PostViewUtils;
import com.valsaro.minebex.forum.common.widget.ReadPostRecord;
import com.valsaro.minebex.forum.data.model.Pins;
import com.valsaro.minebex.forum.data.model.Poll;
import com.valsaro.minebex.forum.presentation.model.PostModel;
import com.valsaro.minebex.forum.view.PollView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PostListAdapter extends BridgePageRecyclerViewAdapter<PostModel> {
    /**
     * Origin tag passed to openPostDetailFromOrigin when a post without its own target URL or type
     * 3 is opened.
     */
    private String source;
    /**
     * Local copy of the read ids. isPostRead searches it with a linear contains. The click handler
     * replaces it with whatever markRead returns.
     */
    private LinkedList<String> readPostIds;

    public PostListAdapter(Fragment fragment, List<PostModel> data, String source) {
        super(fragment, data);
        this.source = source;
        readPostIds = ReadPostRecord.getReadPostIds();
        // Falls back to an empty list so that isPostRead never calls contains on null when nothing
        // has been recorded yet.
        if (readPostIds == null) {
            readPostIds = new LinkedList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Types 20 and 22 each get their own layout. Types 21, 23 and any unknown value share the
        // same layout, so an unknown type still gets a PostViewHolder, but none of its bodies is
        // filled.
        switch (viewType) {
            case 20:
                viewHolder = new PostViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_post_top, parent, false));
                break;
            case 22:
                viewHolder = new PostViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_post_ask, parent, false));
                break;
            case 21:
                viewHolder = new PostViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_layout_home_post_yuer_ask_item_normal, parent, false));
                break;
            case 23:
                viewHolder = new PostViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_layout_home_post_yuer_ask_item_normal, parent, false));
                break;
            default:
                viewHolder = new PostViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_layout_home_post_yuer_ask_item_normal, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        final PostModel post = mData.get(position);
        boolean hasPoll = post.mPoll != null;
        Poll poll = post.mPoll;
        PostModel.Video video = post.mVideo;
        int itemViewType = getBasicItemType(position);
        PostViewHolder pvHolder = (PostViewHolder) holder;
        // Type 20 rows skip the author row, update time and pin tag entirely. Every other type
        // forces the author container visible, because holders are recycled.
        if (itemViewType != 20) {
            pvHolder.leftUserContainer.setVisibility(View.VISIBLE);
            // Avatar, nickname, click targets and the baby-stage text are bound only when the post
            // has a user; onUserClick dereferences mUser, so it must not run without one.
            if (post.mUser != null) {
                BridgeImageLoader.with(mFragment).load(post.mUser.mAvatar).small().placeholder(BridgeConst.getDefaultAvatarResource()).background(R.color.transparent).into(pvHolder.avatar);
                ForumUtils.setTruncatedText(pvHolder.userName, post.mUser.mNick, 12);
                pvHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUserClick(post, position);
                    }
                });
                pvHolder.userName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUserClick(post, position);
                    }
                });
                ForumUtils.setTextAndCheck(post.mUser.mBabyLifeCycle, pvHolder.babyTime);
            }
            ForumUtils.setTextAndCheck(post.mUpdateAt, pvHolder.lastTime);
            bindPinnedTitle(post.mRightPins, pvHolder);
        }
        // Each case sets the visibility of every body it uses in both directions, so a recycled
        // holder never keeps the body of the post it showed before.
        switch (itemViewType) {
            case 20:
                bindPostSummary(post, pvHolder.title);
                break;
            case 22:
                // Type 22 chooses between bodies by mImg alone. A cover image gives the mixed
                // body, and no image gives the text body with the poll shown only when mPoll is
                // set.
                if (!TextUtils.isEmpty(post.mImg)) {
                    pvHolder.textBody.setVisibility(View.GONE);
                    pvHolder.mixBody.setVisibility(View.VISIBLE);
                    BridgeImageLoader.with(mFragment).load(post.mImg).placeholderMiddle().middle().into(pvHolder.postImage);
                    bindPostSummary(post, pvHolder.mixTitle);
                    ForumUtils.setTextAndCheck(post.mSummary, pvHolder.mixSummary);
                } else {
                    pvHolder.textBody.setVisibility(View.VISIBLE);
                    pvHolder.mixBody.setVisibility(View.GONE);
                    if (hasPoll) {
                        pvHolder.poll.setVisibility(View.VISIBLE);
                        pvHolder.poll.setPoll(poll);
                    } else
                        pvHolder.poll.setVisibility(View.GONE);
                    bindPostSummary(post, pvHolder.title);
                    ForumUtils.setTextAndCheck(post.mSummary, pvHolder.summary);
                }

                // An empty count still shows a zero. Example: "5" renders as " •  5回答", while null
                // or "" renders as " •  0回答".
                if (!TextUtils.isEmpty(post.mCommentCount)) {
                    pvHolder.answerCount.setText(" •  " + post.mCommentCount + "回答");
                } else {
                    pvHolder.answerCount.setText(" •  " + "0回答");
                }
                break;
            case 21:
                // Precedence for type 21 is: three or more images fill the picture body with the
                // first three (any extra images are ignored); otherwise a single mImg fills the
                // mixed body; otherwise the text body is used. Example: two entries in mImgs plus
                // a non-empty mImg gives the mixed body.
                if (ForumUtils.isNotEmpty(post.mImgs) && post.mImgs.size() >= 3) {
                    pvHolder.textBody.setVisibility(View.GONE);
                    pvHolder.mixBody.setVisibility(View.GONE);
                    pvHolder.picBody.setVisibility(View.VISIBLE);
                    bindPostSummary(post, pvHolder.picTitle);
                    BridgeImageLoader.with(mFragment).load(post.mImgs.get(0)).placeholderMiddle().middle().into(pvHolder.firstImage);
                    BridgeImageLoader.with(mFragment).load(post.mImgs.get(1)).placeholderMiddle().middle().into(pvHolder.middleImage);
                    BridgeImageLoader.with(mFragment).load(post.mImgs.get(2)).placeholderMiddle().middle().into(pvHolder.lastImage);
                } else if (!TextUtils.isEmpty(post.mImg)) {
                    pvHolder.textBody.setVisibility(View.GONE);
                    pvHolder.mixBody.setVisibility(View.VISIBLE);
                    pvHolder.picBody.setVisibility(View.GONE);
                    BridgeImageLoader.with(mFragment).load(post.mImg).placeholderMiddle().middle().into(pvHolder.postImage);
                    bindPostSummary(post, pvHolder.mixTitle);
                    ForumUtils.setTextAndCheck(post.mSummary, pvHolder.mixSummary);
                } else {
                    pvHolder.textBody.setVisibility(View.VISIBLE);
                    pvHolder.mixBody.setVisibility(View.GONE);
                    pvHolder.picBody.setVisibility(View.GONE);
                    if (hasPoll) {
                        pvHolder.poll.setVisibility(View.VISIBLE);
                        pvHolder.poll.setPoll(poll);
                    } else
                        pvHolder.poll.setVisibility(View.GONE);
                    bindPostSummary(post, pvHolder.title);
                    ForumUtils.setTextAndCheck(post.mSummary, pvHolder.summary);
                }
                ForumUtils.setTextAndCheck(post.mCommentCount, pvHolder.commentCount);
                ForumUtils.setTextAndCheck(post.mReadCount, pvHolder.readCount);
                break;
            case 23:
                // Type 23 always uses the mixed body. The play icon and cover are set only when a
                // video is present, and without one postImage keeps whatever image the recycled
                // holder already had.
                pvHolder.textBody.setVisibility(View.GONE);
                pvHolder.mixBody.setVisibility(View.VISIBLE);
                pvHolder.picBody.setVisibility(View.GONE);
                if (video != null) {
                    pvHolder.playIcon.setVisibility(View.VISIBLE);
                    BridgeImageLoader.with(mFragment).load(video.imgUrl).placeholderMiddle().middle().into(pvHolder.postImage);
                }
                bindPostSummary(post, pvHolder.mixTitle);
                ForumUtils.setTextAndCheck(post.mSummary, pvHolder.mixSummary);
                ForumUtils.setTextAndCheck(post.mReadCount, pvHolder.readCount);
                if (video != null) {
                    // For video posts the comment-count view is reused to show likes. The compound
                    // drawables on both count views are swapped to the play-count and like icons
                    // to match.
                    ForumUtils.setTextAndCheck(post.mLikeCount, pvHolder.commentCount);
                    pvHolder.readCount.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.social_ic_funline_playnumber), null, null, null);
                    pvHolder.commentCount.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.ic_shequ_like), null, null, null);
                }
                break;
            default:
                break;
        }
        // The listener is attached again on every bind, so it always captures this row's post and
        // position rather than a recycled one.
        setPostClickListener(position, post, holder.itemView);
        // 看一下是否已读，如果有id，处理是否已读逻辑
        if (!TextUtils.isEmpty(post.mPostId)){
            // This runs after the switch because applyReadTextColor only touches titles that are
            // visible by now. Posts without an id are never recolored and keep whatever color the
            // holder had before.
            applyReadTextColor(pvHolder, isPostRead(post));
        }
    }

    private void onUserClick(PostModel post, int position) {
        // Requires mContext to be an Activity, since it is cast directly. The click is then
        // reported with the user id under the list-username event.
        BridgeIntentHelper.jumpToC2CMemberProfile((Activity) mContext, String.valueOf(post.mUser.mUId));
        Map<String, Object> map = new HashMap<>();
        map.put("userid", post.mUser.mUId);
        analyse(position, "列表用户名点击", map);
    }

    private void setPostClickListener(final int position, final PostModel post, View v) {
        // Routing order on click: a non-empty mTargetUrl wins. Otherwise type 3 opens the
        // promotion detail, or the tree-hole list when mDisplayType is 2. Everything else opens
        // the post detail tagged with source.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(post.mTargetUrl)) {
                    ForumIntentHelper.openUrl(mContext, post.mTargetUrl);
                } else if (post.mType == 3) {
                    if (post.mDisplayType != 2)
                        ForumIntentHelper.openPromotionDetail(mContext, post.mPostId, post.mActivityId);
                    else
                        ForumIntentHelper.openTreeHoleList(mContext, post.mPostId, post.mActivityId);
                } else {
                    ForumIntentHelper.openPostDetailFromOrigin(mContext, post.mType, post.mPostId, source, 0);
                }
                Map<String, Object> clickMap = new HashMap<>();
                // Analytics per view type: type 20 logs a pinned-area click without extras, types
                // 21 and 22 add the pin label and whether a cover image exists, type 23 logs only
                // when a video is present, and other types log nothing.
                switch (getBasicItemType(position)){
                    case 20:
                        analyse(position,"置顶区_帖子点击");
                        break;
                    case 21:
                    case 22:
                        clickMap.put("post_type",buildPinsLabel(post.mPins));
                        clickMap.put("img_type",!TextUtils.isEmpty(post.mImg)?1:0);
                        analyse(position, "帖子点击", clickMap);
                        break;
                    case 23:
                        if (post.mVideo != null) {
                            analyse(position, "群组列表_视频点击", clickMap);
                        }
                        break;
                }

                //点击后更新已读列表
                if (!TextUtils.isEmpty(post.mPostId)){
                    // markRead records the id and returns the updated list, which replaces the
                    // local copy so that the following re-bind sees the post as read.
                    readPostIds = ReadPostRecord.markRead(post.mPostId);
                }

                // The position given to onBindBasicItemView excludes the header, so the header is
                // added back. Example: with a header, item 4 is notified as adapter position 5.
                notifyItemChanged(hasHeaderView() ? position + 1 : position);
            }
        });
    }

    /**
     * Joins every pin title with a comma, then drops the leading one. Example: titles "A" and "B"
     * build ",A,B", which returns "A,B". A null or empty list returns the fixed default label.
     */
    private Object buildPinsLabel(List<Pins> pins) {
        if (pins != null && !pins.isEmpty()){
            StringBuilder sb = new StringBuilder();
            for (Pins pin:pins){
                sb.append(",").append(pin.mTitle);
            }
            if (!TextUtils.isEmpty(sb.toString())){
                return sb.toString().substring(1);
            }
        }
        return "普通";
    }

    private void bindPostSummary(PostModel post, TextView titleTv) {
        PostViewUtils.setPostSubject(mContext, post, titleTv);
    }

    /**
     * 帖子置顶装饰
     * @param pins 置顶标签
     * @param holder 帖子holder
     */
    private void bindPinnedTitle(List<Pins> pins, PostViewHolder holder) {
        // Only the first pin is shown. The tag is hidden when the list is empty or the first title
        // is empty, and it is shown again only after a title has been set.
        if (!ForumUtils.isNotEmpty(pins)){
            holder.tag.setVisibility(View.GONE);
            return;
        }

        Pins pinsModel = pins.get(0);
        if (!TextUtils.isEmpty(pinsModel.mTitle)) {
            holder.tag.setText(pinsModel.mTitle);
        } else {
            holder.tag.setVisibility(View.GONE);
            return;
        }
        holder.tag.setVisibility(View.VISIBLE);

        // Type 1 gets a leading icon. Other types clear the drawable explicitly, so a recycled tag
        // does not keep the icon.
        if (pinsModel.mType == 1) {
            holder.tag.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.shequ_ic_home_vote), null, null, null);
        } else {
            holder.tag.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Type 11 uses the green background and text. Every other type, including 1, uses red.
        if (pinsModel.mType == 11) {
            holder.tag.setBackgroundResource(R.drawable.drawable_corner_post_pin_bg_green);
            holder.tag.setTextColor(ContextCompat.getColor(mContext,R.color.bg_green_70d294));
        } else {
            holder.tag.setBackgroundResource(R.drawable.drawable_corner_post_pin_bg_red);
            holder.tag.setTextColor(ContextCompat.getColor(mContext,R.color.bg_red_ff95a7));
        }

    }

    /**
     * Matches by string equality on mPostId against the cached list, not against ReadPostRecord
     * directly.
     */
    private boolean isPostRead(PostModel postModel){
        return readPostIds.contains(postModel.mPostId);
    }

    /**
     * Read titles get text_main_99 and unread ones get text_main_33. Both branches are needed
     * because recycled holders would otherwise keep the previous row's color. Null checks cover
     * layouts that lack a given title view.
     */
    private void applyReadTextColor(PostViewHolder holder,boolean isRead){
        if (isRead){
            if (holder.title != null && holder.title.getVisibility() == View.VISIBLE) {
                holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_99));
            }
            if (holder.mixTitle != null && holder.mixTitle.getVisibility() == View.VISIBLE) {
                holder.mixTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_99));
            }
            if (holder.picTitle != null && holder.picTitle.getVisibility() == View.VISIBLE) {
                holder.picTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_99));
            }
        } else {
            if (holder.title != null && holder.title.getVisibility() == View.VISIBLE) {
                holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_33));
            }
            if (holder.mixTitle != null && holder.mixTitle.getVisibility() == View.VISIBLE) {
                holder.mixTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_33));
            }
            if (holder.picTitle != null && holder.picTitle.getVisibility() == View.VISIBLE) {
                holder.picTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_33));
            }
        }
    }


    @Override
    public int getBasicItemType(int position) {
        // The view type is the post's mContentType, and it feeds both onCreateBasicItemViewHolder
        // and the bind switch.
        return mData.get(position).mContentType;
    }

    @Override
    public int getBasicItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * One holder class serves every layout. Each field is looked up by id, so any view that a
     * layout does not contain is left null, and only the views used by that layout's view type may
     * be touched when binding.
     */
    private static class PostViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout leftUserContainer;
        private ImageView avatar;
        private TextView userName;
        private TextView tag;
        private TextView title;
        private TextView summary;
        private PollView poll;
        private ImageView postImage;
        private ImageView playIcon;
        private ImageView firstImage;
        private ImageView middleImage;
        private ImageView lastImage;
        private TextView commentCount;
        private TextView readCount;
        private TextView answerCount;
        private TextView lastTime;
        private TextView babyTime;
        private LinearLayout textBody;
        private LinearLayout mixBody;
        private LinearLayout picBody;
        private TextView mixTitle;
        private TextView mixSummary;
        private TextView picTitle;

        private PostViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_user_avatar);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tag = (TextView) itemView.findViewById(R.id.tv_tag);
            title = (TextView) itemView.findViewById(R.id.tv_post_title);
            summary = (TextView) itemView.findViewById(R.id.tv_post_summary);
            poll = (PollView) itemView.findViewById(R.id.poll_view);
            postImage = (ImageView) itemView.findViewById(R.id.iv_post_img);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
            firstImage = (ImageView) itemView.findViewById(R.id.iv_fst);
            middleImage = (ImageView) itemView.findViewById(R.id.iv_mid);
            lastImage = (ImageView) itemView.findViewById(R.id.iv_last);
            commentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            readCount = (TextView) itemView.findViewById(R.id.tv_read_count);
            answerCount = (TextView) itemView.findViewById(R.id.tv_answer_count);
            lastTime = (TextView) itemView.findViewById(R.id.tv_last_time);
            babyTime = (TextView) itemView.findViewById(R.id.tv_baby_time);
            textBody = (LinearLayout) itemView.findViewById(R.id.layout_txt_body);
            mixBody = (LinearLayout) itemView.findViewById(R.id.layout_mix_body);
            picBody = (LinearLayout) itemView.findViewById(R.id.layout_pic_body);
            mixTitle = (TextView) itemView.findViewById(R.id.tv_post_title_ask_normal_mix);
            mixSummary = (TextView) itemView.findViewById(R.id.tv_post_summary_ask_normal_mix);
            picTitle = (TextView) itemView.findViewById(R.id.tv_post_title_ask_normal_pic);
            leftUserContainer = (LinearLayout) itemView.findViewById(R.id.ll_left_user_container);
        }
    }

}
