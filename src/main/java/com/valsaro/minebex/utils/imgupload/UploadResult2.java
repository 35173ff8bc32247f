package com.valsaro.minebex.utils.imgupload;

/**
 * Mutable result record; the fields start as null, false and null until a caller sets them.
 */
public final class UploadResult2 {
    public String url;
    public boolean finished;
    public String path;

    public UploadResult2() {
    }
}
