/*
 * Turns a PayListModel into hot-plug item cells and reports them through PayListCallback.
 * loadItems asks the engine for its converter component and converts the model's body cells. When
 * the engine has a PayCellProcessor service, that service rewrites the cells, and then the
 * callback gets onItemsLoaded, onPrepared and onFinished in that order.
 */
package com.valsaro.minebex.pay.list;

import com.valsaro.minebex.hbhotplugui.HotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.di.CellBinder;
import com.valsaro.minebex.hbhotplugui.converter.HotPlugConverter;
import com.valsaro.minebex.pay.hotplugui.service.PayCellProcessor;
import com.valsaro.minebex.pay.hotplugui.service.PayListConverter;
import com.valsaro.minebex.pay.model.PayListModel;

import java.util.List;

public final class PayListPresenter {

    public PayListCallback callback;
    private HotPlugEngine hotPlugService;

    public PayListPresenter(PayListCallback callback, HotPlugEngine hotPlugService) {
        this.callback = callback;
        this.hotPlugService = hotPlugService;
    }

    /**
     * Holds the cells from the last loadItems call, after processing. It is null when conversion
     * produced no body cells.
     */
    public List<ItemCell> itemCells;

    public final void loadItems(PayListModel payListModel) {
        //setup
        hotPlugService.getComponent(HotPlugConverter.class);
        itemCells = PayListConverter.convert(payListModel).bodyCells;
        // When there are no body cells, neither the processor nor onItemsLoaded runs, but
        // onPrepared and onFinished still do.
        if (itemCells != null) {
            // post-process the cells when a processor service is available
            PayCellProcessor processor = (PayCellProcessor) hotPlugService.getService(CellBinder.class);
            if (processor != null) {
                itemCells = processor.process(itemCells);
            }
            PayListCallback callback = this.callback;
            if (callback != null) {
                callback.onItemsLoaded(itemCells, payListModel.mExtendsObj);
            }
        }
        // These calls come after onItemsLoaded, read the field directly and need a non-null
        // callback.
        callback.onPrepared();
        callback.onFinished();
    }

    public interface PayListCallback {
        void onPrepared();

        void onItemsLoaded(List<ItemCell> itemCells, Object extendsObj);

        void onFinished();
    }
}
