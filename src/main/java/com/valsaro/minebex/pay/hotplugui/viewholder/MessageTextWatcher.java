/*
 * Copies the remark field's text into the holder's message cell after every edit, so the cell
 * carries what was typed; the other two callbacks do nothing.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher {

    private MessageViewHolder holder;

    MessageTextWatcher(MessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads the holder's EditText instead of the Editable argument, and writes to whichever
        // cell holder.messageCell points to at that moment.
        String message = holder.remarkInput.getText().toString();
        if (!TextUtils.isEmpty(message)) {
            holder.messageCell.setMessage(message);
        } else {
            holder.messageCell.setMessage("");
        }
    }
}
