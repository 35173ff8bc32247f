/*
 * Shows a verified user's full name and masked card number. The data comes from an AuthResult in
 * the arguments under "auth_result". Without one, an AuthStatusRequest fetches it, and a response
 * that is not verified sends the flow to step 4. The shared result layout is reused with its
 * failure panel hidden.
 */
package com.valsaro.minebex.member.realnameauth.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.realnameauth.activity.RealNameAuthenticationActivity;
import com.valsaro.minebex.module.member.AuthResult;
import com.valsaro.minebex.module.member.AuthStatusRequest;
import com.valsaro.minebex.net.RequestListener;

public class RealNameAuthSuccessFragment extends BaseFragment {

    private LinearLayout successLayout;
    private TextView nameView;
    private TextView cardView;
    private AuthStatusRequest authStatusRequest;
    private AuthResult authResult;

    /**
     * Fills the name and card views from the server's answer; a null result changes nothing on
     * screen.
     */
    private RequestListener authStatusListener = new RequestListener<AuthResult>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(AuthResult authResult) {
            // Stored before the null check, so this field can end up null.
            RealNameAuthSuccessFragment.this.authResult = authResult;
            if (authResult == null) {
                return;
            }
            // An unverified status is handed to step 4 instead of being displayed.
            if (authResult.isVerified) {
                nameView.setText(RealNameAuthSuccessFragment.this.authResult.mFullName);
                cardView.setText(maskCardNumber(RealNameAuthSuccessFragment.this.authResult.mCardNumber));
            } else {
                ((RealNameAuthenticationActivity) getActivity()).goToStep(4, null);
            }
        }

        @Override
        public void onError(Exception e) {
            ((RealNameAuthenticationActivity) getActivity()).handleException(e);
        }
    };

    private void loadAuthStatus() {
        // An unfinished earlier request is finished and its reference dropped before a new one is
        // queued.
        if (authStatusRequest != null && !authStatusRequest.isFinished) {
            authStatusRequest.finish();
            authStatusRequest = null;
        }

        authStatusRequest = new AuthStatusRequest();
        authStatusRequest.setRequestListener(authStatusListener);
        addRequestToQueue(authStatusRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.member_fragment_realname_result, container, false);
        view.findViewById(R.id.ll_authstatus_failer).setVisibility(View.GONE);
        successLayout = (LinearLayout) view.findViewById(R.id.ll_authstatus_success);
        successLayout.setVisibility(View.VISIBLE);
        nameView = (TextView) view.findViewById(R.id.tv_auth_success_name);
        cardView = (TextView) view.findViewById(R.id.tv_auth_success_card);

        // Arguments take priority; the network is used only when there is no bundle or the bundle
        // has no "auth_result" value.
        Bundle bundle = getArguments();
        if (bundle != null) {
            AuthResult authResult = bundle.getParcelable("auth_result");
            if (authResult != null) {
                nameView.setText(authResult.mFullName);
                cardView.setText(maskCardNumber(authResult.mCardNumber));
            } else {
                loadAuthStatus();
            }
        } else {
            loadAuthStatus();
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Keeps the first and last characters with sixteen asterisks between, whatever the length:
     * "6222021234567890123" becomes "6****************3". Null gives null, and an empty string
     * makes substring throw.
     */
    private static String maskCardNumber(String cardNumber) {
        if (cardNumber != null) {
            return cardNumber.substring(0, 1) + "****************" + cardNumber.substring(cardNumber.length()-1, cardNumber.length());
        }
        return null;
    }
}
