/*
 * Holds the shared video player views for hot-zone rows and positions, starts and stops playback.
 * The view fields are not set by the constructor, so show, hide and the setters need
 * mediaController, videoView and container assigned first. show resets the container scroll, moves
 * the controller to the given Y and restarts the player looping on the zone's media path; hide
 * makes the controller invisible and releases the player. playing is set by these two calls.
 */
package com.valsaro.minebex.martshow.newbrand.widget;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.valsaro.android.hbvideoplayer.media.MinebexMediaControllerView;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.minebex.martshow.newbrand.NewBrandActivity;
import com.valsaro.minebex.martshow.newbrand.model.MartHotZonesModel;

/**
 * 热区视频播放控制器
 */
public class HotZoneVideoController {

    public View hostView;
    /**
     * 媒体播放控制器
     */
    public MinebexMediaControllerView mediaController;

    /**
     * 视频播放器
     */
    public IjkVideoView videoView;

    /**
     * 计算视频位置时的参照父布局
     */
    public View anchorView;

    public NewBrandActivity activity;

    public Rect visibleRect;

    public boolean playing = false;

    /** Set once the shared player views have been looked up and wired (by the first video row). */
    public boolean initialized;

    /** Cover of the most recently bound video zone; a tap on it starts the video. */
    public View previewView;

    public static final boolean assertionsOff;

    public FrameLayout container;

    public int eventId;

    static {
        assertionsOff = !HotZoneVideoController.class.desiredAssertionStatus();
    }


    public HotZoneVideoController(View hostView, int eventId, NewBrandActivity activity) {
        this.hostView = hostView;
        this.eventId = eventId;
        this.activity = activity;
    }

    public final void show(MartHotZonesModel hotZone, float anchorY) {
        // Any exception from these steps is printed; if it comes before start, playing is left
        // unchanged.
        try {
            mediaController.setVisibility(View.VISIBLE);
            container.scrollTo(0, 0);
            setMediaY(anchorY);
            mediaController.setTitle(hotZone.mTitle);

            mediaController.setType(1);
            mediaController.setFitsSystemWindows(true);

            // release(true) drops any previous playback before the new path is set, so each show
            // plays only the given zone.
            videoView.release(true);
            videoView.setLooping(true);
            videoView.initRender();

            videoView.setVideoPath(hotZone.mMedia);
            videoView.start();
            playing = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void hide() {
        mediaController.setVisibility(View.INVISIBLE);
        playing = false;
        videoView.stopPlayback();
        videoView.release(true);
    }

    public final void setMediaX(float x) {
        mediaController.setX(x);
    }

    public final void setMediaY(float y) {
        mediaController.setY(y);
    }

    public final void scrollContainerTo(int y) {
        container.scrollTo(0, y);
    }

    /**
     * 获取控件到 某个父布局中 的绝对坐标
     *
     * @return 控件 y 轴上到目标父布局的距离
     */
    public static float getRelativeTop(View start, View ancestor) {
        // Adds the getY of start and of each parent climbing toward ancestor, stopping before
        // ancestor, then adds ancestor's own Y; start at 30 in a parent at 200 directly inside an
        // ancestor at 50 gives 280.
        float result = start.getY();
        View v = start;

        try {
            while (start.getParent() != null && start.getParent() instanceof View) {
                v = (View) v.getParent();
                if (v.equals(ancestor)) {
                    break;
                }
                result += v.getY();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result + ancestor.getY();
    }

}
