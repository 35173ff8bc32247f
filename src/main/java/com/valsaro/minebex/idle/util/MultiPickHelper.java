/*
 * Builds the intent for the multi-pick screen, carrying how many items are already chosen and the
 * maximum allowed, and reads the picked strings back from its result.
 */
package com.valsaro.minebex.idle.util;

import android.content.Intent;

import com.valsaro.minebex.utils.PageNavigator;

import java.util.ArrayList;

public final class MultiPickHelper extends PageNavigator {

    public static ArrayList<String> getPickedResults(Intent data) {
        // Yields null when the result intent has no such extra.
        return data.getStringArrayListExtra("pick_extra_out_array");
    }

    public static Intent buildPickIntent(int hasSelected, int maxSelect) {
        Intent intent = new Intent("com.valsaro.minebex.action.multi_pick");
        intent.putExtra("pick_extra_max_select_count", maxSelect);
        intent.putExtra("pick_extra_has_select_count", hasSelected);
        return intent;
    }
}
