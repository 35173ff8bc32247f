/*
 * Pairs a download's url and target path with the DownloadManager and listener that serve it.
 * Equality and hashing look only at url and path, so two keys whose request or callback objects
 * differ still compare equal.
 */
package com.valsaro.minebex.pdtdetail.video;

import com.valsaro.minebex.netlibrary.download.DownloadManager;

public final class RequestKey {
    public DownloadManager.DownloadListener callback;
    public DownloadManager request;

    public RequestKey(String url, String path, DownloadManager request, DownloadManager.DownloadListener callback) {
        this.callback = callback;
        this.request = request;
        this.url = url;
        this.path = path;
    }

    public String url;
    public String path;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RequestKey that = (RequestKey) o;

        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return path != null ? path.equals(that.path) : that.path == null;

    }

    @Override
    public int hashCode() {
        // Each null field hashes as 0, which matches equals treating two null values as equal. For
        // example, a null url with path "a" gives 31 * 0 + "a".hashCode().
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }
}
