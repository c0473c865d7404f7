/*
 * Four priority levels, each holding a lowercase text label, declared from CRITICAL down to LOW.
 */
package app.model.enums;

/**
 * A priority level
 */

public enum Priority {

    CRITICAL("critical"), HIGH("high"), MEDIUM("medium"), LOW("low");

    public final String label;

    Priority(String label) {
        this.label = label;
    }

}
