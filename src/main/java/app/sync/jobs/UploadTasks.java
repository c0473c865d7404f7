/*
 * Uploads locally changed tasks returned by queryByStatus, marks each accepted task SYNCHRONIZED
 * and saves all of them with one updateAll at the end. Company tasks are skipped with a warning.
 * An IOException on one task is printed and the loop continues, leaving that task's sync state
 * unchanged.
 */
package app.sync.jobs;

import android.content.Context;
import android.util.Log;

import app.api.ApiClient;
import app.cache.entity.TaskEntry;
import app.cache.function.EntityList;
import app.data.dao.RecordQueryDao;
import app.helpers.AppHelper;
import app.sync.SyncTask;
import app.sync.SyncType;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.IOException;

public class UploadTasks extends SyncTask {
    public UploadTasks(Context context, SyncType type) {
        super(context, type);
    }

    @Override
    public void execute() throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        ApiClient client = new ApiClient(fetchToken());

        RecordQueryDao dao = new RecordQueryDao(context);
        EntityList<TaskEntry> entities = dao.queryByStatus();

        int i = 1;

        for (TaskEntry entity : entities) {
            // With 2 tasks this reports 50 and then 100; skipped company tasks still count toward
            // the position.
            AppHelper.setSelectedIndex(i++ * 100 / entities.size());

            if(entity.companyTask) {
                Log.w("UploadTasks", "Trying to upload non-uploadable task");
                continue;
            }

            try {
                TaskModel model = entity.toTaskModel();

                client.checkToken();
                // Only a successful response changes syncState; any other response leaves it as it
                // was.
                if (client.service.updateTask(client.token, model.getId(), model).execute().isSuccessful()) {
                    entity.syncState = TaskEntry.SyncState.SYNCHRONIZED;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Writes every task at once, so the SYNCHRONIZED marks are stored only when the loop
        // completes.
        dao.updateAll(entities);

        AppHelper.setSelectedIndex(-1);
    }

}
