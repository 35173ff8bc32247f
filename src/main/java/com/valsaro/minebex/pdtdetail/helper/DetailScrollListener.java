/*
 * Base scroll listener whose callbacks do nothing. Its constructor stores the activity and model,
 * aliases the model's item-detail holder, and registers this instance with the ScrollDispatcher
 * singleton under the dispatcher's current owner key. Registration runs before any subclass
 * constructor body, so subclass fields are still unset at that moment.
 */
package com.valsaro.minebex.pdtdetail.helper;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.model.ValueHolder;

import java.util.ArrayList;

public class DetailScrollListener implements ScrollListener {
    public PdtDetailActivity activity;
    public ValueHolder<ItemDetail> detailHolder;
    public PdtDetailModel model;

    public DetailScrollListener(final PdtDetailActivity activity, final PdtDetailModel model) {
        this.activity = activity;
        this.model = model;
        // detailHolder is the same ValueHolder as model.itemDetail, so anything that reads the
        // model sees writes made through it.
        this.detailHolder = this.model.itemDetail;
        // register with the dispatcher under its current owner
        ScrollDispatcher dispatcher = ScrollDispatcher.getInstance();
        if (dispatcher.listeners.containsKey(dispatcher.owner)) {
            dispatcher.listeners.get(dispatcher.owner).add(this);
            return;
        }
        // When this owner has no listeners yet, a new list is created so later constructions
        // append to it.
        ArrayList<ScrollListener> arrayList = new ArrayList<>();
        arrayList.add(this);
        dispatcher.listeners.put(dispatcher.owner, arrayList);
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int x, final int y, final int dx, final int dy) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }
}
