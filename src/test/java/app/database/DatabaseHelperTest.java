/*
 * Checks the cache database that DatabaseHelper manages: the schema created on the app's start at
 * version 83, an upgrade from version 61 that keeps its rows, the rebuild of anything older, and a
 * single migration step. schema() reduces any database to a comparable map, while TABLES and
 * columns() give the expected columns of each table. create() and insert() build old databases
 * with the migration package's own step. replaceDatabase swaps the provider's file for such a
 * database and reopens it, so the upgrade runs where the app would run it.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.cache.entity.DocumentEntity;
import app.cache.entity.FormEntity;
import app.cache.entity.OrganizationEntry;
import app.data.dao.FlagDao;
import app.data.dao.ItemLoader;
import app.data.dao.ProfileDao;
import app.data.schema.AssetsTable;
import app.data.schema.BaseTable;
import app.data.schema.CaseNotesTable;
import app.data.schema.CasesTable;
import app.data.schema.ColorsTable;
import app.data.schema.DocumentCopyTable;
import app.data.schema.DocumentShareTable;
import app.data.schema.DocumentTable;
import app.data.schema.DraftTable;
import app.data.schema.FileRelationsTable;
import app.data.schema.FilesTable;
import app.data.schema.FormTable;
import app.data.schema.FormVersionTable;
import app.data.schema.GroupMembersTable;
import app.data.schema.GroupRelationsTable;
import app.data.schema.GroupsTable;
import app.data.schema.NotificationsTable;
import app.data.schema.OrganizationTable;
import app.data.schema.SetupTable;
import app.data.schema.TasksTable;
import app.data.schema.UserTable;
import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;
import app.db.migration2.TempTableStep;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

import org.joda.time.DateTime;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The local cache "inspect4all_new": created at version 83 on the app's start, older ones brought up. */
public class DatabaseHelperTest extends AppTest {

    /** Each table's columns, then its UNIQUE columns; views by name only. */
    private static Map<String, List<String>> schema(SQLiteDatabase db) {
        // A TreeMap keys the entries as "table name" or "view name" in sorted order, so two
        // schemas compare equal however their tables were created.
        Map<String, List<String>> schema = new TreeMap<>();
        // sqlite_ tables belong to SQLite itself and android_metadata is created by Android, so
        // neither is part of the app's schema.
        try (Cursor items = db.rawQuery("SELECT type, name FROM sqlite_master WHERE type IN ('table', 'view')"
                + " AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null)) {
            while (items.moveToNext()) {
                List<String> columns = new ArrayList<>();
                if (items.getString(0).equals("table")) {
                    String[] table = {items.getString(1)};
                    try (Cursor info = db.rawQuery("SELECT name || ' ' || type FROM pragma_table_info(?)", table)) {
                        while (info.moveToNext()) columns.add(info.getString(0));
                    }
                    // Joining the index list with each index's columns yields one "UNIQUE column"
                    // entry per column of every unique index, including the automatic ones behind
                    // UNIQUE constraints. "unique" is quoted because it is an SQL keyword.
                    try (Cursor unique = db.rawQuery("SELECT 'UNIQUE ' || info.name FROM pragma_index_list(?) AS list,"
                            + " pragma_index_info(list.name) AS info WHERE list.\"unique\" = 1", table)) {
                        while (unique.moveToNext()) columns.add(unique.getString(0));
                    }
                }
                // Views keep an empty list, so only their presence is compared.
                schema.put(items.getString(0) + " " + items.getString(1), columns);
            }
        }
        return schema;
    }

    /**
     * Maps table names to the schema classes' columns, kept in insertion order. The keys must be
     * the real table names, because they both create old tables and name the expected ones.
     */
    private static final Map<String, ColumnDefinition[]> TABLES = new LinkedHashMap<>();
    static {
        TABLES.put("assets", AssetsTable.columns);
        TABLES.put("colors", ColorsTable.columns);
        TABLES.put("draft", DraftTable.columns);
        TABLES.put("document", DocumentTable.columns);
        TABLES.put("form", FormTable.columns);
        TABLES.put("form_version", FormVersionTable.columns);
        TABLES.put("last_updated", SetupTable.columns);
        TABLES.put("organization", OrganizationTable.columns);
        TABLES.put("user", UserTable.columns);
        TABLES.put("document_share", DocumentShareTable.columns);
        TABLES.put("document_copy", DocumentCopyTable.columns);
        TABLES.put("tasks", TasksTable.columns);
        TABLES.put("notifications", NotificationsTable.columns);
        TABLES.put("cases", CasesTable.columns);
        TABLES.put("case_notes", CaseNotesTable.columns);
        TABLES.put("groups", GroupsTable.columns);
        TABLES.put("group_relations", GroupRelationsTable.columns);
        TABLES.put("group_members", GroupMembersTable.columns);
        TABLES.put("files", FilesTable.columns);
        TABLES.put("file_relations", FileRelationsTable.columns);
    }

    /** The schema classes' columns without the named ones, plus the given extra ones. */
    private static ColumnDefinition[] columns(String table, List<String> without, ColumnDefinition... extra) {
        // Columns keep the schema class's order and the extra ones go at the end. A name in
        // without that the table lacks is simply ignored. A table missing from TABLES throws a
        // NullPointerException in the loop.
        List<ColumnDefinition> columns = new ArrayList<>();
        for (ColumnDefinition column : TABLES.get(table)) {
            if (!without.contains(column.name)) columns.add(column);
        }
        columns.addAll(Arrays.asList(extra));
        return columns.toArray(new ColumnDefinition[0]);
    }

    private static void create(SQLiteDatabase db, String table, ColumnDefinition[] columns) {
        // The migration package's own step builds the table. insert relies on the table also
        // having deleted, date_last_updated and unique_identifier, which are not among the listed
        // columns.
        new TempTableStep(table).build().chain(columns).execute(db);
    }

    private static void insert(SQLiteDatabase db, String table, Object... values) {
        ContentValues row = new ContentValues();
        // Every row starts as not deleted with a fixed update date; a pair naming either column
        // overrides it, because put replaces the earlier value.
        row.put("deleted", 0);
        row.put("date_last_updated", "2020-01-02T03:04:05.000Z");
        // values alternate column name and value. Every value is stored as text through
        // String.valueOf, so 3 goes in as "3". An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < values.length; i += 2) row.put((String) values[i], String.valueOf(values[i + 1]));
        // insertOrThrow fails the test on a row the old table refuses, instead of returning -1.
        db.insertOrThrow(table, null, row);
    }

    /** Replaces the app's database by an older one and lets the app open it through its provider. */
    private SQLiteDatabase replaceDatabase(int version, Consumer<SQLiteDatabase> builder) {
        // AUTHORITY comes from AppTest; the local provider object gives access to the helper that
        // holds the open database.
        IncontrolContentProvider provider = (IncontrolContentProvider) context.getContentResolver()
                .acquireContentProviderClient(AUTHORITY).getLocalContentProvider();
        // The helper is closed first so the file can be deleted and rebuilt underneath it.
        provider.databaseHelper.close();
        context.deleteDatabase("inspect4all_new");
        SQLiteDatabase old = context.openOrCreateDatabase("inspect4all_new", 0, null);
        builder.accept(old);
        // The version is set only after the builder has run, marking the hand-built tables as that
        // old version.
        old.setVersion(version);
        old.close();
        // Reopening through the provider's helper sees the lower stored version and upgrades the
        // file before returning it.
        return provider.databaseHelper.getWritableDatabase();
    }

    private Map<String, List<String>> freshSchema() {
        // An in-memory database holding the tables that createTables makes is the reference every
        // upgraded schema must equal.
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        new DatabaseHelper(context).createTables(fresh);
        return schema(fresh);
    }

    @Test
    public void theAppsStartCreatesTheCacheAtVersion83() {
        // The file already exists because the app's start created it; opening it read-only leaves
        // it untouched.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("inspect4all_new").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        assertEquals(83, db.getVersion());
        Map<String, List<String>> expected = new TreeMap<>();
        for (Map.Entry<String, ColumnDefinition[]> table : TABLES.entrySet()) {
            List<String> columns = new ArrayList<>();
            // Every table is expected to start with BaseTable's columns, then list its own, then
            // end with one unique index on unique_identifier.
            for (ColumnDefinition column : BaseTable.COLUMNS) columns.add(column.name + " " + column.type);
            for (ColumnDefinition column : table.getValue()) columns.add(column.name + " " + column.type);
            columns.add("UNIQUE unique_identifier");
            expected.put("table " + table.getKey(), columns);
        }
        // The five expanded views are expected by name only, matching the empty lists that
        // schema() gives views.
        for (String view : List.of("form", "draft", "task", "notification", "case")) {
            expected.put("view expanded_" + view, List.of());
        }
        assertEquals(expected, schema(db));
        db.close();
    }

    @Test
    public void aVersion61CacheIsBroughtUpKeepingItsRows() {
        // version 61 as the migrations' steps define it: without what they add, with what they remove
        SQLiteDatabase db = replaceDatabase(61, old -> {
            for (String table : List.of("assets", "colors", "draft", "document", "form", "form_version", "last_updated",
                    "organization", "user", "document_share")) {
                // One removal list serves all ten tables, since columns() ignores names a table
                // lacks; only organization and form_version get an extra column back.
                create(old, table, columns(table, List.of("assets_version", "color_red", "color_orange", "color_green",
                        "color_yellow", "shared", "taskid", "share", "share_message", "form_id", "demo", "new",
                        "read_only", "hidden", "payment_plan_expired_after", "rights_draft_share", "rights_tasks",
                        "rights_notifications", "org_type", "rights_cases", "last_login"),
                        table.equals("organization") ? new ColumnDefinition[]{ColumnDefinition.create("mode_free", ColumnType.INT)}
                        : table.equals("form_version") ? new ColumnDefinition[]{ColumnDefinition.create("json", ColumnType.TEXT)}
                        : new ColumnDefinition[0]));
            }
            // One row each in form, document and organization checks that rows survive the
            // upgrade; icon_index and rights_docx go in as text.
            insert(old, "form", "unique_identifier", "form-1", "name", "Building inspection", "icon_index", 3);
            insert(old, "document", "unique_identifier", "doc-1", "name", "Station Square 1");
            insert(old, "organization", "unique_identifier", "org-1", "rights_docx", 1, "mode_free", 1);
        });
        assertEquals(83, db.getVersion());
        // After the upgrade the whole schema must equal a freshly created one, down to column
        // order and unique indexes.
        assertEquals(freshSchema(), schema(db));

        FormEntity form = (FormEntity) new FlagDao(context).findById("form-1");
        assertEquals("Building inspection", form.name);
        assertEquals(3, form.iconIndex);
        DocumentEntity document = (DocumentEntity) new ItemLoader(context).findById("doc-1");
        // The document's update date comes back exactly 1 ms earlier than the one insert() stored.
        assertEquals("the document date moves back 1 ms", new DateTime("2020-01-02T03:04:04.999Z").getMillis(),
                document.lastUpdated.getMillis());
        ProfileDao organizations = new ProfileDao(context);
        OrganizationEntry organization = organizations.getProfile();
        // The text "1" stored in rights_docx reads back as true.
        assertEquals(true, organization.rightsDocx);
        organization.rightsCases = true;
        // Inserting the stored organization a second time exercises the upgraded unique index on
        // unique_identifier; the row count must stay at one.
        organizations.insertOne(organization);
        assertEquals("the provider's insert replaces the row", 1, organizations.queryAll().size());
    }

    @Test
    public void aCacheBelowVersion61IsRebuilt() {
        // Version 50 is below 61, so the stored contents are not migrated and the tables are
        // created afresh.
        SQLiteDatabase db = replaceDatabase(50, old -> {
            create(old, "form", columns("form", List.of("demo", "new", "read_only", "hidden")));
            insert(old, "form", "unique_identifier", "form-1", "name", "Building inspection");
        });
        assertEquals(83, db.getVersion());
        assertEquals(freshSchema(), schema(db));
        // The form row does not survive the rebuild.
        assertNull(new FlagDao(context).findById("form-1"));
    }

    @Test
    public void aFormIdBeforeThePdfIdMovesBehindIt() {
        // Runs one step directly on an in-memory database instead of going through the provider.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.createTables(db);
        db.execSQL("DROP TABLE document");
        // document is recreated with pdf_unique_identifier moved to the end, after form_id, and
        // without shared.
        create(db, "document", columns("document", List.of("pdf_unique_identifier", "shared"),
                ColumnDefinition.create("pdf_unique_identifier", ColumnType.TEXT)));
        insert(db, "document", "unique_identifier", "doc-1", "form_id", "form-1", "pdf_unique_identifier", "pdf-1");

        // Only the 69-to-70 step runs, so columns added by later steps stay absent.
        helper.onUpgrade(db, 69, 70);

        Map<String, List<String>> expected = freshSchema();
        // shared comes from a later step, so the expected document table lacks it while every
        // other column keeps the fresh order.
        expected.get("table document").remove("shared TEXT");
        assertEquals(expected.get("table document"), schema(db).get("table document"));
        try (Cursor row = db.rawQuery("SELECT unique_identifier, pdf_unique_identifier, form_id FROM document", null)) {
            row.moveToFirst();
            // The values follow their column names through the reordering.
            assertEquals("doc-1 pdf-1 form-1", row.getString(0) + " " + row.getString(1) + " " + row.getString(2));
        }
    }
}
