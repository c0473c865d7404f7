/*
 * Three statuses with lowercase labels, plus a lookup that maps text back to a status.
 */
package app.model.enums;

import app.text.StringUtils;

/**
 * A status and its label
 */

public enum Status2 {

    OPEN("open"), IN_PROGRESS("inprogress"), CLOSED("closed");

    public final String label;

    Status2(String label) {
        this.label = label;
    }

    public static Status2 fromLabel(final String other) {
        // Matching ignores case, so "InProgress" becomes "inprogress" and returns IN_PROGRESS;
        // "in_progress" matches nothing and throws, and a null argument fails here with a
        // NullPointerException.
        String lowercase = other.toLowerCase();
        switch (lowercase) {
            case "open":
                return OPEN;
            case "inprogress":
                return IN_PROGRESS;
            case "closed":
                return CLOSED;
            default:
                throw new IllegalArgumentException(StringUtils.concat(other, " is unknown"));
        }
    }
}
