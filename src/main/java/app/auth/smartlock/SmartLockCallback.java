/*
 * Marker type for the object that receives Smart Lock credential results.
 */
package app.auth.smartlock;

public interface SmartLockCallback {

}
