/*
 * Builds a dialog from the simple layout, exposes its views through the inherited public fields,
 * shows either the one-button or the two-button row per the model's flag, and sets the title from
 * the model.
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

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.SingleButtonModel;

public class SimpleDialog extends BaseDialogViews<SingleButtonModel> {

    public TextView titleView;

    public Dialog createDialog(Context context, SingleButtonModel singleButtonModel) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_simple, null);
        singleButtonLayout = (LinearLayout) view.findViewById(R.id.ll_single_button);
        doubleButtonLayout = (LinearLayout) view.findViewById(R.id.ll_double_button);
        leftButton = (Button) view.findViewById(R.id.left_button);
        rightButton = (Button) view.findViewById(R.id.right_button);
        bottomButton = (Button) view.findViewById(R.id.botton_button);
        // The bottom button and the close image both dismiss through the dialog field, which is
        // assigned further down; clicks only arrive after createDialog has returned it.
        bottomButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        imageView = (ImageView) view.findViewById(R.id.shake_close);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Exactly one row is visible; the left and right buttons get no listeners here.
        if (singleButtonModel.mIsDoubleButton) {
            singleButtonLayout.setVisibility(View.GONE);
            doubleButtonLayout.setVisibility(View.VISIBLE);
        } else {
            singleButtonLayout.setVisibility(View.VISIBLE);
            doubleButtonLayout.setVisibility(View.GONE);
        }
        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText(singleButtonModel.mDialogTitle);
        // Each call creates a new Dialog and overwrites the fields, so they refer to the last
        // dialog built.
        dialog = new Dialog(context, R.style.dialog_dim);
        dialog.setContentView(view);

        return dialog;
    }
}
