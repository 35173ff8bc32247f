/*
 * Pager fragment that shows one product detail page in a ProductDetailWebView. In onCreate it adds
 * itself to the activity's observers list. In onCreateView it connects the web view to the
 * activity's parent scroll provider and back-to-top scroll listener, then loads content.
 * loadContent can be called again later, as the preference listener does.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.R;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.module.c2c.listener.RatingTagListener;
import com.valsaro.minebex.views.ProductDetailWebView;

public class C2CMallProductDetailActivity$WebViewFragment extends BaseMinebexFragment
  implements RatingTagListener
{
  protected ProductDetailWebView webView;
  final C2CMallProductDetailActivity activity;
  /**
   * This is set by whoever creates the fragment. The value 2 selects the detailUrl page, and any
   * other value selects the HTML built from the item.
   */
  private final int loadType;

  public C2CMallProductDetailActivity$WebViewFragment(C2CMallProductDetailActivity paramC2CMallProductDetailActivity, int paramInt)
  {
    this.activity = paramC2CMallProductDetailActivity;
    this.loadType = paramInt;
  }

  @Override
  public void scrollToTop()
  {
    if (this.webView != null)
      this.webView.scrollTo(0, 0);
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The fragment is added in onCreate, so it is in observers before its view exists.
    this.activity.observers.add(this);
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.fragment_product_webview, paramViewGroup, false);
    this.webView = ((ProductDetailWebView)localView.findViewById(R.id.webview));
    // The cast expects parentScrollProvider to be the $44 provider, which reports whether the
    // outer scroller sits at its bottom.
    this.webView.setParentScrollProvider((C2CMallProductDetailActivity$44) this.activity.parentScrollProvider);
    this.webView.setOnScrollChangedListener(new C2CMallProductDetailActivity$WebViewFragment$1(this));
    loadContent();
    return localView;
  }

  // Type 2 loads a remote page; other types render the item's HTML content
  public void loadContent()
  {
    // webView is null before onCreateView and after onDestroyView, so an early or late call does
    // nothing.
    if (this.webView != null)
    {
      if (this.loadType == 2)
      {
        this.webView.loadUrl(this.activity.detailUrl);
        this.webView.setItemInfo(this.activity.itemId, this.activity.itemDetail.mEventType);
      }
      else if (this.activity.itemDetail != null)
      {
        // Without itemDetail nothing is set. When preference data holds a non-empty mPrefUrl, that
        // text is placed between the detail HTML and contentSuffix.
        if ((this.activity.preferenceData != null) && (!TextUtils.isEmpty(this.activity.preferenceData.mPrefUrl)))
        {
          this.webView.setContent(this.activity.itemDetail.mProps + this.activity.itemDetail.mDetail + this.activity.preferenceData.mPrefUrl + this.activity.contentSuffix);
        }
        else
        {
          this.webView.setContent(this.activity.itemDetail.mProps + this.activity.itemDetail.mDetail + this.activity.contentSuffix);
        }
      }
    }
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Dropping the reference makes later loadContent calls do nothing until the view is built
    // again.
    if (this.webView != null)
      this.webView = null;
  }
}
