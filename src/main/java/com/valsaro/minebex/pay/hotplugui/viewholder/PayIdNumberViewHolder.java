/*
 * Collects an ID number for the shown name, submits it through the action router, then reports the
 * outcome. On a submit tap with non-empty input, the listener set in bind builds a
 * CertificateInfo, serializes it to JSON, formats it into an action string and executes it. The
 * callback parses the reply as CommonData and toasts its message; on success it also posts a
 * cell-update event on the default EventBus. The factory creates the holder, gets its view via
 * createView and tags it with the holder.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.pay.hotplugui.cell.PayIdNumberCell;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewTextUtils;

import de.greenrobot.event.EventBus;

/**
 * 身份证录入
 */
public final class PayIdNumberViewHolder extends CellViewHolder {
    private TextView nameView;
    /**
     * Set by bind. The submit listener reads it when tapped, so the name sent is that of the
     * latest bound cell.
     */
    PayIdNumberCell cell;
    private TextView submitView;
    /**
     * Package-visible; the submit listener reads its text at tap time, not at bind time.
     */
    EditText numberEdit;

    public PayIdNumberViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup container) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.pay_ui_oversea_id_cell, container, false);
        submitView = (TextView) rootView.findViewById(R.id.tv_id_submit);
        nameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        numberEdit = (EditText) rootView.findViewById(R.id.et_id_number);
        return rootView;
    }


    @Override
    public boolean bind(Object data) {
        ItemCell cell = (ItemCell) data;
        if (cell instanceof PayIdNumberCell) {
            this.cell = (PayIdNumberCell) cell;
            ViewTextUtils.setText(nameView, this.cell.getName());

            // A new callback is built on each bind and captured by the submit listener below.
            final ActionCallback callback = new ActionCallback() {
                @Override
                public void onSuccess(Object data) {
                    CommonData commonData = GsonUtils.fromJsonSafely(data.toString(), CommonData.class);
                    // The message is toasted for both successful and failed replies; only a
                    // successful one goes on to post the update event.
                    ToastUtils.showShortToast(commonData.message.toString());
                    if (commonData.success) {
                        HotPlugEvents.CellUpdateEvent event = new HotPlugEvents.CellUpdateEvent();
                        event.success = true;
                        // Apart from success, this is the only field set on the event, so it is
                        // what identifies which update this is.
                        event.type = "pay_id_card_number";
                        EventBus.getDefault().post(event);
                    }
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable error) {
                }
            };
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Empty input makes the tap do nothing and shows no message.
                    if (!TextUtils.isEmpty(numberEdit.getText().toString())) {

                        CertificateInfo info = new CertificateInfo();
                        info.mName = PayIdNumberViewHolder.this.cell.getName();
                        info.mNumber = numberEdit.getText().toString();

                        // The JSON from toJson3 replaces %s as the content value.
                        String params = "beibeiaction://minebex/commit_id_info?content=%s";
                        ActionRouter.execute(String.format(params, GsonUtils.toJson3(info)), callback);
                    }
                }
            });
        }
        return false;
    }

    /**
     * 工厂
     */
    public static final class PayIdNumberViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup container) {
            PayIdNumberViewHolder holder = new PayIdNumberViewHolder(context);
            View convertView = holder.createView(container);
            convertView.setTag(holder);

            return convertView;
        }
    }

}
