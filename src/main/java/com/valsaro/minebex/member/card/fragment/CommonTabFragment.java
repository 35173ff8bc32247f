/*
 * Shows a tab's content as a load-more list, where each TabInfo becomes a TabListPresenter bound
 * to the one shared list. A stats listener chosen by page type is fetched in onCreate and receives
 * each lifecycle step and each data request. When the tab is shown, data reloads if the host's
 * reload flag is up or the last load is over 12 hours old. onRequest then records the load time
 * and clears the pending flags.
 */
package com.valsaro.minebex.member.card.fragment;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.member.card.activity.ViewPagerTabActivity;
import com.valsaro.minebex.member.card.fragment.tabcallback.TabCallbackRegistry;
import com.valsaro.minebex.member.card.fragment.tabcallback.TabFragmentListener;
import com.valsaro.minebex.member.card.module.TabInfo;
import com.valsaro.minebex.member.card.requestor.AbstractRequestor;
import com.valsaro.minebex.member.card.requestor.CommonItemRequestor;
import com.valsaro.minebex.member.card.utils.CardUtils;
import com.valsaro.minebex.member.card.views.LoadMoreListView;

public class CommonTabFragment extends TabFragment implements ListTabPresenter.RequestListener {

    protected LoadMoreListView listView;
    /**
     * Set in onRequest; 0 means nothing has loaded yet, which turns off the age-based reload.
     */
    private long lastLoadTime;
    /**
     * Set when onTabShown starts a reload and cleared by onRequest, so the age check cannot fire
     * again in between.
     */
    private boolean needsRefresh = false;
    protected boolean pendingRefresh = false;

    private TabFragmentListener statsListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int tabType = getTabInfo().getPageType();
        // Null when no listener matches this page type; each later call checks for that.
        statsListener = TabCallbackRegistry.getInstance().findListener(tabType);
        if(statsListener != null){
            statsListener.initTab(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // findListView must run before configureListOffsets, which uses listView.
        View content = inflater.inflate(R.layout.common_tab_content, null);
        findListView(content, inflater, container);
        configureListOffsets(inflater);
        if(statsListener != null){
            statsListener.onViewCreated(this);
        }
        return content;
    }

    /**
     * 配置listView的偏移量
     * @param inflater
     */
    private void configureListOffsets(LayoutInflater inflater){
        TabInfo info = getTabInfo();
        FragmentActivity act = getActivity();

        // -1 means no blank footer; any other value is the footer height.
        int blankFooterHeight = getArguments().getInt("blank_footer_height", -1);
        if(blankFooterHeight != -1){
            listView.addBlankFooter(blankFooterHeight);
        }

        // Defaults to 0; shifts the empty, loading and retry views by the banner's scroll height.
        int scrollOffset = getArguments().getInt("banner_scroll_height", 0);

        listView.setEmptyLoadingAndRetryOffset(scrollOffset);
    }

    @Override
    protected void onTabShown() {
        super.onTabShown();

        if(statsListener != null){
            statsListener.onTabSelected(this);
        }

        //加载超过12小时的数据 重新加载
        long needDuration = 3;
        // The 3-hour value is raised to the 12-hour minimum, so the limit is 12 × 3,600,000 =
        // 43,200,000 ms.
        if(needDuration < 12){
            needDuration = 12;
        }
        // 3600000 ms per hour
        long needUploadDuration = needDuration * 3600000L;

        // Reloads when the host asked for it, or when data exists, no reload is pending and the
        // limit has passed. The host's flag is then cleared, so other pages do not reload for the
        // same request.
        if ((getActivity() != null && ((ViewPagerTabActivity) getActivity()).isReloadData())
                || (lastLoadTime != 0 && !needsRefresh && System.currentTimeMillis() - lastLoadTime > needUploadDuration)) {
            getCurrentListItem().loadData();
            needsRefresh = true;
            pendingRefresh = true;
            ((ViewPagerTabActivity) getActivity()).setReloadData(false);
        }
    }

    protected void findListView(View content, LayoutInflater inflater,
            ViewGroup container) {
        listView = (LoadMoreListView) content.findViewById(R.id.listview);
    }

    @Override
    protected TabItem createTabItem(TabInfo info) {
        // Each item shares the one listView and reports its requests to this fragment.
        TabListPresenter item = new TabListPresenter(getActivity(), info, listView, imageLoader);
        item.setRequestListener(this);
        if(statsListener != null){
            statsListener.loadTabData(this, item);
        }
        return item;
    }

    /**
     * Does nothing until the current item is a TabListPresenter with an adapter.
     */
    public void refreshListAdapter() {
        if (currentTab == null || !(currentTab instanceof TabListPresenter)) {
            return;
        }

        TabListPresenter adapter = (TabListPresenter) currentTab;
        if (adapter.adapter != null) {
            ((TabListPresenter) adapter).adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if(statsListener != null){
            statsListener.onStart(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if(statsListener != null){
            statsListener.onPause(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the list so data changed while paused is shown.
        refreshListAdapter();
        if(statsListener != null){
            statsListener.onResume(this);
        }
    }

    @Override
    public void refreshData() {
        // Scrolls the current item's list to the top; nothing happens before an item is selected.
        if(currentTab != null)
            CardUtils.ListScroller.scrollToTop(((ListTabPresenter)(currentTab)).listView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (TabItem item : tabItems){
            if(item instanceof  TabListPresenter){
            }
        }

        if(statsListener != null){
            statsListener.onDestroy(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if(statsListener != null){
            statsListener.onStop(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(statsListener != null){
            statsListener.onDestroyView(this);
        }
    }

    /**
     * Returns early once detached. Otherwise it forwards the request to a host that implements
     * RequestListener and to the stats listener, then stamps the load time and clears both flags.
     */
    @Override
    public void onRequest(int requestmode, AbstractRequestor requestor,
            boolean loadNewPage) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        listView.setOverScrollEnable(false);

        if (activity instanceof ListTabPresenter.RequestListener) {
            ((ListTabPresenter.RequestListener) activity).onRequest(requestmode, requestor, loadNewPage);
        }

        if(statsListener != null){
            statsListener.loadTabRequest(this, (CommonItemRequestor) requestor);
        }

        lastLoadTime = System.currentTimeMillis();
        needsRefresh = false;
        pendingRefresh = false;
    }

    @Override
    public void onTabHidden() {
        super.onTabHidden();
    }

    @Override
    public void onRequestStateChanged(int newState) {

    }

    public LoadMoreListView getListView(){
        return listView;
    }

    public TabListPresenter getCurrentListItem(){
        return currentTab instanceof TabListPresenter ? (TabListPresenter) currentTab : null;
    }
}
