/*
 * Builds an intent that adds images to the multi-image preview, then starts it from the fragment
 * with startActivityForResult. The view model's pendingIndex chooses the intent: value 1 opens a
 * camera capture whose output goes to a temp file shared through FileProvider, value 2 opens a
 * content picker that accepts several images, and any other value uses AppHelper's picker intent.
 */
package app.editor.gallery;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import app.helpers.AppHelper;
import app.storage.TempStorage;

import com.ixtadex.inspect4all.editor.multi.MultiImagePreviewFragment;

import java.util.UUID;

public final class AddImageClickListener implements View.OnClickListener {

    public final MultiImagePreviewFragment fragment;

    public AddImageClickListener(final MultiImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        MultiImagePreviewFragment fragment = this.fragment;
        Context context = fragment.getContext();
        Intent intent;
        if (context == null) {
            intent = null;
        } else {
            // Only the values 1 and 2 get their own intent; every other value falls through to the
            // AppHelper picker.
            int sourceType = fragment.viewModel.pendingIndex;
            if (sourceType == 1) {
                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // Camera apps write the result to this FileProvider URI, so the file has to exist
                // before the intent is sent.
                Uri uri = FileProvider.getUriForFile(context, "com.ixtadex.inspect4all.prominus.file.provider",
                        new TempStorage(context).createTempFile("temp_multi_select_image_name"));
                intent.putExtra("output", uri);
                // Let every camera app write to the output file
                for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 65536)) {
                    context.grantUriPermission(info.activityInfo.packageName, uri, 3);
                }
            } else if (sourceType == 2) {
                intent = new Intent("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setFlags(1);
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                intent.setType("image/*");
            } else {
                // A fresh random UUID string is passed on every click.
                intent = AppHelper.createImagePickerIntent(context, UUID.randomUUID().toString());
            }
        }
        // The fragment's activity-result handling must check for request code 298 to pick up what
        // this launch returns.
        fragment.startActivityForResult(intent, 298);
    }
}
