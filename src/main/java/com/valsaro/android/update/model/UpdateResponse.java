package com.valsaro.android.update.model;

import java.io.Serializable;

/**
 * 检查更新的返回：是否有新版本、安装包（或差分包）的地址与校验值、更新弹窗的文案
 */
public class UpdateResponse implements Serializable {

    /** 1: a newer version exists */
    public int update;

    /** 1: the update may not be skipped */
    public int force;

    /** 1: download silently before asking */
    public int autodownload;

    public int version_code;

    public String version;

    /** size of the package in bytes */
    public long size;

    public String path;

    public String md5;

    public String md5_4k;

    /** true when a patch against the installed package is offered */
    public boolean delta;

    public String patch_path;

    public String patch_md5;

    public String patch_md5_4k;

    public String update_title;

    public String update_log;

    public String confirm_desc;

    public String cancel_desc;
}
