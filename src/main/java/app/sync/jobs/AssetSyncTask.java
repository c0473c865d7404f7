/*
 * Downloads the mobile assets archive and unpacks it into the assets storage directory, using one
 * stored revision row to decide when a download is needed. performSync marks the ASSETS step in
 * progress and reads the server revision. It calls syncAssets when a forced sync is requested,
 * when no revision is stored, or when the stored label differs, and writes or updates the revision
 * row only after syncAssets returns true. syncAssets writes the zip, clears the directory, unpacks
 * each entry and deletes the zip on success; it reports failure through its return value and
 * AppHelper.setSyncError, not by throwing.
 */
package app.sync.jobs;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.api.ApiClient;
import app.cache.entity.NamedEntity;
import app.data.dao.GroupLoader;
import app.data.schema.AssetsTable;
import app.database.dao.filter.ContentDao;
import app.helpers.AppHelper;
import app.storage.AssetsStorage;
import app.storage.FileStorage;
import app.storage.NoOpFileCallback;
import app.sync.SyncTask;
import app.sync.SyncType;
import app.sync.state.StepState;
import app.sync.state.SyncProgress;
import app.text.StringUtils;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;
import com.ixtadex.inspect4all.prominus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.joda.time.DateTime;

public class AssetSyncTask extends SyncTask {

    public AssetSyncTask(Context context, SyncType syncType) {
        super(context, syncType);
    }

    public final boolean syncAssets() throws InvalidAccountException, InvalidTokenException {
        ApiClient api = new ApiClient(fetchToken());
        byte[] bytes = api.delegate.downloadMobileAssets();

        FileStorage storage = new AssetsStorage(context);
        String filename = "assets.zip";
        File file = storage.getFile(filename);
        // A write failure returns before the directory is cleared, so the assets already on disk
        // stay in place.
        if (!storage.writeBytes(file, bytes)) {
            Log.e("SyncAssets", StringUtils.newBuilder("Unable to upgrade assets: could not write ").append(file.getPath()).append(". Saving old assets.").toString());
            AppHelper.setSyncError(context.getString(R.string.error_server));
            return false;
        }

        if (storage.dir.isDirectory()) {
            storage.deleteFiltered(storage.dir, NoOpFileCallback.instance);
        }

        // Unzip the archive into the storage directory.
        boolean unzipped;
        try (ZipInputStream zipStream = new ZipInputStream(new FileInputStream(file))) {
            ZipEntry entry;
            while ((entry = zipStream.getNextEntry()) != null) {
                File entryFile = storage.getFile(entry.getName());
                // Reject entries that point outside the base directory.
                if (!entryFile.getCanonicalPath().startsWith(storage.dir.getCanonicalPath() + File.separator)) {
                    // The SecurityException handler below catches this, so one bad entry stops
                    // extraction and makes syncAssets return false. Entries already written stay
                    // on disk.
                    throw new SecurityException();
                }
                if (entry.isDirectory()) {
                    entryFile.mkdirs();
                    continue;
                }
                // mkdirs returns true only when it created a directory, so the log line marks new
                // directories, not existing ones.
                if (entryFile.getParentFile().mkdirs()) {
                    Log.d("Storage", "Created file structure for " + entryFile.getName());
                }
                if (!entryFile.exists() && entryFile.createNewFile()) {
                    Log.d("Storage", "Created file " + entryFile.getName());
                }
                FileOutputStream outputStream = new FileOutputStream(entryFile);
                byte[] buffer = new byte[1024];
                int read;
                // read on a ZipInputStream stops at the end of the current entry, so this loop
                // copies one entry in 1024-byte chunks and the outer loop then moves to the next
                // entry.
                while ((read = zipStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.close();
            }
            unzipped = true;
        } catch (FileNotFoundException e) {
            Log.e("Storage", "Unable to open file stream", e);
            unzipped = false;
        } catch (IOException e) {
            Log.e("Storage", "Unable to write to file stream", e);
            unzipped = false;
        } catch (SecurityException e) {
            Log.e("Storage", "Destination directory does not match the base directory", e);
            unzipped = false;
        }

        if (!unzipped) {
            Log.e("SyncAssets", StringUtils.newBuilder("Unable to upgrade assets: could not unzip ").append(file.getPath()).append(".").toString());
            AppHelper.setSyncError(context.getString(R.string.error_server));
            return false;
        }

        // The archive is removed only after a full extraction; the failure paths leave it in
        // storage.
        storage.deleteFile(file);
        return true;
    }

    public void performSync() throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        SyncProgress progress = AppHelper.getSyncProgress();
        // Progress is read, changed and written back through AppHelper. The same is done at the
        // end to mark the step DONE, even when syncAssets returned false.
        progress.steps.put(SyncProgress.Step.ASSETS, StepState.PROGRESS);
        AppHelper.setSyncProgress(progress);
        // Get assets revision from the server and compare to our stored value
        ApiClient api = new ApiClient(fetchToken());
        ApiObjectResult assetRevisionResponse = api.delegate.getMobileAssets();
        checkResult(api, assetRevisionResponse);

        String serverAssetsRevision = assetRevisionResponse.getResponse().getAsJsonObject().get("revision").getAsString();
        DateTime now = DateTime.now();

        ContentDao<NamedEntity> assetsDao = new GroupLoader(context);
        Bundle extras = this.bundle;
        // A forced sync clears every revision row first, so a successful download leaves exactly
        // one new row. If the download fails the table stays empty, and the next sync downloads
        // again.
        if (extras != null && extras.getBoolean("sync_force")) {
            assetsDao.deleteRows(AssetsTable.CONTENT_URI, null, null);
            if (syncAssets()) {
                NamedEntity namedEntity = new NamedEntity(serverAssetsRevision);
                assetsDao.insertOne(namedEntity);
            }
        } else {
            ArrayList<NamedEntity> assets = assetsDao.queryAll();
            if (assets.isEmpty()) {
                if (syncAssets()) {
                    assetsDao.insertOne(new NamedEntity(serverAssetsRevision));
                }
            } else {
                NamedEntity asset = assets.get(0);
                // Only the first stored row is compared. Example: a stored label r1 and a server
                // revision r2 trigger a download; if syncAssets fails the row keeps r1, so the
                // next sync tries again.
                if (!serverAssetsRevision.equals(asset.label)) {
                    if (syncAssets()) {
                        asset.lastUpdated = now;
                        asset.label = serverAssetsRevision;
                        assetsDao.updateEntity(asset);
                    }
                }
            }
        }

        SyncProgress doneProgress = AppHelper.getSyncProgress();
        doneProgress.steps.put(SyncProgress.Step.ASSETS, StepState.DONE);
        AppHelper.setSyncProgress(doneProgress);
    }
}
