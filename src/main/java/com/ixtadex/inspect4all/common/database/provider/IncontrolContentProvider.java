/*
 * Exposes the app's SQLite tables through a ContentProvider, with the last path segment of each
 * URI used as the table name for queries, inserts, updates and deletes. Every operation gets its
 * database from the one DatabaseHelper created in onCreate. Writes report through notifyUriChanged
 * so observers learn of changes; writes to form and draft are redirected to the expanded view
 * URIs. Cursors from query watch their own request URI. The call method runs a SQL statement
 * passed as its argument.
 */
package com.ixtadex.inspect4all.common.database.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import app.database.DatabaseHelper;
import app.data.view.ExpandedDraftView;
import app.data.view.ExpandedFormView;

public class IncontrolContentProvider extends ContentProvider {

  /**
   * Created in onCreate. Every operation asks it for a database when needed, and shutdown closes
   * it.
   */
  public DatabaseHelper databaseHelper;
  public static final Uri CONTENT_URI = Uri.parse("content://com.ixtadex.inspect4all.prominus.provider");

  @Override
  public boolean onCreate() {
    databaseHelper = new DatabaseHelper(getContext());
    return true;
  }

  /**
   * Notify listeners of the provided {@link Uri}, or of the expanded views for forms and drafts.
   *
   * @param source the {@link Uri} to notify listeners of
   */
  public final void notifyUriChanged(Uri source) {
    // A provider with no context yet has no resolver, so nothing is notified.
    Context context = getContext();
    ContentResolver resolver = (context != null) ? getContext().getContentResolver() : null;
    if (resolver == null) return;
    // Dispatch is on the table name. A form write notifies only the expanded form view, and a
    // draft write notifies both expanded views, so the raw form or draft URI itself is not
    // notified. Any other table notifies its own URI. A URI with no path segment yields null, and
    // switching on null throws NullPointerException.
    switch (source.getLastPathSegment()) {
      case "form":
        resolver.notifyChange(ExpandedFormView.uri, null);
        break;
      case "draft":
        resolver.notifyChange(ExpandedDraftView.uri, null);
        resolver.notifyChange(ExpandedFormView.uri, null);
        break;
      default:
        resolver.notifyChange(source, null);
    }
  }

  @Override
  public Uri insert(Uri uri, ContentValues contentValues) {
    SQLiteDatabase db = databaseHelper.getWritableDatabase();
    // replaceOrThrow replaces a row that conflicts on a unique key instead of failing. It throws
    // SQLException when the write fails, and then no notification is sent.
    long id = db.replaceOrThrow(uri.getLastPathSegment(), null, contentValues);
    // An insert always notifies, unlike update and delete, which notify only when rows changed.
    notifyUriChanged(uri);
    return Uri.parse(uri + "/" + id);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    SQLiteDatabase db = databaseHelper.getReadableDatabase();

    // Group and having clauses are never used; the caller's selection, arguments and sort order
    // pass straight to SQLite.
    Cursor cursor = db.query(
        uri.getLastPathSegment(),
        projection,
        selection,
        selectionArgs,
        null,
        null,
        sortOrder
    );

    Context context = getContext();
    ContentResolver resolver = (context != null) ? getContext().getContentResolver() : null;
    // The cursor is tied to the request URI, so a notifyChange on that URI tells the cursor's
    // observers to re-query.
    cursor.setNotificationUri(resolver, uri);

    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
    SQLiteDatabase db = databaseHelper.getWritableDatabase();
    int rowsUpdated = db.update(
        uri.getLastPathSegment(),
        contentValues,
        selection,
        selectionArgs
    );

    // An update that matched no rows sends no notification and so wakes no observers.
    if (rowsUpdated > 0) {
      notifyUriChanged(uri);
    }

    return rowsUpdated;
  }

  // Required override, but not used.
  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Bundle call(String method, String arg, Bundle extras) {
    // Only the rawSQL method is handled: arg runs as a single statement on the writable database.
    // Any other method name does nothing, and the result is always null.
    if (method.equals("rawSQL")) {
      SQLiteDatabase db = databaseHelper.getWritableDatabase();
      db.execSQL(arg);
    }
    return null; // Nothing to return.
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    SQLiteDatabase db = databaseHelper.getWritableDatabase();
    int rowsDeleted = db.delete(
        uri.getLastPathSegment(),
        selection,
        selectionArgs
    );
    // Same rule as update: deleting zero rows sends no notification.
    if (rowsDeleted > 0) {
      notifyUriChanged(uri);
    }
    return rowsDeleted;
  }

  @Override
  public void shutdown() {
    // This guards against shutdown before onCreate has set the helper.
    if (databaseHelper != null) {
      databaseHelper.close();
    }
    super.shutdown();
  }

}
