/*
 * Collects inserted ads keyed by position and also records a position range. addAd decides which
 * ad holds a position by a priority among the isAdsOne, isAdsTwo and isAdsKey kinds. getAds sorts
 * the stored ads by their natural order before returning them. containsPosition tests the range
 * set through setRangeStart and setRangeLength, which is independent of the ads.
 */
package com.valsaro.minebex.tuan.support;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.tuan.tuan.model.TuanInsertAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用于临时记录插入的广告信息
 */
public class TuanInsertAdList {

    private int rangeStart;
    private int rangeLength;

    private final List<TuanInsertAd> ads = new ArrayList<TuanInsertAd>();

    public TuanInsertAdList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Entries are checked in list order, and the first replace or refusal decides. At a matching
     * position, an isAdsOne ad replaces the entry unless that entry is an isAdsOne with equal
     * getAds. An isAdsTwo ad is refused by an isAdsOne or an equal isAdsTwo entry, and replaces an
     * isAdsKey entry. An isAdsKey ad is refused by any entry at that position. Otherwise the ad is
     * appended.
     */
    public boolean addAd(TuanInsertAd insertAd) {
        if (insertAd == null) {
            return false;
        } else {
            int targetIndex = -1;

            for (int i = 0; i < ads.size(); i++) {
                final TuanInsertAd ad = ads.get(i);
                final int position = ad.getPosition();
                if (position == insertAd.getPosition()) {
                    if (insertAd.isAdsOne()) {
                        if (ad.isAdsOne() && ad.getAds().equals(insertAd.getAds())) {
                            return false;
                        }
                        // 存在则替换
                        targetIndex = i;
                        break;
                    } else if (insertAd.isAdsTwo()) {
                        if (ad.isAdsOne() || (ad.isAdsTwo() && ad.getAds().equals(insertAd.getAds()))) {
                            return false;
                        }
                        if (ad.isAdsKey()) {
                            // 存在则替换
                            targetIndex = i;
                            break;
                        }
                    } else if (insertAd.isAdsKey()) {
                        return false;
                    }
                }
            }

            if (targetIndex >= 0 && targetIndex < ads.size()) {
                ads.remove(targetIndex);
                // Replacing in place keeps the index, so the order of the other entries is
                // unchanged.
                ads.add(targetIndex, insertAd);
            } else {
                ads.add(insertAd);
            }
            return true;
        }
    }

    public void clear() {
        ads.clear();
    }

    public List<TuanInsertAd> getAds() {
        if (ads.size() > 1) {
            // Sorts the internal list in place and returns that same list, so callers can change
            // it.
            Collections.sort(ads);
        }
        return ads;
    }

    public boolean containsPosition(int position) {
        // Half-open range: with start 5 and length 3, positions 5 to 7 match and 8 does not. Both
        // fields default to 0, which matches nothing, and clear() leaves them unchanged.
        return rangeStart <= position && position < rangeStart + rangeLength;
    }

    public void setRangeStart(int start) {
        rangeStart = start;
    }

    public void setRangeLength(int length) {
        rangeLength = length;
    }
}
