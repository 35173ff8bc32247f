/*
 * Shows a list of ForumZelousMom entries as avatar-only cells. Each row inflates
 * forum_hot_mom_item, and binding loads the entry's mAvatar into the row's ImageView through
 * BridgeImageLoader, with the default avatar as the placeholder.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.adapter.BridgeBaseRecyclerViewAdapter;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.data.model.ForumZelousMom;

import java.util.List;

public class HotMomAdapter extends BridgeBaseRecyclerViewAdapter<ForumZelousMom> {


    public HotMomAdapter(Context context, List<ForumZelousMom> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new MomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_hot_mom_item, null));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateBasicItemViewHolder only ever creates a MomViewHolder.
        MomViewHolder momViewHolder = (MomViewHolder) holder;
        ForumZelousMom momModel = mData.get(position);
        BridgeImageLoader.with(mContext)
                .load(momModel.mAvatar)
                .placeholder(BridgeConst.getDefaultAvatarResource())
                .small()
                .into(momViewHolder.momAvatar);
    }

    @Override
    public int getBasicItemType(int position) {
        // Every row shares view type 0, so any recycled holder can serve any position.
        return 0;
    }


    @Override
    public int getBasicItemCount() {
        // A null list counts as empty and gives 0 rows.
        return mData == null ? 0 : mData.size();
    }


    private class MomViewHolder extends RecyclerView.ViewHolder {

        private ImageView momAvatar;

        public MomViewHolder(View itemView) {
            super(itemView);
            // The ImageView is looked up once per holder, so binding only has to load the image
            // into it.
            momAvatar = (ImageView) itemView.findViewById(R.id.iv_mom_avatar);
        }
    }
}
