/*
 * Runnable that moves the banner pager forward one page and reschedules itself on the host's
 * handler every 5000 ms. While the user is dragging, the page stays put but the timer is still
 * renewed.
 */
package com.valsaro.minebex.module.c2c.activity;

class C2CMallProductDetailActivity$1 implements Runnable {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$1(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void run() {
        if (!activity.isUserScrolling) {
            activity.bannerPager.setCurrentItem(activity.bannerPager.getCurrentItem() + 1);
        }
        try {
            // Removing first keeps a single pending copy, so reposting here and in the page
            // listener never stacks timers.
            activity.handler.removeCallbacks(activity.bannerRunnable);
            activity.handler.postDelayed(activity.bannerRunnable, 5000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
