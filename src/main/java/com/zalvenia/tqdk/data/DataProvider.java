/*
 * Serves the results table through Android's ContentProvider interface. The constructor builds a
 * UriMatcher that gives the table URI one code and the table URI plus a numeric id another, and
 * each operation branches on that code. Item URIs replace the caller's selection with an _id
 * filter on the parsed id, while table URIs pass the caller's selection through unchanged. All SQL
 * runs on the database from ResultsDatabaseHelper, created in onCreate. Writes that change rows
 * call notifyChange on the request URI, which query registers on the cursors it returns, and URIs
 * that match no code are rejected with an exception.
 */
package com.zalvenia.tqdk.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public final class DataProvider extends ContentProvider {
    /**
     * The two match codes only need to differ from each other and from UriMatcher.NO_MATCH (-1).
     */
    private final int matchAllCode = 10;
    private final int matchItemCode = 11;
    /**
     * The root code is NO_MATCH, so the bare authority URI with no path matches nothing and is
     * rejected.
     */
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * It is set in onCreate, and every operation calls it, so no operation may run before
     * onCreate.
     */
    public ResultsDatabaseHelper dbHelper;

    public DataProvider() {
        this.uriMatcher.addURI(DataContract.instance.getContentAuthority(),
                DataContract.instance.getPathData(), matchAllCode);

        // "#" matches one segment of digits only, so data/7 gets matchItemCode, while data/abc or
        // data/7/x matches nothing and is rejected.
        this.uriMatcher.addURI(DataContract.instance.getContentAuthority(),
                DataContract.instance.getPathData() + "/#", matchItemCode);
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens the file lazily on the first get...Database call, so no disk work
        // happens here; returning true reports that the provider loaded.
        dbHelper = new ResultsDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        String selectionToUse;
        String[] selectionArgsToUse;
        String queryTable;

        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor;

        int match = this.uriMatcher.match(uri);
        if (match == this.matchAllCode) {
            selectionToUse = selection;
            selectionArgsToUse = selectionArgs;
            queryTable = DataContract.DataColumns.instance.getTableName();
        } else if (match == this.matchItemCode) {
            selectionToUse = DataContract.DataColumns.instance.getIdColumn() + "=?";
            selectionArgsToUse = new String[]{String.valueOf(ContentUris.parseId(uri))};
            queryTable = DataContract.DataColumns.instance.getTableName();
        } else {
            throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }

        cursor = database.query(queryTable, projection, selectionToUse, selectionArgsToUse,
                null, null, sortOrder);

        // The cursor is registered so that a later notifyChange from insert, update or delete on
        // this URI tells its observers to reload.
        cursor.setNotificationUri(this.getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public String getType(Uri uri) {

        int match = this.uriMatcher.match(uri);
        String type;

        if (match == this.matchAllCode) {
            type = DataContract.DataColumns.instance.getContentDirType();
        } else if (match == this.matchItemCode) {
            type = DataContract.DataColumns.instance.getContentItemType();
        } else {
            throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }

        return type;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        String selectionToUse;
        String[] selectionArgsToUse;

        SQLiteDatabase database = dbHelper.getWritableDatabase();

        int rowsDeleted;

        int match = this.uriMatcher.match(uri);
        if (match == this.matchAllCode) {
            selectionToUse = selection;
            selectionArgsToUse = selectionArgs;
        } else if (match == this.matchItemCode) {
            selectionToUse = DataContract.DataColumns.instance.getIdColumn() + "=?";
            selectionArgsToUse = new String[]{String.valueOf(ContentUris.parseId(uri))};
        } else {
            throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }

        rowsDeleted = database.delete(DataContract.DataColumns.instance.getTableName(),
                selectionToUse, selectionArgsToUse);

        // Observers are notified only when a row was removed, so a delete that matches nothing
        // wakes no one.
        if (rowsDeleted != 0) {
            this.getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[]
            selectionArgs) {

        int match = this.uriMatcher.match(uri);
        String selectionToUse;
        String[] selectionArgsToUse;
        int rowsUpdated;

        if (match == this.matchAllCode) {
            selectionToUse = selection;
            selectionArgsToUse = selectionArgs;
        } else if (match == this.matchItemCode) {
            selectionToUse = DataContract.DataColumns.instance.getIdColumn() + "=?";
            selectionArgsToUse = new String[]{String.valueOf(ContentUris.parseId(uri))};
        } else {
            throw new IllegalArgumentException("Update is not supported for " + uri);
        }

        // The work is passed to updateRows, which returns 0 for empty ContentValues before the
        // database is opened.
        rowsUpdated = this.updateRows(uri, contentValues, selectionToUse, selectionArgsToUse);

        return rowsUpdated;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {

        Uri rowUri;

        int match = this.uriMatcher.match(uri);
        if (match == this.matchAllCode) {
            if (contentValues == null) {
                throw new NullPointerException();
            }
            rowUri = this.insertRow(uri, contentValues);
        } else {
            // Item URIs are refused for insert, because the new row's id comes from AUTOINCREMENT,
            // not from the URI.
            throw new IllegalArgumentException("Insertion is not supported for " + uri);
        }

        return rowUri;
    }

    private Uri insertRow(Uri uri, ContentValues contentValues) {

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        long id = database.insert(DataContract.DataColumns.instance.getTableName(),
                null, contentValues);

        // SQLiteDatabase.insert returns -1 on failure; the method then returns null and sends no
        // change notification.
        if (id == -1) {
            return null;
        }

        this.getContext().getContentResolver().notifyChange(uri, null);

        return ContentUris.withAppendedId(uri, id);
    }

    private int updateRows(Uri uri, ContentValues contentValues, String selection, String[]
            selectionArgs) {

        // Empty values return 0 rows here rather than reaching SQLiteDatabase.update, which
        // rejects an empty ContentValues.
        if (contentValues.size() == 0) {
            return 0;
        }

        SQLiteDatabase database = dbHelper.getWritableDatabase();

        int rowsUpdated = database.update(DataContract.DataColumns.instance.getTableName(),
                contentValues, selection, selectionArgs);

        if (rowsUpdated != 0) {
            this.getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsUpdated;
    }
}
