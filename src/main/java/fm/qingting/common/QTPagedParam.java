/*
 * Paging parameters that start at page 1 with 30 items per page.
 */
package fm.qingting.common;

public abstract class QTPagedParam<T> extends QTBaseParam<T> {
    private int currentPage = 1;
    private int pageSize = 30;

    public int getCurrentPage() {
        return this.currentPage;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    /**
     * Page numbers below 1 are clamped, so 0 or -5 become 1.
     */
    public void setCurrentPage(int currentPage) {
        if (currentPage < 1) {
            currentPage = 1;
        }
        this.currentPage = currentPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
