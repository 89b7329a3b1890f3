/*
 * Exposes one SQLite table through the ContentProvider calls, each opening the database through
 * the WallDatabaseHelper made in onCreate. Query and update accept either the table URI or a row
 * URI. For a row URI, the id taken from the path replaces any selection the caller passed.
 */
package com.draletro.wallpapergallery.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.storage.WallDatabaseHelper;

/**
 * Serves the WallpaperMaster table. CONTENT_URI addresses the whole table, CONTENT_URI/id one row.
 */
public class WallsContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.draletro.wallpapergallery.data.WallsContentProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/WallpaperMaster");
    public static final String TABLE = "WallpaperMaster";

    /**
     * Set in onCreate, which the system runs before any other call here.
     */
    public WallDatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = new WallDatabaseHelper(getContext());
        return true;
    }

    /**
     * A row id in the path replaces the selection.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // CONTENT_URI has one path segment, WallpaperMaster; CONTENT_URI/12 has two, so it is read
        // as row 12 and the query runs "_id = ?" with {"12"}.
        if (uri.getPathSegments().size() > 1) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert answers -1 when the row can't be written, so a negative id yields
        // null; otherwise the result is the new row's URI, such as CONTENT_URI/5.
        return id < 0 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only selection and selectionArgs decide the rows here; a null selection removes every
        // row.
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Same row-id rule as in query.
        if (uri.getPathSegments().size() > 1) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }
}
