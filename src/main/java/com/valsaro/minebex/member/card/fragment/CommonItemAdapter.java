/*
 * Feeds a ListView from a list of CommonItemInfo rows and hands the building of each row's view to
 * a CardCreator chosen by the item's type through CardItemFactory. One creator is made per type
 * and kept for reuse, so all rows of a type share it. Before each getView call, the creator is
 * given the row's position and sibling info as extras. After the view is built, any decorator
 * names listed on the item are resolved through that creator and applied to the view. Items are
 * only appended or cleared, and callers must call notifyDataSetChanged themselves.
 */
package com.valsaro.minebex.member.card.fragment;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.member.card.factory.CardItemFactory;
import com.valsaro.minebex.member.card.creator.base.CardCreator;
import com.valsaro.minebex.member.card.module.CommonItemInfo;
import com.valsaro.minebex.member.card.utils.CardUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonItemAdapter extends BaseAdapter {
    protected List<CommonItemInfo> items = new ArrayList<>();
    protected ImageLoader imageLoader;
    protected Context context;
    protected ListView listView;
    protected String pageName;
    /**
     * Keyed by the item's raw type value, not by the view-type index, and filled lazily the first
     * time getView meets each type.
     */
    private SparseArray<CardCreator> creatorCache = null;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public CommonItemAdapter(Context context, ImageLoader imageLoader, ListView listView) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.listView = listView;
        creatorCache = new SparseArray<>();
    }

    /**
     * Appends in order after the rows already held; the list passed in must not be null, since
     * ArrayList.addAll rejects null.
     */
    public void addItems(List<CommonItemInfo> items) {
        this.items.addAll(items);
    }

    public void clearItems() {
        this.items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public CommonItemInfo getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int i = 0;
        // Maps the item's type to the factory's index for it; a null item falls back to view type
        // 0.
        if (items != null && items.get(position) != null) {
            int type = items.get(position).getType();
            i = CardItemFactory.getInstance().indexOf(type);
        }
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires at least one view type, so 1 is reported when the factory has nothing
        // registered.
        return CardItemFactory.registeredCount() > 0 ? CardItemFactory.registeredCount() : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonItemInfo item = items.get(position);

        CardCreator creator;
        int type = item.getType();
        // The first row of a type creates and configures the creator; it receives pageName as it
        // is at that moment, so a later change to pageName does not reach a cached creator.
        if (creatorCache.get(type) == null) {
            creator = CardItemFactory.getInstance().createCreator(item.getType());
            creator.setTag(pageName);
            creator.setListView(listView);
            creatorCache.put(type, creator);
        } else {
            creator = creatorCache.get(type);
        }
        // The creator is shared by every row of its type, so these extras are overwritten on each
        // call and describe the row being bound right now.
        creator.setExtra(R.id.creator_tag_position, position);
        creator.setExtra(R.id.creator_tag_list_item_sibling, item.getSiblingInfo());

        View itemView = creator.getView(context, imageLoader, item.getItemData(), convertView, parent);
        // Decorators run after the creator has built or reused the view. A name with no class on
        // the creator is skipped, and a decorator that cannot be instantiated is silently passed
        // over.
        if (!CardUtils.CollectionUtils.isEmpty(item.getSusDecos())) {
            for (String name : item.getSusDecos()) {
                Class<CardCreator.Decorator> deco = creator.getDecoratorClass(name);
                if (deco != null) {
                    try {
                        deco.newInstance().decorate(itemView, item.getItemData());
                    } catch (InstantiationException e1) {
                    } catch (IllegalAccessException e) {
                    }
                }
            }

        }
        return itemView;
    }

    /**
     * Returns the backing list itself, so TabListPresenter can hand the rows already shown to
     * CommonItemHelper.
     */
    public List<CommonItemInfo> getItems() {
        return items;
    }
}
