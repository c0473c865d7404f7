/*
 * Refreshes the current local user's record from the server. syncUsers marks the USER step as in
 * progress and reads the current user, failing fatally if there is none. It fetches that user's
 * data and stores the returned users through the same RecordLoader, then syncs their pictures
 * cropped to 100x100 and marks the step done. A null response records a server error message and
 * returns with the step still in progress.
 */
package app.sync.jobs;

import android.content.Context;
import android.util.Log;

import app.api.ApiClient;
import app.cache.entity.BaseEntity;
import app.cache.entity.UserEntity;
import app.cache.function.EntityList;
import app.data.dao.RecordLoader;
import app.helpers.AppHelper;
import app.sync.SyncTask;
import app.sync.SyncType;
import app.sync.state.StepState;
import app.sync.state.SyncProgress;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiArrayResult;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;
import com.ixtadex.inspect4all.prominus.R;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class UserSyncJob extends SyncTask {
    public UserSyncJob(Context context, SyncType type) {
        super(context, type);
    }

    public void syncUsers() throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        Log.d("deeplink", "Perform user sync");

        // Progress is read, changed and saved at once, so the stored state shows USER in progress
        // before any network call.
        SyncProgress progress = AppHelper.getSyncProgress();
        Map<SyncProgress.SyncStep, StepState> states = progress.states;
        states.put(SyncProgress.Step.USER, StepState.PROGRESS);
        AppHelper.saveSyncProgress(progress);

        ApiClient client = new ApiClient(fetchToken());

        RecordLoader loader = new RecordLoader(context);
        BaseEntity element = loader.current();

        // Without a local user there is no id to request, so the sync stops with a FATAL token
        // error.
        if (element == null) {
            throw new InvalidTokenException(InvalidTokenException.Severity.FATAL, "No local user found");
        }

        String userId = element.uniqueId;
        ApiArrayResult result = client.delegate.getUser(userId);
        checkResult(client, result);

        Type type = new UserListType().getType();

        Collection<UserModel> users =
                (Collection<UserModel>) new Gson().fromJson(result.getResponse(), type);

        // Gson gives null for an empty response, which counts as a server error rather than an
        // empty user list.
        if (users == null) {
            AppHelper.setSyncError(context.getString(R.string.error_server));
            return;
        }

        EntityList<UserEntity> entities = new EntityList<>(users, UserEntity::new);
        loader.updateAll(entities);

        // PictureUuidGetter maps each saved user to the picture id that ImageSyncTask downloads.
        List<String> imageIds = entities.map(PictureUuidGetter.INSTANCE);
        new ImageSyncTask(context, imageIds, ImageSyncTask.ResizeMode.CROP, 100, 100).syncImages();

        // Progress is read again rather than reusing the earlier object, so marking DONE starts
        // from the latest stored state.
        SyncProgress doneProgress = AppHelper.getSyncProgress();
        doneProgress.states.put(SyncProgress.Step.USER, StepState.DONE);
        AppHelper.saveSyncProgress(doneProgress);
    }

    public static class UserListType extends TypeToken<Collection<UserModel>> {
    }
}
