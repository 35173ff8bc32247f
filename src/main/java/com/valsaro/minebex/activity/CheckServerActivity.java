/*
 * Full-screen host for CheckServerFragment without the toolbar helper. The back key finishes every
 * activity and kills the process instead of returning to an earlier screen, and it is reported as
 * handled.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.fragment.CheckServerFragment;
import com.valsaro.minebex.utils.ActivityStack;
import com.valsaro.minebex.utils.FragmentSwitcher;

public class CheckServerActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_server);
        FragmentSwitcher fragmentSwitcher = new FragmentSwitcher(this);
        fragmentSwitcher.showFragment(CheckServerFragment.class.getName(), null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStack.finishAllAndKillProcess();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
