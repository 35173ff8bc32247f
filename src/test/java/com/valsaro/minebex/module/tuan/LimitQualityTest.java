/*
 * Opens LimitQualityFragment nested inside LimitFrameFragment, both hosted by
 * FragmentHolderActivity, and checks the paged group-buy list served by the Deals server. The
 * intent carries two nested bundles: the frame's holds the inner fragment's class and its "args",
 * and the tab's holds its "tab_name". The test waits for the first 20 rows and checks their order
 * and the frame's tip. It then scrolls to the last row to trigger the next page and waits for all
 * 26. titles() reads the items from the adapter behind the list's header wrapper, not from the row
 * views.
 */
package com.valsaro.minebex.module.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.apiserver.Deals.await;
import static standin.apiserver.Deals.texts;

import android.content.Intent;
import android.os.Bundle;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.FragmentHolderActivity;
import com.valsaro.minebex.module.tuan.adapter.TuanListAdapter2;
import com.valsaro.minebex.module.tuan.fragment.LimitQualityFragment;
import com.valsaro.minebex.module.tuan.model.TuanItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.apiserver.Deals;

/** The quality group buys (no route opens them: opened directly in their frame, as its tab). */
@RunWith(RobolectricTestRunner.class)
public class LimitQualityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Deals.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Deals.stopServer();
    }

    @Test
    public void theQualityTabListsTheRegisteredBrandsCheapestFirstAndPagesOnUnderTheRoundsTip() throws Exception {
        // Built from the inside out: the tab's bundle goes inside the frame's bundle, which
        // becomes the intent's "args" extra.
        Bundle tab = new Bundle();
        tab.putString("tab_name", "品质团");
        Bundle frame = new Bundle();
        frame.putString("fragment", LimitQualityFragment.class.getName());
        frame.putBundle("args", tab);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra("fragment", LimitFrameFragment.class.getName()).putExtra("args", frame);
        FragmentHolderActivity page = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        // AutoLoadMoreListView wraps the list; getRefreshableView gives the inner ListView that
        // holds the adapter and rows.
        ListView list = ((AutoLoadMoreListView) page.findViewById(R.id.listview)).getRefreshableView();
        await(() -> list.getAdapter() != null && titles(list).size() == 20);

        // the first page: 20 of the 26 items whose brand the catalog registers, cheapest first; the frame shows the round's tip
        List<String> titles = titles(list);
        assertEquals("婴儿湿巾 80抽", titles.get(0));
        assertFalse(titles.toString(), titles.contains("儿童面霜") || titles.contains("收纳箱三件套"));
        // Only the ending is checked, so the part before ":00" may vary.
        assertTrue(((TextView) page.findViewById(R.id.tv_start_tip)).getText().toString().endsWith(":00 场抢购中"));
        assertTrue(texts(list).toString(), String.join("|", texts(list)).contains("婴儿湿巾 80抽"));

        // the last row shown asks for the next page: the remaining six, without the unregistered brand's 磁力片积木
        list.setSelection(list.getAdapter().getCount() - 1);
        await(() -> titles(list).size() == 26);
        assertEquals("儿童遥控车", titles(list).get(25));
        assertFalse(titles(list).contains("磁力片积木"));
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // The ListView's adapter is a HeaderViewListAdapter. Unwrapping it reaches
        // TuanListAdapter2 and its data, so header and footer rows are not counted among the
        // titles.
        TuanListAdapter2 adapter = (TuanListAdapter2) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (TuanItem item : adapter.getData()) {
            titles.add(item.mTitle);
        }
        return titles;
    }
}
