/*
 * Declares the schema of the file_relations table. The content URI comes from BaseTable.buildUri
 * with that name, five constants name its columns, and a columns array pairs each constant with a
 * ColumnType for the app.db.migration2 code.
 */
package app.data.schema;

import android.net.Uri;
import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;

public class FileRelationsTable extends BaseTable{

    public static final Uri contentUri = buildUri("file_relations");

    public static final String FIELD_ID = "file_id";
    public static final String RELATION_ID = "relation_id";
    public static final String SOURCE = "source";
    public static final String CATEGORY = "category";
    public static final String IS_SYNCED = "is_synced";

    /**
     * The order follows the constants above. IS_SYNCED is the only INT column and the other four
     * are TEXT.
     */
    public static ColumnDefinition[] columns = new ColumnDefinition[]{
            ColumnDefinition.create(FIELD_ID, ColumnType.TEXT),
            ColumnDefinition.create(RELATION_ID, ColumnType.TEXT),
            ColumnDefinition.create(SOURCE, ColumnType.TEXT),
            ColumnDefinition.create(CATEGORY, ColumnType.TEXT),
            ColumnDefinition.create(IS_SYNCED, ColumnType.INT)
    };
}
