/*
 * Opening screen of the real-name flow, reusing the shared result layout with only its failure
 * panel visible. Its button picks the next step from the session user: with a telephone number it
 * goes to step 1, otherwise straight to step 2, the step the SMS code fragment also leads to once
 * a code is accepted.
 */
package com.valsaro.minebex.member.realnameauth.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.realnameauth.activity.RealNameAuthenticationActivity;

public class RealNameAuthFirstFragment extends BaseFragment {
    private Button submitButton;
    private MinebexUserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = UserSessionManager.getUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.member_fragment_realname_result, container, false);
        // The same layout serves the success screen, so the success panel is hidden here and the
        // failure panel shown.
        view.findViewById(R.id.ll_authstatus_success).setVisibility(View.GONE);
        view.findViewById(R.id.ll_authstatus_failer).setVisibility(View.VISIBLE);

        submitButton = (Button) view.findViewById(R.id.submit_auth);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing user and an empty number both route to step 2, skipping step 1.
                if (userInfo == null || TextUtils.isEmpty(userInfo.mTelephone)) {
                    ((RealNameAuthenticationActivity)getActivity()).goToStep(2, null);
                } else {
                    ((RealNameAuthenticationActivity)getActivity()).goToStep(1, null);
                }
            }
        });

        return view;
    }
}
