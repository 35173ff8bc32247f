/*
 * Reads and writes the event and history tables through the shared DbHelper instance. Inserts
 * return the new row id, or -1 when SQLite rejects the row or an exception is caught. Queries load
 * every row into new bean objects, and deletes remove rows by _id. Every data method is
 * synchronized on this EventDao, so separate instances do not block each other even though they
 * share one helper.
 */
package com.valsaro.minebex.rtlog.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valsaro.minebex.rtlog.bean.Event;
import com.valsaro.minebex.rtlog.bean.History;

import java.util.ArrayList;
import java.util.List;

public final class EventDao {

    private SQLiteOpenHelper helper;

    public EventDao(Context context) {
        helper = DbHelper.getInstance(context);
    }

    /**
     * The ContentValues keys must match the column names in DbHelper.createTables, including the
     * capital T in event_Type.
     */
    public synchronized long insertEvent(Event event) {
        long checkValue = -1;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("event_Type", event.getEventType());
            cv.put("ad_track", event.getAdTrack());
            cv.put("ts", event.getTs());
            // SQLiteDatabase.insert returns -1 on a failed insert, which matches the default kept
            // when an exception is caught.
            checkValue = db.insert("event", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return checkValue;

    }


    public synchronized long insertHistory(String content) {
        long checkValue = -1;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("content", content);
            checkValue = db.insert("history", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checkValue;

    }


    public synchronized List<Event> queryEvents() {
        List<Event> eventList = new ArrayList<Event>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // There is no selection or ORDER BY, so every row comes back in whatever order SQLite
            // yields.
            cursor = db.query("event", null, null, null, null, null, null);
            if (null == cursor || cursor.getCount() == 0) {
                return eventList;
            }
            cursor.moveToFirst();
            do {
                // FIXME Magic index number is dangerous and no type indicator.
                long id = cursor.isNull(0) ? 0 : cursor.getLong(0);
                // The indexes follow the column order in createTables: 0 is _id, 1 is event_Type,
                // 2 is ad_track and 3 is ts. NULL columns become 0 or an empty string.
                String eventType = cursor.isNull(1) ? "" : cursor.getString(1);
                String adTrack = cursor.isNull(2) ? "" : cursor.getString(2);
                String ts = cursor.isNull(3) ? "" : cursor.getString(3);
                Event event = new Event(id, eventType, adTrack, ts);
                eventList.add(event);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
            // If an error happens mid-scan, the rows read so far are returned rather than an empty
            // list.
            return eventList;
        } finally {
            // The finally block closes the cursor on every path, including the early return for an
            // empty table.
            if (cursor != null) {
                cursor.close();
            }
        }

        return eventList;
    }

    public synchronized List<History> queryHistory() {
        List<History> eventList = new ArrayList<History>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.query("history", null, null, null, null, null, null);
            if (null == cursor || cursor.getCount() == 0) {
                return eventList;
            }
            cursor.moveToFirst();
            do {
                // FIXME Magic index number is dangerous and no type indicator.
                long id = cursor.isNull(0) ? 0 : cursor.getLong(0);
                String content = cursor.isNull(1) ? "" : cursor.getString(1);
                History event = new History(id, content);
                eventList.add(event);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
            return eventList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return eventList;
    }


    public synchronized void deleteEvents(List<Event> eventList) {
        // This is fetched outside the try, so a failure to open the database reaches the caller
        // instead of being logged.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Event event : eventList) {
                String where = "_id=?";
                String id = String.valueOf(event.getId());
                String[] whereValue = {id};
                db.delete("event", where, whereValue);
            }
            // This line is reached only if no delete threw; otherwise endTransaction rolls back
            // the whole batch, so a list of three events is deleted entirely or not at all.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }


    public synchronized void deleteHistory(History history) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            String where = "_id=?";
            String id = String.valueOf(history.getId());
            String[] whereValue = {id};
            // Deletes the single history row whose _id matches; errors are logged and swallowed.
            db.delete("history", where, whereValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
