/*
 * Routes to the open-or-download action through ActionRouter, with an optional target. openTarget
 * URL-encodes the target as UTF-8 and adds it as the target parameter. An empty target or a failed
 * encoding falls back to the bare action, the same one that openDefault routes.
 */
package com.valsaro.minebex.forum.utils;

import android.text.TextUtils;

import com.valsaro.minebex.core.ActionRouter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class OpenOrDownloadRouter {
    public static void openTarget(String target) {
        if (TextUtils.isEmpty(target)) {
            ActionRouter.route("beibeiaction://minebex/yuerbao_open_or_download");
            return;
        }

        String encodeTarget = null;
        try {
            // Encoding turns characters such as ? into %3F and = into %3D, so the whole target
            // stays a single parameter value.
            encodeTarget = URLEncoder.encode(target, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(encodeTarget)) {
            ActionRouter.route("beibeiaction://minebex/yuerbao_open_or_download?target="+encodeTarget);
        } else {
            ActionRouter.route("beibeiaction://minebex/yuerbao_open_or_download");
        }
    }

    public static void openDefault() {
        ActionRouter.route("beibeiaction://minebex/yuerbao_open_or_download");
    }
}
