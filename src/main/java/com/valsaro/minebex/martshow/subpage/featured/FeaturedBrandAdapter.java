/*
 * Renders a list of FeaturedBrandModel items by handing each one to the provider added for its
 * type string. addProvider fills two parallel lists, so the same index links a type to its
 * provider. createHolder and bindHolder look that index up with indexOf on every call, so every
 * provider must be added before items are created or bound.
 */
package com.valsaro.minebex.martshow.subpage.featured;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.valsaro.minebex.marshowlibs.ViewListAdapter;
import com.valsaro.minebex.martshow.subpage.model.FeaturedBrandModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 按 FeaturedBrandModel 的 type 分发给对应 provider 的适配器
 */
public final class FeaturedBrandAdapter extends ViewListAdapter<FeaturedBrandModel> {

    private List<String> types = new ArrayList<>();
    private List<TypedFeatureProvider> providers = new ArrayList<>();

    public FeaturedBrandAdapter(List<FeaturedBrandModel> items, ViewGroup root) {
        super(items, root);
    }

    public final void addProvider(@NonNull TypedFeatureProvider provider) {
        types.add(provider.type);
        providers.add(provider);
    }

    @Override
    public final int reuseExisting(int position) {
        //如果之前没有任何渲染过的画面
        if (holders.size() == 0) {
            // Nothing has been rendered yet, so nothing can be reused and every item needs a new
            // holder.
            return 0;
        }
        int reused = 0;
        // Old holders are matched in order against items from the start, and a holder whose tag
        // differs from the next item's type is skipped for good. For example, tags A,B,A against
        // types A,A gives 2. Because reused never passes i, items.get(reused) stays in range.
        for (int i = 0; i < holders.size() && i < items.size(); i++) {
            ItemHolder viewHolder = holders.get(i);
            FeaturedBrandModel item = items.get(reused);
            if (TextUtils.equals(viewHolder.tag, item.type)) {
                bindHolder(viewHolder, reused);
                container.addView(viewHolder.itemView);
                viewHolder.selected = newItemSelected;
                reused++;
            }
        }
        return reused;
    }

    @Override
    public final ItemHolder createHolder(ViewGroup root, int position) {
        FeaturedBrandModel featuredBrandModel = items.get(position);
        // If no provider was added for this type, indexOf gives -1 and get throws
        // IndexOutOfBoundsException; with duplicate types the first provider added wins.
        int index = types.indexOf(featuredBrandModel.type);
        return providers.get(index).createViewHolder(root);
    }

    @Override
    public final void bindHolder(ItemHolder holder, int position) {
        FeaturedBrandModel featuredBrandModel = items.get(position);
        int index = types.indexOf(featuredBrandModel.type);
        providers.get(index).bind(holder, featuredBrandModel);
    }

}
