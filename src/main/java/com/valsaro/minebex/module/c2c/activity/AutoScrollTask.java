/*
 * Moves the picture pager forward by one page unless mPauseAutoScroll is set, then reschedules the
 * activity's mAutoScrollTask for 5 seconds later. Pausing therefore only skips the page moves; the
 * loop itself keeps running.
 */
package com.valsaro.minebex.module.c2c.activity;

//自动滚动一张图片
class AutoScrollTask implements Runnable {
    final C2CProductDetailActivity activity;


    AutoScrollTask(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (!this.activity.mPauseAutoScroll) {
            int next = activity.mPicturePager.getCurrentItem() + 1;
            activity.mPicturePager.setCurrentItem(next);
        }
        try {
            // Removing any pending mAutoScrollTask before posting keeps at most one run queued on
            // the handler.
            activity.mAutoScrollHandler.removeCallbacks(activity.mAutoScrollTask);
            activity.mAutoScrollHandler.postDelayed(activity.mAutoScrollTask, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
