/*
 * Image span drawn over a link placeholder. When tapped, it logs an analytics click if a page name
 * was given. It then passes the link name and host activity to AppUtils3.isAvailable and shows a
 * short toast when that returns false. C2cUtil.setRichTextWithTracking creates one per placeholder
 * and passes the full link list so the click can report the link's index.
 */
package com.valsaro.minebex.c2c.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.spans.LineSpacingImageSpan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class LinkImageSpan extends LineSpacingImageSpan {

    private String pageName;
    private int position;
    private String linkName;
    private int momentType;
    private String momentId;
    /**
     * Raw list of every link name in the text, used only to find this link's index when logging.
     */
    private List linkNames;
    private Activity hostActivity;

    LinkImageSpan(Context context, Bitmap bitmap, int verticalAlignment, TextView textView, String pageName, int position, String link_name, int momentType, String momentId, List link_names, Activity hostActivity) {
        super(context, bitmap, verticalAlignment, textView);
        this.pageName = pageName;
        this.position = position;
        this.linkName = link_name;
        this.momentType = momentType;
        this.momentId = momentId;
        this.linkNames = link_names;
        this.hostActivity = hostActivity;
    }

    @Override
    public void onClick(View view) {
        // Analytics go out only when a page name is set; C2cUtil.setRichText passes null, so links
        // set through it log nothing.
        if (!TextUtils.isEmpty(pageName)) {
            Map<String, Object> map = new HashMap<>();
            map.put("page", pageName);
            map.put("position", position);
            map.put("link_name", linkName);
            map.put("moment_type", momentType);
            map.put("moment_id", momentId);
            // indexOf returns the first equal entry, so duplicate link names all report the first
            // index, and -1 if the name is absent.
            map.put("link_position", linkNames.indexOf(linkName));
            AnalyseManager.getAnalyser().clickEventWithData("链接_点击", map);
        }
        // 进行链接跳转
        if (!AppUtils3.isAvailable(linkName,hostActivity)) {
            // 链接无法识别的情况
            ToastUtils.showShortToast("无法识别的链接");
        }
    }
}
