package app.db.migration2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.helpers.AppHelper;
import app.text.StringUtils;

import java.util.stream.Stream;
import java.util.stream.Stream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public abstract class TableMigration extends MigrationStep {
    public TableMigration(MigrationStep migrationStep) {
        super(migrationStep);
    }

    public MigrationStep execute(SQLiteDatabase database) {
        // This step is the chain's tail, so applying it replays every earlier step, including the
        // TempTableStep that sets the table names.
        TableState state = apply(new TableState());
        int removedCount = state.removedColumns.size();
        int capacity = state.addedColumns.size() + removedCount;
        ArrayList<ColumnDefinition> changedColumns = new ArrayList<>(capacity);
        changedColumns.addAll(state.removedColumns);
        changedColumns.addAll(state.addedColumns);
        // Any name that appears twice among removed and added columns fails, so removing and
        // adding "x" in one migration throws, and so does adding "x" twice.
        for (ColumnDefinition column : changedColumns) {
            for (ColumnDefinition other : changedColumns) {
                if (column != other && column.name.equals(other.name)) {
                    String message = StringUtils.newBuilder("Unable to simultaneous remove and add column ").append(column.name).toString();
                    throw new MigrationException(message);
                }
            }
        }
        for (ForeignKey foreignKey : state.foreignKeys) {
            Iterator<ColumnDefinition> iterator = changedColumns.iterator();
            if (iterator.hasNext()) {
                ColumnDefinition column = iterator.next();
                Objects.requireNonNull(foreignKey);
                String columnName = column.name;
                // Foreign keys cannot be checked against changed columns; this always fails
                throw null;
            }
        }
        // A state with all four lists empty only describes a new table, which the final else
        // handles.
        if (!(state.removedColumns.isEmpty() && state.foreignKeys.isEmpty() && state.addedColumns.isEmpty() && state.retainedColumns.isEmpty())) {
            String tableName = state.tableName;
            String tempTableName = state.tempTableName;
            List<ColumnDefinition> removedColumns = state.removedColumns;
            List<ForeignKey> foreignKeys = state.foreignKeys;
            List<ColumnDefinition> addedColumns = state.addedColumns;
            List<ColumnDefinition> retainedColumns = state.retainedColumns;
            ArrayList<ColumnDefinition> existingColumns;
            try (Cursor cursor = database.rawQuery("PRAGMA table_info(" + tableName + ")", null)) {
                existingColumns = new ArrayList<>(cursor.getCount());
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                int typeIndex = cursor.getColumnIndexOrThrow("type");
                int notNullIndex = cursor.getColumnIndexOrThrow("notnull");
                int defaultIndex = cursor.getColumnIndexOrThrow("dflt_value");
                int primaryKeyIndex = cursor.getColumnIndexOrThrow("pk");
                // Autoincrement is known only per table, so it is applied to every primary-key
                // column.
                boolean hasAutoIncrement = AppHelper.hasAutoIncrement(database, tableName);
                // PRAGMA table_info doesn't show UNIQUE (the provider's replace relies on it)
                List<String> uniqueColumns = uniqueColumns(database, tableName);
                while (cursor.moveToNext()) {
                    String name = cursor.getString(nameIndex);
                    String type = cursor.getString(typeIndex);
                    boolean notNull = cursor.getInt(notNullIndex) != 0;
                    boolean primaryKey = cursor.getInt(primaryKeyIndex) != 0;
                    int kind = -1;
                    // The hash code only narrows the choice and the equals check decides, so only
                    // the exact upper-case names INTEGER, TEXT and DATETIME get a kind.
                    int hashCode = type.hashCode();
                    if (hashCode != -1718637701) {
                        if (hashCode != -1618932450) {
                            if (hashCode == 2571565 && type.equals("TEXT")) {
                                kind = 1;
                            }
                        } else if (type.equals("INTEGER")) {
                            kind = 0;
                        }
                    } else if (type.equals("DATETIME")) {
                        kind = 2;
                    }
                    String defaultValue;
                    // An INTEGER default is read as a number and turned back into text, so a
                    // stored default of 5 becomes "5".
                    if (kind == 0) {
                        defaultValue = String.valueOf(cursor.getInt(defaultIndex));
                    } else if (kind == 1) {
                        defaultValue = cursor.getString(defaultIndex);
                    } else if (kind == 2) {
                        defaultValue = cursor.getString(defaultIndex);
                    } else {
                        // Any other declared type, such as "REAL" or lower-case "integer", stops
                        // the migration here, before any SQL runs.
                        throw new UnsupportedOperationException("Type \"" + type + "\" is not supported");
                    }
                    // This check must come after the type branches, because it replaces whatever
                    // getInt or getString returned for a missing default.
                    if (cursor.isNull(defaultIndex)) {
                        defaultValue = null; // a column without a default keeps none
                    }
                    // Parts are added in SQL order: a NOT NULL autoincrement primary key gives
                    // "PRIMARY KEY AUTOINCREMENT NOT NULL", and a plain nullable column gives "".
                    String constraint = "";
                    if (primaryKey) {
                        constraint = "PRIMARY KEY ";
                        if (hasAutoIncrement) {
                            constraint = "PRIMARY KEY AUTOINCREMENT ";
                        }
                    }
                    if (uniqueColumns.contains(name)) {
                        constraint = constraint + "UNIQUE ";
                    }
                    if (notNull) {
                        constraint = constraint + "NOT NULL";
                    }
                    existingColumns.add(new ColumnDefinition(name, type, constraint, defaultValue));
                }
            }
            // Only additions can be applied in place; a removal, retention or foreign key needs a
            // rebuild.
            if (removedColumns.isEmpty() && foreignKeys.isEmpty() && retainedColumns.isEmpty() && !addedColumns.isEmpty()) {
                MigrationTransaction.execute(database, new AddColumnsAction(addedColumns, tableName));
            } else {
                // Rebuild the table through a temporary copy
                ColumnNameFunction nameFunction = ColumnNameFunction.INSTANCE;
                Stream removedNameStream = ((Stream) removedColumns.stream()).map(nameFunction);
                java.util.stream.Collector removedCollector = java.util.stream.Collectors.toList();
                List removedNames = (List) ((Stream) removedNameStream).collect(removedCollector);
                Stream retainedNameStream = ((Stream) retainedColumns.stream()).map(nameFunction);
                java.util.stream.Collector retainedCollector = java.util.stream.Collectors.toList();
                List retainedNames = (List) ((Stream) retainedNameStream).collect(retainedCollector);
                // Removed columns leave the live list, so they are neither recreated nor copied;
                // this list also serves as the copy source.
                Iterator<ColumnDefinition> iterator = existingColumns.iterator();
                while (iterator.hasNext()) {
                    if (removedNames.contains(iterator.next().name)) {
                        iterator.remove();
                    }
                }
                // Retained columns keep their live definitions and live order; a retained name
                // that the table lacks is ignored.
                Stream existingStream = existingColumns.stream();
                ColumnNameFilter filter = new ColumnNameFilter(retainedNames);
                Stream retainedStream = ((Stream) existingStream).filter(filter);
                java.util.stream.Collector existingCollector = java.util.stream.Collectors.toList();
                List retainedExisting = (List) ((Stream) retainedStream).collect(existingCollector);
                // Copies are used so that later edits to targetColumns or newColumns do not reach
                // existingColumns.
                ArrayList<ColumnDefinition> targetColumns = new ArrayList<>(existingColumns.size());
                copyColumns(targetColumns, existingColumns);
                for (ColumnDefinition column : targetColumns) {
                    Iterator<ForeignKey> keyIterator = foreignKeys.iterator();
                    boolean matched = false;
                    while (keyIterator.hasNext() && !matched) {
                        ForeignKey foreignKey = keyIterator.next();
                        String columnName = column.name;
                        Objects.requireNonNull(foreignKey);
                        if (columnName.equals(null)) {
                            column.name = null;
                            keyIterator.remove();
                            matched = true;
                        }
                    }
                }
                ArrayList<ColumnDefinition> newColumns = new ArrayList<>(targetColumns.size());
                copyColumns(newColumns, targetColumns);
                // a retained column moves behind the others rather than appearing twice
                newColumns.removeIf(column -> retainedNames.contains(column.name));
                // Live columns (id, a, b, c) with b removed, a retained and d added give the
                // layout (id, c, d, a); rows copy over id, a and c, and d gets its default.
                newColumns.addAll(addedColumns);
                newColumns.addAll(retainedExisting);
                // The new layout is built under the temporary name and filled from the live table,
                // which is then dropped and replaced by renaming.
                MigrationTransaction.execute(database, new RebuildTableAction(tempTableName, newColumns, tableName, existingColumns, targetColumns));
            }
        } else {
            // Uses state.columns, which column and chain steps fill, not addedColumns.
            MigrationTransaction.execute(database, new CreateTableAction(state));
        }
        return this;
    }

    /**
     * The columns that a UNIQUE constraint of the table covers.
     */
    static List<String> uniqueColumns(SQLiteDatabase database, String tableName) {
        List<String> names = new ArrayList<>();
        // Joins each index of the table with its columns and keeps unique indexes whose origin is
        // 'u', meaning those created by a UNIQUE constraint; primary-key and CREATE INDEX indexes
        // are left out.
        try (Cursor cursor = database.rawQuery("SELECT info.name FROM pragma_index_list(?) AS list, pragma_index_info(list.name) AS info"
                + " WHERE list.\"unique\" = 1 AND list.origin = 'u'", new String[]{tableName})) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    /**
     * Appends copies of list2's items to list without clearing list first.
     */
    public final void copyColumns(List<ColumnDefinition> list, List<ColumnDefinition> list2) {
        for (ColumnDefinition columnDefinition : list2) {
            list.add(new ColumnDefinition(columnDefinition));
        }
    }
}
