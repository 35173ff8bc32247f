/*
 * Turns the render result into onShareReady or onShareFailed. These run on the handler's thread
 * when a handler was given, and otherwise directly on the thread that delivered the result.
 */
package com.minebex.android.hbautumn.callback;

import android.os.Handler;

import com.minebex.android.hbautumn.image.RenderListener;

/**
 * 分享海报渲染结果：渲染成功交给 onShareReady，失败交给 onShareFailed。
 * 有 handler 时在 handler 的线程上回调，否则在渲染回调的线程上直接回调。
 */
public abstract class ShareViewCallback implements RenderListener {

    private final Handler handler;

    public ShareViewCallback(Handler handler) {
        this.handler = handler;
    }

    public abstract void onShareReady();

    public abstract void onShareFailed();

    @Override
    public void onRenderSuccess() {
        if (handler == null) {
            onShareReady();
            return;
        }
        // post only queues the call, so onRenderSuccess returns before onShareReady runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onShareReady();
            }
        });
    }

    @Override
    public void onRenderFailure() {
        if (handler == null) {
            onShareFailed();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                onShareFailed();
            }
        });
    }
}
