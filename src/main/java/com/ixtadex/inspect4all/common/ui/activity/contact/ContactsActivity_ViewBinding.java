/*
 * Fills ContactsActivity's view field from the given root view when ButterKnife binds the
 * activity. Binding fails if a required view is missing or has the wrong type.
 */
package com.ixtadex.inspect4all.common.ui.activity.contact;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.Utils;

public class ContactsActivity_ViewBinding implements Unbinder {
  public ContactsActivity_ViewBinding(ContactsActivity target, View source) {
    target.contacts = Utils.castView(Utils.findRequiredView(source, R.id.contacts_list, "field 'contacts'"), R.id.contacts_list, "field 'contacts'", RecyclerView.class);
    // The contacts_add button is looked up and type-checked but kept only in a local, so it is not
    // attached to the activity. A layout without it still fails binding.
    FloatingActionButton addContactsButton = Utils.castView(Utils.findRequiredView(source, R.id.contacts_add, "field 'addContactsButton'"), R.id.contacts_add, "field 'addContactsButton'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
  }
}
