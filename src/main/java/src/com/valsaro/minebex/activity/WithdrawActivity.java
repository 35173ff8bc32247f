/*
 * Hosts one of two withdrawal fragments, chosen by the Intent's type extra. Type 0, which is also
 * the default when the extra is absent, titles the screen "my withdrawals" and shows that list.
 * Type 1 shows the apply form and passes the Intent's bundle extra to it as arguments.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;

import com.valsaro.minebex.R;
import com.valsaro.minebex.fragment.ApplyWithdrawFragment;
import com.valsaro.minebex.fragment.MyWithdrawFragment;
import com.valsaro.minebex.utils.FragmentNavigator;

/**
 * 提现
 */
public class WithdrawActivity extends BaseActivity {

	public FragmentNavigator fragmentSwitcher;
	/** 去申请提现传的数 */
	private int type;
	private Bundle bundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawals);
		type = getIntent().getIntExtra("type", 0);
		// The navigator must exist before initFragment asks it to show a fragment.
		fragmentSwitcher = new FragmentNavigator(this);
		initFragment();
	}
	
	/**
	 * 显示提现fragment
	 */
	private void initFragment(){
		// Any type other than 0 or 1 sets no title and shows no fragment.
		if (type == 0) {
			mActionBar.setTitle(R.string.my_withdrawals);
			fragmentSwitcher.showFragment(MyWithdrawFragment.class.getName(), null);
		} else if(type == 1){
			bundle = getIntent().getBundleExtra("bundle");
			mActionBar.setTitle(R.string.apply_withdrawals);
			fragmentSwitcher.showFragment(ApplyWithdrawFragment.class.getName(), bundle);
		}
	}
}
