/*
 * Gives the three states a sync step can hold in the step map.
 */
package app.sync.state;

public enum StepState {
    TODO,
    PROGRESS,
    DONE,
}
