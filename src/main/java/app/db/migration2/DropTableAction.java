package app.db.migration2;

/**
 * Drops the table named by the step, if it exists.
 */
public final class DropTableAction implements java.util.function.Consumer {
    public final TempTableStep step;

    @Override
    public final void accept(Object t) {
        TempTableStep tempTableStep = this.step;
        MigrationTransaction migrationTransaction = (MigrationTransaction) t;
        String tableName = tempTableStep.tableName;
        String sql = "DROP TABLE IF EXISTS " + tableName; // tables of later versions may be missing
        migrationTransaction.database.execSQL(sql);
    }

    public DropTableAction(TempTableStep tempTableStep) {
        this.step = tempTableStep;
    }
}
