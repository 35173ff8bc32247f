/*
 * Shows a 16:9 video cover in a brand page list and plays the clip in a player view that sits
 * outside the list. bindHeader adds the cover between two white 16 px spacers and, on its first
 * call, looks up the player, controller and scroll container in parentView, so the playback and
 * scroll methods are usable only after it. A tap on the cover places the controller at the cover's
 * Y, less activity.getRecyclerScrollY(), and restarts playback with the model's media path.
 * scrollVideoBy then moves the player container with the list and stops playback once the cover
 * has left the screen.
 */
package com.valsaro.minebex.martshow.newbrand.sort;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.android.hbvideoplayer.media.MinebexMediaControllerView;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.android.hbvideoplayer.media.OnBufferingStatusListener;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.brand.model.MartHotZonesModel;
import com.valsaro.minebex.martshow.newbrand.NewBrandActivity;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.utils.LoadingDrawables;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class BrandVideoHeader {

    private NewBrandActivity activity;
    /**
     * Set once initVideoView has run; bindHeader checks it so lookups and listeners are set up
     * once.
     */
    private boolean initialized = false;
    private FrameLayout videoContainer;
    private MinebexMediaControllerView mediaController;
    private IjkVideoView videoView;
    private int eventId;
    private View parentView;
    private View headerView;

    public BrandVideoHeader(View parentView, int eventId, NewBrandActivity activity) {
        this.parentView = parentView;
        this.eventId = eventId;
        this.activity = activity;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Moves the container by the list's scroll delta so the player follows the cover, and stops
     * playback once no part of the cover is visible.
     */
    public void scrollVideoBy(int scrollDist) {
        videoContainer.scrollBy(0, scrollDist);
        if (!isVisibleOnScreen()) {
            stopVideo();
        }
    }

    /**
     * True only after playVideo made the controller visible; stopVideo sets it INVISIBLE, which
     * counts as not showing.
     */
    public boolean isVideoShowing() {
        return mediaController != null && mediaController.getVisibility() == View.VISIBLE;
    }

    private void initVideoView() {

        mediaController = (MinebexMediaControllerView) parentView.findViewById(R.id.media_controller_view);
        videoContainer = (FrameLayout) parentView.findViewById(R.id.fl_video);
        assert mediaController != null;
        mediaController.setType(1);
        mediaController.setTypeText(null);
        videoView = (IjkVideoView) parentView.findViewById(R.id.video_view);
        videoView.setMediaController(mediaController);
        videoView.setRatio(0);
        videoView.setAsync(true);
        videoView.requestFocus();
        mediaController.hide();
        // The loading indicator is cleared on prepare and toggled around buffering.
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer player) {
                mediaController.showLoading(false);
            }
        });

        videoView.setOnBufferingStatusListener(new OnBufferingStatusListener() {
            @Override
            public void onBufferingStart() {
                mediaController.showLoading(true);
            }

            @Override
            public void onBufferingEnd() {
                mediaController.showLoading(false);
            }
        });
        // The screen size seeds visibleRect, which isVisibleOnScreen reuses as the output buffer
        // of getLocalVisibleRect.
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        visibleRect = new Rect(0, 0, point.x, point.y);
        initialized = true;
    }

    public void playVideo(MartHotZonesModel martHotZonesModel, float y) {
        try {
            mediaController.setVisibility(View.VISIBLE);
            // Clears scroll left from an earlier clip before placing the controller at y.
            videoContainer.scrollTo(0, 0);
            mediaController.setY(y);
            mediaController.setTitle(martHotZonesModel.mTitle);
            mediaController.setType(1);
            mediaController.setFitsSystemWindows(true);
            // Stops and releases any earlier clip and re-creates the render before the new path is
            // set and started; exceptions are only printed.
            videoView.stopPlayback();
            videoView.release(true);
            videoView.initRender();
            videoView.setVideoPath(martHotZonesModel.mMedia);
            videoView.start();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Hides the container and pauses only if playing, keeping the clip loaded, unlike stopVideo;
     * showVideo makes the container visible again.
     */
    public void hideVideo() {
        if (videoContainer != null && videoContainer.getVisibility() == View.VISIBLE) {
            videoContainer.setVisibility(View.GONE);
        }
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }

    }

    public void showVideo() {
        if (videoContainer != null && videoContainer.getVisibility() == View.GONE) {
            videoContainer.setVisibility(View.VISIBLE);
        }
    }

    public void stopVideo() {
        // INVISIBLE hides the controller but keeps its layout space.
        mediaController.setVisibility(View.INVISIBLE);
        videoView.pause();
        videoView.stopPlayback();
    }

    // add video header
    public void bindHeader(final MartHotZonesModel model, final LinearLayout container) {
        Map<String, Object> map = new HashMap<>();
        map.put("router", "bb/martshow/martshow_detail");
        map.put("event_id", eventId);
        map.put("e_name", "");
        // A list_show event is tracked on every bind.
        AnalyseManager.getInstance().trackEvent("list_show", map);
        if (!isInitialized()) {
            initVideoView();
        }
        headerView = LayoutInflater.from(activity).inflate(R.layout.video_image, null);
        ImageView imageView = (ImageView) headerView.findViewById(R.id.image);

        int imageWidth = ScreenSizeUtil.getScreenWidth(activity);
        // 16:9 from the screen width: 1080 px gives 1080 * 9 / 16 = 607 px.
        int imageHeight = imageWidth * 9 / 16;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(imageWidth, imageHeight);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("router", "bb/martshow/martshow_detail");
                map.put("event_id", eventId);
                map.put("title", model.mTitle);
                map.put("e_name", "");
                AnalyseManager.getInstance().trackEvent("event_click", map);
                // Computed at tap time with the list's current scroll subtracted, so the
                // controller lands over the cover as it is shown now.
                float y = computeAbsoluteY(container, headerView);
                y -= activity.getRecyclerScrollY();
                playVideo(model, y);
            }
        });
        headerView.setLayoutParams(layoutParams);
        View paddingTop = new View(activity);
        View paddingBottom = new View(activity);
        paddingTop.setBackgroundColor(Color.WHITE);
        paddingBottom.setBackgroundColor(Color.WHITE);
        paddingTop.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 16));
        paddingBottom.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 16));
        container.addView(paddingTop);
        container.addView(headerView);
        container.addView(paddingBottom);
        ImageLoader.with(activity).load(model.mImg).placeholder(LoadingDrawables.LOADING_BANNER).into(imageView);
    }

    /**
     * Adds the getY of view and of each ancestor reached while walking up, stops before adding
     * rootView if the walk reaches it, then adds rootView's own getY. An exception during the walk
     * is printed and the sum so far is kept.
     */
    public float computeAbsoluteY(View view, View rootView) {
        float y = view.getY();
        Object parent = view;
        try {
            while (view.getParent() != null && view.getParent() instanceof View) {
                parent = ((View) parent).getParent();
                if (parent.equals(rootView)) {
                    break;
                }
                y += ((View) parent).getY();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        y += rootView.getY();
        return y;
    }

    private Rect visibleRect;

    private boolean isVisibleOnScreen() {
        // getLocalVisibleRect fills visibleRect and returns false once the cover is entirely
        // clipped out of view.
        return headerView.getLocalVisibleRect(visibleRect);
    }

    public float getVideoX() {
        return mediaController.getX();
    }

    public float getVideoY() {
        return mediaController.getY();
    }

    public int getScrollY() {
        return videoContainer.getScrollY();
    }

    public void setX(float x) {
        mediaController.setX(x);
    }

    public void setY(float y) {
        mediaController.setY(y);
    }

    public void scrollContainerTo(int y) {
        videoContainer.scrollTo(0, y);
    }

    /**
     * Stops and releases the player; needs initVideoView to have run.
     */
    public void reset() {
        videoView.stopPlayback();
        videoView.release(true);
    }
}
