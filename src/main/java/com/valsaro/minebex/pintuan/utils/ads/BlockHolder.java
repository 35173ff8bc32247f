/*
 * Ad holders that show ads in a grid whose column count each subclass fixes at two, three or four.
 * initAdsView builds the hidden grid. refreshAdsView shows it only when at least one full row
 * arrived, trims the list to whole rows, and posts a Point2 with the slot id and the new
 * visibility on EventBus every time. Each cell's image is sized from the screen width and opens
 * its ad on click.
 */
package com.valsaro.minebex.pintuan.utils.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.util.Point2;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BlockHolder extends AdsHolder {
    private RecyclerView mRecyclerView;
    private LimitAdsAdapter mAdapter;

    public BlockHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String subKey) {
        // subKey is not stored, so AdsManager compares the event tag with whatever mSubKey already
        // holds.
        mAdsId = adsId;

        mView = View.inflate(mContext, R.layout.fight_layout_block_ads_home, null);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_block);
        // Works because initAdsView runs after construction, when the subclass can already return
        // its column count.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, getColumns()));
        // mPageOwner is read here, so it must be set before initAdsView, as AdsManager does.
        mAdapter = new LimitAdsAdapter(mContext, new ArrayList<Ads>(), mPageOwner);
        mRecyclerView.setAdapter(mAdapter);
        mView.setVisibility(View.GONE);

    }

    @Override
    public void refreshAdsView(AdsLoadedEvent event) {
        List<Ads> origin = event.ads;
        // Fewer ads than columns hides the block, for example two ads for a three-column holder.
        if (!CollectionUtils.isEmpty(origin) && origin.size() >= getColumns()) {
            mView.setVisibility(View.VISIBLE);
            // A Point2 is posted on both branches, so listeners learn the visibility either way.
            EventBus.getDefault().post(new Point2(mAdsId, mView.getVisibility()));

            List<Ads> updated = processAds(origin);
            // Clearing first replaces the earlier ads instead of appending to them.
            mAdapter.clear();
            mAdapter.addAll(updated);
            mAdapter.notifyDataSetChanged();
        } else {
            mView.setVisibility(View.GONE);
            EventBus.getDefault().post(new Point2(mAdsId, mView.getVisibility()));
        }
    }


    public abstract int getColumns();

    private List<Ads> processAds(List<Ads> origin) {
        // Integer division drops a partial row: seven ads with three columns make two rows, so the
        // first six ads are kept.
        int lineCount = origin.size() / getColumns();
        int retCount = lineCount * getColumns();
        // subList is a view backed by event.ads, not a separate list.
        return origin.subList(0, retCount);
    }

    public static class TwoBlockHolder extends BlockHolder {
        public TwoBlockHolder(Context context) {
            super(context);
        }

        @Override
        public int getColumns() {
            return 2;
        }
    }

    public static class ThreeBlockHolder extends BlockHolder {
        public ThreeBlockHolder(Context context) {
            super(context);
        }

        @Override
        public int getColumns() {
            return 3;
        }
    }

    public static class FourBlockHolder extends BlockHolder {
        public FourBlockHolder(Context context) {
            super(context);
        }

        @Override
        public int getColumns() {
            return 4;
        }
    }

    /**
     * Single-view-type adapter that binds each ad's image into a cell and opens the ad on click.
     */
    static final class LimitAdsAdapter extends BaseRecyclerViewAdapter<Ads> {
        private Context context;
        private Object pageOwner;


        public LimitAdsAdapter(Context context, List<Ads> data, Object pageOwner) {
            super(context, data);
            this.context = context;
            this.pageOwner = pageOwner;
        }

        @Override
        public int getDataItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.fight_item_block_ads_home, parent, false));
        }

        @Override
        public int getDataItemCount() {
            // With mData null the grid shows no items.
            if (mData != null) {
                return mData.size();
            }
            return 0;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final Ads ad = mData.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;

            // Cells are 256/750 of the screen width high and 222/750 wide; on a 1080 px screen
            // that is 368 by 319 px after truncation.
            viewHolder.imageView.getLayoutParams().height = (int) (AppUtils3.getScreenWidth(context) * 256 / 750.0f);
            viewHolder.imageView.getLayoutParams().width = (int) (AppUtils3.getScreenWidth(context) * 222 / 750.0f);
            ImageLoader.with(context).load(ad.img).applyDefaultOptions().into(viewHolder.imageView);
            // The listener is set again on every bind, so a recycled cell opens the ad it now
            // shows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openAd(ad, context);
                }
            });

        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.iv_main);
            }
        }
    }
}
