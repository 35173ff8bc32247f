/*
 * Binds topic-circle moments to one of two row layouts, and the adapter-wide businessMode flag
 * picks the same layout for every row: a compact block card or a full post with follow, share,
 * comment and praise controls. onCreateViewHolder2 inflates by view type, and onBindViewHolder2
 * fills the views from the TopicSimpleMommentItem at that position and installs click handlers.
 * Each handler first sends users without a session to the login screen. Like and follow clicks
 * store the row in clickedPosition and hand the work to the host C2CTopicCircleFragment, which
 * holds likeRequest and likeListener. Praise clicks update the item's counts in place and animate
 * bubbles through PeriscopeLayout.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.content.Intent;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.TopicSimpleMommentItem;
import com.valsaro.minebex.c2c.click.ActionClickListener;
import com.valsaro.minebex.c2c.click.UserClickListener;
import com.valsaro.minebex.c2c.fragment.C2CTopicCircleFragment;
import com.valsaro.minebex.c2c.request.LikeMomentRequest;
import com.valsaro.minebex.c2c.util.C2CUnLimitVoteHelper;
import com.valsaro.minebex.c2c.util.C2cUtil;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.c2c.widget.C2CFollowButton;
import com.valsaro.minebex.c2c.widget.C2CHomeGridImagesView;
import com.valsaro.minebex.c2c.widget.CanPenetrateTextView;
import com.valsaro.minebex.c2c.widget.PeriscopeLayout;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C2CTopicCircleAdapter extends PageRecyclerViewAdapter<TopicSimpleMommentItem> {
    /**
     * Read by getItemViewType2 for every row, so flipping it switches the whole list between the
     * block and business layouts; it is set through showLoadingFooter.
     */
    public boolean businessMode;

    /**
     * 12dp converted to pixels; topPadding is three quarters of it and itemSpacing a third, both
     * with integer division, e.g. at density 3: 36px, 36*9/12 = 27px and 36/3 = 12px.
     */
    private int basePadding = AppUtils3.dpToPx(mContext, 12.0F);
    private int topPadding = basePadding * 9 / 12;
    private int itemSpacing = basePadding / 3;

    /**
     * Set by the like click handler (row plus its icon and count views) and by the follow click
     * handler (row only) before the request is queued, so code outside the adapter can find which
     * row and views the click came from.
     */
    public int clickedPosition;
    public TextView clickedLikeCount;
    public ImageView clickedLikeIcon;
    /**
     * Built from the host fragment; praise clicks call recordVote on it, and its bubbleResIds feed
     * each PeriscopeLayout.
     */
    public C2CUnLimitVoteHelper likeHelper;

    public C2CTopicCircleAdapter(Fragment fragment) {
        super(fragment, null);
        likeHelper = new C2CUnLimitVoteHelper(fragment);
    }

    /**
     * Changes the view type of every row, so notifyDataSetChanged is needed to rebind all rows
     * with the other layout.
     */
    public void showLoadingFooter(boolean businessMode) {
        this.businessMode = businessMode;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TopicBlockViewHolder.TYPE:
                // Inflated with a null parent, so the XML root's layout params are not applied;
                // the business branch sets RecyclerView.LayoutParams in bind for that reason.
                View viewBlock = LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_item_topic_block, null);
                return new TopicBlockViewHolder(viewBlock);
            case BusinessViewHolder.TYPE:
                View viewBusiness = LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_item_discover_business, null);
                return new BusinessViewHolder(viewBusiness);
        }
        // Only types 0 and 1 are produced by getItemViewType2; any other type yields null.
        return null;
    }


    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder rh, final int position) {
        // position is final and captured by the click listeners below, so it stays the row index
        // from this bind until the row is bound again.
        final TopicSimpleMommentItem item = mData.get(position);
        switch (getItemViewType2(position)) {
            case TopicBlockViewHolder.TYPE:
                final TopicBlockViewHolder vh = (TopicBlockViewHolder) rh;

                // Only the first image is used as the card thumbnail.
                if (item.mImgItem != null && !item.mImgItem.isEmpty()) {
                    ImgItem imageBean = item.mImgItem.get(0);
                    ImageRequest imageRequest = ImageLoader.with(mFragment).load(imageBean.mUrl);
                    imageRequest.placeholderType = 3;
                    imageRequest.centerCrop();
                    imageRequest.into(vh.thumb);
                }

                vh.descText.setText(item.mContent);

                if (!TextUtils.isEmpty(item.mPrice)) {
                    vh.priceText.setVisibility(View.VISIBLE);
                    vh.priceText.setText(item.mPrice);
                } else {
                    vh.priceText.setVisibility(View.GONE);
                }

                int likeCount = item.getLikeUsersCount();
                int isLiked = item.mIsLiked;
                // The condition reads the mLikeUsersCount field while the text uses
                // getLikeUsersCount(); e.g. 0 shows the c2c_like label, 5 shows "5".
                vh.likeCount.setText(item.mLikeUsersCount != 0 ? String.format("%d", likeCount) : mContext.getString(R.string.c2c_like));
                // An mIsLiked of 1 shows the red heart; any other value shows the grey one.
                if (isLiked == 1) {
                    vh.likeIcon.setImageResource(R.drawable.c2c_ic_shop_like_red);
                } else {
                    vh.likeIcon.setImageResource(R.drawable.c2c_ic_shop_like_grey);
                }

                vh.likeContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mContext is cast to Activity here and in the other handlers, so the
                        // adapter must live in an Activity context.
                        if (!UserSessionManager.hasSession()) {
                            ToastUtils.showShortToastRes(R.string.c2c_no_login);
                            Intent intent = PageNavigator.createLoginIntent(mContext);
                            PageNavigator.startActivityWithAnim2((Activity) mContext, intent);
                            return;
                        }
                        // Recorded before the host check, so a host that is not
                        // C2CTopicCircleFragment still updates these fields but sends nothing.
                        clickedPosition = position;
                        clickedLikeIcon = vh.likeIcon;
                        clickedLikeCount = vh.likeCount;

                        if (mFragment instanceof C2CTopicCircleFragment) {
                            C2CTopicCircleFragment topicFragment = (C2CTopicCircleFragment) mFragment;
                            String momentId = item.mMomentId;
                            int liked = item.mIsLiked;
                            // cancel a like request that is still running
                            if (topicFragment.likeRequest != null && !topicFragment.likeRequest.isFinished) {
                                // Finishing and dropping the unfinished request keeps at most one
                                // like request outstanding per fragment.
                                topicFragment.likeRequest.finish();
                                topicFragment.likeRequest = null;
                            }
                            Map<String, Object> data = new HashMap<>();
                            data.put("page", topicFragment.getClass().getSimpleName());
                            // Analytics records the target state, e.g. liked 0 logs like=1, while
                            // setType below passes the current flag (0) unchanged.
                            data.put("like", liked == 0 ? 1 : 0);
                            data.put("id", momentId);
                            AnalyseManager.getInstance().trackEvent("c2c_like", data);
                            topicFragment.likeRequest = new LikeMomentRequest().setMomentId(momentId).setType(liked);
                            topicFragment.likeRequest.setRequestListener(topicFragment.likeListener);
                            topicFragment.addRequestToQueue(topicFragment.likeRequest);
                        }

                    }
                });

                // With a null mUserInfo the nick view keeps its previous visibility; an empty nick
                // hides it.
                if (item.mUserInfo != null) {
                    String name = item.mUserInfo.mNick;
                    if (!TextUtils.isEmpty(name)) {
                        vh.nickText.setVisibility(View.VISIBLE);
                        vh.nickText.setText(name);
                    } else {
                        vh.nickText.setVisibility(View.GONE);
                    }
                }

                ImageRequest imageRequest = ImageLoader.with(mFragment).load(item.mUserInfo.mAvatar);
                imageRequest.placeholderType = 2;
                imageRequest.into(vh.avatar);

                // The mart label shows only for type 2 with redirect type 1.
                if (item.getType() == 2 && item.getRedirectType() == 1) {
                    vh.martText.setVisibility(View.VISIBLE);
                } else {
                    vh.martText.setVisibility(View.GONE);
                }

                // Tapping anywhere else on the card opens the moment's target through
                // ActionClickListener.
                ActionClickListener listener = new ActionClickListener((Activity) mContext, item.mType, item.mRedirectType, item.mMomentId, item.mItemId);
                vh.itemView.setOnClickListener(listener);
                break;
            case BusinessViewHolder.TYPE:
                final BusinessViewHolder viewHolder = (BusinessViewHolder) rh;
                // Layout params are set here because the row was inflated without a parent: -1 is
                // MATCH_PARENT width and -2 is WRAP_CONTENT height.
                viewHolder.itemView.setPadding(0, topPadding, 0, 0);
                viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                viewHolder.avatar.setVisibility(View.VISIBLE);

                if (item.mUserInfo != null) {
                    viewHolder.nickName.setText(item.mUserInfo.mNick);

                    // The follow button reflects mIsFollow at bind time; the click handler reads
                    // the same field again when tapped.
                    viewHolder.followButton.setFollowState(item.mUserInfo.mIsFollow);
                    ImageRequest request = ImageLoader.with(mFragment).load(item.mUserInfo.mAvatar);
                    request.placeholderType = 2;
                    request.into(viewHolder.avatar);
                }

                viewHolder.timeText.setText(item.mGmtCreate);
                if (TextUtils.isEmpty(item.mContent)) {
                    viewHolder.contentText.setVisibility(View.GONE);
                } else {
                    viewHolder.contentText.setVisibility(View.VISIBLE);
                    // Rich text combines the content with the item's url, circle and at lists; the
                    // final true flag is passed through to C2cUtil.
                    C2cUtil.setRichText(viewHolder.contentText, (Activity) mContext, item.getContent(), item.mUrls, item.mLiteralCircles, item.mLiteralAts, true);
                }

                viewHolder.authView.setAuthInfo(item.mUserInfo.mVerifyText, item.mUserInfo.mMallText, item.mUserInfo.mVerifyType);

                viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserSessionManager.hasSession()) {
                            ToastUtils.showShortToastRes(R.string.c2c_no_login);
                            Intent intent = PageNavigator.createLoginIntent(mContext);
                            PageNavigator.startActivityWithAnim2((Activity) mContext, intent);
                            return;
                        }
                        clickedPosition = position;

                        if (mFragment instanceof C2CTopicCircleFragment) {
                            // Follow states 1 and 2 call requestFollow with 1, any other state
                            // with 0; the uid comes from mUserInfo.
                            if (item.mUserInfo.mIsFollow == 1 || item.mUserInfo.mIsFollow == 2)
                                ((C2CTopicCircleFragment) mFragment).requestFollow(item.mUserInfo.mUid, 1);
                            else
                                ((C2CTopicCircleFragment) mFragment).requestFollow(item.mUserInfo.mUid, 0);
                        }
                    }
                });
                // Types 1, 2 and 4 never show the related row; other types show it only when
                // mRelatedMomentList is non-empty.
                if (item.mType == 1 || item.mType == 2 || item.mType == 4) {
                    viewHolder.relatedContainer.setVisibility(View.GONE);
                } else {
                    if (item.mRelatedMomentList != null && item.mRelatedMomentList.size() > 0) {
                        viewHolder.relatedContainer.setVisibility(View.VISIBLE);

                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                        // The count is inserted after the two-character prefix, so the red span
                        // covers indices 2 to 2+len, e.g. 3 related items colour index 2 to 3, 12
                        // colour 2 to 4.
                        stringBuilder.append("关联");
                        String countText = String.valueOf(item.mRelatedMomentList.size());
                        stringBuilder.append(countText);
                        stringBuilder.append("件商品");
                        stringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.bg_red_ff4965)), 2, 2 + countText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        viewHolder.relatedText.setText(stringBuilder);
                    } else {
                        viewHolder.relatedContainer.setVisibility(View.GONE);
                    }
                }

                // Empty urls are dropped and the grid gets the filtered count, so a list made only
                // of empty urls shows a visible grid with zero images.
                if (item.mImgItem != null && item.mImgItem.size() > 0) {
                    List<String> urls = new ArrayList<>();
                    for (ImgItem imgItem : item.mImgItem) {
                        if (!TextUtils.isEmpty(imgItem.mUrl)) {
                            urls.add(imgItem.mUrl);
                        }
                    }
                    viewHolder.picsGrid.setVisibility(View.VISIBLE);
                    viewHolder.picsGrid.setImages(urls, urls.size());
                    viewHolder.picsGrid.setOnItemClickListener(new C2CHomeGridImagesView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Map<String, String> data = new HashMap<>();
                            data.put("moment_id", item.mMomentId);
                            analyse(position, "moment_图片点击", data);
                            C2cUtil.openTargetWithOptions((Activity) mContext, item.mType, item.mRedirectType, item.mMomentId, item.mItemId, false, position);
                        }
                    });
                } else {
                    viewHolder.picsGrid.setVisibility(View.GONE);
                }

                // An empty region hides the location line instead of showing blank text.
                if (TextUtils.isEmpty(item.mDisplayRegion)) {
                    viewHolder.locationText.setVisibility(View.GONE);
                } else {
                    viewHolder.locationText.setVisibility(View.VISIBLE);
                    viewHolder.locationText.setText(item.mDisplayRegion);
                }

                // price
                if (item.getType() == 0) {
                    // Type 0 hides the price; every other type shows mPrice even when it is empty.
                    viewHolder.priceText.setVisibility(View.GONE);
                } else {
                    viewHolder.priceText.setVisibility(View.VISIBLE);
                    viewHolder.priceText.setText(item.mPrice);
                }

                if (item.mCommentNum > 0) {
                    viewHolder.commentCount.setVisibility(View.VISIBLE);
                    // Counts above 99 collapse to the ellipsis glyph, e.g. 100 shows "···" and 42
                    // shows "42".
                    viewHolder.commentCount.setText(item.mCommentNum > 99 ? "···" : String.valueOf(item.mCommentNum));
                } else {
                    viewHolder.commentCount.setVisibility(View.GONE);
                }
                // The trailing true separates this comment-area listener from the plain container
                // listener set at the end.
                ActionClickListener commentListener = new ActionClickListener((Activity) mContext, item.mType, item.mRedirectType, item.mMomentId, item.mItemId, true);
                viewHolder.commentContainer.setOnClickListener(commentListener);

                // 分享
                viewHolder.shareButton.setOnClickListener(item.mShareInfo == null ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This listener exists only when mShareInfo was non-null at bind;
                        // otherwise the share button's listener is set to null, clearing one left
                        // from a recycled row. shareTitle fills the first two share arguments.
                        if (mFragment instanceof C2CTopicCircleFragment) {
                            ((C2CTopicCircleFragment) mFragment).share(item.mShareInfo.shareTitle, item.mShareInfo.shareTitle, item.mShareInfo.shareDesc, item.mShareInfo.shareLink, item.mShareInfo.shareIcon);

                            Map<String, String> data = new HashMap<>();
                            data.put("moment_id", item.mMomentId);
                            analyse(position, "moment_分享点击", data);
                        }
                    }
                });

                // 点赞
                int zanCount = 0;
                // A null mZanInfo leaves both counts at 0, which hides the total and shows the
                // grey icon.
                int myZanCount = 0;
                if (item.mZanInfo != null) {
                    zanCount = item.mZanInfo.zanUsersCount;
                    myZanCount = item.mZanInfo.zanSelfCount;
                }
                if (zanCount != 0) {
                    viewHolder.praiseCount.setVisibility(View.VISIBLE);
                    // Totals above 999 are capped in the label, e.g. 1000 shows "999+".
                    if (zanCount > 999) {
                        viewHolder.praiseCount.setText("999+");
                    } else {
                        viewHolder.praiseCount.setText(String.valueOf(zanCount));
                    }
                } else {
                    viewHolder.praiseCount.setVisibility(View.GONE);
                }

                // Any praise of the user's own turns the count red and the icon to the praised
                // state.
                if (myZanCount != 0) {
                    viewHolder.praiseCount.setTextColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
                    viewHolder.praiseIcon.setImageResource(R.drawable.ic_funline_praised);
                } else {
                    viewHolder.praiseCount.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
                    viewHolder.praiseIcon.setImageResource(R.drawable.ic_funline_praise);
                }

                viewHolder.praiseContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserSessionManager.hasSession()) {
                            ToastUtils.showShortToastRes(R.string.c2c_no_login);
                            Intent intent = PageNavigator.createLoginIntent(mContext);
                            PageNavigator.startActivityWithAnim2((Activity) mContext, intent);
                            return;
                        }
                        // Without mZanInfo the click does nothing after the login check.
                        if (item.mZanInfo != null) {
                            Map<String, String> data = new HashMap<>();
                            data.put("moment_id", item.mMomentId);
                            analyse(position, "moment_点赞点击", data);

                            int limit = item.mZanInfo.zanLimit;
                            int my = item.mZanInfo.zanSelfCount;
                            // Remaining votes are zanLimit minus zanSelfCount, e.g. limit 10 and
                            // self 3 allow a vote that raises self to 4 and the total by one; self
                            // 10 shows the toast instead.
                            if (limit - my > 0) {

                                likeHelper.recordVote(item.mMomentId);

                                viewHolder.praiseCount.setVisibility(View.VISIBLE);
                                viewHolder.praiseCount.setTextColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
                                // The counts are changed on the item itself, so a later rebind of
                                // this row shows the new numbers without reloading.
                                item.mZanInfo.zanSelfCount += 1;
                                item.mZanInfo.zanUsersCount += 1;
                                if (item.mZanInfo.zanUsersCount > 999) {
                                    viewHolder.praiseCount.setText("999+");
                                } else {
                                    viewHolder.praiseCount.setText(String.valueOf(item.mZanInfo.zanUsersCount));
                                }
                                viewHolder.praiseIcon.setImageResource(R.drawable.ic_funline_praised);

                                // The bubble area is sized from the width of the user's own count
                                // text plus 50dp, not from the total shown.
                                float textWidth = viewHolder.praiseCount.getPaint().measureText(String.valueOf(item.mZanInfo.zanSelfCount));
                                viewHolder.periscopeView.getLayoutParams().width = (int) (textWidth + AppUtils3.dpToPx(mContext, 50.0F));

                                // Called after the width change so the bubble uses the widened
                                // area.
                                viewHolder.periscopeView.addBubble();
                            } else {
                                ToastUtils.showShortToast("赞爆了!");
                            }
                        }
                    }
                });

                ActionClickListener containerClickListener = new ActionClickListener((Activity) mContext, item.mType, item.mRedirectType, item.mMomentId, item.mItemId);
                viewHolder.container.setOnClickListener(containerClickListener);

                // UserClickListener gets the uid from this tag; it is item.mUid, not
                // mUserInfo.mUid.
                viewHolder.avatar.setTag(R.id.tag_uid, item.mUid);
                viewHolder.avatar.setOnClickListener(new UserClickListener());
                break;
        }

    }

    @Override
    public int getItemViewType2(int position) {
        // Every row gets the same type, so the two layouts are never mixed in one list.
        if (businessMode) {
            return BusinessViewHolder.TYPE;
        }
        return TopicBlockViewHolder.TYPE;
    }

    @Override
    public int getItemCount2() {
        // A null data list counts as empty.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Views of the full post row; TYPE 0 is what getItemViewType2 returns in business mode.
     */
    static final class BusinessViewHolder extends RecyclerView.ViewHolder {
        private final static int TYPE = 0;
        RoundedImageView avatar;
        C2CFollowButton followButton;
        TextView nickName;
        TextView timeText;
        CanPenetrateTextView contentText;
        C2CHomeGridImagesView picsGrid;
        TextView locationText;
        C2CAuthView authView;
        TextView priceText;
        View shareButton;
        TextView commentCount;
        LinearLayout container;
        PeriscopeLayout periscopeView;

        TextView praiseCount;
        ImageView praiseIcon;
        View praiseContainer;
        View commentContainer;

        LinearLayout relatedContainer;
        TextView relatedText;

        public BusinessViewHolder(View root) {
            super(root);

            avatar = (RoundedImageView) root.findViewById(R.id.iv_business_header_porprait);
            nickName = (TextView) root.findViewById(R.id.tv_business_name);
            timeText = (TextView) root.findViewById(R.id.tv_time);
            contentText = (CanPenetrateTextView) root.findViewById(R.id.tv_content);
            locationText = (TextView) root.findViewById(R.id.tv_location);
            priceText = (TextView) root.findViewById(R.id.tv_price);

            shareButton = root.findViewById(R.id.iv_share);
            praiseContainer = root.findViewById(R.id.ll_praise_container);
            commentContainer = root.findViewById(R.id.ll_comment_view_container);

            praiseIcon = (ImageView) root.findViewById(R.id.iv_praise);
            praiseCount = (TextView) root.findViewById(R.id.tv_praise_count);
            commentCount = (TextView) root.findViewById(R.id.tv_comment_num);

            picsGrid = (C2CHomeGridImagesView) root.findViewById(R.id.gv_pics);
            followButton = (C2CFollowButton) root.findViewById(R.id.follow_btn);

            container = (LinearLayout) root.findViewById(R.id.ll_container);
            authView = (C2CAuthView) root.findViewById(R.id.auth_info);

            relatedContainer = (LinearLayout) root.findViewById(R.id.ll_related_moments);
            relatedText = (TextView) root.findViewById(R.id.tv_related_moments);
            periscopeView = (PeriscopeLayout) root.findViewById(R.id.periscope);
            // Bubble drawables are set once per holder at creation, not on each bind.
            periscopeView.setDrawables(C2CUnLimitVoteHelper.bubbleResIds);
        }
    }

    /**
     * Views of the compact card; TYPE 1 is used whenever businessMode is false.
     */
    static final class TopicBlockViewHolder extends RecyclerView.ViewHolder {
        private final static int TYPE = 1;
        ImageView thumb;
        TextView descText;
        TextView priceText;
        LinearLayout likeContainer;
        ImageView likeIcon;
        TextView likeCount;
        ImageView avatar;
        TextView nickText;
        TextView martText;

        public TopicBlockViewHolder(View root) {
            super(root);

            thumb = (ImageView) root.findViewById(R.id.siv_thumb);
            descText = (TextView) root.findViewById(R.id.tv_desc);
            priceText = (TextView) root.findViewById(R.id.tv_price);
            likeContainer = (LinearLayout) root.findViewById(R.id.ll_like);
            likeIcon = (ImageView) root.findViewById(R.id.iv_like);
            likeCount = (TextView) root.findViewById(R.id.tv_like_count);

            avatar = (ImageView) root.findViewById(R.id.iv_avatar);
            martText = (TextView) root.findViewById(R.id.tv_mart_show);
            nickText = (TextView) root.findViewById(R.id.tv_nick);
        }
    }
}
