/*
 * Shows the failed-verification screen. Its only action sends the user back to step 0 of the
 * real-name flow, so verification starts over from the beginning.
 */
package com.valsaro.minebex.member.realnameauth.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.realnameauth.activity.RealNameAuthenticationActivity;
import com.valsaro.minebex.module.member.AuthResult;

public class RealNameAuthFailedFragment extends BaseFragment {

    private Button submitButton;
    private MinebexUserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = UserSessionManager.getUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses a layout of its own, not the shared result layout that the first and success
        // fragments use.
        View view = inflater.inflate(R.layout.member_fragment_realname_failed, container, false);

        submitButton = (Button) view.findViewById(R.id.submit_auth);
        // Tapping the button restarts the flow at step 0 with no arguments passed to that step.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                AuthResult authResult = new AuthResult(false);
                bundle.putParcelable("auth_result", authResult);
                ((RealNameAuthenticationActivity)getActivity()).goToStep(0, null);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
