/*
 * Refreshes the stored organization profile from the server. It fetches and parses the
 * organization JSON, then stores the color scheme and applies it to the theme, saves the profile,
 * downloads the app logo and manual when their ids are present, and sets the guest and trial
 * flags. The ORGANIZATION step status goes from PROGRESS to DONE through AppHelper; a thrown
 * exception skips the DONE update.
 */
package app.sync.jobs;

import android.content.Context;

import app.api.ApiClient;
import app.cache.entity.ColorSchemeEntity;
import app.cache.entity.OrganizationEntry;
import app.data.dao.FormLoader;
import app.data.dao.ProfileDao;
import app.helpers.AppHelper;
import app.ui.theme.ThemeManager;
import app.sync.SyncTask;
import app.sync.SyncType;
import app.sync.state.StepState;
import app.sync.state.SyncProgress;
import app.ui.RatingManager;

import com.google.gson.Gson;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.OrganizationModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.OrganizationSettingsModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

public class OrganizationSyncTask extends SyncTask {

    public OrganizationSyncTask(Context context, SyncType syncType) {
        super(context, syncType);
        RatingManager.getInstance(context); // Init instance
    }

    public void syncOrganization() throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        SyncProgress state = AppHelper.getState();
        state.stepStatuses.put(SyncProgress.SyncStep.ORGANIZATION, StepState.PROGRESS);
        AppHelper.postStateEvent(state);

        ApiClient apiClient = new ApiClient(this.fetchToken());
        ProfileDao profileDao = new ProfileDao(context);
        OrganizationEntry existingProfile = profileDao.getProfile();
        // Requires a profile to be stored already, because the request uses that profile's
        // uniqueId.
        ApiObjectResult serialize2 = apiClient.delegate.getOrganization(existingProfile.uniqueId);
        // The result is checked before its response is parsed with Gson into an OrganizationModel.
        checkResult(apiClient, serialize2);
        //Convert string to model object
        Gson gson;
        gson = new Gson();
        OrganizationModel model = gson.fromJson(serialize2.getResponse(), OrganizationModel.class);
        OrganizationSettingsModel settingsModel = model.getSettings();

        ColorSchemeEntity colorSchemeEntity = new ColorSchemeEntity(settingsModel.getColors());
        OrganizationEntry hereProfile = new OrganizationEntry(model);
        // The profile first points at the new scheme's id, and this is overwritten below when a
        // stored scheme exists.
        hereProfile.colorsUuid = colorSchemeEntity.uniqueId;

        FormLoader formLoader = new FormLoader(context);
        // Only the first stored color scheme is read. When one exists, the new scheme takes over
        // its uniqueId, so the update replaces that row in place and the profile keeps pointing at
        // it.
        ColorSchemeEntity existingColors = (ColorSchemeEntity) formLoader.queryFirst();
        if (existingColors == null) {
            formLoader.insertOne(colorSchemeEntity);
        } else {
            colorSchemeEntity.uniqueId = existingColors.uniqueId;
            hereProfile.colorsUuid = existingColors.uniqueId;
            formLoader.updateEntity(colorSchemeEntity);
        }
        // The colors are restored after the scheme row is written, so the theme reads the new
        // values.
        ThemeManager.INSTANCE.restoreColors(context);
        profileDao.saveEntity(hereProfile);

        String appLogoUuid = hereProfile.appLogoUuid;
        if (appLogoUuid != null) {
            // The logo is downloaded at 300x60 in MAX mode and stored in the image cache.
            ImageSyncTask logoSync = new ImageSyncTask(context, appLogoUuid, ImageSyncTask.ResizeMode.MAX, 300, 60);
            logoSync.syncImages();
        }
        if (hereProfile.appManualUuid != null) {
            // The manual is downloaded through a separate PDF task, using the id from the newly
            // built profile.
            new PdfSyncTask(context, SyncType.SYNC_PDF, hereProfile.appManualUuid).syncPdfs();
        }

        // The guest and trial flags come from existingProfile, the profile read before this sync,
        // not from the newly built hereProfile.
        b.e.a.b.e.m.o_2.getSharedDelegate().setIsGuestUser(context, existingProfile.isGuest());
        b.e.a.b.e.m.o_2.getSharedDelegate().setIsTrialUser(context, existingProfile.isTrial());

        state = AppHelper.getState();
        StepState stepState = StepState.DONE;
        state.stepStatuses.put(SyncProgress.SyncStep.ORGANIZATION, stepState);
        AppHelper.postStateEvent(state);

    }
}
