/*
 * Normalises a URI into the host and path joined, with the slashes at both ends trimmed, which
 * route mappings compare against. The URI is kept for reading parameters. Mappings call match with
 * their format, and prefixes match only on whole segments.
 */
package com.minebex.android.hbrouter;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 路由路径：Uri 的 host 与 path 相连，去掉首尾的 "/"，例如 minebex://bb/base/webview 为 "bb/base/webview"
 */
public class HBPath {

    private final Uri mUri;
    private final String mPath;

    private HBPath(Uri uri, String path) {
        mUri = uri;
        mPath = path;
    }

    public static HBPath create(Uri uri) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(uri.getHost())) {
            sb.append(uri.getHost());
        }
        if (!TextUtils.isEmpty(uri.getPath())) {
            sb.append(uri.getPath());
        }
        String path = sb.toString();
        // The loops strip any number of slashes at either end but keep inner ones. Example: host
        // bb with path //base/ gives bb//base.
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return new HBPath(uri, path);
    }

    public Uri getUri() {
        return mUri;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * 路径与 format 相同，或以 format 加 "/" 开头；空的 format（其路由值不在代码中）不匹配任何路径
     */
    public boolean match(String format) {
        if (format == null || format.isEmpty()) {
            return false;
        }
        // Example: format bb/base matches bb/base and bb/base/webview, but not bb/baseline.
        return mPath.equals(format) || mPath.startsWith(format + "/");
    }

    @Override
    public String toString() {
        return mPath;
    }
}
