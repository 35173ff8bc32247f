package com.valsaro.minebex.utils;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;

public class Consts {

    static {
        System.loadLibrary("common-jni");
    }

    //============================常量区===============================
    public static final String jniString1 = stringFromJNI(1);

    public static final String jniString6 = stringFromJNI(6);

    public static final String jniString2 = stringFromJNI(2);

    public static final String jniString3 = stringFromJNI(3);

    public static final String jniString4 = stringFromJNI(4);

    public static final String jniString5 = stringFromJNI(5);

    public static String wxAppId = "YOUR_WX_APP_ID";

    public static String getWxAppId() {
        return wxAppId;
    }

    public static final String jniString10 = stringFromJNI(10);

    /** Set for channels whose store does the updating: the about page hides its update check. */
    public static boolean hideCheckUpdate;

    public static final String tmpDir = Environment.getExternalStorageDirectory()
            + "/Android/data/com.valsaro.minebex" + File.separator + "tmp" + File.separator;

    public static final String defaultTmpDir = Environment.getExternalStorageDirectory()
            + "/Android/data/com.valsaro.minebex" + File.separator + "default_tmp" + File.separator;
    public static final String defaultAdsTmpDir = Environment.getExternalStorageDirectory()
            + "/Android/data/com.valsaro.minebex" + File.separator + "default_ads_tmp" + File.separator;

    public static final String apkDir = Environment.getExternalStorageDirectory()
            + "/Android/data/com.valsaro.minebex" + File.separator + "apk" + File.separator;
    /** Downloaded files (app updates and other downloads) land in the apk folder. */
    public static final String DOWNLOAD_DIR = apkDir;

    /** Temporary images (photos to upload, crops) use the tmp folder. */
    public static final String TEMP_IMAGE_DIR = tmpDir;

    /** 运营广告接口：用户标记、版本、广告位 id、渠道、性别年龄。 */
    public static final String ADS_URL = "http://sapi.shop.example/resource/ads-android-%d-%s-%d-%s-%d.html";

    /**
     * 相机存储的文件夹
     */
    public static final String cameraDir = Environment.getExternalStorageDirectory()
            + "/Android/data/com.valsaro.minebex" + File.separator + "camera" + File.separator;

    public static HashMap<String, Integer> tabIndexMap = new HashMap<String, Integer>() {
        {
            put("home", 0);
            put("martshow", 0);
            put("tuan", 1);
            put("cart", 2);
            put("mine", 3);
            put("oversea", 1);
            put("tuan", 4);
            put("discovery", 4);
            put("tuan", 0);
            put("wego", 4);
            put("discovery", 0);
        }
    };

    /** 推送别名加盐的前缀、后缀（与 MineBexPushManager 中的相同） */
    public static final String pushAliasPrefix = "ALIAS_SALT_PREFIX";
    public static final String pushAliasSuffix = "ALIAS_SALT_SUFFIX";

    public static boolean loaded = false;

    /** 乐视定制渠道 */
    public static boolean isLetv = false;

    /** 统计日志上报加密用的 DES 密钥（占位值，与 AnalyseConfig 所用相同） */
    public static final String DES_KEY = "CHANGEME";

    /** Set to skip the in-app update check (AppUtils.checkUpdate does nothing then). */
    public static boolean updateDisabled = false;

    /**
     * MD5 of the release signing certificate that the signature checks compare against. The
     * release value is not part of this tree, so no signature matches it.
     */
    public static final String SIGNATURE_MD5 = "";

    /**
     * Account keys of the two HTTP DNS services (AppInitializer.initDns). Their values are not part of
     * this tree, so they stay empty.
     */
    public static final String PRIVATE_KEY_ALIYUN = "";
    public static final String PRIVATE_KEY_DNSPOD = "";

    public static native String stringFromJNI(int index);
}
