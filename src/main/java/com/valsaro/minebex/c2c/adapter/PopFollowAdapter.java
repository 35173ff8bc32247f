/*
 * List adapter for a popup list of users to follow. Each row shows the user's avatar, nickname,
 * introduction, fan count, verification info and a follow control. Tapping a row opens the user's
 * profile. Tapping the follow control either sends a logged-out user to login or asks the host
 * fragment, cast to C2COldConcernedFragment, to follow or unfollow by position. applyFollowConfirm
 * writes the returned state into the data and refreshes, and bindView redraws the control from
 * mIsFollow, where 1 and 2 both count as followed.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.minebex.module.c2c.fragment.C2COldConcernedFragment;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.makeramen.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 弹层关注列表
 *
 */
public class PopFollowAdapter extends BaseDataAdapter<UserInfoItem> {
    /**
     * Host fragment, cast to C2COldConcernedFragment for follow requests and passed to the image
     * loader.
     */
    private Fragment fragment;

    public PopFollowAdapter(Activity context, List datas, Fragment fragment) {
        super(context, datas);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Delegates to bindView, which handles both inflating and rebinding.
        return bindView(position, view);
    }

    private View bindView(final int position, View view) {
        final UserInfoItem item = mData.get(position);
        final PopFollowHolder holder;

        // Inflates the layout and fills the holder only when there is no recycled view. Otherwise
        // it reuses the holder kept in the view's tag.
        if (view == null) {
            holder = new PopFollowHolder();
            view = LayoutInflater.from(mActivity).inflate(R.layout.c2c_item_pop_follow, null);
            holder.avatar = (RoundedImageView) view.findViewById(R.id.iv_user_header_porprait);
            holder.nameText = (TextView) view.findViewById(R.id.tv_customor_name);
            holder.introText = (TextView) view.findViewById(R.id.tv_customer_introduction);
            holder.followLayout = (LinearLayout) view.findViewById(R.id.ll_follow);
            holder.labelText = (TextView) view.findViewById(R.id.tv_pop_follow_label);
            holder.followIcon = (ImageView) view.findViewById(R.id.iv_pop_follow);
            holder.authView = (C2CAuthView) view.findViewById(R.id.auth_info);
            holder.fansText = (TextView) view.findViewById(R.id.tv_customer_fans_nums);
            view.setTag(holder);
        } else {
            holder = (PopFollowHolder) view.getTag();
        }

        // Listener recreated per bind so it captures the item now at this position. It logs a
        // kRecommendClick event, then opens that user's profile.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mActivity, "kRecommendClick");
                C2CNavigator.openProfileSelf(mActivity, item.mUid);
            }
        });

        holder.nameText.setText(item.mNick);
        holder.introText.setText(item.mIntroduce);
        // The fan count is already text and is inserted into the c2c_fans_nums format string.
        holder.fansText.setText(mActivity.getResources().getString(R.string.c2c_fans_nums, item.mFansCountText));
        holder.avatar.setVisibility(View.VISIBLE);
        // The follow appearance set below depends only on mIsFollow, so a tap does not change it
        // until applyFollowConfirm updates the data and refreshes.
        final LinearLayout followLayout = holder.followLayout;
        final TextView labelText = holder.labelText;
        final ImageView followIcon = holder.followIcon;
        // The second followUser argument is 1 when the user is already followed (mIsFollow 1 or 2)
        // and 0 otherwise. The row position is passed along with it.
        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查是否登录
                if (!UserManager.isLoggedIn()) {
                    ToastUtils.showToast(R.string.c2c_no_login);

                    // When not logged in, shows a toast and opens login instead of sending a
                    // follow request.
                    Intent intent = IntentHelper.getLoginIntent(mActivity);
                    IntentHelper.startActivityAnimFromLeft(mActivity, intent);
                } else if (item.mIsFollow == 1 || item.mIsFollow == 2) {
                    // 执行关注操作
                    ((C2COldConcernedFragment) fragment).followUser(item.mUid, 1, true, false, position);
                } else {
                    ((C2COldConcernedFragment) fragment).followUser(item.mUid, 0, true, false, position);
                }
                // Logged with value 0 on every tap, whether the tap led to login, follow or
                // unfollow.
                MobclickAgent.onEvent(mActivity, "kFollowFollow", "0");
            }
        });

        ImageLoader.with(fragment).load(item.mAvatar).small().placeholder(R.drawable.default_base).into(holder.avatar);

        // 认证信息
        holder.authView.setAuthInfo(item.mVerifyText, item.mMallText, item.mVerifyType);

        // Any value other than 1 or 2, including 0, shows the add-follow icon and red label.
        // Values 1 and 2 show the followed icon and the grey unfollow label.
        if (item.mIsFollow != 1 && item.mIsFollow != 2) {
            followIcon.setBackgroundResource(R.drawable.c2c_ic_guanzhu);
            labelText.setText(R.string.c2c_add_follow);
            labelText.setTextColor(mActivity.getResources().getColor(R.color.bg_red_ff4965));
        } else {
            followIcon.setBackgroundResource(R.drawable.c2c_ic_yiguanzhu);
            labelText.setText(R.string.c2c_unfollow);
            labelText.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
        }
        return view;
    }

    public void applyFollowConfirm(SucessConfirm sucessConfirm) {
        // Ignored unless the confirmation exists and reports success.
        if (sucessConfirm != null && sucessConfirm.mSuccess) {
            String uid = sucessConfirm.mFollowingUid;
            // A non-empty mFollowingUids sets every row to 1 (followed), whichever uids it lists.
            // Otherwise only rows whose mUid equals mFollowingUid take mData as their new state.
            // The mData != null check in each loop condition makes a null list a no-op.
            if (!TextUtils.isEmpty(sucessConfirm.mFollowingUids)) {
                for (int i = 0; mData != null && i < mData.size(); i++) {
                    mData.get(i).mIsFollow = 1;
                }
            } else {
                for (int i = 0; mData != null && i < mData.size(); i++) {
                    if (mData.get(i) != null && TextUtils.equals(mData.get(i).mUid, uid)) {
                        mData.get(i).mIsFollow = sucessConfirm.mData;
                    }
                }
            }
            // Refreshes so bindView redraws the follow controls from the updated mIsFollow values.
            notifyDataSetChanged();
        }
    }

    /**
     * Static holder that only caches row views.
     */
    private static class PopFollowHolder {
        LinearLayout followLayout;
        TextView nameText, introText, labelText;
        RoundedImageView avatar;
        C2CAuthView authView;
        ImageView followIcon;
        TextView fansText;
    }
}
