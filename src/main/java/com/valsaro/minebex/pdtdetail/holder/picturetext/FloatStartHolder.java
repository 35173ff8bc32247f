/*
 * Binds no visible data. Each bind with a non-null model reports a target_show exposure event for
 * the picture-text section, so binding the row again reports it again.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import android.content.Context;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.pdtdetail.R;

import java.util.HashMap;

public class FloatStartHolder extends PictureTextHolder<FloatStartHolder.FloatStartModel> {

  @Override public final int getLayoutId() {
    return R.layout.pdt_float_start_layout;
  }

  @Override protected final String getJsonKey() {
    return "float_start";
  }

  @Override public final void bindView(Context context, FloatStartModel data) {
    FloatStartModel floatStartModel = (FloatStartModel) data;
    // A null model sends nothing.
    if (floatStartModel != null) {
      HashMap<String, Object> map = new HashMap<>();
      map.put("e_name", "商详_图文详情_曝光");
      map.put("tab", "商品");
      EventTracker.getInstance().trackEvent("target_show", map);
    }
  }

  /**
   * Has no fields; only whether it is null affects bindView.
   */
  static class FloatStartModel extends MineBexBaseModel {
  }

}
