/*
 * Hosts the follow list: sets up the top bar, shows C2COldConcernedFragment with the launch
 * intent's extras, and sends share-dialog choices out using four public share fields. Those fields
 * are null until something assigns them, and this class never does.
 */
package com.valsaro.minebex.c2c.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.home.C2COldConcernedFragment;
import com.valsaro.minebex.utils.FragmentSwitcher;

@Router(bundleName = "C2C", value = { "bb/c2c/follow" })
public class C2COldConcernedActivity extends C2CBaseActivty {

	private HBTopbar topBar;
	private FragmentSwitcher fragmentHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		useToolBarHelper(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_follow);
		topBar = (HBTopbar) findViewById(R.id.hbtopbar);
		topBar.setTitle("关注");
		topBar.setLeftButtonVisible(true);

		fragmentHelper = new FragmentSwitcher(this);

		fragmentHelper.showFragment(C2COldConcernedFragment.class.getName(),
				getIntent().getExtras());
	}

	public String shareTitle;
	public String shareContent;
	public String shareImageUrl;
	public String shareUrl;

	@Override
	public void onShareDialogClick(int platform) {
		// shareUrl fills two argument slots; the base handler runs after the share call.
		shareToPlatform(platform, shareTitle, shareContent, shareImageUrl,
				shareUrl, shareUrl, 0);
		super.onShareDialogClick(platform);
	}
}
