/*
 * Shows rank lists grouped by tag. onCreate builds the toolbar, tab strip and empty view, then
 * queues C2CGetRankListRequest for the tag list. When tags arrive, showTabs installs a pager with
 * one C2CRankListFragment per tag and opens the tab numbered in the "tabNum" extra. An empty
 * result shows the no-data text, and an error turns the empty view into a retry button that
 * reloads. onDestroy finishes any pending request.
 */
package com.valsaro.minebex.c2c.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.C2CRankList;
import com.valsaro.minebex.c2c.fragment.C2CRankListFragment;
import com.valsaro.minebex.c2c.request.C2CGetRankListRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.List;

/**
 * 圈儿排行榜
 *
 */
@Router(value = {"bb/c2c/rank_chart", "ctc_circle_chart"},
	bundleName = "C2C", transfer = {"data=>tabNum"})
@PageTrack(pageName = "圈儿排行榜页")
public class C2CRankListActivity extends BaseSwipeBackActivity {

	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private RankTagPagerAdapter pagerAdapter;
	private Toolbar toolbar;
	private TextView titleView;
	private EmptyView emptyView;

	// Index of the tab to open, parsed from "tabNum" and read by showTabs when the tag list binds.
	private int selectedTab; // tab 编号

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useToolBarHelper(false);
		setContentView(R.layout.c2c_activity_rank_list);
		initViews();
		loadRankList();

		String selectedTabStr = getIntent().getStringExtra("tabNum");
		if (!TextUtils.isEmpty(selectedTabStr)) {
			// Integer.valueOf throws NumberFormatException for a non-numeric string; a missing or
			// empty extra selects the first tab.
			selectedTab = Integer.valueOf(selectedTabStr);
		}else{
			selectedTab = 0;
		}
	}

	private void initViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitle("");
		titleView = (TextView) findViewById(R.id.tv_toolbar_text);
		titleView.setText("排行榜");

		viewPager = (ViewPager) findViewById(R.id.vp_pager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
		tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
		tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
		tabStrip.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
		// Tabs keep their own width instead of stretching to fill the strip.
		tabStrip.setShouldExpand(false);

		emptyView = (EmptyView) findViewById(R.id.ev_empty);
		// The fetching state is set before any request is queued, so the page shows progress until
		// a response arrives.
		emptyView.resetAsFetching();
	}

	/** 标签列表返回 **/
	private RequestListener<C2CRankList> rankListener = new RequestListener<C2CRankList>() {

		@Override
		public void onSuccess(C2CRankList data) {
			// Tabs are built only for a non-null, non-empty tag list; anything else shows the
			// no-data text without a retry handler.
			if (data != null && data.mTags != null && !data.mTags.isEmpty()) {
				emptyView.setVisibility(View.GONE);
				showTabs(data.mTags);
			} else {
				emptyView.resetAsEmpty("暂时没有数据", -1, null);
			}
		}

		@Override
		public void onComplete() {

		}

		@Override
		public void onError(Exception e) {
			emptyView.resetAsFailed(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.log("View onClick eventinject:" + v);
					emptyView.resetAsFetching();
					loadRankList();
				}
			});
		}
	};

	/**
	 * 加载排行榜标签
	 */
	private C2CGetRankListRequest rankRequest;

	// Finishes and drops any previous request before queuing a new one, so this field holds at
	// most one tag request after a retry.
	private void loadRankList() {
		if (rankRequest != null) {
			rankRequest.finish();
			rankRequest = null;
		}
		rankRequest = new C2CGetRankListRequest();
		// Always asks for page 1 with type 0.
		rankRequest.setType(0).setPage(1).setRequestListener(rankListener);
		addRequestToQueue(rankRequest);
	}

	/**
	 * 显示标签
	 */
	private void showTabs(List<C2CRankList.TagItem> tags) {
		// Each tag list gets a new adapter, and the pager is moved to selectedTab before the strip
		// is attached to it.
		pagerAdapter = new RankTagPagerAdapter(getSupportFragmentManager(), tags);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(selectedTab);
		tabStrip.setViewPager(viewPager);
	}

	/**
	 * 取消网络请求
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rankRequest != null) {
			rankRequest.finish();
			rankRequest = null;
		}
	}

	/**
	 * 标签排行榜Adapter
	 */
	private class RankTagPagerAdapter extends AnalyseFragmentPagerAdapter {

		private List<C2CRankList.TagItem> tags;

		public RankTagPagerAdapter(FragmentManager fm, List<C2CRankList.TagItem> tags) {
			super(fm);
			this.tags = tags;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tags.get(position).getTagName();
		}

		@Override
		public Fragment getItem(int i) {
			// Builds a new fragment on every call and passes the tag's mTagId under "tag_id".
			Fragment fragment = new C2CRankListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("tag_id", tags.get(i).mTagId);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			// A null tag list gives zero pages.
			return tags == null ? 0 : tags.size();
		}
	}
}
