/*
 * Binds recommended users into rows that show a square image for each of up to three moments. The
 * image size is computed once in the constructor from the screen width. Follow taps go to
 * C2CFindFriendsActivity, and its confirmed state comes back through updateFollowState. clearData
 * empties the list before a refresh.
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
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.c2c.activity.C2CFindFriendsActivity;
import com.valsaro.minebex.module.c2c.bean.ImgsItem;
import com.valsaro.minebex.module.c2c.bean.UserInfoItem;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.FollowButton;

import java.util.List;

/**
 * Recommended users: avatar, nick, fans text, auth label, a follow button and the first image of
 * up to three of their moments. Follow taps go to C2CFindFriendsActivity.follow, and the reply
 * comes back through updateFollowState.
 */
public class RecomFriendsAdapter extends BaseDataAdapter<UserInfoItem> {

    /**
     * Side of each square moment image: three images and two gaps across the screen, less the
     * row margins.
     */
    private int imageSize;

    public RecomFriendsAdapter(Activity activity, List<UserInfoItem> users) {
        super(activity, users);
        // smallMargin is three quarters of margin, using integer division. For example, if margin
        // is 36px then smallMargin is 27, and on a 1080px screen the size is (1080 - 72 - 54) / 3
        // = 318.
        int margin = DisplayUtils.dip2px(activity, 12.0F);
        int smallMargin = (9 * margin) / 12;
        imageSize = (DisplayUtils.getScreenWidth(activity) - margin * 2 - smallMargin * 2) / 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecomFriendHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_item_recom_friend, null);
            holder = new RecomFriendHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_user_header_porprait);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_customor_name);
            holder.introText = (TextView) convertView.findViewById(R.id.tv_customer_introduction);
            holder.followButton = (FollowButton) convertView.findViewById(R.id.follow_btn);
            holder.authView = (C2CAuthView) convertView.findViewById(R.id.auth_info);
            holder.imageContainer = (LinearLayout) convertView.findViewById(R.id.ll_img);
            holder.images = new ImageView[] {
                    (ImageView) convertView.findViewById(R.id.img_01),
                    (ImageView) convertView.findViewById(R.id.img_02),
                    (ImageView) convertView.findViewById(R.id.img_03)};
            // The size is applied only when a row is inflated. Recycled rows keep it because
            // imageSize never changes after construction.
            for (ImageView image : holder.images) {
                image.getLayoutParams().width = imageSize;
                image.getLayoutParams().height = imageSize;
            }
            convertView.setTag(holder);
        } else {
            holder = (RecomFriendHolder) convertView.getTag();
        }

        final UserInfoItem user = getItem(position);
        holder.nameText.setText(user.mNick);
        // The second line shows the fans text, not an introduction.
        holder.introText.setText(user.mFansCountText);
        holder.authView.setAuthInfo(user.mVerifyText, null, user.mVerifyType);
        ImageLoader.with(mActivity).load(user.mAvatar).small().placeholder(R.drawable.default_base).into(holder.avatar);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openC2CProfile(mActivity, user.mUid);
            }
        });

        // The state is rebound every time so a recycled row shows this user's follow state.
        holder.followButton.setFollowState(user.mIsFollow);
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user gets a toast and the login screen, with no request sent. The
                // host must be a C2CFindFriendsActivity, or the cast below throws.
                if (!UserManager.isLoggedIn()) {
                    ToastUtils.showToast(R.string.c2c_no_login);
                    IntentHelper.startActivityAnimFromLeft(mActivity, IntentHelper.getLoginIntent(mActivity));
                    return;
                }
                // 1 and 2 (followed, followed both ways) ask to unfollow; anything else to follow.
                int type = (user.mIsFollow == 1 || user.mIsFollow == 2) ? 1 : 0;
                ((C2CFindFriendsActivity) mActivity).follow(user.mUid, type);
            }
        });

        // Counts only the slots that actually received an image. The container is hidden when the
        // count is 0.
        int shown = 0;
        if (user.mMomentList != null) {
            // Covers at most min(3, moment count) slots. A moment with no images hides its slot.
            // For example, moments with 2 images, 0 images and 1 image show slots 0 and 2, so
            // shown is 2.
            for (int i = 0; i < holder.images.length && i < user.mMomentList.size(); i++) {
                List<ImgsItem> imgs = user.mMomentList.get(i).getImgs();
                if (imgs != null && !imgs.isEmpty()) {
                    holder.images[i].setVisibility(View.VISIBLE);
                    ImageLoader.with(mActivity).load(imgs.get(0).mUrl).middle().into(holder.images[i]);
                    shown++;
                } else {
                    holder.images[i].setVisibility(View.GONE);
                }
            }
        }
        // Hides the slots beyond the last moment. A null list hides all three, and one moment
        // hides slots 1 and 2.
        for (int i = user.mMomentList == null ? 0 : user.mMomentList.size(); i < holder.images.length; i++) {
            holder.images[i].setVisibility(View.GONE);
        }
        // The row can be left without images even when the user has moments, if none of them holds
        // an image.
        holder.imageContainer.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Empties the list before a refreshed first page is added.
     */
    public void clearData() {
        // Clears the backing list in place, so that list must be mutable.
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Sets the follow state the server confirmed on every listed user with that uid.
     */
    public void updateFollowState(String uid, int state) {
        // Every item with the matching uid gets the state, including duplicates and a null uid
        // matched with null.
        for (UserInfoItem user : mData) {
            if (TextUtils.equals(user.mUid, uid)) {
                user.mIsFollow = state;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the three moment image slots in order, so that index i shows moment i.
     */
    static class RecomFriendHolder {
        CircleImageView avatar;
        TextView nameText;
        TextView introText;
        FollowButton followButton;
        C2CAuthView authView;
        LinearLayout imageContainer;
        ImageView[] images;
    }
}
