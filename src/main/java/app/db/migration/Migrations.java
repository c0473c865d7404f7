/*
 * Gathers every schema step into one static array with a fixed sequence, which is the only
 * ordering of the steps that this code records. Each element is a new instance of a Migration
 * implementation. None of the step classes has fields, so the array carries no state beyond that
 * order.
 */
package app.db.migration;

import app.db.migration.steps.AssetsClearMigration;
import app.db.migration.steps.AssetsVersionMigration;
import app.db.migration.steps.CasesGroupsMigration;
import app.db.migration.steps.DocumentCopyMigration;
import app.db.migration.steps.DocumentDateMigration;
import app.db.migration.steps.DocumentFormIdCheckMigration;
import app.db.migration.steps.DocumentFormIdMigration;
import app.db.migration.steps.DocumentSnippetMigration;
import app.db.migration.steps.DraftShareMigration;
import app.db.migration.steps.FormDemoMigration;
import app.db.migration.steps.FormNewMigration;
import app.db.migration.steps.FormReadOnlyMigration;
import app.db.migration.steps.FormVersionJsonMigration;
import app.db.migration.steps.ModeFreeMigration;
import app.db.migration.steps.NotificationsTableMigration;
import app.db.migration.steps.OrgModeMigration;
import app.db.migration.steps.OrgTypeMigration;
import app.db.migration.steps.RightsNotificationsMigration;
import app.db.migration.steps.SharedFlagMigration;
import app.db.migration.steps.TaskRemindersMigration;
import app.db.migration.steps.TasksColorsMigration;
import app.db.migration.steps.UserLoginMigration;

public class Migrations {

    /**
     * Holds 22 steps, from FormDemoMigration first to DocumentSnippetMigration last. Some steps
     * depend on each other's effects. For example, TaskRemindersMigration's downgrade adds columns
     * to the tasks table that TasksColorsMigration's downgrade creates, so moving entries can
     * change which tables exist when a step runs.
     */
    public static Migration[] migrations = new Migration[]{
        new FormDemoMigration(),
        new UserLoginMigration(),
        new AssetsClearMigration(),
        new FormNewMigration(),
        new DocumentFormIdMigration(),
        new DocumentCopyMigration(),
        new FormReadOnlyMigration(),
        new DocumentDateMigration(),
        new DocumentFormIdCheckMigration(),
        new SharedFlagMigration(),
        new TasksColorsMigration(),
        new NotificationsTableMigration(),
        new RightsNotificationsMigration(),
        new OrgTypeMigration(),
        new ModeFreeMigration(),
        new DraftShareMigration(),
        new OrgModeMigration(),
        new AssetsVersionMigration(),
        new TaskRemindersMigration(),
        new FormVersionJsonMigration(),
        new CasesGroupsMigration(),
        new DocumentSnippetMigration(),
    };

}
