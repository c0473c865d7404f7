/*
 * Unchecked because it extends IllegalStateException; TableMigration throws it for conflicting
 * column changes.
 */
package app.db.migration2;

public class MigrationException extends IllegalStateException {
    public MigrationException(String s) {
        super(s);
    }
}
