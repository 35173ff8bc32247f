/*
 * Plays one inline video over a list, reusing the controller, frame and IjkVideoView found in
 * parentView. bindVideo logs an exposure event, sets up the player once through initPlayer and
 * adds a 16:9 cover between two white strips; tapping the cover logs a click and calls playVideo
 * at a Y taken from getRelativeY minus fragment.listScreenY. The caller keeps the player aligned
 * with the list through scrollContent, scrollTo and the controller accessors, and scrollContent
 * hides the video once the cover leaves the screen. bindVideo must run first, since most other
 * methods dereference views it sets up.
 */
package com.valsaro.minebex.martshow.brand.filter;

import android.app.Activity;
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
import com.valsaro.minebex.martshow.brand.OrdinaryBrandFragment;
import com.valsaro.minebex.martshow.brand.model.MartHotZonesModel;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;

import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class HotZoneVideo {

    private FrameLayout videoFrame;
    private MinebexMediaControllerView videoController;
    private IjkVideoView videoView;
    /**
     * Set true only at the end of initPlayer; bindVideo checks it so the view lookup and listener
     * setup happen once per instance.
     */
    private boolean initialized = false;
    private View parentView;
    private int eventId;
    private Activity activity;
    /**
     * Sized to the display in initPlayer, then passed to getLocalVisibleRect, which overwrites it
     * with the cover's visible area on each check.
     */
    private Rect visibleRect;
    /**
     * Replaced on every bindVideo call, so visibility checks follow only the most recently bound
     * cover.
     */
    private View videoItemView;
    private OrdinaryBrandFragment fragment;

    public boolean isInitialized(){
        return initialized;
    }

    public HotZoneVideo(View view, int eventId,Activity activity,OrdinaryBrandFragment fragment){
        parentView = view;
        this.eventId = eventId;
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Scrolls the frame's content by dy so the player moves with the list (a positive dy moves
     * content up), then hides and stops the video once no part of the cover is visible.
     */
    public void scrollContent(int dy){
        videoFrame.scrollBy(0, dy);
        boolean isLocalVisible = isLocalVisible();
        if(!isLocalVisible){
            hideVideo();
        }
    }

    public boolean isControllerShowing(){
        return videoController != null && videoController.getVisibility() == View.VISIBLE;
    }
    /**
     * Needs parentView to contain media_controller_view, fl_video and video_view. The listeners
     * drive the loading indicator: it is shown while buffering and hidden when buffering ends or
     * the media is prepared.
     */
    private void initPlayer(){
        videoController = (MinebexMediaControllerView) parentView.findViewById(R.id.media_controller_view);
        videoFrame = (FrameLayout) parentView.findViewById(R.id.fl_video);
        assert videoController != null;
        videoController.setType(1);
        videoController.setTypeText(null);
        videoView = (IjkVideoView) parentView.findViewById(R.id.video_view);
        videoView.setMediaController(videoController);
        videoView.setRatio(0);
        videoView.setAsync(true);
        videoView.requestFocus();
        videoController.reset();
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                videoController.showLoading(false);
            }
        });
        videoView.setOnBufferingStatusListener(new OnBufferingStatusListener() {
            @Override
            public void onBufferingStart() {
                videoController.showLoading(true);
            }

            @Override
            public void onBufferingEnd() {
                videoController.showLoading(false);
            }
        });
        // The display size is read once here; later size changes are not picked up by the
        // visibility check.
        Point p = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(p);
        visibleRect = new Rect(0,0,p.x,p.y);
        initialized = true;
    }

    /**
     * height is the controller's Y within the frame, so the frame scroll is reset to 0 first to
     * make that value absolute. The previous stream is stopped, released and reset before the new
     * path is set. Any exception is printed and swallowed; steps already done, such as making the
     * controller visible, stay in effect.
     */
    public void playVideo(MartHotZonesModel info,float height){
        try{
            videoController.setVisibility(LinearLayout.VISIBLE);
            videoFrame.scrollTo(0, 0);
            videoController.setY(height);
            videoController.setTitle(info.mTitle);
            videoController.setType(1);
            videoController.setFitsSystemWindows(true);
            videoView.stopPlayback();
            videoView.release(true);
            videoView.resetState();
            videoView.setVideoPath(info.mMedia);
            videoView.start();

        }catch(Exception e){
           e.printStackTrace();
        }

    }
    /**
     * The null checks let this run before initPlayer with no effect. The frame goes GONE, and
     * playback is paused only when it is actually playing.
     */
    public void pauseVideo() {
        if (videoFrame != null && videoFrame.getVisibility() == View.VISIBLE) {
            videoFrame.setVisibility(View.GONE);
        }

        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /**
     * Only makes the frame visible again; playback paused by pauseVideo is not restarted here.
     */
    public void resumeVideo() {
        if (videoFrame != null && videoFrame.getVisibility() == View.GONE) {
            videoFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the controller's layout space. Playback is stopped, so the next playVideo
     * sets the path again before starting.
     */
    public void hideVideo(){
        videoController.setVisibility(LinearLayout.INVISIBLE);
        videoView.pause();
        videoView.stopPlayback();
    }

    public void bindVideo(final MartHotZonesModel model,final LinearLayout videoLayout){
        HashMap<String,Object> params = new HashMap<>();
        params.put("router","bb/martshow/martshow_detail");
        params.put("event_id", eventId);
        params.put("e_name", "专场详情视频_曝光");
        AnalyseManager.getInstance().trackEvent("list_show", params);
        // Cover height is width*9/16 in integer math; for example a 1080 px wide screen gives
        // 1080*9/16 = 607 px.
        int length_width = 16;
        int length_height = 9;
        if(!isInitialized()){
            initPlayer();
        }
        // Inflated with a null root, so its layout params are set explicitly below.
        videoItemView = LayoutInflater.from(activity).inflate(R.layout.video_image,null);
        ImageView imageView = (ImageView) videoItemView.findViewById(R.id.image);
        int width = ScreenSizeUtil.getScreenWidth(activity);
        int height = width*length_height/length_width;
        ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(width,height);
        videoItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,Object> params = new HashMap<>();
                params.put("router","bb/martshow/martshow_detail");
                params.put("event_id",eventId);
                params.put("title", model.mTitle);
                params.put("e_name","专场详情_视频播放点击");
                AnalyseManager.getInstance().trackEvent("event_click", params);
                // Subtracting fragment.listScreenY turns the layout offset into the controller's
                // Y.
                float y = getRelativeY(videoLayout, videoItemView) - fragment.listScreenY;
                playVideo(model, y);
            }
        });
        videoItemView.setLayoutParams(imageParams);

        View topWhiteArea = new View(activity);
        View bottomWhiteArea = new View(activity);

        topWhiteArea.setBackgroundColor(Color.WHITE);
        bottomWhiteArea.setBackgroundColor(Color.WHITE);

        // Both strips are 16 raw pixels tall and fill the width; they are added above and below
        // the cover in that order.
        ViewGroup.LayoutParams topParams = new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 16);
        ViewGroup.LayoutParams bottomParams = new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 16);

        topWhiteArea.setLayoutParams(topParams);
        bottomWhiteArea.setLayoutParams(bottomParams);

        videoLayout.addView(topWhiteArea);
        videoLayout.addView(videoItemView);
        videoLayout.addView(bottomWhiteArea);

        ImageLoader.with(activity).load(model.mImg).into(imageView);
    }

    /**
     * Starts from view's own Y and walks up its ancestors, adding each one's Y until it meets
     * parent, which the loop does not add; parent's own Y is added once at the end. Example: view
     * at y=20 inside an ancestor at y=100 that sits directly in parent at y=50 gives 50 + 20 + 100
     * = 170. An exception during the walk is printed and the sum so far is used.
     */
    public float getRelativeY(View view,View parent){
        float delta = view.getY();
        View middleView = view;
        try {
            while (view.getParent() != null && view.getParent() instanceof View) {
                middleView = (View) middleView.getParent();
                if (middleView.equals(parent)) {
                    break;
                }
                delta += middleView.getY();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parent.getY() + delta;
    }
    /**
     * getLocalVisibleRect returns false when no part of the cover is visible on screen.
     */
    private boolean isLocalVisible(){
        return videoItemView.getLocalVisibleRect(visibleRect);
    }
    /**
     * These accessors, together with getScrollOffset and scrollTo, let a caller read and set the
     * controller position and the frame scroll.
     */
    public float getControllerX(){
        return videoController.getX();
    }
    public float getControllerY(){
        return videoController.getY();
    }
    public int getScrollOffset(){
        return videoFrame.getScrollY();
    }
    public void setControllerX(float x){
        videoController.setX(x);
    }
    public void setControllerY(float y){
        videoController.setY(y);
    }
    public void scrollTo(int dy){
        videoFrame.scrollTo(0,dy);
    }

    /**
     * Stops and releases the player without touching the views or the initialized flag, so a later
     * playVideo sets a new path on the same view.
     */
    public void resetPlayer(){
        videoView.stopPlayback();
        videoView.release(true);
    }

}
