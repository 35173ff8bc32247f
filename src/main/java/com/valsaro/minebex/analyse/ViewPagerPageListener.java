/*
 * Forwards page start and end to a ViewPagerAnalyzer. Start calls startTabStats with the current
 * tab index and the page, and end calls endTabStats. Both tasks are built once around the analyzer
 * and read currentPage when they run. Any exception from the analyzer is swallowed, so a failing
 * tab stat never breaks page callbacks.
 */
package com.valsaro.minebex.analyse;

public class ViewPagerPageListener implements PageLifecycleListener {

    private PageInfo currentPage;

    public ViewPagerPageListener(final ViewPagerAnalyzer viewPager) {
        startTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (viewPager != null) {
                        viewPager.startTabStats(viewPager.getCurrentItem(), currentPage);
                    }
                } catch (Exception e) {
                }
            }
        };
        endTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (viewPager != null) {
                        viewPager.endTabStats();
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    @Override
    public void onPageStart(PageInfo page) {
        // Must be set before the task runs, since the task passes currentPage to startTabStats.
        currentPage = page;
        startTask.run();
    }

    @Override
    public void onPageEnd(PageInfo page) {
        currentPage = page;
        endTask.run();
    }

    private final Runnable startTask;
    private final Runnable endTask;
}
