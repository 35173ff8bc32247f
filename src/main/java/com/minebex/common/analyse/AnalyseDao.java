/*
 * Stores analytics events and history strings in the SQLite database from AnalyseDbHelper, and
 * reads, counts and deletes them. Each event gets a sequence number from an in-memory AtomicLong
 * that is written to the "event_num" preference after each increment, so numbering carries on
 * after a process restart. Every public method is synchronized on the DAO, so a counter update and
 * its row write are not interleaved with other calls on the same instance. Failures are swallowed:
 * insertEvent returns -1, the other writes do nothing, queries return what was read so far and
 * countEvents returns 0.
 */
package com.minebex.common.analyse;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.bean.HistoryItem;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

class AnalyseDao {

    private SQLiteOpenHelper dbHelper;
    /**
     * Null until the first insertEvent seeds it from the stored "event_num" value; after that it
     * holds the last number handed out.
     */
    private AtomicLong eventSeq;
    private SharedPreferences prefs;

    public AnalyseDao(Context context) {
        // getInstance hands every AnalyseDao the same helper, so all instances work on one
        // database file.
        this.dbHelper = AnalyseDbHelper.getInstance(context);
        this.prefs = SharedPrefsProvider.getPrefs(context);
    }

    /**
     * @param event the event to store
     * @return sequence number of the event, or a negative number on failure
     */
    public synchronized long insertEvent(Event event) {
        long num;
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // SQLite matches column names without regard to case, so these lower-case keys fill
            // the EVENTTYPE, TM and KV columns.
            values.put("eventType", event.getEventType());
            values.put("tm", event.getTm());
            values.put("kv", event.getKv());

            // On a fresh install the preference is absent, the counter starts at 0 and the first
            // event gets seq 1.
            if (this.eventSeq == null) {
                this.eventSeq = new AtomicLong(this.prefs.getLong("event_num", 0L));
            }
            num = this.eventSeq.incrementAndGet();
            // Wrap-around: if incrementing reaches Long.MAX_VALUE, or a stored negative value
            // leaves the result non-positive, numbering restarts at 1. For example, a stored -5
            // becomes -4 here and is replaced by 1.
            if (num == Long.MAX_VALUE || num <= 0) {
                this.eventSeq = new AtomicLong(1L);
                num = 1L;
            }
            values.put("seq", num);
            // The number is saved before the row is written, so an insert that throws has still
            // used up its number.
            SharedPrefsProvider.apply(this.prefs.edit().putLong("event_num", num));
            if (!(db instanceof SQLiteDatabase)) {
                db.insert("event", null, values);
            } else {
                NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, "event", null, values);
            }
        } catch (Exception e) {
            // Any exception, including one from opening the database, turns the result into -1,
            // even if the counter has already moved on.
            num = -1L;
        }
        return num;
    }

    public synchronized void insertHistory(String item) {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("item", item);
            if (!(db instanceof SQLiteDatabase)) {
                db.insert("history", null, values);
            } else {
                NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, "history", null, values);
            }
        } catch (Exception e) {
        }
    }

    /**
     * @return all history items in the database
     */
    public synchronized List<HistoryItem> queryHistory() {
        // Returns an empty list when the table is empty or the read fails; rows collected before a
        // failure are still returned.
        List<HistoryItem> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("history", null, null, null, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "history", null, null, null, null, null, null);
            }
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    HistoryItem item = new HistoryItem();
                    // The query selects every column, so index 0 is _id and index 1 is item, in
                    // the order of the history table definition.
                    item.setId(cursor.getLong(0));
                    item.setItem(cursor.getString(1));
                    items.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * @return all events which in the database
     */
    public synchronized List<Event> queryEvents() {
        List<Event> eventData = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("event", null, null, null, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "event", null, null, null, null, null, null);
            }
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    // Columns are read by position in event table order (_id, EVENTTYPE, KV, TM,
                    // SEQ), and a NULL becomes 0 or an empty string before it reaches Event.
                    long id = cursor.isNull(0) ? 0 : cursor.getLong(0);
                    String eventType = cursor.isNull(1) ? "" : cursor.getString(1);
                    String kv = cursor.isNull(2) ? "" : cursor.getString(2);
                    long tm = cursor.isNull(3) ? 0 : cursor.getLong(3);
                    long seq = cursor.isNull(4) ? 0 : cursor.getLong(4);
                    Event event = new Event(id, eventType, kv, tm, seq);
                    eventData.add(event);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return eventData;
    }

    /**
     * @return count of the events which in the database
     */
    public synchronized int countEvents() {
        // Returns the single COUNT value, or 0 when the cursor is empty or any step throws.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery("SELECT COUNT(0) FROM event", null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, "SELECT COUNT(0) FROM event", null);
            }
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                // The finally block still closes the cursor after this return.
                return cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * @param events which events you want delete.
     */
    public synchronized void deleteEvents(List<Event> events) {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            // All the deletions run in one transaction and are committed together once
            // setTransactionSuccessful is reached.
            db.beginTransaction();

            for (Event event : events) {
                String[] eventIds = new String[1];
                // Rows are matched by _id alone, so only each Event's id matters; an id with no
                // matching row deletes nothing.
                eventIds[0] = String.valueOf(event.getId());
                if (!(db instanceof SQLiteDatabase)) {
                    db.delete("event", "_id=?", eventIds);
                } else {
                    NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "event", "_id=?", eventIds);
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
        }
    }

    /**
     * Deletes the one history row whose _id equals the item's id; errors are ignored.
     */
    public synchronized void deleteHistory(HistoryItem item) {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            String[] eventIds = new String[1];
            eventIds[0] = String.valueOf(item.getId());
            if (!(db instanceof SQLiteDatabase)) {
                db.delete("history", "_id=?", eventIds);
            } else {
                NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "history", "_id=?", eventIds);
            }
        } catch (Exception e) {
        }
    }
}
