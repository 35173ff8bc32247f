package com.valsaro.minebex.tuan.bargain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.apiserver.Deals.await;
import static standin.apiserver.Deals.find;
import static standin.apiserver.Deals.open;
import static standin.apiserver.Deals.texts;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.tuan.bargain.ui.BargainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standin.apiserver.Deals;

/** The clearance channel: its tabs and the marked-down items the stand-in server lists for each tab. */
@RunWith(RobolectricTestRunner.class)
public class BargainTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Deals.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Deals.stopServer();
    }

    @Test
    public void theClearanceLinkListsMarkedDownItemsAndATabListsItsCategories() throws Exception {
        BargainActivity page = open("minebex://bb/tuan/bargain_home", BargainActivity.class);
        View screen = page.getWindow().getDecorView();
        await(() -> texts(screen).contains("立即抢"));
        List<String> texts = texts(screen);
        // the config's tabs, and on the first ("all") tab the deepest markdown in stock leads the list
        assertTrue(texts.toString(), texts.contains("精选") && texts.contains("童装童鞋"));
        int first = texts.indexOf("立即抢");
        assertEquals(texts.toString(), Arrays.asList("¥89", "¥259", "女式针织开衫", "205件已抢"), texts.subList(first + 1, first + 5));

        // the children's wear tab asks for its own list: marked-down children's wear, no women's wear
        find(screen, "童装童鞋").performClick();
        ViewPager pager = page.findViewById(R.id.vp_limit_frame);
        await(() -> pager.getCurrentItem() == 1 && texts(shownPage(pager)).contains("立即抢"));
        assertTrue(texts(shownPage(pager)).toString(), !texts(shownPage(pager)).contains("女式针织开衫"));
    }

    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        return pager;
    }
}
