/*
 * Shows category choice through one fragment container under a private router path. onCreate opens
 * the top level with id 0. openCategory sets the action-bar title when there is one and shows
 * C2CClassifyFragment, passing a non-zero parent id under "id".
 */
package com.valsaro.minebex.c2c.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.fragment.C2CClassifyFragment;
import com.valsaro.minebex.utils.FragmentSwitcher;

@Router(value = "bb/c2c/product_choice_category", isPublic = false, bundleName = "C2C")
public class C2CClassifyActivity extends BaseActivity {

    private FragmentSwitcher fragmentSwitcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        fragmentSwitcher = new FragmentSwitcher(this);
        openCategory(0, "选择分类");
    }

    public void openCategory(long pid, String title) {
        if (mActionBar != null) {
            mActionBar.setTitle(title);
        }
        // The root level gets no arguments and is shown with false. A child level gets its parent
        // id and is shown with true.
        if (pid == 0) {
            fragmentSwitcher.showFragmentWithStack(false, C2CClassifyFragment.class.getName(), null);
        } else {
            Bundle args = new Bundle();
            args.putLong("id", pid);

            fragmentSwitcher.showFragmentWithStack(true, C2CClassifyFragment.class.getName(), args);
        }
    }

}
