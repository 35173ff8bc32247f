/*
 * Shows the start page of real-name authentication by reusing the result layout with only its
 * failure section visible. The button sends the user to page 1 of the host activity when a phone
 * number is on record, and to page 2 otherwise.
 */
package com.valsaro.minebex.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.RealNameAuthenticationActivity;
import com.valsaro.minebex.model.MinebexUserInfo;

public class RealNameAuthFirstFragment extends BaseMinebexFragment {
    private Button submitButton;
    MinebexUserInfo userInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Snapshot taken at creation; a phone number bound later is not seen by the button until
        // the fragment is recreated.
        userInfo = app.getUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_realname_result, container, false);
        // Both sections are set explicitly because the same layout also serves the success page,
        // which shows the other one.
        view.findViewById(R.id.ll_authstatus_success).setVisibility(View.GONE);
        view.findViewById(R.id.ll_authstatus_failer).setVisibility(View.VISIBLE);
        submitButton = (Button) view.findViewById(R.id.submit_auth);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 已绑定手机号的用户跳过手机号输入页
                if (userInfo != null && !TextUtils.isEmpty(userInfo.mTelephone)) {
                    ((RealNameAuthenticationActivity) getActivity()).showPage(1, null);
                } else {
                    ((RealNameAuthenticationActivity) getActivity()).showPage(2, null);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
