/*
 * Lists the reasons for one error type of a shop and submits the reason the user picks. Each row
 * shows a reason's text. Tapping a row opens a confirm dialog, and confirming sends a
 * ModifyErrorRequest. The request carries the shop id and error type given at construction, the
 * row's reason type, and the reason text wrapped as JSON. A successful reply shows its message and
 * closes the hosting activity; an unsuccessful one only shows the message.
 */
package com.valsaro.minebex.life.module.report;

import android.app.Activity;
import android.content.DialogInterface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbview.dialog.CommonDialog;
import com.minebex.log.Logger;
import com.google.gson.JsonObject;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.life.module.report.net.ModifyErrorRequest;
import com.valsaro.minebex.life.module.report.net.model.ModifyErrorModel;
import com.valsaro.minebex.life.module.report.net.model.ReasonsModel;
import com.valsaro.minebex.life.tracking.CharUtils;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.netlibrary.RequestSender;

import java.util.List;

/**
 * 报错列表
 */

public class LifeErrorChoiceAdapter extends BaseRecyclerAdapter<ReasonsModel> {

    /**
     * Fixed for the adapter's lifetime and sent with every submission.
     */
    private int shopId = 0;
    private String errorType;
    /**
     * Kept as an Activity rather than a plain Context so that a successful submit can finish it.
     */
    private Activity activity;

    public LifeErrorChoiceAdapter(Activity activity, List<ReasonsModel> list, int shopId, String errorType) {
        super(activity, list);
        this.activity = activity;
        this.shopId = shopId;
        this.errorType = errorType;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.life_report_choice_item, parent, false);
        return new ReasonViewHolder(v);
    }

    @Override
    public void bindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // getItemAt returns null only when the base adapter's data list is null.
        final ReasonsModel reason = (ReasonsModel) getItemAt(position);
        ReasonViewHolder itemHolder = (ReasonViewHolder) holder;
        if (reason != null) {
            itemHolder.errorTitle.setText(reason.reason);
        }
        // The listener captures this row's reason, so each row submits its own type and text.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("View onClick eventinject:" + view);
                confirmChoice(reason.reasonType, reason.reason);
            }
        });
    }

    /**
     * context comes from the base adapter. Only the positive button submits; the negative button
     * just closes the dialog.
     */
    public void confirmChoice(final String reasonType, final String reason) {
        (new CommonDialog.Builder(context))
                .setContent("确认提交").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.log("Dialog onclick eventinject:" + dialog + "; i:" + which);
                submitReason(reasonType, reason);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.log("Dialog onclick eventinject:" + dialog + "; i:" + which);
                dialog.dismiss();
                dialog.cancel();
            }
        }).show();
    }

    /**
     * RequestSender sends the request, and the reply arrives later in the listener.
     */
    public void submitReason(String type, String reason) {
        ModifyErrorRequest request = new ModifyErrorRequest();
        request.setShopId(shopId);
        request.setErrorType(errorType);
        request.setReasonType(type);
        // The reason text travels as a JSON object string; a reason "Closed" becomes
        // {"reason":"Closed"}.
        JsonObject object = new JsonObject();
        object.addProperty("reason", reason);
        request.setUpdateInfo(object.toString());
        request.setRequestListener(new SimpleListener<ModifyErrorModel>() {
            @Override
            public void onSuccess(ModifyErrorModel data) {
                // When success is set, the server message is shown and the activity finishes.
                // Otherwise the message is shown and the list stays open.
                if (data.success) {
                    CharUtils.showToast(data.message);
                    activity.finish();
                } else {
                    CharUtils.showToast(data.message);
                }
            }

            @Override
            public void onError(Exception e) {
                CharUtils.showToast("报错失败");
            }
        });
        RequestSender.send(request);
    }

    /**
     * ButterKnife.bind fills errorTitle through the matching ViewBinder.
     */
    public static class ReasonViewHolder extends RecyclerView.ViewHolder {
        @BindView
        TextView errorTitle;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Returns null when data is null; a position out of range still throws from List.get.
     */
    private MineBexBaseModel getItemAt(int position) {
        return data != null ? (ReasonsModel) data.get(position) : null;
    }

}
