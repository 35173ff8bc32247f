/*
 * Binds the comments of a post into the comment item layout. getCount caps how many rows the list
 * asks for, while mData itself keeps every comment. setData swaps the list and redraws it under
 * the same cap.
 */
package com.valsaro.minebex.module.c2c.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.module.c2c.bean.CommentItem;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

/**
 * Comments of a post: avatar, nick, text and time. Tapping an avatar opens that user's profile.
 * Unless showAll is set (the full comment page), at most five comments are shown.
 */
public class CommentListAdapter extends BaseDataAdapter<CommentItem> {

    /**
     * The cap applies only when showAll is false.
     */
    private static final int PREVIEW_COUNT = 5;

    private boolean showAll;

    public CommentListAdapter(Activity activity, List<CommentItem> comments, boolean showAll) {
        super(activity, comments);
        this.showAll = showAll;
    }

    /**
     * Replaces the list reference and redraws. The cap in getCount then applies to the new list.
     */
    @Override
    public void setData(List<CommentItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, with 12 comments the preview reports 5 and the full page 12. With 3
        // comments both report 3.
        int count = super.getCount();
        return showAll ? count : Math.min(count, PREVIEW_COUNT);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_comment_item, parent, false);
            holder = new CommentHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.commenter_avatar);
            holder.nick = (TextView) convertView.findViewById(R.id.commenter_name);
            holder.content = (TextView) convertView.findViewById(R.id.comment_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }

        final CommentItem item = mData.get(position);
        ImageRequest request = ImageLoader.with(mActivity).load(item.mAvatar);
        request.placeholderResId = R.drawable.default_base;
        request.into(holder.avatar);
        // Only the avatar is clickable. The uid is converted with String.valueOf because the
        // navigator takes a string.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openC2CProfile(mActivity, String.valueOf(item.mUid));
            }
        });
        holder.nick.setText(item.mNick);
        holder.content.setText(item.mContent);
        // The creation time is shown as received, with no formatting here.
        holder.time.setText(item.mGmtCreate);
        return convertView;
    }

    static class CommentHolder {
        CircleImageView avatar;
        TextView nick;
        TextView content;
        TextView time;
    }
}
