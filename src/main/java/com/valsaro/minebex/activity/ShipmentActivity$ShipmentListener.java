/*
 * Handles the shipment detail response. On success it refills the state list behind the adapter
 * and shows or hides the top block with the tracking number and company. It also stores the
 * company phones used by the call button. When there are no states it turns the empty view text
 * into a link that opens a web page. On error it shows a toast and sets the empty view to offer a
 * retry.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.model.ShipmentDetail;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ClickSpanUtils;
import com.valsaro.minebex.utils.ToastUtils;

class ShipmentActivity$ShipmentListener implements ApiRequestListener<ShipmentDetail>
{
  final ShipmentActivity activity;

  ShipmentActivity$ShipmentListener(ShipmentActivity activity)
  {
    this.activity = activity;
  }

  public void onComplete()
  {
  }

  public void onError(Exception exception)
  {
    ToastUtils.showToastById(R.string.failed_on_fetch_shipment);
    this.activity.emptyView.resetAsFailed(new ShipmentActivity$ShipmentListener$RetryClickListener(this));
  }

  public void onSuccess(ShipmentDetail detail)
  {
    showDetail(detail);
  }

  public void showDetail(ShipmentDetail detail)
  {
    // Clears and refills the same list object the adapter was built with, so notifyDataSetChanged
    // picks up the new rows.
    this.activity.shipmentStates.clear();
    this.activity.shipmentStates.addAll(detail.mDetail);
    this.activity.adapter.notifyDataSetChanged();
    // With no outside tracking id the whole top layout is hidden, so no tracking number or company
    // is shown.
    if (TextUtils.isEmpty(detail.mOutId))
    {
      this.activity.shipmentTopLayout.setVisibility(View.GONE);
    }
    else
    {
      this.activity.shipmentTopLayout.setVisibility(View.VISIBLE);
      this.activity.logisticsIdView.setText(detail.mOutId);
      this.activity.logisticsProviderView.setText(detail.mCompany);
    }
    // The list is stored even when it is null or empty; CallClickListener then shows the
    // lost-shipment toast.
    this.activity.companyPhones = detail.mCompanyPhones;
    if (detail.mDetail.isEmpty())
    {
      // With no states the empty view shows a fixed message, and part of its text gets a span that
      // starts WebViewActivity with a title, a url and sharing turned off.
      this.activity.emptyView.reset(-1, R.string.no_shipment_at_present, -1, -1, null);
      TextView textView = (TextView)this.activity.emptyView.findViewById(R.id.tv_empty);
      Intent intent = new Intent(this.activity.getApplicationContext(), WebViewActivity.class);
      intent.putExtra("title", "快递查询");
      intent.putExtra("url", "http://m.kuaidi100.com");
      intent.putExtra("display_share", false);
      ClickSpanUtils.addIntentLink(intent, textView, 19, 25);
    }
  }
}
