/*
 * Shows a mixed list for a knowledge detail page: section titles, user experience comments, an
 * avatar row for the signed-in user, a "look more" counter, image ads, recommended wiki cards and
 * coloured spacer rows. Each DisplayItem reports its own UI type, which picks both the holder
 * built in onCreateItemViewHolder and the branch that fills it in onBindItemViewHolder. Like and
 * unlike events from a comment's KnowledgeCommentView come back through onPraised and onUnpraised.
 * These update the matching bean in mData and refresh its row. getAnalyseExtras turns the visible
 * range into a comma-joined list of content codes for the analytics base adapter.
 */
package com.valsaro.minebex.forum.knowledge.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.android.analyse.YuerAnalyAdapter;
import com.valsaro.android.widget.RoundedImageView;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.knowledge.ToolExpDetailActivity;
import com.valsaro.minebex.forum.knowledge.ToolKnowledgeDetailActivity;
import com.valsaro.minebex.forum.knowledge.bean.ToolKnowledgeCommentBean;
import com.valsaro.minebex.forum.knowledge.model.AdItem;
import com.valsaro.minebex.forum.knowledge.model.DisplayItem;
import com.valsaro.minebex.forum.knowledge.model.IdItem;
import com.valsaro.minebex.forum.knowledge.model.RecommendWiki;
import com.valsaro.minebex.forum.knowledge.model.StatItem;
import com.valsaro.minebex.forum.knowledge.model.TextItem;
import com.valsaro.minebex.forum.raisetool.model.ToolCommonUser;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.forum.widget.KnowledgeCommentView;
import com.valsaro.minebex.forum.widget.KnowledgeCommentClickListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The base adapter is given no initial data, so mData is expected to be filled later. Every method
 * here reads item kinds from mData through getUIType.
 */
public class KnowledgeCommentAdapter extends YuerAnalyAdapter<DisplayItem> {
    /**
     * Gap in pixels between thumbnails in a comment's image row, also used in the imageSize
     * calculation.
     */
    private int itemSpacing = DisplayUtils.dp(3);
    /**
     * Width of one square thumbnail: screen width minus 24dp of padding and two gaps, split in
     * three. For example, with a 1080 px screen and dp(1) equal to 3 px, this is (1080 - 72 - 18)
     * / 3 = 330 px.
     */
    private int imageSize = (DisplayUtils.getScreenWidth() - DisplayUtils.dp(24) - itemSpacing * 2) / 3;

    /**
     * Receives avatar-row and look-more clicks. It may stay null, and those clicks then do nothing
     * beyond their tracking.
     */
    public ActionListener listener;

    public KnowledgeCommentAdapter(Context mContext) {
        super(mContext, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new TitleHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_item_knowledge_title, parent, false));
            case 2:
                return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tool_item_knowledge_list, parent, false));
            case 3:
                return new UserAvatarHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_item_knowledge_empty, parent, false));
            case 4:
                return new LookMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_item_knowledge_look_more, parent, false));
            case 9: {
                // Ad rows need no layout file: a bare ImageView as wide as the screen, with height
                // left to the loaded image.
                ImageView adView = new ImageView(mContext);
                adView.setLayoutParams(new RecyclerView.LayoutParams(DisplayUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(adView) {
                };
            }
            case 11:
                return new RecommendWikiHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_item_knowledge_recommend_wiki, parent, false));
        }
        // Any other type, including spacer rows, gets an empty View that the default bind branch
        // sizes and colours.
        return new RecyclerView.ViewHolder(new View(mContext)) {
        };
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType2(position)) {
            // Types without a case of their own are treated as StatItem spacers: first is the
            // height, second the background colour and third the equal left and right margin. This
            // is why onCreateItemViewHolder returns a plain View for them.
            default: {
                StatItem test = (StatItem) mData.get(position);
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, test.first);
                lp.leftMargin = test.third;
                lp.rightMargin = test.third;
                holder.itemView.setBackgroundColor(test.second);
                holder.itemView.setLayoutParams(lp);
                break;
            }
            case 1: {
                TextItem item = (TextItem) mData.get(position);
                TitleHolder2 vh = (TitleHolder2) holder;
                vh.title.setText(item.text);
                // The icon resource id is carried in the item's count field.
                vh.icon.setImageResource(item.count);
                break;
            }
            case 2: {
                ToolKnowledgeCommentBean bean = (ToolKnowledgeCommentBean) mData.get(position);
                CommentHolder vh = (CommentHolder) holder;
                ToolCommonUser user = bean.mUser;
                // With no user, the avatar, name and profile click keep whatever a recycled holder
                // last showed.
                if (user != null) {
                    ImageRequest avatarRequest = ImageLoader.with(mContext).load(user.mAvatar);
                    avatarRequest.placeholder = DefaultImageRes.loadingAvatarRes;
                    avatarRequest.scaleType = 2;
                    avatarRequest.into(vh.avatar);
                    // An empty nickname hides the name view.
                    if (TextUtils.isEmpty(user.mNickName)) {
                        vh.userName.setVisibility(View.GONE);
                    } else {
                        vh.userName.setText(user.mNickName);
                        // Hot users get a trailing tag drawable, and the name opens their hot-mom
                        // target. Otherwise the drawable is cleared so a recycled row does not
                        // keep the tag.
                        if (user.mIsHotMom) {
                            vh.userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.forum_hot_mom_tag, 0);
                            vh.userName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventTracker.getInstance().trackEvent(mContext, "育儿_知识详情_热心妈妈点击", null);
                                    UrlRouter.openUrl(user.mHotMomTarget, mContext);
                                }
                            });
                        } else {
                            vh.userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    }

                    // Tapping the avatar or name area reports the user's uid through the base
                    // class analyse call, then opens that user's page.
                    vh.userInfoContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> data = new HashMap<>();
                            data.put("uid", user.mUid);
                            KnowledgeCommentAdapter.this.analyse(position, "知识详情页_经验_用户昵称与头像", data);
                            ForumNavigator.openWegoMine(mContext, user.mUid);
                        }
                    });
                }
                // Baby age is set only when non-empty. The creation time is shown or hidden
                // depending on whether it has a value.
                ForumViewHelper.setTextIfNotEmpty(bean.mLifeCycleAt, vh.babyTime);
                ForumViewHelper.setTextOrHide(vh.createAt, bean.mCreatedAt);

                vh.content.setText(bean.mContent);

                // Collapse long content to six lines once it has been laid out
                vh.content.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Layout layout = vh.content.getLayout();
                        if (layout == null) {
                            return;
                        }
                        int lines = layout.getLineCount();
                        if (lines >= 6) {
                            vh.content.setMaxLines(6);
                            vh.content.setEllipsize(TextUtils.TruncateAt.END);
                            vh.expandCollapse.setVisibility(View.VISIBLE);
                        } else {
                            vh.content.setMaxLines(lines);
                            vh.content.setEllipsize(null);
                            vh.expandCollapse.setVisibility(View.GONE);
                        }
                    }
                }, 100);

                // Hot comments show the optimum badge; the same isHot flag chooses the tracking
                // event on click and the analytics code.
                if (bean.isHot()) {
                    vh.optimalIcon.setVisibility(View.VISIBLE);
                    vh.optimalIcon.setImageResource(R.drawable.forum_knowledege_img_optimum);
                } else {
                    vh.optimalIcon.setVisibility(View.GONE);
                }

                List<String> images;
                // A null or empty image list hides the whole strip.
                if (CollectionUtils.isEmpty(bean.mImgs)) {
                    vh.imageContainer.setVisibility(View.GONE);
                } else {
                    // Thumbnails are rebuilt on every bind because recycled holders would
                    // otherwise keep the previous comment's views.
                    vh.imageContainer.removeAllViews();
                    LinearLayout.LayoutParams cLp = (LinearLayout.LayoutParams) vh.imageContainer.getLayoutParams();
                    // The container is as tall as one thumbnail, so it holds a single row.
                    cLp.height = imageSize;

                    vh.imageContainer.setLayoutParams(cLp);
                    vh.imageContainer.setVisibility(View.VISIBLE);
                    images = bean.mImgs;
                    // Thumbnails are absolutely placed in the FrameLayout, each one image width
                    // plus one gap further right. With imageSize 330 and gap 9, the third starts
                    // at 678 px. A fourth or later image lands past the three-slot row.
                    for (int i = 0; i < images.size(); i++) {
                        ImageView iv = new ImageView(mContext);
                        FrameLayout.LayoutParams klp = new FrameLayout.LayoutParams(imageSize, imageSize);
                        klp.leftMargin = (imageSize + itemSpacing) * i;
                        iv.setLayoutParams(klp);
                        vh.imageContainer.addView(iv);
                        ImageRequest imageRequest = ImageLoader.with(mContext).load(images.get(i));
                        imageRequest.scaleType = 3;
                        imageRequest.into(iv);
                    }

                    // With more than three images, a hint showing the total count is pinned to the
                    // container's bottom-right, 4dp in from each edge.
                    if (images.size() > 3) {
                        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.forum_knowledege_more_pic_hint, null);
                        FrameLayout.LayoutParams hintLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        hintLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        int dp4 = DisplayUtils.dp(4);
                        hintLp.bottomMargin = dp4;
                        hintLp.rightMargin = dp4;
                        tv.setText(images.size() + "图");
                        vh.imageContainer.addView(tv, hintLp);
                    }
                }

                // All counts and the praise state are pushed into the view before refreshLikeView
                // redraws from them.
                vh.commentView.setCommentId(bean.mCommentId);
                vh.commentView.setHasPraise(bean.hasPraised());
                vh.commentView.setLikeCount(bean.mLikeCountInt);
                vh.commentView.setReplyCount(bean.mChildCountInt);
                vh.commentView.setLikeCountStr(bean.mLikeCount);
                vh.commentView.setReplyStr(bean.mChildCount);
                vh.commentView.refreshLikeView();
                vh.commentView.likeButton.setOnClickListener(new KnowledgeCommentClickListener(vh.commentView));
                // The comment view reports like changes by comment id. The adapter then updates
                // the bean and rebinds the row.
                vh.commentView.setLikeListener(new KnowledgeCommentView.LikeListener() {
                    @Override
                    public void onUnpraised(String commentId) {
                        KnowledgeCommentAdapter.this.onUnpraised(commentId);
                    }

                    @Override
                    public void onPraised(String commentId) {
                        KnowledgeCommentAdapter.this.onPraised(commentId);
                    }
                });

                vh.commentView.setExtraLikeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.getInstance().trackEvent(mContext, "育儿圈_知识详情页_经验_点赞点击", null);
                    }
                });

                // The reply control and the row itself open the same experience detail page with
                // the same extras and tracking. Only need_show_comment_view differs: true here,
                // false for the row tap. key_is_come_from_wiki is true only when the hosting
                // context is the knowledge detail activity.
                vh.commentView.setReplyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayMap<String, String> data = new ArrayMap<>();
                        data.put("jy_id", bean.mCommentId);
                        if(bean.isHot()){
                            EventTracker.getInstance().trackEvent(mContext, "热门经验_点击", data);
                        }else {
                            EventTracker.getInstance().trackEvent(mContext, "最新经验_点击", data);
                        }

                        Intent i = new Intent(mContext, ToolExpDetailActivity.class);
                        i.putExtra("comment_id", bean.mCommentId);
                        i.putExtra("key_is_come_from_wiki", mContext instanceof ToolKnowledgeDetailActivity);
                        i.putExtra("need_show_comment_view", true);
                        mContext.startActivity(i);
                    }
                });

                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayMap<String, String> data = new ArrayMap<>();
                        data.put("jy_id", bean.mCommentId);
                        if(bean.isHot()){
                            EventTracker.getInstance().trackEvent(mContext, "热门经验_点击", data);
                        }else {
                            EventTracker.getInstance().trackEvent(mContext, "最新经验_点击", data);
                        }

                        Intent i = new Intent(mContext, ToolExpDetailActivity.class);
                        i.putExtra("comment_id", bean.mCommentId);
                        i.putExtra("key_is_come_from_wiki", mContext instanceof ToolKnowledgeDetailActivity);
                        i.putExtra("need_show_comment_view", false);
                        mContext.startActivity(i);
                    }
                });
                break;
            }
            case 3: {
                // This row does not read its DisplayItem. It always shows the signed-in user's
                // avatar from UserSessionManager and hands clicks to listener.
                UserAvatarHolder vh = (UserAvatarHolder) holder;
                ImageRequest avatarRequest = ImageLoader.with(mContext).load(UserSessionManager.getUserInfo().mAvatar);
                avatarRequest.placeholder = DefaultImageRes.loadingAvatarRes;
                avatarRequest.mode = -2147483646;
                avatarRequest.into(vh.avatar);
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener == null) return;
                        listener.onAvatarClick();
                    }
                });
                break;
            }
            case 4: {
                LookMoreHolder vh = (LookMoreHolder) holder;
                IdItem item = (IdItem) mData.get(position);
                // The IdItem's position field is shown as a count. Values under 10 use the oval
                // background, 10 to 99 the rectangle, and 100 or more show "99+" on the rectangle.
                // A value of 150 displays as "99+".
                if (item.position < 10) {
                    vh.count.setText(String.valueOf(item.position));
                    vh.count.setBackgroundResource(R.drawable.forum_knowledge_look_more_bg_oval);
                } else if (item.position < 100) {
                    vh.count.setText(String.valueOf(item.position));
                    vh.count.setBackgroundResource(R.drawable.forum_knowledge_look_more_bg_rect);
                } else {
                    vh.count.setText("99+");
                    vh.count.setBackgroundResource(R.drawable.forum_knowledge_look_more_bg_rect);
                }
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.getInstance().trackEvent(mContext, "育儿圈_知识详情页_查看更多经验点击", null);
                        if (listener == null) return;
                        listener.onLookMoreClick();
                    }
                });
                break;
            }
            // Ad rows load the ad image into the bare ImageView built for type 9, and a tap opens
            // the ad through AdRouter.
            case 9:
                ImageView iv = (ImageView) holder.itemView;
                AdItem item = (AdItem) mData.get(position);
                ImageRequest adRequest = ImageLoader.with(mContext).load(item.ad.img);
                adRequest.mode = -2147483647;
                adRequest.into(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdRouter.openAd(item.ad, mContext);
                    }
                });
                break;

            case 11: {
                RecommendWikiHolder vh = (RecommendWikiHolder) holder;
                RecommendWiki wiki = (RecommendWiki) mData.get(position);
                // Audio entries get a prefix on the title and a visible play icon. Others hide the
                // icon, which also clears it on recycled rows.
                if (wiki.mIsAudio) {
                    vh.title.setText("音频 | " + wiki.mTitle);
                } else {
                    vh.title.setText(wiki.mTitle);
                }
                ImageRequest coverRequest = ImageLoader.with(mContext).load(wiki.mImg);
                coverRequest.mode = -2147483646;
                coverRequest.scaleType = 3;
                coverRequest.into(vh.cover);
                vh.readCount.setText(wiki.mReadCnt);
                vh.commentCount.setText(wiki.mCommentCnt);
                vh.playIcon.setVisibility(wiki.mIsAudio ? View.VISIBLE : View.GONE);
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> wikiMap = new ArrayMap<>(1);
                        // A wiki whose type is "topic" is tracked under a topic id key. Any other
                        // type is tracked under a wiki id key, and both then open the item's
                        // target URL.
                        if ("topic".equals(wiki.mWikiType)) {
                            wikiMap.put("zt_id", Integer.toString(wiki.mWikiId));
                            EventTracker.getInstance().trackEvent(mContext, "推荐专题_点击", wikiMap);
                        } else {
                            wikiMap.put("wiki_id", Integer.toString(wiki.mWikiId));
                            EventTracker.getInstance().trackEvent(mContext, "推荐知识_点击", wikiMap);
                        }
                        UrlRouter.openUrl(wiki.mTarget, mContext);
                    }
                });
                break;
            }
        }
    }

    @Override
    public final int getItemViewType2(int position) {
        return mData.get(position).getUIType();
    }

    @Override
    public final int getItemCount2() {
        return mData.size();
    }

    @Override
    public final HashMap<String, Object> getAnalyseExtras(int firstVisiblePosition, int lastVisiblePosition) {
        if (CollectionUtils.isEmpty(mData)) {
            return null;
        }
        int size = mData.size();
        if (firstVisiblePosition < 0 || firstVisiblePosition >= size || lastVisiblePosition < 0 || lastVisiblePosition > size) {
            return null;
        }
        HashMap<String, Object> data = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        try {
            // Only comments and recommended wikis contribute codes: hot or latest for comments,
            // topic or other for wikis. Titles, ads and spacers add nothing. For a range holding a
            // hot comment, an ad and a topic wiki, the builder ends as "rmjy,zt,".
            for (int i = firstVisiblePosition; i < lastVisiblePosition; i++) {
                String k = null;
                DisplayItem item = mData.get(i);
                if (item instanceof ToolKnowledgeCommentBean) {
                    if (((ToolKnowledgeCommentBean) item).isHot()) {
                        k = "rmjy";
                    } else {
                        k = "zxjy";
                    }
                } else if (item instanceof RecommendWiki) {
                    if ("topic".equals(((RecommendWiki) item).mWikiType)) {
                        k = "zt";
                    } else {
                        k = "zs";
                    }
                }
                if (k != null) {
                    builder.append(k).append(",");
                }
            }
            final int len = builder.length();
            // The trailing comma is dropped. When nothing in range had a code, an empty map is
            // returned rather than null.
            if (len > 0) {
                data.put("type", builder.substring(0, len - 1));
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reports whether mData holds any item of UI type 9, which is the type bound as an image ad
     * above.
     */
    public final boolean hasHotItem() {
        Iterator<DisplayItem> iterator = mData.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getUIType() == 9) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans in order and returns the first type-2 row with a matching id, or null. As a side
     * effect it records that row's data index in mPos for the refresh that follows.
     */
    private ToolKnowledgeCommentBean findCommentBean(String commentId) {
        if (CollectionUtils.isEmpty(mData)) return null;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getUIType() == 2) {
                ToolKnowledgeCommentBean b = (ToolKnowledgeCommentBean) mData.get(i);
                if (TextUtils.equals(b.mCommentId, commentId)) {
                    b.mPos = i;
                    return b;
                }
            }
        }
        return null;
    }

    public final void onPraised(String commentId) {
        ToolKnowledgeCommentBean bean = findCommentBean(commentId);
        if (bean == null) {
            return;
        }
        // Only a not-yet-liked bean changes, so a repeated praise for the same id has no effect.
        if (bean.mLikeStatus == 0) {//未点赞
            // This reads as (non-empty digits) || (numeric count is zero). The count goes up when
            // the display string is plain digits, or when the numeric count is still zero. For
            // "12" and 12 the result is 13 and "13". For a display string with other characters
            // and a non-zero count, only the like status changes.
            if (!TextUtils.isEmpty(bean.mLikeCount) && TextUtils.isDigitsOnly(bean.mLikeCount) || bean.mLikeCountInt == 0) {
                bean.mLikeCountInt = bean.mLikeCountInt + 1;
                bean.mLikeCount = String.valueOf(bean.mLikeCountInt);
            }
            bean.mLikeStatus = 1;
            // mPos is an index into mData, so one is added when the base adapter reports a header
            // row ahead of the data.
            notifyItemChanged(bean.mPos + (hasHeader() ? 1 : 0));
        }
    }

    /**
     * Mirror of onPraised for a liked bean. The count only drops when the display string is plain
     * digits and the numeric count is above zero, so it never goes below zero.
     */
    public final void onUnpraised(String commentId) {
        ToolKnowledgeCommentBean bean = findCommentBean(commentId);
        if (bean == null) {
            return;
        }
        if (bean.mLikeStatus == 1) {//已点赞
            if (!TextUtils.isEmpty(bean.mLikeCount) && TextUtils.isDigitsOnly(bean.mLikeCount) && bean.mLikeCountInt > 0) {
                bean.mLikeCountInt = bean.mLikeCountInt - 1;
                bean.mLikeCount = String.valueOf(bean.mLikeCountInt);
            }
            bean.mLikeStatus = 0;
            notifyItemChanged(bean.mPos + (hasHeader() ? 1 : 0));
        }
    }

    /**
     * Implemented by the host to react to taps that the adapter does not handle itself.
     */
    public interface ActionListener {
        void onAvatarClick();

        void onLookMoreClick();
    }

    /**
     * Holder for the signed-in user's avatar row.
     */
    static final class UserAvatarHolder extends RecyclerView.ViewHolder {
        RoundedImageView avatar;

        public UserAvatarHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_user_avatar);
        }
    }

    /**
     * Holder for one experience comment row. Its views are all filled and their click handlers set
     * in the type-2 bind branch.
     */
    static final class CommentHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private ImageView optimalIcon;
        private TextView userName;
        private TextView babyTime;
        private View userInfoContainer;
        private TextView content;
        private View expandCollapse;
        private FrameLayout imageContainer;
        private KnowledgeCommentView commentView;
        private TextView createAt;

        private CommentHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            optimalIcon = itemView.findViewById(R.id.iv_optimal_icon);
            userName = itemView.findViewById(R.id.tv_user_name);
            babyTime = itemView.findViewById(R.id.tv_baby_time);
            userInfoContainer = itemView.findViewById(R.id.ll_user_info_container);
            content = itemView.findViewById(R.id.tv_content);
            expandCollapse = itemView.findViewById(R.id.tv_expand_collapse);
            imageContainer = itemView.findViewById(R.id.fl_iv_container);
            commentView = itemView.findViewById(R.id.comment_view);
            createAt = itemView.findViewById(R.id.tv_create_at);
        }
    }

    /**
     * Holder for a section title with an icon.
     */
    static final class TitleHolder2 extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title;

        public TitleHolder2(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for the look-more row, holding only the count text.
     */
    static final class LookMoreHolder extends RecyclerView.ViewHolder {

        private TextView count;

        public LookMoreHolder(View itemView) {
            super(itemView);
            count = itemView.findViewById(R.id.tv_count);
        }
    }

    /**
     * Holder for a recommended wiki card: cover, audio play icon, title, and read and comment
     * counts.
     */
    static final class RecommendWikiHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private ImageView playIcon;
        private TextView title;
        private TextView readCount;
        private TextView commentCount;

        public RecommendWikiHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_recom_wiki_title);
            cover = itemView.findViewById(R.id.iv_recom_wiki_img);
            playIcon = itemView.findViewById(R.id.iv_recom_wiki_play_icon);
            readCount = itemView.findViewById(R.id.tv_recom_wiki_read_count);
            commentCount = itemView.findViewById(R.id.tv_recom_wiki_comment_count);
        }
    }
}
