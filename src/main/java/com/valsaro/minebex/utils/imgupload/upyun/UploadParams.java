/*
 * Bundles the inputs for one image upload: source path, save path and file name, size bounds and a
 * callback. Each of the three constructors fills a different subset of fields and records which
 * one was used in uploadType. Code reading the object can branch on uploadType to know whether
 * callback or multiCallback is set and whether context and the loading dialog exist.
 */
package com.valsaro.minebex.utils.imgupload.upyun;

import android.content.Context;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.views.LoadingDialog;

/**
 * 上传参数类
 */
public final class UploadParams {
    public String filePath;//要上传的图片地址
    public String savePath;//保存路径
    public String fileName;//保存文件名
    /**
     * Only the multi-image constructor sets this; otherwise it stays 0.
     */
    public int index;//上传第几个图片
    public int maxWidth;//图片最大宽度
    public int maxHeight;//图片最大高度
    /**
     * Set by the two single-image constructors; null when built for a multi-image upload, where
     * multiCallback is set instead.
     */
    public ImageUploader.ResultCallback callback;//上传回调
    public ImageUploader.UploadListener multiCallback;//多图上传回调
    public Context context;
    public UploadType uploadType;
    /**
     * Stays null unless the Context constructor built this object.
     */
    private LoadingDialog loadingDialog;//需要显示loading图时才会创建

    public enum UploadType {
        UPLOAD_NORMAL,//普通上传
        UPLOAD_WITH_LOADING,//带加载框的上传
        UPLOAD_MUTI//多图上传
    }

    /**
     * 上传普通图片的参数
     */
    public UploadParams(String filePath, int maxWidth, int maxHeight, String savePath, String fileName, ImageUploader.ResultCallback callback) {
        this.filePath = filePath;
        this.savePath = savePath;
        this.fileName = fileName;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.callback = callback;
        uploadType = UploadType.UPLOAD_NORMAL;
    }

    /**
     * 上传带loadingview的图片的参数
     */
    public UploadParams(Context context, String filePath, int maxWidth, int maxHeight, String savePath, String fileName, ImageUploader.ResultCallback callback) {
        this.context = context;
        this.filePath = filePath;
        this.savePath = savePath;
        this.fileName = fileName;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.callback = callback;
        // The field is still null while the constructor runs, so each loading-type object gets its
        // own dialog built from the given context.
        loadingDialog = loadingDialog == null ? new LoadingDialog(context, R.style.LoadingDialogTheme, "正在上传中") : loadingDialog;
        uploadType = UploadType.UPLOAD_WITH_LOADING;
    }

    /**
     * 上传多图的参数,相较普通参数多个index
     */
    public UploadParams(String filePath, int maxWidth, int maxHeight, String savePath, String fileName, int index, ImageUploader.UploadListener listener) {
        this.filePath = filePath;
        this.savePath = savePath;
        this.fileName = fileName;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.index = index;
        this.multiCallback = listener;
        uploadType = UploadType.UPLOAD_MUTI;
    }
}
