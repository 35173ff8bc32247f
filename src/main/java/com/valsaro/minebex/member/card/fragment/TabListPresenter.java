/*
 * A ListTabPresenter for tabs that list CommonItemInfo cards. Its adapter is a CommonItemAdapter,
 * and each page is fetched with a CommonItemRequestor configured from the tab's TabInfo. Each
 * response's items are prepared against the rows already shown through CommonItemHelper before
 * being appended. The has-more and empty-page answers are read straight from the requestor.
 */
package com.valsaro.minebex.member.card.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.member.card.module.CommonItemInfo;
import com.valsaro.minebex.member.card.module.TabInfo;
import com.valsaro.minebex.member.card.requestor.AbstractRequestor;
import com.valsaro.minebex.member.card.requestor.CommonItemRequestor;
import com.valsaro.minebex.member.card.views.LoadMoreListView;

import java.util.List;

public class TabListPresenter extends ListTabPresenter {
    /**
     * When set, createRequest reconfigures this requestor for each page instead of building a new
     * one.
     */
    private CommonItemRequestor requestor;
    public TabListPresenter(Context context, TabInfo info, LoadMoreListView listView,
                            ImageLoader imageLoader) {
        super(context, info, listView, imageLoader);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The base constructor calls this while adapter is still null, so a new CommonItemAdapter
        // is built from the listView and imageLoader the base has already stored.
        if (null == adapter) {
            return new CommonItemAdapter(context, imageLoader, listView);
        } else {
            return adapter;
        }
    }

    @Override
    protected AbstractRequestor createRequest(int page) {
        String url = tabInfo.getDataUrl();
        CommonItemRequestor request;
        if (requestor != null) {
            request = requestor;
        } else {
            request = new CommonItemRequestor(context, url);
        }
        request.setPage(page);
        request.mode2 = tabInfo.getSourceType();
        // Source and target are set only when non-empty, so empty tab values leave the requestor's
        // own values in place.
        if (!TextUtils.isEmpty(tabInfo.getFromParam())) {
            request.setSource(tabInfo.getFromParam());
        }
        if (!TextUtils.isEmpty(tabInfo.getAdvParam())) {
            request.setTarget(tabInfo.getAdvParam());
        }

        // 处理是否包含headercard类型
        if (page == 1 && tabInfo.isBundleContainKey("header_card_type")) {
            request.setTypeFilter(new int[]{tabInfo.getBundle("header_card_type", -1)});
        } else {
            request.setTypeFilter((int[]) null);
        }
        return request;
    }

    @Override
    protected boolean hasMoreData(AbstractRequestor request) {
        CommonItemRequestor req = (CommonItemRequestor) request;
        return req.hasNextPage();
    }

    @Override
    protected boolean isEmptyPage(AbstractRequestor request) {
        CommonItemRequestor req = (CommonItemRequestor) request;
        // The empty-page flag that onRequestSuccess passes to updateLoadState is the requestor's
        // show-footer flag.
        return req.isShowFooter();
    }

    @Override
    protected void bindItems(AbstractRequestor request, ListAdapter adapter) {
        CommonItemRequestor req = (CommonItemRequestor) request;
        List<CommonItemInfo> items = req.getItems();
        CommonItemAdapter itemAdapter = (CommonItemAdapter) adapter;
        if (null != items) {
            // The adapter's live list is passed before the new items are appended, so
            // CommonItemHelper sees only rows already shown as the original list. A response with
            // a null item list leaves the adapter unchanged.
            CommonItemHelper.attachItems(itemAdapter.getItems(), items);
            itemAdapter.addItems(items);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long mid) {

    }

    @Override
    public void onSelected() {
        super.onSelected();
    }

    @Override
    protected void clearAdapter(ListAdapter adapter) {
        // The cast holds because createAdapter only ever yields a CommonItemAdapter.
        CommonItemAdapter commonAdapter = (CommonItemAdapter) adapter;
        commonAdapter.clearItems();
    }
}
