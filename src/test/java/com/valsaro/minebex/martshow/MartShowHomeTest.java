/*
 * Drives the martshow home list and one channel tab inside FragmentHolderActivity under
 * Robolectric. The standard JVM proxy system properties send all HTTP and HTTPS traffic through a
 * local ApiServer. Class-wide setup starts that server once and points the proxy at it, and
 * teardown stops it and clears the same four properties. Each test builds the host from an intent
 * that names the fragment class, waits through HomeTabTest.await until the list has rows, and
 * checks the rows it reads with HomeTabTest.rows.
 */
package com.valsaro.minebex.martshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valsaro.minebex.martshow.firstpage.MartShowHomeFragment;
import com.valsaro.minebex.martshow.firsttabpage.channel.ChannelFragment;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.martshow.activity.FragmentHolderActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import standin.apiserver.ApiServer;

/** The older home's sale list and a channel tab, opened in the app's fragment host: their rows are the stand-in's sales. */
@RunWith(RobolectricTestRunner.class)
public class MartShowHomeTest {
    /**
     * Both tests share this server: it is started once before either runs and stopped after the
     * last.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // The proxy port is read back from the server after start rather than taken from the
        // argument, so the properties follow whatever port it bound.
        server = new ApiServer().start(0);
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", Integer.toString(server.port()));
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clearing the properties keeps later test classes in the same JVM from routing through a
        // stopped server.
        for (String scheme : new String[] {"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    @Test
    public void showsTheSalesOfTheServerAndPagesDown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra("fragment", MartShowHomeFragment.class.getName());
        // setup() takes the activity through create, start and resume, so the hosted fragment has
        // its view by the time the fragment manager is read.
        FragmentActivity host = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        MartShowHomeFragment home = null;
        // The last matching fragment wins. If none matches, home stays null and the next line
        // fails the test with a NullPointerException.
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MartShowHomeFragment) {
                home = (MartShowHomeFragment) fragment;
            }
        }
        ListView list = home.getmListView().getRefreshableView();
        HomeTabTest.await(() -> HomeTabTest.rows(list).size() > 0);
        List<String> rows = HomeTabTest.rows(list);
        // the first page: today's title, then the first four of the server's sales, each with its lowest price
        assertEquals(5, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("今日上新"));
        // The sale row is matched by prefix: lowest price, largest saving, then the brand's sale
        // title.
        assertTrue(rows.get(1), rows.get(1).startsWith("19.0元起 最高省57% | Brand A 品牌特卖"));
        assertTrue(rows.get(4), rows.get(4).contains("Brand E"));

        // paging down: the next four, with the last-chance title after today's seven new sales
        list.setSelection(list.getCount() - 1);
        HomeTabTest.await(() -> HomeTabTest.rows(list).size() > 5);
        List<String> more = HomeTabTest.rows(list);
        // Worked count: 1 today title + 7 new sales + 1 last-chance title + 1 last-chance sale =
        // 10. So indexes 1 to 7 are the new sales, with Brand J at 7, and the title sits at 8.
        assertEquals(10, more.size());
        assertTrue(more.get(7), more.get(7).contains("Brand J"));
        assertEquals("最后疯抢", more.get(8));
        assertTrue(more.get(9), more.get(9).contains("Brand C"));
    }

    @Test
    public void aChannelTabShowsTheSalesOfItsCategory() throws Exception {
        Bundle args = new Bundle();
        // The category key and tab title travel as a Bundle under the "args" extra, next to the
        // fragment class name under "fragment".
        args.putString(ChannelFragment.EXTRA_CAT, "dress");
        args.putString(ChannelFragment.EXTRA_TITLE, "童装");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra("fragment", ChannelFragment.class.getName()).putExtra("args", args);
        FragmentActivity host = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        // Taking index 0 relies on the host holding the channel as its only fragment.
        Fragment channel = host.getSupportFragmentManager().getFragments().get(0);
        // a channel tab loads when its pager shows it
        channel.setUserVisibleHint(true);
        ListView list = ((AutoLoadMoreListView) channel.getView().findViewById(R.id.listview)).getRefreshableView();
        HomeTabTest.await(() -> HomeTabTest.rows(list).size() > 0);
        List<String> rows = HomeTabTest.rows(list);
        // Two rows: the category header, whose count reads one brand sale, and that single Brand A
        // sale.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("童装") && rows.get(0).contains("1个品牌特卖"));
        assertTrue(rows.get(1), rows.get(1).contains("Brand A 品牌特卖"));
    }
}
