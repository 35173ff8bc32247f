/*
 * Shows or hides the send-time row of the product detail page each time the observed model
 * notifies, copying the item's send time into the bound text view.
 */
package com.valsaro.minebex.pdtdetail.module.deliver;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.minebex.pdtdetail.R2;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;

import java.util.Observable;
import java.util.Observer;

public class DeliverTimeObserver implements Observer {

    private View container;
    private PdtDetailModel detailModel;

    @BindView(R2.id.pdt_detail_send_time)
    TextView mTvSendTime;

    @Override
    public void update(Observable o, Object data) {
        ItemDetail item = detailModel.itemDetail.value;
        // A missing item or an empty or null send time hides the whole container, so no blank
        // label is ever shown.
        if (item != null && !TextUtils.isEmpty(item.mSendTime)) {
            container.setVisibility(View.VISIBLE);
            mTvSendTime.setText(item.mSendTime);
        } else {
            container.setVisibility(View.GONE);
        }
    }
}
