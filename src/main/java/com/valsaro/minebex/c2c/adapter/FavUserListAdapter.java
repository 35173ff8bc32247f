/*
 * Binds a list of favourited users to rows that show an avatar, nickname, introduction, follow
 * button and verification info. Row views are recycled through a holder stored in each view's tag.
 * Tapping a row opens that user's profile, and tapping the follow button asks the hosting activity
 * to follow or unfollow, or shows a login prompt when nobody is signed in. Once the follow request
 * succeeds, updateFollowState writes the new state into the list and refreshes every row.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CLikeListActivity;
import com.valsaro.minebex.c2c.bean.FavUsersInfo;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.c2c.widget.C2CFollowButton;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

public class FavUserListAdapter extends BaseDataAdapter<FavUsersInfo> {

    public FavUserListAdapter(Activity activity, List<FavUsersInfo> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FavUserViewHolder holder;
        final FavUsersInfo user = getItem(position);

        if (convertView == null) {
            holder = new FavUserViewHolder();
            // Inflated without a parent, so the root layout parameters from the XML are not
            // applied; finding the children once here lets recycled rows skip the lookups.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.c2c_like_list_item, null);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.bioView = (TextView) convertView.findViewById(R.id.tv_bio);
            holder.followButton = (C2CFollowButton) convertView.findViewById(R.id.follow_btn);
            holder.authView = (C2CAuthView) convertView.findViewById(R.id.auth_info);
            holder.dividerView = convertView.findViewById(R.id.view_divider);
            convertView.setTag(holder);
        } else {
            holder = (FavUserViewHolder) convertView.getTag();
        }

        ImageLoader.with(mActivity).load(user.mAvatar).small().placeholder(R.drawable.default_base).into(holder.avatarView);
        holder.nameView.setText(user.mNick);
        holder.bioView.setText(user.mIntroduce);
        holder.followButton.setFollowState(user.mIsFollowed);
        // Listeners are set again on every bind because a recycled row would otherwise still point
        // at the user it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                C2CNavigator.openProfileSelf(mActivity, user.mUid);
            }
        });
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UserManager.isLoggedIn()) {
                    // A followed flag of 0 is sent as 0 and any other value is sent as 1, so the
                    // activity only ever receives 0 or 1.
                    int followState = user.mIsFollowed == 0 ? 0 : 1;
                    if (mActivity instanceof C2CLikeListActivity) {
                        ((C2CLikeListActivity) mActivity).followUser(user.mUid, followState);
                    } else {
                        ((C2CLikeListActivity) mActivity).followUser(user.mUid, followState);
                    }
                } else {
                    ToastUtils.showToast("请先登录");
                }
            }
        });
            holder.authView.setAuthInfo(mData.get(position).mVerifyText, mData.get(position).mMallText, mData.get(position).mVerifyType);
        // The divider is hidden only under the final row and shown everywhere else, because a
        // recycled last row may later fill a middle position.
        if (position == mData.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class FavUserViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        TextView bioView;
        C2CAuthView authView;
        C2CFollowButton followButton;
        View dividerView;
    }

    /**
     * Every entry whose uid matches the confirmed uid gets the returned state, and
     * TextUtils.equals treats two nulls as equal; notifyDataSetChanged then makes getView rebind
     * the follow buttons.
     */
    public void updateFollowState(SucessConfirm sucessConfirm) {
        for (int i = 0; i < mData.size(); i++) {
            FavUsersInfo info = mData.get(i);
            if(TextUtils.equals(info.mUid,sucessConfirm.mFollowingUid)){
                info.mIsFollowed = sucessConfirm.mData;
            }
        }
        notifyDataSetChanged();
    }
}
