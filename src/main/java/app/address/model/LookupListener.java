/*
 * Empty marker interface; the lookup classes cast each listener to AddressResultListener before
 * reporting.
 */
package app.address.model;

public interface LookupListener {
}
