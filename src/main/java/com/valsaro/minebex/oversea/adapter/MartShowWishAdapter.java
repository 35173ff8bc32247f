/*
 * Extends the base row binding for new-item shows with an item-count label, a tap that opens the
 * item or show page, and a favorite toggle. Favorite state is read from the collection cache when
 * the row binds. The toggle hands the change to the fragment set through setFragment, which must
 * be set before a logged-in user taps it.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.fragment.OverSeaTomorrowFragment;
import com.valsaro.minebex.oversea.model.OverseaMartShow;
import com.valsaro.minebex.oversea.remind.OverseaRouter;
import com.valsaro.minebex.utils.CollectionCache;

import java.util.List;

/*
 * 商品上新使用的adapter
 */
public class MartShowWishAdapter extends LastAdapter {


    public MartShowWishAdapter(Activity activity, List<OverseaMartShow> data) {
        super(activity, data);
    }

    OverSeaTomorrowFragment fragment;

    public void setFragment(OverSeaTomorrowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void bindNormalItem(int position, final OverseaMartShow show, OverseaAdapter.NormalHolder viewHolder) {
        super.bindNormalItem(position, show, viewHolder);
        // Read once per bind. The listeners below use this snapshot, so the row shows the new
        // state only after it is bound again.
        final boolean favorited = CollectionCache.isEventCollected(MineBexApplication.getInstance(), show.mBrandId); // 判断是否已收藏
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A show with one item and a known item id opens that item's detail; otherwise
                // openItemDetail gets mBId and mIId.
                if (show.mItemCount == 1 && show.mIId != 0) {
                    OverseaRouter.openDetail(mActivity, show.mIId);
                } else {
                    OverseaRouter.openItemDetail(mActivity, show.mBId, show.mIId);
                }
            }
        });
        viewHolder.countText.setText(String.format("上新%d款",show.mItemCount));
        viewHolder.collectionLayout.setVisibility(View.VISIBLE);
        if (favorited) {
            viewHolder.collectionIcon.setImageResource(R.drawable.oversea_icon_loved);
            viewHolder.collectionText.setText("取消收藏");
        } else {
            viewHolder.collectionIcon.setImageResource(R.drawable.oversea_icon_love);
            viewHolder.collectionText.setText("抢先收藏");
        }
        viewHolder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to log in, and nothing is collected.
                if (!AccountManager.isLoggedIn()) {
                    OverseaRouter.redirectIfNotLogin(mActivity);
                } else {
                    if (!favorited) {
                        fragment.collectEvent(show.mEId, show.mBrandId);
                    } else {
                        fragment.cancelCollectEvent(show.mBrandId);
                    }
                }
            }
        });
    }
}
