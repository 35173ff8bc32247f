package com.valsaro.minebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valsaro.minebex.message.Screens;
import com.valsaro.minebex.module.oversea.model.OverseaItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.apiserver.ApiServer;

/**
 * The older oversea brand show (OverseaMartshowActivity, opened directly): it asks the stand-in server for the
 * brand's items with the older brand-item request and lists them, the brand in its title; the tomorrow page asks
 * for the brand's show of tomorrow.
 */
@RunWith(RobolectricTestRunner.class)
public class OverseaMartshowTest {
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
    public void theBrandShowListsTheBrandsItems() throws Exception {
        for (Class<? extends OverseaMartshowActivity> type : java.util.Arrays.asList(OverseaMartshowActivity.class,
                OverseaMartshowTomorrowActivity.class)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", 3002);
            OverseaMartshowActivity page = Robolectric.buildActivity(type, intent).setup().get();
            Screens.await(() -> !page.items.isEmpty());
            for (OverseaItem item : page.items) {
                assertTrue(item.mTitle, item.mTitle.contains("鞋"));
            }
            assertEquals("Brand B特卖专场", page.getSupportActionBar().getTitle().toString());
        }
    }
}
