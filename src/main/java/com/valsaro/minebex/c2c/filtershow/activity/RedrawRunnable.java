/*
 * When run, reaches through the given LoadBitmapRunnable to its activity and calls redrawTags,
 * then redrawStickers, in that order.
 */
package com.valsaro.minebex.c2c.filtershow.activity;

class RedrawRunnable implements Runnable {
    private final LoadBitmapRunnable loadTask;

    RedrawRunnable(LoadBitmapRunnable callback) {
        this.loadTask = callback;
    }

    @Override
    public void run() {
        this.loadTask.activity.redrawTags();
        this.loadTask.activity.redrawStickers();
    }
}
