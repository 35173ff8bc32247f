/*
 * Exposes two SQLite tables, messages and conversations, as a content provider. A URI matcher maps
 * each content URI to a whole-table code or a single-row code ending in a numeric id. query
 * accepts both forms, while insert, update and delete accept only the whole-table form and throw
 * or return 0 for others. After each successful write the content resolver is notified, so cursors
 * that query registered with setNotificationUri can reload. Every operation uses the one database
 * handle opened in onCreate.
 */
package com.valsaro.im.xmppsdk.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;

public class ChatProvider extends ContentProvider {

	private final String TAG = "ChatProvider";

	public static String AUTHORITY = "com.valsaro.minebex.im.provider.Chats";

	public static final class ChatConstants {
		public static final String CHATTERID = "CHATTERID";
		public static final String ISGROUP = "ISGROUP";
		public static final String ISENABLE = "ISENABLE";

		private ChatConstants() {
		}

		/**
		 * Returns a new list on each call with CHATTERID and ISGROUP only; ISENABLE is not
		 * included.
		 */
		public static ArrayList<String> getConvColumns() {
			ArrayList<String> list = new ArrayList<String>();
			list.add(CHATTERID);
			list.add(ISGROUP);
			return list;
		}
	}

	public static String TABLE_MSG = "T_IM_MESSAGE";
	public static String TABLE_CONVER = "T_IM_CONVERSATION";

	/**
	 * Both URIs are built from the AUTHORITY value present when the class is loaded.
	 */
	public static Uri CONTENT_MSG_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_MSG);
	public static Uri CONTENT_CONV_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_CONVER);

	private static final int MESSAGES = 1;
	private static final int MESSAGE_ID = 2;
	private static final int CONVERSATION = 3;
	private static final int CONVERSATION_ID = 4;

	private static final UriMatcher URI_MATCHER;
	static {
		// 关联起需要操作的ID
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		// "#" matches only a numeric segment, so "T_IM_MESSAGE/42" maps to MESSAGE_ID while
		// "T_IM_MESSAGE/abc" gives NO_MATCH.
		URI_MATCHER.addURI(AUTHORITY, TABLE_MSG, MESSAGES);
		URI_MATCHER.addURI(AUTHORITY, TABLE_MSG + "/#", MESSAGE_ID);
		URI_MATCHER.addURI(AUTHORITY, TABLE_CONVER, CONVERSATION);
		URI_MATCHER.addURI(AUTHORITY, TABLE_CONVER + "/#", CONVERSATION_ID);
	}

	private SQLiteDatabase db;

	public ChatProvider() {
	}

	@Override
	public boolean onCreate() {
		AUTHORITY = getContext().getPackageName() + "im.provider.Chats";
		// The single handle opened here serves every query and write that follows.
		db = DBHelper.getIMInstance(getContext()).getReadableDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs,
			String sortOrde) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		Cursor c;
		switch (URI_MATCHER.match(url)) {
			case MESSAGES:
				qb.setTables(TABLE_MSG);
				break;

			case MESSAGE_ID:
				qb.setTables(TABLE_MSG);
				// For a row URI such as ".../T_IM_MESSAGE/42" the path segments are [T_IM_MESSAGE,
				// 42], so segment 1 adds the condition _id=42 on top of any selection given.
				qb.appendWhere("_id=");
				qb.appendWhere(url.getPathSegments().get(1));
				break;

			case CONVERSATION:
				qb.setTables(TABLE_CONVER);
				break;

			case CONVERSATION_ID:
				qb.setTables(TABLE_CONVER);
				qb.appendWhere("_id=");
				qb.appendWhere(url.getPathSegments().get(1));
				break;

			default:
				throw new IllegalArgumentException("Unknown URL " + url);
		}

		c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrde);

		if (c == null) {
			Log.e(TAG, "ChatProvider.query: failed");
		} else {
			// Ties the cursor to the queried URI, so notifyChange on it or on a descendant URI
			// makes observers reload.
			c.setNotificationUri(getContext().getContentResolver(), url);
		}

		return c;
	}

	@Override
	public String getType(Uri url) {
		// Every URI reports a null MIME type.
		return null;
	}

	@Override
	public Uri insert(Uri url, ContentValues initialValues) throws SQLException,
			IllegalArgumentException {
		long rowId;
		String table;
		Uri resultUri;
		final int code = URI_MATCHER.match(url);
		// The caller's values are copied, so the caller's object is not changed by the insert.
		ContentValues values = (initialValues != null) ? new ContentValues(initialValues) : new ContentValues();
		switch (code) {
			case MESSAGES:
				table = TABLE_MSG;
				rowId = !(db instanceof SQLiteDatabase) ? db.insert(table, null, values)
						: NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, table, null, values);
				// SQLite insert returns -1 on failure, and that is turned into an SQLException
				// instead of a bogus row URI.
				if (rowId < 0) {
					throw new SQLException("Failed to insert row into " + url);
				}
				// The new row id is appended, for example 7 gives ".../T_IM_MESSAGE/7", and that
				// row URI is what gets notified and returned.
				resultUri = ContentUris.withAppendedId(CONTENT_MSG_URI, rowId);
				break;
			case CONVERSATION:
				table = TABLE_CONVER;
				rowId = !(db instanceof SQLiteDatabase) ? db.insert(table, null, values)
						: NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, table, null, values);
				if (rowId < 0) {
					throw new SQLException("Failed to insert row into " + url);
				}
				resultUri = ContentUris.withAppendedId(CONTENT_CONV_URI, rowId);
				break;
			default:
				// Row URIs are not accepted here, so an insert must target a table URI.
				throw new IllegalArgumentException("Cannot insert into URL: " + url);
		}
		getContext().getContentResolver().notifyChange(resultUri, null);
		return resultUri;
	}

	@Override
	public int delete(Uri url, String where, String[] selectionArgs) {
		int count = 0;
		final int code = URI_MATCHER.match(url);
		// Any failure, including the unknown-URI IllegalArgumentException, is caught and logged,
		// and the method then returns 0 without notifying.
		try {
			switch (code) {

				case MESSAGES:
					String table1 = TABLE_MSG;
					// where and selectionArgs go straight to SQLite, so a null where deletes every
					// row of the table.
					count = !(db instanceof SQLiteDatabase) ? db.delete(table1, where, selectionArgs)
							: NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, table1, where, selectionArgs);
					break;

				case CONVERSATION:
					String table2 = TABLE_CONVER;
					count = !(db instanceof SQLiteDatabase) ? db.delete(table2, where, selectionArgs)
							: NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, table2, where, selectionArgs);

					break;

				default:
					throw new IllegalArgumentException("Cannot delete from URL: " + url);
			}

			// Observers of the URI that was passed are notified, even when count is 0.
			getContext().getContentResolver().notifyChange(url, null);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}

	@Override
	public int update(Uri url, ContentValues initialValues, String where, String[] selectionArgs) {
		int count = 0;
		final int code = URI_MATCHER.match(url);
		// A null values argument becomes an empty ContentValues rather than being passed on as
		// null.
		ContentValues values = (initialValues != null) ? new ContentValues(initialValues) : new ContentValues();

		// As in delete, errors are logged and the count stays 0, so callers cannot tell a failure
		// from an update that matched no rows.
		try {
			switch (code) {
				case MESSAGES:
					String table1 = TABLE_MSG;
					count = !(db instanceof SQLiteDatabase) ? db.update(table1, values, where, selectionArgs)
							: NBSSQLiteInstrumentation.update((SQLiteDatabase) db, table1, values, where, selectionArgs);
					break;

				case CONVERSATION:
					String table2 = TABLE_CONVER;
					count = !(db instanceof SQLiteDatabase) ? db.update(table2, values, where, selectionArgs)
							: NBSSQLiteInstrumentation.update((SQLiteDatabase) db, table2, values, where, selectionArgs);
					break;

				default:
					throw new IllegalArgumentException("Cannot update URL: " + url);
			}

			// Notification happens only when the update did not throw.
			getContext().getContentResolver().notifyChange(url, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}
}
