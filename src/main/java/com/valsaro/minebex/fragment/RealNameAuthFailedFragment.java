/*
 * Shows the failed real-name result page with one button that sends the user back to the host
 * activity's page 0.
 */
package com.valsaro.minebex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.RealNameAuthenticationActivity;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.module.member.AuthResult;

/**
 * @Description 实名认证
 */
public class RealNameAuthFailedFragment extends BaseMinebexFragment {
    private Button submitButton;
    private MinebexUserInfo userInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once from app when the fragment is created.
        userInfo = app.getUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_realname_failed, container, false);
        submitButton = (Button) view.findViewById(R.id.submit_auth);
        // The host must be a RealNameAuthenticationActivity or the cast throws. The page is
        // switched with null passed as its second argument.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putParcelable("auth_result", new AuthResult(false));
                ((RealNameAuthenticationActivity) getActivity()).showPage(0, null);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
