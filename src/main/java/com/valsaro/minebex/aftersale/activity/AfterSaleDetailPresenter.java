/*
 * Drives the after-sale detail page. The constructor reads the refund id, order id, order item id
 * and seller flag from the host activity's intent. loadDetail sends these through
 * RefundRequestManager, and DetailCallback turns the returned RefundDetail into hot-plug cells for
 * the DetailView's top, body and bottom slots. The listeners that show toasts and dialogs, post
 * events or finish the page reach the host through getActivity, so they rely on the view being an
 * AfterSaleDetailActivity. sendRequest posts a request and shows the loading dialog that
 * returnListener's onComplete later dismisses.
 */
package com.valsaro.minebex.aftersale.activity;

import android.os.Bundle;

import com.valsaro.minebex.aftersale.hotplugui.convert.RefundCellConverter;
import com.valsaro.minebex.aftersale.hotplugui.convert.RefundDetailConverter;
import com.valsaro.minebex.aftersale.model.RefundDetail;
import com.valsaro.minebex.aftersale.model.RefundOrderInfo;
import com.valsaro.minebex.aftersale.request.RefundRequestManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.e.AftersaleHolder;
import com.valsaro.minebex.hbhotplugui.HotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.converter.CellListConverter;
import com.valsaro.minebex.hbhotplugui.converter.HotPlugConverter;
import com.valsaro.minebex.hbhotplugui.model.HotPlugModel;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.NumberParser;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 【售后详情页】 展示层
 */

public final class AfterSaleDetailPresenter {

    RefundRequestManager request = new RefundRequestManager();
    private boolean isSeller = false;
    private int refundId;
    private int orderIdParam;
    private int orderItemId;
    /**
     * One callback instance is shared by every loadDetail call, so repeated loads update the same
     * view.
     */
    private DetailCallback detailCallback = new DetailCallback();

    /**
     * Set only by a non-empty response; an empty or failed load leaves the previous value in
     * place.
     */
    RefundOrderInfo bizData;
    public DetailView view;
    final HotPlugEngine hotPlugManager;

    public AfterSaleDetailPresenter(DetailView view, HotPlugEngine hotPlugManager) {
        this.view = view;
        this.hotPlugManager = hotPlugManager;

        // Only an AfterSaleDetailActivity host supplies ids; any other DetailView leaves every id
        // at 0 and isSeller false.
        if (this.view instanceof AfterSaleDetailActivity) {
            Bundle data = ((AfterSaleDetailActivity) this.view).getIntent().getExtras();
            if (data != null) {
                // A string "rid" takes precedence over the int "id": with rid "123" present,
                // refundId becomes 123 whatever "id" holds.
                String ridStr = data.getString("rid");
                if (ridStr != null) {
                    refundId = AppUtils3.parseIntSafe(ridStr);
                } else {
                    refundId = data.getInt("id", 0);
                }
                orderIdParam = data.getInt("orid", 0);
                isSeller = data.getBoolean("is_seller", false);
            } else {
                // Without an extras bundle only "id" is read, so orderIdParam stays 0 and isSeller
                // stays false.
                refundId = ((AfterSaleDetailActivity) this.view).getIntent().getIntExtra("id", 0);
            }

            // The string parse below runs only when this int lookup yields 0, so an int extra of 0
            // and a missing key are treated alike.
            orderItemId = ((AfterSaleDetailActivity) this.view).getIntent().getIntExtra("oiid", 0);
            // oiid 也可能以字符串形式传入
            if (orderItemId == 0 && data != null) {
                orderItemId = NumberParser.parseIntOrDefault(data.getString("oiid"), 0);
            }
        }
    }

    /**
     * Returns null when the view is some other DetailView.
     */
    final AfterSaleDetailActivity getActivity() {
        if (this.view instanceof AfterSaleDetailActivity) {
            return (AfterSaleDetailActivity) this.view;
        } else {
            return null;
        }
    }

    /**
     * Sends whatever ids the constructor parsed; the outcome arrives on detailCallback.
     */
    public final void loadDetail() {
        request.loadRefundDetail(refundId, orderItemId, orderIdParam, isSeller, detailCallback);
    }

    public final class DetailCallback implements RequestListener<RefundDetail> {

        /**
         * The detail request is about to be sent; the page shows its loading state.
         */
        public final void onRequestStart() {
            view.onPreload();
        }

        @Override
        public final void onSuccess(RefundDetail result) {
            // No response or no biz data: the page shows empty and no cells are set.
            if (result == null || result.mBizData == null) {
                view.showEmpty();
                return;
            }
            bizData = result.mBizData;

            // A registered HotPlugConverter acts as a gate, and without one the page shows empty;
            // the conversion itself runs through the static RefundDetailConverter.convert.
            RefundDetailConverter converter = (RefundDetailConverter) hotPlugManager.getComponent(HotPlugConverter.class);
            if (converter == null) {
                view.showEmpty();
                return;
            }

            HotPlugModel model = RefundDetailConverter.convert(result);
            List<ItemCell> mainCells = model.bodyCells;

            // Body cells go through RefundCellConverter.convertCells only when a CellListConverter
            // is registered; otherwise the raw body cells are shown.
            RefundCellConverter cellConverter = (RefundCellConverter) hotPlugManager.getComponent(CellListConverter.class);
            if (cellConverter != null) {
                mainCells = RefundCellConverter.convertCells(model.bodyCells);
            }
            view.setMainCells(mainCells);

            // Only the first header cell is used: with three header cells, only cells.get(0)
            // reaches setTopCell, and an empty list clears the slot with null.
            List<ItemCell> cells = model.headerCells;
            if (cells != null && cells.size() > 0) {
                view.setTopCell(cells.get(0));
            } else {
                view.setTopCell(null);
            }

            // Footer cells follow the same rule as the header: only the first one is shown, and
            // none clears the slot.
            cells = model.footerCells;
            if (cells != null && cells.size() > 0) {
                view.setBottomCell(cells.get(0));
            } else {
                view.setBottomCell(null);
            }

            // Signalled last, once the top, body and bottom cells are all set.
            view.onDataReady();

        }

        @Override
        public final void onComplete() {
        }

        @Override
        public final void onError(Exception e) {
            getActivity().handleException(e);
            view.showEmpty();
        }
    }

    /**
     * On success it toasts, posts EmptyResultB on the EventBus and closes the page; otherwise it
     * shows the server's message.
     */
    RequestListener<CommonData> cancelListener = new SimpleListener<CommonData>() {
        @Override
        public final void onSuccess(CommonData o) {
            if (o.success) {
                ToastUtils.showShortToast(getActivity().getString(R.string.tip_cancel_sales_return_success));
                EventBus.getDefault().post(new AftersaleHolder.EmptyResultB());
                getActivity().finish();
            } else {
                ToastUtils.showShortToast(o.message);
            }
        }

        @Override
        public final void onError(Exception e) {
            getActivity().handleException(e);
        }
    };

    /**
     * onComplete dismisses the dialog that sendRequest shows; the result message is toasted on
     * both success and failure.
     */
    RequestListener<CommonData> returnListener = new RequestListener<CommonData>() {
        @Override
        public final void onComplete() {
            getActivity().dismissLoadingDialog();
        }

        @Override
        public final void onSuccess(CommonData result) {
            if (result.success) {
                view.onCancelSuccess();
            }
            ToastUtils.showShortToast(result.message);
        }

        @Override
        public final void onError(Exception e) {
            e.printStackTrace();
            getActivity().handleException(e);
        }
    };

    /**
     * The request is sent before the dialog is shown, and the dialog stays up until a listener
     * such as returnListener dismisses it in onComplete.
     */
    final void sendRequest(BaseApiRequest request) {
        RequestSender.send(request);
        getActivity().showLoadingDialog();
    }

    public interface DetailView {

        void setTopCell(ItemCell cell);

        void setMainCells(List<ItemCell> cells);

        void onDataReady();

        void setBottomCell(ItemCell cell);

        void onPreload();

        void onCancelSuccess();

        void showEmpty();
    }
}
