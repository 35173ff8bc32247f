/*
 * Shows the failed-verification screen. Its single button sends the activity back to step 0 so
 * real-name verification starts over.
 */
package com.valsaro.minebex.mine.realnameauth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valsaro.minebex.R;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.fragment.BaseFragment;

public class RealNameAuthFailedFragment extends BaseFragment {

    private Button submitButton;
    private MinebexUserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = AccountManager.getUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_realname_failed, container, false);
        submitButton = (Button) root.findViewById(R.id.submit_auth);
        // A tap moves the activity to step 0 with no arguments, whatever the user info read in
        // onCreate holds.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                AuthResult authResult = new AuthResult(false);
                bundle.putParcelable("auth_result", authResult);
                ((RealNameAuthenticationActivity) getActivity()).goToStep(0, null);
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
