/*
 * Maps a promotion block from JSON through Gson: a display window given as begin and end
 * timestamps in seconds, background image size and colors, and a list of child entries that each
 * carry a title, image, target, sub texts and tracking data. isValidity decides whether the block
 * may be shown, using isInDate for the time check. equals and hashCode cover the same set of
 * fields, so two instances parsed from separate responses compare equal when their content
 * matches. AdKid follows the same pattern and adds getUniqueKey for identifying an entry.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

public class MartShowPromotionRoomAds extends MineBexBaseModel {

  @Expose
  @SerializedName("rid")
  public int mRid;

  @Expose
  @SerializedName("sid")
  public int mSid;

  @Expose
  @SerializedName("begin")
  public int mBegin; //开始时间戳

  @Expose
  @SerializedName("end")
  public int mEnd; //结束时间戳

  @Expose
  @SerializedName("height")
  public int mHeight; //背景图片的高度

  @Expose
  @SerializedName("width")
  public int mWidth; //背景图片的宽度

  @Expose
  @SerializedName("ad_kids")
  public List<AdKid> mAdKids; //菜单文本列表

  @Expose
  @SerializedName("title")
  public String mTitle; //标题

  @Expose
  @SerializedName("img")
  public String mImg; //背景图片地址

  @Expose
  @SerializedName("target")
  public String mTarget; //跳转目标地址

  @Expose
  @SerializedName("bg")
  public String mBg; //背景颜色

  @Expose
  @SerializedName("title_color")
  public String mTitleColor; //标题字体颜色

  @Expose
  @SerializedName("sub_text_colors")
  public List<String> mSubTextColorList; //副文本字体颜色集合

  @Expose
  @SerializedName("sub_text_bgs")
  public List<String> mSubBgList;  //副文本背景集合

  @Expose
  @SerializedName("page_track_data")
  public String mPageTrackData; //页面统计数据

  /**
   * True only when the child list is non-null, non-empty and holds at least four entries, and the
   * window contains the current server time; because of short-circuiting, a list of three entries
   * returns false without reading the clock.
   */
  public boolean isValidity() {
    return CollectionUtils.isNotEmpty(mAdKids) && mAdKids.size() >= 4 && isInDate();
  }

  /**
   * A zero begin or end counts as unscheduled and is invalid; both bounds are inclusive, so with
   * begin=100 and end=200 a now of 100, 150 or 200 passes and 201 fails.
   */
  private boolean isInDate() {
    boolean valid = true;
    if (mBegin == 0 || mEnd == 0) {
      valid = false;
    } else {
      // Server time comes in milliseconds and is divided by 1000 to match the second-based begin
      // and end fields, which widen from int to long in the comparison.
      long now = TimeUtils.getServerTimeMillis() / 1000;
      if (mBegin > now || mEnd < now) {
        valid = false;
      }
    }
    return valid;
  }

  /**
   * Lists are compared with List.equals, element by element, so comparing child lists relies on
   * AdKid.equals.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    MartShowPromotionRoomAds that = (MartShowPromotionRoomAds) o;

    if (mRid != that.mRid) return false;
    if (mSid != that.mSid) return false;
    if (mBegin != that.mBegin) return false;
    if (mEnd != that.mEnd) return false;
    if (mHeight != that.mHeight) return false;
    if (mWidth != that.mWidth) return false;
    if (mTitle != null ? !mTitle.equals(that.mTitle) : that.mTitle != null) return false;
    if (mImg != null ? !mImg.equals(that.mImg) : that.mImg != null) return false;
    if (mTarget != null ? !mTarget.equals(that.mTarget) : that.mTarget != null) return false;
    if (mBg != null ? !mBg.equals(that.mBg) : that.mBg != null) return false;
    if (mTitleColor != null ? !mTitleColor.equals(that.mTitleColor) : that.mTitleColor != null)
      return false;
    if (mSubTextColorList != null ? !mSubTextColorList.equals(that.mSubTextColorList)
        : that.mSubTextColorList != null)
      return false;
    if (mSubBgList != null ? !mSubBgList.equals(that.mSubBgList) : that.mSubBgList != null)
      return false;
    if (mPageTrackData != null ? !mPageTrackData.equals(that.mPageTrackData)
        : that.mPageTrackData != null)
      return false;
    return mAdKids != null ? mAdKids.equals(that.mAdKids) : that.mAdKids == null;

  }

  /**
   * Uses the same fields as equals, in a different order, so objects that are equal always share a
   * hash.
   */
  @Override
  public int hashCode() {
    int result = mRid;
    result = 31 * result + mSid;
    result = 31 * result + mBegin;
    result = 31 * result + mEnd;
    result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
    result = 31 * result + (mImg != null ? mImg.hashCode() : 0);
    result = 31 * result + (mTarget != null ? mTarget.hashCode() : 0);
    result = 31 * result + mHeight;
    result = 31 * result + mWidth;
    result = 31 * result + (mBg != null ? mBg.hashCode() : 0);
    result = 31 * result + (mTitleColor != null ? mTitleColor.hashCode() : 0);
    result = 31 * result + (mSubTextColorList != null ? mSubTextColorList.hashCode() : 0);
    result = 31 * result + (mSubBgList != null ? mSubBgList.hashCode() : 0);
    result = 31 * result + (mPageTrackData != null ? mPageTrackData.hashCode() : 0);
    result = 31 * result + (mAdKids != null ? mAdKids.hashCode() : 0);
    return result;
  }

  public static class AdKid {

    @Expose
    @SerializedName("iid")
    public int iid;

    @Expose
    @SerializedName("title")
    public String title; //标题

    @Expose
    @SerializedName("img")
    public String imageUrl; //背景图片地址

    @Expose
    @SerializedName("target")
    public String target; //跳转目标地址

    @Expose
    @SerializedName("sub_texts")
    public List<String> subTexts; //菜单文本

    @Expose
    @SerializedName("item_track_data")
    public String itemTrackData; //item上报数据

    /**
     * With iid 7, the key is "7" when tracking data is null and "7:x" when it is "x"; an empty
     * tracking string gives "7:".
     */
    public String getUniqueKey() {
      if (itemTrackData == null) {
        return "" + iid;
      } else {
        return iid + ":" + itemTrackData;
      }
    }

    /**
     * Compares all six fields, with null equal only to null.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      AdKid adKid = (AdKid) o;

      if (iid != adKid.iid) return false;
      if (imageUrl != null ? !imageUrl.equals(adKid.imageUrl) : adKid.imageUrl != null)
        return false;
      if (title != null ? !title.equals(adKid.title) : adKid.title != null) return false;
      if (target != null ? !target.equals(adKid.target) : adKid.target != null) return false;
      if (subTexts != null ? !subTexts.equals(adKid.subTexts) : adKid.subTexts != null)
        return false;
      return itemTrackData != null ? itemTrackData.equals(adKid.itemTrackData)
          : adKid.itemTrackData == null;

    }

    /**
     * Hashes the same six fields that equals checks, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
      int result = imageUrl != null ? imageUrl.hashCode() : 0;
      result = 31 * result + (title != null ? title.hashCode() : 0);
      result = 31 * result + (target != null ? target.hashCode() : 0);
      result = 31 * result + iid;
      result = 31 * result + (subTexts != null ? subTexts.hashCode() : 0);
      result = 31 * result + (itemTrackData != null ? itemTrackData.hashCode() : 0);
      return result;
    }
  }
}
