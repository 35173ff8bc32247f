/*
 * Loads pages of material items for one tab and pushes them into the owning MaterialTabFragment's
 * adapter and empty view. Each loadMaterials call ends any unfinished earlier request, resets
 * paging for init and pull-refresh, and queues a new MaterialRequest through the fragment. On
 * success the page counter and hasMore advance, list data is replaced or appended depending on the
 * mode, and an empty state appears when a page has no items; failures bind a retry. The page field
 * carries over between calls, so load-more continues from the last successful load.
 */
package com.valsaro.minebex.material.home.loader;

import android.view.View;

import com.valsaro.minebex.material.action.MaterialRefreshEvent;
import com.valsaro.minebex.material.home.bean.MaterialListModelBean;
import com.valsaro.minebex.material.home.bean.MaterialModelBean;
import com.valsaro.minebex.material.home.fragment.MaterialTabFragment;
import com.valsaro.minebex.material.home.request.MaterialRequest;
import com.valsaro.minebex.net.RequestListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 实际负责素材Tab数据加载
 */
public final class MaterialListPresenter {

    /**
     * Mode values passed to loadMaterials: init and pull-refresh restart from DEFAULT_PAGE, while
     * load-more continues from the stored page.
     */
    public static int MODE_INIT = 1;
    public static int MODE_PULL_REFRESH = 2;
    public static int MODE_LOAD_MORE = 3;
    private static int DEFAULT_PAGE = 1;

    private int page;
    public boolean hasMore; //是否有更多
    private MaterialRequest request;
    private MaterialTabFragment tabFragment;
    private String tab; //Tab入口

    public MaterialListPresenter(MaterialTabFragment tabFragment,String tab) {
        this.tabFragment = tabFragment;
        this.tab = tab;
    }

    public final void loadMaterials(int mode, MaterialTabFragment.MaterialEmptyRetry retry, String channelId) {

        final MaterialListPresenter presenter = MaterialListPresenter.this;

        // Ends an earlier request that has not finished before a new one replaces it in the
        // request field.
        if (request != null && !request.isFinish()) {
            request.finish();
        }

        if (mode == MODE_PULL_REFRESH || mode == MODE_INIT) {
            page = DEFAULT_PAGE;
            hasMore = true;
        }

        request = new MaterialRequest();

        request.setRequestListener(new RequestListener<MaterialModelBean>() {

            @Override
            public void onComplete() {
                boolean isLoading = (mode == MODE_LOAD_MORE);
                if (isLoading) {
                    MaterialTabFragment.getAdapter(retry.outer).onLoadFinished();
                }
                // Posted after every completed request, whatever the mode, so listeners hear about
                // both refreshes and load-more.
                EventBus.getDefault().post(new MaterialRefreshEvent(true));
            }

            @Override
            public void onSuccess(MaterialModelBean result) {
                if (result != null && result.success) {
                    // The next page is the returned page plus one; for example, a response for
                    // page 2 makes the next load-more ask for page 3.
                    presenter.page = result.page + 1;
                    presenter.hasMore = result.hasMore;
                    if (result.materialList != null) {
                        for (MaterialListModelBean bean : result.materialList) {
                            // Footer items are stamped with this presenter's tab, so each footer
                            // knows which tab it belongs to.
                            if (("type_material_footer").equals(bean.type)) {
                                if (bean.typeMaterialFooter != null) {
                                    bean.typeMaterialFooter.tab = tab;
                                }
                            }
                        }
                        List<MaterialListModelBean> materialList = result.materialList;
                        boolean isLoadMore = (mode == MODE_LOAD_MORE);
                        int resultPage = result.page;
                        boolean more = presenter.hasMore;
                        // 非加载更多时先清空旧数据
                        if (!isLoadMore) {
                            MaterialTabFragment.getAdapter(retry.outer).extraData = null;
                            MaterialTabFragment.getAdapter(retry.outer).clear();
                        }
                        MaterialTabFragment.getAdapter(retry.outer).addAll(materialList);
                        if (resultPage == 1 && MaterialTabFragment.getShowListener(retry.outer) != null) {
                            MaterialTabFragment.getShowListener(retry.outer).reportListShow();
                        }
                        // Read as isLoadMore || (resultPage == 1 && !more): loading always ends
                        // after load-more, and a first page that reports no more data ends loading
                        // at once.
                        if (isLoadMore || resultPage == 1 && !more) {
                            MaterialTabFragment.getAdapter(retry.outer).onLoadFinished();
                        }
                        // A non-empty page hides the empty view and returns early; an empty page
                        // shows the "暂无内容" state instead.
                        if (!materialList.isEmpty()) {
                            MaterialTabFragment.getEmptyView(retry.outer).setVisibility(View.GONE);
                            return;
                        }
                        MaterialTabFragment.getEmptyView(retry.outer).resetAsEmpty("暂无内容", -1, null);
                    }
                } else {
                    retry.bindRetry();
                }
            }

            @Override
            public void onError(Exception e) {
                tabFragment.handleException(e);
                retry.bindRetry();
            }
        });
        // After init or pull-refresh this sends DEFAULT_PAGE (1); otherwise it sends the page
        // stored by the last success.
        request.setPage(page);
        request.setChannelId(channelId);
        tabFragment.addRequestToQueue(request);

    }


}
