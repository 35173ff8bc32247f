/*
 * Screen with a configurable bottom tab bar, where each tab shows its own fragment in one
 * container. Tabs come from ConfigManager, and onCreate builds one tab view per entry.
 * initSelectedTab then opens the starting tab named by the "tab_index" extra, or a locally built
 * default when there are fewer than two tabs. openTab chooses the fragment by the tab's cat value,
 * logs an analytics event and rebuilds the top bar. Tab clicks reach openTab through openTabFor.
 */
package com.valsaro.minebex.module.oversea.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.oversea.fragment.OverseaAlertFragment;
import com.valsaro.minebex.module.oversea.fragment.OverseaHotFragment;
import com.valsaro.minebex.module.oversea.fragment.OverseaSnapUpFragment;
import com.valsaro.minebex.module.oversea.model.OverseaHotTab;
import com.valsaro.minebex.module.tuan.model.TimeSlots;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TopBarSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class OverseaHotActivity extends BaseActivity implements
		TopBarSelectListener {

	private SimpleTopBar topBar;
	LinearLayout bottomLayout;
	private List<OverseaHotTab> tabs;
	private FragmentNavigator launcher;
	private int tabIndex;
	private OverseaHotTab selectedTab;

	// lets the tab click listener open a tab
	static boolean openTabFor(OverseaHotActivity activity, OverseaHotTab tab) {
		return activity.openTab(tab);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The default top bar is switched off before super.onCreate runs, because this screen sets
		// up its own SimpleTopBar.
		setDefaultTopBarEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_oversea_hot);

		launcher = new FragmentNavigator(this);
		topBar = (SimpleTopBar) findViewById(R.id.top_bar);
		bottomLayout = (LinearLayout) findViewById(R.id.oversea_bottom_layout);

		tabs = ConfigManager.getInstance().getOverseaHotTabList();
		// With no configured tabs, the bar is hidden and initSelectedTab falls back to the local
		// default tab.
		if (tabs != null && tabs.size() > 0) {
			bottomLayout.setVisibility(View.VISIBLE);
			for (OverseaHotTab tab : tabs) {
				LinearLayout layout = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.layout_oversea_bottom_tab,
								bottomLayout, false);
				((TextView) layout.findViewById(R.id.text)).setText(tab.desc);
				// One target receives both the normal and the selected icon, which are loaded by
				// two separate fetches.
				TabIconTarget target = new TabIconTarget(this, layout, tab.img,
						tab.select_img);
				ImageLoader.with(this).load(tab.img).target(target).fetch();
				ImageLoader.with(this).load(tab.select_img).target(target).fetch();
				// The tag carries the tab so that the click listener can recover it from the view.
				layout.setTag(tab);
				layout.setOnClickListener(tabClickListener);
				bottomLayout.addView(layout);
			}
		} else {
			bottomLayout.setVisibility(View.GONE);
		}

		initSelectedTab();
	}

	/**
	 * Created at construction, before onCreate attaches it to the tab views.
	 */
	private View.OnClickListener tabClickListener = new OverseaHotActivity$1(this);

	private void initSelectedTab() {
		// tab_index is 1-based in the intent and defaults to 1, so it becomes 0-based here.
		tabIndex = getIntent().getIntExtra("tab_index", 1) - 1;
		OverseaHotTab tab;
		// A single configured tab is treated like none, and the locally built default tab is
		// opened instead.
		if (tabs != null && tabs.size() > 1) {
			// Out-of-range values fall back to the first tab. With 2 tabs, tab_index 3 gives 2,
			// which is reset to 0, while tab_index 2 gives 1 and is kept.
			if (tabIndex >= tabs.size() || tabIndex <= 0) {
				tabIndex = 0;
			}
			tab = tabs.get(tabIndex);
		} else {
			// 本地配置默认tab为【今日秒杀】
			tabIndex = 0;
			tab = new OverseaHotTab();
			tab.cat = "today_sales";
			tab.desc = "今日秒杀";
		}
		// The starting tab view is highlighted only when the bar has views, so nothing is
		// highlighted when no tabs are configured.
		if (openTab(tab) && bottomLayout.getChildCount() > 0) {
			bottomLayout.getChildAt(tabIndex).setSelected(true);
		}
	}

	private boolean openTab(OverseaHotTab tab) {
		// A tab without a cat is refused, so the caller neither logs an event nor moves the
		// selection.
		if (tab == null || TextUtils.isEmpty(tab.cat)) {
			return false;
		}
		if (TextUtils.equals(tab.cat, "today_sales")) { // 今日秒杀
			String fragmentName = OverseaSnapUpFragment.class.getName();
			Bundle args = new Bundle();
			args.putString("api_url", tab.api_url);
			launcher.showFragment(fragmentName, getIntent().getExtras());
			MobclickAgent.onEvent(this, "kGlobalsaleBottonBarClicks", "今日秒杀");
			setSelectedTab(tab);
		} else if (TextUtils.equals(tab.cat, "final_sales")) { // 最后疯抢
			String fragmentName = OverseaHotFragment.class.getName();
			Bundle b = new Bundle();
			// The final_sales tab always gets a new TimeSlots serialized to JSON, along with a
			// fixed tab name and a section flag.
			TimeSlots slot = new TimeSlots();
			b.putString("slot", JsonUtils.toJsonString(slot));
			b.putString("tab_name", "最后疯抢");
            b.putBoolean("showSection", true);
			launcher.showFragment(fragmentName, b);
			MobclickAgent.onEvent(this, "kGlobalsaleBottonBarClicks", "最后疯抢");
			setSelectedTab(tab);
		} else if (TextUtils.equals(tab.cat, "my_notice")) {
			String fragmentName = OverseaAlertFragment.class.getName();
			Bundle args = new Bundle();
			args.putString("api_url", tab.api_url);
			launcher.showFragment(fragmentName, args);
			MobclickAgent.onEvent(this, "kGlobalsaleBottonBarClicks", "我的预告");
			setSelectedTab(tab);
		} else { // 默认【今日秒杀】
			String fragmentName = OverseaSnapUpFragment.class.getName();
			launcher.showFragment(fragmentName, getIntent().getExtras());
			MobclickAgent.onEvent(this, "kGlobalsaleBottonBarClicks", "今日秒杀");
			setSelectedTab(tab);
		}
		// Every tab with a non-empty cat counts as opened, including unknown cats, which fall
		// through to the snap-up fragment.
		return true;
	}

	private void setSelectedTab(OverseaHotTab tab) {
		// The top bar is rebuilt on every tab switch. Its title depends only on the intent, not on
		// the tab.
		setupTopBar(topBar);
		selectedTab = tab;
	}

	public void setupTopBar(SimpleTopBar topBar) {
		topBar.clearViews();
		topBar.setMiddleTextViewVisible(true);
		topBar.setLeftViewVisible(true);
		topBar.setMiddleTuanLayoutVisible(false);
		topBar.setBackgroundResource(R.color.base_act_bg);
		topBar.setTitleColorResource(R.color.text_main_33);
		
		String topTitle = getIntent().getStringExtra("oversea_idtitle");
		// An empty or absent oversea_idtitle extra falls back to the built-in title.
		if (TextUtils.isEmpty(topTitle)) {
			topBar.setMiddleText("环球闪购");
		} else {
			topBar.setMiddleText(topTitle);
		}
		
		// back button, id 1
		topBar.addLeftItem(1, R.drawable.ic_actbar_back, 0,
				R.drawable.mypage_btn_pressed);
	}

	@Override
	public void onTopBarSelected(View view) {
		switch (view.getId()) {
		case 1:
			// Id 1 is the back item added in setupTopBar, and pressing it finishes the activity
			// directly.
			finish();
			break;
		default:
			break;
		}
	}
}
