/*
 * Binds a single-type list of user search hits, one layout per row. Each avatar is loaded as a
 * circle, and a tap opens the user's target URL through UrlRouter.
 */
package com.obterel.yuerbao.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.routing.UrlRouter;
import com.obterel.yuerbao.search.model.SearchUser;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

/**
 * User rows of the user search tab: avatar, nick, baby age and fan count. A click opens the
 * user's target page.
 */
public class SearchUserAdapter extends BaseRecyclerAdapter<SearchUser> {

    public SearchUserAdapter(Context context) {
        super(context, null);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new UserViewHolder(inflater.inflate(R.layout.forum_item_search_user, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so the click listener below captures this row's user. The listener is
        // replaced on each bind, so a recycled row opens the user it currently shows.
        final SearchUser user = getItemAt(position);
        UserViewHolder userHolder = (UserViewHolder) holder;
        // The avatar loads with placeholder type 2 and a circle crop into the holder's image view.
        ImageRequest request = ImageLoader.with(context).load(user.avatar);
        request.placeholderType = 2;
        request.circleCrop().into(userHolder.avatar);
        userHolder.name.setText(user.nick);
        userHolder.desc.setText(user.baby_age);
        userHolder.fans.setText(user.fans_cnt);
        userHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.openUrl(user.target, context);
            }
        });
    }

    /**
     * Caches the four child views found once per inflated row, so binding makes no findViewById
     * calls. The layout must provide all four ids.
     */
    static final class UserViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatar;
        private final TextView name;
        private final TextView desc;
        private final TextView fans;

        UserViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            desc = (TextView) itemView.findViewById(R.id.tv_desc);
            fans = (TextView) itemView.findViewById(R.id.tv_fans_nums);
        }
    }
}
