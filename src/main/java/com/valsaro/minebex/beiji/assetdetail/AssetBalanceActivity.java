/*
 * Login-gated routed screen that hosts a single AssetBalanceFragment in the contentFrame container
 * under a centred toolbar title.
 */
package com.valsaro.minebex.beiji.assetdetail;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.assetdetail.fragment.AssetBalanceFragment;

@Router(bundleName = "BeiJi", value = {"bb/beiji/asset_balance"}, login = true)
@PageTrack(pageName = "余额明细页面")
public class AssetBalanceActivity extends BaseSwipeBackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.beiji_asset_balance_layout);
        useToolBarHelper(true);
        setCenterTitle("余额");

        // Looking the fragment up first lets a recreated activity reuse the instance the fragment
        // manager restored instead of stacking a second copy.
        AssetBalanceFragment fragment = (AssetBalanceFragment) getSupportFragmentManager().
                findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = AssetBalanceFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.contentFrame, fragment);
            // Committing with state loss tolerated avoids an exception if the activity state was
            // already saved.
            transaction.commitAllowingStateLoss();
        }
    }
}
