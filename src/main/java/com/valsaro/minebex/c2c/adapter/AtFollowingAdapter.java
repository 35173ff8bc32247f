/*
 * Binds followed users to rows of a sticky-header list and groups them under headers built from
 * the first character of each item's pinyin field. getView fills a recycled row with the user's
 * nick, intro, auth badge and avatar. Clicking a row records the user as a recent contact, returns
 * the nick to the caller as the activity result, and closes the screen. getHeaderId and
 * getHeaderView read the same pinyin field, so neighbouring items that share a first character sit
 * under one header. The host activity must be a C2CAtActivity, or the cast in the click handler
 * throws.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CAtActivity;
import com.valsaro.minebex.c2c.bean.FollowingItem;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CircleImageView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.List;

/**
 * 选择要 @ 的用户，按拼音首字母分组
 */

public class AtFollowingAdapter extends BaseDataAdapter<FollowingItem> implements StickyListHeadersAdapter {
    public AtFollowingAdapter(Activity activity, List<FollowingItem> data) {
        super(activity, data);
    }

    /**
     * Stores the caller's list reference itself rather than a copy, so later changes to that list
     * show on the next refresh.
     */
    @Override
    public void setData(List<FollowingItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // Only new rows inflate the layout and look up child views; recycled rows reuse the holder
        // kept in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_following_item, parent, false);
            holder = new ItemViewHolder();
            holder.container = convertView.findViewById(R.id.ll_item_container);
            holder.name = (TextView) convertView.findViewById(R.id.following_name);
            holder.intro = (TextView) convertView.findViewById(R.id.following_intro);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.following_avatar);
            holder.divider = convertView.findViewById(R.id.item_divider);
            holder.authInfo = (C2CAuthView) convertView.findViewById(R.id.auth_info);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        final FollowingItem item = mData.get(position);
        // The listener is set again on every bind, so a recycled row always acts on the position
        // it currently shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving only when the uid is not yet stored keeps the recent-contact list free of
                // duplicates.
                if (!((C2CAtActivity) mActivity).recentFollowHelper.containsRecentContact(mData.get(position).mUid)) {
                    ((C2CAtActivity) mActivity).recentFollowHelper.saveRecentContact(mData.get(position));
                }
                // The launching intent is reused as the result. "add_pre" is written back from its
                // own value, defaulting to 0 when absent, so the caller always finds the key.
                final Intent intent = mActivity.getIntent();
                intent.putExtra("at", mData.get(position).mNick);
                intent.putExtra("add_pre", intent.getIntExtra("add_pre", 0));
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
        holder.name.setText(item.mNick);
        holder.intro.setText(item.mIntroduce);
        holder.authInfo.setAuthInfo(mData.get(position).mVerifyText, mData.get(position).mMallText, mData.get(position).mVerifyType);
        ImageLoader.with(mActivity).load(mData.get(position).mAvatar).small().placeholder(R.drawable.default_base).into(holder.avatar);

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_following_item_group, parent, false);
            headerViewHolder = new HeaderViewHolder();
            headerViewHolder.title = (TextView) convertView.findViewById(R.id.tv_group_title);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        String name;
        // Empty or null pinyin gives "#". The "*" marker gives the recent-contacts label.
        // Otherwise the first character is used, so "zhang" gives "z".
        if (TextUtils.isEmpty(mData.get(position).mPinyin)) {
            name = "#";
        } else {
            if (TextUtils.equals(mData.get(position).mPinyin,"*")){
                name="最近联系人";
            }else {
                name = mData.get(position).mPinyin.charAt(0) + "";
            }
        }
        headerViewHolder.title.setText(name);
        return convertView;
    }

    /**
     * Header ids are character codes and must match the grouping in getHeaderView. Empty pinyin
     * gives '#' (35), "*" gives '*' (42), and "zhang" gives 'z' (122).
     */
    @Override
    public long getHeaderId(int position) {
        if (TextUtils.isEmpty(mData.get(position).mPinyin)) {
            return '#';
        } else {
            return mData.get(position).mPinyin.charAt(0);
        }
    }

    /**
     * Caches a row's child views so that binding a recycled row skips findViewById.
     */
    private class ItemViewHolder {
        public View container;
        public TextView name;
        public TextView intro;
        public CircleImageView avatar;
        public View divider;
        public C2CAuthView authInfo;
    }

    private class HeaderViewHolder {
        public TextView title;
    }
}
