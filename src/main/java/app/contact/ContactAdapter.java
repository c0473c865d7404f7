/*
 * Adapter for a RecyclerView that reads Email data rows from the contacts provider through a
 * framework CursorLoader. The loader's cursor is kept in cursor and read by position for each row.
 * A finished load swaps in the new cursor, and a reset clears it; either one redraws the whole
 * list.
 */
package app.contact;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lists the device contacts that have an e-mail address: the name and the address on each row. The
 * rows are loaded through the given LoaderManager and reload when the contacts change. Reading
 * needs the READ_CONTACTS permission.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder>
        implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * The id in the given LoaderManager; another loader with id 0 in the same manager would share
     * this one.
     */
    public static final int LOADER_CONTACTS = 0;

    /**
     * The column order is relied on: the adapter reads _ID at 0, the name at 1 and the address at
     * 2.
     */
    public static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Email._ID,
            ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY,
            ContactsContract.CommonDataKinds.Email.ADDRESS
    };

    public final Context context;
    public Cursor cursor;

    public ContactAdapter(Context context, LoaderManager loaderManager) {
        this.context = context;
        // Stable ids come from the Email row _ID in getItemId, so each address row keeps its id
        // across reloads.
        setHasStableIds(true);
        loaderManager.initLoader(LOADER_CONTACTS, null, this);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        // cursor is not null here, because getItemCount returns 0 while cursor is null and no row
        // is bound.
        cursor.moveToPosition(position);
        holder.name.setText(cursor.getString(1));
        holder.email.setText(cursor.getString(2));
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public long getItemId(int position) {
        cursor.moveToPosition(position);
        return cursor.getLong(0);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null selection returns every Email data row, so a contact with two addresses shows as
        // two rows. Rows are sorted by display name without regard to case.
        return new CursorLoader(context, ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION,
                null, null, ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY + " COLLATE NOCASE ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The cursor belongs to the loader: the adapter stores it without closing it.
        cursor = data;
        notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader is about to drop its cursor, so the reference is cleared and the list shows
        // no rows.
        cursor = null;
        notifyDataSetChanged();
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView email;

        public ContactViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
            email = itemView.findViewById(android.R.id.text2);
        }
    }
}
