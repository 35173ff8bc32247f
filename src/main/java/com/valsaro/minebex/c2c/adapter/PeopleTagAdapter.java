/*
 * Lists user summaries as rows with a round avatar, nickname and an auth badge. getView inflates
 * the row once and keeps its views in a holder stored as the view tag. Each call then sets the
 * name, passes verification text, mall text and verification type to C2CAuthView, and loads the
 * avatar in small size with a default placeholder.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.TagItem;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

public class PeopleTagAdapter extends BaseDataAdapter<TagItem.UserSummary> {
    public PeopleTagAdapter(Activity activity, List<TagItem.UserSummary> data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeopleTagViewHolder holder;
        if(convertView == null){
            holder = new PeopleTagViewHolder();
            convertView = mActivity.getLayoutInflater().inflate(R.layout.c2c_people_tag_item, null);

            holder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.authInfo = (C2CAuthView) convertView.findViewById(R.id.auth_info);
            // The divider is fetched but left as the layout defines it for every row.
            holder.divider = convertView.findViewById(R.id.view_divider);

            convertView.setTag(holder);
        } else {
            holder = (PeopleTagViewHolder) convertView.getTag();
        }

        holder.name.setText(mData.get(position).nick);
        // All three values go to the badge in one call, and C2CAuthView decides what to show from
        // them.
        holder.authInfo.setAuthInfo(mData.get(position).verificationText, mData.get(position).mallText, mData.get(position).verificationType);
        ImageLoader.with(mActivity).load(mData.get(position).avatar).small().placeholder(R.drawable.default_base).into(holder.avatar);
        return convertView;
    }

    class PeopleTagViewHolder{
        CircleImageView avatar;
        TextView name;
        C2CAuthView authInfo;
        View divider;
    }
}
