/*
 * Asks the server for a new draft using a token taken from the task bundle, and stores the
 * returned draft id in the shared sync progress. Around the call, the REQUEST_DRAFT step is set to
 * PROGRESS and then DONE, each time by reading, changing and writing back the SyncProgress held by
 * AppHelper. An IOException is turned into a ResponseValidationException, which skips the DONE
 * update and leaves the step at PROGRESS.
 */
package app.sync.jobs;

import android.content.Context;
import android.util.Log;

import app.api.ApiClient;
import app.helpers.AppHelper;
import app.sync.SyncTask;
import app.sync.SyncType;
import app.sync.state.StepState;
import app.sync.state.SyncProgress;
import app.sync.state.SyncProgress.SyncStep;

import com.ixtadex.inspect4all.common.api.v2.model.request.model.DraftRequest;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.DraftRequestModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.IOException;

public class RequestDraft extends SyncTask {
    public RequestDraft(Context context, SyncType type) {
        super(context, type);
    }

    @Override
    public void execute() throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        SyncProgress progress = AppHelper.getSyncProgress();
        progress.stepStates.put(SyncStep.REQUEST_DRAFT, StepState.PROGRESS);
        AppHelper.setSyncProgress(progress);

        String token = bundle.getString("request_draft_token");
        ApiClient apiClient = new ApiClient(fetchToken());


        try {
            DraftRequest request = new DraftRequest(token);
            apiClient.checkToken();
            DraftRequestModel model = (DraftRequestModel) apiClient.service.saveDraft(apiClient.token, request).execute().body();

            // A null body, which Retrofit returns for an unsuccessful response, leaves draftId
            // unchanged, yet the step is still marked DONE below.
            if (model != null) {
                Log.d("RequestDraft", "Succesfully request draft with id " + model.getId());
                String id = model.getId();
                SyncProgress requested = AppHelper.getSyncProgress();
                requested.draftId = id;
                AppHelper.setSyncProgress(requested);
            }
        } catch (IOException ex) {
            throw new ResponseValidationException("Serialization error");
        }

        // Reading the progress again here picks up the draftId stored above, instead of writing
        // back the object read at the start.
        progress = AppHelper.getSyncProgress();
        progress.stepStates.put(SyncStep.REQUEST_DRAFT, StepState.DONE);
        AppHelper.setSyncProgress(progress);
    }
}
