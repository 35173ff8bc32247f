/*
 * Shows a group-buy team as a row of at most three avatars, marking the leader, with blank
 * placeholder entries filling seats not yet taken.
 */
package com.valsaro.minebex.tuan.tuan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.tuan.tuanbuy.model.TuanBuyUserInfo;
import com.valsaro.minebex.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TuanBuyAvatarAdapter extends BaseDataAdapter<TuanBuyUserInfo> {

    /**
     * A null list is replaced by an empty one so size and add work; the data is then padded with
     * blank TuanBuyUserInfo entries up to creatorMaxTuanNumber.
     */
    public TuanBuyAvatarAdapter(Activity activity, List<TuanBuyUserInfo> userInfos, int creatorMaxTuanNumber) {
        super(activity, userInfos);

        if (userInfos == null) {
            mData = new ArrayList<>();
        }
        // E.g. 1 member and a maximum of 5 add 4 blank entries, giving 5; a team already at or
        // above the maximum gets none.
        int curreentTeamMemberToTal = mData.size();
        if (curreentTeamMemberToTal < creatorMaxTuanNumber) {
            for (int i = 0; i < creatorMaxTuanNumber - curreentTeamMemberToTal; i++) {
                mData.add(new TuanBuyUserInfo());
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AvatarHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.tuan_layout_tuanbuy_useritem, parent, false);
            holder = new AvatarHolder();
            holder.avatar = (CircleImageView) view.findViewById(R.id.img_avater);
            holder.leaderIcon = (TextView) view.findViewById(R.id.ic_tz);
            view.setTag(holder);
        } else {
            holder = (AvatarHolder) view.getTag();
        }

        final TuanBuyUserInfo item = getItem(position);
        // The leader mark is set both ways because recycled rows keep the previous item's
        // visibility.
        if (item.is_leader) {
            holder.leaderIcon.setVisibility(View.VISIBLE);
        } else {
            holder.leaderIcon.setVisibility(View.GONE);
        }
        // Blank entries and images still loading show the default head placeholder.
        ImageLoader.with(mActivity).load(item.avatar).placeholder(R.drawable.tuan_img_pintuan_head).into(holder.avatar);
        return view;
    }

    @Override
    public int getCount() {
        // Count is capped at three whatever the data size: 2 entries give 2, 5 give 3.
        int count = 0;
        if (mData.size() <= 3)
            count = mData.size();
        else
            count = 3;
        return count;
    }

    private static class AvatarHolder {
        CircleImageView avatar;
        TextView leaderIcon;
    }

}
