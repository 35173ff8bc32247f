/*
 * Binds an InvitationCodeActivity's views against its own window decor view, ignoring the given
 * source, and returns the resulting InvitationCodeActivity_ViewBinding as the Unbinder.
 */
package com.valsaro.minebex.member.cashandcoupon;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InvitationCodeActivity_ViewBinder implements ViewBinder<InvitationCodeActivity> {

    @Override
    public Unbinder bind(Finder finder, InvitationCodeActivity target, Object source) {
        return new InvitationCodeActivity_ViewBinding(target, target.getWindow().getDecorView());
    }
}
