/*
 * Maps an index-bar letter to the row of the first matching brand in the activity's brands list.
 * It reads that list at lookup time, so the result follows the list's current order.
 */
package com.valsaro.minebex.module.oversea.activitys;

import android.text.TextUtils;

import com.valsaro.minebex.views.AlphabetListView;

class MoreOverseaBrandActivity$1 implements AlphabetListView.OnLetterChangedListener {
    final MoreOverseaBrandActivity activity;

    MoreOverseaBrandActivity$1(MoreOverseaBrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getPositionForLetter(String section) {
        // "★" always maps to the top row. Any other section is searched for in order, and -1 means
        // no brand matched.
        if (!section.equals("★")) {
            int size = activity.brands.size();
            for (int i = 0; i < size; i++) {
                // a brand's section is the first letter of its pinyin, or "#" when it has none
                String name = TextUtils.equals(activity.brands.get(i).mPinYin, "") ? "#"
                        : activity.brands.get(i).mPinYin;
                // With section "B" and pinyins ["apple", "banana"], the result is 1. A brand with
                // empty pinyin is found under "#".
                if (TextUtils.equals(Character.valueOf(name.charAt(0)).toString(), section)) {
                    return i;
                }
                // Also matches when the whole pinyin equals the section string.
                if (TextUtils.equals(activity.brands.get(i).mPinYin, section)) {
                    return i;
                }
            }
            return -1;
        }
        return 0;
    }
}
