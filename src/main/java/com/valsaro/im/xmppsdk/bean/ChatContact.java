/*
 * Holds one contact's profile fields plus two nested Gson-annotated objects, Verbose and
 * Verification. getVerboseJson and getVerificationJson turn these into JSON strings through
 * IMUtils.toJson, each giving null when its object is unset. isOpenChildAccout reads Verbose and
 * treats a missing object as false. Apart from these, the members are plain accessors with no
 * validation.
 */
package com.valsaro.im.xmppsdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.im.xmppsdk.util.IMUtils;

/**
 * 联系人（T_IM_CONTACT）。Verbose 和 Verification 以 JSON 存在各自的列里。
 */
public class ChatContact {

    private String mUid;
    private String mNick;
    private String mAvatar;
    private boolean isOfficial;
    private boolean isMe;
    private int sType;
    private String signature;
    /**
     * This is null when no extra info is set, in which case getVerboseJson returns null and
     * isOpenChildAccout returns false.
     */
    private Verbose mVerbose;
    /**
     * This is null until set, either directly or through the (type, text) overload.
     */
    private Verification mVerification;

    /**
     * 联系人的附加信息
     */
    public static class Verbose {
        /**
         * The field is serialized under the key "open_child_account". Only the value 1 counts as
         * opened in isOpenChildAccout.
         */
        @Expose
        @SerializedName("open_child_account")
        private int mOpenChildAccount;

        public int getmOpenChildAccount() {
            return mOpenChildAccount;
        }

        public void setmOpenChildAccount(int mOpenChildAccount) {
            this.mOpenChildAccount = mOpenChildAccount;
        }
    }

    /**
     * 认证信息：类型和说明
     */
    public static class Verification {
        @Expose
        @SerializedName("type")
        private int vType;
        @Expose
        @SerializedName("text")
        private String mText;

        /**
         * The no-argument constructor lets Gson create the object during deserialization.
         */
        public Verification() {
        }

        public Verification(int type, String text) {
            this.vType = type;
            this.mText = text;
        }

        /**
         * 大于 0 表示已认证
         */
        public int getvType() {
            return vType;
        }

        public void setvType(int vType) {
            this.vType = vType;
        }

        public String getmText() {
            return mText;
        }

        public void setmText(String mText) {
            this.mText = mText;
        }
    }

    public String getmUid() {
        return mUid;
    }

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }

    public String getmNick() {
        return mNick;
    }

    public void setmNick(String mNick) {
        this.mNick = mNick;
    }

    public String getmAvatar() {
        return mAvatar;
    }

    public void setmAvatar(String mAvatar) {
        this.mAvatar = mAvatar;
    }

    public boolean isOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(boolean isOfficial) {
        this.isOfficial = isOfficial;
    }

    public boolean isMe() {
        return isMe;
    }

    public void setIsMe(boolean isMe) {
        this.isMe = isMe;
    }

    public int getsType() {
        return sType;
    }

    public void setsType(int sType) {
        this.sType = sType;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Verbose getmVerbose() {
        return mVerbose;
    }

    public void setmVerbose(Verbose mVerbose) {
        this.mVerbose = mVerbose;
    }

    public Verification getmVerification() {
        return mVerification;
    }

    public void setmVerification(Verification mVerification) {
        this.mVerification = mVerification;
    }

    /**
     * 客服账号是否开通了子账号（需要先分配客服）
     */
    public boolean isOpenChildAccout() {
        // A null Verbose, or any value other than 1, gives false.
        return mVerbose != null && mVerbose.getmOpenChildAccount() == 1;
    }

    /**
     * This overload replaces any existing Verification with a new object instead of updating the
     * old one.
     */
    public void setmVerification(int type, String text) {
        this.mVerification = new Verification(type, text);
    }

    /**
     * 没有附加信息时为 null
     */
    public String getVerboseJson() {
        // The JSON keys follow the @SerializedName values rather than the Java field names.
        return mVerbose == null ? null : IMUtils.toJson(mVerbose);
    }

    /**
     * Returns null when no verification is set; otherwise the JSON uses the keys "type" and
     * "text".
     */
    public String getVerificationJson() {
        return mVerification == null ? null : IMUtils.toJson(mVerification);
    }
}
