/*
 * Binds each user found in the C2C search to one row of the result list. The holder is built once
 * per inflated row and kept in the row's tag, and each bind refills it from the item at that
 * position.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.c2c.bean.UserInfoItem;
import com.valsaro.minebex.utils.PageNavigator;

import java.util.List;

/**
 * Users found by nick in the C2C search: avatar, nick, introduction, fan count and the talent
 * badge (any verify type but 0). Tapping a row opens that user's profile.
 */
class UserInfoAdapter extends BaseListAdapter<UserInfoItem> {

    UserInfoAdapter(Activity activity, List<UserInfoItem> users) {
        super(activity, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views are looked up once. Later binds get them back from the tag without calling
        // findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.search_c2c_item_user_info, parent, false);
            holder = new ViewHolder();
            holder.nickView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.fansView = (TextView) convertView.findViewById(R.id.tv_fans_nums);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.talentIcon = (ImageView) convertView.findViewById(R.id.iv_talent_v);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserInfoItem user = mData.get(position);
        holder.nickView.setText(user.mNick);
        holder.descView.setText(user.mIntroduce);
        holder.fansView.setText(String.format("粉丝：%s", user.mFansCountText));
        // Visibility is set in both directions because a recycled row may still show the badge
        // from an earlier user.
        holder.talentIcon.setVisibility(user.mVerifyType != 0 ? View.VISIBLE : View.GONE);
        ImageLoader.with(mActivity).load(user.mAvatar).asAvatar().into(holder.avatarView);
        // A new listener is set on each bind, so a recycled row opens the user now shown in it and
        // not the one it first held.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openC2CProfile(mActivity, user.mUid);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views so that getView does not search the layout on every bind.
     */
    static class ViewHolder {
        TextView nickView;
        TextView descView;
        TextView fansView;
        ImageView avatarView;
        ImageView talentIcon;
    }
}
