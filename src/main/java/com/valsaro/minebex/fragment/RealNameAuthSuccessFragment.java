/*
 * Shows the verified name and masked card number in the success section of the result layout. The
 * data comes from the "auth_result" argument when present. Otherwise an AuthStatusRequest asks the
 * server, and its listener either fills the views or, when the result is not verified, switches
 * the host activity to page 4. A null result from the server leaves the views empty.
 */
package com.valsaro.minebex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.RealNameAuthenticationActivity;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.member.AuthResult;
import com.valsaro.minebex.module.c2c.request.AuthStatusRequest;

public class RealNameAuthSuccessFragment extends BaseMinebexFragment {
    AuthResult authResult;
    private LinearLayout successLayout;
    TextView nameView;
    TextView cardView;
    private AuthStatusRequest statusRequest;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_realname_result, container, false);
        view.findViewById(R.id.ll_authstatus_failer).setVisibility(View.GONE);
        successLayout = (LinearLayout) view.findViewById(R.id.ll_authstatus_success);
        successLayout.setVisibility(View.VISIBLE);
        nameView = (TextView) view.findViewById(R.id.tv_auth_success_name);
        cardView = (TextView) view.findViewById(R.id.tv_auth_success_card);

        // 没有传入认证结果时向服务端查询
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Local variable: the authResult field is set only from the server reply.
            AuthResult authResult = bundle.getParcelable("auth_result");
            if (null != authResult) {
                nameView.setText(authResult.mFullName);
                cardView.setText(maskCardNumber(authResult.mCardNumber));
            } else {
                clearInjectedFields();
            }
        } else {
            clearInjectedFields();
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Sends the status query. An unfinished earlier query is finished first, so only one reply
     * fills the views.
     */
    private void clearInjectedFields() {
        if (null != statusRequest && !statusRequest.isFinished) {
            statusRequest.finish();
            statusRequest = null;
        }
        statusRequest = new AuthStatusRequest();
        statusRequest.setRequestListener(statusListener);
        addRequest(statusRequest);
    }

    private ApiRequestListener statusListener = new ApiRequestListener<AuthResult>() {
        @Override
        public void onSuccess(AuthResult authResult) {
            handleResult(authResult);
        }

        // Errors go to the host activity's handler, and the views stay blank.
        @Override
        public void onError(Exception e) {
            ((RealNameAuthenticationActivity) getActivity()).handleException(e);
        }

        @Override
        public void onComplete() {

        }

        // The result is stored in the field before it is checked. Verified results fill the views;
        // others hand over to page 4.
        public void handleResult(AuthResult result) {
            authResult = result;
            if (null != authResult) {
                if (authResult.isVerified) {
                    nameView.setText(authResult.mFullName);
                    cardView.setText(maskCardNumber(authResult.mCardNumber));
                } else {
                    ((RealNameAuthenticationActivity) getActivity()).showPage(4, null);
                }
            }
        }
    };

    /*
   * 卡号脱敏
   */
    private String maskCardNumber(String result) {
        // Keeps the first and last characters and puts exactly sixteen '*' between them whatever
        // the length: "12345678" gives "1****************8". A one-character input repeats it on
        // both ends, an empty one throws StringIndexOutOfBoundsException, and null returns null,
        // which setText shows as empty.
        if (result != null) {
            String maskCard = result.substring(0, 1);
            maskCard += "****************";
            maskCard += result.substring(result.length() - 1, result.length());
            return maskCard;
        } else {
            return null;
        }
    }
}
