/*
 * Backs the @-mention picker hosted by C2CAtActivity. Rows are bound from FollowingItem, and a row
 * tap writes the user to that activity's dbManager and finishes the activity with a result.
 * updateData lets the host swap in another list, for example the matches for a search.
 */
package com.valsaro.minebex.module.c2c.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.module.c2c.activity.C2CAtActivity;
import com.valsaro.minebex.module.c2c.bean.FollowingItem;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

/**
 * Users that can be mentioned with @. Tapping one stores it among the recent contacts (once per
 * uid) and returns its nick to the caller as "at", with "add_pre" echoed back.
 */
public class C2CAtAdapter extends BaseDataAdapter<FollowingItem> {

    public C2CAtAdapter(Activity activity, List<FollowingItem> list) {
        super(activity, list);
    }

    /**
     * Shows another list, such as the rows matching the typed text, without copying it.
     */
    public void updateData(List<FollowingItem> data) {
        // The new list replaces the old reference. notifyDataSetChanged then makes the view ask
        // again for the count and for every visible row.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_following_item, parent, false);
            holder = new ContactHolder();
            holder.itemView = convertView.findViewById(R.id.ll_item_container);
            holder.nameView = (TextView) convertView.findViewById(R.id.following_name);
            holder.introView = (TextView) convertView.findViewById(R.id.following_intro);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.following_avatar);
            holder.authView = (C2CAuthView) convertView.findViewById(R.id.auth_info);
            convertView.setTag(holder);
        } else {
            holder = (ContactHolder) convertView.getTag();
        }

        final FollowingItem item = mData.get(position);
        holder.nameView.setText(item.mNick);
        holder.introView.setText(item.mIntroduce);
        holder.authView.setAuthInfo(item.mVerifyText, null, item.mVerifyType);
        // The avatar request is configured through its fields, displayType and defaultResId,
        // before into binds it to the view.
        ImageRequest request = ImageLoader.with(mActivity).load(item.mAvatar);
        request.displayType = 2;
        request.defaultResId = R.drawable.default_base;
        request.into(holder.avatar);

        // The listener goes on the inner container view, not on the whole row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to be created with a C2CAtActivity. Any other host
                // throws ClassCastException on the first tap.
                C2CAtActivity activity = (C2CAtActivity) mActivity;
                // This is a check followed by an insert. If the uid is already stored, the contact
                // is not written again.
                if (!activity.dbManager.queryContact(item.mUid)) {
                    activity.dbManager.insertContact(item);
                }
                // The intent that started the picker is reused as the result, so all its extras
                // travel back. "add_pre" is rewritten with a default of 0, so a caller that never
                // sent it reads 0.
                Intent intent = activity.getIntent();
                intent.putExtra("at", item.mNick);
                intent.putExtra("add_pre", intent.getIntExtra("add_pre", 0));
                // setResult must come before finish so the caller receives RESULT_OK together with
                // these extras.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        return convertView;
    }

    static class ContactHolder {
        View itemView;
        TextView nameView;
        TextView introView;
        CircleImageView avatar;
        C2CAuthView authView;
    }
}
