/*
 * Shows a list of topic moments in a RecyclerView, either as full business cards (view type 0) or
 * as compact block tiles (view type 1), with one mode flag choosing the type for every row.
 * bindItemViewHolder fills each holder and attaches click listeners. Like and follow taps first
 * check login, then store the tapped position (and, for likes, the tapped icon and count views) in
 * adapter fields and call the hosting C2CTopicCircleFragment. The fragment later reports the
 * outcome through updateLikeState or updateFollowState, which change the stored item and either
 * redraw the remembered views directly or refresh the whole list. Only one tapped position and one
 * pair of views are kept, so a result always applies to the most recent tap.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.c2c.C2CResources;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.bean.TopicSimpleMommentItem;
import com.valsaro.minebex.c2c.fragment.C2CTopicCircleFragment;
import com.valsaro.minebex.c2c.listener.ParamClickListener;
import com.valsaro.minebex.c2c.listener.TagUidClickListener;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.c2c.widget.CanPenetrateTextView;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.FollowButton;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.makeramen.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * The context, data and fragment fields used here are inherited from BaseRecyclerAdapter. This
 * class supplies the holder creation, the binding, the view type and the row count.
 */
public class TopicMomentAdapter extends BaseRecyclerAdapter<TopicSimpleMommentItem> {

    /**
     * When true, every row is bound as a business card (type 0), otherwise as a block tile (type
     * 1). updateLikeState also reads it to choose which drawable set to use.
     */
    private boolean isBusinessMode;
    private int baseSpacing;
    private int topPadding;
    private int itemSpacing;
    /**
     * Read by updateLikeState to find the item to change. It is overwritten on every like or
     * follow tap, and an earlier tap's value is lost.
     */
    private int clickedPosition;// 记录点赞或关注位置
    // 点赞后对控件进行刷新
    private ImageView likeImageView;
    /**
     * Set together with likeImageView just before likeMoment is called. updateLikeState writes to
     * both without a null check, so it relies on a like tap having set them first.
     */
    private TextView likeCountView;

    public TopicMomentAdapter(Fragment fragment) {
        super(fragment, null);
        // The base spacing is 12dp in pixels, and the others are fractions of it. At a density of
        // 3, 12dp is 36px, topPadding = 36*9/12 = 27px and itemSpacing = 36/3 = 12px. Integer
        // division rounds down.
        baseSpacing = DisplayUtils.dip2px(context, 12.0F);
        topPadding = baseSpacing * 9 / 12;
        itemSpacing = baseSpacing / 3;
    }

    /**
     * notifyDataSetChanged makes the adapter ask for view types again, so rows already on screen
     * are rebuilt with the other holder type.
     */
    public void setBusinessMode(boolean isBusinessMode) {
        this.isBusinessMode = isBusinessMode;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View businessView = LayoutInflater.from(parent.getContext())
                        .inflate(C2CResources.C2CLayouts.c2c_item_discover_business, null);
                holder = new BusinessViewHolder(businessView);
                break;
            case 1:
                View blockView = LayoutInflater.from(parent.getContext())
                        .inflate(C2CResources.C2CLayouts.c2c_item_topic_block, null);
                holder = new BlockViewHolder(blockView);
                break;
        }
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position is final so the click listeners below capture the position at bind time, and
        // that value is what they later store in clickedPosition.
        final TopicSimpleMommentItem item = data.get(position);
        switch (getItemType(position)) {
            case 0://商家动态圈模式
                final BusinessViewHolder businessHolder = (BusinessViewHolder) holder;
                // Because the view was inflated without a parent, width and height are set here to
                // match the parent's width and wrap the content.
                businessHolder.itemView.setPadding(0, topPadding, 0, 0);
                businessHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                businessHolder.avatarView.setVisibility(View.VISIBLE);
                // Name, follow state and avatar are only filled when user info is present;
                // otherwise the holder keeps whatever it showed before.
                if (item.mUserInfo != null) {
                    businessHolder.nameView.setText(item.mUserInfo.mNick);
                    businessHolder.followButton.setFollowState(item.mUserInfo.mIsFollow);
                    ImageLoader.with(fragment).load(item.mUserInfo.mAvatar)
                            .defaultStyle()
                            .into(businessHolder.avatarView);
                }
                businessHolder.timeView.setText(item.mGmtCreate);

                if (TextUtils.isEmpty(item.mContent)) {
                    businessHolder.contentView.setVisibility(View.GONE);
                } else {
                    businessHolder.contentView.setVisibility(View.VISIBLE);

                    // The context is cast to Activity here and in the listeners below, so the
                    // adapter must be created from a fragment attached to an Activity.
                    C2cUtils.setRichText(businessHolder.contentView, (Activity) context, item.getContent(), item.mUrls, item.mLiteralCircles, item.mLiteralAts, true);
                }
                businessHolder.authView.setAuthInfo(item.mUserInfo.mVerifyText, item.mUserInfo.mMallText,
                        item.mUserInfo.mVerifyType);

                // When the user is not logged in, the tap shows a toast and opens the login
                // screen, and it returns before clickedPosition is touched.
                businessHolder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (!AccountManager.isLoggedIn()) {
                            ToastUtils.showToast(C2CResources.StringRes.c2c_no_login);
                            Intent intent = RouteNavigator.getLoginIntent(context);
                            RouteNavigator.startActivityPushLeft(((Activity) context), intent);
                            return;
                        }
                        clickedPosition = position;
                        if (fragment instanceof C2CTopicCircleFragment) {
                            // A follow state of 1 or 2 sends action 1 to followMoment, and any
                            // other value sends 0. For example, mIsFollow = 2 calls
                            // followMoment(uid, 1), and mIsFollow = 0 calls followMoment(uid, 0).
                            if (item.mUserInfo.mIsFollow == 1
                                    || item.mUserInfo.mIsFollow == 2) {
                                ((C2CTopicCircleFragment) fragment).followMoment(item.mUserInfo.mUid, 1);
                            } else {
                                ((C2CTopicCircleFragment) fragment).followMoment(item.mUserInfo.mUid, 0);
                            }
                        }
                    }
                });

                // A positive count is shown as a number; zero or less shows the plain like label
                // instead.
                if (item.mLikeUsersCount > 0) {
                    businessHolder.likeCountView.setText(item.mLikeUsersCount + "");
                } else {
                    businessHolder.likeCountView.setText(context.getString(C2CResources.StringRes.c2c_like));
                }
                // 类型 1、2、4 不展示相关商品
                if (item.mType != 1
                        && item.mType != 2
                        && item.mType != 4) {
                    if (item.mImgItem != null && item.mImgItem.size() > 0) {
                        // A new MomentPicAdapter is built on each bind, so the grid always
                        // reflects this item's images, type, redirect type and ids.
                        MomentPicAdapter businessPicAdapter = new MomentPicAdapter(context, item.mImgItem,
                                item.getType(), item.mRedirectType, item.mMomentId, item.mItemId);
                        businessPicAdapter.setupRecyclerView2(businessHolder.picList);
                        businessHolder.picList.setVisibility(View.VISIBLE);
                        businessHolder.picList.setAdapter(businessPicAdapter);
                    } else {
                        businessHolder.picList.setVisibility(View.GONE);
                    }
                    if (item.mRelatedMomentList != null && item.mRelatedMomentList.size() > 0) {
                        businessHolder.relatedContainer.setVisibility(View.VISIBLE);
                        // The label is the list size followed by a fixed suffix, so three related
                        // moments give "3件相关商品".
                        businessHolder.relatedMomentsView.setText(String.valueOf(item.mRelatedMomentList.size()) + "件相关商品");
                    } else {
                        businessHolder.relatedContainer.setVisibility(View.GONE);
                    }
                } else {
                    if (item.mImgItem != null && item.mImgItem.size() > 0) {
                        MomentPicAdapter businessPicAdapter = new MomentPicAdapter(context, item.mImgItem,
                                item.getType(), item.mRedirectType, item.mMomentId, item.mItemId);
                        businessPicAdapter.setupRecyclerView2(businessHolder.picList);
                        businessHolder.picList.setVisibility(View.VISIBLE);
                        businessHolder.picList.setAdapter(businessPicAdapter);
                    } else {
                        businessHolder.picList.setVisibility(View.GONE);
                    }
                    businessHolder.relatedContainer.setVisibility(View.GONE);
                }


                if (TextUtils.isEmpty(item.mDisplayRegion)) {
                    businessHolder.locationView.setVisibility(View.GONE);
                } else {
                    businessHolder.locationView.setVisibility(View.VISIBLE);
                    businessHolder.locationView.setText(item.mDisplayRegion);
                }

                // The price is hidden only when getType() returns 0 and is shown for every other
                // value, even if mPrice is empty.
                if (item.getType() == 0) {
                    businessHolder.priceView.setVisibility(View.GONE);
                } else {
                    businessHolder.priceView.setVisibility(View.VISIBLE);
                    businessHolder.priceView.setText(item.mPrice);
                }

                if (item.mCommentNum > 0) {
                    businessHolder.commentCountView.setText(item.mCommentNum + "");
                } else {
                    businessHolder.commentCountView.setText(context.getString(C2CResources.StringRes.c2c_comment));
                }

                // The comment count uses the ParamClickListener constructor with a trailing true,
                // while the container below uses the one without it, so the two targets are
                // configured differently.
                final ParamClickListener clickJumpListener = new ParamClickListener(((Activity) context),
                        item.mType, item.mRedirectType, item.mMomentId, item.mItemId, true);
                businessHolder.commentCountView.setOnClickListener(clickJumpListener);

                if (item.mIsLiked == 1) {
                    // 已经被赞
                    businessHolder.likeIcon.setImageResource(C2CResources.C2CDrawables.c2c_ic_details_like_red);
                } else {
                    businessHolder.likeIcon.setImageResource(C2CResources.C2CDrawables.c2c_ic_details_like);
                }

                // A final local copy is needed so the anonymous listener can pass this holder's
                // count view on. The field of the same name is reached through
                // TopicMomentAdapter.this because this local hides it.
                final TextView likeCountView = businessHolder.likeCountView;
                businessHolder.likeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (!AccountManager.isLoggedIn()) {
                            ToastUtils.showToast(C2CResources.StringRes.c2c_no_login);
                            Intent intent = RouteNavigator.getLoginIntent(context);
                            RouteNavigator.startActivityPushLeft(((Activity) context), intent);
                            return;
                        }
                        clickedPosition = position;
                        // The clicked view is the like icon itself, so it is kept as the view
                        // whose image updateLikeState will swap.
                        likeImageView = (ImageView) v;
                        TopicMomentAdapter.this.likeCountView = likeCountView;
                        // The current mIsLiked is passed as is. The new state comes back later
                        // through updateLikeState.
                        if (fragment instanceof C2CTopicCircleFragment) {
                            ((C2CTopicCircleFragment) fragment).likeMoment(item.mMomentId, item.mIsLiked);
                        }
                    }
                });

                final ParamClickListener clickLikeListener = new ParamClickListener(((Activity) context),
                        item.mType, item.mRedirectType, item.mMomentId, item.mItemId);
                businessHolder.containerLayout.setOnClickListener(clickLikeListener);

                // TagUidClickListener is built with no arguments. The poster's uid is placed on
                // the avatar view under the tag_uid key.
                businessHolder.avatarView.setTag(C2CResources.C2CIds.tag_uid, item.mUid);
                businessHolder.avatarView.setOnClickListener(new TagUidClickListener());
                break;
            case 1://区块展示模式
                final BlockViewHolder blockHolder = (BlockViewHolder) holder;
                // Only the first image is loaded, as a thumbnail. With no images the thumbnail
                // view is not loaded at all.
                if (item.mImgItem != null && !item.mImgItem.isEmpty()) {
                    ImageLoader.with(fragment).load(item.mImgItem.get(0).mUrl).thumbnailStyle().thumbnailSize().into(blockHolder.thumbView);
                }
                blockHolder.descView.setText(item.mContent);

                if (!TextUtils.isEmpty(item.mPrice)) {
                    blockHolder.priceView.setVisibility(View.VISIBLE);
                    blockHolder.priceView.setText(item.mPrice);
                } else {
                    blockHolder.priceView.setVisibility(View.GONE);
                }

                // A non-zero count is printed through getLikeUsersCount(); zero shows the like
                // label text.
                blockHolder.likeCountView.setText(item.mLikeUsersCount != 0
                        ? String.format("%d", item.getLikeUsersCount())
                        : context.getString(C2CResources.StringRes.c2c_like));
                if (item.mIsLiked == 1) {
                    blockHolder.likeIcon.setImageResource(C2CResources.C2CDrawables.c2c_ic_shop_like_red);
                } else {
                    blockHolder.likeIcon.setImageResource(C2CResources.C2CDrawables.c2c_ic_shop_like_grey);
                }

                // In block mode the whole like row takes the tap, but the icon and count inside it
                // are the views remembered for updateLikeState.
                blockHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (!AccountManager.isLoggedIn()) {
                            ToastUtils.showToast(C2CResources.StringRes.c2c_no_login);
                            Intent intent = RouteNavigator.getLoginIntent(context);
                            RouteNavigator.startActivityPushLeft(((Activity) context), intent);
                            return;
                        }
                        clickedPosition = position;
                        likeImageView = blockHolder.likeIcon;
                        TopicMomentAdapter.this.likeCountView = blockHolder.likeCountView;
                        if (fragment instanceof C2CTopicCircleFragment) {
                            ((C2CTopicCircleFragment) fragment).likeMoment(item.mMomentId, item.mIsLiked);
                        }
                    }
                });

                if (item.mUserInfo != null) {
                    String nick = item.mUserInfo.mNick;
                    if (!TextUtils.isEmpty(nick)) {
                        blockHolder.nickView.setVisibility(View.VISIBLE);
                        blockHolder.nickView.setText(nick);
                    } else {
                        blockHolder.nickView.setVisibility(View.GONE);
                    }
                }

                ImageLoader.with(fragment).load(item.mUserInfo.mAvatar).defaultStyle().into(blockHolder.avatarView);
                // The mart badge appears only when the type is 2 and the redirect type is 1; any
                // other combination hides it.
                if (item.getType() == 2 && item.getRedirectType() == 1) {
                    blockHolder.martShowView.setVisibility(View.VISIBLE);
                } else {
                    blockHolder.martShowView.setVisibility(View.GONE);
                }

                // A tap anywhere else on the tile goes to a ParamClickListener built from the
                // moment's type, redirect type and ids.
                ParamClickListener blockClickListener = new ParamClickListener(((Activity) context),
                        item.mType, item.mRedirectType, item.mMomentId, item.mItemId);
                blockHolder.itemView.setOnClickListener(blockClickListener);
                break;
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        // The type depends only on the mode flag, never on position, so all rows share one type at
        // any time.
        return isBusinessMode ? 0 : 1;
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so no rows are requested.
        return data != null ? data.size() : 0;
    }

    /**
     * Nothing happens when isSuccess is false. On success the item at clickedPosition and the
     * remembered views are changed directly without rebinding. An isLiked of 0 means unlike: the
     * count drops by one, and a count of 1 becomes 0 and shows the label, while 5 becomes "4". Any
     * other value adds one, so 0 becomes "1", and the icon turns red.
     */
    public void updateLikeState(boolean isSuccess, int isLiked) {
        if (isSuccess) {
            if (isLiked == 0) {
                data.get(clickedPosition).mIsLiked = isLiked;
                data.get(clickedPosition).mLikeUsersCount -= 1;
                if (data.get(clickedPosition).mLikeUsersCount == 0) {
                    likeCountView.setText(context.getString(C2CResources.StringRes.c2c_like));
                } else {
                    likeCountView.setText(String.format("%d", data.get(clickedPosition).mLikeUsersCount));
                }
                // The drawable set is chosen by the current mode, which matches the icons that
                // binding used for that mode.
                if (isBusinessMode) {
                    likeImageView.setImageResource(C2CResources.C2CDrawables.c2c_ic_details_like);
                } else {
                    likeImageView.setImageResource(C2CResources.C2CDrawables.c2c_ic_shop_like_grey);
                }
            } else {
                // On a like, the count is always shown as a number, since after the increment it
                // is normally at least 1.
                data.get(clickedPosition).mLikeUsersCount += 1;
                data.get(clickedPosition).mIsLiked = isLiked;
                likeCountView.setText(String.format("%d", data.get(clickedPosition).mLikeUsersCount));
                if (isBusinessMode) {
                    likeImageView.setImageResource(C2CResources.C2CDrawables.c2c_ic_details_like_red);
                } else {
                    likeImageView.setImageResource(C2CResources.C2CDrawables.c2c_ic_shop_like_red);
                }
            }
        }
    }

    /**
     * Every item whose poster uid equals confirm.mFollowingUid gets confirm.mData as its follow
     * state, so all moments by that user change at once. The full refresh then rebinds each follow
     * button from the new value.
     */
    public void updateFollowState(SucessConfirm confirm) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).mUserInfo != null
                    && TextUtils.equals(data.get(i).mUserInfo.mUid, confirm.mFollowingUid)) {
                data.get(i).mUserInfo.mIsFollow = confirm.mData;
            }
            if (data.get(i) != null
                    && TextUtils.equals(data.get(i).mUserInfo.mUid, confirm.mFollowingUid)) {
                data.get(i).mUserInfo.mIsFollow = confirm.mData;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the business card's child views once when the holder is created, so binding only
     * sets content on them.
     */
    private static class BusinessViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView avatarView;
        TextView nameView;
        TextView timeView;
        CanPenetrateTextView contentView;
        NoScrollRecyclerView picList;
        TextView locationView;
        TextView priceView;
        ImageView likeIcon;
        TextView likeCountView;
        TextView commentCountView;
        FollowButton followButton;
        LinearLayout containerLayout;
        C2CAuthView authView;
        LinearLayout relatedContainer;
        TextView relatedMomentsView;

        public BusinessViewHolder(View view) {
            super(view);
            avatarView = (RoundedImageView) view.findViewById(C2CResources.C2CIds.iv_business_header_porprait);
            nameView = (TextView) view.findViewById(C2CResources.C2CIds.tv_business_name);
            timeView = (TextView) view.findViewById(C2CResources.C2CIds.tv_time);
            contentView = (CanPenetrateTextView) view.findViewById(C2CResources.C2CIds.tv_content);
            locationView = (TextView) view.findViewById(C2CResources.C2CIds.tv_location);
            priceView = (TextView) view.findViewById(C2CResources.C2CIds.tv_price);
            likeIcon = (ImageView) view.findViewById(C2CResources.C2CIds.iv_like);
            picList = (NoScrollRecyclerView) view.findViewById(C2CResources.C2CIds.gv_pic);
            // The spacing decoration is added once here rather than on each bind, because
            // RecyclerView keeps every decoration added, and adding one per bind would stack the
            // spacing.
            picList.addItemDecoration(new GridSpacingDecoration(3));
            likeCountView = (TextView) view.findViewById(C2CResources.C2CIds.tv_like_count);
            commentCountView = (TextView) view.findViewById(C2CResources.C2CIds.tv_pinlun_count);
            followButton = (FollowButton) view.findViewById(C2CResources.C2CIds.follow_btn);
            containerLayout = (LinearLayout) view.findViewById(C2CResources.C2CIds.ll_container);
            authView = (C2CAuthView) view.findViewById(C2CResources.C2CIds.auth_info);
            relatedContainer = (LinearLayout) view.findViewById(C2CResources.C2CIds.ll_related_moments);
            relatedMomentsView = (TextView) view.findViewById(C2CResources.C2CIds.tv_related_moments);
        }
    }

    /**
     * Holds the block tile's views: the thumbnail, description, price, like row, poster avatar and
     * nick, and the mart badge.
     */
    private static class BlockViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbView;
        TextView descView;
        TextView priceView;
        LinearLayout likeLayout;
        ImageView likeIcon;
        TextView likeCountView;

        ImageView avatarView;
        TextView martShowView;
        TextView nickView;

        public BlockViewHolder(View view) {
            super(view);
            thumbView = (ImageView) view.findViewById(C2CResources.C2CIds.siv_thumb);
            descView = (TextView) view.findViewById(C2CResources.C2CIds.tv_desc);
            priceView = (TextView) view.findViewById(C2CResources.C2CIds.tv_price);
            likeLayout = (LinearLayout) view.findViewById(C2CResources.C2CIds.ll_like);
            likeIcon = (ImageView) view.findViewById(C2CResources.C2CIds.iv_like);
            likeCountView = (TextView) view.findViewById(C2CResources.C2CIds.tv_like_count);

            // The avatar and nick come from the moment's user info, while the mart badge depends
            // on the type and redirect type checked during binding.
            avatarView = (ImageView) view.findViewById(C2CResources.C2CIds.iv_avatar);
            martShowView = (TextView) view.findViewById(C2CResources.C2CIds.tv_mart_show);
            nickView = (TextView) view.findViewById(C2CResources.C2CIds.tv_nick);
        }
    }
}
