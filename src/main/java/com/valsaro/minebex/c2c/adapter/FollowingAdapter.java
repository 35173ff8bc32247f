/*
 * Shows a list of users, each with an avatar, name, introduction, auth badge and follow button.
 * Pressing the follow button, when the user is logged in, builds a FollowRequest and posts it on
 * the default EventBus inside a RequestHolder. One listener shared by all rows applies the
 * server's reply by updating the matching item's mIsFollowed and refreshing the list. Tapping a
 * row opens that user's profile page. Both taps report to analyse with the row position and a map
 * of parameters.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.FollowingItem;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.event.RequestHolder;
import com.valsaro.minebex.c2c.request.FollowRequest;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.c2c.widget.C2CFollowButton;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UriHelper;
import com.valsaro.minebex.views.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public final class FollowingAdapter extends BaseDataAdapter<FollowingItem> {

    /**
     * Holds the width of the business-info area, measured once from the first inflated row. Zero
     * means it has not been measured yet, and then the name width is left unlimited.
     */
    private int contentWidth = 0;
    private Activity activity;
    /**
     * A single listener serves every row. It finds the row to update by matching the uid in the
     * reply, not by position.
     */
    private RequestListener requestListener;
    /**
     * At most one follow request is kept. A new tap finishes the previous request before replacing
     * it.
     */
    private FollowRequest followRequest;

    public FollowingAdapter(Activity activity, List<FollowingItem> list) {
        super(activity, list);
        this.requestListener = new RequestListener() {
            @Override
            public final void onComplete() {
            }
            @Override
            public final void onError(Exception ex) {
                // This checks the activity passed to the constructor. Errors are only shown when
                // that activity is a BaseActivity, and are otherwise dropped.
                if(activity instanceof BaseActivity) {
                    ((BaseActivity)activity).handleException(ex);
                }
            }
            @Override
            public final void onSuccess(Object data) {
                SucessConfirm result = (SucessConfirm) data;
                if (result.mSuccess) {
                    // Trying to follow yourself shows a toast, but the loop below still applies
                    // the reply's state to a matching row.
                    if (TextUtils.equals(result.mFollowingUid, String.valueOf(UserSessionManager.getUserInfo().mUId))) {
                        ToastUtils.showShortToast("不能关注自己哟");
                    }
                    // Only the first item with the reply's uid is updated. If no row matches, the
                    // list is still refreshed.
                    for (int i = 0; i < mData.size(); i++) {
                        if (TextUtils.equals(mData.get(i).mUid, result.mFollowingUid)) {
                            mData.get(i).mIsFollowed = result.mData;
                            break;
                        }
                    }
                    notifyDataSetChanged();
                } else {
                    ToastUtils.showShortToast(result.mMessage);
                }
            }
        };
        this.activity = activity;
    }

    @Override
    public final void setData(List<FollowingItem> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        FollowItemHolder holder;
        View view;

        if (convertView == null) {
            holder = new FollowItemHolder();
            // The row is inflated with no parent, so the root layout params from the XML are not
            // applied.
            view = activity.getLayoutInflater().inflate(R.layout.c2c_like_list_item, null);
            holder.avatar = (CircleImageView) view.findViewById(R.id.civ_avatar);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.introView = (TextView) view.findViewById(R.id.tv_bio);
            holder.followButton = (C2CFollowButton) view.findViewById(R.id.follow_btn);
            holder.authView = (C2CAuthView) view.findViewById(R.id.auth_info);
            holder.divider = view.findViewById(R.id.view_divider);
            holder.businessInfo = (LinearLayout) view.findViewById(R.id.ll_business_info);
            if (contentWidth == 0) {
                // The row is measured against the screen width in AT_MOST mode and an unspecified
                // height, only to read the natural width of the business-info area.
                view.measure(View.MeasureSpec.makeMeasureSpec(AppUtils3.getScreenWidth(activity), View.MeasureSpec.AT_MOST), 0);
                contentWidth = holder.businessInfo.getMeasuredWidth();
            }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FollowItemHolder) convertView.getTag();
        }

        ImageRequest request = ImageLoader.with(activity).load(mData.get(position).mAvatar);
        request.displayType = 2;
        request.defaultResId = R.drawable.ic_c2c_avatar_default;
        request.into(holder.avatar);
        holder.nameView.setText(mData.get(position).mNick);
        holder.introView.setText(mData.get(position).mIntroduce);
        holder.followButton.setFollowState(mData.get(position).mIsFollowed);
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                boolean hasSession = UserSessionManager.hasSession();
                if (!hasSession) {
                    ToastUtils.showShortToast("请先登录");
                } else {
                    // Any nonzero mIsFollowed counts as followed. For example, 0 sends type 0,
                    // while 1 or 2 sends type 1.
                    int flag = (mData.get(position).mIsFollowed == 0) ? 0 : 1;
                    if (followRequest != null) {
                        followRequest.finish();
                        followRequest = null;
                    }
                    followRequest = new FollowRequest().setFollowingUid(mData.get(position).mUid);
                    if (flag == 0) {
                        followRequest.setType(0);
                    } else {
                        followRequest.setType(1);
                    }
                    followRequest.setRequestListener(requestListener);
                    // The request is not sent from here. It is posted as an event, and its result
                    // arrives through requestListener.
                    EventBus.getDefault().post(new RequestHolder(followRequest));
                }
                // The analytics event fires even when the user is not logged in. Its flag is 1
                // unless mIsFollowed is exactly 1, and it is computed from the state before any
                // reply arrives.
                HashMap<String, Object> map = new HashMap<>();
                map.put("flag", mData.get(position).mIsFollowed != 1 ? 1 : 0);
                map.put("target_user_id", (mData.get(position).mUid));
                analyse(position, "推荐用户_关注_点击", map);
            }
        });
        holder.authView.setAuthInfo(mData.get(position).mVerifyText, mData.get(position).mMallText,
                mData.get(position).mVerifyType);
        // The name's maximum width is the measured area minus the widest badge. For example, an
        // area of 600px and a badge of 150px cap the name at 450px.
        if (contentWidth > 0) {
            // 设置最大宽度
            holder.nameView.setMaxWidth(contentWidth - holder.authView.getAuthMaxWidth());
        }
        // The last row hides its divider, and all other rows show it. Because row views are
        // recycled, both branches are needed.
        if (position == mData.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The profile page gets the uid and the class name of the context that hosts the
                // tapped view.
                Intent intent = UriHelper.createViewIntent("minebex://c2c_profile");
                intent.putExtra("uid", mData.get(position).mUid);
                intent.putExtra("test_page", v.getContext().getClass().getName());
                PageNavigator.startActivityWithAnim2(activity, intent);

                HashMap<String, Object> map = new HashMap<>();
                map.put("uid", mData.get(position).mUid);
                analyse(position, "推荐用户_用户信息_点击", map);
            }
        });

        return view;
    }

    static final class FollowItemHolder {
        CircleImageView avatar;
        TextView nameView;
        TextView introView;
        C2CFollowButton followButton;
        C2CAuthView authView;
        View divider;
        LinearLayout businessInfo;
    }
}
