/*
 * Shows the verified name and a masked card number once real-name authentication has succeeded.
 * onCreateView switches the shared result layout to its success section and fills it from an
 * "auth_result" argument when one is given. Otherwise it calls requestStatus, and the reply in
 * statusListener either fills the same views or sends the host activity to the failed step.
 */
package com.valsaro.minebex.mine.realnameauth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.ApiCallback;

public class RealNameAuthSuccessFragment extends BaseFragment {

    private LinearLayout successLayout;
    private TextView nameText;
    private TextView cardText;
    private AuthResult authResult;
    /**
     * The pending status request; requestStatus finishes an unfinished one before starting
     * another.
     */
    private AuthStatusRequest statusRequest;

    private ApiCallback statusListener = new ApiCallback<AuthResult>() {
        {
            // Nuwa 热修复的 Hack 类引用
            Class<Hack> hackClass = Hack.class;
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(AuthResult result) {
            // When verified, the views are filled from the reply; otherwise the activity moves to
            // STEP_FAILED with no arguments. A null reply leaves the views as they are.
            authResult = result;
            if (authResult != null) {
                if (authResult.isVerified) {
                    nameText.setText(authResult.mFullName);
                    cardText.setText(maskCardNumber(authResult.mCardNumber));
                } else {
                    ((RealNameAuthenticationActivity) getActivity()).goToStep(RealNameAuthenticationActivity.STEP_FAILED, null);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            ((RealNameAuthenticationActivity) getActivity()).handleException(e);
        }
    };

    public RealNameAuthSuccessFragment() {
        // Nuwa 热修复的 Hack 类引用
        Class<Hack> hackClass = Hack.class;
    }

    private void requestStatus() {
        // Only an unfinished request is cancelled; a finished one is simply replaced.
        if (statusRequest != null && !statusRequest.isFinished) {
            statusRequest.finish();
            statusRequest = null;
        }

        statusRequest = new AuthStatusRequest();
        statusRequest.setRequestListener(statusListener);
        addRequestToQueue(statusRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.LayoutRes.fragment_realname_result, container,
                false);
        View tv_failer = rootView.findViewById(AppResources.IdRes.ll_authstatus_failer);
        // The layout holds both a failure section and a success section, and this screen always
        // shows only the success one.
        tv_failer.setVisibility(View.GONE);
        successLayout = (LinearLayout) rootView.findViewById(AppResources.IdRes.ll_authstatus_success);
        successLayout.setVisibility(View.VISIBLE);
        nameText = (TextView) rootView.findViewById(AppResources.IdRes.tv_auth_success_name);
        cardText = (TextView) rootView.findViewById(AppResources.IdRes.tv_auth_success_card);
        Bundle args = getArguments();
        // A missing bundle and a bundle without "auth_result" both fall back to fetching the
        // status from the server.
        if (args != null) {
            AuthResult result = args.getParcelable("auth_result");
            if (result != null) {
                nameText.setText(result.mFullName);
                cardText.setText(maskCardNumber(result.mCardNumber));
            } else {
                requestStatus();
            }
        } else {
            requestStatus();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Keeps the first and last characters with a fixed run of 16 asterisks between them, whatever
     * the length, so "1234567890" becomes "1", then 16 asterisks, then "0". A null number yields
     * null.
     */
    private String maskCardNumber(String cardNumber) {
        if (cardNumber != null) {
            return cardNumber.substring(0, 1) + "****************" + cardNumber.substring(cardNumber.length() - 1, cardNumber.length());
        }
        return null;
    }

}
