/*
 * Fetches a template preview file into local storage and tells the callback how it went: IMAGE
 * uses image storage and any other type uses PDF storage. doWork resolves the target file and
 * downloads the blob only when that file is missing. It then writes the bytes and records a
 * DownloadResult, which onPostExecute passes on with the file name.
 */
package app.async.task.fetch;

import android.content.Context;
import android.util.Log;

import app.account.AccountHelper;
import app.api.ApiClient;
import app.async.task.BackgroundTask;
import app.storage.FileStorage;
import app.storage.ImageStorage;
import app.storage.PdfStorage;

import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;

import java.io.File;

/**
 * Download template PDF or image file from server.
 */
public class DownloadTemplatePreviewTask extends BackgroundTask<Void>
{
    public interface DownloadCallback {
        void onDownloaded(String fileName, DownloadResult downloadResult);
    }

    public enum FileType {
        PDF, IMAGE
    }

    public enum DownloadResult {
        ERROR, FILE_ALREADY_EXISTS, SUCCESS
    }

    public final Context context;
    public final DownloadCallback callback;
    public final String fileName;
    public final FileType fileType;
    public DownloadResult result;

    public DownloadTemplatePreviewTask(Context context, String fileName, FileType fileType, DownloadCallback callback)
    {
        this.context = context;
        this.callback = callback;
        this.fileName = fileName;
        this.fileType = fileType;
    }

    @Override
    public void doWork()
    {
        ApiClient apiClient;
        try {
            apiClient = new ApiClient(new AccountHelper(context, null).getToken());
        } catch (InvalidAccountException | InvalidTokenException ex) {
            Log.e("DownloadTemplatePreview", "Failed to get token", ex);
            // Without a token, result stays null and the callback then receives null instead of a
            // DownloadResult.
            return;
        }

        // store data to requested file
        FileStorage imageStorage = null;
        FileStorage pdfStorage = null;
        File file;

        // The same fileType test later picks the writer, so the storage that writes is always the
        // one created here.
        if (this.fileType == FileType.IMAGE) {
            imageStorage = new ImageStorage(context);
            file = imageStorage.getFile(fileName);
        } else {
            pdfStorage = new PdfStorage(context);
            file = pdfStorage.getFile(fileName);
        }

        boolean success;
        // An existing file is not downloaded again, and the outcome is FILE_ALREADY_EXISTS.
        if (!file.exists()) {
            byte[] data = apiClient.downloadBlob(fileName, null, null, true, null);
            if (data == null || data.length <= 0) {
                Log.w("DownloadTemplatePreview", new StringBuilder("File ").append(fileName).append(" has no data!").toString());
                // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so for a null
                // or empty download the callback is not called.
                cancel(true);
                return;
            }
            if (this.fileType == FileType.IMAGE) {
                success = imageStorage.writeBytes(file, data);
            } else {
                success = pdfStorage.writeBytes(file, data);
            }
            if (success) {
                result = DownloadResult.SUCCESS;
            } else {
                result = DownloadResult.ERROR;
            }
        } else {
            result = DownloadResult.FILE_ALREADY_EXISTS;
        }
    }

    @Override
    public void onPostExecute(Void result)
    {
        if (callback != null) {
            // this.result is passed, not the Void parameter, which is always null.
            callback.onDownloaded(fileName, this.result);
        }
    }
}
