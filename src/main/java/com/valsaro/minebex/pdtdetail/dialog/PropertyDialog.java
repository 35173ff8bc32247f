/*
 * Bottom-anchored dialog that lists key/value properties, one inflated row per KVModel, all built
 * in the constructor, and the close icon dismisses it. Rows appear in list order, and an empty
 * list gives an empty panel. The data list must not be null, because the for-each loop iterates it
 * directly.
 */
package com.valsaro.minebex.pdtdetail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.KVModel;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.List;

/**
 * 宝贝属性展示列表
 */
public final class PropertyDialog extends Dialog implements View.OnClickListener {

    public PropertyDialog(@NonNull Context context, List<KVModel> data) {
        super(context, R.style.dialog_dim);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.pdt_dialog_property, null);
        // Same sizing as the rule dialog: full screen width, and the screen height minus
        // AppUtils3.dpToPx(context, 227).
        setContentView(view, new ViewGroup.LayoutParams(AppUtils3.getScreenWidth(context),
                AppUtils3.getScreenHeight(context) - AppUtils3.dpToPx(context, 227.0F)));

        View closeBtn = findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(this);

        LinearLayout content = view.findViewById(R.id.pdt_dialog_property_content);
        // Clears any children the layout itself declares, so only the rows built below are shown.
        content.removeAllViews();
        for (KVModel model : data) {
            // Inflating against content with attachToRoot false applies the row's LinearLayout
            // params without attaching the row, and the addView call below attaches it.
            View itemView = LayoutInflater.from(context).inflate(R.layout.pdt_dialog_property_item, content, false);
            TextView key = itemView.findViewById(R.id.pdt_dialog_property_name);
            TextView value = itemView.findViewById(R.id.pdt_dialog_property_value);
            key.setText(model.key);
            value.setText(model.value);
            content.addView(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
