/*
 * Carries a color theme parsed by Gson: each field takes one hyphenated JSON key, such as
 * "color-1a" or "body-bg-color", and its getter returns the raw string unchanged. Nothing here
 * parses or validates a value. A key missing from the payload leaves its field and getter null, so
 * callers must supply their own fallback. OrganizationSettingsModel holds one instance under its
 * "colors" key.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class ColorsModel {

    /**
     * Field names drop the hyphens and sometimes reorder the words of the JSON keys, so the
     * annotation string decides which key is read; changing it breaks the mapping while renaming
     * the field does not.
     */
    @SerializedName("color-1")
    private String color1;

    /**
     * color-1a, color-1b and color-1c are independent keys; nothing here derives them from color-1
     * or checks that they arrive together.
     */
    @SerializedName("color-1a")
    private String color1a;

    @SerializedName("color-1b")
    private String color1b;

    @SerializedName("color-1c")
    private String color1c;

    @SerializedName("color-2")
    private String color2;

    @SerializedName("color-2a")
    private String color2a;

    @SerializedName("color-2b")
    private String color2b;

    /**
     * Each value is kept exactly as the JSON string holds it, with no format check, so an
     * unexpected value reaches whatever code applies it.
     */
    @SerializedName("color-white")
    private String colorWhite;

    @SerializedName("color-gray")
    private String colorGray;

    @SerializedName("color-black")
    private String colorBlack;

    @SerializedName("color-blue")
    private String colorBlue;

    @SerializedName("color-red")
    private String colorRed;

    @SerializedName("color-purple")
    private String colorPurple;

    @SerializedName("color-purple-dark")
    private String colorPurpleDark;

    @SerializedName("color-yellow")
    private String colorYellow;

    @SerializedName("color-green")
    private String colorGreen;

    @SerializedName("color-orange")
    private String colorOrange;

    //Border colors
    @SerializedName("border-color")
    private String colorBorder;

    /**
     * "border-color-light" is read independently of "border-color"; if only one is sent, the other
     * getter returns null.
     */
    @SerializedName("border-color-light")
    private String colorBorderLight;

    //Body
    @SerializedName("body-bg-color")
    private String colorBodyBackground;

    @SerializedName("body-text-color")
    private String colorBodyText;

    //Left menu
    @SerializedName("left-menu-active-color")
    private String colorLeftMenuActive;

    //form
    @SerializedName("form-index-error-color")
    private String colorFormIndexError;

    /**
     * The word order is reversed in these field names: "app-icon-color" maps to colorIconApp and
     * "user-logout-color" to colorLogoutUser.
     */
    @SerializedName("app-icon-color")
    private String colorIconApp;

    @SerializedName("user-logout-color")
    private String colorLogoutUser;

    /**
     * Both overlay keys are read, but only colorOverlayUserTopBackground appears in toString.
     */
    @SerializedName("overlay-header-background-color")
    private String colorOverlayHeaderBackground;

    @SerializedName("overlay-user-top-background-color")
    private String colorOverlayUserTopBackground;

    /**
     * The getters follow the first seven declarations and then run alphabetically rather than in
     * field order; none substitutes a default for a missing key.
     */
    public String getColor1() {
        return color1;
    }

    public String getColor1a() {
        return color1a;
    }

    public String getColor1b() {
        return color1b;
    }

    public String getColor1c() {
        return color1c;
    }

    public String getColor2() {
        return color2;
    }

    public String getColor2a() {
        return color2a;
    }

    public String getColor2b() {
        return color2b;
    }

    public String getColorBlack() {
        return colorBlack;
    }

    public String getColorBlue() {
        return colorBlue;
    }

    public String getColorBodyBackground() {
        return colorBodyBackground;
    }

    public String getColorBodyText() {
        return colorBodyText;
    }

    public String getColorBorder() {
        return colorBorder;
    }

    public String getColorBorderLight() {
        return colorBorderLight;
    }

    public String getColorFormIndexError() {
        return colorFormIndexError;
    }

    public String getColorGray() {
        return colorGray;
    }

    public String getColorGreen() {
        return colorGreen;
    }

    public String getColorIconApp() {
        return colorIconApp;
    }

    public String getColorLeftMenuActive() {
        return colorLeftMenuActive;
    }

    public String getColorLogoutUser() {
        return colorLogoutUser;
    }

    public String getColorOrange() {
        return colorOrange;
    }

    public String getColorOverlayHeaderBackground() {
        return colorOverlayHeaderBackground;
    }

    public String getColorOverlayUserTopBackground() {
        return colorOverlayUserTopBackground;
    }

    public String getColorPurple() {
        return colorPurple;
    }

    public String getColorPurpleDark() {
        return colorPurpleDark;
    }

    public String getColorRed() {
        return colorRed;
    }

    public String getColorWhite() {
        return colorWhite;
    }

    public String getColorYellow() {
        return colorYellow;
    }

    /**
     * Prints the fields in declaration order, each in single quotes, but colorGreen, colorOrange
     * and colorOverlayHeaderBackground are not among them, so a log line does not show those three
     * values.
     */
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("ColorsModel{");
        sb.append("color1='");
        sb.append(color1).append('\'').append(", color1a='");
        sb.append(color1a).append('\'').append(", color1b='");
        sb.append(color1b).append('\'').append(", color1c='");
        sb.append(color1c).append('\'').append(", color2='");
        sb.append(color2).append('\'').append(", color2a='");
        sb.append(color2a).append('\'').append(", color2b='");
        sb.append(color2b).append('\'').append(", colorWhite='");
        sb.append(colorWhite).append('\'').append(", colorGray='");
        sb.append(colorGray).append('\'').append(", colorBlack='");
        sb.append(colorBlack).append('\'').append(", colorBlue='");
        sb.append(colorBlue).append('\'').append(", colorRed='");
        sb.append(colorRed).append('\'').append(", colorPurple='");
        sb.append(colorPurple).append('\'').append(", colorPurpleDark='");
        sb.append(colorPurpleDark).append('\'').append(", colorYellow='");
        sb.append(colorYellow).append('\'').append(", colorBorder='");
        sb.append(colorBorder).append('\'').append(", colorBorderLight='");
        sb.append(colorBorderLight).append('\'').append(", colorBodyBackground='");
        sb.append(colorBodyBackground).append('\'').append(", colorBodyText='");
        sb.append(colorBodyText).append('\'').append(", colorLeftMenuActive='");
        sb.append(colorLeftMenuActive).append('\'').append(", colorFormIndexError='");
        sb.append(colorFormIndexError).append('\'').append(", colorIconApp='");
        sb.append(colorIconApp).append('\'').append(", colorLogoutUser='");
        sb.append(colorLogoutUser).append('\'').append(", colorOverlayUserTopBackground='");
        // The last entry closes its quote and the brace, so a null value here prints as 'null'}.
        return sb.append(colorOverlayUserTopBackground)
                 .append('\'')
                 .append('}')
                 .toString();
    }
}
