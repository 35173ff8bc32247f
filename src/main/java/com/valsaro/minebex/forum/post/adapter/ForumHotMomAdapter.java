/*
 * Shows a row of member avatars: each ForumZealousMom contributes only its mAvatar URL, which is
 * loaded into the item's ImageView through ImageLoader with a loading placeholder. All items share
 * view type 0, and a null list counts as empty.
 */
package com.valsaro.minebex.forum.post.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.model.ForumZealousMom;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DefaultImageRes;

import java.util.List;

public class ForumHotMomAdapter extends BaseRecyclerViewAdapter<ForumZealousMom> {

    public ForumHotMomAdapter(Context context, List<ForumZealousMom> list) {
        super(context, list);
    }


    @Override
    public final int getItemViewType2(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        return new MomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_hot_mom_item, null));
    }

    @Override
    public final void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        MomViewHolder holder1 = (MomViewHolder) holder;
        ForumZealousMom mom = mList.get(position);
        // The placeholder image and placeholderType are set on the request after load and before
        // into hands it the target view.
        ImageRequest request = ImageLoader.with(mContext).load(mom.mAvatar);
        request.placeholder = DefaultImageRes.loadingAvatarRes;
        request.placeholderType = 2;
        request.into(holder1.avatarView);
    }

    @Override
    public final int getItemCount2() {
        // With no list the adapter shows nothing, not an error.
        return (mList == null) ? 0 : mList.size();
    }

    /**
     * Inner rather than static, so each holder keeps a reference to its adapter; it only caches
     * the avatar view.
     */
    final class MomViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;

        public MomViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_mom_avatar);
        }
    }
}
