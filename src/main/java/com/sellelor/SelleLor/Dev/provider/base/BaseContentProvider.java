/*
 * Implements insert, bulk insert, query, update and delete for a provider over one SQLite
 * database. The subclass supplies the open helper, decides whether bulk inserts share a
 * transaction, and maps each URI to a QueryInfo with the table and final selection. Writes go to
 * QueryInfo.table, while queries read QueryInfo.tablesWithJoins. Every change notifies the URI's
 * observers, so cursors registered by query can reload.
 */
package com.sellelor.SelleLor.Dev.provider.base;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * A ContentProvider over one SQLite database: the subclass maps each URI to its table and selection.
 */
public abstract class BaseContentProvider extends ContentProvider {

    /**
     * Filled by getQueryInfo for one URI; only table, tablesWithJoins and selection are read here.
     */
    public static class QueryInfo {
        public String table;
        public String idColumn;
        public String tablesWithJoins;
        public String qualifiedIdColumn;
        public String selection;
    }

    protected abstract SQLiteOpenHelper getOpenHelper();

    protected abstract QueryInfo getQueryInfo(Uri uri, String selection, String[] selectionArgs);

    protected abstract boolean isTransactional();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        QueryInfo queryInfo = getQueryInfo(uri, null, null);
        // insertOrThrow throws instead of returning -1, so the URI returned always holds a real
        // id: row 7 inserted on .../position comes back as .../position/7.
        long rowId = getOpenHelper().getWritableDatabase().insertOrThrow(queryInfo.table, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // super.bulkInsert calls insert once per value; inside one transaction either all rows
        // commit, or an exception skips setTransactionSuccessful and endTransaction rolls every
        // row back.
        if (!isTransactional()) {
            return super.bulkInsert(uri, values);
        }
        SQLiteDatabase db = getOpenHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            int count = super.bulkInsert(uri, values);
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        QueryInfo queryInfo = getQueryInfo(uri, selection, selectionArgs);
        // The caller's selectionArgs are passed unchanged next to queryInfo.selection, so they
        // line up only if the subclass keeps the caller's ? placeholders in order.
        Cursor cursor = getOpenHelper().getReadableDatabase().query(queryInfo.tablesWithJoins, projection,
                queryInfo.selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        QueryInfo queryInfo = getQueryInfo(uri, selection, selectionArgs);
        int count = getOpenHelper().getWritableDatabase().update(queryInfo.table, values, queryInfo.selection, selectionArgs);
        // Observers are notified only when at least one row changed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        QueryInfo queryInfo = getQueryInfo(uri, selection, selectionArgs);
        int count = getOpenHelper().getWritableDatabase().delete(queryInfo.table, queryInfo.selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
