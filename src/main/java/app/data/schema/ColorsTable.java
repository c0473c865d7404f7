/*
 * Schema for the colors table under content URI "colors". It holds twenty-seven TEXT columns, each
 * storing one named color value as a string. The names cover numbered base colors with lettered
 * variants (color_1 to color_1c, color_2 to color_2b), plain colors, borders, body background and
 * text, and menu, icon, logout and overlay colors.
 */
package app.data.schema;

import android.net.Uri;

import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;

public class ColorsTable extends BaseTable {
    public static final Uri CONTENT_URI = buildUri("colors");

    /**
     * Every column here is TEXT, so color values are stored as strings with no numeric column.
     * Unlike CaseNotesTable's columns, this array is not final.
     */
    public static ColumnDefinition[] columns = {
            ColumnDefinition.create("color_1", ColumnType.TEXT),
            ColumnDefinition.create("color_1a", ColumnType.TEXT),
            ColumnDefinition.create("color_1b", ColumnType.TEXT),
            ColumnDefinition.create("color_1c", ColumnType.TEXT),
            ColumnDefinition.create("color_2", ColumnType.TEXT),
            ColumnDefinition.create("color_2a", ColumnType.TEXT),
            ColumnDefinition.create("color_2b", ColumnType.TEXT),
            ColumnDefinition.create("color_white", ColumnType.TEXT),
            ColumnDefinition.create("color_gray", ColumnType.TEXT),
            ColumnDefinition.create("color_black", ColumnType.TEXT),
            ColumnDefinition.create("color_blue", ColumnType.TEXT),
            ColumnDefinition.create("color_purple", ColumnType.TEXT),
            ColumnDefinition.create("color_purple_dark", ColumnType.TEXT),
            ColumnDefinition.create("color_border", ColumnType.TEXT),
            ColumnDefinition.create("color_border_light", ColumnType.TEXT),
            ColumnDefinition.create("color_body_background", ColumnType.TEXT),
            ColumnDefinition.create("color_body_text", ColumnType.TEXT),
            ColumnDefinition.create("color_left_menu_active", ColumnType.TEXT),
            ColumnDefinition.create("color_form_index_error", ColumnType.TEXT),
            ColumnDefinition.create("color_icon_app", ColumnType.TEXT),
            ColumnDefinition.create("color_logout_user", ColumnType.TEXT),
            ColumnDefinition.create("color_overlay_user_top_background", ColumnType.TEXT),
            ColumnDefinition.create("color_overlay_header_background", ColumnType.TEXT),
            ColumnDefinition.create("color_red", ColumnType.TEXT),
            ColumnDefinition.create("color_orange", ColumnType.TEXT),
            ColumnDefinition.create("color_green", ColumnType.TEXT),
            ColumnDefinition.create("color_yellow", ColumnType.TEXT),
    };
}
