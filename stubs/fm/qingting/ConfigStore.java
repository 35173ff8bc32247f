/*
 * Stand-in for the audio SDK's ConfigStore (not in the embedded SDK sources): holds the SDK's
 * context and reads the configure rows of one integration from the configuration database.
 */
package fm.qingting;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fm.qingting.common.QTPlayerEvent;

import java.util.HashMap;

public class ConfigStore {

    private static final ConfigStore INSTANCE = new ConfigStore();

    /** Set by ConfigurationManager.init. */
    public Context context;

    private ConfigStore() {
    }

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    /**
     * KEY to VALUE of every configure row of the given integration; empty before a context is set.
     */
    public HashMap loadConfig(String integrationId) {
        HashMap config = new HashMap();
        if (context == null) {
            return config;
        }
        SQLiteDatabase db = QTPlayerEvent.getConfigDatabase(context).getReadableDatabase();
        Cursor cursor = db.rawQuery("select KEY, VALUE from configure where INTEGRATION = ?",
                new String[]{integrationId == null ? "" : integrationId});
        try {
            while (cursor.moveToNext()) {
                config.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return config;
    }
}
