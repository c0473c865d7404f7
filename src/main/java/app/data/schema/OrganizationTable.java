/*
 * Declares the organization table: a URI from buildUri("organization"), ten column-name constants
 * and the columns array that gives each its type, so migration code and queries share one
 * spelling.
 */
package app.data.schema;

import android.net.Uri;
import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;

public class OrganizationTable extends BaseTable {

    public static final Uri contentUri = buildUri("organization");

    /**
     * The stored column name is "colors_uui", and raw SQL has to use that exact string.
     */
    public static final String COLORS_UUID = "colors_uui";
    public static final String APP_LOGO_UUID = "app_logo_uuid";
    public static final String APP_MANUAL_UUID = "app_manual_uuid";

    public static final String RIGHTS_DOCX = "rights_docx";

    /**
     * PAYMENT_PLAN_EXPIRED_AFTER is declared with ColumnType.TEXT rather than DATETIME.
     */
    public static final String PAYMENT_PLAN_EXPIRED_AFTER = "payment_plan_expired_after";
    public static final String RIGHTS_DRAFT_SHARE = "rights_draft_share";
    public static final String RIGHTS_TASKS = "rights_tasks";
    public static final String RIGHTS_NOTIFICATIONS = "rights_notifications";
    public static final String RIGHTS_CASES = "rights_cases";
    public static final String ORG_TYPE = "org_type";

    /**
     * This order differs from the order of the constants: ORG_TYPE comes before RIGHTS_CASES, and
     * it is this array order that goes to ColumnDefinition. RIGHTS_DOCX and the four other rights
     * columns are INT, while the three UUID columns, the payment plan and the org type are TEXT.
     */
    public static ColumnDefinition[] columns = new ColumnDefinition[]{

            ColumnDefinition.create(COLORS_UUID, ColumnType.TEXT),
            ColumnDefinition.create(APP_LOGO_UUID, ColumnType.TEXT),
            ColumnDefinition.create(APP_MANUAL_UUID, ColumnType.TEXT),
            ColumnDefinition.create(RIGHTS_DOCX, ColumnType.INT),
            ColumnDefinition.create(PAYMENT_PLAN_EXPIRED_AFTER, ColumnType.TEXT),
            ColumnDefinition.create(RIGHTS_DRAFT_SHARE, ColumnType.INT),
            ColumnDefinition.create(RIGHTS_TASKS, ColumnType.INT),
            ColumnDefinition.create(RIGHTS_NOTIFICATIONS, ColumnType.INT),
            ColumnDefinition.create(ORG_TYPE, ColumnType.TEXT),
            ColumnDefinition.create(RIGHTS_CASES, ColumnType.INT)

    };

}
