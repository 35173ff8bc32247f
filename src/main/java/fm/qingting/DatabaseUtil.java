/*
 * Helpers that turn a List into an ArrayList and delete a named database file of the app.
 */
package fm.qingting;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表与数据库文件的辅助工具类.
 */
public class DatabaseUtil {

    public static <T> ArrayList<T> toArrayList(List<T> list) {
        // An ArrayList is returned as the same instance, not copied, so later changes show in
        // both.
        if (list instanceof ArrayList) {
            return (ArrayList<T>) list;
        } else {
            return new ArrayList<T>(list);
        }
    }

    public static void deleteDatabase(Context context, String databaseName) {
        File databaseFile = context.getDatabasePath(databaseName);
        if (databaseFile.exists()) {
            databaseFile.delete();
        }
    }

}
