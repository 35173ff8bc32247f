/*
 * Asks for confirmation before deleting the edited address, then sends a DelAddressRequest for
 * address.mId with the activity's delCallback as listener. The activity's fields are set directly:
 * the delete button is disabled and submitting turned on before sending, and delCallback restores
 * both on completion.
 */
package com.valsaro.minebex.member.address.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.address.request.DelAddressRequest;
import com.valsaro.minebex.netlibrary.RequestSender;

final class DeleteClickListener implements View.OnClickListener {

    final AddressItemActivity activity;

    DeleteClickListener(AddressItemActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.member_address_delete);
        builder.setMessage(R.string.member_address_delete_confirm);
        // Cancel has no listener, so it only closes the dialog.
        builder.setNegativeButton(R.string.member_unbind_cancel, null);

        final DeleteClickListener listener = this;
        builder.setPositiveButton(R.string.member_unbind_sure, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                listener.activity.deleteButton.setEnabled(false);
                // An unfinished earlier delete is finished before a new one takes its place in
                // delRequest.
                if (listener.activity.delRequest != null && !listener.activity.delRequest.isFinished) {
                    listener.activity.delRequest.finish();
                }
                listener.activity.setSubmitting(true);
                listener.activity.delRequest = new DelAddressRequest();
                listener.activity.delRequest.setAddressId(listener.activity.address.mId);
                listener.activity.delRequest.setRequestListener(listener.activity.delCallback);
                RequestSender.send(listener.activity.delRequest);
            }
        });
        builder.show();
    }
}
