/*
 * Hosts a two-tab collection screen, products at index 0 and brands at index 1, whose tab strip
 * sits in the middle of the top bar and drives a ViewPager filled by CollectionPagerAdapter.
 * currentTab is the shared state: it is set from the launching intent's "type" extra and from page
 * selections, and every menu refresh or click looks up the page's fragment by that index. The
 * top-bar menu holds an edit button and a cancel button whose visibility and labels mirror the
 * current fragment's data and edit mode. The cancel button toggles that mode and the edit button
 * calls deleteSelected on the fragment.
 */
package com.valsaro.minebex.module.mine;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.astuetz.PagerSlidingTabStrip.OnTabSelectedListener;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TopBarSelectListener;
import com.umeng.analytics.MobclickAgent;

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener, TopBarSelectListener {
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private CollectionPagerAdapter pagerAdapter;

	private TextView editButton;
	private TextView cancelButton;

	/**
	 * Fixed length of two; initTitles fills index 0 and index 1, matching the two tab indices
	 * handled elsewhere.
	 */
	String[] titles = new String[2];

	/**
	 * 0 means the product tab and 1 the brand tab; any other value makes updateMenuState and
	 * onClick do nothing.
	 */
	int currentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		f(false);
		setContentView(R.layout.activity_mycollection);

		// Built before setupTopBar because updateMenuState, run at the end of setupTopBar, reads
		// the page fragments from this adapter.
		pagerAdapter = new CollectionPagerAdapter(this, getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.vp_mine_collection);
		initTitles();
		// The adapter must be on the pager before setupTopBar, since the strip's setViewPager
		// builds its tabs from the pager's pages.
		viewPager.setAdapter(pagerAdapter);
		setupTopBar((SimpleTopBar) findViewById(R.id.st_top_bar));

		// Runs after the strip is wired so that moving to a page other than the current one
		// reaches the page listener and refreshes the menu; with type 0 the pager stays on page 0
		// and keeps the menu state set in setupTopBar.
		restoreTabFromIntent();
	}

	private void restoreTabFromIntent() {
		// A missing extra defaults to 0, which opens the product tab.
		int type = getIntent().getIntExtra("type", 0);
		currentTab = type;
		viewPager.setCurrentItem(type);
	}

	public void setupTopBar(SimpleTopBar topBar) {
		topBar.setMiddleTextViewVisible(false);
		topBar.setMiddleTuanLayoutVisible(true);
		topBar.setLeftViewVisible(true);
		topBar.setRightViewVisible(true);
		topBar.setBackgroundResource(R.color.base_act_bg);

		View discoverTopView = LayoutInflater.from(topBar.getContext()).inflate(R.layout.discover_top_view, null);
		tabStrip = (PagerSlidingTabStrip) discoverTopView.findViewById(R.id.discover_strip);
		discoverTopView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		topBar.setMiddleCustomView(discoverTopView);
		tabStrip.setTabTextColorSelected(getResources().getColor(R.color.text_main_33));
		tabStrip.setTextColor(getResources().getColor(R.color.text_main_99));
		tabStrip.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
		tabStrip.setTabTextSizeSelected(16);
		tabStrip.setTextSize(15);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps currentTab in step with swipes and tab taps before the menu is recomputed
				// for the new page.
				currentTab = position;
				updateMenuState();
			}
		});
		tabStrip.setSelectedListener(new OnTabSelectedListener() {

			@Override
			public void onTabSelected(int position) {
				getSupportFragmentManager().findFragmentByTag(ToastUtils.makeFragmentName(R.id.vp_mine_collection, position));
			}
		});
		// A zero-height indicator hides the underline, so the selected tab shows only through its
		// color and its larger size, 16 against 15.
		tabStrip.setIndicatorHeight(0);
		// Id 1 is the value onTopBarSelected matches to go back.
		topBar.addMenu(1, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);

		View editMenuLayout = LayoutInflater.from(topBar.getContext()).inflate(R.layout.top_menu_collection, null);	
		editButton = (TextView) editMenuLayout.findViewById(R.id.tv_menu_edit);
		editButton.setOnClickListener(this);
		cancelButton = (TextView) editMenuLayout.findViewById(R.id.tv_menu_cancel);
		cancelButton.setOnClickListener(this);
		// Must come after both buttons are assigned, because updateMenuState changes their
		// visibility and text.
		updateMenuState();
		// onTopBarSelected has no case for id 2; the two buttons inside this layout report their
		// clicks through onClick instead.
		topBar.addCustomMenu(2, editMenuLayout, R.drawable.mypage_btn_pressed);
	}

	/**
	 * For the current tab: no data hides both buttons; data in edit mode shows both with the
	 * cancel button reading 取消; data outside edit mode shows only the cancel button, reading 编辑.
	 */
	public void updateMenuState() {
		if (currentTab == 0) {
			// Logs an analytics event labelled with the tab name on each refresh for this tab, so
			// page changes count as well as the first setup.
			MobclickAgent.onEvent(MineBexApplication.getApp(), "kMyCollectTopBarClicks", "商品收藏");
			ProductCollectionFragment fragment = (ProductCollectionFragment) pagerAdapter.a(currentTab);
			if (!fragment.hasData()) {
				editButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
			} else {
				if (fragment.isEditMode()) {
					editButton.setVisibility(View.VISIBLE);
					cancelButton.setVisibility(View.VISIBLE);
					// The edit button's text is not set here; it keeps the 删除 label that onClick
					// gives it when edit mode is entered.
					cancelButton.setText("取消");
				} else {
					editButton.setVisibility(View.GONE);
					cancelButton.setVisibility(View.VISIBLE);
					cancelButton.setText("编辑");
				}
			}
		} else if (currentTab == 1) {
			MobclickAgent.onEvent(MineBexApplication.getApp(), "kMyCollectTopBarClicks", "品牌收藏");
			BrandCollectionFragment fragment = (BrandCollectionFragment) pagerAdapter.a(currentTab);
			if (!fragment.hasData()) {
				editButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
			} else {
				if (fragment.isEditMode()) {
					editButton.setVisibility(View.VISIBLE);
					cancelButton.setVisibility(View.VISIBLE);
					cancelButton.setText("取消");
				} else {
					editButton.setVisibility(View.GONE);
					cancelButton.setVisibility(View.VISIBLE);
					cancelButton.setText("编辑");
				}
			}
		}
	}

	/**
	 * Only the back menu with id 1 is handled; any other id is ignored.
	 */
	@Override
	public void onTopBarSelected(View view) {
		switch (view.getId()) {
			case 1:
				onBackPressed();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_menu_edit:
				if (currentTab == 0) {
					ProductCollectionFragment fragment = (ProductCollectionFragment) pagerAdapter.a(currentTab);
					// The edit button is shown only while the fragment is in edit mode, so
					// deletion is reached from that state.
					fragment.deleteSelected();
				} else if (currentTab == 1) {
					BrandCollectionFragment fragment = (BrandCollectionFragment) pagerAdapter.a(currentTab);
					fragment.deleteSelected();
				}
				break;
			case R.id.tv_menu_cancel:
				if (currentTab == 0) {
					ProductCollectionFragment fragment = (ProductCollectionFragment) pagerAdapter.a(currentTab);
					// The cancel button toggles edit mode, and its label names the next action: 编辑
					// while browsing, 取消 while editing.
					if (fragment.isEditMode()) {
						// 改成编辑按钮
						editButton.setVisibility(View.GONE);
						cancelButton.setVisibility(View.VISIBLE);
						cancelButton.setText("编辑");
						fragment.exitEditMode();
					} else {
						// 改成删除/取消
						editButton.setVisibility(View.VISIBLE);
						cancelButton.setVisibility(View.VISIBLE);
						editButton.setText("删除");
						cancelButton.setText("取消");
						fragment.enterEditMode();
					}
				} else if (currentTab == 1) {
					BrandCollectionFragment fragment = (BrandCollectionFragment) pagerAdapter.a(currentTab);
					if (fragment.isEditMode()) {
						// 改成编辑按钮
						editButton.setVisibility(View.GONE);
						cancelButton.setVisibility(View.VISIBLE);
						cancelButton.setText("编辑");
						fragment.exitEditMode();
					} else {
						// 改成删除/取消
						editButton.setVisibility(View.VISIBLE);
						cancelButton.setVisibility(View.VISIBLE);
						editButton.setText("删除");
						cancelButton.setText("取消");
						fragment.enterEditMode();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Entries are in tab order, index 0 for products and index 1 for brands.
	 */
	private void initTitles() {
		titles[0] = "商品";
		titles[1] = "品牌";
	}
}
