/*
 * Binds the notices of one message tab. Each bind first resets every toggled view to a default and
 * then turns on the views for the notice's action, because rows are recycled between notice types.
 * Follow taps are sent to the fragment given to the constructor. Its reply comes back through
 * updateFollowStatus, which changes only follow notices and redraws.
 */
package com.valsaro.minebex.module.c2c.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.c2c.widget.C2CFollowButton;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.c2c.bean.NoticeItem;
import com.valsaro.minebex.module.c2c.bean.SucessConfirm;
import com.valsaro.minebex.module.c2c.fragment.C2CMyMsgCommonFragment;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.List;

/**
 * Notices of one message tab. A follow notice (action 4) shows the follow button, like notices
 * (actions 1, 101 and 102) a heart, and every notice the sender, the text, the time and the image.
 * Follow taps go to the fragment, whose reply comes back through updateFollowStatus.
 */
public class NoticeAdapter extends BaseListAdapter<NoticeItem> {

    /**
     * Receives follow taps from the rows. It is set once, in the constructor.
     */
    private C2CMyMsgCommonFragment fragment;

    public NoticeAdapter(Activity activity, List<NoticeItem> data, C2CMyMsgCommonFragment fragment) {
        super(activity, data);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_item_notice, null);
            holder = new NoticeHolder();
            holder.headerImage = (ImageView) convertView.findViewById(R.id.iv_user_header_porprait);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_customor_name);
            holder.messageText = (TextView) convertView.findViewById(R.id.tv_message);
            holder.concernText = (TextView) convertView.findViewById(R.id.tv_concern);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.heartIcon = (ImageView) convertView.findViewById(R.id.iv_heart);
            holder.momentImage = (ImageView) convertView.findViewById(R.id.iv_moment);
            holder.followButton = (C2CFollowButton) convertView.findViewById(R.id.follow_btn);
            holder.historyLayout = (LinearLayout) convertView.findViewById(R.id.ll_show_history);
            holder.noticeLayout = (LinearLayout) convertView.findViewById(R.id.ll_notice);
            convertView.setTag(holder);
        } else {
            holder = (NoticeHolder) convertView.getTag();
        }

        final NoticeItem item = mData.get(position);
        // These resets undo whatever a recycled row showed before. Without them, a row reused from
        // a like notice would keep its heart on a follow notice.
        holder.historyLayout.setVisibility(View.GONE);
        holder.noticeLayout.setVisibility(View.VISIBLE);
        holder.nameText.setText(item.mNick);
        holder.timeText.setText(item.mGmtCreate);
        holder.heartIcon.setVisibility(View.GONE);
        holder.followButton.setVisibility(View.GONE);
        holder.momentImage.setVisibility(View.VISIBLE);
        // The moment image is made visible and center-cropped for every action type.
        ImageLoader.with(mActivity).load(item.mImg).centerCrop().into(holder.momentImage);

        // For a follow notice, the concern text takes the place of the message text, and the
        // button shows mIsFollow.
        if (item.mAction == NoticeItem.ACTION_TYPE_CONCERNED) {
            holder.messageText.setVisibility(View.GONE);
            holder.concernText.setVisibility(View.VISIBLE);
            holder.concernText.setText(item.getMessage());
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setFollowState(item.mIsFollow);
        } else {
            holder.messageText.setVisibility(View.VISIBLE);
            holder.messageText.setText(item.getMessage());
            holder.concernText.setVisibility(View.GONE);
            // Any action other than follow or these like codes shows only the message, with the
            // heart and the button hidden.
            if (item.mAction == NoticeItem.ACTION_TYPE_LIKE || item.mAction == 101 || item.mAction == 102) {
                holder.heartIcon.setVisibility(View.VISIBLE);
            }
        }

        // The listener is set even when the button is GONE, and a GONE view receives no taps.
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user sees a toast and the login screen, and the return skips the
                // fragment call.
                if (!UserManager.isLoggedIn()) {
                    ToastUtils.showToast(R.string.c2c_no_login);
                    IntentHelper.startActivityAnimFromLeft(mActivity, IntentHelper.getLoginIntent(mActivity));
                    return;
                }
                // The fragment gets the current state: a followed sender is unfollowed.
                fragment.followUser(item.mFromUid, item.mIsFollow != 0);
            }
        });
        // Unlike the moment image, the sender avatar uses a placeholder while it loads.
        ImageLoader.with(mActivity).load(item.mAvaTar).placeholder(R.drawable.default_base).into(holder.headerImage);
        // Only the avatar opens the sender's profile.
        holder.headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openC2CProfile(mActivity, item.mFromUid);
            }
        });
        return convertView;
    }

    /**
     * Applies a follow reply to every follow notice from that uid.
     */
    public void updateFollowStatus(SucessConfirm result) {
        // Only follow notices are updated. Other notices from the same uid keep their mIsFollow,
        // and result.mData is stored unchanged.
        for (NoticeItem item : mData) {
            if (item.mAction == NoticeItem.ACTION_TYPE_CONCERNED
                    && TextUtils.equals(item.mFromUid, result.mFollowingUid)) {
                item.mIsFollow = result.mData;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches all the row views whose visibility getView toggles.
     */
    static class NoticeHolder {
        ImageView headerImage;
        TextView nameText;
        TextView messageText;
        TextView concernText;
        TextView timeText;
        ImageView heartIcon;
        ImageView momentImage;
        C2CFollowButton followButton;
        LinearLayout historyLayout;
        LinearLayout noticeLayout;
    }
}
