/*
 * Renders the contacts screen against a content provider registered under the contacts authority
 * and checks that each list row shows a name above its address. Contacts ignores the query's
 * selection and order and always returns the same two rows, so the list depends only on what the
 * screen does with them.
 */
package com.ixtadex.inspect4all.common.ui.activity.contact;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTest;
import testing.Screen;

import static org.junit.Assert.assertEquals;

/** The contacts screen lists the phone's contacts that have an e-mail address, by name. */
public class ContactsScreenTest extends AppTest {
    /** The phone's contacts with e-mail addresses (answers in the order asked: by name). */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The column names come from the caller's projection, so the screen must ask for
            // exactly three columns. MatrixCursor.addRow throws if a row's length differs from the
            // column count, and the values are read in the order id, name, address.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1L, "Anna Berg", "anna@example.com"});
            cursor.addRow(new Object[]{2L, "bob Stone", "bob@example.com"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the framework that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void listsTheContactsWithTheirAddresses() {
        // Must run before the activity is built, so the screen's first contacts query reaches
        // Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ContactsActivity screen = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.contacts_list);
        // Two children means both rows were bound. The expected strings put the name and the
        // address on separate lines, with the trailing line break trimmed.
        waitFor("the contacts", () -> list.getChildCount() == 2);
        assertEquals("Anna Berg\nanna@example.com", Screen.texts(list.getChildAt(0)).trim());
        assertEquals("bob Stone\nbob@example.com", Screen.texts(list.getChildAt(1)).trim());
    }
}
