/*
 * Gson-mapped model of one shop entry, carrying display text, tags, activities and tracking data,
 * and able to pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle fields in exactly the same order and with the same types, because a
 * Parcel is read positionally; the nested Activity, Shop and Tag types follow the same pattern.
 * The three analyse overrides expose shopId under the name shop_id together with the raw
 * item_track_data string.
 */
package com.valsaro.minebex.life.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;

public class ShopInfoDTO extends MineBexBaseModel implements Parcelable {
    /**
     * Defaults to 0, so an entry whose JSON lacks shop_id reports "0" from analyseId.
     */
    @SerializedName("shop_id")
    public int shopId = 0;
    @SerializedName("shop_img")
    public String img;
    @SerializedName("shop_name")
    public String title;
    @SerializedName("shop_score")
    public int rating;
    @SerializedName("distance")
    public String distance;
    @SerializedName("shop_feature")
    public String featureTag;
    @SerializedName("district_name")
    public String address;
    @SerializedName("shop_gps")
    public Shop location;

    @SerializedName("shop_activities")
    public ArrayList<Activity> shopActivities;
    @SerializedName("shop_avg_cost")
    public String averagePrice;
    @SerializedName("shop_target")
    public String target;
    @SerializedName("no_target_tip")
    public String noTargetTip;
    @SerializedName("comment_badge")
    public String commentBadge;
    @SerializedName("comment_count_tip")
    public String commentTip;
    @SerializedName("comment_count")
    public String commentCount;
    @SerializedName("comment_info")
    public String commentInfo;
    @SerializedName("comment_nick")
    public String commentNick;
    @SerializedName("comment_nick_color")
    public String commentNickColor;
    @SerializedName("comment_content")
    public String commentContent;
    @SerializedName("item_track_data")
    public String itemTrackData;

    @SerializedName("user_tags")
    public ArrayList<Tag> userTags;
    @SerializedName("service_tag")
    public Tag serviceTag;
    @SerializedName("shop_tags")
    public ArrayList<Tag> shopTags;

    /**
     * Gson uses this no-arg constructor when present, which keeps the shopId initializer for
     * fields missing from the JSON.
     */
    public ShopInfoDTO() {
    }

    /**
     * Creates an entry with only the title set; every other field keeps its default.
     */
    public ShopInfoDTO(String title) {
        this.title = title;
    }

    /**
     * Reads values in the order writeToParcel wrote them: img before shopId, then the remaining
     * strings, then the tag, service tag and activity data. Swapping any two reads would shift
     * every later value onto the wrong field.
     */
    protected ShopInfoDTO(Parcel in) {
        img = in.readString();
        shopId = in.readInt();
        title = in.readString();
        rating = in.readInt();
        distance = in.readString();
        featureTag = in.readString();
        address = in.readString();
        averagePrice = in.readString();
        target = in.readString();
        commentBadge = in.readString();
        commentTip = in.readString();
        commentCount = in.readString();
        commentInfo = in.readString();
        commentNick = in.readString();
        commentNickColor = in.readString();
        commentContent = in.readString();
        itemTrackData = in.readString();

        // Lists come back as new ArrayLists built with each element type's CREATOR; a list written
        // as null by writeTypedList reads back as null.
        userTags = in.createTypedArrayList(Tag.CREATOR);
        // Tag's class loader lets the Parcel find the Tag CREATOR; a null tag written by
        // writeParcelable reads back as null.
        serviceTag = in.readParcelable(Tag.class.getClassLoader());
        shopTags = in.createTypedArrayList(Tag.CREATOR);
        shopActivities = in.createTypedArrayList(Activity.CREATOR);
    }

    public static final Creator<ShopInfoDTO> CREATOR = new Creator<ShopInfoDTO>() {
        @Override
        public ShopInfoDTO createFromParcel(Parcel in) {
            return new ShopInfoDTO(in);
        }

        @Override
        public ShopInfoDTO[] newArray(int size) {
            return new ShopInfoDTO[size];
        }
    };

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must write in the same order the Parcel constructor reads; a new field has to be added at
     * the matching position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
        dest.writeInt(shopId);
        dest.writeString(title);
        dest.writeInt(rating);
        dest.writeString(distance);
        dest.writeString(featureTag);
        dest.writeString(address);
        dest.writeString(averagePrice);
        dest.writeString(target);
        dest.writeString(commentBadge);
        dest.writeString(commentTip);
        dest.writeString(commentCount);
        dest.writeString(commentInfo);
        dest.writeString(commentNick);
        dest.writeString(commentNickColor);
        dest.writeString(commentContent);
        dest.writeString(itemTrackData);

        dest.writeTypedList(userTags);
        // The caller's flags are passed through to the nested parcelable write.
        dest.writeParcelable(serviceTag, flags);
        dest.writeTypedList(shopTags);
        dest.writeTypedList(shopActivities);
    }

    /**
     * Returns shopId as text, for example "0" when the id was absent from the JSON.
     */
    @Override
    public String analyseId() {
        return String.valueOf(shopId);
    }

    /**
     * Key name paired with the value from analyseId.
     */
    @Override
    public String analyseIdName() {
        return "shop_id";
    }

    /**
     * Passes the server's item_track_data string through unchanged; null if it was absent.
     */
    @Override
    public String analyseIdTrackData() {
        return itemTrackData;
    }

    /**
     * Promotional activity line for a shop; the icon size travels as separate width and height
     * ints.
     */
    public static class Activity extends MineBexBaseModel implements Parcelable {
        @SerializedName("icon")
        public String icon;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
        @SerializedName("detail")
        public String detail;
        @SerializedName("detail_text_color")
        public String detailTextColor;

        /**
         * Read order matches writeToParcel below: icon, width, height, detail, detail text colour.
         */
        protected Activity(Parcel in) {
            this.icon = in.readString();
            this.width = in.readInt();
            this.height = in.readInt();
            this.detail = in.readString();
            this.detailTextColor = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.icon);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeString(this.detail);
            dest.writeString(this.detailTextColor);
        }


        public static final Creator<Activity> CREATOR = new Creator<Activity>() {
            @Override
            public Activity createFromParcel(Parcel in) {
                return new Activity(in);
            }

            @Override
            public Activity[] newArray(int size) {
                return new Activity[size];
            }
        };
    }

    /**
     * Shop position as latitude and longitude doubles plus a display region; address starts as an
     * empty string rather than null.
     */
    public static class Shop extends MineBexBaseModel implements Parcelable {
        @SerializedName("display_region")
        public String address = "";
        @SerializedName("lat_gcj")
        public double lat;
        @SerializedName("lng_gcj")
        public double lng;

        /**
         * Reading overwrites the empty-string default of address with whatever was written, null
         * included.
         */
        protected Shop(Parcel in) {
            address = in.readString();
            lat = in.readDouble();
            lng = in.readDouble();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(address);
            dest.writeDouble(lat);
            dest.writeDouble(lng);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public final static Creator<Shop> CREATOR = new Creator<Shop>() {
            @Override
            public Shop createFromParcel(Parcel in) {
                return new Shop(in);
            }

            @Override
            public Shop[] newArray(int size) {
                return new Shop[size];
            }
        };
    }

    /**
     * Coloured label made of a title with text and background colour strings, used for user,
     * service and shop tags.
     */
    public static class Tag extends MineBexBaseModel implements Parcelable {
        @SerializedName("tag_title")
        public String title;
        @SerializedName("text_color")
        public String textColor;
        @SerializedName("bg_color")
        public String bgColor;

        /**
         * Fields are read in write order: title, text colour, background colour.
         */
        protected Tag(Parcel in) {
            title = in.readString();
            textColor = in.readString();
            bgColor = in.readString();
        }

        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel in) {
                return new Tag(in);
            }

            @Override
            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(textColor);
            dest.writeString(bgColor);
        }
    }
}
