/*
 * Exposes the alarms table through a content provider, turning an id in the URI into an _id
 * filter. Every change notifies observers, so cursors from query can refresh.
 */
package com.android.superdeskclock;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Serves alarms.db (AlarmDatabaseHelper) at Alarm.CONTENT_URI: content://.../alarm for all
 * alarms, content://.../alarm/ID for one.
 */
public class AlarmProvider extends ContentProvider {

    private AlarmDatabaseHelper openHelper;

    @Override
    public boolean onCreate() {
        openHelper = new AlarmDatabaseHelper(getContext());
        return true;
    }

    private static String where(Uri uri, String selection) {
        // The bare alarm path has one segment; alarm/5 has two and becomes _id=5, and with a
        // selection of type=? the result is _id=5 AND (type=?).
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = "_id=" + ContentUris.parseId(uri);
        return selection == null ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = openHelper.getReadableDatabase().query("alarms", projection, where(uri, selection),
                selectionArgs, null, null, sortOrder);
        // Registers the cursor on the requested URI so that notifyChange from insert, update and
        // delete reaches it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPathSegments().size() < 2 ? "vnd.android.cursor.dir/alarms" : "vnd.android.cursor.item/alarms";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // The URI is not consulted; message is the null-column hack, so an empty ContentValues
        // still inserts a row. When SQLite rejects the row, rowId is -1 and the returned URI ends
        // in -1.
        long rowId = db.insert("alarms", "message", values);
        Uri newUri = ContentUris.withAppendedId(Alarm.CONTENT_URI, rowId);
        getContext().getContentResolver().notifyChange(newUri, null);
        return newUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = openHelper.getWritableDatabase().delete("alarms", where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = openHelper.getWritableDatabase().update("alarms", values, where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
