/*
 * Shows the entry screen of real-name verification by reusing the result layout with only its
 * failure panel visible. Its button starts the flow at step 1 when the logged-in user has a phone
 * on record, and at step 2 otherwise.
 */
package com.valsaro.minebex.mine.realnameauth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valsaro.minebex.R;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.fragment.BaseFragment;

public class RealNameAuthFirstFragment extends BaseFragment {
    private Button submitButton;
    private MinebexUserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation, so the click branch uses the user info as it was when the
        // fragment was created.
        userInfo = AccountManager.getUserInfo();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_realname_result, container, false);
        root.findViewById(R.id.ll_authstatus_success).setVisibility(View.GONE);
        root.findViewById(R.id.ll_authstatus_failer).setVisibility(View.VISIBLE);
        submitButton = (Button) root.findViewById(R.id.submit_auth);
        submitButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Step 1 is taken only for a non-null user with a non-empty phone; a missing user
                // or an empty phone goes straight to step 2.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.mTelephone)) {
                    ((RealNameAuthenticationActivity) getActivity()).goToStep(1, null);
                } else {
                    ((RealNameAuthenticationActivity) getActivity()).goToStep(2, null);
                }
            }
        });
        return root;
    }
}
