/*
 * Holds a titled list of ad categories, each with a normal and a selected image and a list of
 * sub-entries that carry a jump target, image and title, all filled from JSON through the Gson
 * names on each field. isValidity checks the whole block: it prunes categories that fail isValid,
 * and isValid in turn prunes sub-entries without a target, so one call changes both levels of the
 * lists it checks. Equality and hashing at each level compare every mapped field, and nested lists
 * compare element by element through the inner equals methods.
 */
package com.valsaro.minebex.martshow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Iterator;
import java.util.List;

public class AdCats extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("cat_ads")
    public List<AdCatItem> mAdCatList;

    /**
     * A category entry; as an inner (non-static) class, each instance belongs to an enclosing
     * AdCats.
     */
    public class AdCatItem {
        @Expose
        @SerializedName("rid")
        public int rid;
        @Expose
        @SerializedName("sid")
        public int sid;

        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("img")
        public String img;

        @Expose
        @SerializedName("selected_img")
        public String selectedImg;

        @Expose
        @SerializedName("cat_sub_ads")
        public List<AdCatSubItem> subAds;


        /**
         * Compares the fields in turn and stops at the first mismatch; title, img, selectedImg and
         * subAds are dereferenced directly, so they must be non-null on this object.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            AdCatItem aCatItem = (AdCatItem) o;

            if (rid != aCatItem.rid) {
                return false;
            }
            if (sid != aCatItem.sid) {
                return false;
            }
            if (!title.equals(aCatItem.title)) {
                return false;
            }
            if (!img.equals(aCatItem.img)) {
                return false;
            }
            if (!selectedImg.equals(aCatItem.selectedImg)) {
                return false;
            }
            return subAds.equals(aCatItem.subAds);
        }


        @Override
        public int hashCode() {
            // Folds the fields in the same order as equals, using the usual 31 multiplier, so
            // equal items hash alike; for example rid 1 and sid 2 give 31 * 1 + 2 = 33 before the
            // strings are mixed in.
            int result = rid;
            result = 31 * result + sid;
            result = 31 * result + title.hashCode();
            result = 31 * result + img.hashCode();
            result = 31 * result + selectedImg.hashCode();
            result = 31 * result + subAds.hashCode();
            return result;
        }


        /**
         * Passes only with both images present and at least six sub-entries that have a target.
         */
        public boolean isValid() {
            if (StringUtils.isEmpty(img)) {
                return false;
            }
            if (StringUtils.isEmpty(selectedImg)) {
                return false;
            }
            // This first count check skips the pruning loop when the list is already too short.
            if (subAds == null || subAds.size() < 6) {
                return false;
            }
            // Removes null and targetless sub-entries from subAds itself through the iterator,
            // which avoids a ConcurrentModificationException; the removals remain after the call
            // returns.
            Iterator<AdCatSubItem> it = subAds.iterator();
            while (it.hasNext()) {
                AdCatSubItem item = it.next();
                if (item == null || !item.hasTarget()) {
                    it.remove();
                }
            }
            // Counted again after pruning: 7 entries with 2 lacking a target leave 5, so the item
            // is rejected.
            if (subAds.size() < 6) {
                return false;
            }
            return true;
        }


    }

    public class AdCatSubItem {

        @Expose
        @SerializedName("target")
        public String target;

        @Expose
        @SerializedName("img")
        public String img;

        @Expose
        @SerializedName("title")
        public String title;


        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            AdCatSubItem that = (AdCatSubItem) o;

            if (!title.equals(that.title)) {
                return false;
            }
            if (!img.equals(that.img)) {
                return false;
            }
            return target.equals(that.target);
        }


        @Override
        public int hashCode() {
            int result = title.hashCode();
            result = 31 * result + img.hashCode();
            result = 31 * result + target.hashCode();
            return result;
        }


        /**
         * True when StringUtils.isEmpty does not report target as empty.
         */
        public boolean hasTarget() {
            if (StringUtils.isEmpty(target)) {
                return false;
            }
            return true;
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AdCats adCats = (AdCats) o;

        if (!mTitle.equals(adCats.mTitle)) {
            return false;
        }
        return mAdCatList.equals(adCats.mAdCatList);
    }


    @Override
    public int hashCode() {
        int result = mTitle.hashCode();
        result = 31 * result + mAdCatList.hashCode();
        return result;
    }


    /**
     * Accepts the block only if at least five categories pass isValid; mAdCatList is read without
     * a null check, so it must be set before this is called.
     */
    public boolean isValidity() {
        if (mAdCatList.size() < 5) {
            return false;
        }
        // Drops null and invalid categories from mAdCatList in place. For example, 6 categories
        // with one failing leave 5 and the block passes, while two failing leave 4 and it fails.
        Iterator<AdCatItem> it = mAdCatList.iterator();
        while (it.hasNext()) {
            AdCatItem item = it.next();
            if (item == null || !item.isValid()) {
                it.remove();
            }
        }
        if (mAdCatList.size() < 5) {
            return false;
        }
        return true;

    }
}
