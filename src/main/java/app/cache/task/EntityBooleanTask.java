/*
 * Runs the subclass's check on the stored argument in the background, then passes the result to
 * the callback on the main thread, skipping delivery when the callback is null. Each instance owns
 * one AsyncTask, which Android allows to execute only once.
 */
package app.cache.task;

import android.os.AsyncTask;

import app.cache.entity.BaseEntity;

// task class to perform check in the background and send result to listener
public abstract class EntityBooleanTask<Entity extends BaseEntity> extends BooleanTask<Entity> {
    public AsyncTask<Void,Void,Boolean> task = new AsyncTask<Void, Void, Boolean>() {
        @Override
        protected Boolean doInBackground(Void... param) {
            return check(argument);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(callback != null) callback.onResult(result);
        }
    };

    public EntityBooleanTask(Entity entity,ResultListener callback) {
        super(entity,callback);
    }
}
