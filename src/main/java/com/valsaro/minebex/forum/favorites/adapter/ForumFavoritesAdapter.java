/*
 * Binds favorite items into rows whose layout and click target depend on one business type fixed
 * at construction: 1 posts, 2 knowledge, 3 experience, 4 recipes, 5 songs, following the
 * activity's tab titles. Every row of one adapter shares that type, so the view type, the inflated
 * layout and the branches in onBindItemViewHolder all switch on the same number. Binding fills
 * only the views that the type's layout uses. It then attaches a click listener that opens the
 * matching detail page, or shows a toast when the item is marked deleted.
 */
package com.valsaro.minebex.forum.favorites.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.favorites.model.ForumFavoritesItem;
import com.valsaro.minebex.forum.post.activity.ForumPostAndRecipeActivity;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 收藏夹adapter
 */
public class ForumFavoritesAdapter extends PageRecyclerViewAdapter<ForumFavoritesItem> {

    /**
     * Fixed per adapter; it doubles as the view type of every row, since getItemViewType2 returns
     * it.
     */
    private int bizType;

    public ForumFavoritesAdapter(Context context, int type) {
        // Starts with no data list; getItemCount2 treats a null list as zero rows.
        super(context, null);
        this.bizType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        // The type here is always bizType, so each adapter inflates a single layout, and all the
        // layouts share one ViewHolder class.
        switch (type) {
            case 1:
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_favor_post_item, parent, false));
            case 2:
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_favor_knowledge_item, parent, false));
            case 3:
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_favor_experience_item, parent, false));
            case 4:
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_favor_recipe_item, parent, false));
            case 5:
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_favor_music_item, parent, false));
        }
        return null;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders not created by this adapter are left untouched.
        if (!(holder instanceof ViewHolder)) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        final ForumFavoritesItem item = getItem(position);
        if (item != null) {
            int type = bizType;
            // Experience (3) and music (5) set their own title further down, so the shared title
            // logic skips them; status -1 marks a deleted favorite, and its subject is wrapped in
            // the deleted-summary format string.
            if (type != 3 && type != 5) {
                if (item.mStatus == -1) {
                    viewHolder.titleView.setText(mContext.getString(R.string.forum_deleted_summary, item.mSubject));
                } else {
                    viewHolder.titleView.setText(item.mSubject);
                }
            }
            switch (type) {
                case 1: {
                    ForumFavoritesItem.Group group = item.mGroup;
                    if (group != null) {
                        viewHolder.groupNameView.setText(group.mGroupName);
                    }
                    viewHolder.updateTimeView.setText(item.mUpdateAt);
                    viewHolder.commentCountView.setText(item.mCommentCount);
                    break;
                }
                case 2:
                    viewHolder.summaryView.setText(item.mSummary);
                    break;
                case 3:
                    // For experience the deleted mark goes on the summary, not the title.
                    viewHolder.titleView.setText(item.mSubject);
                    if (item.mStatus == -1) {
                        viewHolder.summaryView.setText(mContext.getString(R.string.forum_deleted_summary, item.mSummary));
                    } else {
                        viewHolder.summaryView.setText(item.mSummary);
                    }
                    break;
                case 4: {
                    ImageLoader.with(mContext).load(item.mImg).into(viewHolder.recipeImageView);
                    viewHolder.timeView.setText(item.mTime);
                    viewHolder.ingredientView.setText(item.mIngredient);
                    break;
                }
                case 5: {
                    viewHolder.titleView.setText(item.mTitle);
                    viewHolder.summaryView.setText(item.mProgramCountDesc);
                    // The album image is loaded only when the item carries one.
                    if (item.mAlbumImg != null) {
                        ImageLoader.with(mContext).load(item.mAlbumImg.thumb_400).into(viewHolder.albumIconView);
                    }
                    break;
                }
            }
            // A new listener is set on every bind and replaces the one from the row's previous
            // item, so the closure always sees the item now bound.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleted items open nothing and only show the not-exist toast.
                    if (item.mStatus == -1) {
                        ToastUtils.showShortToastRes(R.string.content_not_exist);
                        return;
                    }
                    int type = bizType;
                    switch (type) {
                        case 1: {
                            Intent intent = new Intent(mContext, ForumPostAndRecipeActivity.class);
                            // Posts and recipes share one activity: the post_or_recipe extra (1 or
                            // 4) selects the mode, and post_id carries the business id as a
                            // string, so 123 becomes "123".
                            intent.putExtra("post_id", item.mBizId + "");
                            // 1 -- 帖子  4 -- 食谱
                            intent.putExtra("post_or_recipe", 1);
                            // The cast requires the adapter to have been built with an Activity
                            // context.
                            ForumNavigator.startActivityWithAnim((Activity) mContext, intent, -1);
                            break;
                        }
                        case 2: {
                            Bundle bundle = new Bundle();
                            bundle.putString("wiki_id", String.valueOf(item.mBizId));
                            // Knowledge, experience and music open routed pages, and each passes
                            // the business id under its own key.
                            HBRouter.open(mContext, "yuerbao://bb/forum/wiki_detail", bundle);
                            break;
                        }
                        case 3: {
                            Bundle bundle = new Bundle();
                            bundle.putString("comment_id", String.valueOf(item.mBizId));
                            HBRouter.open(mContext, "yuerbao://bb/forum/experience_detail", bundle);
                            break;
                        }
                        case 4: {// 食谱
                            Intent intent = new Intent(mContext, ForumPostAndRecipeActivity.class);

                            // declare some extra to open recipe detail
                            intent.putExtra("post_or_recipe", 4);
                            intent.putExtra("post_id", item.mBizId + "");
                            ForumNavigator.startActivityWithAnim((Activity) mContext, intent, -1);
                            break;
                        }
                        case 5: {
                            Bundle bundle = new Bundle();
                            bundle.putString("channel_id", String.valueOf(item.mBizId));
                            HBRouter.open(mContext, "yuerbao://bb/forum/music_album_detail", bundle);
                            break;
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType2(int position) {
        // Every position returns the same type, matching the single layout chosen in
        // onCreateItemViewHolder.
        return bizType;
    }

    @Override
    public int getItemCount2() {
        // Counts only the data rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * One holder class serves all five layouts. A field stays null when the inflated layout lacks
     * that id, so binding must touch only the views of the current type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView groupNameView;
        private TextView titleView;
        private TextView summaryView;
        private TextView timeView;
        private TextView ingredientView;
        private TextView updateTimeView;
        private TextView commentCountView;
        private ImageView recipeImageView;
        private ImageView albumIconView;

        public ViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_post_title);
            summaryView = (TextView) itemView.findViewById(R.id.tv_summary);
            groupNameView = (TextView) itemView.findViewById(R.id.tv_group_name);
            updateTimeView = (TextView) itemView.findViewById(R.id.tv_update_at);
            commentCountView = (TextView) itemView.findViewById(R.id.tv_comment_count);

            recipeImageView = (ImageView) itemView.findViewById(R.id.iv_recipe_img);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            ingredientView = (TextView) itemView.findViewById(R.id.tv_ingredient);
            albumIconView = (ImageView) itemView.findViewById(R.id.iv_album_icon);
        }
    }
}
