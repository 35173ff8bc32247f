/*
 * Binds FollowingItem users into the like-list item layout. The follow button shows mIsFollowed,
 * and a tap only hands the uid and a flag to the host activity; it does not change the item. The
 * item changes only when the host passes the server reply to updateFollowState, which updates the
 * matching items and redraws the list.
 */
package com.valsaro.minebex.module.c2c.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.c2c.widget.C2CFollowButton;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.module.c2c.activity.C2CFollowerActivity;
import com.valsaro.minebex.module.c2c.bean.FollowingItem;
import com.valsaro.minebex.module.c2c.bean.SucessConfirm;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

/**
 * Followers of a user: avatar, nick, introduction, auth label and a follow button. Follow taps
 * go to C2CFollowerActivity.follow, and its reply comes back through updateFollowState.
 */
public class FollowerAdapter extends BaseDataAdapter<FollowingItem> {

    public FollowerAdapter(Activity activity, List<FollowingItem> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowerHolder holder;
        if (convertView == null) {
            // Inflated with a null parent. Recycled rows reuse the holder stored in their tag.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.c2c_like_list_item, null);
            holder = new FollowerHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.introView = (TextView) convertView.findViewById(R.id.tv_bio);
            holder.followButton = (C2CFollowButton) convertView.findViewById(R.id.follow_btn);
            holder.authView = (C2CAuthView) convertView.findViewById(R.id.auth_info);
            holder.divider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(holder);
        } else {
            holder = (FollowerHolder) convertView.getTag();
        }

        // getItem comes from the base adapter. The row binds whatever it returns for this
        // position.
        final FollowingItem user = getItem(position);
        ImageRequest request = ImageLoader.with(mActivity).load(user.mAvatar);
        request.displayType = 2;
        request.defaultResId = R.drawable.default_base;
        request.into(holder.avatar);
        holder.nameView.setText(user.mNick);
        holder.introView.setText(user.mIntroduce);
        // The follow state and auth label are set on every bind, so recycled rows do not keep
        // another user's state.
        holder.followButton.setFollowState(user.mIsFollowed);
        holder.authView.setAuthInfo(user.mVerifyText, null, user.mVerifyType);

        // The whole row opens the profile, while the follow button has its own listener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openC2CProfile(mActivity, user.mUid);
            }
        });
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a session only a toast appears and no request is made. The flag sent is
                // 0 when mIsFollowed is 0 and 1 for any other value, so 2 also sends 1. A host
                // other than C2CFollowerActivity ignores the tap.
                if (!UserSessionManager.hasSession()) {
                    ToastUtils.showShortToast("请先登录");
                } else if (mActivity instanceof C2CFollowerActivity) {
                    ((C2CFollowerActivity) mActivity).follow(user.mUid, user.mIsFollowed == 0 ? 0 : 1);
                }
            }
        });

        // Only the last row hides its divider. With 10 rows, position 9 has none and positions 0
        // to 8 show it.
        holder.divider.setVisibility(position == mData.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Sets the follow state from a follow reply on every listed user with the followed uid.
     */
    public void updateFollowState(SucessConfirm result) {
        // Every item with a matching uid is updated, duplicates included. TextUtils.equals also
        // treats two null uids as equal. result.mData is stored as the new state unchanged.
        for (FollowingItem user : mData) {
            if (TextUtils.equals(user.mUid, result.mFollowingUid)) {
                user.mIsFollowed = result.mData;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views, including the divider toggled by position.
     */
    static class FollowerHolder {
        CircleImageView avatar;
        TextView nameView;
        TextView introView;
        C2CFollowButton followButton;
        C2CAuthView authView;
        View divider;
    }
}
