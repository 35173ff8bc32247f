/*
 * Binds a list of FavUsersInfo entries into rows showing avatar, nickname, bio, follow button,
 * auth info and a divider, reusing row views through a ViewHolder kept in the view's tag. Tapping
 * a row opens that user's profile through C2CNavigator. Tapping the follow button, when logged in,
 * passes the uid and a follow type to the hosting C2CLikeListActivity. When a follow result
 * arrives, updateFollowState writes it into the matching entries and refreshes the list, so
 * getView draws the button state from the data rather than from the button.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.c2c.C2CResources;
import com.valsaro.minebex.c2c.activity.C2CLikeListActivity;
import com.valsaro.minebex.c2c.bean.FavUsersInfo;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.FollowButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class FavUserAdapter extends BaseListAdapter<FavUsersInfo> {

    public FavUserAdapter(Activity activity, List<FavUsersInfo> datas) {
        super(activity, datas);
        // Nuwa 热修复插桩
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * Child views are looked up only when a new row is inflated; a recycled row gets them back
     * from its tag, and every field is then rebound for the current position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent view; the ListView attaches the returned row itself.
            convertView = mActivity.getLayoutInflater().inflate(C2CResources.C2CLayouts.c2c_like_list_item, null);
            holder.avatar = (CircleImageView) convertView.findViewById(C2CResources.C2CIds.civ_avatar);
            holder.nick = (TextView) convertView.findViewById(C2CResources.C2CIds.tv_name);
            holder.introduce = (TextView) convertView.findViewById(C2CResources.C2CIds.tv_bio);
            holder.followButton = (FollowButton) convertView.findViewById(C2CResources.C2CIds.follow_btn);
            holder.authView = (C2CAuthView) convertView.findViewById(C2CResources.C2CIds.auth_info);
            holder.divider = convertView.findViewById(C2CResources.C2CIds.view_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FavUsersInfo user = getItem(position);
        ImageLoader.with(mActivity).load(user.mAvatar).applyDefaults().placeholder(C2CResources.C2CDrawables.default_base).into(holder.avatar);
        holder.nick.setText(user.mNick);
        holder.introduce.setText(user.mIntroduce);
        // Button state comes from the entry's mIsFollowed, so the state set by updateFollowState
        // appears on the next bind.
        holder.followButton.setFollowState(user.mIsFollowed);

        // Both listeners are replaced on every bind so that a recycled row acts on the user now at
        // this position, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            {
                // Nuwa 热修复插桩
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                C2CNavigator.openProfileSelf(mActivity, user.mUid);
            }
        });
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            {
                // Nuwa 热修复插桩
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // A logged-out user only gets a login prompt toast, and the activity is not
                // called.
                if (!AccountManager.isLoggedIn()) {
                    ToastUtils.showToast("请先登录");
                    return;
                } else {
                    // Derived from the current state: any non-zero mIsFollowed (for example 2)
                    // gives 1, and 0 gives 0.
                    int type = (user.mIsFollowed != 0)? 1 : 0;
                    if (mActivity instanceof C2CLikeListActivity) {
                        ((C2CLikeListActivity) mActivity).followUser(user.mUid, type);
                    } else {
                        ((C2CLikeListActivity) mActivity).followUser(user.mUid, type);
                    }
                }
            }

        });
        // The auth line takes the verify text, mall text and verify type of the entry at this
        // position.
        holder.authView.setAuthInfo(mData.get(position).mVerifyText, mData.get(position).mMallText,
                mData.get(position).mVerifyType);
        // Only the last row hides its divider; the else branch is needed because a recycled view
        // may have been the last row before.
        if (position == mData.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        CircleImageView avatar;
        TextView nick;
        TextView introduce;
        FollowButton followButton;
        C2CAuthView authView;
        View divider;

        ViewHolder() {
            // Nuwa 热修复插桩
            Class<Hack> hackClass = Hack.class;
        }
    }

    /**
     * Scans every entry without stopping at the first match, so all entries with the confirmed uid
     * take mData as their new mIsFollowed; TextUtils.equals also treats two null uids as equal.
     * notifyDataSetChanged then runs getView again to repaint the buttons.
     */
    public void updateFollowState(SucessConfirm sucessConfirm) {
        FavUsersInfo favUsersInfo;
        for(int index = 0; index< mData.size(); index++) {
            favUsersInfo = mData.get(index);
            if(TextUtils.equals(favUsersInfo.mUid, sucessConfirm.mFollowingUid)) {
                favUsersInfo.mIsFollowed = sucessConfirm.mData;
            }
        }
        notifyDataSetChanged();
    }
}
