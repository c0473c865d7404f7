package app.async.task;

import android.os.AsyncTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of AsyncTask
 *
 * @param <T> class of result object or Void
 * @see AsyncTask
 */
public abstract class BackgroundTask<T> extends AsyncTask<Object, Void, Void>
{
    public void publishResult(T result)
    {
        // Called from doWork, so this runs on the background thread.
        EventBus.getDefault().post(result);
    }

    public abstract void doWork();

    @Override
    public Void doInBackground(Object... params)
    {
        // Subclasses hand results back through fields read in onPostExecute or through
        // publishResult.
        doWork();
        return null;
    }
}
