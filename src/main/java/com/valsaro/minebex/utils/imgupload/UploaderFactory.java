package com.valsaro.minebex.utils.imgupload;

import com.valsaro.minebex.utils.imgupload.upyun.UploadParams;

/**
 * Creates the upload task of the storage backend that serves the bucket of the params.
 */
public interface UploaderFactory {

    ImageUploadTask create(UploadParams uploadParams);
}
