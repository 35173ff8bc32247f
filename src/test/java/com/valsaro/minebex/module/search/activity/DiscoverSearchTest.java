/*
 * Drives one search round trip through two screens. DiscoverSearchActivity opens with a keyword
 * and waits for its adapter to fill, and brands() collects the brands of the results. The filter
 * tab's intent is then replayed into a real DiscoverFilterActivity, and the filter's result intent
 * is fed back with receiveResult. The order matters: the filter tab is clicked only after the
 * first request has finished. The result must also be delivered for the same intent that started
 * the filter.
 */
package com.valsaro.minebex.module.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.DiscoverFilterActivity;
import com.valsaro.minebex.message.Screens;
import com.valsaro.minebex.module.search.model.SearchResultItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.Set;

import standin.apiserver.ApiServer;

/**
 * The discover search (DiscoverSearchActivity) asks the stand-in server for the keyword's items; its filter tab opens
 * the filter page (DiscoverFilterActivity) with the brands of the answer, and the brand picked there narrows the next
 * search to that brand.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverSearchTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @Test
    public void theKeywordsItemsShowAndTheBrandPickedInTheFilterNarrowsTheSearch() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoverSearchActivity.class)
                .putExtra("key_word", "婴儿").putExtra("showSort", true).putExtra("title", "婴儿");
        DiscoverSearchActivity page = Robolectric.buildActivity(DiscoverSearchActivity.class, intent).setup().get();
        // The first answer must hold items of at least two brands, so that narrowing to one brand
        // later is a visible change.
        Screens.await(() -> !page.adapter.getData().isEmpty());
        assertTrue(brands(page).containsAll(java.util.Arrays.asList("Brand A", "Brand C")));

        // The wait also requires searchRequest to have finished, so the filter tab is clicked only
        // once the answer that supplies its brands is in.
        Screens.await(() -> page.findViewById(R.id.ll_sort_filter) != null && page.searchRequest.isFinished);
        page.findViewById(R.id.ll_sort_filter).performClick();
        Intent toFilter = shadowOf(page).getNextStartedActivity();
        assertEquals(DiscoverFilterActivity.class.getName(), toFilter.getComponent().getClassName());

        DiscoverFilterActivity filter = Robolectric.buildActivity(DiscoverFilterActivity.class, toFilter).setup().get();
        ListView rows = filter.findViewById(R.id.lv_filters);
        // categories first, then brands
        assertEquals(2, rows.getAdapter().getCount());
        // Position and id 1 select the second of the two rows, the brands row; no row view is
        // passed.
        rows.performItemClick(null, 1, 1);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is the first brand the picker lists; the later checks expect it to be "Brand A".
        shadowOf(picker).clickOnItem(0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog's positive button before
        // confirm is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.btn_confirm).performClick();
        assertTrue(filter.isFinishing());
        Intent picked = shadowOf(filter).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertTrue(picked.getBooleanExtra("isSelected", false));

        // The result is handed back as if the filter had returned, which should start a second
        // search. The await holds until that search has finished and "Brand C" is gone from the
        // results.
        shadowOf(page).receiveResult(toFilter, Activity.RESULT_OK, picked);
        Screens.await(() -> page.searchRequest.isFinished && !brands(page).contains("Brand C"));
        assertEquals(java.util.Collections.singleton("Brand A"), brands(page));
        assertFalse(page.adapter.getData().isEmpty());
    }

    /**
     * Gathers the distinct brand names of the adapter's current items: an empty adapter gives an
     * empty set, and items that share a brand count once.
     */
    private static Set<String> brands(DiscoverSearchActivity page) {
        Set<String> brands = new HashSet<>();
        for (SearchResultItem item : page.adapter.getData()) {
            brands.add(item.mBrand);
        }
        return brands;
    }
}
