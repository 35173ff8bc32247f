/*
 * Lists comments in a paged RecyclerView; each row shows the commenter's avatar, nickname, text
 * and creation time. One view type is used. The holder finds its four views once, and binding
 * fills them from the CommentItem at that position. Tapping the avatar goes through a
 * UserClickListener, with the commenter's uid attached to the avatar as a keyed tag.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.CommentItem;
import com.valsaro.minebex.c2c.click.UserClickListener;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

public class C2CCommentAdapter extends PageRecyclerViewAdapter<CommentItem>{
    /**
     * When set, the row count is capped at ten.
     */
    private boolean limited;

    public C2CCommentAdapter(Activity activity, List list){
        // Delegates with limited false, so the cap is off.
        this(activity, list, false);
    }

    private C2CCommentAdapter(Activity activity, List list, boolean limited){
        super(activity, list);
        this.limited = limited;
    }

    @Override
    public int getItemDataViewType(int i) {
        return 0;
    }

    @Override
    public int getItemDataCount() {
        // No data means no rows.
        if(mData == null){
            return 0;
        }

        // With 15 comments and limited set, only positions 0–9 are shown; with ten or fewer, the
        // real size is returned.
        if(mData.size() > 10 && limited){
            return 10;
        }

        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup viewGroup, int i) {
        // Inflates against the parent without attaching, so the row's layout params come from the
        // RecyclerView.
        return new CommentHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.c2c_comment_item, viewGroup, false));
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CommentItem item = mData.get(i);
        CommentHolder holder = (CommentHolder)viewHolder;

        ImageRequest ir = ImageLoader.with(mContext).load(item.mAvatar);
        ImageRequest request = ir;
        request.placeholderResId = R.drawable.default_base;
        request.into(holder.avatar);

        // The uid rides on the view itself, since the listener is constructed without any item
        // data.
        holder.avatar.setTag(R.id.tag_uid, item.mUid);
        holder.avatar.setOnClickListener(new UserClickListener());
        holder.nick.setText(item.mNick);
        holder.content.setText(item.mContent);
        // The creation time string is shown as stored, without formatting.
        holder.time.setText(item.mGmtCreate);
    }

    static final class CommentHolder extends RecyclerView.ViewHolder{
        public CircleImageView avatar;
        public TextView nick;
        public TextView content;
        public TextView time;

        public CommentHolder(View itemView){
            super(itemView);
            avatar = (CircleImageView)itemView.findViewById(R.id.commenter_avatar);
            nick = (TextView)itemView.findViewById(R.id.commenter_name);
            content = (TextView)itemView.findViewById(R.id.comment_content);
            time = (TextView)itemView.findViewById(R.id.tv_comment_time);
        }
    }
}
