/*
 * Binds notice rows for a list of notices. Each getView call reuses or inflates a row, then shows
 * or hides its parts according to the notice's action. It also loads the avatar and moment image,
 * and attaches click routes chosen by action and type. A row with mStatus 2 that follows a row
 * with mStatus 1 becomes a single "show history" row, and the rows after it stay hidden until that
 * row is tapped. The flags that track this belong to the adapter and are set while rows are bound,
 * so what is hidden depends on the order rows are bound in. Follow taps are passed to the
 * fragment, and updateFollowStatus writes a follow result back into the matching items.
 */
package com.valsaro.minebex.c2c.messagecenter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.click.ProfileClickListener;
import com.valsaro.minebex.c2c.messagecenter.model.NoticeItem;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.c2c.widget.C2CFollowButton;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UriRouter;
import com.makeramen.RoundedImageView;

import java.util.List;

public class NoticeListAdapter extends BaseDataAdapter<NoticeItem> {
    private C2CMyMsgCommonFragment fragment;
    /**
     * True once a separator row has been bound while history is collapsed; while it is true, every
     * row after historyPosition is hidden.
     */
    private boolean showingHistory;
    /**
     * Set only by tapping the separator and never cleared in this class, so once it is true every
     * row renders in full.
     */
    private boolean historyExpanded;

    /**
     * Adapter position of the separator row; it is meaningful only while showingHistory is true.
     */
    private int historyPosition;
    /**
     * Holds the follow button that was tapped most recently.
     */
    private LinearLayout fragmentFollowView;

    /**
     * 12dp converted to pixels using mActivity, e.g. 36px at density 3.
     */
    private int baseMarginPx = DisplayUtils.dip2px(mActivity, 12.0F);
    /**
     * Multiplying before dividing keeps integer truncation to one step: 36 * 9 / 12 = 27.
     */
    private int smallMarginPx = baseMarginPx * 9 / 12;

    /**
     * The fragment is kept for paging control through setHasMore and for sending follow requests.
     */
    public NoticeListAdapter(Activity activity, List<NoticeItem> data, C2CMyMsgCommonFragment fragment) {
        super(activity, data);
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The holder cached in the view tag lets recycled rows skip every findViewById lookup
        // below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_item_notice, null);
            holder.avatar = (RoundedImageView) convertView.findViewById(R.id.iv_user_header_porprait);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_customor_name);
            holder.messageView = (TextView) convertView.findViewById(R.id.tv_message);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.heartIcon = (ImageView) convertView.findViewById(R.id.iv_heart);
            holder.momentImage = (ImageView) convertView.findViewById(R.id.iv_moment);
            holder.followButton = (C2CFollowButton) convertView.findViewById(R.id.follow_btn);
            holder.historyLayout = (LinearLayout) convertView.findViewById(R.id.ll_show_history);
            holder.noticeLayout = (LinearLayout) convertView.findViewById(R.id.ll_notice);
            holder.showHistoryView = (TextView) convertView.findViewById(R.id.tv_show_history);
            holder.concernView = (TextView) convertView.findViewById(R.id.tv_concern);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both layouts are reset first because a recycled row may have been a separator row or a
        // hidden row the last time it was bound.
        holder.historyLayout.setVisibility(View.GONE);
        holder.noticeLayout.setVisibility(View.VISIBLE);
        final NoticeItem item = mData.get(position);
        // first old (status 2) item after new (status 1) ones shows the "show history" row
        if (item.mStatus == 2 && position > 0) {
            // Example: statuses [1, 1, 2, 2] make position 2 the separator, set historyPosition to
            // 2 and tell the fragment there is no more to load. Position 0 never becomes a
            // separator because the check needs a previous row.
            if (mData.get(position - 1).mStatus == 1 && !historyExpanded) {
                holder.noticeLayout.setVisibility(View.GONE);
                holder.historyLayout.setVisibility(View.VISIBLE);
                showingHistory = true;
                historyPosition = position;
                fragment.setHasMore(false);
            }
        }
        // In the example, position 3 shows neither layout and takes no visible space. This only
        // works after the separator has been bound, because historyPosition is set nowhere else.
        if (showingHistory && position > historyPosition && !historyExpanded) {
            holder.noticeLayout.setVisibility(View.GONE);
            holder.historyLayout.setVisibility(View.GONE);
        }

        // The listener is attached to every row, but showHistoryView sits inside historyLayout,
        // which is visible only on the separator. Tapping it expands all rows, redraws the list
        // and lets the fragment page again.
        holder.showHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyExpanded = true;
                showingHistory = false;
                notifyDataSetChanged();
                fragment.setHasMore(true);
            }
        });

        holder.nameView.setText(item.mNick);
        // The heart, moment image and follow button start hidden on every bind, and the switch
        // turns on only what the action needs, so a recycled row never keeps another action's
        // parts.
        holder.heartIcon.setVisibility(View.GONE);
        holder.momentImage.setVisibility(View.GONE);
        holder.followButton.setVisibility(View.GONE);
        holder.timeView.setText(item.mGmtCreate);
        // Like actions show the heart. A follow notice swaps messageView for concernView and sets
        // the button from mIsFollow. Comment actions and any other code show the message text and
        // the moment image.
        switch (item.mAction) {
            case NoticeItem.ACTION_TYPE_LIKE:
            case NoticeItem.ACTION_FORUM_POST_LIKE:
            case NoticeItem.ACTION_FORUM_POST_COMMENT_LIKE:
                holder.messageView.setVisibility(View.VISIBLE);
                holder.messageView.setText(item.getMessage());
                holder.concernView.setVisibility(View.GONE);
                holder.heartIcon.setVisibility(View.VISIBLE);
                holder.momentImage.setVisibility(View.VISIBLE);
                ImageLoader.with(mActivity).load(item.mImg).noplaceholder().into(holder.momentImage);
                break;
            case NoticeItem.ACTION_TYPE_CONCERNED:
                holder.followButton.setVisibility(View.VISIBLE);
                holder.messageView.setVisibility(View.GONE);
                holder.concernView.setVisibility(View.VISIBLE);
                holder.concernView.setText(item.getMessage());
                holder.followButton.setFollowState(item.mIsFollow);
                ImageLoader.with(mActivity).load(item.mImg).noplaceholder().into(holder.momentImage);
                break;
            case NoticeItem.ACTION_FORUM_POST_COMMENT:
            case NoticeItem.ACTION_FORUM_WIKI_COMMENT:
                holder.messageView.setVisibility(View.VISIBLE);
                holder.messageView.setText(item.getMessage());
                holder.concernView.setVisibility(View.GONE);
                holder.momentImage.setVisibility(View.VISIBLE);
                holder.messageView.setText(item.getMessage());
                ImageLoader.with(mActivity).load(item.mImg).noplaceholder().into(holder.momentImage);
                break;
            default:
                holder.messageView.setVisibility(View.VISIBLE);
                holder.messageView.setText(item.getMessage());
                holder.concernView.setVisibility(View.GONE);
                holder.momentImage.setVisibility(View.VISIBLE);
                holder.messageView.setText(item.getMessage());
                ImageLoader.with(mActivity).load(item.mImg).noplaceholder().into(holder.momentImage);
                break;
        }
        // The click route is chosen by action. ACTION_FORUM_POST_LIKE is split further by mType: 2
        // opens the recipe detail, and any other value opens the post detail.
        if (item.mAction == NoticeItem.ACTION_TYPE_CONCERNED) {
            convertView.setTag(R.id.tag_uid, item.mFromUid);
            convertView.setOnClickListener(new ProfileClickListener());
        } else if (item.mAction == NoticeItem.ACTION_FORUM_POST_LIKE) {

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.mType == 2) {
                        HBRouter.open(mActivity, String.format("minebex://bb/forum/recipe_detail?post_id=%s", item.mCorrelationId));
                    } else {
                        HBRouter.open(mActivity, String.format("minebex://bb/forum/post_detail?post_id=%s", item.mCorrelationId));
                    }
                }
            });
        } else if (item.mAction == NoticeItem.ACTION_FORUM_POST_COMMENT || item.mAction == NoticeItem.ACTION_FORUM_POST_COMMENT_LIKE) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = UriRouter.createViewIntent("minebex://forum_comment");
                    // mCorrelationId is parsed to an int here, while the other routes format it
                    // into the URI as text.
                    intent.putExtra("comment_id", DisplayUtils.parseInt(item.mCorrelationId));
                    IntentHelper.startActivity(mActivity, intent);
                }
            });
        } else if (item.mAction == NoticeItem.ACTION_FORUM_WIKI_COMMENT) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HBRouter.open(mActivity, String.format("minebex://bb/forum/experience_detail?comment_id=%s", item.mCorrelationId));
                }
            });
        } else {
            // Any remaining action, such as ACTION_TYPE_LIKE, passes type, redirect type and both
            // ids to C2cUtils.jumpToTarget.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    C2cUtils.jumpToTarget(mActivity, item.mType, item.mRedirectType, item.mCorrelationId, item.mItemId);
                }
            });
        }
        // Captured as final so the listener refers to this row's own button.
        final C2CFollowButton followButton = holder.followButton;
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentFollowView = followButton;
                // A logged-out user gets a toast and the login screen, and no follow request is
                // sent.
                if (!UserManager.isLoggedIn()) {
                    ToastUtils.showToast(R.string.c2c_no_login);
                    Intent loginIntent = IntentHelper.getLoginIntent(mActivity);
                    IntentHelper.startActivityAnimFromLeft(mActivity, loginIntent);
                } else {
                    // Any non-zero mIsFollow counts as following, e.g. 1 becomes true. The
                    // fragment receives the item's current state as stored.
                    boolean isFollow = item.mIsFollow != 0;
                    fragment.follow(item.mFromUid, isFollow);
                }
            }
        });

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                C2CNavigator.openProfileSelf(mActivity, item.mUid);
            }
        });
        ImageLoader.with(mActivity)
                .load(item.mAvaTar)
                .placeholder(R.drawable.default_base)
                .into(holder.avatar);
        // The avatar carries mFromUid under R.id.tag_uid, the same key used for follow-notice rows
        // above.
        holder.avatar.setTag(R.id.tag_uid, item.mFromUid);
        holder.avatar.setOnClickListener(new ProfileClickListener());
        return convertView;
    }

    /**
     * Applies a follow result to every follow notice from ret.mFollowingUid, so two follow notices
     * from one user are both updated. TextUtils.equals treats two nulls as equal. One
     * notifyDataSetChanged call after the loop redraws all the buttons.
     */
    public void updateFollowStatus(SucessConfirm ret) {
        for (int i = 0; i < mData.size(); i++) {
            NoticeItem item = mData.get(i);
            if (item.mAction == NoticeItem.ACTION_TYPE_CONCERNED && TextUtils.equals(item.mFromUid, ret.mFollowingUid)) {
                item.mIsFollow = ret.mData;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Cached child views of one row, stored as that row's tag.
     */
    private static class ViewHolder {
        TextView nameView;
        TextView messageView;
        TextView timeView;
        TextView showHistoryView;
        TextView concernView;
        RoundedImageView avatar;
        ImageView heartIcon;
        ImageView momentImage;
        C2CFollowButton followButton;
        LinearLayout historyLayout;
        LinearLayout noticeLayout;
    }
}
