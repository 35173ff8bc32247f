/*
 * Two Gson-mapped data models grouped under one interface. Model holds share fields and turns them
 * into an action query string through toQueryAction. VipNoticeInfo maps snake_case JSON keys onto
 * m-prefixed fields with SerializedName. Both extend MineBexBaseModel.
 */
package com.valsaro.minebex.interfaces;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.ShareInfo;

import java.net.URLEncoder;

public interface IPaySuccessCouponShare {

    class Model extends MineBexBaseModel {
        //share_platform 分享平台，为空时默认 weixin_timeline
        //miniprogram_path 小程序的跳转路径
        public String share_platform, share_title, share_url, sub_title, img_url, share_sub_title, title, share_img_url, miniprogram_id, miniprogram_path;

        /**
         * Percent-encodes a value only when it contains a question mark, using the single-argument
         * URLEncoder.encode with the platform default charset; any other value is appended
         * unchanged. Every caller checks for null or empty before calling.
         */
        private String tryURLEncoding(String url) {
            return url.contains("?") ? URLEncoder.encode(url) : url;
        }

        /**
         * Starts from a fixed action path where share_platform is always present, then appends
         * each non-empty field in a fixed order. TextUtils.isEmpty skips both null and empty
         * values. Example: share_platform null, share_title "Hi", share_url "p?q=1" gives the path
         * followed by ?share_platform=weixin_timeline&share_title=Hi&share_url=p%3Fq%3D1.
         */
        public String toQueryAction() {
            StringBuilder action = new StringBuilder();
            action.append("beibeiaction://bb/pay/get_ipaycouponshare")
                    .append("?share_platform=")
                    .append(TextUtils.isEmpty(share_platform) ? "weixin_timeline" : share_platform);

            if (!TextUtils.isEmpty(share_title)) {
                action.append("&share_title=").append(tryURLEncoding(share_title));
            }
            if (!TextUtils.isEmpty(share_sub_title)) {
                action.append("&share_sub_title=").append(tryURLEncoding(share_sub_title));
            }
            if (!TextUtils.isEmpty(share_url)) {
                action.append("&share_url=").append(tryURLEncoding(share_url));
            }
            if (!TextUtils.isEmpty(share_img_url)) {
                action.append("&share_img_url=").append(tryURLEncoding(share_img_url));
            }
            if (!TextUtils.isEmpty(img_url)) {
                action.append("&img_url=").append(tryURLEncoding(img_url));
            }
            if (!TextUtils.isEmpty(title)) {
                action.append("&title=").append(tryURLEncoding(title));
            }
            if (!TextUtils.isEmpty(sub_title)) {
                action.append("&sub_title=").append(tryURLEncoding(sub_title));
            }
            if (!TextUtils.isEmpty(miniprogram_path)) {
                action.append("&miniprogram_path=").append(tryURLEncoding(miniprogram_path));
            }
            if (!TextUtils.isEmpty(miniprogram_id)) {
                action.append("&miniprogram_id=").append(tryURLEncoding(miniprogram_id));
            }
            return action.toString();
        }

    }

    /**
     * Gson fills these fields from the JSON keys named in each annotation. template_data is kept
     * as a raw JsonObject for the reader to interpret.
     */
    class VipNoticeInfo extends MineBexBaseModel {

        @SerializedName("notice_type")
        public int mNoticeType;

        @SerializedName("template_data")
        public JsonObject mTemplateData;

        @SerializedName("btn_title")
        public String mBtnTitle;

        @SerializedName("btn_jump_url")
        public String mBtnJumpUrl;

        @SerializedName("share_info")
        public ShareInfo mShareInfo;

        @SerializedName("invite_desc")
        public String mInviteDesc;

        @SerializedName("iid")
        public String mIid;

        @SerializedName("recorded_desc")
        public String mRecordedDesc;

        @SerializedName("rebate_desc")
        public String mRebateDesc;

        @SerializedName("share_code")
        public String mShareCode;

        private String tryURLEncoding(String url) {
            return url.contains("?") ? URLEncoder.encode(url) : url;
        }
    }

}
