/*
 * Possible values of ImageInfo.status; parcels carry them by constant name.
 */
package com.valsaro.minebex.aftersale.uploadimage;

public enum UploadStatus {
    Hidden,
    Ready,
    Uploading,
    Done,
    OnlyDone;
}
