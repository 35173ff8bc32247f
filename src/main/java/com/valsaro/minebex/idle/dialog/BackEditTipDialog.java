/*
 * A title-less dialog fragment. Callers set the public listener after newInstance. The listener is
 * a plain field and is kept out of the arguments, so if the system recreates the fragment it has
 * no listener and confirm only closes the dialog.
 */
package com.valsaro.minebex.idle.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.idle.R;

/**
 * 退出编辑前的确认：放弃时通知 listener，继续编辑时只关闭对话框。
 */
public class BackEditTipDialog extends BaseDialogFragment {

    public OnFinishEditListener listener;

    public interface OnFinishEditListener {
        void onFinishEdit();
    }

    public static BackEditTipDialog newInstance() {
        return new BackEditTipDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, and DialogFragment
        // sets that content only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.idle_dialog_back_edit_tip, container, false);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it closes even when the listener then ends the
                // page.
                dismiss();
                if (listener != null) {
                    listener.onFinishEdit();
                }
            }
        });
        return view;
    }
}
