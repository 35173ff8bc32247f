/*
 * Forwards page start and end to a ViewPagerAnalyzer. Start opens tab statistics for the
 * analyzer's current item under the page, and end closes them. Each event records its page first
 * so the task sees it, and the tasks swallow analyzer exceptions.
 */
package com.valsaro.minebex.analyse;

public class ViewPagerPageTracker implements PageListener {

    private final Runnable startTask;
    private final Runnable endTask;
    /**
     * Set before each task runs, so startTask passes the page that triggered it.
     */
    private PageInfo currentPage;


    public ViewPagerPageTracker(final ViewPagerAnalyzer analyzer) {
        startTask = new Runnable() {
            @Override
            public void run() {
                // Exceptions from the analyzer are swallowed, so a failing tab does not break page
                // tracking.
                try {
                    if (analyzer != null) {
                        analyzer.startTabStats(analyzer.getCurrentItem(), currentPage);
                    }
                } catch (Exception e) {

                }
            }
        };
        endTask = new Runnable() {
            @Override
            public void run() {
                // A null analyzer makes the end task do nothing.
                try {
                    if (analyzer != null) {
                        analyzer.endTabStats();
                    }
                } catch (Exception e) {

                }
            }
        };


    }

    @Override
    public void onPageStart(PageInfo pageInfo) {
        currentPage = pageInfo;
        startTask.run();
    }

    @Override
    public void onPageEnd(PageInfo pageInfo) {
        currentPage = pageInfo;
        endTask.run();
    }
}
