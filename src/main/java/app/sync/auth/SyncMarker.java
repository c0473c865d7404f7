/*
 * Declares an empty type with no fields or methods.
 */
package app.sync.auth;

public class SyncMarker {

}
