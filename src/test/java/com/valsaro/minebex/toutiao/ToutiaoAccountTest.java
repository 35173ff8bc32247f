/*
 * Hosts the article list fragment for account 20001 in a bare FragmentActivity under Robolectric.
 * It waits until that author's known article shows in the rows Deals reads from the screen, then
 * checks that another author's article is absent.
 */
package com.valsaro.minebex.toutiao;

import static org.junit.Assert.assertTrue;
import static standin.apiserver.Deals.await;
import static standin.apiserver.Deals.rows;

import androidx.fragment.app.FragmentActivity;

import com.valsaro.minebex.toutiao.fragment.ToutiaoAccountArticleListFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.apiserver.Deals;

/** An account's article list: the articles its author wrote, from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ToutiaoAccountTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Deals.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Deals.stopServer();
    }

    @Test
    public void theListShowsTheArticlesOfItsAuthorOnly() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before polling begins.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ToutiaoAccountArticleListFragment.newInstance(20001)).commitNow();
        // Wait for a known row first: on a list that has not loaded yet, the noneMatch check below
        // would pass trivially.
        await(() -> rows(host).stream().anyMatch(row -> row.contains("宝宝学步鞋怎么选")));
        List<String> rows = rows(host);
        // the other author's article is not in this author's list
        assertTrue(rows.toString(), rows.stream().noneMatch(row -> row.contains("纯棉婴儿连体衣怎么选")));
    }
}
