/*
 * Lists designers in a RecyclerView with avatar, nickname and formatted fan count, and opens a
 * designer's shop when the avatar is tapped. The first holder created also resizes the given
 * RecyclerView to one item's height, and the measured flag makes later holders skip this. Binding
 * stores the item in the avatar's tag. The holder's click handler reads that tag back to route and
 * log the click.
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

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.views.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DesignerListAdapter extends RecyclerView.Adapter {

    private List<UserInfoItem> items;
    /**
     * Holds the last bound position; only bindPerson reads it.
     */
    private int position;
    private Context context;
    /**
     * Becomes true once the first holder has sized the list.
     */
    private boolean measured = false;
    private RecyclerView recyclerView;

    public DesignerListAdapter(List<UserInfoItem> items, Context context, RecyclerView recyclerView) {
        this.items = items;
        this.context = context;
        this.recyclerView = recyclerView;
        Class<Hack> c = Hack.class;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PersonHolder personHolder = createHolder(parent, viewType);
        return personHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPerson((PersonHolder) holder, position);
    }


    public PersonHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.c2c_item_designer_person_info, parent, false);
        if (!measured) {
            // size the list to the height of a single item, once
            view.measure(0, 0);
            // measure(0, 0) passes UNSPECIFIED in both directions, so this is the item's natural
            // height.
            int measuredHeight = view.getMeasuredHeight();
            // -1 is MATCH_PARENT for the width; these are LinearLayout params, so the list is
            // expected to sit inside a LinearLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, measuredHeight);
            recyclerView.setLayoutParams(params);
            recyclerView.post(new Runnable() {
                {
                    Class<Hack> c = Hack.class;
                }

                @Override
                public void run() {
                }
            });
            measured = true;
        }
        PersonHolder holder = new PersonHolder(view);
        return holder;
    }


    public void bindPerson(PersonHolder holder, int position) {
        this.position = position;
        ImageLoader.with(context).load(items.get(this.position).mAvatar).asAvatar().thumbnail().into(holder.avatar);
        holder.nick.setText(items.get(this.position).mNick);
        holder.fansCount.setText(PintuanFormatUtils.formatCount(items.get(this.position).mFansCount));
        // The holder keeps no item field, so the avatar's tag carries the item to the click
        // handler.
        holder.avatar.setTag(items.get(this.position));
    }

    @Override
    public int getItemCount() {
        // items must not be null, as its size is read directly.
        return items.size();
    }


    class PersonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView avatar;
        TextView nick, fansCount;

        public PersonHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.civ_avatar);
            nick = (TextView) view.findViewById(R.id.tv_nick);
            fansCount = (TextView) view.findViewById(R.id.tv_fans_count);
            // The holder itself handles avatar taps.
            avatar.setOnClickListener(PersonHolder.this);
            Class<Hack> c = Hack.class;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            UserInfoItem item = (UserInfoItem) avatar.getTag();
            // context must be an Activity for this cast; the uid comes from the item tagged in
            // bindPerson.
            RouteNavigator.openC2cShopHome((Activity) context, item.mUid);

            Map<String, String> params = new HashMap<>();
            // v is the avatar, the only view wired to this handler, so its tag is the same item.
            params.put("uid", ((UserInfoItem) v.getTag()).mUid);
            AnalyseManager.getInstance().onClick(this, "头像_点击", params);
        }
    }

}
