/*
 * A Gson data holder read only through getters.
 */
package app.draft.sectiondrawer.data;

import com.google.gson.annotations.SerializedName;

/**
 * One section as the editor page sends it to addSection, for example
 * {"key":"s1","title":"Section 1","hidden":false}. Missing keys stay null or false.
 */
public class SectionData {
    /**
     * Gson sets these private fields by reflection, so no setters or constructor are needed.
     * Renaming a field is harmless, but changing a SerializedName value changes the JSON key that
     * is read.
     */
    @SerializedName("key")
    private String key;

    @SerializedName("title")
    private String title;

    @SerializedName("hidden")
    private boolean hidden;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHidden() {
        return hidden;
    }
}
