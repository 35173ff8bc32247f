/*
 * Handles the response to the forum home tab configuration request for a YuerFragment. A
 * successful, non-empty result replaces the fragment's shared tab list, refreshes the pager
 * adapter and rebinds the tab strip to the ViewPager. If the fragment has a pending tab id, the
 * listener then selects that tab and scrolls the outer scroll view to the tab area. The listener
 * writes the fragment's tab fields directly, so it relies on onCreateView having created the
 * adapter, pager and tab layout first.
 */
package com.valsaro.minebex.forum.home.fragment;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.forum.home.model.ForumHomeTabListResult;
import com.valsaro.minebex.forum.topic.model.ForumTab;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.List;

final class YuerFragment$2 extends ForumResponseListener {
    private YuerFragment fragment;
    YuerFragment$2(YuerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onDataLoaded(BaseModel model) {
        ForumHomeTabListResult result = (ForumHomeTabListResult) model;
        // A null result or a gone activity stops here, before any view is touched.
        if (result == null || fragment.isActivityGone())
            return;

        if (!result.isSuccess()) {
            ToastUtils.showShortToast(result.mMessage);
            return;
        }

        // The flag is set before the empty check, so a successful response with an empty list
        // still counts as loaded.
        fragment.tabsLoaded = true;

        List<ForumTab> tabList = result.getList();
        if (CollectionUtils.isEmpty(tabList))
            return;

        // The list is cleared and refilled in place because TabAdapter reads this same list object
        // for its count and items.
        fragment.tabs.clear();
        fragment.tabs.addAll(tabList);
        fragment.tabAdapter.notifyDataSetChanged();
        fragment.tabLayout.setViewPager(fragment.viewPager);

        if (fragment.pendingTabId != 0 &&
                fragment.tabAdapter != null && fragment.viewPager != null &&
                !CollectionUtils.isEmpty(fragment.tabs)) {
            // The pending id is matched against each tab's id to find its page index; for example,
            // pending id 2 with tab ids [1, 2] selects page 1.
            for (int i = 0; i < fragment.tabs.size(); i++) {
                if (fragment.pendingTabId != fragment.tabs.get(i).mTabId) continue;

                fragment.viewPager.setCurrentItem(i);
                // 延迟滚动到tab列表处
                fragment.viewPager.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (fragment.isActivityGone() || fragment.isHidden()) return;
                        // The large y offset scrolls the nested scroll view as far down as it can
                        // go, where the tab list sits.
                        fragment.nestedScrollView.scrollTo(0, 100000);
                    }
                }, 500);

                // Returning after a match keeps pendingTabId; only when no tab matches is it reset
                // to 0 below.
                return;
            }

            fragment.pendingTabId = 0;
        }
    }

    @Override
    public void onLoadFailed(Exception exception) {
    }

    @Override
    public void onFinished() {
        if (fragment.isActivityGone())
            return;
    }
}
