/*
 * Supplies the home page tab list from configuration, falling back to a built-in set. getTabs uses
 * the parsed tabs, or the default JSON list when there are none. Either way it drops null or
 * unavailable tabs and then decides whether tab images may be shown. Image display is
 * all-or-nothing: every valid tab image must share one height. Both steps change the list and its
 * models in place.
 */
package com.valsaro.minebex.martshow.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.martshow.home.model.MsTabModel;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 首页 tab 配置
 */

public class MsTabConfig {
  /**
   * This is read from the JSON key home_tabs_v933 and is null or empty when the config leaves it
   * out.
   */
  @SerializedName("home_tabs_v933")
  @Expose
  private List<MsTabModel> tabs;

  /**
   * The initializer keeps this false when the key is absent.
   */
  @SerializedName("index_show_pintuan_toast")
  public boolean showPintuanToast = false;

  public final List<MsTabModel> getTabs() {
    // The field's own list is filtered in place, so later calls work on the already cleaned list.
    List<MsTabModel> tabs = this.tabs;
    if (tabs == null || tabs.size() == 0) {
      // An empty configured list is treated as missing. The default list is filtered again below,
      // after the filtering inside defaultTabs.
      tabs = defaultTabs();
    }
    // Filtering runs before the height check, so removed tabs cannot turn images off for the rest.
    removeUnavailableTabs(tabs);
    applyImageVisibility(tabs);
    return tabs;
  }

  // 所有有效 tab 图片高度一致时才显示图片
  private static void applyImageVisibility(List<MsTabModel> data) {
    if (data == null) return;
    boolean canShowImg = true;
    int h = 0;
    // Tabs without a valid image are skipped. For example, heights 40, 40, 48 stop at 48 and turn
    // images off for all tabs, while 40 plus an invalid image keeps them on.
    for (int i = 0; i < data.size(); i++) {
      MsTabModel model = data.get(i);
      if (model.mTabImg != null && model.mTabImg.isValidity()) {
        // h of 0 means no reference height yet, so a valid image of height 0 never blocks the next
        // one.
        if (h != 0 && h != model.mTabImg.mHeight) {
          canShowImg = false;
          break;
        }
        h = model.mTabImg.mHeight;
      }
    }

    // The flag is written to every image model, valid or not, so all tabs agree.
    for (MsTabModel model : data) {
      if (model.mTabImg != null) {
        model.mTabImg.canShowImg = canShowImg;
      }
    }
  }

  public static List<MsTabModel> defaultTabs() {
    // These are the built-in tab definitions; their api_url templates keep the %s placeholders
    // unformatted here.
    String json = "[\n" +
            "  {\n" +
            "    \"desc\": \"今日特卖\",\n" +
            "    \"api_url\": \"http://api.shop.example/martshow/new/%s-%s-%s-%s.html\",\n" +
            "    \"type\": \"martshow\",\n" +
            "    \"img\": {},\n" +
            "    \"cat\": \"all\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"type\": \"martshow\",\n" +
            "    \"desc\": \"童装\",\n" +
            "    \"cat\": \"dress\",\n" +
            "    \"api_url\": \"http://api.shop.example/martshow/home/channel/%s-%s-%s-%s.html\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"type\": \"martshow\",\n" +
            "    \"desc\": \"奶纸\",\n" +
            "    \"cat\": \"milk_paper\",\n" +
            "    \"api_url\": \"http://api.shop.example/martshow/home/channel/%s-%s-%s-%s.html\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"type\": \"martshow\",\n" +
            "    \"desc\": \"用品\",\n" +
            "    \"cat\": \"things\",\n" +
            "    \"api_url\": \"http://api.shop.example/martshow/home/channel/%s-%s-%s-%s.html\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"type\": \"weex\",\n" +
            "    \"desc\": \"全球购\",\n" +
            "    \"cat\": \"global\",\n" +
            "    \"api_url\": \"https://m.shop.example/ctl/dist/weex/home.js\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"type\": \"martshow\",\n" +
            "    \"desc\": \"玩具\",\n" +
            "    \"cat\": \"toy\",\n" +
            "    \"api_url\": \"http://api.shop.example/martshow/home/channel/%s-%s-%s-%s.html\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"type\": \"martshow\",\n" +
            "    \"desc\": \"美妆\",\n" +
            "    \"cat\": \"beauty\",\n" +
            "    \"api_url\": \"http://api.shop.example/martshow/home/channel/%s-%s-%s-%s.html\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"type\": \"martshow\",\n" +
            "    \"desc\": \"女装\",\n" +
            "    \"cat\": \"women_dress\",\n" +
            "    \"api_url\": \"http://api.shop.example/martshow/home/channel/%s-%s-%s-%s.html\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"type\": \"martshow\",\n" +
            "    \"desc\": \"居家\",\n" +
            "    \"cat\": \"house\",\n" +
            "    \"api_url\": \"http://api.shop.example/martshow/home/channel/%s-%s-%s-%s.html\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"type\": \"martshow\",\n" +
            "    \"desc\": \"食品\",\n" +
            "    \"cat\": \"food\",\n" +
            "    \"api_url\": \"http://api.shop.example/martshow/home/channel/%s-%s-%s-%s.html\"\n" +
            "  }\n" +
            "]";
    // The unchecked cast relies on the TypeToken describing List<MsTabModel>.
    List<MsTabModel> data = (List<MsTabModel>) GsonUtils.fromJson4(json, new TypeToken<List<MsTabModel>>() {
    }.getType());

    // The defaults go through the same filtering and image rule as configured tabs.
    removeUnavailableTabs(data);
    applyImageVisibility(data);
    return data;
  }

  private static void removeUnavailableTabs(List<MsTabModel> list) {
    // Iterator.remove is used because removing through the list during a for-each loop throws
    // ConcurrentModificationException. The list must be modifiable and non-null.
    for (Iterator<MsTabModel> iterator = list.iterator(); iterator.hasNext(); ) {
      MsTabModel m = iterator.next();
      if (m == null || !m.available()) {
        iterator.remove();
      }
    }
  }

}
