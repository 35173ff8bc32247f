/*
 * ButterKnife binding for the confirmation controller. The constructor looks up each required view
 * in the inflated layout, assigns it to the controller's field and attaches debounced click
 * listeners that call onModify and onConfirm. unbind reverses this by clearing the fields and
 * listeners, and may be called only once.
 */
package com.valsaro.minebex.pay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsaro.minebex.corebusiness.R;

public class OverseaConfirmController_ViewBinding implements Unbinder {
    private OverseaConfirmController target;
    private View modifyTitleView;
    private View confirmTitleView;

    @UiThread
    public OverseaConfirmController_ViewBinding(final OverseaConfirmController target, View source) {
        this.target = target;
        // Each lookup fails with an exception if the id is missing or the view is of another type;
        // the quoted text names the field in that message.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.name_title = Utils.findRequiredViewAsType(source, R.id.name_title, "field 'name_title'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.card_title = Utils.findRequiredViewAsType(source, R.id.card_title, "field 'card_title'", TextView.class);
        target.card_number = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'card_number'", TextView.class);
        target.warning_message = Utils.findRequiredViewAsType(source, R.id.warning_message, "field 'warning_message'", TextView.class);
        // These two views are kept in fields so unbind can detach their listeners later.
        View view = Utils.findRequiredView(source, R.id.modify_title, "field 'modify_title' and method 'onModify'");
        target.modify_title = Utils.castView(view, R.id.modify_title, "field 'modify_title'", TextView.class);
        this.modifyTitleView = view;
        // Debounced: once one click is handled, further clicks on any such listener are ignored
        // until the main thread runs the queued re-enable.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onModify();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.confirm_title, "field 'confirm_title' and method 'onConfirm'");
        target.confirm_title = Utils.castView(view2, R.id.confirm_title, "field 'confirm_title'", TextView.class);
        this.confirmTitleView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onConfirm();
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        OverseaConfirmController target = this.target;
        // target doubles as the bound flag: it is cleared first, and a second unbind finds it null
        // and throws.
        if (target != null) {
            this.target = null;
            target.title = null;
            target.name_title = null;
            target.name = null;
            target.card_title = null;
            target.card_number = null;
            target.warning_message = null;
            target.modify_title = null;
            target.confirm_title = null;
            // Listeners are removed so the views no longer hold callbacks into the controller.
            this.modifyTitleView.setOnClickListener(null);
            this.modifyTitleView = null;
            this.confirmTitleView.setOnClickListener(null);
            this.confirmTitleView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
