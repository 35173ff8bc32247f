/*
 * Shows a horizontally scrolling row of icon shortcuts on the home page. The constructor fills the
 * adapter from IconListProvider. Later, accept or updateIcons swaps in server data and saves a
 * copy to the cache on a background thread. Text colour is stored on each IconModel, not in the
 * adapter, so every time the items are replaced the colour has to be applied again after setItems.
 * refreshStyle applies the theme gradient right away and replaces it with a background bitmap if
 * one loads from the theme URL.
 */
package com.valsaro.minebex.martshow.home.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.log.Logger;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.storage.cache.CacheManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.theme.ThemeManager;
import com.valsaro.minebex.martshow.home.callback.ImageLoadListener;
import com.valsaro.minebex.martshow.home.model.IconModel;
import com.valsaro.minebex.martshow.view.helper.RecyclerViewHelper;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.List;

public class IconSingleLineModule extends BaseHomeModule {

    private static String logTag = HomeModuleTag.class.getSimpleName();
    private IconAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Last colour applied, kept so it can be written into freshly set models; starts as
     * color_main3 and is replaced by the theme colour in refreshStyle.
     */
    private int iconTextColor;

    public static IconSingleLineModule create(Context context, ViewGroup parent) {
        return new IconSingleLineModule(context, parent, R.layout.ms_home_singleline_icon);
    }

    public IconSingleLineModule(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);

        iconTextColor = ContextCompat.getColor(context, R.color.color_main3);
        adapter = new IconAdapter(context);
        // A null provider result leaves the strip empty until updateIcons delivers data; this
        // initial path has no minimum item count.
        List<IconModel> items = IconListProvider.getIconList();
        if (items != null) {
            adapter.setItems(items);
            // Must come after setItems, because it writes the colour into the models the adapter
            // now holds.
            adapter.setTextColor(iconTextColor);
        }

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.ms_home_singleline_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        recyclerView.setAdapter(adapter);

        RecyclerViewHelper.setup(recyclerView);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // obj must be a List of IconModel; anything else fails at the cast or when its elements
        // are read.
        this.updateIcons((List<IconModel>) obj);
    }

    public void updateIcons(List<IconModel> items) throws Exception {
        // Null lists and lists with fewer than five icons are ignored, so for example four icons
        // leave the previous row on screen and are not cached.
        if (items != null && items.size() >= 5) {
            adapter.setItems(items);
            adapter.setTextColor(iconTextColor);
            adapter.notifyDataSetChanged();
            cacheIcons(items);
        }
    }

    private void cacheIcons(List<IconModel> items) {
        // Copies the list so the background save is not affected if the caller later changes it;
        // the IconModel objects themselves are still shared.
        final List<IconModel> temp = new ArrayList<>(items);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CacheManager.getInstance().saveCache(temp, "icon_block_cache");
            }
        });

        thread.start();
    }

    public void refreshStyle() {
        GradientDrawable gradientDrawable = ThemeManager.getBackgroundDrawable();
        // View.setBackground exists from API 16 (JELLY_BEAN); older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            recyclerView.setBackground(gradientDrawable);
        } else {
            recyclerView.setBackgroundDrawable(gradientDrawable);
        }

        iconTextColor = ThemeManager.getTextColor();
        // Writes the theme colour into the current models and rebinds all rows so the titles pick
        // it up.
        adapter.setTextColor(iconTextColor);
        adapter.notifyDataSetChanged();

        //皮肤背景图片
        final String bgUrl = ThemeManager.getBackgroundImageUrl();
        // With no image URL the gradient set above stays as the background.
        if (!TextUtils.isEmpty(bgUrl)) {
            ImageLoader.with(mContext).asBitmap().load(bgUrl).setListener(new ImageLoadListener(logTag) {
                @Override
                public void onLoadSuccessed(View view, String imgUrl, Object o) {
                    super.onLoadSuccessed(view, imgUrl, o);
                    // Only a Bitmap result replaces the gradient; any other payload leaves the
                    // background as it is.
                    if (o instanceof Bitmap) {
                        Bitmap bgBitmap = (Bitmap) o;
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), bgBitmap);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            recyclerView.setBackground(bitmapDrawable);
                        } else {
                            recyclerView.setBackgroundDrawable(bitmapDrawable);
                        }
                    }
                }
            }).fetch();
        }
    }

    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * 5dp converted to pixels once per decoration instance.
         */
        private int spacing = DisplayUtils.dp2px(5.0F);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
                        state) {
            int position = parent.getChildAdapterPosition(view);
            // A view with no adapter position gets no offsets.
            if (position < 0) {
                return;
            }

            // The first item gets spacing on both sides and every later item only on its right, so
            // each gap and both ends of the row are one spacing wide.
            if (position == 0) {
                outRect.left = spacing;
                outRect.right = spacing;
            } else {
                outRect.left = 0;
                outRect.right = spacing;
            }
        }
    }

    protected static class IconAdapter extends RecyclerView.Adapter<MyHolder> {
        private List<IconModel> items = new ArrayList<>();
        private Context context;

        public IconAdapter(Context context) {
            super();
            this.context = context;
        }

        /**
         * Copies the entries into the adapter's own list; the caller must still call
         * notifyDataSetChanged to redraw.
         */
        public void setItems(List<IconModel> list) {
            items.clear();
            items.addAll(list);
        }

        /**
         * Changes the shared IconModel objects, not adapter state, and skips null entries.
         */
        public void setTextColor(int color) {
            if (items.size() == 0) {
                return;
            }
            for (IconModel m : items) {
                if (m != null) {
                    m.setTextColor(color);
                }
            }
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            bindHolder(holder, position);
        }

        public MyHolder createHolder(ViewGroup parent, int viewType) {
            return MyHolder.create(context, parent);
        }

        public void bindHolder(MyHolder holder, int position) {
            holder.bind(items.get(position), context);
        }
    }

    protected static class MyHolder extends RecyclerView.ViewHolder {
        @BindView TextView mTvTitle;
        @BindView View itemRoot;
        @BindView ImageView mIvIcon;

        public MyHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Each tile is 150/750 (one fifth) of the screen width with a 96:150 icon: on a 1080px
            // screen the width is 1080*150/750 = 216 and the height is 216*96/150 = 138 after
            // integer division. Five tiles fill the width before spacing, so the row scrolls.
            int itemWidth = DisplayUtils.getScreenWidth(context) * 150 / 750;
            int itemHeight = itemWidth * 96 / 150;
            itemRoot.getLayoutParams().width = itemWidth;
            mIvIcon.getLayoutParams().height = itemHeight;
            mIvIcon.getLayoutParams().width = itemWidth;
        }

        public static MyHolder create(Context context, ViewGroup parent) {
            View itemView = LayoutInflater.from(context).inflate(R.layout
                    .ms_home_singleline_icon_icon, parent, false);
            return new MyHolder(itemView, context);
        }

        public void bind(final IconModel model, final Context context) {
            // The listener is set again on every bind because recycled holders must point at the
            // current model.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    AdRouter.openAd(toAds(model), context);
                }
            });

            // Only URLs whose text ends exactly in ".gif" load as animated GIFs; a null or empty
            // URL, or any other ending, takes the static path.
            if (!TextUtils.isEmpty(model.mImg) && model.mImg.endsWith(".gif")) {
                ImageLoader.with(context).asGif().applyDefaultStyle().load(model.mImg).withPlaceholder().into(mIvIcon);
            } else {
                ImageLoader.with(context).applyDefaultStyle().load(model.mImg).withPlaceholder().into(mIvIcon);
            }

            mTvTitle.setText(model.mTitle);
            // Uses the colour last written by IconAdapter.setTextColor; a model that never
            // received one has 0.
            int t = model.getTextColor();
            mTvTitle.setTextColor(t);
        }

        /**
         * Copies only the id, target, version, name and title fields AdRouter receives; image,
         * subtitle and description are not passed on.
         */
        private Ads toAds(IconModel adsModel) {
            Ads ads = new Ads();
            ads.rid = adsModel.mRid;
            ads.target = adsModel.mTarget;
            ads.ver = adsModel.mVer;
            ads.e_name = adsModel.mEname;
            ads.sid = adsModel.mSid;
            ads.title = adsModel.mTitle;

            return ads;
        }
    }
}
