/*
 * The states of an upload slot; UploadImageView.setState maps each one to a look.
 */
package com.valsaro.minebex.life.module.rating.uploadimage;

public enum UploadStatus {
    Hidden, Ready, Uploading, Done, OnlyDone
}
