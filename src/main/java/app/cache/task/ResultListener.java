package app.cache.task;

// receives the result of a task
public interface ResultListener {
    /**
     * Called from onPostExecute with the outcome of check.
     */
    public void onResult(boolean result);
}
