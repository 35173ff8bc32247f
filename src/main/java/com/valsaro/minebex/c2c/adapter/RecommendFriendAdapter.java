/*
 * List adapter for the find-friends screen. Each row shows a recommended user's avatar, name, fan
 * count text, verification info, a follow button and up to three square moment thumbnails. The
 * constructor sizes the thumbnails from the screen width. getView builds or recycles a row and
 * binds the user, and bindMomentImages fills the thumbnails and their click actions. Follow
 * requests go to the host activity, cast to C2CFindFriendsActivity. Results come back through
 * updateFollowState, which stores the state and refreshes. Follow and avatar taps also send
 * analytics events carrying the page name and uid.
 */
package com.valsaro.minebex.c2c.adapter;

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

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CFindFriendsActivity;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.SimpleMommentItem;
import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.minebex.c2c.click.ActionClickListener;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.FollowButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加好友界面的adapter
 *
 */
public class RecommendFriendAdapter extends BaseDataAdapter<UserInfoItem> {
    /**
     * Side of each square thumbnail in pixels, computed once in the constructor.
     */
    private int imageSize;
    private int margin;
    private int smallMargin;

    public RecommendFriendAdapter(Activity context, List<UserInfoItem> datas) {
        super(context, datas);
        margin = DisplayUtils.dip2px(mActivity, 12.0F);
        // Three quarters of margin, so the 9dp counterpart of the 12dp margin. Integer division
        // truncates, e.g. a margin of 36px gives 27px.
        smallMargin = (9 * margin) / 12;
        // The three thumbnails share the width left after two outer margins and two gaps, e.g. a
        // 1080px screen with margin 36 and smallMargin 27 gives (1080 - 72 - 54) / 3 = 318px.
        imageSize = (CommonUtils.getScreenWidth(mActivity) - margin * 2 - smallMargin * 2) / 3;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final RecommendFriendHolder holder;
        if (view == null) {
            holder = new RecommendFriendHolder();
            view = LayoutInflater.from(mActivity).inflate(R.layout.c2c_item_recom_friend, null);
            holder.avatar = (CircleImageView) view.findViewById(R.id.iv_user_header_porprait);
            holder.nameText = (TextView) view.findViewById(R.id.tv_customor_name);
            holder.introText = (TextView) view.findViewById(R.id.tv_customer_introduction);
            holder.followButton = (FollowButton) view.findViewById(R.id.follow_btn);
            holder.firstImage = (ImageView) view.findViewById(R.id.img_01);
            holder.secondImage = (ImageView) view.findViewById(R.id.img_02);
            holder.thirdImage = (ImageView) view.findViewById(R.id.img_03);
            // Sizes are set only at inflate time, since imageSize never changes after
            // construction.
            holder.firstImage.getLayoutParams().width = imageSize;
            holder.firstImage.getLayoutParams().height = imageSize;
            holder.secondImage.getLayoutParams().width = imageSize;
            holder.secondImage.getLayoutParams().height = imageSize;
            holder.thirdImage.getLayoutParams().width = imageSize;
            holder.thirdImage.getLayoutParams().height = imageSize;
            holder.authView = (C2CAuthView) view.findViewById(R.id.auth_info);
            holder.imageContainer = (LinearLayout) view.findViewById(R.id.ll_img);
            view.setTag(holder);
        } else {
            holder = (RecommendFriendHolder) view.getTag();
        }

        final UserInfoItem user = mData.get(position);

        holder.nameText.setText(user.mNick);
        // The introduction view is filled with the fan count text.
        holder.introText.setText(user.mFansCountText);
        // The gap above each row uses the smaller margin.
        view.setPadding(0, smallMargin, 0, 0);

        // 关注按钮
        holder.followButton.setFollowState(user.mIsFollow);
        // Logged-out users get a toast and the login screen, and no follow request or analytics
        // event is sent.
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.isLoggedIn()) {
                    ToastUtils.showToast(R.string.c2c_no_login);

                    Intent intent = IntentHelper.getLoginIntent(mActivity);
                    IntentHelper.startActivityAnimFromLeft(mActivity, intent);
                    return;
                }

                // 执行关注操作
                final int followTag = (user.mIsFollow == 1 || user.mIsFollow == 2) ? 1 : 0;

                // followTag is 1 when the user is already followed (mIsFollow 1 or 2) and 0
                // otherwise. The same value goes into the c2c_follow event and to the activity's
                // followUser.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("page", mActivity.getClass().getSimpleName());
                params.put("uid", user.mUid);
                params.put("follow_tag", followTag);
                AnalyseManager.getInstance().trackEvent("c2c_follow", params);

                ((C2CFindFriendsActivity) mActivity).followUser(user.mUid, followTag);
            }
        });

        // 认证信息
        holder.authView.setAuthInfo(user.mVerifyText, user.mMallText, user.mVerifyType);

        // 头像
        holder.avatar.setTag(R.id.tag_uid, user.mUid);
        // The uid is stored on the avatar under tag_uid. The wrapper listener records a
        // c2c_profile_click event before the base ProfileClickListener handles the tap.
        holder.avatar.setOnClickListener(new TrackingProfileClickListener(user.mUid, user.mNick));

        ImageLoader.with(mActivity).load(user.mAvatar).small().placeholder(R.drawable.default_base).into(holder.avatar);

        // A list of 1 to 3 moments shows that many slots and hides the rest. Any other size hides
        // the whole image row, e.g. 4 moments show no thumbnails at all.
        if (user.mMomentList != null && user.mMomentList.size() > 0) {
            holder.imageContainer.setVisibility(View.VISIBLE);
            int size = user.mMomentList.size();
            switch (size) {
                case 3:
                    bindMomentImages(position, holder, user, size);
                    break;
                case 2:
                    bindMomentImages(position, holder, user, size);
                    // Hides slots left visible by an earlier bind of this recycled row.
                    holder.thirdImage.setVisibility(View.GONE);
                    break;
                case 1:
                    bindMomentImages(position, holder, user, size);
                    holder.secondImage.setVisibility(View.GONE);
                    holder.thirdImage.setVisibility(View.GONE);
                    break;
                default:
                    holder.imageContainer.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.imageContainer.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Binds the first count slots, and the loop returns as soon as i reaches count, leaving later
     * slots for getView to hide. A moment without images hides its slot. Otherwise the slot loads
     * the moment's first image and gets an ActionClickListener built from that moment's type,
     * redirect type, moment id and item id.
     */
    private void bindMomentImages(final int position, RecommendFriendHolder holder, UserInfoItem user, int count) {
        for (int i = 0; i < 3; i++) {
            if (i == count) {
                return;
            }

            List<ImgItem> imgItems = user.mMomentList.get(i).mImgItem;
            switch (i) {
                case 0:
                    if (imgItems != null && imgItems.size() > 0) {
                        holder.firstImage.setVisibility(View.VISIBLE);
                        ImageLoader.with(mActivity).load(imgItems.get(0).mUrl).middle().optimizeNetwork().into(holder.firstImage);

                        // Re-reads through mData and position the same moment whose image was just
                        // loaded, since user is mData.get(position).
                        SimpleMommentItem item = mData.get(position).mMomentList.get(0);
                        ActionClickListener clickListener = new ActionClickListener(mActivity, item.mType, item.mRedirectType, item.mMomentId,
                                item.mItemId);
                        holder.firstImage.setOnClickListener(clickListener);
                    } else {
                        holder.firstImage.setVisibility(View.GONE);
                    }
                    break;

                case 1:
                    if (imgItems != null && imgItems.size() > 0) {
                        holder.secondImage.setVisibility(View.VISIBLE);
                        ImageLoader.with(mActivity).load(imgItems.get(0).mUrl).middle().optimizeNetwork().into(holder.secondImage);

                        SimpleMommentItem item = mData.get(position).mMomentList.get(1);
                        ActionClickListener clickListener = new ActionClickListener(mActivity, item.mType, item.mRedirectType, item.mMomentId,
                                item.mItemId);
                        holder.secondImage.setOnClickListener(clickListener);
                    } else {
                        holder.secondImage.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (imgItems != null && imgItems.size() > 0) {
                        holder.thirdImage.setVisibility(View.VISIBLE);
                        ImageLoader.with(mActivity).load(imgItems.get(0).mUrl).middle().optimizeNetwork().into(holder.thirdImage);

                        SimpleMommentItem item = mData.get(position).mMomentList.get(2);
                        ActionClickListener clickListener = new ActionClickListener(mActivity, item.mType, item.mRedirectType, item.mMomentId,
                                item.mItemId);
                        holder.thirdImage.setOnClickListener(clickListener);
                    } else {
                        holder.thirdImage.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Profile click listener that adds a c2c_profile_click event with page, uid and name.
     */
    private class TrackingProfileClickListener extends com.valsaro.minebex.c2c.click.ProfileClickListener {
        private String uid2;
        private String nickname;

        public TrackingProfileClickListener(String uid, String nickname) {
            super();
            uid2 = uid;
            this.nickname = nickname;
        }

        @Override
        public void onClick(View v) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("page", mActivity.getClass().getSimpleName());
            params.put("uid", uid2);
            params.put("name", nickname);
            AnalyseManager.getInstance().trackEvent("c2c_profile_click", params);

            // The parent runs last, so the event is tracked before the parent's own handling.
            super.onClick(v);
        }
    }

    /**
     * Applies a follow result to every row whose uid matches, duplicates included, then refreshes
     * so the follow buttons redraw. Does nothing when the list is null.
     */
    public void updateFollowState(String uid, int followState) {
        if (mData != null) {
            for (UserInfoItem profile : mData) {
                if (TextUtils.equals(profile.mUid, uid)) {
                    profile.mIsFollow = followState;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Static view cache, whose thumbnail sizes are fixed when it is filled.
     */
    private static class RecommendFriendHolder {
        public CircleImageView avatar;
        public TextView introText;
        public TextView nameText;
        public C2CAuthView authView;
        public FollowButton followButton;
        public LinearLayout imageContainer;
        public ImageView firstImage;
        public ImageView secondImage;
        public ImageView thirdImage;
    }
}
