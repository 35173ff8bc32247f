/*
 * Drives the collect icon in the product detail title bar. The constructor binds three views
 * through ButterKnife and sends clicks on the item view to ItemClickListener.onCollectClick with
 * the item data held in the shared DetailData. bindDetail sets the first state from
 * CollectionHelper.isCollected for the product id, while update, run when an observed Observable
 * notifies, reads the holder's collectState instead. Both paths end in applyCollectionState, which
 * swaps between two drawables.
 */
package com.valsaro.minebex.pdtdetail.module.title;

import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.log.Logger;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.action.ItemClickListener;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.utils.CollectionHelper;

import java.util.Observable;
import java.util.Observer;

public class CollectionObserver implements Observer {

    @BindView
    View mItemView;

    @BindView
    ImageView mIvCollection;

    @BindView
    TextView mTvCollection;

    private PdtDetailActivity.DetailData detailHolder;

    public CollectionObserver(View root, PdtDetailActivity.DetailData detailHolder, final ItemClickListener listener) {
        this.detailHolder = detailHolder;
        // Must run before the click listener is set, since mItemView is only filled in by this
        // bind.
        ButterKnife.bind(this, root);
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // itemData is read at click time, so the listener gets the holder's current item,
                // not the one present at construction.
                listener.onCollectClick(v, CollectionObserver.this.detailHolder.itemData.get());
            }
        });

        ViewBindHelper.setViewTag(mItemView, "");
    }

    public void bindDetail(ItemDetail detail) {
        boolean isCollected = CollectionHelper.isCollected(mTvCollection.getContext(), detail.pId);
        applyCollectionState(isCollected);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (mTvCollection == null || mIvCollection == null) return;
        // The Observable and arg are not used; the state always comes from the holder.
        applyCollectionState(detailHolder.collectState.get().booleanValue());
    }

    private void applyCollectionState(boolean isCollected) {
        if (isCollected) {
            mTvCollection.setText("");
            mIvCollection.setImageDrawable(ContextCompat.getDrawable(AppGlobals.getApplication(), R.drawable.pdtdetail_ic_detail_collection_red));
        } else {
            mTvCollection.setText("");
            mIvCollection.setImageDrawable(ContextCompat.getDrawable(AppGlobals.getApplication(), R.drawable.pdt_nav_ic_collect));
        }
    }


}
