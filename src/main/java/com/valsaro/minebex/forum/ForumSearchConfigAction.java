/*
 * Runs as an action that returns an ActionMenuLoader for the main-home search entry. loadMenus
 * fetches hot words in the background and hands them to the listener. getItems builds items from
 * locally stored search history, and refresh clears that history. executeAction and openUrl both
 * route through UrlRouter, the latter to the forum search page with the given keyword.
 */
package com.valsaro.minebex.forum;

import android.content.Context;
import android.os.AsyncTask;

import com.obterel.yuerbao.routing.UrlRouter;
import com.obterel.yuerbao.search.model.HotKey;
import com.obterel.yuerbao.search.model.SearchConfig;
import com.obterel.yuerbao.search.request.SearchConfigRequest;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.forum.raisetool.SearchHistoryManager;
import com.valsaro.minebex.forum.search.HotWordSection;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.interfaces.ActionItem;
import com.valsaro.minebex.interfaces.ActionMenuGroup;
import com.valsaro.minebex.interfaces.ActionMenuLoader;
import com.valsaro.minebex.model.net.request.SimpleListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ForumSearchConfigAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return new ActionMenuLoader() {
            @Override
            public void loadMenus(SimpleListener<ActionMenuGroup> listener) {
                // A null listener skips the network fetch entirely.
                if (listener != null)
                    getSearchHotWordList(listener);
            }

            @Override
            public void executeAction(Context context, ActionItem item) {
                UrlRouter.openUrl(item.getTarget(), context);
            }

            @Override
            public List<ActionItem> getItems() {
                // getInstance is called with the application context before the static getHistory
                // read; its return value is not used.
                SearchHistoryManager.getInstance(AppGlobals.application);
                ArrayList<String> history = SearchHistoryManager.getHistory();
                // No history yields an empty list, not null.
                if (CollectionUtils.isEmpty(history)) {
                    return Collections.emptyList();
                }

                // Wrapping each history string as a HotKey, in history order, lets
                // ForumViewHelper.toSearchItems build the items.
                ArrayList<HotKey> hotKeys = new ArrayList<>(history.size());
                for (String key : history) {
                    hotKeys.add(new HotKey(key));
                }

                return ForumViewHelper.toSearchItems(hotKeys);
            }

            @Override
            public void openUrl(Context context, String keyword) {
                // The keyword is appended as given, e.g. "tea" gives ...&keyword=tea;
                // String.valueOf turns a null keyword into the text null.
                com.obterel.yuerbao.routing.UrlRouter.openUrl("minebex://bb/forum/search?from_source=main_home&keyword=".concat(String.valueOf(keyword)), context);
            }

            @Override
            public void refresh() {
                // Clears the stored history rather than reloading anything.
                SearchHistoryManager.getInstance(AppGlobals.application).clear();
            }
        };
    }

    private void getSearchHotWordList(final SimpleListener<ActionMenuGroup> listener) {
        // Runs on the shared thread pool, so it does not wait behind other serial AsyncTasks;
        // onPostExecute runs on the main thread.
        new AsyncTask<Void, Void, HotWordSection>() {

            @Override
            protected HotWordSection doInBackground(Void... voids) {
                // Source "main_home" matches the from_source used when opening a search.
                SearchConfigRequest request = new SearchConfigRequest("main_home");
                return new HotWordSection(fetchSearchConfig(request));
            }

            @Override
            protected void onPostExecute(HotWordSection hotWords) {
                // Each fetch ends in onSuccess; a failed request shows up only as a null config
                // inside the section.
                listener.onSuccess(hotWords);
            }

            private SearchConfig fetchSearchConfig(SearchConfigRequest request) {
                SearchConfig config = null;
                try {
                    // Any exception is logged and leaves config null.
                    config = request.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return config;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
