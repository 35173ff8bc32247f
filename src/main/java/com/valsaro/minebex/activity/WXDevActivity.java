/*
 * Wraps the weex WXDevActivity base with page tracking and router registration under two paths,
 * and exposes the intent's "url" extra as extension info.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTrack;

import java.util.HashMap;

@PageTrack(enabled = true)
@Router(bundleName = "Base", value = {"bb/base/weex", "weex"})
public class WXDevActivity extends com.valsaro.minebex.weex.WXDevActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Returns null when the intent has no extras or no non-empty "url" extra; otherwise it returns
    // a one-entry map.
    public HashMap<String, Object> getExtMapInfo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return null;
        }
        String url = bundle.getString("url");
        if (!TextUtils.isEmpty(url)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("url", url);
            return map;
        }
        return null;
    }
}
