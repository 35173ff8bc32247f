/*
 * Stand-in for the audio SDK's ConfigDatabaseHelper (not in the embedded SDK sources): the SQLite
 * file of configure rows (KEY, VALUE, INTEGRATION) that ConfigStore reads and
 * ConfigurationManager.updateConf writes. It starts empty.
 */
package fm.qingting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ConfigDatabaseHelper extends SQLiteOpenHelper {

    public ConfigDatabaseHelper(Context context) {
        super(context, "sdk_configuration", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE configure (KEY VARCHAR(16) PRIMARY KEY,VALUE VARCHAR(128),INTEGRATION VARCHAR(8))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS configure");
        onCreate(db);
    }
}
