/*
 * Shows up to three user avatars and marks leaders with a tag. The constructor pads the list with
 * empty TuanBuyUserInfo entries until it holds successCount items. getCount caps the visible rows
 * at three. getView loads each avatar with a placeholder drawable and reuses recycled rows through
 * a tagged ViewHolder.
 */
package com.valsaro.minebex.tuan.tuan.limit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.tuan.tuanbuy.model.TuanBuyUserInfo;
import com.valsaro.minebex.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to load user avatar;
 */

public class TuanBuyUserAdapter extends BaseListAdapter<TuanBuyUserInfo> {
    public TuanBuyUserAdapter(Activity activity, List<TuanBuyUserInfo> datas, int successCount) {
        super(activity, datas);
        // When datas is null, mData is replaced with a new list so the size check and padding
        // below have a list to use.
        if (datas == null) mData = new ArrayList<>();
        int userCount = mData.size();
        if (userCount >= successCount) return;
        // pad with empty entries so that successCount avatars are shown
        for (int i = 0; i < successCount - userCount; i++) {
            mData.add(new TuanBuyUserInfo());
        }
    }

    @Override
    public int getCount() {
        // A list longer than three, real or padded, shows only its first three entries, so 5
        // entries give 3 rows.
        return mData.size() > 3 ? 3 : mData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.tuan_layout_tuanbuy_useritem, parent, false);

            holder = new ViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.img_avater);
            holder.leaderTag = (TextView) convertView.findViewById(R.id.ic_tz);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TuanBuyUserInfo userInfo = getItem(position);
        // Both branches set the tag's visibility, so a recycled row never keeps a previous
        // leader's tag.
        if (userInfo.is_leader) {
            holder.leaderTag.setVisibility(View.VISIBLE);
        } else {
            holder.leaderTag.setVisibility(View.GONE);
        }
        ImageLoader
                .with(mActivity).load(userInfo.avatar).placeholder(R.drawable.tuan_img_pintuan_head).into(holder.avatar);
        return convertView;
    }

    private static class ViewHolder {
        CircleImageView avatar;
        TextView leaderTag;
    }
}
