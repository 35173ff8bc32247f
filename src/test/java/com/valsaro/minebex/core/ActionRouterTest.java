/*
 * Checks that ActionRouter, initialised with the application context, turns a beibeiaction URI
 * into an event on the default EventBus, with the query parameters filled into the model. The test
 * instance registers itself before each test and unregisters after it. It receives BrandCat events
 * through onEvent, which keeps the last one in a field that the assertions read.
 */
package com.valsaro.minebex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.valsaro.minebex.martshow.model.BrandCat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

/** The action router: beibeiaction://minebex/<name> resolved through the bundle.json asset. */
@RunWith(RobolectricTestRunner.class)
public class ActionRouterTest {
    private BrandCat received;

    /**
     * EventBus finds this handler by the name onEvent and its BrandCat parameter type, so renaming
     * either stops delivery.
     */
    public void onEvent(BrandCat cat) {
        received = cat;
    }

    @Before
    public void setUp() {
        ActionRouter.init(RuntimeEnvironment.getApplication(), null);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void anActionRunsWithItsQueryParamsAsItsModel() {
        ActionRouter.route("beibeiaction://minebex/select_martshow_home_tab?cid=12&name=Shoes");

        assertNotNull(received);
        assertEquals(12, received.mCid);
        assertEquals("Shoes", received.mName);
    }

    @Test
    public void anActionNotInTheBundleResolvesToNothing() {
        assertNull(ActionRouter.route("beibeiaction://minebex/no_such_action"));
        // a longer name that only starts like a known one is a different action
        ActionRouter.route("beibeiaction://minebex/select_martshow_home_tab_v2?cid=3");
        // Null here shows that the _v2 name was not matched by prefix to the known action, so no
        // event was posted.
        assertNull(received);
    }
}
