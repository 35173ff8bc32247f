/*
 * Holds one push message, either parsed from JSON by Gson or built locally by the two static
 * builders, and passes it between Android components as a Parcelable. The integer constants give
 * the values to compare against type and mPushStyle. A Parcel carries no field names, so
 * writeToParcel and the Parcel constructor must handle the fields in the same order and with the
 * same types.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;

public class NotificationModel extends MineBexBaseModel implements Parcelable {
    /**
     * Values compared against mPushStyle to pick the notification layout: plain, long text or
     * large picture.
     */
    public static final int STYLE_NORMOL = 0;
    public static final int STYLE_BIG_TXT = 1;
    public static final int STYLE_BIG_PIC = 2;   //Large picture push

    /**
     * Values compared against type. They are not contiguous: 1 to 14 form a run, and 100, 101, 200
     * and 400 stand apart, so a switch over type must list each value it handles.
     */
    public static final int TYPE_OPEN_WEB = 1; //open web page
    public static final int TYPE_OPEN_HOME = 2; //open home page
    public static final int TYPE_OPEN_MINE = 3; //open 'my' page
    public static final int TYPE_OPEN_DOWNLOAD = 4; //open download page
    public static final int TYPE_OPEN_MARTSHOW = 5; //open martshow page
    public static final int TYPE_GET_ACCOUNT_INFO = 6; //update account
    public static final int TYPE_OPEN_UNPAY = 7; //open unpay page
    public static final int TYPE_OPEN_PRODUCT = 8; //open product detail page
    public static final int TYPE_OPEN_CATEGORY = 9; //open category page
    public static final int TYPE_OPEN_TAB = 10;
    public static final int TYPE_OPEN_FAVOR = 11; //open collection product page
    public static final int TYPE_CART_REMIND = 12;
    public static final int TYPE_TUAN_REMIND = 13;
    public static final int TYPE_TUAN_LIMIT_REMIND = 14;
    public static final int TYPE_OPEN_IM = 400;
    public static final int TYPE_OPEN_ADS = 200; //ad push

    public static final int TYPE_EMAIL_VERIFIED = 100; //email validation
    public static final int TYPE_USER_UPDATE = 101;

    @Expose
    public int type; // 消息类型
    @Expose
    public String title; // 消息标题
    @Expose
    public String desc; // 消息内容
    @Expose
    public String target; // 内容类型
    @Expose
    public String data; // 具体的内容
    @Expose
    public int silent; // 是否静默接收
    @Expose
    public String color; // 消息字体颜色
    @Expose
    public String source; // 消息来源
    @Expose
    public String ver; // 指定版本号
    /**
     * Gson fills this nested object from the custom_data key. It is the only field sent through
     * the parcel as a Parcelable rather than as an int or a string.
     */
    @Expose
    @SerializedName("custom_data")
    public Ads ads;
    @Expose
    @SerializedName("img")
    public String mImg; // Prominent picture; big picture display
    @Expose
    @SerializedName("push_type")
    public String mPushType;
    @Expose
    @SerializedName("from_uid")
    public String mFromUId;
    @Expose
    @SerializedName("push_id")
    public int mPushId;
    @Expose
    @SerializedName("push_style")
    public int mPushStyle;
    @Expose
    @SerializedName("notify_text")
    public String mNotifyText; // 开抢提醒浮层的文案

    /**
     * Build NotificationModel without parameters
     */
    public static NotificationModel buildNoParamNotification(int type, String title, String desc) {
        // Fields not set here keep their Java defaults: null strings and zero ints. So mPushStyle
        // is 0, which equals STYLE_NORMOL, and the message gets the plain layout.
        NotificationModel model = new NotificationModel();
        model.type = type;
        model.title = title;
        model.desc = desc;
        // source is set to an empty string instead of being left null, so code that reads source
        // on a built message gets a non-null value.
        model.source = "";
        return model;
    }

    public static NotificationModel buildUnpayNotification() {
        // Builds a message of type TYPE_OPEN_UNPAY (7) with a fixed title and body, then
        // overwrites only source with its own label.
        NotificationModel notification = NotificationModel.buildNoParamNotification(TYPE_OPEN_UNPAY, "还差一步我们就见面啦！", "主人！我是您挑选的商品，只剩15分钟付款时间了，求带走→_→");
        notification.source = "催付";
        return notification;
    }


    /**
     * Used by the builders. Gson can also create instances through this no-argument constructor.
     */
    public NotificationModel() {
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so the content-description bitmask is 0.
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR and uses it to rebuild single instances
     * and arrays from a Parcel.
     */
    public static final Parcelable.Creator<NotificationModel> CREATOR = new Parcelable.Creator<NotificationModel>() {

        @Override
        public NotificationModel createFromParcel(Parcel source) {
            return new NotificationModel(source);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            return new NotificationModel[size];
        }
    };

    /**
     * Reads the values in the order writeToParcel writes them: int type, four strings, int silent,
     * three strings, the Ads parcelable, two strings, two ints and one string. A new field must go
     * in at the same position in both methods.
     */
    public NotificationModel(Parcel in) {
        type = in.readInt();
        title = in.readString();
        desc = in.readString();
        target = in.readString();
        data = in.readString();
        silent = in.readInt();
        color = in.readString();
        source = in.readString();
        ver = in.readString();
        // The Ads class loader is passed so that the nested object can be resolved when another
        // component unmarshals the parcel.
        ads = in.readParcelable(Ads.class.getClassLoader());
        mImg = in.readString();
        mPushType = in.readString();
        mPushId = in.readInt();
        mPushStyle = in.readInt();
        mNotifyText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirror of the Parcel constructor. flags is passed on unchanged to the nested Ads write.
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(target);
        dest.writeString(data);
        dest.writeInt(silent);
        dest.writeString(color);
        dest.writeString(source);
        dest.writeString(ver);
        dest.writeParcelable(ads, flags);
        dest.writeString(mImg);
        dest.writeString(mPushType);
        dest.writeInt(mPushId);
        dest.writeInt(mPushStyle);
        dest.writeString(mNotifyText);
    }
}
