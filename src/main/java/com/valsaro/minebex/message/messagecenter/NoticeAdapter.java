/*
 * Binds NoticeItem entries into notice rows, choosing which parts show, their text, the follow
 * button styling and the click target from each item's mAction, mIsFollow and mStatus. getView
 * keeps a ViewHolder in the row's tag, resets the parts that vary between items, then fills them
 * from the item at that position. A row with mStatus 2 that comes right after a row with mStatus 1
 * becomes a single "show history" row, and the rows after it stay hidden until that row is tapped.
 * The fold state lives in adapter fields and is reported to the owning C2CMyMsgCommonFragment.
 * Follow taps build a FollowRequest that the fragment holds, sends and answers through its own
 * listener.
 */
package com.valsaro.minebex.message.messagecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.config.C2CRouter;
import com.valsaro.minebex.c2c.messagecenter.model.NoticeItem;
import com.valsaro.minebex.c2c.request.FollowRequest;
import com.valsaro.minebex.c2c.widget.C2CFollowButton;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.makeramen.RoundedImageView;

import java.util.List;

/**
 * 公告消息
 */
public final class NoticeAdapter extends BaseDataAdapter<NoticeItem> {
    /**
     * Starts false and becomes true only through the show-history tap; from then on neither
     * folding check in getView can pass, and nothing here sets it back.
     */
    private boolean historyExpanded;
    /**
     * Set when the fold row is bound. While it is true and history is not expanded, every position
     * after historyPosition is hidden, so later rows fold only once the fold row has been bound by
     * this adapter.
     */
    private boolean showingHistory;
    private int historyPosition;
    /**
     * Records the follow button most recently tapped; it is written only in the follow click
     * handler.
     */
    private LinearLayout lastFollowButton;
    private int itemPadding;
    private int iconSize;
    private C2CMyMsgCommonFragment fragment;

    public NoticeAdapter(final Activity context, List<NoticeItem> list, C2CMyMsgCommonFragment fragment) {
        super(context, list);
        // Converts 12 dp to pixels for this activity's screen density.
        this.itemPadding = AppUtils3.dpToPx(this.mActivity, 12.0F);
        // Three quarters of itemPadding, using integer division: 24 px gives 18 and 30 px gives
        // 270/12 = 22.
        this.iconSize = this.itemPadding * 9 / 12;
        this.fragment = fragment;
    }

    /**
     * Caches the row's child views so a recycled row is rebound without calling findViewById
     * again.
     */
    private static final class ViewHolder {
        RoundedImageView avatar;
        TextView nickView;
        TextView messageView;
        TextView timeView;
        ImageView heartView;
        ImageView momentView;
        C2CFollowButton followButton;
        LinearLayout historyLayout;
        LinearLayout noticeLayout;
        TextView showHistoryView;
        TextView concernView;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row is inflated only when the list has no recycled view to offer, and its holder
        // is stored as the view's tag for later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mActivity).inflate(R.layout.c2c_item_notice, null);
            holder.avatar = (RoundedImageView) view.findViewById(R.id.iv_user_header_porprait);
            holder.nickView = (TextView) view.findViewById(R.id.tv_customor_name);
            holder.messageView = (TextView) view.findViewById(R.id.tv_message);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            holder.heartView = (ImageView) view.findViewById(R.id.iv_heart);
            holder.momentView = (ImageView) view.findViewById(R.id.iv_moment);
            holder.followButton = (C2CFollowButton) view.findViewById(R.id.follow_btn);
            holder.historyLayout = (LinearLayout) view.findViewById(R.id.ll_show_history);
            holder.noticeLayout = (LinearLayout) view.findViewById(R.id.ll_notice);
            holder.showHistoryView = (TextView) view.findViewById(R.id.tv_show_history);
            holder.concernView = (TextView) view.findViewById(R.id.tv_concern);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // A recycled row may have been the fold row or a hidden row before, so both layouts are
        // reset before the folding checks run.
        holder.historyLayout.setVisibility(View.GONE);
        holder.noticeLayout.setVisibility(View.VISIBLE);

        final NoticeItem notice = this.mData.get(position);

        // Example: for statuses [1, 1, 2, 2] and no expansion, position 2 passes this check and
        // shows only the history entry. Position 0 can never pass because it has no previous row.
        if ((notice.mStatus == 2) && (position > 0) && (mData.get(position - 1).mStatus == 1) && !historyExpanded) {
            holder.noticeLayout.setVisibility(View.GONE);
            holder.historyLayout.setVisibility(View.VISIBLE);
            showingHistory = true;
            historyPosition = position;

            // Each bind of the fold row reports the collapsed state to the fragment again.
            fragment.setHistoryExpanded(false);
        }
        // With statuses [1, 1, 2, 2], position 3 is greater than historyPosition 2, so both its
        // layouts are hidden and the row shows nothing.
        if (showingHistory && position > historyPosition && !historyExpanded) {
            holder.noticeLayout.setVisibility(View.GONE);
            holder.historyLayout.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind. Tapping clears the fold flags and rebinds every
        // row, so the whole list shows.
        holder.showHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                historyExpanded = true;
                showingHistory = false;
                notifyDataSetChanged();
                fragment.setHistoryExpanded(true);
            }
        });
        holder.nickView.setText(notice.mNick);
        // The optional parts are hidden first, so each action case below turns on only what it
        // needs.
        holder.heartView.setVisibility(View.GONE);
        holder.momentView.setVisibility(View.GONE);
        holder.followButton.setVisibility(View.GONE);

        holder.timeView.setText(notice.mGmtCreate);

            // Actions 1, 101 and 102 show the message with heart and moment image. Action 4 shows
            // the follow text and button. Every other action, including 100 and 103, shows the
            // message and moment image without the heart.
            switch (notice.mAction) {
                case 1:
                case 101:
                case 102:
                    holder.messageView.setVisibility(View.VISIBLE);
                    holder.messageView.setText(notice.getMessage());
                    holder.concernView.setVisibility(View.GONE);
                    holder.heartView.setVisibility(View.VISIBLE);
                    holder.momentView.setVisibility(View.VISIBLE);
                    ImageRequest imageRequest = ImageLoader.with(mActivity).load(notice.mImg);
                    imageRequest.defaultImageRes = Integer.MIN_VALUE;
                    imageRequest.into(holder.momentView);
                    break;
                case 4:
                    // The button is made visible here and then styled by mIsFollow below.
                    holder.followButton.setVisibility(View.VISIBLE);
                    holder.messageView.setVisibility(View.GONE);
                    holder.concernView.setVisibility(View.VISIBLE);
                    holder.concernView.setText(notice.getMessage());

                    final C2CFollowButton followButton = holder.followButton;
                    final int followStatus = notice.mIsFollow;
                    Resources resource = followButton.getResources();
                    // mIsFollow 1 shows "已关注" and 2 shows "互相关注", both gray on the unfollow
                    // background. 0 shows "关注" in red with an icon. 3 hides the button. Any other
                    // value keeps it visible with the styling left from this row view's previous
                    // bind.
                    if (followStatus == 1) {
                        followButton.setVisibility(View.VISIBLE);
                        followButton.setBackgroundResource(R.drawable.btn_unfollow);
                        followButton.iconView.setImageResource(R.drawable.ic_gz_weiguanzhu);
                        followButton.iconView.setVisibility(View.GONE);
                        followButton.textView.setTextColor(resource.getColor(R.color.text_main_99));
                        followButton.textView.setText("已关注");
                    } else if (followStatus == 2) {
                        followButton.setVisibility(View.VISIBLE);
                        followButton.setBackgroundResource(R.drawable.btn_unfollow);
                        followButton.iconView.setVisibility(View.GONE);
                        followButton.iconView.setImageResource(R.drawable.ic_gz_yihuzhu);
                        followButton.textView.setTextColor(resource.getColor(R.color.text_main_99));
                        followButton.textView.setText("互相关注");
                    } else if (followStatus == 0) {
                        followButton.setVisibility(View.VISIBLE);
                        followButton.setBackgroundResource(R.drawable.im_btn_follow);
                        followButton.iconView.setVisibility(View.VISIBLE);
                        followButton.iconView.setImageResource(R.drawable.ic_im_funline_follow);
                        followButton.textView.setTextColor(resource.getColor(R.color.bg_red_ff4965));
                        followButton.textView.setText("关注");
                    } else if (followStatus == 3) {
                        followButton.setVisibility(View.GONE);
                    } else if (followStatus == 4 || followStatus == 5) {
                        followButton.setVisibility(View.VISIBLE);
                        followButton.setBackgroundResource(R.drawable.im_btn_follow);
                        followButton.iconView.setVisibility(View.GONE);
                        followButton.textView.setTextColor(resource.getColor(R.color.text_main_33));
                        followButton.textView.setText(followStatus == 4 ? "去看看" : "去小店");
                    }
                    imageRequest = ImageLoader.with(mActivity).load(notice.mImg);
                    imageRequest.defaultImageRes = Integer.MIN_VALUE;
                    imageRequest.into(holder.momentView);
                    break;
                case 100:
                case 103:
                // Actions 100 and 103 share this branch with any action not listed above.
                default:
                    holder.messageView.setVisibility(View.VISIBLE);
                    holder.messageView.setText(notice.getMessage());
                    holder.concernView.setVisibility(View.GONE);
                    holder.momentView.setVisibility(View.VISIBLE);
                    holder.messageView.setText(notice.getMessage());
                    imageRequest = ImageLoader.with(mActivity).load(notice.mImg);
                    imageRequest.defaultImageRes = Integer.MIN_VALUE;
                    imageRequest.into(holder.momentView);
                    break;

            }

        // A click listener is set on every bind, so a recycled row never keeps the previous item's
        // target. Action 4 stores the sender uid under tag_uid for a UserProfileClickListener.
        if (notice.mAction == 4) {
            view.setTag(R.id.tag_uid, notice.mFromUid);
            view.setOnClickListener(new UserProfileClickListener());
        } else if (notice.mAction == 101) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // For action 101, mType 2 opens the recipe detail route and any other type
                    // opens the post detail route, both keyed by mCorrelationId.
                    if (notice.mType == 2) {
                        HBRouter.open(mActivity, String.format("minebex://bb/forum/recipe_detail?post_id=%s",
                                notice.mCorrelationId));
                    } else {
                        HBRouter.open(mActivity, String.format("minebex://bb/forum/post_detail?post_id=%s",
                                notice.mCorrelationId));
                    }
                }
            });
        } else if (notice.mAction == 100 || notice.mAction == 102) {
            // Actions 100 and 102 open the comment list route with comment_id set to
            // mCorrelationId.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    HBRouter.open(mActivity, String.format("minebex://bb/forum/post_detail_comment_list?comment_id=%s",
                            notice.mCorrelationId));
                }
            });
        } else if (notice.mAction == 103) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    HBRouter.open(mActivity, String.format("minebex://bb/forum/experience_detail?comment_id=%s",
                            notice.mCorrelationId));
                }
            });
        } else {
            // Action 1 and every action not routed above go to C2CRouter's item detail with the
            // item's type, redirect type, correlation id and item id.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    C2CRouter.openC2CItemDetail(mActivity, notice.mType, notice.mRedirectType, notice.mCorrelationId, notice.mItemId, false, 0);
                }
            });
        }

        final C2CFollowButton followButton = holder.followButton;
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The tapped button is recorded even when no request follows because the user is
                // not logged in.
                lastFollowButton = followButton;


                // Without a session, the user gets the "请先登录" toast and the login screen, and no
                // request is built.
                if (!UserSessionManager.hasSession()) {
                    ToastUtils.showShortToast("请先登录");
                    Intent intent = PageNavigator.createLoginIntent((Context) mActivity);
                    PageNavigator.startActivityWithAnim2(mActivity, intent);
                } else {
                    // follow：0关注， 1取消关注
                    int follow = (notice.mIsFollow != 0) ? 1 : 0;
                    // cancel a pending follow request before sending a new one
                    if (fragment.mFollowRequest != null && !fragment.mFollowRequest.isFinished) {
                        fragment.mFollowRequest.finish();
                        fragment.mFollowRequest = null;
                    }
                    // The type value comes only from mIsFollow: 0 sends 0, and any other value,
                    // such as 2 (mutual) or 4, sends 1.
                    FollowRequest request = new FollowRequest();
                    request.mEntityParams.put("following_uid", notice.mFromUid);
                    request.mEntityParams.put("type", follow);
                    // The fragment keeps the request so that the next tap on any row can cancel it
                    // while it is still running. The fragment's mFollowListener handles the
                    // response.
                    fragment.mFollowRequest = request;
                    fragment.mFollowRequest.setRequestListener(fragment.mFollowListener);
                    fragment.addRequestToQueue(fragment.mFollowRequest);
                }

            }
        });

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                C2CRouter.openWegoMine(mActivity, notice.mUid);
            }
        });

        // The avatar loads with default_base as its placeholder image.
        ImageRequest imageRequest = ImageLoader.with(mActivity).load(notice.mAvaTar);
        imageRequest.defaultImageRes = R.drawable.default_base;
        imageRequest.into(holder.avatar);
        // The sender uid is stored under tag_uid on the avatar, in the same way as on action-4
        // rows, for the UserProfileClickListener attached next.
        holder.avatar.setTag(R.id.tag_uid, notice.mFromUid);
        holder.avatar.setOnClickListener(new UserProfileClickListener());

        return view;
    }

}
