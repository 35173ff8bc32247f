/*
 * Runs the multi-step real-name authentication flow inside one activity by swapping fragments
 * through a FragmentNavigator, chosen by an integer page code. On creation it reads an AuthResult
 * from the intent and checks login. It then opens the success page if the result is already
 * verified, and the first step otherwise. Fragments move the flow forward by calling showPage. A
 * RealNameAuthFailedEvent posted on the EventBus jumps to the failure page. The current page code
 * is kept so that a back press on the failure or success page also closes the activity.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.event.RealNameAuthFailedEvent;
import com.valsaro.minebex.fragment.RealNameAuthBankFragment;
import com.valsaro.minebex.fragment.RealNameAuthCodeFragment;
import com.valsaro.minebex.fragment.RealNameAuthFailedFragment;
import com.valsaro.minebex.fragment.RealNameAuthFirstFragment;
import com.valsaro.minebex.fragment.RealNameAuthIDCardFragment;
import com.valsaro.minebex.fragment.RealNameAuthSuccessFragment;
import com.valsaro.minebex.fragment.RealNameBankCartVerifyFragment;
import com.valsaro.minebex.fragment.RealNameEditBankInfoFragment;
import com.valsaro.minebex.module.member.AuthResult;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.valsaro.minebex.utils.IntentUtils;

import de.greenrobot.event.EventBus;

public class RealNameAuthenticationActivity extends BaseActivity {

    /**
     * Page codes accepted by showPage; showFragment maps each of them to one fragment class.
     */
    public static final int FRAGMENT_FIRST = 0;
    public static final int FRAGMENT_VERIFY_CODE = 1;
    public static final int FRAGMENT_INPUT_ID_CARD = 2;
    public static final int FRAGMENT_INPUT_BANK_CARD = 3;
    public static final int FRAGMENT_VERIFY_FAILED = 4;
    public static final int FRAGMENT_SUCCESS = 5;
    public static final int FRAGMENT_EDIT_BANK = 6;
    public static final int FRAGMENT_REAL_NAME_INFO = 7;

    private FragmentNavigator fragmentSwitcher;
    private AuthResult authResult;
    /**
     * Last code passed to showPage; showFragment reads it to pick the fragment, and onBackPressed
     * reads it to decide whether to finish.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        // This is null when the caller sends no result, and that case falls through to the first
        // page below.
        authResult = getIntent().getParcelableExtra("auth_result");
        if (mActionBar != null){
            mActionBar.setTitle(R.string.title_setting_renzhen);
        }
        fragmentSwitcher = new FragmentNavigator(this);
        // Registration lets onEventMainThread receive failure events while the activity lives; it
        // is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        checkLogin();
        Bundle bundle = new Bundle();
        // The same bundle, holding the possibly null result, goes to whichever starting fragment
        // is chosen.
        bundle.putParcelable("auth_result", authResult);
        // Example: a result with isVerified true opens FRAGMENT_SUCCESS, while an unverified or
        // null result opens FRAGMENT_FIRST.
        if (authResult != null) {
            if (authResult.isVerified) {
                showPage(FRAGMENT_SUCCESS, bundle);
            } else {
                showPage(FRAGMENT_FIRST, bundle);
            }
        } else {
            showPage(FRAGMENT_FIRST, bundle);
        }
    }

    /**
     * If logged in, it asks the application for user info and returns true; otherwise it starts
     * LoginActivity, finishes this activity and returns false.
     */
    private boolean checkLogin(){
        if (MineBexApplication.getInstance().isLogin()) {
            MineBexApplication.getInstance().getUserInfo();
            return true;
        }
        Intent intent = new Intent(this, LoginActivity.class);
        IntentUtils.startActivity(this, intent);
        finish();
        return false;
    }

    /**
     * Fragments call this to move the flow; the code is stored before the fragment is shown, so
     * onBackPressed always sees the newest page.
     */
    public void showPage(int page, Bundle bundle) {
        this.page = page;
        showFragment(bundle);
    }

    /**
     * First, code, failed and success pages are shown with the plain call; the ID card, bank card,
     * edit bank and code 7 pages use showFragmentWithAnimAndBack with the true flag and slide
     * animations; an unmatched code shows nothing, though page is still updated.
     */
    private void showFragment(Bundle extras) {
        if (page == FRAGMENT_FIRST) {
            fragmentSwitcher.showFragment(RealNameAuthFirstFragment.class.getName(), extras);
        } else if (page == FRAGMENT_VERIFY_CODE) {
            fragmentSwitcher.showFragment(RealNameAuthCodeFragment.class.getName(), extras);
        } else if (page == FRAGMENT_INPUT_ID_CARD) {
            //输入身份证信息
            fragmentSwitcher.showFragmentWithAnimAndBack(true, RealNameAuthIDCardFragment.class.getName(), extras, R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
        } else if (page == FRAGMENT_INPUT_BANK_CARD) {
            //输入银行卡号
            fragmentSwitcher.showFragmentWithAnimAndBack(true, RealNameBankCartVerifyFragment.class.getName(), extras, R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
        } else if (page == FRAGMENT_VERIFY_FAILED) {
            //认证失败
            fragmentSwitcher.showFragment(RealNameAuthFailedFragment.class.getName(), extras);
        } else if (page == FRAGMENT_SUCCESS) {
            //认证成功
            fragmentSwitcher.showFragment(RealNameAuthSuccessFragment.class.getName(), extras);
        } else if(page == FRAGMENT_EDIT_BANK){
            //编辑银行卡信息
            fragmentSwitcher.showFragmentWithAnimAndBack(true, RealNameEditBankInfoFragment.class.getName(), extras, R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
        } else if(page == 7){
            fragmentSwitcher.showFragmentWithAnimAndBack(true, RealNameAuthBankFragment.class.getName(), extras, R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
        }
    }

    /**
     * EventBus calls this on the main thread; the failure page is shown with a null bundle, so
     * that fragment gets no auth result.
     */
    public void onEventMainThread(RealNameAuthFailedEvent event){
        showPage(FRAGMENT_VERIFY_FAILED, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * super runs first; on the failure or success page the activity is then finished too, so back
     * from either end page closes the whole flow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(page == FRAGMENT_VERIFY_FAILED || page == FRAGMENT_SUCCESS){
            finish();
        }
    }
}
