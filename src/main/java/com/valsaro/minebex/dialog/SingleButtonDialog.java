/*
 * Builds a dimmed, titled dialog from a SingleButtonModel. createDialog inflates the simple dialog
 * layout and binds its two button rows and three buttons into the inherited fields. It shows
 * either the single-button row or the double-button row, depending on mIsDoubleButton. The bottom
 * button and the close icon both dismiss the dialog field that is set at the end.
 */
package com.valsaro.minebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.base.BaseResources;
import com.valsaro.minebex.model.SingleButtonModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SingleButtonDialog extends BaseDialog<SingleButtonModel> {

    public TextView titleText;

    public Dialog createDialog(Context context, SingleButtonModel model) {
        View view = LayoutInflater.from(context).inflate(BaseResources.LayoutIds.layout_dialog_simple, null);

        singleButtonLayout = (LinearLayout) view.findViewById(BaseResources.ViewIds.ll_single_button);
        doubleButtonLayout = (LinearLayout) view.findViewById(BaseResources.ViewIds.ll_double_button);
        leftButton = (Button) view.findViewById(BaseResources.ViewIds.left_button);
        rightButton = (Button) view.findViewById(BaseResources.ViewIds.right_button);
        bottomButton = (Button) view.findViewById(BaseResources.ViewIds.botton_button);
        // These handlers read dialog at click time, after it has been assigned below, so attaching
        // them before the Dialog exists is fine.
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                dialog.dismiss();

            }
        });
        closeButton = (ImageView)view.findViewById(BaseResources.ViewIds.shake_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                dialog.dismiss();
            }
        });
        // Afterwards exactly one of the two rows is visible; GONE also drops the hidden row from
        // layout, so it takes no space.
        if (model.mIsDoubleButton) {
            singleButtonLayout.setVisibility(View.GONE);
            doubleButtonLayout.setVisibility(View.VISIBLE);
        } else {
            singleButtonLayout.setVisibility(View.VISIBLE);
            doubleButtonLayout.setVisibility(View.GONE);
        }

        titleText = (TextView)view.findViewById(BaseResources.ViewIds.tv_title);
        // The title comes straight from the model; a null title shows empty text.
        titleText.setText(model.mDialogTitle);

        dialog = new Dialog(context, BaseResources.StyleRes.dialog_dim);
        dialog.setContentView(view);
        return dialog;
    }
}
