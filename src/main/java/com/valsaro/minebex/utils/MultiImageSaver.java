/*
 * Saves a list of remote images into a MineBex folder under the external Pictures directory, with
 * one DownloadManager download per path. All progress goes through mCallback, a MultiImageSaver$1
 * bound to this saver, which reads the package-visible fields below and reports to
 * mActionCallback.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.os.Environment;

import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.cache.FileUtils;
import com.valsaro.minebex.netlibrary.download.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 多张图片保存工具
 */
public final class MultiImageSaver {

    private String mTag = "SaveMultiImageTask";
    public String mShareText = "";
    // 要保存图片路径
    public List<String> mSharePaths = new ArrayList<>();
    // 保存后的文件路径
    List<String> mSavedPaths = new ArrayList<>();
    // 已经保存图片的数量
    int mSavedCount;
    // 图片总共数量
    int mImageCount;
    Context mContext;
    String mSaveDir;
    public HybridCallback mActionCallback;

    SaveCallback mCallback = new MultiImageSaver$1(this);

    public interface SaveCallback extends DownloadManager.DownloadListener {
        void onImageSaved();

        void onSaveFailed();

        void onAllSaved();
    }

    public MultiImageSaver(Context context, HybridCallback callback) {
        mContext = context;
        mSaveDir = Environment.getExternalStorageDirectory() + "/Pictures/MineBex/";
        FileUtils.ensureDir(new File(mSaveDir));
        mActionCallback = callback;
    }

    public final void saveImages(List<String> data) {
        // The count is set before the empty check, so an empty or null list leaves it at 0. It
        // still calls onAllSaved, which reports success and opens the share dialog.
        mImageCount = data == null ? 0 : data.size();
        // 如果没有图片, 不保存
        if (data == null || data.size() <= 0) {
            if (mCallback != null) {
                mCallback.onAllSaved();
            }
            return;
        }

        DownloadManager downloader = new DownloadManager();
        List<String> paths = new ArrayList<>();
        for (String path : data) {
            String name = SecurityUtils.md5(path.getBytes());
            // The name is the MD5 of the source path, so the same path always maps to the same
            // file. Any path containing ".png", such as "a.png?x=1", gets a .png suffix; every
            // other path gets .jpg.
            String suffix = path.contains(".png") ? name + ".png" : name + ".jpg";
            File file = new File(mSaveDir, suffix);
            String savedPath = file.getPath();
            paths.add(savedPath);
            downloader.download(path, savedPath, mCallback);
        }

        mSavedPaths.addAll(0, paths);
    }
}
