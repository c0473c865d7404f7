/*
 * Base of a backward-linked chain of steps. Apply runs the previous step first, so applying the
 * last step replays the whole chain, oldest step first, into one TableState.
 */
package app.db.migration2;

public abstract class MigrationStep {
    public MigrationStep previous;

    public MigrationStep(MigrationStep migrationStep) {
        this.previous = migrationStep;
    }

    public TableState apply(TableState tableState) {
        MigrationStep migrationStep = this.previous;
        if (migrationStep != null) {
            migrationStep.apply(tableState);
        }
        return tableState;
    }
}
