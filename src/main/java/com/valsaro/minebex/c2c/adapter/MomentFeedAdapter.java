/*
 * Renders a list of TopicSimpleMommentItem entries as cards in one of two layouts, picked for the
 * whole list by the business-mode flag rather than per item. onCreateBasicItemViewHolder inflates
 * the layout for view type 0 or 1, and onBindBasicItemView fills it in and wires follow, like,
 * praise, share and navigation clicks. Follow and like clicks record the clicked position, and for
 * likes the row's icon and count views, in adapter fields, then pass the request to a
 * C2CTopicCircleFragment host. updateFollowState and updateLikeState later apply a result through
 * that shared state, so updateLikeState must come after a like click on this adapter. Praise
 * clicks are counted locally and recorded through MomentVoteHelper, whose pending flush reset
 * cancels.
 */
package com.valsaro.minebex.c2c.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.bean.TopicSimpleMommentItem;
import com.valsaro.minebex.c2c.click.ActionClickListener;
import com.valsaro.minebex.c2c.click.ProfileClickListener;
import com.valsaro.minebex.c2c.fragment.C2CTopicCircleFragment;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.c2c.util.MomentVoteHelper;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.c2c.widget.C2CFollowButton;
import com.valsaro.minebex.c2c.widget.C2CHomeGridImagesView;
import com.valsaro.minebex.c2c.widget.CanPenetrateTextView;
import com.valsaro.minebex.c2c.widget.PeriscopeLayout;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MomentFeedAdapter extends RecyclerListAdapter<TopicSimpleMommentItem> {

    private int basePadding;
    private int topPadding;
    private int smallPadding;
    /**
     * Selects the view type for every row at once, so changing it needs a full rebind.
     */
    private boolean showBusiness;  // 显示商家属性
    /**
     * Adapter position of the most recent follow or like click; updateLikeState changes the item
     * at this index.
     */
    private int clickedPosition;

    /**
     * Views of the topic-block row whose like was last clicked, written by that click and changed
     * by updateLikeState; they stay null until the first like click.
     */
    private ImageView likeIcon;
    private TextView likeCountView;
    /**
     * Collects praise votes made in the business layout; reset cancels its pending flush.
     */
    private MomentVoteHelper likeHelper;

    public MomentFeedAdapter(Fragment fragment) {
        super(fragment, null);
        // Paddings are derived from 12dp: if dip2px returns 24px, topPadding is 24*9/12 = 18px and
        // smallPadding is 24/3 = 8px.
        basePadding = DisplayUtils.dip2px(mContext, 12);
        topPadding = basePadding * 9 / 12;
        smallPadding = basePadding / 3;
        likeHelper = new MomentVoteHelper(fragment);
    }

    /**
     * Every row's view type depends on this flag, so all rows are rebound and rebuilt with the
     * other layout.
     */
    public void setBusinessMode(boolean yes) {
        showBusiness = yes;
        notifyDataSetChanged();
    }

    /**
     * Drops any praise votes the helper still holds, so none are flushed after this call.
     */
    public void reset() {
        likeHelper.cancelFlush();
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1; getBasicItemType only returns those two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0: {
                // Inflated with no parent, so the root's XML layout params are ignored; the bind
                // step sets MATCH_PARENT width and WRAP_CONTENT height to make up for it.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_item_discover_business, null, false);
                holder = new BusinessHolder(v);
                break;
            }
            case 1: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_item_topic_block, null, false);
                holder = new TopicBlockHolder(v);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        final TopicSimpleMommentItem discover = mData.get(position);
        switch (getBasicItemType(position)) {
            case 0: {
                final BusinessHolder moment = (BusinessHolder) holder;

                // Top padding of 3/4 of the base padding spaces consecutive cards apart.
                moment.itemView.setPadding(0, topPadding, 0, 0);
                moment.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                moment.avatarView.setVisibility(View.VISIBLE);
                // Nick, follow state and avatar are set only when user info is present; a recycled
                // holder otherwise keeps the previous item's values.
                if (discover.mUserInfo != null) {
                    moment.nameView.setText(discover.mUserInfo.mNick);
                    moment.followButton.setFollowState(discover.mUserInfo.mIsFollow);
                    ImageLoader.with(mFragment).load(discover.mUserInfo.mAvatar).small().into(moment.avatarView);
                }

                // 时间
                moment.timeView.setText(discover.mGmtCreate);

                // 内容
                if (TextUtils.isEmpty(discover.mContent)) {
                    moment.contentView.setVisibility(View.GONE);
                } else {
                    moment.contentView.setVisibility(View.VISIBLE);
                    // Rich text rendering needs an Activity, so the adapter's context must be one.
                    C2cUtils.applyRichText(moment.contentView, (Activity) mContext, discover.getContent(), discover
                            .mUrls, discover.mLiteralCircles, discover.mLiteralAts, true);
                }
                // 设置认证标志
                moment.authView.setAuthInfo(discover.mUserInfo.mVerifyText, discover.mUserInfo.mMallText, discover
                        .mUserInfo.mVerifyType);

                moment.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logged-out users get a toast and the login screen instead of a follow
                        // request.
                        if (!UserManager.isLoggedIn()) {
                            ToastUtils.showToast(R.string.c2c_no_login);
                            Intent intent = IntentHelper.getLoginIntent(mContext);
                            IntentHelper.startActivityAnimFromLeft((Activity) mContext, intent);
                        } else {
                            // Remembered so the result can be matched to this row later.
                            clickedPosition = position;
                            if (mFragment instanceof C2CTopicCircleFragment) {
                                // A follow state of 1 or 2 sends action 1 to followMoment, and any
                                // other value sends 0.
                                if (discover.mUserInfo.mIsFollow == 1 || discover.mUserInfo.mIsFollow == 2) {
                                    ((C2CTopicCircleFragment) mFragment).followMoment(discover.mUserInfo.mUid, 1);
                                } else {
                                    ((C2CTopicCircleFragment) mFragment).followMoment(discover.mUserInfo.mUid, 0);
                                }
                            }
                        }
                    }
                });

                // Types 1, 2 and 4 never show the related-goods strip; other types show it only
                // when the related list is non-empty.
                if (discover.mType == 1 || discover.mType == 2 || discover.mType == 4) {
                    moment.relatedLayout.setVisibility(View.GONE);
                } else if (discover.mRelatedMomentList != null && discover.mRelatedMomentList.size() > 0) {
                    moment.relatedLayout.setVisibility(View.VISIBLE);
                    // The label is a fixed prefix, the count, then a fixed suffix, with only the
                    // count colored red. With 3 related items the count is "3", so the span covers
                    // index 2 up to 3, right after the two-character prefix.
                    SpannableStringBuilder ssb = new SpannableStringBuilder("关联");
                    String count = String.valueOf(discover.mRelatedMomentList.size());
                    ssb.append(count);
                    ssb.append("件商品");
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color
                            .bg_red_ff4965));
                    // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right after the count take the
                    // red color too.
                    ssb.setSpan(colorSpan, "关联".length(), "关联".length() + count.length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    moment.relatedText.setText(ssb);
                } else {
                    moment.relatedLayout.setVisibility(View.GONE);
                }

                // Items with empty URLs are dropped before display: 4 images with one empty URL
                // give a grid of 3.
                if (discover.mImgItem != null && discover.mImgItem.size() > 0) {
                    List<String> data = new ArrayList<>();
                    for (ImgItem item : discover.mImgItem) {
                        if (!TextUtils.isEmpty(item.mUrl)) {
                            data.add(item.mUrl);
                        }
                    }
                    moment.picsView.setVisibility(View.VISIBLE);
                    moment.picsView.setImages(data, data.size());
                    // The tapped index is logged for analytics and passed on, so the target can
                    // open at that image.
                    moment.picsView.setOnItemClickListener(new C2CHomeGridImagesView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View imageView, int index) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("moment_id", discover.mMomentId);
                            analyse(index, "moment_图片点击", params);
                            C2cUtils.jumpToTargetWithOptions((Activity) mContext, discover.mType, discover
                                    .mRedirectType, discover.mMomentId, discover.mItemId, false, index);
                        }
                    });
                } else {
                    moment.picsView.setVisibility(View.GONE);
                }

                // 定位
                if (TextUtils.isEmpty(discover.mDisplayRegion)) {
                    moment.locationView.setVisibility(View.GONE);
                } else {
                    moment.locationView.setVisibility(View.VISIBLE);
                    moment.locationView.setText(discover.mDisplayRegion);
                }

                // Type 0 items carry no price, so the price view is hidden for them.
                if (discover.getType() == 0) {
                    moment.priceView.setVisibility(View.GONE);
                } else {
                    moment.priceView.setVisibility(View.VISIBLE);
                    moment.priceView.setText(discover.mPrice);
                }

                // A comment count of 0 hides the badge, and counts above 99 show an ellipsis: 150
                // shows "···", while 42 shows "42".
                if (discover.mCommentNum > 0) {
                    moment.commentNumView.setVisibility(View.VISIBLE);
                    moment.commentNumView.setText(discover.mCommentNum > 99 ? "···" : String.valueOf(discover
                            .mCommentNum));
                } else {
                    moment.commentNumView.setVisibility(View.GONE);
                }

                // The trailing true sets this listener apart from the container listener below,
                // which is built without that flag.
                ActionClickListener commentClickListener = new ActionClickListener((Activity) mContext, discover
                        .mType, discover.mRedirectType, discover.mMomentId, discover.mItemId, true);
                moment.commentContainer.setOnClickListener(commentClickListener);

                // Left null when there is no share info, so a recycled holder loses the previous
                // item's share action.
                View.OnClickListener shareClickListener = null;
                if (discover.mShareInfo != null) {
                    shareClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mFragment instanceof C2CTopicCircleFragment) {
                                ((C2CTopicCircleFragment) mFragment).shareMoment(discover.mShareInfo.mTitle, discover
                                        .mShareInfo.mImg, discover.mShareInfo.mPlatform, discover.mShareInfo.mLink,
                                        discover.mShareInfo.mDesc);
                                Map<String, Object> params = new HashMap<>();
                                params.put("moment_id", discover.mMomentId);
                                analyse(position, "moment_分享点击", params);
                            }
                        }
                    };
                }
                moment.shareView.setOnClickListener(shareClickListener);

                // Without praise info both values stay 0, so the count is hidden and the icon
                // shows the not-praised state.
                int praiseNum = 0;
                int isPraised = 0;
                if (discover.mZanInfo != null) {
                    praiseNum = discover.mZanInfo.mPraiseCount;
                    isPraised = discover.mZanInfo.mMyPraiseCount;
                }
                if (praiseNum == 0) {
                    moment.praiseCountView.setVisibility(View.GONE);
                } else {
                    moment.praiseCountView.setVisibility(View.VISIBLE);
                    // Counts above 999 are capped in the display: 1500 shows "999+".
                    if (praiseNum > 999) {
                        moment.praiseCountView.setText("999+");
                    } else {
                        moment.praiseCountView.setText(String.valueOf(praiseNum));
                    }
                }

                // Any non-zero count of the user's own praises counts as praised.
                if (isPraised == 0) {
                    moment.praiseCountView.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
                    moment.praiseIcon.setImageResource(R.drawable.ic_funline_praise);
                } else {
                    moment.praiseCountView.setTextColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
                    moment.praiseIcon.setImageResource(R.drawable.ic_funline_praised);
                }

                moment.praiseContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!UserManager.isLoggedIn()) {
                            ToastUtils.showToast(R.string.c2c_no_login);
                            Intent intent = IntentHelper.getLoginIntent((Activity) mContext);
                            IntentHelper.startActivityAnimFromLeft((Activity) mContext, intent);
                        } else {
                            if (discover.mZanInfo != null) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("moment_id", discover.mMomentId);
                                analyse(position, "moment_点赞点击", params);
                                // 还有剩余的点赞次数
                                if (discover.mZanInfo.mMaxPraiseCount - discover.mZanInfo.mMyPraiseCount > 0) {
                                    // The vote is recorded first, then the row is updated in place
                                    // without a rebind.
                                    likeHelper.recordVote(discover.mMomentId);
                                    moment.praiseCountView.setVisibility(View.VISIBLE);
                                    moment.praiseCountView.setTextColor(mContext.getResources().getColor(R.color
                                            .bg_red_ff4965));
                                    // Both counts are changed on the item itself, so a later
                                    // rebind shows the new totals and the quota check stays
                                    // correct on the next click.
                                    discover.mZanInfo.mMyPraiseCount++;
                                    discover.mZanInfo.mPraiseCount++;
                                    if (discover.mZanInfo.mPraiseCount > 999) {
                                        moment.praiseCountView.setText("999+");
                                    } else {
                                        moment.praiseCountView.setText(String.valueOf(discover.mZanInfo.mPraiseCount));
                                    }
                                    moment.praiseIcon.setImageResource(R.drawable.ic_funline_praised);
                                    // The bubble animation area is the width of the user's own
                                    // praise count text plus 50dp. If "3" measures 10px and 50dp
                                    // is 100px, the width becomes 110px.
                                    float textLength = moment.praiseCountView.getPaint().measureText(String.valueOf
                                            (discover.mZanInfo.mMyPraiseCount));
                                    moment.periscopeView.getLayoutParams().width = (int) (textLength + DisplayUtils
                                            .dip2px(mContext, 50));
                                    moment.periscopeView.startAnimation();
                                } else {
                                    ToastUtils.showToast("赞爆了!");
                                }
                            }
                        }
                    }
                });

                // Tapping the card body opens the moment's target without the extra flag the
                // comment listener uses.
                ActionClickListener containerClickListener = new ActionClickListener((Activity) mContext, discover
                        .mType, discover.mRedirectType, discover.mMomentId, discover.mItemId);
                moment.containerLayout.setOnClickListener(containerClickListener);

                // The author's uid is stored under tag_uid so the shared ProfileClickListener can
                // act on the tapped avatar.
                moment.avatarView.setTag(R.id.tag_uid, discover.mUid);
                moment.avatarView.setOnClickListener(new ProfileClickListener());
                break;
            }
            case 1: {
                final TopicBlockHolder topicHolder = (TopicBlockHolder) holder;
                // Only the first image is used as the thumbnail; when there are no images, no load
                // is made.
                if (discover.mImgItem != null && !discover.mImgItem.isEmpty()) {
                    ImageLoader.with(mFragment).load(discover.mImgItem.get(0).mUrl).middle().optimizeNetwork().into
                            (topicHolder.thumbView);
                }
                topicHolder.descView.setText(discover.mContent);
                if (!TextUtils.isEmpty(discover.mPrice)) {
                    topicHolder.priceView.setVisibility(View.VISIBLE);
                    topicHolder.priceView.setText(discover.mPrice);
                } else {
                    topicHolder.priceView.setVisibility(View.GONE);
                }
                // A like count of 0 shows the like label string instead of the number.
                topicHolder.likeCountView.setText(discover.mLikeUsersCount != 0 ? String.format("%d", discover
                        .getLikeUsersCount()) : mContext.getString(R.string.c2c_like));
                // Only a value of exactly 1 shows the red liked icon.
                if (discover.mIsLiked == 1) {
                    topicHolder.likeIcon.setImageResource(R.drawable.c2c_ic_shop_like_red);
                } else {
                    topicHolder.likeIcon.setImageResource(R.drawable.c2c_ic_shop_like_grey);
                }
                topicHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserManager.isLoggedIn()) {
                            ToastUtils.showToast(R.string.c2c_no_login);
                            Intent intent = IntentHelper.getLoginIntent(mContext);
                            IntentHelper.startActivityAnimFromLeft((Activity) mContext, intent);
                        } else {
                            // Position and this row's views are stored for updateLikeState, which
                            // changes them once the host reports the result.
                            clickedPosition = position;
                            likeIcon = topicHolder.likeIcon;
                            likeCountView = topicHolder.likeCountView;
                            // The current liked flag is passed so the host can decide between
                            // liking and unliking.
                            if (mFragment instanceof C2CTopicCircleFragment) {
                                ((C2CTopicCircleFragment) mFragment).likeMoment(discover.mMomentId, discover.mIsLiked);
                            }
                        }
                    }
                });

                // An empty nick hides the nick view, so no blank line is left in the card.
                if (discover.mUserInfo != null) {
                    String nickName = discover.mUserInfo.mNick;
                    if (!TextUtils.isEmpty(nickName)) {
                        topicHolder.nickView.setVisibility(View.VISIBLE);
                        topicHolder.nickView.setText(nickName);
                    } else {
                        topicHolder.nickView.setVisibility(View.GONE);
                    }
                }
                ImageLoader.with(mFragment).load(discover.mUserInfo.mAvatar).small().into(topicHolder.avatarView);
                // The extra label is shown only for type 2 items with redirect type 1.
                if (discover.getType() == 2 && discover.getRedirectType() == 1) {
                    topicHolder.martShowView.setVisibility(View.VISIBLE);
                } else {
                    topicHolder.martShowView.setVisibility(View.GONE);
                }
                ActionClickListener itemClickListener = new ActionClickListener((Activity) mContext, discover
                        .mType, discover.mRedirectType, discover.mMomentId, discover.mItemId);
                topicHolder.itemView.setOnClickListener(itemClickListener);
                break;
            }
        }
    }

    @Override
    public int getBasicItemType(int position) {
        // The same type is returned for every position, so the list never mixes layouts.
        return showBusiness ? 0 : 1;
    }

    @Override
    public int getBasicItemCount() {
        // A null list is treated as empty.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Does nothing unless liked is true. With type 0 the item is marked not liked and its count is
     * decremented, showing the like label when it reaches 0 (1 becomes 0); any other type
     * increments the count and stores type as the liked flag. The icon set is chosen by
     * showBusiness.
     */
    public void updateLikeState(boolean liked, int type) {
        if (liked) {
            if (type == 0) {
                mData.get(clickedPosition).mIsLiked = type;
                mData.get(clickedPosition).mLikeUsersCount--;

                if (mData.get(clickedPosition).mLikeUsersCount == 0) {
                    likeCountView.setText(mContext.getString(R.string.c2c_like));
                } else {
                    likeCountView.setText(String.format("%d", mData.get(clickedPosition).mLikeUsersCount));
                }
                if (showBusiness) {
                    likeIcon.setImageResource(R.drawable.c2c_ic_details_like);
                } else {
                    likeIcon.setImageResource(R.drawable.c2c_ic_shop_like_grey);
                }
            } else {
                mData.get(clickedPosition).mLikeUsersCount++;
                mData.get(clickedPosition).mIsLiked = type;
                likeCountView.setText(String.format("%d", mData.get(clickedPosition).mLikeUsersCount));
                if (showBusiness) {
                    likeIcon.setImageResource(R.drawable.c2c_ic_details_like_red);
                } else {
                    likeIcon.setImageResource(R.drawable.c2c_ic_shop_like_red);
                }
            }
        }
    }

    /**
     * Every item by the followed uid gets the new follow state, so all cards by the same author
     * change together, then all rows are rebound.
     */
    public void updateFollowState(SucessConfirm data) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).mUserInfo != null && TextUtils.equals(mData.get(i).mUserInfo.mUid, data.mFollowingUid)) {
                mData.get(i).mUserInfo.mIsFollow = data.mData;
            }

            if (mData.get(i) != null && TextUtils.equals(mData.get(i).mUserInfo.mUid, data.mFollowingUid)) {
                mData.get(i).mUserInfo.mIsFollow = data.mData;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the business card's child views, looked up once per inflated view.
     */
    private static class BusinessHolder extends RecyclerView.ViewHolder {
        RoundedImageView avatarView;
        TextView nameView;
        TextView timeView;
        C2CFollowButton followButton;
        TextView locationView;
        TextView commentNumView;
        View commentContainer;
        TextView praiseCountView;
        PeriscopeLayout periscopeView;
        ImageView praiseIcon;
        View praiseContainer;
        View shareView;
        CanPenetrateTextView contentView;
        C2CHomeGridImagesView picsView;
        TextView priceView;
        C2CAuthView authView;
        LinearLayout containerLayout;
        LinearLayout relatedLayout;
        TextView relatedText;

        public BusinessHolder(View itemView) {
            super(itemView);
            avatarView = (RoundedImageView) itemView.findViewById(R.id.iv_business_header_porprait);
            nameView = (TextView) itemView.findViewById(R.id.tv_business_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contentView = (CanPenetrateTextView) itemView.findViewById(R.id.tv_content);
            locationView = (TextView) itemView.findViewById(R.id.tv_location);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            shareView = itemView.findViewById(R.id.iv_share);
            praiseContainer = itemView.findViewById(R.id.ll_praise_container);
            commentContainer = itemView.findViewById(R.id.ll_comment_view_container);
            praiseIcon = (ImageView) itemView.findViewById(R.id.iv_praise);
            praiseCountView = (TextView) itemView.findViewById(R.id.tv_praise_count);
            commentNumView = (TextView) itemView.findViewById(R.id.tv_comment_num);
            picsView = (C2CHomeGridImagesView) itemView.findViewById(R.id.gv_pics);
            followButton = (C2CFollowButton) itemView.findViewById(R.id.follow_btn);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.ll_container);
            authView = (C2CAuthView) itemView.findViewById(R.id.auth_info);
            relatedLayout = (LinearLayout) itemView.findViewById(R.id.ll_related_moments);
            relatedText = (TextView) itemView.findViewById(R.id.tv_related_moments);
            periscopeView = (PeriscopeLayout) itemView.findViewById(R.id.periscope);
            // Bubble drawables are set once per holder, before any praise animation runs on it.
            periscopeView.setDrawables(MomentVoteHelper.bubbleDrawables);
        }
    }

    /**
     * Caches the topic-block card's child views, looked up once per inflated view.
     */
    private static class TopicBlockHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        TextView descView;
        TextView priceView;
        LinearLayout likeLayout;
        ImageView likeIcon;
        TextView likeCountView;
        ImageView avatarView;
        TextView martShowView;
        TextView nickView;

        public TopicBlockHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.siv_thumb);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_like);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_like);
            likeCountView = (TextView) itemView.findViewById(R.id.tv_like_count);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            martShowView = (TextView) itemView.findViewById(R.id.tv_mart_show);
            nickView = (TextView) itemView.findViewById(R.id.tv_nick);
        }
    }
}
