/*
 * Holds a user's uid, nick and avatar, optional product details (id, moment id, price,
 * description, image, type), a from value, a free text and several flags. Callers build it with
 * the no-arg constructor and fill it through setters, then pass it between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor must handle the same fields in the
 * same order, because a Parcel stores values by position and not by name. FROM_MESSAGE_CENTER is a
 * fixed string value offered alongside the free-form from field.
 */
package com.valsaro.minebex.c2c.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.minebex.model.MineBexBaseModel;

public class C2CIMParams extends MineBexBaseModel implements Parcelable {
    public final static String FROM_MESSAGE_CENTER = "message_center";
    private String mUid;
    private String crapTxT;
    private String mNick;
    private String mAvater;
    private String mProductId;
    private String mMomentId;
    private String mProductShowPrice;
    private String mProductDesc;
    private String mProductImg;
    private String from;
    private boolean isShowProudct;//是否显示
    private boolean isSendProudct = false;//是不发送商品
    private String mProductType;
    private boolean needVerification;
    /**
     * Int entry value, written with writeInt and read back with readInt.
     */
    private int mServerEntry;
    private boolean isServerJump;

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }

    public void setmAvater(String mAvater) {
        this.mAvater = mAvater;
    }

    public void setmNick(String mNick) {
        this.mNick = mNick;
    }

    public void setmProductId(String mProductId) {
        this.mProductId = mProductId;
    }

    public void setmMomentId(String mMomentId) {
        this.mMomentId = mMomentId;
    }

    /**
     * This setter is named setProductType while its getter is getmProductType; both touch
     * mProductType.
     */
    public void setProductType(String mProductType) {
        this.mProductType = mProductType;
    }

    public void setmProductShowPrice(String mProductShowPrice) {
        this.mProductShowPrice = mProductShowPrice;
    }

    public void setmProductDesc(String mProductDesc) {
        this.mProductDesc = mProductDesc;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setShowProudct(boolean showProudct) {
        isShowProudct = showProudct;
    }

    public void setSendProudct(boolean sendProudct) {
        isSendProudct = sendProudct;
    }

    public String getmUid() {
        return mUid;
    }

    public String getmAvater() {
        return mAvater;
    }

    public String getmNick() {
        return mNick;
    }

    public String getmProductId() {
        return mProductId;
    }

    public String getmMomentId() {
        return mMomentId;
    }

    public String getmProductShowPrice() {
        return mProductShowPrice;
    }

    public String getmProductDesc() {
        return mProductDesc;
    }

    public String getFrom() {
        return from;
    }

    public boolean isShowProudct() {
        return isShowProudct;
    }

    public boolean isSendProudct() {
        return isSendProudct;
    }

    public String getmProductImg() {
        return mProductImg;
    }

    public void setmProductImg(String mProductImg) {
        this.mProductImg = mProductImg;
    }

    public String getmProductType() {
        return mProductType;
    }

    public boolean isNeedVerification() {
        return needVerification;
    }

    public void setNeedVerification(boolean needVerification) {
        this.needVerification = needVerification;
    }

    public int getmServerEntry() {
        return mServerEntry;
    }

    public void setmServerEntry(int mServerEntry) {
        this.mServerEntry = mServerEntry;
    }

    public boolean isServerJump() {
        return isServerJump;
    }

    public void setIsServerJump(boolean isServerJump) {
        this.isServerJump = isServerJump;
    }

    public String getCrapTxT() {
        return crapTxT;
    }

    public void setCrapTxT(String crapTxT) {
        this.crapTxT = crapTxT;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: each write here pairs with the read at the same position in the Parcel
        // constructor, so a new field must be appended to both in the same place.
        dest.writeString(this.mUid);
        dest.writeString(this.mAvater);
        dest.writeString(this.mNick);
        dest.writeString(this.mProductId);
        dest.writeString(this.mMomentId);
        dest.writeString(this.mProductShowPrice);
        dest.writeString(this.mProductDesc);
        dest.writeString(this.mProductImg);
        dest.writeString(this.from);
        // Each boolean goes out as one byte, 1 for true and 0 for false, and the reader treats
        // only 1 as true.
        dest.writeByte(this.isShowProudct ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSendProudct ? (byte) 1 : (byte) 0);
        dest.writeString(this.mProductType);
        dest.writeByte(this.needVerification ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mServerEntry);
        dest.writeByte(this.isServerJump ? (byte) 1 : (byte) 0);
        // crapTxT is written last even though it is declared second, and the reader follows the
        // same order.
        dest.writeString(this.crapTxT);
    }

    /**
     * Public no-arg constructor for building an instance with setters: all strings start null, the
     * booleans false and mServerEntry 0.
     */
    public C2CIMParams() {
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them, since
     * one read out of order would shift every later value.
     */
    private C2CIMParams(Parcel in) {
        this.mUid = in.readString();
        this.mAvater = in.readString();
        this.mNick = in.readString();
        this.mProductId = in.readString();
        this.mMomentId = in.readString();
        this.mProductShowPrice = in.readString();
        this.mProductDesc = in.readString();
        this.mProductImg = in.readString();
        this.from = in.readString();
        this.isShowProudct = in.readByte() == 1;
        this.isSendProudct = in.readByte() == 1;
        this.mProductType = in.readString();
        this.needVerification = in.readByte() == 1;
        this.mServerEntry = in.readInt();
        this.isServerJump = in.readByte() == 1;
        this.crapTxT = in.readString();
    }

    /**
     * Android looks up this static CREATOR to unparcel instances, and createFromParcel delegates
     * to the private constructor.
     */
    public static final Parcelable.Creator<C2CIMParams> CREATOR = new Parcelable.Creator<C2CIMParams>() {
        @Override
        public C2CIMParams createFromParcel(Parcel source) {
            return new C2CIMParams(source);
        }

        @Override
        public C2CIMParams[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new C2CIMParams[size];
        }
    };
}
