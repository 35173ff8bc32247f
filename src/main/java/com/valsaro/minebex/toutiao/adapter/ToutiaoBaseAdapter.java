/*
 * Base for feed adapters whose rows are ToutiaoModel items drawn by ItemHolder objects. The row's
 * template value becomes the view type. Subclasses turn that type into an ItemHolder in
 * createItemView, and binding hands the model and position to that holder. One ItemState
 * controller per adapter holds the adapter and a never-null arguments Bundle, and it is passed to
 * the holders that subclasses create.
 */
package com.valsaro.minebex.toutiao.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.toutiao.binder.ItemHolder;
import com.valsaro.minebex.toutiao.binder.ItemState;
import com.valsaro.minebex.toutiao.model.ToutiaoModel;

import java.util.List;
import java.util.Map;

public abstract class ToutiaoBaseAdapter extends RecyclerListAdapter<ToutiaoModel> {

    /**
     * ItemHolder的封装类
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * The wrapped holder; the constructor also gives it a back-reference to this view holder.
         */
        public final ItemHolder holder;

        public ItemViewHolder(ItemHolder holder) {
            super(holder.root);
            this.holder = holder;
            holder.setHolder(this);
        }
    }

    /**
     * Shared by every holder the subclass builds; readers take the arguments from it, so setBundle
     * changes what later events and binds see.
     */
    protected ItemState controller;

    public ToutiaoBaseAdapter(Context context, List<ToutiaoModel> list, Bundle arguments) {
        super(context, list);
        controller = new ItemState();
        controller.adapter = this;
        controller.arguments = arguments == null ? new Bundle() : arguments;
    }

    public ToutiaoBaseAdapter(Context context, List<ToutiaoModel> list) {
        this(context, list, null);
    }

    public void setBundle(Bundle arguments) {
        // Null is replaced by an empty Bundle so readers such as ArticleAdapter can call getString
        // without a null check.
        controller.arguments = arguments == null ? new Bundle() : arguments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(createItemView(parent, viewType));
    }

    /**
     * @param parent
     * @param viewType
     * @return 创建一个ItemHolder
     */
    protected abstract ItemHolder createItemView(ViewGroup parent, int viewType);

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        ToutiaoModel model = getData().get(position);
        holder.holder.bindData(model, position);
    }

    @Override
    public int getBasicItemType(int position) {
        ToutiaoModel vm = getData().get(position);
        // Returns the template's int value, which createItemView implementations decode back with
        // Template.fromValue.
        return vm.template.getValue();
    }

    @Override
    public int getBasicItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public void analyse(int tabPosition, String target) {
        super.analyse(tabPosition, target);
    }

    @Override
    public void analyse(int eventType, String pageName, Map extra) {
        super.analyse(eventType, pageName, extra);
    }

    public ItemState getController() {
        return controller;
    }

}
