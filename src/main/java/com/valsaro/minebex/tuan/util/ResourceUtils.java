/*
 * Supplies page styling for the limited-sale and bulk group pages. Style lists are read from
 * online config as maps and turned into TuanStyle through a JSON round trip, and the style whose
 * start and end window holds the current server time is picked. It also maps a style to a theme,
 * builds the fallback bottom tabs, and returns fixed colours and drawables for the time-slot tabs
 * and the header.
 */
package com.valsaro.minebex.tuan.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.tuan.tuan.model.BottomTab;
import com.valsaro.minebex.tuan.tuan.model.TuanStyle;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 超值量贩的资源样式：配置里按时间段下发多套样式，取当前时间所在的那一套
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * 配置下发的样式列表（martgoods_group_v1_style）
     */
    public static List<Map> getStyleConfig() {
        return ConfigManager.getInstance().getMartGroupStyles();
    }

    /**
     * 当前（服务器时间，秒）落在 gmt_start 与 gmt_end 之间的第一套样式；没有时返回 null
     */
    public static TuanStyle parseStyle(List<Map> styles) {
        if (styles == null || styles.isEmpty()) {
            return null;
        }
        // Server time is in milliseconds while the style bounds are compared in seconds, hence the
        // division by 1000; both bounds are inclusive.
        long now = TimeUtils.getServerTimeMillis() / 1000;
        for (Map map : styles) {
            if (map == null) {
                continue;
            }
            // Each map is serialized back to JSON and parsed as TuanStyle. Entries that do not
            // parse are skipped, and when windows overlap, the earliest entry in the list wins.
            TuanStyle style = JsonUtils.fromJsonClass(JsonUtils.toJsonString(map), TuanStyle.class);
            if (style != null && style.getGmtStart() <= now && now <= style.getGmtEnd()) {
                return style;
            }
        }
        return null;
    }

    /**
     * 限量秒杀页配置下发的样式列表（按时间段）
     */
    public static List<TuanStyle> getStyles() {
        List<TuanStyle> styles = new ArrayList<>();
        // Unlike parseStyle, this keeps every parsable style without any time check, so a caller
        // picks the current one with selectStyle. A missing config gives an empty list, not null.
        List<Map> configs = ConfigManager.getInstance().getTuanLimitStyles();
        if (configs == null) {
            return styles;
        }
        for (Map map : configs) {
            if (map == null) {
                continue;
            }
            TuanStyle style = JsonUtils.fromJsonClass(JsonUtils.toJsonString(map), TuanStyle.class);
            if (style != null) {
                styles.add(style);
            }
        }
        return styles;
    }

    /**
     * 当前（服务器时间，秒）落在 gmt_start 与 gmt_end 之间的第一套样式；没有时返回 null
     */
    public static TuanStyle selectStyle(List<TuanStyle> styles) {
        if (styles == null || styles.isEmpty()) {
            return null;
        }
        long now = TimeUtils.getServerTimeMillis() / 1000;
        for (TuanStyle style : styles) {
            // Same window test as parseStyle: a style with gmtStart 100 and gmtEnd 200 matches
            // when now is 100, 150 or 200, but not when now is 201.
            if (style != null && style.getGmtStart() <= now && now <= style.getGmtEnd()) {
                return style;
            }
        }
        return null;
    }

    /**
     * 样式对应的页面主题：夜间样式用夜间主题，其余（含没有样式）用普通主题
     */
    public static int getThemeId(TuanStyle style) {
        if (style != null && style.isNight()) {
            return R.style.TuanLimitTheme_Night;
        }
        return R.style.TuanLimitTheme;
    }

    /**
     * 没有配置样式时的底部 tab：限量秒杀页取 tuan_list（限量秒杀），超值量贩页取超值量贩、福利社、明日预告；
     * 两个页面各自按支持的 tab_type 过滤；福利社、明日预告的列表地址与超值量贩的分类列表同一形式（页码、每页条数、3）
     */
    public static List<BottomTab> getDefaultBottomTabs() {
        List<BottomTab> tabs = new ArrayList<>();
        tabs.add(newTab("tuan_list", "限量秒杀"));
        tabs.add(newTab("mart_group", "超值量贩"));
        tabs.add(newTab("mart_welfare", "福利社"));
        // Index 2 and index 3 are the tabs just added. Their api_url takes three %d values for
        // String.format; tabs 0 and 1 get no api_url here.
        tabs.get(2).api_url = "http://sapi.minebex.com/martgoods/group/welfare/%d-%d-%d.html";
        tabs.add(newTab("mart_tomorrow", "明日预告"));
        tabs.get(3).api_url = "http://sapi.minebex.com/martgoods/group/tomorrow/%d-%d-%d.html";
        return tabs;
    }

    /**
     * 时间段 tab 选中时的文字颜色
     */
    public static int getSelectedTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.white);
    }

    /**
     * 时间段 tab 未选中时的文字颜色
     */
    public static int getUnselectedTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.alpha_white);
    }

    /**
     * 时间段条平铺的背景图
     */
    public static int getTimeSlotBgResId(Context context) {
        return R.drawable.martshow_striptab_tab_bg;
    }

    /**
     * 爆款返场头部计时条的背景
     */
    public static int getHeaderBackgroundRes(Context context) {
        return R.drawable.tuanlimit_header_bg;
    }

    /**
     * 爆款返场头部计时条的数字颜色
     */
    public static int getTimerTextColorRes(Context context) {
        return R.color.white;
    }

    /**
     * Only the type and description are set; every other BottomTab field keeps its default.
     */
    private static BottomTab newTab(String tabType, String desc) {
        BottomTab tab = new BottomTab();
        tab.tab_type = tabType;
        tab.desc = desc;
        return tab;
    }
}
