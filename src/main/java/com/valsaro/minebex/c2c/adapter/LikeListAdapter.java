/*
 * Fills rows of the like list with each user's avatar, name, introduction, auth badge and follow
 * state. Tapping a row opens that user's profile through C2CNavigator. Tapping the follow button,
 * when logged in, hands the uid and the current follow flag to the host activity's followUser. The
 * adapter does not change the follow state itself, so the host must update the data and refresh
 * the list.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.activity.C2CLikeListActivity;
import com.valsaro.minebex.c2c.bean.FavUsersInfo;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.c2c.widget.C2CFollowButton;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

public final class LikeListAdapter extends BaseDataAdapter<FavUsersInfo>{

    public LikeListAdapter(Activity activity, List<FavUsersInfo> list) {
        super(activity, list);
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        LikeItemHolder holder;
        View view;
        // The first inflation stores the holder in the view tag, and later binds of that view
        // reuse it.
        if (convertView == null) {
            holder = new LikeItemHolder();
            view = mActivity.getLayoutInflater().inflate(R.layout.c2c_like_list_item, null);
            holder.avatar = (CircleImageView) view.findViewById(R.id.civ_avatar);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.introView = (TextView) view.findViewById(R.id.tv_bio);
            holder.followButton = (C2CFollowButton) view.findViewById(R.id.follow_btn);
            holder.authView = (C2CAuthView) view.findViewById(R.id.auth_info);
            holder.divider = view.findViewById(R.id.view_divider);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (LikeItemHolder) convertView.getTag();
        }
        // The item is read once and captured as final, so both click listeners act on the user
        // bound here, not on a position looked up later.
        final FavUsersInfo user = getItem(position);
        ImageRequest request = ImageLoader.with(mActivity).load(user.mAvatar);
        request.displayType = 2;
        request.defaultResId = R.drawable.default_base;
        request.into(holder.avatar);
        holder.nameView.setText(user.mNick);
        holder.introView.setText(user.mIntroduce);
        // The button only shows the state currently stored on the item, so a refreshed list is
        // needed to show any change.
        holder.followButton.setFollowState(user.mIsFollowed);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                C2CNavigator.openProfileSelf(mActivity,user.mUid);
            }
        });
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                boolean hasSession = UserSessionManager.hasSession();
                if (!hasSession) {
                    ToastUtils.showShortToast("请先登录");
                } else {
                    // Any nonzero mIsFollowed is sent as 1, and 0 is sent as 0.
                    int flag = (user.mIsFollowed == 0) ? 0 : 1;
                    // Both branches cast the host to C2CLikeListActivity, so followUser only works
                    // when that activity hosts the adapter.
                    if(mActivity instanceof C2CLikeListActivity){
                        ((C2CLikeListActivity) mActivity).followUser(user.mUid, flag);
                    }else {
                        ((C2CLikeListActivity) mActivity).followUser(user.mUid, flag);
                    }
                }
            }
        });
        holder.authView.setAuthInfo(mData.get(position).mVerifyText, mData.get(position).mMallText,
                mData.get(position).mVerifyType);

        // Only the last row hides its divider. Both branches are set because row views are reused.
        if(position == mData.size()-1){
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    final class LikeItemHolder{
        CircleImageView avatar;
        TextView nameView;
        TextView introView;
        C2CFollowButton followButton;
        C2CAuthView authView;
        View divider;
    }
}
