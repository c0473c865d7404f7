/*
 * Declares the user table: a URI from buildUri("user"), eight column-name constants and the
 * columns array that assigns each one a ColumnType.
 */
package app.data.schema;

import android.net.Uri;
import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;

public class UserTable extends BaseTable {

    public static final Uri contentUri = buildUri("user");

    public static final String NAME_FIRST = "name_first";
    public static final String NAME_LAST = "name_last";
    /**
     * NAME_FULL is its own stored column beside NAME_FIRST and NAME_LAST, and nothing here derives
     * it from the other two.
     */
    public static final String NAME_FULL = "name_full";
    public static final String EMAIL = "email";
    public static final String MOBILE = "mobile";
    public static final String PICTURE_UUID = "picture_uuid";
    public static final String FORM_RIGHTS = "form_rights";

    /**
     * LAST_LOGIN is declared TEXT rather than DATETIME. FORM_RIGHTS is the only INT column, and
     * the other seven are TEXT.
     */
    public static final String LAST_LOGIN = "last_login";

    public static ColumnDefinition[] columns = new ColumnDefinition[]{

            ColumnDefinition.create(NAME_FIRST, ColumnType.TEXT),
            ColumnDefinition.create(NAME_LAST, ColumnType.TEXT),
            ColumnDefinition.create(NAME_FULL, ColumnType.TEXT),
            ColumnDefinition.create(EMAIL, ColumnType.TEXT),
            ColumnDefinition.create(MOBILE, ColumnType.TEXT),
            ColumnDefinition.create(PICTURE_UUID, ColumnType.TEXT),
            ColumnDefinition.create(FORM_RIGHTS, ColumnType.INT),
            ColumnDefinition.create(LAST_LOGIN, ColumnType.TEXT)
    };
}
