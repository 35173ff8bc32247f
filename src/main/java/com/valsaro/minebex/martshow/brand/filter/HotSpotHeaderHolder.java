/*
 * Builds a full-width wrapper holding a vertical container, and fills it with hot-zone images and
 * at most one video for an item that carries hot spots. getView must be called before
 * bindHotSpots, which adds views to the container that getView creates. An item with no hot spots
 * hides the wrapper instead.
 */
package com.valsaro.minebex.martshow.brand.filter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.brand.HotZoneViewFactory;
import com.valsaro.minebex.martshow.brand.model.MartHotZonesModel;
import com.valsaro.minebex.martshow.brand.views.MartHotSpotView;
import com.valsaro.minebex.martshow.model.MartItemList;

public class HotSpotHeaderHolder {

    private Context context;
    private LinearLayout rootLayout;
    private Activity activity;
    private LinearLayout hotSpotContainer;

    public HotSpotHeaderHolder(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Both layouts share one MATCH_PARENT by WRAP_CONTENT params object, so the container
     * stretches across and grows with the hot zones stacked inside it in list order.
     */
    private View createRootView() {
        final LinearLayout.LayoutParams wrapLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(wrapLp);

        hotSpotContainer = new LinearLayout(context);
        hotSpotContainer.removeAllViews();
        hotSpotContainer.setOrientation(LinearLayout.VERTICAL);
        hotSpotContainer.setLayoutParams(wrapLp);
        rootLayout.addView(hotSpotContainer);

        return rootLayout;
    }

    /**
     * Falls back to an empty wrap-content LinearLayout if building throws; hotSpotContainer may
     * then be unset.
     */
    public View getView() {
        View view = null;
        try {
            view = createRootView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (view == null) {
            view = new LinearLayout(context);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    /**
     * Does nothing before getView has created the wrapper.
     */
    private void hideRoot() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }
    }

    public void bindHotSpots(MartItemList martItemList, HotZoneVideo hotZoneVideo) {
        if (martItemList.mMartshowHotSpotLists == null || martItemList.mMartshowHotSpotLists.isEmpty()) {
            hideRoot();
            return;
        }

        boolean hasVideo = false;

        for (int i = 0; i < martItemList.mMartshowHotSpotLists.size(); i++) {

            MartHotZonesModel hotzone = martItemList.mMartshowHotSpotLists.get(i);

            // Entries that are null, have a zero width or height, or have no image are skipped
            // without any view.
            if (hotzone == null || hotzone.mWidth == 0 || hotzone.mHeight == 0 || TextUtils.isEmpty(hotzone.mImg)) {
                continue;
            }

            // hasVideo latches on the first video zone with non-empty media; video zones without
            // media do not use up that one slot.
            if (TextUtils.equals(hotzone.mType, "video")) {
                //视频热区只显示一个
                if (!TextUtils.isEmpty(hotzone.mMedia) && !hasVideo) {
                    hasVideo = true;
                    hotZoneVideo.bindVideo(hotzone, hotSpotContainer);
                }
            } else {
                // Each non-video zone gets its view from HotZoneViewFactory, which is given the
                // container, and the zone image is then loaded into it with the banner
                // placeholder.
                MartHotSpotView hotzoneView = HotZoneViewFactory.createHotZoneView(activity, hotSpotContainer, hotzone);
                int placeHolderResId = R.drawable.img_loading_banner;
                ImageLoader.with(context).load(hotzone.mImg).placeholder(placeHolderResId).into(hotzoneView);
            }
        }
    }

}
