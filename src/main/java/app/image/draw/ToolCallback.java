/*
 * Declares no methods, so implementing it adds only the type.
 */
package app.image.draw;

public interface ToolCallback {

}
