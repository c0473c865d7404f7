package app.cache.task;

// base task class to perform check and send result to listener
public abstract class BooleanTask<ArgType> {

    public ArgType argument;
    public ResultListener callback;

    public BooleanTask(ArgType argument, ResultListener callback) {
        this.argument = argument;
        this.callback = callback;
    }
    /**
     * When started through runAsync this runs on a background thread, and its result goes to the
     * callback.
     */
    public abstract boolean check(ArgType argument);
    // only entity tasks carry the background task that runs the check
    public void runAsync() {
        ((EntityBooleanTask<?>) this).task.execute();
    }
}
