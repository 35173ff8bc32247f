/*
 * Entry screen for the credential list routes, which requires a login and hosts the certificate
 * list. With a stored session it calls UserSessionManager.login(); without one it opens the login
 * route and finishes itself. It then shows IdInfoListFragment through FragmentSwitcher.
 */
package com.valsaro.minebex.oversea.module.certificate.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.module.certificate.fragment.IdInfoListFragment;
import com.valsaro.minebex.utils.FragmentSwitcher;

@PageTrack
@Router(bundleName = "Oversea", login = true, isPublic = false, value = {"bb/user/credential_list", "bb/oversea/credential_list"})
public class IdInfoActivity extends BaseSwipeBackActivity {

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.oversea_activity_fragment_attach);
        if (UserSessionManager.hasSession()) {
			UserSessionManager.login();
		} else {
			HBRouter.open(this, "minebex://bb/user/login");
			finish();
		}

        // The fragment gets no arguments and loads its own data.
        new FragmentSwitcher(this).showFragment(IdInfoListFragment.class.getName(), null);
    }

}
