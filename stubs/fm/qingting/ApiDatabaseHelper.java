/*
 * Stand-in for the audio SDK's ApiDatabaseHelper (not in the embedded SDK sources): the SQLite file
 * of api rows (KEY, VERSION, URL, REQUESTTYPE, INTEGRATIONID) that ConfigurationManager.init reads.
 * It starts empty.
 */
package fm.qingting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ApiDatabaseHelper extends SQLiteOpenHelper {

    public ApiDatabaseHelper(Context context) {
        super(context, "openapi_repo", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE api (KEY VARCHAR(32) PRIMARY KEY,VERSION VARCHAR(16),URL VARCHAR(128),REQUESTTYPE VARCHAR(8),INTEGRATIONID VARCHAR(8))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS api");
        onCreate(db);
    }
}
