/*
 * Hosts MartShowDisplayFragment in a plain container and uses the intent's title extra as the
 * action bar title.
 */
package com.valsaro.minebex.module.martshow;

import android.os.Bundle;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.MartShowDisplayFragment;
import com.valsaro.minebex.utils.FragmentNavigator;

public class MartShowDisplayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_attach);

		mActionBar.setTitle(getIntent().getStringExtra("title"));

		// Passes the whole extras bundle, so the fragment gets every extra the caller set.
		new FragmentNavigator(this).showFragment(MartShowDisplayFragment.class.getName(), getIntent().getExtras());

	}
}
