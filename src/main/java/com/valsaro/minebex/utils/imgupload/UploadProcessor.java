package com.valsaro.minebex.utils.imgupload;

/**
 * Prepares the image of an upload request: reads it, scales and rotates it and writes the file
 * that is uploaded. Returns null when the image could not be read or written.
 */
public interface UploadProcessor<T> {

    BitmapHolder upload(T request);
}
