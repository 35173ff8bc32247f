/*
 * Describes one tab from JSON with a time window and an app version range, and available decides
 * whether it applies right now to this app. available checks the end time first, then the begin
 * time, then compares the installed version with min_ver and max_ver as three-part numbers. equals
 * compares only type, desc, api_url and cat.
 */
package com.valsaro.minebex.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.TimeUtils;

public class MartShowTab extends MineBexBaseModel {

    @Expose
    public String type;

    @Expose
    public String desc;

    @Expose
    public long begin;

    @Expose
    public long end;

    @Expose
    public TabImage img;

    @Expose
    public TabTagImage tag_img;

    @Expose
    public String api_url;

    @Expose
    public String cat;

    @Expose
    public int url_type;

    @Expose
    public String min_ver;

    @Expose
    public String max_ver;

    @SerializedName("channel_id")
    public String channelId;

    @SerializedName("category_img")
    public String mCategoryImg;

    @SerializedName("target")
    public String mTarget;

    /**
     * TextUtils.equals treats two nulls as equal, so two tabs with all four fields null are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof MartShowTab) {
            MartShowTab tab = (MartShowTab) o;
            if (TextUtils.equals(tab.type, this.type) && TextUtils.equals(tab.desc, this.desc) &&
                    TextUtils.equals(tab.api_url, this.api_url) && TextUtils.equals(tab.cat, this.cat))
                return true;
        }
        return false;
    }

    public boolean available() {
        // A zero end or begin means no limit on that side; both are compared with
        // TimeUtils.elapsedSince(0L), in whatever unit it returns.
        if (end != 0 && TimeUtils.elapsedSince(0L) > end) {
            return false;
        }

        if (begin != 0 && TimeUtils.elapsedSince(0L) < begin) {
            return false;
        }

        // If either version bound is missing, the tab counts as available with no version check.
        if (TextUtils.isEmpty(min_ver) || TextUtils.isEmpty(max_ver)) {
            return true;
        }

        try {
            String[] sv = min_ver.split("\\.");
            String[] ev = max_ver.split("\\.");
            String[] cv = DeviceInfo2.getVersionName(AppGlobals.getApplication()).split("\\.");

            // Versions with fewer than three dot-separated parts skip the range check and count as
            // available; any parts past the third are ignored.
            if (sv.length < 3 || ev.length < 3 || cv.length < 3) {
                return true;
            }

            // Weights the parts by 100, 10 and 1, so 4.2.1 becomes 421; parts of 10 or more
            // overlap, and 3.12.0 gives 420, which sorts below 4.2.1.
            int iminv = Integer.parseInt(sv[0]) * 100 + Integer.parseInt(sv[1]) * 10 + Integer.parseInt(sv[2]);
            int imaxv = Integer.parseInt(ev[0]) * 100 + Integer.parseInt(ev[1]) * 10 + Integer.parseInt(ev[2]);
            int icurv = Integer.parseInt(cv[0]) * 100 + Integer.parseInt(cv[1]) * 10 + Integer.parseInt(cv[2]);

            // Both bounds are inclusive: a current version equal to either one passes.
            if (icurv > imaxv || icurv < iminv) {
                return false;
            }
        } catch (Exception e) {
            // Any parse failure, such as a non-numeric part, is printed and the method still
            // returns true.
            e.printStackTrace();
        }

        return true;
    }

}
