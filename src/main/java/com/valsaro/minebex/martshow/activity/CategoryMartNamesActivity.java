/*
 * Screen that hosts CategoryMartNamesFragment for a brand selection list and can be reached
 * through the MartShow router paths. It copies the incoming requestKey extra into the fragment's
 * arguments and shows the fragment with slide animations. Both exit paths finish with the same
 * slide-right transition.
 */
package com.valsaro.minebex.martshow.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.fragment.CategoryMartNamesFragment;
import com.valsaro.minebex.utils.FragmentSwitcher;

@Router(bundleName = "MartShow", value = {"bb/martshow/category_name_list", "category_name_list"})
public class CategoryMartNamesActivity extends BaseSwipeBackActivity {

    private FragmentSwitcher fragmentHelper;
    private String requestKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martshow_activity_category_mart_names);
        mActionBar.setTitle(getString(R.string.category_mart_menu_brand_selected));
        requestKey = getIntent().getStringExtra("requestKey");

        //Fragment参数
        Bundle bundle = new Bundle();
        // A missing requestKey extra is forwarded as null.
        bundle.putString("requestKey", requestKey);

        //Fragment
        fragmentHelper = new FragmentSwitcher(this);
        fragmentHelper.showFragmentWithAnimationAndStack(CategoryMartNamesFragment.class.getName(), bundle, R.anim.right_in, R.anim.martshow_left_out, R.anim.left_in, R.anim.martshow_right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The activity closes only when onPreFinish() returns false; the event counts as
            // handled either way.
            if (!onPreFinish()) {
                finish();
                this.overridePendingTransition(R.anim.martshow_push_right_in, R.anim.martshow_right_out);
            }
            return true;
        }
        // Other menu items fall through as unhandled.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key finishes without consulting onPreFinish, then still passes the event on
            // to the superclass.
            finish();
            this.overridePendingTransition(R.anim.martshow_push_right_in, R.anim.martshow_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
