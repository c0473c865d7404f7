/*
 * Has no fields or methods; TableState only keeps a list of them.
 */
package app.db.migration2;

public class ForeignKey {}
