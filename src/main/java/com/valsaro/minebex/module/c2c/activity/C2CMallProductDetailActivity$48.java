/*
 * Receives the preference data result. On success the data is stored on the activity, and each
 * detail page fragment already created at pager positions 0 and 2 reloads, so HTML pages can add
 * the preference URL. Errors go to handleException, and onComplete does nothing.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.R;
import com.valsaro.minebex.model.net.PreferenceData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ToastUtils;

class C2CMallProductDetailActivity$48
  implements ApiRequestListener
{
  final C2CMallProductDetailActivity activity;

  C2CMallProductDetailActivity$48(C2CMallProductDetailActivity paramC2CMallProductDetailActivity)
  {
    this.activity = paramC2CMallProductDetailActivity;
  }

  @Override
  public void onComplete()
  {
  }

  @Override
  public void onError(Exception paramException)
  {
    this.activity.handleException(paramException);
  }

  @Override
  public void onSuccess(Object paramObject)
  {
    showPreference((PreferenceData)paramObject);
  }

  public void showPreference(PreferenceData paramPreferenceData)
  {
    // A null result leaves the earlier preferenceData and the pages as they were.
    if (paramPreferenceData != null)
    {
      this.activity.preferenceData = paramPreferenceData;
      // Reload the detail pages at positions 0 and 2 of the pager
      if (this.activity.getSupportFragmentManager().findFragmentByTag(ToastUtils.makeFragmentName(R.id.vg_detail, 0L)) != null)
        ((C2CMallProductDetailActivity$WebViewFragment)this.activity.getSupportFragmentManager().findFragmentByTag(ToastUtils.makeFragmentName(R.id.vg_detail, 0L))).loadContent();
      // Each lookup is checked because a page the pager has not created yet has no fragment. Such
      // a page loads the stored data itself in onCreateView.
      if (this.activity.getSupportFragmentManager().findFragmentByTag(ToastUtils.makeFragmentName(R.id.vg_detail, 2L)) != null)
        ((C2CMallProductDetailActivity$WebViewFragment)this.activity.getSupportFragmentManager().findFragmentByTag(ToastUtils.makeFragmentName(R.id.vg_detail, 2L))).loadContent();
    }
  }
}
