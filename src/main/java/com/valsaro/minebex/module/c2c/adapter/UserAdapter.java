/*
 * Binds users who can be tagged to rows, reusing a holder kept as the row's tag. The nick goes to
 * a text view, the verification text and type go to a C2CAuthView, and the avatar loads at small
 * size with default_base as its placeholder. No click handling is set here.
 */
package com.valsaro.minebex.module.c2c.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.c2c.bean.TagUser;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

/**
 * One row per user that can be tagged: avatar, nick and auth label.
 */
public class UserAdapter extends BaseDataAdapter<TagUser> {

    public UserAdapter(Activity activity, List<TagUser> users) {
        super(activity, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params declared on the root of the row layout
            // are ignored.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.c2c_people_tag_item, null);
            holder = new UserHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.authView = (C2CAuthView) convertView.findViewById(R.id.auth_info);
            convertView.setTag(holder);
        } else {
            holder = (UserHolder) convertView.getTag();
        }

        TagUser user = mData.get(position);
        holder.name.setText(user.nickName);
        // The middle argument is passed as null. authIcon carries the verification type, where
        // TagUser marks 0 as showing no badge.
        holder.authView.setAuthInfo(user.authInfo, null, user.authIcon);
        // The placeholder covers the avatar while it loads, so a recycled row does not show the
        // previous user's picture.
        ImageLoader.with(mActivity).load(user.avatar).small().placeholder(R.drawable.default_base).into(holder.avatar);
        return convertView;
    }

    static class UserHolder {
        CircleImageView avatar;
        TextView name;
        C2CAuthView authView;
    }
}
