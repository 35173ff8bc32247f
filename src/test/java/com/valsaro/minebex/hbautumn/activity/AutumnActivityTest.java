package com.valsaro.minebex.hbautumn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.debug.AutumnPullTemplateService;
import com.minebex.android.hbautumn.template.TemplateManager;

import com.valsaro.minebex.hbautumn.model.AutumnModel;
import com.valsaro.minebex.hbautumn.request.GetAutumnRequest;
import com.valsaro.minebex.message.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.Map;

import standin.apiserver.ApiServer;

/**
 * The Autumn page base (AutumnActivity): a page naming its gateway method and parameters fetches its layout from the
 * server and renders the layout's blocks, with the templates stored on the device, into its placeholder, and shows its
 * title.
 */
@RunWith(RobolectricTestRunner.class)
public class AutumnActivityTest {
    private static ApiServer server;

    /** A page of this test only: the item card page of item 1002, asked with GET. */
    public static class ItemCardPage extends AutumnActivity<AutumnModel> {
        @Override
        protected String getApiMethod() {
            return "minebex.autumn.things.get";
        }

        @Override
        protected int getRequestType() {
            return 0;
        }

        @Override
        protected Map<String, Object> getRequestParams() {
            return Collections.singletonMap("iid", 1002);
        }

        @Override
        protected String getPageTitle() {
            return "商品卡片";
        }

        @Override
        protected GetAutumnRequest createRequest() {
            return new GetAutumnRequest<AutumnModel>() {
            };
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @Test
    public void thePageFetchesItsTemplateAndRendersTheLayoutIntoThePlaceholder() throws Exception {
        // the developer's template pull saves the host's card of item 1002 on the device, under the name the layout gives
        Intent pull = new Intent(RuntimeEnvironment.getApplication(), AutumnPullTemplateService.class)
                .putExtra("url", "http://jasonbase.com/things/1002.json").putExtra("templateKey", "things_1002");
        ServiceController<AutumnPullTemplateService> service = Robolectric.buildService(AutumnPullTemplateService.class, pull)
                .create().startCommand(0, 1);
        Screens.await(() -> TemplateManager.templates.containsKey("things_1002"));
        service.destroy();

        ItemCardPage page = Robolectric.buildActivity(ItemCardPage.class).setup().get();
        Screens.await(() -> "商品卡片".contentEquals(page.getTitle()));
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String shown = Screens.texts(root.getChildAt(0));
        assertTrue(shown, shown.contains("宝宝学步鞋"));
        assertTrue(shown, shown.contains("¥"));
        assertEquals(1, ((ViewGroup) root.getChildAt(0)).getChildCount());
    }
}
