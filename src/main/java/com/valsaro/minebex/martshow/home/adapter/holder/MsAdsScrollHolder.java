/*
 * Shows a five-column grid of ad entries inside one cell of a home list. The outer holder inflates
 * the cell, sizes the gaps between fixed-width columns from the screen width, and owns a
 * MyAdapter. Callers fill adapter.ads. Each entry becomes a MyHolder that shows an image and a
 * title, and a tap on it opens the ad through AdRouter.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.view.recyclerview.HorItemDecoration;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 五列广告分类cell
 */
public class MsAdsScrollHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ms_category_ads_category_scroll_rv)
    RecyclerView mRecyclerView;
    public MyAdapter adapter;
    private int cellWidth;

    private MsAdsScrollHolder(View itemView, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        cellWidth = DisplayUtils.dp2px(55f);
        // The width left over after five cells and the 8dp margins on both sides is split across
        // five columns and then halved, using integer division. For example, on a 1080-pixel
        // screen at density 3, the cells take 5 × 165 = 825 and the margins take 48, so (1080 −
        // 825 − 48) / 5 / 2 = 20 pixels goes to the decoration.
        int spaceVer = (DisplayUtils.getScreenWidth(context) - cellWidth * 5 - (DisplayUtils.dp2px(8f) << 1)) / 5 / 2;
        HorItemDecoration itemDecoration = new HorItemDecoration(new HorItemDecoration.ItemOffsets(0, 0, spaceVer, spaceVer, spaceVer, spaceVer, spaceVer, spaceVer));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, this grid does not take part in nested scrolling with the
        // list that holds it.
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new MyAdapter(context);
        mRecyclerView.setAdapter(adapter);
    }


    public static MsAdsScrollHolder create(Context context, ViewGroup parent) {
        // The view is inflated against the parent without attaching it, so it gets the parent's
        // layout params and RecyclerView attaches it later.
        View itemView = LayoutInflater.from(context).inflate(R.layout.ms_home_category_cell_ads_category_scroll, parent, false);
        return new MsAdsScrollHolder(itemView, context);
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        Context context;
        @BindView(R.id.ms_category_ads_category_tv)
        TextView mTextView;
        @BindView(R.id.ms_category_ads_category_iv)
        ImageView mImageView;
        private int itemWidth;

        public static MyHolder create(ViewGroup parent, Context context) {
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.ms_home_category_cell_ads_category_scroll_item, parent, false), context);
        }

        private MyHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
            itemWidth = DisplayUtils.dp2px(55f);
            // Each item is forced to 55dp wide, the same cellWidth the outer holder uses in its
            // gap math. This relies on the layout params supplied by inflating against the parent.
            itemView.getLayoutParams().width = itemWidth;
        }
    }

    public static final class MyAdapter extends RecyclerView.Adapter {

        /**
         * The list is read on every count and bind. After it is replaced or changed, the adapter
         * has to be notified before the grid redraws.
         */
        public List<Ads> ads = new ArrayList<>();
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return ads.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return MyHolder.create(parent, context);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MyHolder myHolder = (MyHolder) holder;
            final Ads ad = ads.get(position);
            // A null or empty img, or any URL not ending in .gif, goes to ImageLoader as a bitmap.
            // The isEmpty test runs first, so a null img never reaches endsWith.
            if (TextUtils.isEmpty(ad.img) || !ad.img.endsWith(".gif")) {
                ImageRequest request = ImageLoader.with(myHolder.context).asBitmap()
                        .load(ad.img);
                request.loadMode = 1;
                request.into(myHolder.mImageView);
            } else {
                // Only .gif URLs reach Glide directly, loaded at immediate priority with a
                // placeholder shown meanwhile and centre cropping.
                RequestOptions options = new RequestOptions()
                        .priority(Priority.IMMEDIATE)
                        .placeholder(R.drawable.default_160_160)
                        .centerCrop();
                Glide.with(myHolder.context)
                        .load(ad.img)
                        .apply(options)
                        .into(myHolder.mImageView);

            }
            myHolder.mTextView.setText(ad.title);
            // A new listener is set on each bind, so a recycled view opens the ad for its current
            // position, not the one it showed before.
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openAd(ad, myHolder.context);
                }
            });
        }
    }


}
