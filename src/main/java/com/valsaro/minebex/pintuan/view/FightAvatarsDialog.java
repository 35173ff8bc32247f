/*
 * Builds a fixed-width dialog that lists the members of a group-buy. The leader goes in a header
 * with avatar, nickname and start time, and everyone else goes into a ListView through the nested
 * adapter. The constructor does all the work: it splits the input list into leader and members,
 * sizes the window by the total count and wires the OK button to close the dialog. When there are
 * no non-leader members, an empty-state block replaces the list, with a prompt chosen by the
 * inviteFriends flag.
 */
package com.valsaro.minebex.pintuan.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.model.FightUser;
import com.valsaro.minebex.pintuan.utils.PintuanUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 开团好友头像列表dialog
 */

public final class FightAvatarsDialog extends Dialog {

    public FightAvatarsDialog(Activity activity, List<FightUser> list, boolean inviteFriends) {
        super(activity, R.style.dialog_dim);

        // Height counts the leader too: three users give 308dp, and four or more give 374dp; the
        // width stays 300dp.
        int height;
        if (list.size() < 4) {
            height = AppUtils3.dpToPx(308f);
        } else {
            height = AppUtils3.dpToPx(374f);
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_pintuan_avatars_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(AppUtils3.dpToPx(300f), height));

        CircleImageView avatarView = view.findViewById(R.id.img_avater);
        TextView nameView = view.findViewById(R.id.tv_tz_name);
        TextView joinTimeView = view.findViewById(R.id.tv_begin);
        // Looked up on the dialog itself, which works because setContentView has already attached
        // the inflated view.
        final ListView listView = findViewById(R.id.dialog_avatars_listview);

        List<FightUser> userList = new ArrayList<>();
        FightUser owner = null;

        // Users not flagged as leader go to the member list; if several are flagged, the last one
        // becomes the header owner.
        for (FightUser i : list) {
            if (i.isLeader) {
                owner = i;
            } else {
                userList.add(i);
            }
        }

        // With no leader flagged, the first user is shown in the header and also stays in the
        // member list, so the list must hold at least one user or get(0) throws.
        if (owner == null) {
            owner = list.get(0);
        }
        ImageRequest request = ImageLoader.with(activity).load(owner.mAvatar);
        request.displayMode = 2;
        request.placeholderRes = DefaultImageRes.loadingAvatarRes;
        request.placeholderRes = DefaultImageRes.defaultBoyAvatarRes;
        request.into(avatarView);
        nameView.setText(owner.mNick);
        // The header time is the formatted join time plus the start-group suffix, while member
        // rows use the join-group suffix.
        joinTimeView.setText(PintuanUtils.formatDateTime2(owner.mJoinTime) + " 开团");

        if (userList.isEmpty()) {
            view.findViewById(R.id.dialog_avatars_empty_view).setVisibility(View.VISIBLE);
            TextView emptyTips = view.findViewById(R.id.dialog_avatars_empty_tips);
            if (inviteFriends) {
                emptyTips.setText("赶快邀请好友参团吧");
            } else {
                emptyTips.setText("抢先成为第一个团员吧");
            }
        } else {
            AvatarAdapter adapter = new AvatarAdapter(activity);
            listView.setAdapter(adapter);
            adapter.appendAll(userList);
        }


        final FightAvatarsDialog dialog = this;
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Adapter for member rows with a single view type; rows are recycled through convertView and a
     * tag-held view holder, so findViewById runs only when a row is first inflated.
     */
    static final class AvatarAdapter extends BaseDataAdapter<FightUser> {

        private AvatarAdapter(Activity activity) {
            super(activity);

        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AvatarViewHolder viewHolder;
            View root;
            if (convertView == null) {
                viewHolder = new AvatarViewHolder();
                root = LayoutInflater.from(mActivity).inflate(R.layout.fight_dialog_avatars_user_item, parent, false);
                viewHolder.avatarView = root.findViewById(R.id.img_avater);
                viewHolder.nameView = root.findViewById(R.id.tv_name);
                viewHolder.joinTimeView = root.findViewById(R.id.tv_join_time);
                root.setTag(viewHolder);

            } else {
                root = convertView;
                viewHolder = (AvatarViewHolder) convertView.getTag();
            }

            // mData is filled by appendAll in the dialog constructor.
            FightUser item = mData.get(position);
            ImageRequest request = ImageLoader.with(mActivity).load(item.mAvatar);
            request.displayMode = 2;
            request.placeholderRes = DefaultImageRes.loadingAvatarRes;
            request.placeholderRes = DefaultImageRes.defaultBoyAvatarRes;
            request.into(viewHolder.avatarView);
            viewHolder.nameView.setText(item.mNick);
            viewHolder.joinTimeView.setText(PintuanUtils.formatDateTime2(item.mJoinTime) + " 参团");
            return root;
        }

        static final class AvatarViewHolder {
            CircleImageView avatarView;
            TextView nameView;
            TextView joinTimeView;
        }
    }
}
