/*
 * Fills a LinearLayout row with one view per hot zone of a HotZoneGroup. bind clears the row and
 * skips zones that lack a size or an image. Each ordinary zone gets an image view from
 * HotSpotViewFactory with the zone image loaded into it. A video zone instead gets a 16:9 cover
 * between white dividers, a click listener from HotZoneVideoController$3 and an exposure event.
 * The shared HotZoneVideoController is set up on its first video zone, and its initialized flag
 * stops later binds from repeating that setup.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.android.hbvideoplayer.media.MinebexMediaControllerView;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.newbrand.widget.HotZoneVideoController;
import com.valsaro.minebex.martshow.newbrand.widget.HotZoneVideoController$1;
import com.valsaro.minebex.martshow.newbrand.widget.HotZoneVideoController$2;
import com.valsaro.minebex.martshow.newbrand.widget.HotZoneVideoController$3;
import com.valsaro.minebex.martshow.newbrand.model.MartHotZonesModel;
import com.valsaro.minebex.martshow.newbrand.model.HotZoneGroup;
import com.valsaro.minebex.martshow.newbrand.view.HotSpotViewFactory;
import com.valsaro.minebex.martshow.newbrand.view.MartHotSpotView;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.HashMap;
import java.util.List;

public class CustomHolder extends RecyclerView.ViewHolder {
    private LinearLayout hotList;
    private Activity activity;

    public CustomHolder(View view, Activity activity) {
        super(view);
        this.activity = activity;
        hotList = (LinearLayout) view.findViewById(R.id.hot_list);
    }

    /**
     * Does nothing for a null or non-HotZoneGroup object. position is only forwarded to
     * HotSpotViewFactory. The controller is shared state, and its previewView is overwritten each
     * time a video zone is shown.
     */
    public final void bind(Object obj, HotZoneVideoController videoPlayHelper, int position) {
        if (obj == null || !(obj instanceof HotZoneGroup)) {
            return;
        }

        // Local to one call, so at most one video preview is added per bind, and a rebind may add
        // one again.
        boolean isVideoCreated = false;
        // Views are cleared before the empty-list check, so a group with no zones leaves the
        // recycled row empty instead of keeping views from its previous bind.
        hotList.removeAllViews();
        List<MartHotZonesModel> list = ((HotZoneGroup)obj).hotZones;
        if (list == null || list.size() == 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            final MartHotZonesModel hotZone = list.get(i);
            // A zone with zero width or height, or with no image URL, adds no view at all, whether
            // it is a video zone or not.
            if(hotZone == null || hotZone.mWidth == 0 || hotZone.mHeight ==0 || TextUtils.isEmpty(hotZone.mImg)){
                continue;
            }

            if (TextUtils.equals(hotZone.mType, "video")) {
                // A video zone with no media URL, or any video zone after the first usable one, is
                // dropped entirely and gets no cover view.
                if (TextUtils.isEmpty(hotZone.mMedia) || isVideoCreated) {
                    continue;  //没有视频地址或预览组件已经创建
                }else {
                    isVideoCreated = true;
                }

                // The exposure event fires on every bind that shows a video zone, including
                // rebinds of a recycled row.
                HashMap<String, Object> params = new HashMap<>();
                params.put("router", "bb/martshow/martshow_detail");
                params.put("event_id", videoPlayHelper.eventId);
                params.put("e_name", "专场详情视频_曝光");
                AnalyseManager.getInstance().trackEvent("list_show", params);

                // 播放器只初始化一次
                if (!videoPlayHelper.initialized) {
                    // Looks up the player views inside hostView, which must already be set on the
                    // controller. Preparing and buffering callbacks go to HotZoneVideoController$1
                    // and $2.
                    videoPlayHelper.mediaController = (MinebexMediaControllerView) videoPlayHelper.hostView.findViewById(R.id.media_controller_view);
                    videoPlayHelper.container = (FrameLayout) videoPlayHelper.hostView.findViewById(R.id.fl_video);
                    assert videoPlayHelper.mediaController != null;
                    videoPlayHelper.mediaController.setType(1);
                    videoPlayHelper.mediaController.setTypeText(null);
                    videoPlayHelper.videoView = (IjkVideoView) videoPlayHelper.hostView.findViewById(R.id.video_view);
                    videoPlayHelper.videoView.setMediaController(videoPlayHelper.mediaController);
                    videoPlayHelper.videoView.setRatio(0);
                    videoPlayHelper.videoView.setAsync(true);
                    videoPlayHelper.videoView.requestFocus();
                    videoPlayHelper.mediaController.hide();
                    videoPlayHelper.videoView.setOnPreparedListener(new HotZoneVideoController$1(videoPlayHelper));
                    videoPlayHelper.videoView.setOnBufferingStatusListener(new HotZoneVideoController$2(videoPlayHelper));
                    Point screenSize = new Point();
                    videoPlayHelper.activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
                    // visibleRect spans the default display size. For example, 1080 by 1920 pixels
                    // gives Rect(0, 0, 1080, 1920).
                    videoPlayHelper.visibleRect = new Rect(0, 0, screenSize.x, screenSize.y);
                    videoPlayHelper.initialized = true;
                }

                // Inflated without a parent, so the layout params set below are the only ones it
                // gets before being added.
                videoPlayHelper.previewView = LayoutInflater.from(videoPlayHelper.activity).inflate(R.layout.video_image, null);
                ImageView coverView = (ImageView) videoPlayHelper.previewView.findViewById(R.id.image);
                int screenWidth = AppUtils3.getScreenWidth(videoPlayHelper.activity);
                // The cover keeps a 16:9 ratio of the screen width. For example, 1080 gives 1080 *
                // 9 / 16 = 607 after integer division.
                int previewHeight = screenWidth * 9 / 16;
                ViewGroup.LayoutParams previewParams = new ViewGroup.LayoutParams(screenWidth, previewHeight);
                // The click listener receives the controller, this zone and this row's hotList.
                videoPlayHelper.previewView.setOnClickListener(new HotZoneVideoController$3(videoPlayHelper, hotZone, hotList));
                videoPlayHelper.previewView.setLayoutParams(previewParams);

                // 预览图上下的白色间隔
                View topDivider = new View(videoPlayHelper.activity);
                View bottomDivider = new View(videoPlayHelper.activity);
                topDivider.setBackgroundColor(0xFFFFFFFF);
                bottomDivider.setBackgroundColor(0xFFFFFFFF);
                // Each divider is 16 raw pixels high and is not scaled for screen density.
                topDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 16));
                bottomDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 16));
                // The order of adding puts the cover between the two dividers.
                hotList.addView(topDivider);
                hotList.addView(videoPlayHelper.previewView);
                hotList.addView(bottomDivider);

                ImageRequest coverRequest = ImageLoader.with(videoPlayHelper.activity).load(hotZone.mImg);
                coverRequest.defaultImageRes = DefaultImageRes.loadingBannerRes;
                coverRequest.displayType = 3;
                coverRequest.into(coverView);
            }else {
                // Non-video zones use the holder's own activity, not the controller's, and the
                // factory also receives hotList and the row position.
                MartHotSpotView hotZoneView = HotSpotViewFactory.createHotSpotView(activity, hotList, hotZone, position);
                ImageRequest imageRequest = ImageLoader.with(activity);
                imageRequest.defaultImageRes = DefaultImageRes.loadingBannerRes;
                imageRequest.load(hotZone.mImg).into(hotZoneView);
            }

        }
    }
}
