/*
 * Stand-in for the audio SDK's LogDatabaseHelper (not in the embedded SDK sources): the SQLite file
 * that QTPlayerEvent.writeLog appends debug log rows to.
 */
package fm.qingting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LogDatabaseHelper extends SQLiteOpenHelper {

    public LogDatabaseHelper(Context context) {
        super(context, "sdk_logdb", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE log (ID INTEGER PRIMARY KEY AUTOINCREMENT,TIME VARCHAR(32),TYPE VARCHAR(128),CONTENT VARCHAR(512))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS log");
        onCreate(db);
    }
}
