/*
 * Opens the app's SQLite database at schema version 83 and keeps its tables and views matched to
 * that version. createTables builds twenty tables through a nested StringUtils.createTable chain
 * and then the five views through createViews. onUpgrade either drops and rebuilds every table
 * when the stored version is below 61, or applies one Migrations entry per version step;
 * onDowngrade walks the same array in reverse. Entry i of that array covers the step between
 * versions 61+i and 62+i, and both upgrade branches end by dropping and recreating the views.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import b.e.a.b.e.m.o_2;
import app.data.schema.AssetsTable;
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
import app.data.view.ExpandedCaseView;
import app.data.view.ExpandedDraftView;
import app.data.view.ExpandedFormView;
import app.data.view.ExpandedNotificationView;
import app.data.view.ExpandedTaskView;
import app.db.migration.Migrations;
import app.db.migration2.TempTableStep;
import app.text.StringUtils;

import com.ixtadex.inspect4all.Incontrol;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final int SCHEMA_FLAGS = 0;

    public DatabaseHelper(Context context) {
        // SQLiteOpenHelper compares the version stored in the file with 83 and calls onUpgrade or
        // onDowngrade when they differ; the null factory gives default cursors. Raising this to N
        // makes onUpgrade read Migrations.migrations up to index N-62, so that entry must exist.
        super(context, "inspect4all_new", null, 83);
    }

    /**
     * Creates the underlying tables for this application, then the views.
     *
     * @param db the database
     */
    public final void createTables(SQLiteDatabase db) {

        // each step creates the previous table with its columns and starts the next one
        StringUtils.createTable(StringUtils.createTable(StringUtils.createTable(StringUtils.createTable(
                StringUtils.createTable(StringUtils.createTable(StringUtils.createTable(StringUtils.createTable(
                StringUtils.createTable(StringUtils.createTable(StringUtils.createTable(StringUtils.createTable(
                StringUtils.createTable(StringUtils.createTable(StringUtils.createTable(StringUtils.createTable(
                StringUtils.createTable(StringUtils.createTable(StringUtils.createTable(
                new TempTableStep("assets").build(), AssetsTable.columns, db, "colors"),
                ColorsTable.columns, db, "draft"),
                DraftTable.columns, db, "document"),
                DocumentTable.columns, db, "form"),
                FormTable.columns, db, "form_version"),
                FormVersionTable.columns, db, "last_updated"),
                SetupTable.columns, db, "organization"),
                OrganizationTable.columns, db, "user"),
                UserTable.columns, db, "document_share"),
                DocumentShareTable.columns, db, "document_copy"),
                DocumentCopyTable.columns, db, "tasks"),
                TasksTable.columns, db, "notifications"),
                NotificationsTable.columns, db, "cases"),
                CasesTable.columns, db, "case_notes"),
                CaseNotesTable.columns, db, "groups"),
                GroupsTable.columns, db, "group_relations"),
                GroupRelationsTable.columns, db, "group_members"),
                GroupMembersTable.columns, db, "files"),
                FilesTable.columns, db, "file_relations")
                .chain(FileRelationsTable.columns).execute(db);

        // Views are built only after all twenty tables in the chain above, assets through
        // file_relations, have been created.
        createViews(db);

        Log.d("Database", "Created all tables");

    }

    /**
     * Runs the five view statements in a fixed order; onUpgrade drops expanded_form,
     * expanded_draft, expanded_task, expanded_notification and expanded_case just before calling
     * this, so every upgrade rebuilds the views against the migrated tables.
     */
    public final void createViews(SQLiteDatabase db) {

        db.execSQL(ExpandedFormView.sql);
        db.execSQL(ExpandedDraftView.sql);
        db.execSQL(ExpandedTaskView.sql);
        db.execSQL(ExpandedNotificationView.sql);
        db.execSQL(ExpandedCaseView.sql);

    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /***
     *
     * @param db the database
     * @param oldVersion the current version
     * @param newVersion the target version
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.d("Database", "Starting database migration");

        // offset is the array index of the step that leaves oldVersion, and migrations works out
        // to newVersion - 61. Example: downgrading 83 to 81 gives offset 22 and migrations 20, so
        // the loop visits indices 21 then 20.
        final int offset = oldVersion - 61;
        final int migrations = offset + newVersion - oldVersion;

        // steps run backwards, from the current version down to the target
        for (int index = offset - 1; index >= migrations; index--) {

            // The logged pair is index+62 down to index+61, so index 21 prints "Migrating from 83
            // to 82".
            Log.d("Database", StringUtils.newBuilder("Migrating from ")
                    .append(index + 61 + 1)
                    .append(" to ")
                    .append(index + 61).toString());

            // Each step's downgrade() holds its forward work, so going down runs upgrade().
            Migrations.migrations[index].upgrade(db);

        }

        Log.d("Database", "Stopping database migration");

    }

    /***
     *
     * @param db the database
     * @param oldVersion the current version
     * @param newVersion the target version
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        /*
        below the supported base version everything is dropped and rebuilt,
        otherwise the migrations run one version at a time
         */
        if (oldVersion < 61) {

            // Versions below 61 would give a negative migration index, so this branch discards the
            // tables and builds the current schema directly instead of stepping through
            // Migrations.
            Log.d("Database", "Old database is below our supported base, clearing and rebuilding");

            o_2.clearLocalCaches(Incontrol.instance.getApplicationContext());
            o_2.createAppDirectories(Incontrol.instance.getApplicationContext());

            // The drop list names the same twenty tables, in the same order, as the createTables
            // chain, so the rebuild starts with none of them present; a table added to
            // createTables needs a matching drop here.
            new TempTableStep("assets").dropTable(db);
            new TempTableStep("colors").dropTable(db);
            new TempTableStep("draft").dropTable(db);
            new TempTableStep("document").dropTable(db);
            new TempTableStep("form").dropTable(db);
            new TempTableStep("form_version").dropTable(db);
            new TempTableStep("last_updated").dropTable(db);
            new TempTableStep("organization").dropTable(db);
            new TempTableStep("user").dropTable(db);
            new TempTableStep("document_share").dropTable(db);
            new TempTableStep("document_copy").dropTable(db);
            new TempTableStep("tasks").dropTable(db);
            new TempTableStep("notifications").dropTable(db);
            new TempTableStep("cases").dropTable(db);
            new TempTableStep("case_notes").dropTable(db);
            new TempTableStep("groups").dropTable(db);
            new TempTableStep("group_relations").dropTable(db);
            new TempTableStep("group_members").dropTable(db);
            new TempTableStep("files").dropTable(db);
            new TempTableStep("file_relations").dropTable(db);

            Log.d("Database", "Dropped all tables");

            // createTables also calls createViews, so on this path the views are dropped and
            // created a second time after the if-else.
            createTables(db); /* create all the tables */

        } else {

            Log.d("Database", "Starting database migration");
            // Same arithmetic as onDowngrade: migrations is one past the last index used. Example:
            // 80 to 83 gives offset 19 and migrations 22, so indices 19, 20 and 21 run, logged as
            // 80 to 81, 81 to 82 and 82 to 83.
            final int offset = oldVersion - 61;
            final int migrations = offset + newVersion - oldVersion;

            for (int index = offset; index < migrations; index++) {

                Log.d("Database", StringUtils.newBuilder("Migrating from ")
                        .append(index + 61)
                        .append(" to ")
                        .append(index + 61 + 1).toString());

                // the forward work of each step is in its downgrade()
                Migrations.migrations[index].downgrade(db);

            }

            Log.d("Database", "Stopping database migration");

        }

        // IF EXISTS lets both branches share this step whether or not the views are present at
        // this point.
        db.execSQL("DROP VIEW IF EXISTS expanded_form");
        db.execSQL("DROP VIEW IF EXISTS expanded_draft");
        db.execSQL("DROP VIEW IF EXISTS expanded_task");
        db.execSQL("DROP VIEW IF EXISTS expanded_notification");
        db.execSQL("DROP VIEW IF EXISTS expanded_case");

        createViews(db);

    }


}
