/*
 * Lists comments with avatar, nickname, text and creation time. It can optionally cap the list at
 * ten entries without touching the underlying data. Tapping an avatar goes through a
 * ProfileClickListener, which gets the commenter's uid from a view tag set during binding.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.CommentItem;
import com.valsaro.minebex.c2c.click.ProfileClickListener;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

public class CommentAdapter extends RecyclerListAdapter<CommentItem> {

    private boolean limited;

    /**
     * Without a flag, all comments are shown.
     */
    public CommentAdapter(Activity context, List entries) {
        this(context, entries, false);
    }

    public CommentAdapter(Activity context, List entries, boolean limited) {
        super(context, entries);
        this.limited = limited;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the item layout's own layout
        // params.
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new CommentViewHolder(inflater.inflate(R.layout.c2c_comment_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final CommentItem item = mData.get(position);
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        ImageLoader.with(mContext).load(item.mAvatar).placeholder(R.drawable.default_base)
                .into(viewHolder.avatarView);
        // The uid is stored under the tag_uid key, so other tags on the avatar view are left
        // alone.
        viewHolder.avatarView.setTag(R.id.tag_uid, item.mUid);
        // A new listener is attached on every bind; it does not hold the item, only the tag just
        // set above.
        viewHolder.avatarView.setOnClickListener(new ProfileClickListener());
        viewHolder.nameView.setText(item.mNick);
        viewHolder.contentView.setText(item.mContent);
        viewHolder.timeView.setText(item.mGmtCreate);
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // A null list counts as zero, and when limited only the first ten are shown, for example
        // 25 comments give 10, 7 give 7, and an unlimited 25 gives 25.
        int size = mData == null ? 0 : (mData.size() > 10 && limited) ? 10 : mData.size();
        return size;
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatarView;
        public TextView nameView;
        public TextView contentView;
        public TextView timeView;

        /**
         * The four views are looked up once per holder, and each bind reuses them.
         */
        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.commenter_avatar);
            nameView = (TextView) itemView.findViewById(R.id.commenter_name);
            contentView = (TextView) itemView.findViewById(R.id.comment_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_comment_time);
        }
    }

}
