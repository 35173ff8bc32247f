/*
 * Checks the home side menu fragment shown on its own in FragmentHolderActivity, against the Deals
 * server started once for the class. The test waits for the category list to fill from the server.
 * It then clicks one category row and the "最后疯抢" entry, and reads each started activity's intent
 * from the Robolectric shadow to check its target class and extras.
 */
package com.valsaro.minebex.module.martshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.apiserver.Deals.await;
import static standin.apiserver.Deals.find;
import static standin.apiserver.Deals.texts;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.FragmentHolderActivity;
import com.valsaro.minebex.martshow.activity.CategoryMartActivity;
import com.valsaro.minebex.martshow.activity.MartShowDisplayActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.apiserver.Deals;

/** The home's side menu (nothing opens it now: opened directly): the server's categories, each opening its category page. */
@RunWith(RobolectricTestRunner.class)
public class HomeSlidingMenuTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs before any test, so the menu's category request has a server to answer; it is
        // stopped once after all tests.
        Deals.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Deals.stopServer();
    }

    @Test
    public void aCategoryRowOpensItsCategoryPageAndTheLastChanceEntryTheSaleList() throws Exception {
        // The "fragment" extra names the fragment class the holder shows, so the menu opens
        // without any screen that would host it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra("fragment", HomeSlidingMenuLeftFragment.class.getName());
        FragmentHolderActivity page = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        ListView list = page.findViewById(R.id.listView);
        // The list fills asynchronously from the server, so await polls until the list is shown
        // with at least one row; the loading view must then be hidden.
        await(() -> list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(texts(list).toString(), texts(list).contains("童鞋") && !page.findViewById(R.id.loading_view).isShown());

        // The row is found by its text, so the test does not depend on the server's category
        // order. performItemClick gets the row view, position and id together to reach the list's
        // item click listener.
        int shoes = texts(list).indexOf("童鞋");
        View row = list.getChildAt(shoes);
        list.performItemClick(row, shoes, list.getItemIdAtPosition(shoes));
        // getNextStartedActivity takes the recorded intent off the shadow, so each check reads the
        // intent of the click just before it.
        Intent category = shadowOf(page).getNextStartedActivity();
        assertEquals(CategoryMartActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("shoes", category.getStringExtra("requestKey"));
        assertEquals("童鞋", category.getStringExtra("title"));

        find(page.getWindow().getDecorView(), "最后疯抢").performClick();
        Intent lastChance = shadowOf(page).getNextStartedActivity();
        assertEquals(MartShowDisplayActivity.class.getName(), lastChance.getComponent().getClassName());
        assertEquals("最后疯抢", lastChance.getStringExtra("title"));
    }
}
