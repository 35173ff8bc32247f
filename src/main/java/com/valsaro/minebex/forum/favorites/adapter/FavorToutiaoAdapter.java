/*
 * Shows FavorToutiao items in forum_favor_toutiao_item rows. The owning fragment switches edit
 * mode with setEditMode and reads or clears the selection through getSelectionMap and
 * clearSelection. The adapter itself writes the selection only from row taps. The map is keyed by
 * position, so its entries name the right articles only while mData keeps its order.
 */
package com.valsaro.minebex.forum.favorites.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.favorites.bean.FavorToutiao;
import com.valsaro.minebex.forum.favorites.fragment.ForumMyFavorToutiaoFragment;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * The favourite articles: title, author, reads and picture. In edit mode each row shows a checkbox, and a tap
 * checks or unchecks it (the selection is kept by position); otherwise a tap opens the article.
 */
public class FavorToutiaoAdapter extends BridgePageRecyclerViewAdapter<FavorToutiao> {
    /**
     * Position → checked. A missing key and false both mean unchecked, and every read goes through
     * Boolean.TRUE.equals so that null never gets unboxed.
     */
    private final HashMap<Integer, Boolean> selectionMap = new HashMap<>();
    private boolean editMode;

    public FavorToutiaoAdapter(Context context, List<FavorToutiao> data) {
        super(context, data);
    }

    public void setFragment(ForumMyFavorToutiaoFragment fragment) {
        this.mFragment = fragment;
    }

    /** Only stores the flag; the list is redrawn by the caller. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void clearSelection() {
        selectionMap.clear();
    }

    /** The live map of checked positions. */
    public HashMap<Integer, Boolean> getSelectionMap() {
        return selectionMap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new ArticleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_favor_toutiao_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        final ArticleHolder row = (ArticleHolder) holder;
        // mData is not null-checked here. getBasicItemCount reports zero rows when mData is null,
        // so no bind happens in that case.
        final FavorToutiao article = mData.get(position);
        row.title.setText(article.getTitle());
        row.nick.setText(article.getNickName());
        // A null read count shows empty text. Otherwise the count is followed by "阅读", so 120
        // becomes "120阅读".
        row.readCount.setText(article.getReadCount() == null ? "" : article.getReadCount() + "阅读");
        ImageLoader.with(mContext).load(article.getImg()).centerCrop().into(row.img);
        // Visibility and checked state are set on every bind because holders are recycled. Without
        // this, a reused row would keep another position's checkbox.
        row.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        row.checkBox.setChecked(Boolean.TRUE.equals(selectionMap.get(position)));
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // Toggles the state: a missing or false entry becomes true, and true becomes
                    // false.
                    boolean checked = !Boolean.TRUE.equals(selectionMap.get(position));
                    selectionMap.put(position, checked);
                    // Only this row's checkbox is updated, with no notify call, so other rows stay
                    // as they were drawn.
                    row.checkBox.setChecked(checked);
                } else {
                    UrlRouter.openUrl(article.getTarget(), mContext);
                }
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        // There is only one view type, so every holder is an ArticleHolder, which the cast in
        // onBindBasicItemView depends on.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    static class ArticleHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView title;
        TextView nick;
        TextView readCount;
        ImageView img;

        ArticleHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            nick = (TextView) itemView.findViewById(R.id.tv_nick);
            readCount = (TextView) itemView.findViewById(R.id.tv_read_count);
            img = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }
}
