/*
 * On a long press, copies the text of the logistics ID view to the clipboard under a fixed label
 * and confirms with a toast.
 */
package com.valsaro.minebex.activity;

import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.ToastUtils;

class ShipmentActivity$CopyLongClickListener implements View.OnLongClickListener
{
  final ShipmentActivity activity;

  ShipmentActivity$CopyLongClickListener(ShipmentActivity activity)
  {
    this.activity = activity;
  }

  public boolean onLongClick(View view)
  {
    // Looks the view up by id on each press; logisticsIdView in the activity points to the same
    // id.
    TextView textView = (TextView)this.activity.findViewById(R.id.tv_logistics_id);
    CommonUtils.copyToClipboard(this.activity, textView.getText().toString(), this.activity.getString(R.string.clipboard_label));
    ToastUtils.showToastById(R.string.clipboard_success);
    // Returning true consumes the long press, so no click is also fired.
    return true;
  }
}
