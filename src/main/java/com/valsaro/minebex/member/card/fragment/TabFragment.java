/*
 * Base for a fragment holding one or more tab items built from the TabInfo in its "tabinfo"
 * argument. After the activity is created, it builds one item per sub-tab sorted by serial, or one
 * item for the TabInfo itself, and adds indicator views when sub-tabs exist. The shown flag tracks
 * visibility through resume, pause and the pager's visibility hint. Each time the fragment becomes
 * visible, onTabShown selects the first item if none is selected yet.
 */
package com.valsaro.minebex.member.card.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.member.card.module.TabInfo;
import com.valsaro.minebex.member.card.views.tabindicator.TabStrip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class TabFragment extends BaseFragment {

	protected ImageLoader imageLoader;

	protected String tabName;

	protected List<TabItem> tabItems = new ArrayList<TabItem>();
	protected TabItem currentTab;
	protected TabStrip tabBar;

	private Handler handler;

    /**
     * True between onTabShown and onTabHidden; lets onPause and onResume avoid repeating a show or
     * hide.
     */
    protected boolean shown = false;

	protected abstract TabItem createTabItem(TabInfo info);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		handler = new Handler();
		initTabs();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    @Override
    public void onPause() {
        if(shown){
            onTabHidden();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a fragment that was marked visible before its items existed.
        if(getUserVisibleHint() && !shown){
            onTabShown();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Hints that arrive before setupTabItems fills tabItems are skipped; onResume shows the
        // tab later.
        if(!tabItems.isEmpty()) {
            if (isVisibleToUser) {
                onTabShown();
            } else {
                onTabHidden();
            }
        }
    }

    public boolean interceptsBackPress(){
        return false;
    }

	private void initTabs() {
		setupTabItems();
		TabInfo tabInfo = getTabInfo();
		if (tabInfo != null && tabInfo.getSubTabList() != null
				&& tabInfo.getSubTabList().size() > 0) {
			addTabIndicators();
		}
	}

	protected void onTabShown() {
		shown = true;
		selectFirstTab();
	}

    protected void onTabHidden() {
        shown = false;
	}

	protected void selectFirstTab() {
		// Selects only once; later showings keep the current item.
		if (currentTab == null && tabItems.size() > 0) {
			selectTab(tabItems.get(0));
		}
	}

	protected TabInfo getTabInfo() {
		return (TabInfo) getArguments().getSerializable("tabinfo");
	}

	private void setupTabItems() {
		TabInfo tabInfo = getTabInfo();
		if (tabInfo == null) {
			if (getActivity() != null)
				getActivity().finish();
			return;
		}

		tabName = tabInfo.getName();

		List<TabInfo> tabs = new ArrayList<TabInfo>();
		if (tabInfo.getSubTabList().size() <= 0) {
			tabs.add(tabInfo);
		} else {
			tabs.addAll(tabInfo.getSubTabList());
			Collections.sort(tabs, new Comparator<TabInfo>() {

				@Override
				public int compare(TabInfo t1, TabInfo t2) {
					// Ascending by serial: serials 3 and 1 give 2, so serial 1 comes first.
					return t1.getSerial() - t2.getSerial();
				}

			});
		}

		currentTab = null;
		if (tabItems == null) {
			return;
		}
		tabItems.clear();
		for (TabInfo info : tabs) {
			TabItem item = createTabItem(info);
			// A subclass may return null to skip a tab.
			if (item != null) {
				tabItems.add(item);
			}
		}

		return;
	}

	private void addTabIndicators() {
		int i = 0;
		for (TabItem tabItem : tabItems) {
			int layoutId = R.layout.subtab_item_center;
			// The first indicator uses the left layout, the last the right, and the rest the
			// center; a single tab gets the left one.
			if (i == 0) {
				layoutId = R.layout.subtab_item_left;
			} else if (i == tabItems.size() - 1) {
				layoutId = R.layout.subtab_item_right;
			}

			i++;
			View item = getLayoutInflater(null).inflate(layoutId, tabBar, false);
			TextView tv = (TextView) item.findViewById(R.id.tab_indicator_item);
			tv.setText(tabItem.tabInfo.getName());
			tabBar.addView(item);
		}

		// A bar with one tab or none is hidden.
		if (tabBar.getTabCount() <= 1) {
			tabBar.setVisibility(View.GONE);
		} else {
			tabBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Deselects the previous item first, then selects the new one and moves the bar's highlight to
	 * its serial.
	 */
	private void selectTab(TabItem item) {
		if (currentTab != null) {
			currentTab.onDeselected();
		}
		currentTab = item;
		item.onSelected();

		onTabInfoChanged(item.tabInfo);

		if (tabBar != null) {
			tabBar.setCurrentTab(item.tabInfo.getSerial());
		}
	}

	protected void onTabInfoChanged(TabInfo tabInfo) {
	}

    public abstract void refreshData();

    public abstract static class TabItem {
		protected Context context;
		protected TabInfo tabInfo;

		public TabItem(Context context, TabInfo tabInfo) {
			this.context = context;
			this.tabInfo = tabInfo;
		}

		public void onSelected() {
		}

		public void onDeselected() {
		}
	}

}
