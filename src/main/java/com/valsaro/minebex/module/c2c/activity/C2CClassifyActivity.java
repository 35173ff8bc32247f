/*
 * Hosts the category picker in one container. onCreate shows the top level with id 0.
 * showClassifyFragment also sets the action-bar title and, for a nonzero id, shows
 * C2CClassifyFragment again with that id as an argument.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.os.Bundle;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.module.c2c.fragment.C2CClassifyFragment;
import com.valsaro.minebex.utils.FragmentNavigator;

/**
 * 选择发布分类的主界面
 */
public class C2CClassifyActivity extends BaseActivity {

	private FragmentNavigator fragmentSwitcher;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_attach);
		fragmentSwitcher = new FragmentNavigator(this);
		showClassifyFragment(0, "选择分类");
	}

	/**
	 * 加载选择分类的fragment，有两层分类fragment
	 * @param id 具体的id值，选择父分类与子分类不同
	 * @param title
	 */
	public void showClassifyFragment(long id, String title) {
		if (mActionBar != null) {
			mActionBar.setTitle(title);
		}
		// An id of 0 passes no arguments and false to showFragmentWithBack. Any other id is passed
		// in a Bundle under "id", with true.
		if (id == 0) {
			fragmentSwitcher.showFragmentWithBack(false, C2CClassifyFragment.class.getName(), null);
		}else {
			Bundle args = new Bundle();
			args.putLong("id", id);
			fragmentSwitcher.showFragmentWithBack(true, C2CClassifyFragment.class.getName(), args);
		}
	}



}
