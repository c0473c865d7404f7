/*
 * Mutable record that a step chain fills as it is applied: the table names, the declared columns,
 * and the columns to add, remove or retain, which TableMigration.execute then reads.
 */
package app.db.migration2;

import java.util.ArrayList;
import java.util.List;

public class TableState {

    public final List<ColumnDefinition> addedColumns = new ArrayList<>();

    public final List<ColumnDefinition> columns = new ArrayList<>();

    public final List<ForeignKey> foreignKeys = new ArrayList<>();

    public String tableName;

    public String tempTableName;

    public final List<ColumnDefinition> removedColumns = new ArrayList<>();

    public final List<ColumnDefinition> retainedColumns = new ArrayList<>();

    /**
     * Returns null when no column has been declared.
     */
    public ColumnDefinition lastColumn() {
        return this.columns.isEmpty() ? null : this.columns.get(this.columns.size() - 1);
    }
}
