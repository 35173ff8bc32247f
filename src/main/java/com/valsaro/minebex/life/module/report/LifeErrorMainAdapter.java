/*
 * Shows the top-level list of error kinds for a shop and routes each tap by the item's action
 * string. Known actions open the phone, info or location report pages through HBRouter. The choice
 * action opens LifeReportChoiceActivity with the item's reasons as JSON. shop_resume confirms and
 * then sends a ModifyErrorRequest directly. Any other non-empty action is opened as a router URL
 * with the shop id appended. Every destination and request carries the shop id given at
 * construction.
 */
package com.valsaro.minebex.life.module.report;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.minebex.log.Logger;
import com.google.gson.JsonObject;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.life.module.report.net.ModifyErrorRequest;
import com.valsaro.minebex.life.module.report.net.model.ErrorItemsModel;
import com.valsaro.minebex.life.module.report.net.model.ModifyErrorModel;
import com.valsaro.minebex.life.tracking.CharUtils;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.JsonUtils;

import java.util.List;

/**
 * 纠错主列表
 */

public class LifeErrorMainAdapter extends BaseRecyclerAdapter<ErrorItemsModel> {

    /**
     * Passed to every page opened from this list and to every request sent from it.
     */
    private int shopId = 0;
    public LifeErrorMainAdapter(Context context, List<ErrorItemsModel> list, int shopId) {
        super(context, list);
        this.shopId = shopId;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.life_report_error_item, parent, false);
        return new ErrorViewHolder(v);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ErrorItemsModel item = (ErrorItemsModel) getItemAt(position);
        ErrorViewHolder itemHolder = (ErrorViewHolder) holder;
        if (item != null) {
            itemHolder.errorTitle.setText(item.title);
            itemHolder.errorMsg.setText(item.desc);
        }
        // Actions are checked in this order; an empty or null action that matches nothing does
        // nothing.
        itemHolder.errorItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("View onClick eventinject:" + view);
                if ("phone_error".equals(item.action)) {
                    HBRouter.open(context, "minebex://bb/life/report_tel?shop_id="+shopId);
                } else if ("choice".equals(item.action)) {
                    // choice needs at least one reason. The list is serialized to JSON, and
                    // LifeReportChoiceActivity parses it back with Gson.
                    if (item.reasons != null && item.reasons.size() > 0) {
                        Intent intent = new Intent();
                        intent.setClass(context, LifeReportChoiceActivity.class);
                        intent.putExtra("title", item.title);
                        intent.putExtra("error_type", item.errorType);
                        intent.putExtra("reasons", JsonUtils.toJsonString(item.reasons));
                        intent.putExtra("shop_id", shopId);
                        context.startActivity(intent);
                    }
                } else if ("info_error".equals(item.action)) {
                    // info_error needs at least two reasons. The first two reason texts become
                    // title1 and title2; reasons "Name" and "Address" give
                    // title1=Name&title2=Address.
                    if (item.reasons != null && item.reasons.size() >= 2) {
                        HBRouter.open(context, "minebex://bb/life/report_info?shop_id=" + shopId + "&title=" + item.title + "&title1=" + item.reasons.get(0).reason + "&title2=" + item.reasons.get(1).reason);
                    }
                } else if ("shop_resume".equals(item.action)) {
                    // errorType is passed as both the error type and the reason type, and the item
                    // title is used as the reason text.
                    confirmResume(item.errorType, item.errorType, item.title);
                } else if ("location_error".equals(item.action)) {
                    HBRouter.open(context, "minebex://bb/life/report_loc?shop_id=" + shopId + "&title=" + item.title);
                } else if (!TextUtils.isEmpty(item.action)) {
                    // Appends &shop_id=N to the action, so the action needs to carry a query
                    // already. An action ending in ?a=1 with shop 5 opens ...?a=1&shop_id=5.
                    HBRouter.open(context, item.action+"&shop_id="+shopId);
                }
            }
        });
    }

    /**
     * Only the positive button submits; the negative button just closes the dialog.
     */
    public void confirmResume(final String errorType, final String reasonType, final String reason) {
        (new CommonDialog.Builder(context))
                .setContent("确认提交").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.log("Dialog onclick eventinject:" + dialog + "; i:" + which);
                submitResume(errorType, reasonType, reason);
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
     * Unlike LifeErrorChoiceAdapter.submitReason, this shows the server message whatever success
     * says and never closes the screen.
     */
    public void submitResume(String errorType, String reasonType, String reason) {
        ModifyErrorRequest request = new ModifyErrorRequest();
        request.setShopId(shopId);
        request.setErrorType(errorType);
        request.setReasonType(reasonType);
        JsonObject object = new JsonObject();
        object.addProperty("reason", reason);
        request.setUpdateInfo(object.toString());
        request.setRequestListener(new SimpleListener<ModifyErrorModel>() {
            @Override
            public void onSuccess(ModifyErrorModel data) {
                CharUtils.showToast(data.message);
            }

            @Override
            public void onError(Exception e) {
                CharUtils.showToast("报错失败");
            }
        });
        RequestSender.send(request);
    }


    /**
     * ButterKnife.bind fills the three views through the matching ViewBinder.
     */
    public static class ErrorViewHolder extends RecyclerView.ViewHolder {
        @BindView
        RelativeLayout errorItem;
        @BindView
        TextView errorTitle;
        @BindView
        TextView errorMsg;

        public ErrorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Returns null when data is null; a position out of range still throws from List.get.
     */
    private MineBexBaseModel getItemAt(int position) {
        return data != null ? (ErrorItemsModel) data.get(position) : null;
    }

}
