package com.calnerex.beidai.file;

/**
 * Told where a file was saved; the path is null when saving failed.
 */
public interface FileSaveCallback {

    void onSaved(String path);
}
