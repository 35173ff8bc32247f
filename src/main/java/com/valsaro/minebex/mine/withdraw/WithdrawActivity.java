/*
 * Hosts either the withdrawal list or the withdrawal application form in a single
 * FragmentSwitcher, chosen by the routed "type" extra: 0, the default, shows the list and 1 shows
 * the form. The router annotation maps both paths to this activity and requires login. For the
 * form, a passed "bundle" extra is used as is; otherwise one is built from the cached user. Either
 * bundle is tagged with the same analysis target.
 */
package com.valsaro.minebex.mine.withdraw;

import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.utils.FragmentSwitcher;

@Router(
        bundleName = "Base"
        ,value = {
        "bb/user/withdraw",
        "bb/user/apply_withdraw"
        }
        ,login = true
)
@PageTrack
public class WithdrawActivity extends BaseSwipeBackActivity  {

    private Bundle extrasBundle;
    private int pageType;

    // Public so ApplyWithdrawFragment can switch to the list after a successful application.
    public FragmentSwitcher pageSwitcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        pageType = HBRouter.getInt(getIntent().getExtras(),"type",0);

        //要么我的提现，要么申请提现这两个页面
        //一个activity ,一个fragmentswitcher
        pageSwitcher = new FragmentSwitcher(this);
        if (pageType == 0) {
            Bundle bundle = new Bundle();
            putAnalyseTarget(bundle, "bb/user/withdraw");
            mActionBar.setTitle(R.string.my_withdrawals);
            pageSwitcher.showFragment(MyWithdrawFragment.class.getName(), bundle);
        } else if (pageType == 1) {
            extrasBundle = getIntent().getBundleExtra("bundle");
            // Without a passed bundle, the keys the form reads ("alipay", "amt", "phone") are
            // filled from the cached user info, with the balance used as the amount.
            if (extrasBundle == null) {
                extrasBundle = new Bundle();
                MinebexUserInfo user = UserSessionManager.getUserInfo();
                extrasBundle.putString("alipay", user.mAliPay);
                extrasBundle.putInt("amt", user.mBalance);
                extrasBundle.putString("phone", user.mTelephone);
            }
            mActionBar.setTitle(R.string.apply_withdrawals);
            putAnalyseTarget(extrasBundle, "bb/user/withdraw");
            pageSwitcher.showFragment(ApplyWithdrawFragment.class.getName(), extrasBundle);
        }
    }

    // Writes the "analyse_target" key into the given bundle in place, so callers can ignore the
    // return value; a new bundle is created only for null, and it is reachable only through the
    // return value.
    private static Bundle putAnalyseTarget(Bundle bundle, String target) {
        if (bundle == null)
            bundle = new Bundle();
        bundle.putString("analyse_target", target);
        return bundle;
    }

}
