/*
 * Describes one response for the home channel page: shop or ad items, page state, tabs,
 * categories, the search box, the task center and the city-switch text. Gson fills the fields from
 * the JSON keys named in @SerializedName. The nested types serve the parts of the page. ChannelDTO
 * and each nested type also implement Parcelable, and every constructor that reads from a Parcel
 * must read fields in the same order and with the same types that its writeToParcel writes them;
 * if the two drift apart, the values land in the wrong fields. Only the fields listed in
 * writeToParcel travel through a parcel.
 */
package com.valsaro.minebex.life.module.home.tab.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.life.common.ShopInfoDTO;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活馆首页 频道
 */
public class ChannelDTO extends MineBexBaseModel implements Parcelable {

    /**
     * Comes from the JSON key shop_list; each entry can hold a shop, an ad or both, and type says
     * which.
     */
    @SerializedName("shop_list")
    public ArrayList<ItemData> itemDTOs;
    @SerializedName("page_track_data")
    public String pageTrackData;
    @SerializedName("city_name")
    public String cityName;
    /**
     * Paging state: the current page, its size and whether more pages follow.
     */
    @SerializedName("page")
    public int page;
    @SerializedName("no_city_found")
    public String noCityFound;
    @SerializedName("page_size")
    public int pageSize;
    /**
     * The list heading, read from shop_recommend_text.
     */
    @SerializedName("shop_recommend_text")
    public String listTitle;
    @SerializedName("has_more")
    public boolean hasMore;
    @SerializedName("current_application_id")
    public int currentApplicationId;
    /**
     * Id of the selected city, read from selected_city_id.
     */
    @SerializedName("selected_city_id")
    public int selectCityId;
    /**
     * Application tabs, each an application_id with its name.
     */
    @SerializedName("tab_info")
    public ArrayList<Tab> tabInfo;
    @SerializedName("categories")
    public ArrayList<CatEntry> catEntry;
    @SerializedName("search_placeholder")
    public String searchPlaceholder;
    @SerializedName("update_tip")
    public String updateTip;
    @SerializedName("task_center")
    public TaskCenter taskCenter;
    @SerializedName("search_icon")
    public Image searchIcon;
    /**
     * Hotspot ads taken from the JSON, written as a plain List rather than an ArrayList.
     */
    @SerializedName("life_home_hotspot_ads")
    public List<Ads> lifeHomeHotspotAds;
    @SerializedName("local_server_textlbs")
    public ArrayList<Ads> localServerTextlbs;
    @SerializedName("selected_city_name")
    public String selectedCityName;
    @SerializedName("switch_city_hint")
    public String switchCityHint;
    @SerializedName("textlb_icon")
    public String textLbIcon;
    /**
     * Parsed from the reddot key.
     */
    @SerializedName("reddot")
    public boolean reddot;

    /**
     * An image address with its width and height as they come from the JSON.
     */
    public static class Image extends MineBexBaseModel implements Parcelable {
        @SerializedName("img")
        public String img;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;

        /**
         * Reads img, then width, then height, the same order writeToParcel uses.
         */
        protected Image(Parcel in) {
            img = in.readString();
            width = in.readInt();
            height = in.readInt();
        }

        /**
         * Android looks up a static CREATOR field to rebuild instances from a Parcel; this one
         * calls the Parcel constructor.
         */
        public static final Creator<Image> CREATOR = new Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel in) {
                return new Image(in);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(img);
            dest.writeInt(width);
            dest.writeInt(height);
        }
    }

    /**
     * One tab of the page, with an id and a display name.
     */
    public static class Tab extends MineBexBaseModel implements Parcelable {
        @SerializedName("application_id")
        public int id;
        @SerializedName("application_name")
        public String name;

        /**
         * Lets code build a tab directly, without JSON or a Parcel.
         */
        public Tab(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Reads the id before the name, the same order writeToParcel uses.
         */
        protected Tab(Parcel in) {
            id = in.readInt();
            name = in.readString();
        }

        public static final Creator<Tab> CREATOR = new Creator<Tab>() {
            @Override
            public Tab createFromParcel(Parcel in) {
                return new Tab(in);
            }

            @Override
            public Tab[] newArray(int size) {
                return new Tab[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
        }
    }

    /**
     * A category entry: a jump target, a title read from the title key, and an icon address.
     */
    public static class CatEntry extends MineBexBaseModel implements Parcelable {
        @SerializedName("target")
        public String target;
        @SerializedName("title")
        public String categoryName;
        @SerializedName("icon")
        public String icon;

        /**
         * Reads target, title, then icon, the order writeToParcel uses.
         */
        protected CatEntry(Parcel in) {
            target = in.readString();
            categoryName = in.readString();
            icon = in.readString();
        }

        public static final Creator<CatEntry> CREATOR = new Creator<CatEntry>() {
            @Override
            public CatEntry createFromParcel(Parcel in) {
                return new CatEntry(in);
            }

            @Override
            public CatEntry[] newArray(int size) {
                return new CatEntry[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(target);
            dest.writeString(categoryName);
            dest.writeString(icon);
        }
    }

    /**
     * An ad item: an image, the target read from the target key, and its width and height.
     */
    public static class AdDTO extends MineBexBaseModel implements Parcelable {
        @SerializedName("img")
        public String img;
        @SerializedName("target")
        public String jumpTarget;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;

        /**
         * Reads two strings, then two ints, the order writeToParcel uses.
         */
        protected AdDTO(Parcel in) {
            img = in.readString();
            jumpTarget = in.readString();
            width = in.readInt();
            height = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(img);
            dest.writeString(jumpTarget);
            dest.writeInt(width);
            dest.writeInt(height);
        }

        public final static Parcelable.Creator<AdDTO> CREATOR = new Parcelable.Creator<AdDTO>() {
            @Override
            public AdDTO createFromParcel(Parcel source) {
                return new AdDTO(source);
            }

            @Override
            public AdDTO[] newArray(int size) {
                return new AdDTO[size];
            }
        };
    }

    /**
     * Data for the task center, including its tips, shell total, avatars, jump target and task
     * award.
     */
    public static class TaskCenter extends MineBexBaseModel implements Parcelable {
        @SerializedName("get_task_tip")
        public String getTaskTip;
        @SerializedName("shell_icon")
        public String shellIcon;
        @SerializedName("heat_tip")
        public String heatTip;
        @SerializedName("shell_total_num_str")
        public String shellTotalNum; //贝壳数量
        @SerializedName("shell_total_tip")
        public String shellTotalTip;
        @SerializedName("task_info")
        public String taskInfo;
        @SerializedName("avatars")
        public ArrayList<String> avatars;
        @SerializedName("target")
        public String jumpTarget;
        @SerializedName("task_award")
        public int taskAward;

        /**
         * The order here follows writeToParcel, not the order of the fields: shellTotalTip first,
         * then shellTotalNum, taskInfo, taskAward and so on. A change to one method must be made
         * in the other too.
         */
        protected TaskCenter(Parcel in) {
            shellTotalTip = in.readString();
            shellTotalNum = in.readString();
            taskInfo = in.readString();
            taskAward = in.readInt();
            shellIcon = in.readString();
            // Pairs with writeStringList in writeToParcel to rebuild the avatar list.
            avatars = in.createStringArrayList();
            heatTip = in.readString();
            getTaskTip = in.readString();
            jumpTarget = in.readString();
        }

        public static final Creator<TaskCenter> CREATOR = new Creator<TaskCenter>() {
            @Override
            public TaskCenter createFromParcel(Parcel in) {
                return new TaskCenter(in);
            }

            @Override
            public TaskCenter[] newArray(int size) {
                return new TaskCenter[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(shellTotalTip);
            dest.writeString(shellTotalNum);
            dest.writeString(taskInfo);
            dest.writeInt(taskAward);
            dest.writeString(shellIcon);
            dest.writeStringList(avatars);
            dest.writeString(heatTip);
            dest.writeString(getTaskTip);
            dest.writeString(jumpTarget);
        }

        @Override
        public int describeContents() {
            return 0;
        }

    }

    /**
     * One row of shop_list. It keeps the raw shop_id and item_track_data and wraps either a shop
     * (ShopInfoDTO) or an ad (AdDTO), with type naming which.
     */
    public static class ItemData extends MineBexBaseModel implements Parcelable {
        @SerializedName("shop_id")
        public int shopId;
        @SerializedName("type")
        public String type;
        @SerializedName("item_track_data")
        public String itemTrackData;
        @SerializedName("shop")
        public ShopInfoDTO shopItem;
        @SerializedName("ad")
        public AdDTO adItem;

        @Override
        public String analyseId() {
            return String.valueOf(shopId);
        }

        @Override
        public String analyseIdName() {
            return "shop_id";
        }

        @Override
        public String analyseIdTrackData() {
            return itemTrackData;
        }

        /**
         * The parcel carries type, shop and ad; shopId and itemTrackData are not written or read.
         */
        protected ItemData(Parcel in) {
            type = in.readString();
            // The class loader is passed so readParcelable can find the CREATOR of the nested
            // type; a null written for a missing shop or ad comes back as null.
            shopItem = in.readParcelable(ShopInfoDTO.class.getClassLoader());
            adItem = in.readParcelable(AdDTO.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeParcelable(shopItem, flags);
            dest.writeParcelable(adItem, flags);
        }

        public final static Parcelable.Creator<ItemData> CREATOR = new Parcelable.Creator<ItemData>() {
            @Override
            public ItemData createFromParcel(Parcel source) {
                return new ItemData(source);
            }

            @Override
            public ItemData[] newArray(int size) {
                return new ItemData[size];
            }
        };

    }

    /**
     * Reads the same 16 values in the same order that writeToParcel writes them, from page through
     * textLbIcon.
     */
    protected ChannelDTO(Parcel in) {
        page = in.readInt();
        pageTrackData = in.readString();
        selectedCityName = in.readString();
        pageSize = in.readInt();
        // hasMore was written as the byte 1 or 0, so any non-zero byte reads back as true.
        hasMore = in.readByte() != 0;
        currentApplicationId = in.readInt();
        listTitle = in.readString();
        selectCityId = in.readInt();
        cityName = in.readString();
        // Each list is rebuilt with the CREATOR of its element type, matching writeTypedList; a
        // list written as null comes back as null.
        tabInfo = in.createTypedArrayList(Tab.CREATOR);
        catEntry = in.createTypedArrayList(CatEntry.CREATOR);
        searchPlaceholder = in.readString();
        switchCityHint = in.readString();
        noCityFound = in.readString();
        localServerTextlbs = in.createTypedArrayList(Ads.CREATOR);
        textLbIcon = in.readString();
    }

    /**
     * Used by Android to rebuild a ChannelDTO from a Parcel through the Parcel constructor.
     */
    public static final Creator<ChannelDTO> CREATOR = new Creator<ChannelDTO>() {
        @Override
        public ChannelDTO createFromParcel(Parcel in) {
            return new ChannelDTO(in);
        }

        @Override
        public ChannelDTO[] newArray(int size) {
            return new ChannelDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write here has a matching read in the Parcel constructor, in the same position. Adding
     * a field means adding it to both methods at the same point.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.page);
        dest.writeString(this.pageTrackData);
        dest.writeString(this.selectedCityName);
        dest.writeInt(this.pageSize);
        // A Parcel has no boolean writer here, so the flag goes in as the byte 1 or 0.
        dest.writeByte((byte) (this.hasMore ? 1 : 0));
        dest.writeInt(this.currentApplicationId);
        dest.writeString(this.listTitle);
        dest.writeInt(this.selectCityId);
        dest.writeString(this.cityName);
        // writeTypedList writes each element's own writeToParcel output, which the reader decodes
        // with Tab.CREATOR and CatEntry.CREATOR.
        dest.writeTypedList(this.tabInfo);
        dest.writeTypedList(this.catEntry);
        dest.writeString(this.searchPlaceholder);
        dest.writeString(this.switchCityHint);
        dest.writeString(this.noCityFound);
        dest.writeTypedList(this.localServerTextlbs);
        dest.writeString(this.textLbIcon);
    }

}
