/*
 * Routed screen that shows a mart-group list for one category. It sets the action bar title from
 * the extras. It then hands a search URL pattern, the cat extra and the title to
 * MartGroupListFragment.
 */
package com.valsaro.minebex.tuan.martgroup.activity;

import android.net.Uri;
import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.tuan.martgroup.fragment.MartGroupListFragment;
import com.valsaro.minebex.utils.FragmentNavigator;

@Router(value = { "martgroup_list", "bb/tuan/martgroup_list" }, bundleName="TuanLimit", transfer= "desc=>category")
@PageTrack
public class MartGroupCatActivity extends BaseSwipeBackActivity{
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuan_activity_limit_ads);
		Bundle bundle = getIntent().getExtras();
		// With no extras, neither the title nor the fragment is set.
		if (bundle != null) {
			// Falls back to a fixed default title when the extra is missing.
			title = bundle.getString("title", "超值量贩");
			if (mActionBar != null) mActionBar.setTitle(title);
			openGroupList();
		}
	}

	private void openGroupList() {
		String category = Uri.encode(String.valueOf(getIntent().getStringExtra("category")));
		// Uri.encode yields percent escapes; doubling them keeps the two %d as the only format
		// specifiers, e.g. category "a b" becomes a%20b, then a%%20b.
		String url = "http://sapi.minebex.com/martgoods/group/search/%d-%d-" + category.replace("%", "%%") + "-3.html";
		String cat = getIntent().getStringExtra("cat");
		FragmentNavigator helper = new FragmentNavigator(this);
		Bundle bundle = new Bundle();
		bundle.putString("cat", cat);
		bundle.putString("api_url", url);
		bundle.putString("title", title);
		helper.showFragment(MartGroupListFragment.class.getName(), bundle);
	}
}
