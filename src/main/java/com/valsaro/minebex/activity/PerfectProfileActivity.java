/*
 * Hosts two profile fragments through a FragmentNavigator keyed by class name, opening on the done
 * fragment. showUndoProfile and showDoneProfile switch between the two fragments, each with an
 * optional argument bundle. onPreFinish asks the undo fragment's saveIfChanged for its answer only
 * while that fragment is current.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.PerfectProfileDoneFragment;
import com.valsaro.minebex.fragment.PerfectProfileUndoFragment;
import com.valsaro.minebex.utils.FragmentNavigator;

/**
 * 个人资料完善界面
 * 
 */
@Router(bundleName = "Base", login = true, value = { "bb/user/user_profile", "user_profile" })
@PageTrack
public class PerfectProfileActivity extends BaseSwipeBackActivity {
	private FragmentNavigator switcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_attach);
		switcher = new FragmentNavigator(this);
		showDoneProfile(null);
	}

	public void showUndoProfile(Bundle bundle) {
		switcher.showFragment(PerfectProfileUndoFragment.class.getName(), bundle);
	}

	public void showDoneProfile(Bundle bundle) {
		switcher.showFragment(PerfectProfileDoneFragment.class.getName(), bundle);
	}

	/**
	 * 当前显示未完善资料页时，由该页面决定是否拦截返回
	 */
	@Override
	protected boolean onPreFinish() {
		// getCurrentTab is compared with the class name because showFragment uses that name as the
		// key. Any other current tab, including the done fragment, returns false.
		if (TextUtils.equals(PerfectProfileUndoFragment.class.getName(), switcher.getCurrentTab())) {
			return ((PerfectProfileUndoFragment) switcher.findFragment(switcher.getCurrentTab())).saveIfChanged();
		}
		return false;
	}
}
