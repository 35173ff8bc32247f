/*
 * Binds followed users into a sticky-header list for picking a name to mention, and returns the
 * chosen name to the caller. getView fills each row from the FollowingItem at its position and
 * wires a tap that records the user through the host C2CAtActivity's recentFollowHelper. The tap
 * then puts the nickname into the activity's own intent and finishes with RESULT_OK. getHeaderId
 * and getHeaderView both group rows by the first character of mPinyin, so rows of one group must
 * sit next to each other in mData. The host activity must be a C2CAtActivity, because the tap
 * handler casts to it.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.c2c.C2CResources.C2CDrawables;
import com.valsaro.minebex.c2c.C2CResources.C2CIds;
import com.valsaro.minebex.c2c.C2CResources.C2CLayouts;
import com.valsaro.minebex.c2c.activity.C2CAtActivity;
import com.valsaro.minebex.c2c.bean.FollowingItem;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CircleImageView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.List;

public class FollowingContactAdapter extends BaseListAdapter<FollowingItem> implements StickyListHeadersAdapter {

    public FollowingContactAdapter(Activity activity, List<FollowingItem> data) {
        super(activity, data);
    }

    @Override
    public void setData(List<FollowingItem> mData) {
        // Takes the caller's list by reference rather than copying it, so later changes to that
        // list show on the next refresh.
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactViewHolder vh;

        // Inflates a row only when there is no recycled view; the holder kept in the tag lets
        // reused rows skip findViewById.
        if (null == convertView) {
            convertView = LayoutInflater.from(mActivity).inflate(C2CLayouts.c2c_following_item, parent, false);
            vh = new ContactViewHolder();
            vh.containerView = convertView.findViewById(C2CIds.ll_item_container);
            vh.nameView = (TextView) convertView.findViewById(C2CIds.following_name);
            vh.introView = (TextView) convertView.findViewById(C2CIds.following_intro);
            vh.avatarView = (CircleImageView) convertView.findViewById(C2CIds.following_avatar);
            vh.dividerView = (View) convertView.findViewById(C2CIds.item_divider);
            vh.authView = (C2CAuthView) convertView.findViewById(C2CIds.auth_info);
            convertView.setTag(vh);
        } else {
            vh = (ContactViewHolder) convertView.getTag();
        }

        FollowingItem followingItem = mData.get(position);
        // A new listener is attached on every bind because recycled rows move between positions;
        // it reads mData at click time instead of the item captured above.
        vh.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds the user to recent contacts only when its mUid is not already there, so
                // repeated picks don't duplicate the entry.
                if(!((C2CAtActivity) mActivity).recentFollowHelper.containsRecentContact(mData.get(position).mUid)){
                    ((C2CAtActivity) mActivity).recentFollowHelper.saveRecentContact(mData.get(position));
                }
                // 把选中的昵称作为结果返回
                Intent intent = mActivity.getIntent();
                intent.putExtra("at", mData.get(position).mNick);
                // Writes add_pre back with its own value, or 0 when the caller didn't set it, so
                // the result intent always carries the key.
                intent.putExtra("add_pre", intent.getIntExtra("add_pre",0));
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
        vh.nameView.setText(followingItem.mNick);
        vh.introView.setText(followingItem.mIntroduce);
        vh.authView.setAuthInfo(mData.get(position).mVerifyText, mData.get(position).mMallText, mData.get(position).mVerifyType);
        // Falls back to default_base when the avatar can't be loaded.
        ImageLoader.with(mActivity).load(mData.get(position).mAvatar).asAvatar().error(C2CDrawables.default_base).into(vh.avatarView);

        return convertView;
    }

    private class ContactViewHolder {
        public View containerView;
        public TextView nameView;
        public TextView introView;
        public CircleImageView avatarView;
        public View dividerView;
        public C2CAuthView authView;
    }

    /**
     * sticky-header 回调
     */
    @Override
    public long getHeaderId(int position) {
        // Uses char 35 ('#') as the group id for items without pinyin, which matches the '#' title
        // in getHeaderView; otherwise the first pinyin letter is the id, so "zhang" and "zhao"
        // share group 'z'.
        char c = TextUtils.isEmpty(mData.get(position).mPinyin) ? 35 : mData.get(position).mPinyin.charAt(0);
        return c;
    }

    /**
     * sticky-header 回调
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        GroupHeaderViewHolder vh;

        if (null == convertView) {
            convertView = LayoutInflater.from(mActivity).inflate(C2CLayouts.c2c_following_item_group, parent, false);
            vh = new GroupHeaderViewHolder();
            vh.titleView = (TextView) convertView.findViewById(C2CIds.tv_group_title);
            convertView.setTag(vh);
        } else {
            vh = (GroupHeaderViewHolder) convertView.getTag();
        }

        String header;
        // Follows the same first-character rule as getHeaderId, except that an mPinyin of exactly
        // "*" is titled as recent contacts (最近联系人) instead of showing a bare '*'.
        if (TextUtils.isEmpty(mData.get(position).mPinyin)) {
            header = "#";
        } else if (TextUtils.equals(mData.get(position).mPinyin, "*")) {
            header = "最近联系人";
        } else {
            header = mData.get(position).mPinyin.charAt(0) + "";
        }

        vh.titleView.setText(header);
        return convertView;
    }

    private class GroupHeaderViewHolder {
        public TextView titleView;
    }
}
