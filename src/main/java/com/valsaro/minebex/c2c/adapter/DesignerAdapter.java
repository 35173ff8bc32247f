/*
 * Shows a list of designer profiles with avatar, nickname and formatted fan count, and opens a
 * designer's shop home when the avatar is tapped. The first holder created measures its item view
 * and resizes the given RecyclerView to one item's height, with a flag so this happens once per
 * adapter. Binding places the UserInfoItem on the avatar as its tag, and the holder's click
 * handler reads it back for navigation and analytics.
 */
package com.valsaro.minebex.c2c.adapter;

import com.valsaro.minebex.pintuan.utils.PintuanFormatUtils;
import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.views.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DesignerAdapter extends RecyclerView.Adapter {
    private List<UserInfoItem> users;
    private int position;
    private Context context;
    /**
     * The RecyclerView is kept so the adapter can resize the list it fills.
     */
    private RecyclerView recyclerView;

    public DesignerAdapter(List<UserInfoItem> users, Context context, RecyclerView recyclerView) {
        this.users = users;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DesignerViewHolder dvh = createHolder(parent, viewType);
        return dvh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DesignerViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // users must be non-null, since its size is read directly.
        return users.size();
    }

    public DesignerViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.c2c_item_designer_person_info, parent, false);
        // The measure runs before the view is attached, so it uses the height the item asks for
        // with no parent constraints.
        if (!headerInitialized) {
            // size the list to the height of a single item, once
            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int height = v.getMeasuredHeight();

            // Width fills the parent and height equals one item, for example a 240 px item makes
            // the list 240 px tall.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            // The params are LinearLayout params, so they suit a RecyclerView whose parent is a
            // LinearLayout.
            recyclerView.setLayoutParams(params);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {

                }
            });
            headerInitialized = true;
        }
        DesignerViewHolder dvh = new DesignerViewHolder(v);
        return dvh;
    }

    /**
     * Field initializers run at construction whatever their place in the class, so the flag starts
     * false for each new adapter.
     */
    private boolean headerInitialized = false;

    class DesignerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView avatarView;
        TextView nickView;
        TextView fansCountView;

        public DesignerViewHolder(View view) {
            super(view);
            avatarView = (CircleImageView) view.findViewById(R.id.civ_avatar);
            nickView = (TextView) view.findViewById(R.id.tv_nick);
            fansCountView = (TextView) view.findViewById(R.id.tv_fans_count);
            // The holder itself is the click handler, so there is one listener per holder, not per
            // bind.
            avatarView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // context must be an Activity for this cast; the uid comes from the UserInfoItem tag
            // set in bindHolder.
            IntentHelper.jumpToShopHomeActivity(((Activity) context), ((UserInfoItem) avatarView.getTag()).mUid);
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("uid", ((UserInfoItem) v.getTag()).mUid);
            // The holder is passed as the click source for page analytics, with the uid as the
            // only event field.
            PageAnalyseManager.getInstance().onClick(this, "头像_点击", eventMap);
        }

    }

    public void bindHolder(DesignerViewHolder dvh, int position) {
        // The field keeps the last bound position, but each bind reads its item right away, so
        // holders do not interfere.
        this.position = position;
        ImageLoader.with(context).load(users.get(this.position).mAvatar).middle().placeholderSmall().into(dvh.avatarView);
        dvh.nickView.setText(users.get(this.position).mNick);
        dvh.fansCountView.setText(PintuanFormatUtils.formatCount(users.get(this.position).mFansCount));
        dvh.avatarView.setTag(users.get(this.position));
    }
}
