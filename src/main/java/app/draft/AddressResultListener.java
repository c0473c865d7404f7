/*
 * Interface that adds two outcomes to LookupListener: a failure with no details, or the found
 * android.location Address.
 */
package app.draft;

import android.location.Address;

import app.address.model.LookupListener;

/**
 * Receives the outcome of an address lookup. Both lookups cast their LookupListener to this type.
 */
public interface AddressResultListener extends LookupListener {
    void onLookupFailed();

    void onAddressReceived(Address address);
}
