/*
 * Adds click routing and a collect toggle to the normal row binding of the parent mart adapter. A
 * row tap opens the single item's detail page when the show has exactly one item and a nonzero
 * item id. Otherwise it routes to a brand-show page. The collect state is read from
 * CollectionStore by brand id once per bind, and both listeners capture it. Toggling is handed to
 * the fragment given through setFragment, which must be set before any collect tap.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.oversea.cache.OverseaNavigator;
import com.valsaro.minebex.oversea.fragment.OverSeaTomorrowFragment;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;
import com.valsaro.minebex.utils.CollectionStore;

import java.util.List;

public class OverseaBrandShowAdapter extends OverseaMartAdapter {

    public OverseaBrandShowAdapter(Activity activity, List<OverseaMartShow> dataList) {
        super(activity, dataList);
    }

    /**
     * Receives the collect and cancel requests, and stays null until setFragment is called.
     */
    OverSeaTomorrowFragment fragment;

    public void setFragment(OverSeaTomorrowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void bindNormalItem(int position, final OverseaMartShow mMartShow, OverseaAdapter.HomeItemHolder holder) {
        super.bindNormalItem(position, mMartShow, holder);

        // Read at bind time, so the icon, the label and the tap action all show the stored state
        // as of the last bind, and keep it until the row is bound again.
        final boolean isCollected = CollectionStore.containsEvent(AppHelper.getApplication(), mMartShow.mBrandId);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, mItemCount 1 with mIId 42 opens item 42 directly, while mItemCount
                // 3 falls through to the router URL with mBId as mid and mIId as topId.
                if (mMartShow.mItemCount == 1 && mMartShow.mIId != 0) {
                    OverseaNavigator.openItemDetail(mActivity, mMartShow.mIId);
                }else {
                    HBRouter.open(mActivity, String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d",
                            mMartShow.mBId,mMartShow.mIId));
                }
            }
        });

        // The count label formats mItemCount into the string as a decimal.
        holder.countView.setText(String.format("上新%d款", mMartShow.mItemCount));
        holder.collectionLayout.setVisibility(View.VISIBLE);
        if (isCollected) {
            holder.collectionIcon.setImageResource(R.drawable.oversea_icon_loved);
            holder.collectionText.setText("取消收藏");
        } else {
            holder.collectionIcon.setImageResource(R.drawable.oversea_icon_love);
            holder.collectionText.setText("抢先收藏");
        }
        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login, and no collect call is made.
                if (!UserManager.isLoggedIn()) {
                    OverseaNavigator.requireLogin(mActivity);
                    return;
                }
                // Collecting passes both the event id and the brand id, while cancelling needs
                // only the brand id.
                if (!isCollected) {
                    fragment.collectBrand(mMartShow.mEId, mMartShow.mBrandId);
                } else {
                    fragment.cancelCollectBrand(mMartShow.mBrandId);
                }
            }
        });
    }
}
