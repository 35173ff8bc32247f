package com.valsaro.minebex.pdtdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A product link, with the route tables the app registers at start, opens the product page for that item. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {

    @Test
    public void aProductLinkOpensTheProductPage() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HBRouter.open(app, "minebex://bb/base/product?iid=1001"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PdtDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("iid"));

        PdtDetailActivity page = Robolectric.buildActivity(PdtDetailActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
    }
}
