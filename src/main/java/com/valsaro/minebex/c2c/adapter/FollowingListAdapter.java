/*
 * Shows recommended users as a list with a follow button on each row, and sends follow changes
 * through the event bus. getView binds each FollowingItem, caps the nickname width from a one-time
 * measurement, and wires two taps. A row tap opens the user's profile. A button tap calls
 * requestFollow when the user is logged in and logs an analytics event either way. requestFollow
 * keeps at most one FollowRequest referenced, and its result reaches followListener, which calls
 * updateFollowState to write the new state into the matching item and redraw the list.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.c2c.C2CResources.C2CDrawables;
import com.valsaro.minebex.c2c.C2CResources.C2CIds;
import com.valsaro.minebex.c2c.C2CResources.C2CLayouts;
import com.valsaro.minebex.c2c.bean.FollowingItem;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.request.FollowRequest;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.ChannelUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.FollowButton;

import de.greenrobot.event.EventBus;

import com.valsaro.minebex.c2c.event.RequestHolder;

import java.util.HashMap;
import java.util.List;

public class FollowingListAdapter extends BaseListAdapter<FollowingItem> {

    /**
     * The activity passed to the constructor, used for inflating, image loading, navigation and
     * error handling.
     */
    private Activity hostActivity;
    /**
     * Holds the latest follow request; requestFollow finishes the previous one before creating a
     * new one.
     */
    private FollowRequest followRequest;
    /**
     * Measured width of the business-info layout; 0 means not measured yet, and then the nickname
     * width cap is skipped.
     */
    private int businessInfoWidth = 0;

    public FollowingListAdapter(Activity activity, List<FollowingItem> data) {
        super(activity, data);
        this.hostActivity = activity;
    }

    @Override
    public void setData(List<FollowingItem> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FollowingViewHolder holder;

        if (convertView == null) {
            holder = new FollowingViewHolder();
            convertView = hostActivity.getLayoutInflater().inflate(C2CLayouts.c2c_like_list_item, null);
            holder.avatarView = (CircleImageView) convertView.findViewById(C2CIds.civ_avatar);
            holder.nameView = (TextView) convertView.findViewById(C2CIds.tv_name);
            holder.bioView = (TextView) convertView.findViewById(C2CIds.tv_bio);
            holder.followButton = (FollowButton) convertView.findViewById(C2CIds.follow_btn);
            holder.authView = (C2CAuthView) convertView.findViewById(C2CIds.auth_info);
            holder.dividerView = convertView.findViewById(C2CIds.view_divider);
            holder.businessInfoLayout = (LinearLayout) convertView.findViewById(C2CIds.ll_business_info);

            // 只测量一次，用于限制昵称的最大宽度
            if (businessInfoWidth == 0) {
                // A height spec of 0 is UNSPECIFIED, so only the width is bounded, by the screen
                // width. If the result is still 0, the next inflation measures again.
                convertView.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(hostActivity), View.MeasureSpec.AT_MOST), 0);
                businessInfoWidth = holder.businessInfoLayout.getMeasuredWidth();
            }

            convertView.setTag(holder);
        } else {
            holder = (FollowingViewHolder) convertView.getTag();
        }

        ImageLoader.with(hostActivity).load(mData.get(position).mAvatar).asAvatar().error(C2CDrawables.ic_c2c_avatar_default).into(holder.avatarView);
        holder.nameView.setText(mData.get(position).mNick);
        holder.bioView.setText(mData.get(position).mIntroduce);
        holder.followButton.setFollowState(mData.get(position).mIsFollowed);
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type;
                if (!AccountManager.isLoggedIn()) {
                    ToastUtils.showToast("请先登录");
                } else {
                    // Request type is 0 when the item is not followed (mIsFollowed 0) and 1 for
                    // any other value.
                    type = (mData.get(position).mIsFollowed == 0) ? 0 : 1;
                    requestFollow(mData.get(position).mUid, type);
                }
                // Runs even when logged out. The analytics flag uses the opposite sense:
                // mIsFollowed 0 gives request type 0 and flag 1, while mIsFollowed 1 gives type 1
                // and flag 0.
                type = (mData.get(position).mIsFollowed == 1) ? 0 : 1;
                HashMap<String, Object> params = new HashMap<>();
                params.put("flag", type);
                params.put("target_user_id", mData.get(position).mUid);
                analyse(position, "推荐用户_关注_点击", params);
            }
        });


        holder.authView.setAuthInfo(mData.get(position).mVerifyText, mData.get(position).mMallText, mData.get(position).mVerifyType);
        if (businessInfoWidth > 0) {
            // Leaves room for the auth badge: with businessInfoWidth 300 and an auth max width of
            // 80, the name is capped at 220.
            holder.nameView.setMaxWidth(businessInfoWidth - holder.authView.getAuthMaxWidth());
        }


        // Hides the divider only under the last row; the else branch is needed because a recycled
        // view may come from a former last row.
        if (position == mData.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent;
                    // Opens the profile through a deep-link intent that carries the uid and, as
                    // test_page, the class name of the view's context.
                    intent = ChannelUtils.buildIntent("minebex://c2c_profile");
                    intent.putExtra("uid", mData.get(position).mUid);
                    intent.putExtra("test_page", v.getContext().getClass().getName());
                    RouteNavigator.startActivityPushLeft(hostActivity, intent);

                HashMap<String, Object> params = new HashMap<>();
                params.put("uid", mData.get(position).mUid);
                analyse(position, "推荐用户_用户信息_点击", params);
            }
        });

        return convertView;
    }

    static class FollowingViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        TextView bioView;
        FollowButton followButton;
        C2CAuthView authView;
        View dividerView;
        LinearLayout businessInfoLayout;
    }

    private ApiCallback followListener = new ApiCallback<SucessConfirm>() {
        @Override
        public void onSuccess(SucessConfirm result) {

            // A self-follow shows its toast but still applies the returned state; on failure only
            // the server message is shown and no item changes.
            if (result.mSuccess) {
                if(TextUtils.equals(result.mFollowingUid,String.valueOf(AccountManager.getUserInfo().mUId))){
                    ToastUtils.showToast("不能关注自己哟");
                }
                updateFollowState(result);

            } else {
                ToastUtils.showToast(result.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            // Errors are handled only when the host is a BaseActivity; otherwise they are dropped.
            if (hostActivity instanceof BaseActivity) {
                ((BaseActivity) hostActivity).handleException(e);
            }
        }

        @Override
        public void onComplete() {

        }
    };

    private void updateFollowState(SucessConfirm result) {
        // Updates only the first item whose mUid matches, storing the server's mData as its new
        // follow state; the list is redrawn even when no item matches.
        for (int i = 0; i < mData.size(); i++) {

            if (TextUtils.equals(mData.get(i).mUid, result.mFollowingUid)) {
                mData.get(i).mIsFollowed = result.mData;
                break;
            }
        }
        notifyDataSetChanged();
    }

    private void requestFollow(String userId, int type) {
        // Calls finish on the pending request before replacing it, so only the newest request is
        // kept here.
        if (followRequest != null) {
            followRequest.finish();
            followRequest = null;
        }
        followRequest = new FollowRequest().setFollowingUid(userId);
        // Any type other than 0 is sent as 1.
        if (type == 0) {
            followRequest.setType(0);
        } else {
            followRequest.setType(1);
        }
        followRequest.setRequestListener(followListener);
        // The request is not sent from here. It goes out wrapped in a RequestHolder, and its
        // outcome arrives through followListener.
        EventBus.getDefault().post(new RequestHolder(followRequest));
    }
}
