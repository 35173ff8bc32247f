/*
 * Customizes the base mart-show rows for a tomorrow listing. After the parent binds a row, this
 * code rewires the row tap, shows the item count and adds a collect toggle. The toggle sends a
 * collect or uncollect action through ActionRouter with listeners taken from the owning fragment,
 * and it writes the tapped brand id into that fragment. Because of this, tomorrowFragment must be
 * assigned before any toggle is tapped.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.fragment.OverSeaTomorrowFragment;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;
import com.valsaro.minebex.oversea.utils.OverseaNavigator;
import com.valsaro.minebex.utils.CollectionCache;

import java.util.List;

public final class OverseaTomorrowAdapter extends MartShowAdapter {
    /**
     * Owning fragment. Its collectListener, uncollectListener and brandId are used by the collect
     * toggle, so it must be set before a row's toggle is clicked.
     */
    public OverSeaTomorrowFragment tomorrowFragment;

    public OverseaTomorrowAdapter(Activity activity, List<OverseaMartShow> data) {
        super(activity, data);
    }

    @Override
    protected final void bindItem(final int position, final OverseaMartShow item, final OverseaAdapter.HomeViewHolder holder) {
        super.bindItem(position, item, holder);
        // The collection state is read once per bind from CollectionCache, keyed by brand id. Both
        // the icon choice and the toggle's branch use this captured value, so the row shows a
        // change only after it is bound again.
        final boolean collected = CollectionCache.isEventCollected(AppGlobals.getApplication(), item.mBrandId);
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Only a show with exactly one item and a non-zero item id opens the item page
                // directly. For example, a count of 1 with id 0, or a count of 3, opens the brand
                // show route with mBId as mid and mIId as topId.
                if (item.mItemCount == 1 && item.mIId != 0) {
                    OverseaNavigator.openPage(mActivity, item.mIId);
                } else {
                    HBRouter.open(mActivity,
                            String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d", item.mBId,
                                    item.mIId));
                }
            }
        });
        holder.countdownView.setText(String.format("上新%d款", item.mItemCount));
        holder.collectionLayout.setVisibility(View.VISIBLE);
        if (collected) {
            holder.collectionIcon.setImageResource(R.drawable.oversea_icon_loved);
            holder.collectionText.setText("取消收藏");
        } else {
            holder.collectionIcon.setImageResource(R.drawable.oversea_icon_love);
            holder.collectionText.setText("抢先收藏");
        }
        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Without a session, the tap only runs the login check and dispatches no action.
                if (!UserSessionManager.hasSession()) {
                    OverseaNavigator.checkLoginOrRedirect(mActivity);
                    return;
                }
                // Collecting sends both the event id and the brand id, while uncollecting sends
                // only the brand id, and each uses its own fragment listener.
                if (!collected) {
                    ActionRouter.execute(String.format("beibeiaction://minebex/event_collect?collect=true&eventId=%d&brandId=%d",
                            item.mEId, item.mBrandId), tomorrowFragment.collectListener);
                    // Each branch writes the tapped brand id into the fragment's brandId field
                    // right after dispatching its action.
                    tomorrowFragment.brandId = item.mBrandId;
                } else {
                    ActionRouter.execute(String.format("beibeiaction://minebex/event_collect?collect=false&brandId=%d",
                            item.mBrandId), tomorrowFragment.uncollectListener);
                    tomorrowFragment.brandId = item.mBrandId;
                }
            }
        });
    }
}
