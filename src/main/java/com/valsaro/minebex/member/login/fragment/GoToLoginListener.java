/*
 * Positive-button listener for the already-registered prompt. It puts the phone number typed in
 * the given RegisterPasswordFragment under "user_name", routes to the login page, then finishes
 * the hosting activity so the sign-up screen closes.
 */
package com.valsaro.minebex.member.login.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;

final class GoToLoginListener implements DialogInterface.OnClickListener {
    private RegisterPasswordFragment fragment;

    GoToLoginListener(RegisterPasswordFragment register) {
        fragment = register;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", fragment.getAccount());
        HBRouter.open(fragment.getActivity(), "minebex://bb/user/login", bundle);
        fragment.getActivity().finish();
    }
}
