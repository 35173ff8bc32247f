/*
 * Checks the material circle under Robolectric as a signed-in user. Deals handles server start and
 * stop, sign-in, page opening and row reading. The single test reads the first post's rows, builds
 * the picture preview from the intent the click started, and then clicks share on the circle page,
 * which is still open.
 */
package com.valsaro.minebex.material;

import static org.junit.Assert.assertTrue;
import static standin.apiserver.Deals.await;
import static standin.apiserver.Deals.find;
import static standin.apiserver.Deals.open;
import static standin.apiserver.Deals.rows;
import static standin.apiserver.Deals.showsRow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.R;
import com.valsaro.minebex.material.home.activity.ImgPreviewActivity;
import com.valsaro.minebex.material.home.activity.MaterialActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.apiserver.Deals;

/** The material circle: a captain's shareable posts by channel, and the share a post offers. */
@RunWith(RobolectricTestRunner.class)
public class MaterialTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Deals.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Deals.stopServer();
    }

    @Test
    public void theCircleListsPostsToShareAndAPostOpensItsShare() throws Exception {
        // Signs in as user 20001 before the circle is opened, so the page loads for that user.
        Deals.signIn(20001);
        MaterialActivity circle = open("minebex://bb/base/material", MaterialActivity.class);
        await(() -> showsRow(circle, "一键发圈"));
        // Rows 0 to 2 are one post's header, text and footer, in that order.
        List<String> rows = rows(circle);
        // the first channel (today's picks): a post per catalog item, header, text and footer
        assertTrue(rows.toString(), rows.get(0).equals("小雨妈妈 | 团长推荐"));
        assertTrue(rows.toString(), rows.get(1).startsWith("纯棉婴儿连体衣，Brand A正品，团购价 59 元"));
        assertTrue(rows.toString(), rows.get(2).equals("分享赚 5 元 | 查看商品 | 一键发圈"));

        // a post's picture opens the preview of its two pictures, the pager filling the screen
        circle.getWindow().getDecorView().findViewById(R.id.iv_pic).performClick();
        // Under Robolectric the click only records the started intent, so the preview activity is
        // built by hand from it.
        Intent preview = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(ImgPreviewActivity.class, preview).setup().get();
        // 1/2 is the pager's position text: the first of the post's two pictures.
        assertTrue(find(page.getWindow().getDecorView(), "1/2") != null);
        // A positive height shows the pager was actually laid out rather than left at zero size.
        assertTrue(page.findViewById(R.id.pdt_img_loop_viewpager).getHeight() > 0);

        View share = find(circle.getWindow().getDecorView(), "一键发圈");
        share.performClick();
        // The share shows as a dialog, read from Robolectric's record of the latest one shown.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
