/*
 * List adapter for followed users; each row shows the avatar, nickname, introduction, fan count
 * and verification badge, plus a follow toggle. getView reuses row views through a holder stored
 * as the view's tag. It attaches fresh listeners on every bind: UserProfileClickListener for the
 * whole row and FollowButtonClickListener for the follow area. Both listeners read mActivity and
 * fragment back from this adapter, so the fragment passed in is shared by image loading and follow
 * actions.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.makeramen.RoundedImageView;

import java.util.List;

/**
 * 加载关注的人适配器
 */
public final class FollowUserAdapter extends BaseDataAdapter<UserInfoItem> {

    /**
     * Package-visible so FollowButtonClickListener can reach it; getView also uses it as the
     * lifecycle owner for avatar loads.
     */
    Fragment fragment;

    public FollowUserAdapter(Activity context, List<UserInfoItem> datas, Fragment fragment) {
        super(context, datas);
        this.fragment = fragment;
    }

    /**
     * Row views are recycled, so every text, image, listener and follow state below is set on each
     * call, whichever branch supplied the holder.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FollowUserViewHolder holder;
        final UserInfoItem item = mData.get(position);

        if (convertView == null) {
            holder = new FollowUserViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_item_pop_follow, null, false);
            holder.avatar = (RoundedImageView) convertView.findViewById(R.id.iv_user_header_porprait);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_customor_name);
            holder.introText = (TextView) convertView.findViewById(R.id.tv_customer_introduction);

            holder.followLayout = (LinearLayout) convertView.findViewById(R.id.ll_follow);
            holder.labelText = (TextView) convertView.findViewById(R.id.tv_pop_follow_label);
            holder.followIcon = (ImageView) convertView.findViewById(R.id.iv_pop_follow);
            holder.authView = (C2CAuthView) convertView.findViewById(R.id.auth_info);
            holder.fansText = (TextView) convertView.findViewById(R.id.tv_customer_fans_nums);
            // Storing the holder as the tag lets a recycled convertView skip all the findViewById
            // lookups above.
            convertView.setTag(holder);
        } else {
            holder = (FollowUserViewHolder) convertView.getTag();
        }

        // A new listener is made per bind, so a recycled row opens the profile of the item it
        // shows now, not the one it held before.
        convertView.setOnClickListener(new UserProfileClickListener(this, item));

        holder.nameText.setText(item.mNick);
        holder.introText.setText(item.mIntroduce);
        // The fan count text is formatted into the c2c_fans_nums string resource.
        holder.fansText.setText(mActivity.getResources().getString(R.string.c2c_fans_nums, item.mFansCountText));

        holder.avatar.setVisibility(View.VISIBLE);

        /**
         * 关注或解注监听
         */
        holder.followLayout.setOnClickListener(new FollowButtonClickListener(this, item, position));
        // displayMode and the default_base placeholder must be set before into() starts the load.
        ImageRequest request = ImageLoader.with(fragment).load(item.mAvatar);
        request.displayMode = 2;
        request.placeholderRes = R.drawable.default_base;
        request.into(holder.avatar);
        holder.authView.setAuthInfo(item.mVerifyText, item.mMallText, item.mVerifyType);
        // Both 1 and 2 show the followed icon with the unfollow label in text_main_99; any other
        // value shows the add-follow icon and label in bg_red_ff4965.
        if (item.mIsFollow == 1 || item.mIsFollow == 2) {
            holder.followIcon.setBackgroundResource(R.drawable.c2c_ic_yiguanzhu);
            holder.labelText.setText(R.string.c2c_unfollow);
            holder.labelText.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
        } else {
            holder.followIcon.setBackgroundResource(R.drawable.c2c_ic_guanzhu);
            holder.labelText.setText(R.string.c2c_add_follow);
            holder.labelText.setTextColor(mActivity.getResources().getColor(R.color.bg_red_ff4965));
        }
        return convertView;
    }

    /**
     * 内部静态类缓存数据
     */
    static final class FollowUserViewHolder {
        //头像
        RoundedImageView avatar;
        //用户名
        TextView nameText;
        //介绍
        TextView introText;
        //关注布局
        LinearLayout followLayout;
        //关注标签
        TextView labelText;
        //关注图标
        ImageView followIcon;
        //认证标签
        C2CAuthView authView;
        //用户粉丝数
        TextView fansText;

    }
}
