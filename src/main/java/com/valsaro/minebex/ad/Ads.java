/*
 * Holds one ad entry decoded from JSON, with Gson key names set by @SerializedName, and carries it
 * between Android components through Parcelable. Nested ads in mHotspots use the same CREATOR, so
 * a whole tree of entries is parcelled in one pass. getBundle flattens the routing fields into
 * string extras, isAvailable filters an entry by login state, time window and target, and equals
 * compares a fixed subset of fields. A side map of extra analytics values can be attached with
 * chained calls; it lives only in memory and is not parcelled.
 */
package com.valsaro.minebex.ad;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告数据模型
 */
public class Ads extends MineBexBaseModel implements Parcelable {

    @Expose
    public String img;

    @Expose
    public String target = "";

    @Expose
    public String desc;

    @Expose
    public long begin;

    @Expose
    public long end;

    @Expose
    public String ver;

    @Expose
    public int login;

    @Expose
    public String data;

    @Expose
    @SerializedName("fake_type")
    public int type;

    @Expose
    public String flag;

    @Expose
    @SerializedName("subtitle")
    public String subTitle;

    @Expose
    @SerializedName("main_subtitle")
    public String mainSubTitle;

    @Expose
    @SerializedName("main_img")
    public String mainImg;

    @Expose
    @SerializedName("option")
    public String mOption;

    @Expose
    public String title;

    @Expose
    @SerializedName("show_left_time")
    public int mShowLeftTime;

    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    public int mid;

    @Expose
    public int iid;

    @Expose
    public int sid;

    @Expose
    public int rid;

    @Expose
    public String oid;

    @Expose
    public int position;

    @Expose
    public String bg;

    @Expose
    @SerializedName("main_title")
    public String mainTitle;

    @Expose
    @SerializedName("main_bg")
    public String mainBg;

    @Expose
    public int width;

    @Expose
    public int height;

    @Expose
    @SerializedName("bg_img")
    public String mBgImg;

    /**
     * Gson keeps field initializers when it builds through the no-arg constructor, so an entry
     * whose JSON lacks max_show_time keeps Integer.MAX_VALUE here.
     */
    @Expose
    @SerializedName("max_show_time")
    public int mMaxShowTime = Integer.MAX_VALUE;

    @Expose
    public String source;

    @Expose
    public String cat_name;

    @Expose
    public String cat_ids;

    @Expose
    @SerializedName("title_img")
    public String titleImg;

    @Expose
    @SerializedName("right_img")
    public String mRightImg;

    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;

    @Expose
    @SerializedName("token")
    public String mToken;

    @Expose
    @SerializedName("imgs")
    public List<String> mC2CImgs;

    @SerializedName("type")
    public String mType;

    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("arc")
    public boolean mShowMaskBanner;

    @Expose
    @SerializedName("main_target")
    public String mMainTarget;

    @SerializedName("title_info")
    public AdTitleModel mAdTitleModel;

    public String mRawParams;

    @Expose
    @SerializedName("bg_icon")
    public AdsBgIcon mAdsBgIcon;

    /**
     * 子广告类型
     */
    @SerializedName("child_ad_type")
    public String mCellType;
    /**
     * 标签
     */
    @SerializedName("label")
    @Expose
    public String mLabel;
    /**
     * 品类名称
     */
    @Expose
    @SerializedName("gdesc")
    public String mCategoryTitle;
    /**
     * 标题文字颜色
     */
    @SerializedName("title_color")
    public String mTitleColor;
    /**
     * 副标题颜色
     */
    @SerializedName("sub_title_color")
    public String mSubTitleColor;

    /**
     * Child entries of the same type; they are parcelled with writeTypedList and rebuilt through
     * CREATOR, so each hotspot goes through the same field order as its parent.
     */
    @Expose
    @SerializedName("hotspots")
    public List<Ads> mHotspots;
    @Expose
    public String item_track_data;
    @SerializedName("platformSource")
    public String mPlatformSource;//广告来源
    @Expose
    @SerializedName("ab_test_cat")
    public int mAbTestCat;
    @Expose
    public int mAdsTYpe;
    @Expose
    @SerializedName("e_name")
    public String e_name;
    @SerializedName("brand_name")
    public String mBrandName;
    @Expose
    @SerializedName("rect")
    public int[] mRect;
    //页面打点数据
    @Expose
    public String page_track_data;

    public static final String TARGET_TUAN = "tuan";

    public static final String TARGET_TUAN_LIST = "tuan_list";

    public static final String TARGET_SHELL = "shell";

    public static final String TARGET_PROFILE = "profile";

    public static final String TARGET_MARTSHOW = "martshow";

    public static final String TARGET_MART_SHOW_TOMORROW = "martshow_tomorrow";

    public static final String TARGET_ORDER_LIST = "order_list";

    public static final String TARGET_ORDER_DETAIL = "order_detail";

    public static final String TARGET_HOME = "home";

    public static final String TARGET_CART = "cart";

    public static final String TARGET_CART_MINE = "cart_mine";

    public static final String TARGET_MINE = "mine";

    public static final String TARGET_ITEM_DETAIL = "detail";

    public static final String TARGET_REFUND_DETAIL = "refund_detail";

    public static final String TARGET_ACCOUNT = "account"; //我的账户页面

    public static final String TARGET_ADDRESS = "delivery_address"; //收件人地址

    public static final String TARGET_COUPON = "coupon"; //优惠券

    public static final String TARGET_WITHDRAW = "withdraw"; //提现

    public static final String TARGET_MESSAGE = "message"; //系统消息中心

    @Expose
    @SerializedName("main_tip_img")
    public String mainTipImg;
    @Expose
    @SerializedName("time_slots")
    public String[] timeSlots;


    public Ads() {
    }

    /**
     * Per-instance analytics values added through putExtraAnalyseInfo; this map is not written to
     * the Parcel, so a rebuilt copy starts with an empty map.
     */
    private Map<String, Object> mExtraAnalyseInfos = new HashMap<>();

    /**
     * 增加额外统计信息
     */
    public Ads putExtraAnalyseInfo(String key, Object value) {
        // Returns this so several puts can be chained; a repeated key replaces the earlier value.
        mExtraAnalyseInfos.put(key, value);
        return this;
    }

    /**
     * 清除额外统计信息
     */
    public Ads cleanExtraAnalyseInfos() {
        // Empties the same map in place, so a map obtained earlier from getExtraAnalyseInfos also
        // becomes empty.
        mExtraAnalyseInfos.clear();
        return this;
    }

    public Map getExtraAnalyseInfos() {
        // Returns the live map, not a copy, so changes made by the caller show up in later reads.
        return mExtraAnalyseInfos;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel has no field names, so
     * inserting or reordering a field on one side only shifts every later value into the wrong
     * field. Fields left out of both lists, such as mAdsKeyAndValue, mAdsKids, mLabel, recomInfo
     * and page_track_data, come back with their defaults.
     */
    protected Ads(Parcel in) {
        titleImg = in.readString();
        img = in.readString();
        target = in.readString();
        desc = in.readString();
        begin = in.readLong();
        end = in.readLong();
        ver = in.readString();
        login = in.readInt();
        data = in.readString();
        type = in.readInt();
        flag = in.readString();
        subTitle = in.readString();
        mainSubTitle = in.readString();
        mainImg = in.readString();
        mOption = in.readString();
        title = in.readString();
        mShowLeftTime = in.readInt();
        mStatus = in.readInt();
        mid = in.readInt();
        iid = in.readInt();
        sid = in.readInt();
        rid = in.readInt();
        oid = in.readString();
        position = in.readInt();
        bg = in.readString();
        mainTitle = in.readString();
        mainBg = in.readString();
        width = in.readInt();
        height = in.readInt();
        mBgImg = in.readString();
        mMaxShowTime = in.readInt();
        source = in.readString();
        cat_name = in.readString();
        cat_ids = in.readString();
        mRightImg = in.readString();
        mBuyingInfo = in.readString();
        mToken = in.readString();
        mC2CImgs = in.createStringArrayList();
        mType = in.readString();
        url = in.readString();
        // The boolean travels as one byte, 1 for true, so any nonzero byte reads as true.
        mShowMaskBanner = in.readByte() != 0;
        mMainTarget = in.readString();
        mRawParams = in.readString();
        mAdsTYpe = in.readInt();
        mRect = in.createIntArray();
        mainTipImg = in.readString();
        timeSlots = in.createStringArray();
        // Nested entries are rebuilt through the same CREATOR, which calls this constructor again
        // for each one.
        mHotspots = in.createTypedArrayList(CREATOR);
        mAbTestCat = in.readInt();
        e_name = in.readString();
        item_track_data = in.readString();
        mPlatformSource = in.readString();
        mBrandName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirror of the Parcel constructor: titleImg goes first here and must be read first there;
        // keep both lists in step when adding a field.
        dest.writeString(titleImg);
        dest.writeString(img);
        dest.writeString(target);
        dest.writeString(desc);
        dest.writeLong(begin);
        dest.writeLong(end);
        dest.writeString(ver);
        dest.writeInt(login);
        dest.writeString(data);
        dest.writeInt(type);
        dest.writeString(flag);
        dest.writeString(subTitle);
        dest.writeString(mainSubTitle);
        dest.writeString(mainImg);
        dest.writeString(mOption);
        dest.writeString(title);
        dest.writeInt(mShowLeftTime);
        dest.writeInt(mStatus);
        dest.writeInt(mid);
        dest.writeInt(iid);
        dest.writeInt(sid);
        dest.writeInt(rid);
        dest.writeString(oid);
        dest.writeInt(position);
        dest.writeString(bg);
        dest.writeString(mainTitle);
        dest.writeString(mainBg);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(mBgImg);
        dest.writeInt(mMaxShowTime);
        dest.writeString(source);
        dest.writeString(cat_name);
        dest.writeString(cat_ids);
        dest.writeString(mRightImg);
        dest.writeString(mBuyingInfo);
        dest.writeString(mToken);
        // writeStringList and createStringArrayList both handle a null list, so a missing mC2CImgs
        // comes back as null.
        dest.writeStringList(mC2CImgs);
        dest.writeString(mType);
        dest.writeString(url);
        dest.writeByte((byte) (mShowMaskBanner ? 1 : 0));
        dest.writeString(mMainTarget);
        dest.writeString(mRawParams);
        dest.writeInt(mAdsTYpe);
        dest.writeIntArray(mRect);
        dest.writeString(mainTipImg);
        dest.writeStringArray(timeSlots);
        dest.writeTypedList(mHotspots);
        dest.writeInt(mAbTestCat);
        dest.writeString(e_name);
        dest.writeString(item_track_data);
        dest.writeString(mPlatformSource);
        dest.writeString(mBrandName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    /**
     * Used by Android to rebuild entries from a Parcel, and by the constructor itself for
     * mHotspots.
     */
    public static final Creator<Ads> CREATOR = new Creator<Ads>() {
        @Override
        public Ads createFromParcel(Parcel in) {
            return new Ads(in);
        }

        @Override
        public Ads[] newArray(int size) {
            return new Ads[size];
        }
    };

    public Bundle getBundle() {

        // Every value goes in as a string: int fields are turned into their decimal text, so mid
        // 42 becomes "42".
        Bundle bundle = new Bundle();
        bundle.putString("target", target);
        bundle.putString("desc", desc);
        bundle.putString("data", data);
        bundle.putString("type", Integer.toString(type));
        bundle.putString("flag", flag);
        bundle.putString("mid", Integer.toString(mid));
        bundle.putString("iid", Integer.toString(iid));
        bundle.putString("sid", Integer.toString(sid));
        bundle.putString("rid", Integer.toString(rid));
        bundle.putString("source", source);
        bundle.putString("cat_name", cat_name);
        bundle.putString("cat_ids", cat_ids);
        bundle.putString("title", title);
        bundle.putString("type", mType);

        bundle.putString("e_name", e_name);
        bundle.putString("position", Integer.toString(position));

        // mAdsKeyAndValue, the top-level key-value pairs collected in AdsConfigProvider.parseAds,
        // is sent as one JSON string under key_value.
        bundle.putString("key_value", GsonUtils.toJson3(mAdsKeyAndValue));
        return bundle;
    }

    @Override
    public boolean equals(Object o) {
        // Also rejects null, since null is not an instance of Ads.
        if (!(o instanceof Ads)) {
            return false;
        }
        Ads anotherAds = (Ads) o;
        // Only these nine fields decide equality; string fields go through TextUtils.equals, so
        // two nulls match, while titles, images and the analytics map are ignored.
        return TextUtils.equals(img, anotherAds.img)
                && TextUtils.equals(target, anotherAds.target)
                && TextUtils.equals(desc, anotherAds.desc)
                && begin == anotherAds.begin
                && end == anotherAds.end
                && TextUtils.equals(ver, anotherAds.ver)
                && login == anotherAds.login
                && TextUtils.equals(data, anotherAds.data)
                && type == anotherAds.type;
    }

    public boolean isAvailable() {
        // An entry with login -1 is dropped while a user session exists.
        if (login == -1 && UserSessionManager.hasSession()) {
            return false;
        }

        // The time window applies only when both begin and end are nonzero; with begin 100 and end
        // 200, a value of 250 from TimeUtils.elapsedSince(0L) fails the end < time test and the
        // entry is dropped.
        long time = TimeUtils.elapsedSince(0L);
        if (begin != 0 && end != 0 && (begin > time || end < time)) {
            return false;
        }
        // Once the login and time checks pass, an mType of react makes the entry available without
        // the target checks below.
        if (!TextUtils.isEmpty(mType) && mType.equals("react"))
            return true;
        // For an http target with non-empty data, data is parsed as a URI and resolved against
        // installed activities; the result of that lookup decides availability, and any exception
        // during it makes the entry unavailable.
        if (target.startsWith("http") && !TextUtils.isEmpty(data)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(data);
                intent.setData(uri);
                ComponentName resolveActivity = intent.resolveActivity(AppGlobals.getApplication().getPackageManager());
                return resolveActivity == null;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // Any other entry that passed the checks above is available.
        return true;
    }

    /**
     * 存储广告下发的键值对数据
     */
    public Map<String, String> mAdsKeyAndValue;

    @SerializedName("ad_kids")
    public List<AdsKids> mAdsKids = new ArrayList<>();

    /**
     * 推荐信息
     */
    @Expose
    @SerializedName("recom")
    public RecomInfo recomInfo;

    @SerializedName("webp")
    public String webpUrl;

}
