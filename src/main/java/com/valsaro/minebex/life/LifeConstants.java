package com.valsaro.minebex.life;

import android.os.Environment;

import java.io.File;

/**
 * 本地生活模块的文件夹：拍照、评价图片和上传用的临时图片都放在应用的外部存储目录下。
 */
public class LifeConstants {

    private static final String LIFE_DIR = Environment.getExternalStorageDirectory()
            + "/Android/data/com.valsaro.minebex" + File.separator + "life" + File.separator;

    /** The camera writes the shop photo to upload (upload.jpg) here. */
    public static final String PHOTO_DIR = LIFE_DIR + "photo" + File.separator;

    /** Photos taken for a rating. */
    public static final String IMAGE_DIR = LIFE_DIR + "image" + File.separator;

    /** Photos taken for a forum reply. */
    public static final String UPLOAD_DIR = LIFE_DIR + "upload" + File.separator;

    private LifeConstants() {
    }
}
