/*
 * Holds one colour scheme as 27 string fields and moves it between three forms: an API
 * ColorsModel, a database row under ColorsTable.CONTENT_URI, and an Android Parcel. Each form has
 * its own path in. The model constructor copies the fields from getters. toContentValues and the
 * Cursor constructor write and read columns. writeToParcel and the Parcel constructor write and
 * read the parcel. Every path except the model copy first hands off to BaseEntity, and all of them
 * handle the colours in the same fixed sequence from color1 to colorYellow. A new colour must
 * therefore be added at the same position in all five places.
 */
package app.cache.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.schema.ColorsTable;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.ColorsModel;

import java.util.UUID;

import org.joda.time.DateTime;

/**
 * Model pro ulozeni informace o barevnem schematu
 *
 */
public class ColorSchemeEntity extends BaseEntity
{
    /**
     * Android rebuilds parcelled instances through a public static field that must be named
     * exactly CREATOR, so renaming or removing it breaks unparcelling of this class.
     */
    public static final Parcelable.Creator<ColorSchemeEntity> CREATOR =
        new Parcelable.Creator<ColorSchemeEntity>() {
            // Delegates to the Parcel constructor, which reads the base fields and then the 27
            // colours in the order writeToParcel wrote them.
            @Override
            public ColorSchemeEntity createFromParcel(Parcel original) { return new ColorSchemeEntity(original); }
            // Only allocates the array; every slot stays null until the caller fills it.
            @Override
            public ColorSchemeEntity[] newArray(int size) { return new ColorSchemeEntity[size]; }
        };

    /**
     * Builds a fresh cache entry from an API colour model by copying each colour getter into the
     * field of the same name; nothing is checked or converted, so the values are stored exactly as
     * the model returns them.
     */
    public ColorSchemeEntity(ColorsModel original) {
        // The id is a new random UUID and the timestamp is the current time, not values from the
        // model, so converting the same model twice yields two entities with different ids.
        super(UUID.randomUUID().toString(), DateTime.now());
        this.color1 = original.getColor1();
        this.color1a = original.getColor1a();
        this.color1b = original.getColor1b();
        this.color1c = original.getColor1c();
        this.color2 = original.getColor2();
        this.color2a = original.getColor2a();
        this.color2b = original.getColor2b();
        this.colorWhite = original.getColorWhite();
        this.colorGray = original.getColorGray();
        this.colorBlack = original.getColorBlack();
        this.colorBlue = original.getColorBlue();
        this.colorPurple = original.getColorPurple();
        this.colorPurpleDark = original.getColorPurpleDark();
        this.colorBorder = original.getColorBorder();
        this.colorBorderLight = original.getColorBorderLight();
        this.colorBodyBackground = original.getColorBodyBackground();
        this.colorBodyText = original.getColorBodyText();
        this.colorLeftMenuActive = original.getColorLeftMenuActive();
        this.colorFormIndexError = original.getColorFormIndexError();
        this.colorIconApp = original.getColorIconApp();
        this.colorLogoutUser = original.getColorLogoutUser();
        this.colorOverlayUserTopBackground = original.getColorOverlayUserTopBackground();
        this.colorOverlayHeaderBackground = original.getColorOverlayHeaderBackground();
        this.colorRed = original.getColorRed();
        this.colorOrange = original.getColorOrange();
        this.colorGreen = original.getColorGreen();
        this.colorYellow = original.getColorYellow();
    }

    /**
     * Tells callers which content URI rows of this type are stored under.
     */
    @Override
    public Uri contentUri() {
        return ColorsTable.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues() {
        // Starts from the base class's values so the inherited columns are included, then adds one
        // column per colour.
        ContentValues values = super.toContentValues();

        // Column keys are the snake_case form of the field names; for example, colorBodyBackground
        // is stored as color_body_background. The keys have to match the column names of the
        // colours table or the insert cannot map them.
        values.put("color_1", this.color1);
        values.put("color_1a", this.color1a);
        values.put("color_1b", this.color1b);
        values.put("color_1c", this.color1c);
        values.put("color_2", this.color2);
        values.put("color_2a", this.color2a);
        values.put("color_2b", this.color2b);
        values.put("color_white", this.colorWhite);
        values.put("color_gray", this.colorGray);
        values.put("color_black", this.colorBlack);
        values.put("color_blue", this.colorBlue);
        values.put("color_purple", this.colorPurple);
        values.put("color_purple_dark", this.colorPurpleDark);
        values.put("color_border", this.colorBorder);
        values.put("color_border_light", this.colorBorderLight);
        values.put("color_body_background", this.colorBodyBackground);
        values.put("color_body_text", this.colorBodyText);
        values.put("color_left_menu_active", this.colorLeftMenuActive);
        values.put("color_form_index_error", this.colorFormIndexError);
        values.put("color_icon_app", this.colorIconApp);
        values.put("color_logout_user", this.colorLogoutUser);
        values.put("color_overlay_user_top_background", this.colorOverlayUserTopBackground);
        values.put("color_overlay_header_background", this.colorOverlayHeaderBackground);
        values.put("color_red", this.colorRed);
        values.put("color_orange", this.colorOrange);
        values.put("color_green", this.colorGreen);
        values.put("color_yellow", this.colorYellow);

        return values;
    }

    /**
     * Writes the base fields first and then the colours as plain strings. A Parcel carries no
     * field names, so each readString in the Parcel constructor simply takes the next value, and
     * the two sequences must stay identical.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Must stay the first call, because super(parcel) in the reading constructor consumes the
        // base fields before any colour is read.
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.color1);
        parcel.writeString(this.color1a);
        parcel.writeString(this.color1b);
        parcel.writeString(this.color1c);
        parcel.writeString(this.color2);
        parcel.writeString(this.color2a);
        parcel.writeString(this.color2b);
        parcel.writeString(this.colorWhite);
        parcel.writeString(this.colorGray);
        parcel.writeString(this.colorBlack);
        parcel.writeString(this.colorBlue);
        parcel.writeString(this.colorPurple);
        parcel.writeString(this.colorPurpleDark);
        parcel.writeString(this.colorBorder);
        parcel.writeString(this.colorBorderLight);
        parcel.writeString(this.colorBodyBackground);
        parcel.writeString(this.colorBodyText);
        parcel.writeString(this.colorLeftMenuActive);
        parcel.writeString(this.colorFormIndexError);
        parcel.writeString(this.colorIconApp);
        parcel.writeString(this.colorLogoutUser);
        parcel.writeString(this.colorOverlayUserTopBackground);
        parcel.writeString(this.colorOverlayHeaderBackground);
        parcel.writeString(this.colorRed);
        parcel.writeString(this.colorOrange);
        parcel.writeString(this.colorGreen);
        parcel.writeString(this.colorYellow);
    }

    /**
     * Rebuilds an entity from a query row. super(cursor) handles the inherited columns, then each
     * colour gets its column index from nextCounter(). The order of assignments below has to stay
     * in step with the column order of the queried row, and it matches the key order used in
     * toContentValues.
     */
    public ColorSchemeEntity(Cursor cursor) {
        super(cursor);
        // All colour columns are read as strings, so reading two of them in the wrong order would
        // store each in the other's field without any error.
        this.color1 = cursor.getString( nextCounter() );
        this.color1a = cursor.getString( nextCounter() );
        this.color1b = cursor.getString( nextCounter() );
        this.color1c = cursor.getString( nextCounter() );
        this.color2 = cursor.getString( nextCounter() );
        this.color2a = cursor.getString( nextCounter() );
        this.color2b = cursor.getString( nextCounter() );
        this.colorWhite = cursor.getString( nextCounter() );
        this.colorGray = cursor.getString( nextCounter() );
        this.colorBlack = cursor.getString( nextCounter() );
        this.colorBlue = cursor.getString( nextCounter() );
        this.colorPurple = cursor.getString( nextCounter() );
        this.colorPurpleDark = cursor.getString( nextCounter() );
        this.colorBorder = cursor.getString( nextCounter() );
        this.colorBorderLight = cursor.getString( nextCounter() );
        this.colorBodyBackground = cursor.getString( nextCounter() );
        this.colorBodyText = cursor.getString( nextCounter() );
        this.colorLeftMenuActive = cursor.getString( nextCounter() );
        this.colorFormIndexError = cursor.getString( nextCounter() );
        this.colorIconApp = cursor.getString( nextCounter() );
        this.colorLogoutUser = cursor.getString( nextCounter() );
        this.colorOverlayUserTopBackground = cursor.getString( nextCounter() );
        this.colorOverlayHeaderBackground = cursor.getString( nextCounter() );
        this.colorRed = cursor.getString( nextCounter() );
        this.colorOrange = cursor.getString( nextCounter() );
        this.colorGreen = cursor.getString( nextCounter() );
        this.colorYellow = cursor.getString( nextCounter() );
    }

    /**
     * Counterpart of writeToParcel: after super(parcel) has consumed the base fields, the 27
     * colours are read back in the order they were written.
     */
    public ColorSchemeEntity(Parcel parcel) {
        super(parcel);
        this.color1 = parcel.readString();
        this.color1a = parcel.readString();
        this.color1b = parcel.readString();
        this.color1c = parcel.readString();
        this.color2 = parcel.readString();
        this.color2a = parcel.readString();
        this.color2b = parcel.readString();
        this.colorWhite = parcel.readString();
        this.colorGray = parcel.readString();
        this.colorBlack = parcel.readString();
        this.colorBlue = parcel.readString();
        this.colorPurple = parcel.readString();
        this.colorPurpleDark = parcel.readString();
        this.colorBorder = parcel.readString();
        this.colorBorderLight = parcel.readString();
        this.colorBodyBackground = parcel.readString();
        this.colorBodyText = parcel.readString();
        this.colorLeftMenuActive = parcel.readString();
        this.colorFormIndexError = parcel.readString();
        this.colorIconApp = parcel.readString();
        this.colorLogoutUser = parcel.readString();
        this.colorOverlayUserTopBackground = parcel.readString();
        this.colorOverlayHeaderBackground = parcel.readString();
        this.colorRed = parcel.readString();
        this.colorOrange = parcel.readString();
        this.colorGreen = parcel.readString();
        this.colorYellow = parcel.readString();
    }

    /* PROPERTIES */
    public String color1;
    public String color1a;
    public String color1b;
    public String color1c;
    public String color2;
    public String color2a;
    public String color2b;
    public String colorWhite;
    public String colorGray;
    public String colorBlack;
    public String colorBlue;
    public String colorPurple;
    public String colorPurpleDark;
    public String colorBorder;
    public String colorBorderLight;
    public String colorBodyBackground;
    public String colorBodyText;
    public String colorLeftMenuActive;
    public String colorFormIndexError;
    public String colorIconApp;
    public String colorLogoutUser;
    public String colorOverlayUserTopBackground;
    public String colorOverlayHeaderBackground;
    public String colorRed;
    public String colorOrange;
    public String colorGreen;
    /**
     * colorYellow is last in the model copy, the content values, the parcel write, the cursor read
     * and the parcel read. A colour appended after it must be appended at the end of each of those
     * five sequences too.
     */
    public String colorYellow;
}
