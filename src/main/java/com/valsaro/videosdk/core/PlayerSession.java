/*
 * Hands playback from an inline VideoLayout to the full-screen VideoActivity. handleScreenChange
 * keeps the layout in the static previousLayout, pauses it, and starts VideoActivity with the
 * layout's state Bundle as extras. setFullScreen toggles the window's fullscreen flag together
 * with the orientation. buildPlayBundle writes the vuid, preview and play_state keys that
 * VideoLayout reads.
 */
package com.valsaro.videosdk.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.valsaro.videosdk.activity.VideoActivity;
import com.valsaro.videosdk.widget.VideoLayout;

/**
 * 列表里的小窗播放器与全屏播放页之间的交接：进入全屏时记下原来的 VideoLayout，
 * 全屏页退出时把播放状态交还给它
 */
public class PlayerSession {

    /**
     * 进入全屏前所在的播放器，全屏页销毁时清空
     */
    public static VideoLayout previousLayout;

    /**
     * 全屏时隐藏状态栏并横屏，否则恢复竖屏
     */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 播放参数：视频 vuid、预览图和是否正在播放
     */
    public static Bundle buildPlayBundle(String vuid, String preview, boolean playState) {
        Bundle bundle = new Bundle();
        bundle.putString("vuid", vuid);
        bundle.putString("preview", preview);
        bundle.putBoolean("play_state", playState);
        return bundle;
    }

    /**
     * 小窗切到全屏：暂停 layout，带着它的播放状态打开全屏播放页
     */
    public static void handleScreenChange(Activity activity, VideoLayout layout) {
        previousLayout = layout;
        // Read before pausing: getPlayerState stores the live isPlaying(), so a playing layout
        // yields play_state true here but would yield false after pause.
        Bundle state = layout.getPlayerState();
        layout.pause();
        Intent intent = new Intent(activity, VideoActivity.class);
        // The extras carry vuid, preview and play_state to the full-screen page.
        intent.putExtras(state);
        activity.startActivity(intent);
    }
}
