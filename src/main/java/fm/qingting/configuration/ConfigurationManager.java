/*
 * Caches SDK settings and API endpoint entries in memory and builds request URLs from them. init
 * must run first: it stores the context on ConfigStore, loads the global settings (integration "")
 * and the settings for the manifest's integrationId, and reads the api table once into apiEntries.
 * getConfigByKey lets integration values override global ones, and getApiURL joins the
 * openapi_domain setting, an optional version and an entry's path. updateConf writes only to the
 * configure table, while refreshCachedConf reloads the two settings maps.
 */
package fm.qingting.configuration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import fm.qingting.ConfigStore;
import fm.qingting.common.db.RequestBean;
import fm.qingting.common.QTPlayerEvent;
import fm.qingting.exception.QtException;
import fm.qingting.sdk.QTRequest;

import java.util.HashMap;

public class ConfigurationManager {


    /**
     * Created eagerly when the class loads, so ConfigStore.getInstance runs at that point.
     */
    private static ConfigurationManager instance = new ConfigurationManager();
    private ConfigStore configStore;
    /**
     * An empty map means not loaded, so a source that returns no rows is queried again on each
     * load call.
     */
    private HashMap globalConfig = new HashMap();
    private HashMap integrationConfig = new HashMap();
    /**
     * Keyed by the api row's KEY joined with its INTEGRATIONID, e.g. "X" + "ALL" gives "XALL".
     */
    private HashMap apiEntries = new HashMap();
    /**
     * Stays "ALL" until init replaces it with the manifest value, which refreshCachedConf then
     * reuses.
     */
    private String integrationId = "ALL";

    private ConfigurationManager() {
        configStore = ConfigStore.getInstance();
    }

    /**
     * Returns true only when a load was attempted; a non-empty map is left as it is.
     */
    private boolean loadGlobalConfig() {
        boolean flag = false;
        if (globalConfig.size() == 0) {
            globalConfig = configStore.loadConfig("");
            flag = true;
        }

        return flag;
    }

    private boolean loadIntegrationConfig(String integrationId) {
        boolean flag = false;
        if (integrationConfig.size() == 0) {
            integrationConfig = configStore.loadConfig(integrationId);
            flag = true;
        }

        return flag;
    }

    public static ConfigurationManager getInstance() {
        return instance;
    }

    /**
     * Looks up requestType plus the manifest integrationId first, then requestType plus "ALL", and
     * returns "" when neither exists. Example: domain D, version "v6" and url "/p" give D + "v6" +
     * "/p"; a version stored as the text "null" is left out, giving D + "/p".
     */
    public String getApiURL(Context context, QTRequest.RequestType requestType) {
        String url = "";
        String integrationId = QTPlayerEvent.getMetaDataString(context, "integrationId");
        if (apiEntries.containsKey(requestType.toString() + integrationId)) {
            RequestBean apiEntry = (RequestBean) apiEntries.get(requestType.toString() + integrationId);
            if ("null".equals(apiEntry.getVersion())) {
                url = getConfigByKey("openapi_domain") + apiEntry.url;
            } else {
                url = getConfigByKey("openapi_domain") + apiEntry.getVersion() + apiEntry.url;
            }
        } else {
            if (apiEntries.containsKey(requestType.toString() + "ALL")) {
                RequestBean apiEntry = (RequestBean) apiEntries.get(requestType.toString() + "ALL");
                if ("null".equals(apiEntry.getVersion())) {
                    url = getConfigByKey("openapi_domain") + apiEntry.url;
                } else {
                    url = getConfigByKey("openapi_domain") + apiEntry.getVersion() + apiEntry.url;
                }
            }
        }
        return url;
    }

    public String getConfigByKey(String key) {
        String value = "";
        // Integration settings shadow global ones; an unknown key gives "" rather than null.
        if (integrationConfig.containsKey(key)) {
            value = (String) integrationConfig.get(key);
        } else {
            if (globalConfig.containsKey(key)) {
                value = (String) globalConfig.get(key);
            }
        }
        return value;
    }

    public void init(Context context) throws QtException {
        integrationId = QTPlayerEvent.getMetaDataString(context, "integrationId");
        configStore.context = context;
        loadGlobalConfig();
        loadIntegrationConfig(integrationId);
        // The api table is read only while apiEntries is empty, and the new map replaces it only
        // after the cursor is drained, so calling init again does not query again.
        if (apiEntries.size() == 0) {
            HashMap entries = new HashMap();
            SQLiteDatabase db = QTPlayerEvent.getApiDatabase(configStore.context).getReadableDatabase();
            Cursor cursor;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery("select * from api", null);
            } else {
                // The query goes through NBSSQLiteInstrumentation.rawQuery with the same SQL.
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, "select * from api", null);
            }
            while (cursor.moveToNext()) {
                RequestBean apiEntry = new RequestBean();
                apiEntry.key = cursor.getString(cursor.getColumnIndex("KEY"));
                apiEntry.version = cursor.getString(cursor.getColumnIndex("VERSION"));
                apiEntry.url = cursor.getString(cursor.getColumnIndex("URL"));
                cursor.getString(cursor.getColumnIndex("REQUESTTYPE"));
                apiEntry.integrationId = cursor.getString(cursor.getColumnIndex("INTEGRATIONID"));
                // Later rows with the same key and integration overwrite earlier ones.
                entries.put(apiEntry.key + apiEntry.integrationId, apiEntry);
            }
            cursor.close();
            apiEntries = entries;
        }

    }

    public Boolean refreshCachedConf(Context context) {
        // Clearing first forces both loaders to reload. apiEntries is not refreshed, and the
        // result is always true.
        globalConfig.clear();
        integrationConfig.clear();
        loadGlobalConfig();
        loadIntegrationConfig(integrationId);
        return true;
    }

    public boolean updateConf(String key, String value, String integration) {
        // Returns false without writing if any argument is null.
        if (key == null || value == null || integration == null) {
            return false;
        }
        SQLiteDatabase db = QTPlayerEvent.getConfigDatabase(configStore.context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("KEY", key);
        values.put("VALUE", value);
        values.put("INTEGRATION", integration);
        long rowId;
        if (!(db instanceof SQLiteDatabase)) {
            rowId = db.replace("configure", null, values);
        } else {
            rowId = NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "configure", null, values);
        }
        // replace returns -1 on failure, so any non-negative row id counts as success. The cached
        // maps keep their old values until refreshCachedConf runs.
        return rowId >= 0L;
    }
}
