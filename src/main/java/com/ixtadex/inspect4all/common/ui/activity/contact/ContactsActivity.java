/*
 * Shows the contacts in a vertical list. It inflates the layout, binds contacts_list to a field
 * and fills it with a ContactAdapter built on the loader manager.
 */
package com.ixtadex.inspect4all.common.ui.activity.contact;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contact.ContactAdapter;
import app.nfc2.NfcActivity;
import app.core.shared.common.ui.list.DividerItemDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

public class ContactsActivity extends NfcActivity {

  public ContactAdapter adapter;
  @BindView(R.id.contacts_list)
  public RecyclerView contacts;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.contact_activity);
    // Binding has to follow setContentView because it looks views up in the inflated hierarchy;
    // contacts stays null until then.
    ButterKnife.bind(this, getWindow().getDecorView());

    adapter = new ContactAdapter(this, getLoaderManager());

    contacts.setAdapter(adapter);

    // The list is vertical and not reversed, with a divider in the border color between rows.
    contacts.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    contacts.addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL, R.color.borderColor));
  }
}
