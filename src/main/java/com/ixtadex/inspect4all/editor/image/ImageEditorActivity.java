/*
 * Edits a single image file. It first resolves the file from a content Uri or from a file name in
 * the cache directory, then hosts a preview fragment and an edit fragment that take turns on
 * screen and report back through the PageListener callbacks. The preview is shown first; onDismiss
 * brings in the editor, and closeEditor backs out of it to the preview. A reset returns the file
 * as a FileProvider Uri with RESULT_OK and ends the activity. Fragments found again by tag after
 * recreation are reattached to this instance instead of being rebuilt.
 */
package com.ixtadex.inspect4all.editor.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.storage.TempStorage;
import app.image.model.ImageItem;
import app.image.model.PageListener;
import app.text.StringUtils;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.editor.image.image.ImageEditFragment;
import com.ixtadex.inspect4all.editor.image.preview.ImagePreviewFragment;

import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageEditorActivity extends ThemedActivity implements PageListener {
    public File imageFile;

    public ImagePreviewFragment previewFragment;
    public ImageEditFragment editFragment;

    /**
     * Only the file's name is passed, and onCreate looks it up inside the cache directory, so a
     * file given here must live there. A non-null Uri takes precedence over it.
     */
    public static Intent createIntent(Context context, Uri uri, File file)
    {
        Intent newActivity = new Intent(context, ImageEditorActivity.class);
        newActivity.putExtra("image_uri", uri);
        newActivity.putExtra("image_file", file != null ? file.getName() : null);
        return newActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        Uri imageUri = extras.getParcelable("image_uri");
        String imageFileLocation = extras.getString("image_file");

        // A Uri wins over a file name. With neither, the activity refuses to start with an
        // IllegalArgumentException.
        if (imageUri != null) {
            TempStorage storage = new TempStorage(this);
            imageFile = storage.fileForUri(imageUri);

            // If no cached copy exists, the Uri's content is read into the temp file and imageFile
            // then points there. A failed open is only logged, and imageFile still points at the
            // temp file.
            if (!imageFile.exists()) {
                try {
                    InputStream stream = storage.context.getContentResolver().openInputStream(imageUri);
                    storage.writeBytes(storage.findTempFile(), storage.readStream(stream));
                } catch (FileNotFoundException e) {
                    StringBuilder builder = StringUtils.newBuilder("Unable to read from uri ");
                    builder.append(imageUri.toString());
                    Log.e("TempStorage", builder.toString(), e);
                }

                imageFile = storage.findTempFile();
            }
        } else if (imageFileLocation != null) {
            imageFile = new File(new File(getCacheDir(), ""), imageFileLocation);
        } else {
            throw new IllegalArgumentException("Expected filename or Uri");
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        ImagePreviewFragment previewFragment = (ImagePreviewFragment) fragmentManager.findFragmentByTag("preview");
        {
            if (previewFragment == null) {
                // A new preview is built only when none is found by tag. A restored one gets its
                // host reset to this instance, because the previous activity it pointed at is
                // gone.
                Bundle args = ImagePreviewFragment.createArguments(null, imageFile, false);
                previewFragment = new ImagePreviewFragment();
                previewFragment.previewHost = this;
                previewFragment.setArguments(args);
                this.previewFragment = previewFragment;

                // The editFragment field is still unset at this point, so closeEditor falls
                // through to showing the preview.
                closeEditor();
            } else {
                this.previewFragment = previewFragment;
                this.previewFragment.previewHost = this;
            }
        }

        ImageEditFragment editFragment = (ImageEditFragment) fragmentManager.findFragmentByTag("edit");
        if (editFragment == null) {
            this.editFragment = ImageEditFragment.newInstance(imageFile, this);
        } else {
            this.editFragment = editFragment;
            this.editFragment.callbacks = this;
        }
    }

    @Override
    public void closeEditor()
    {
        // While the editor is attached, closing hands off to onBackPressed. Otherwise the preview
        // is shown.
        if (editFragment != null && editFragment.isAdded()) {
            onBackPressed();
            return;
        }

        showFragment(previewFragment, "preview", false, false);
    }

    @Override
    public void onReset()
    {
        Intent returnIntent = new Intent();

        File basePath = new File(getCacheDir(), "");
        // The authority must match the app's declared FileProvider, and the file must sit under a
        // path that provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri pictureUri = FileProvider.getUriForFile(this, "com.ixtadex.inspect4all.prominus.file.provider", imageFile);

        returnIntent.putExtra("image_uri", pictureUri);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onDismiss()
    {
        showFragment(editFragment, "edit", true, false);
    }

    @Override
    public void onImagesChanged(ArrayList<ImageItem> items)
    {
    }

    @Override
    public void onPathChanged(String path)
    {
        // Each path reported by a fragment becomes the screen title.
        setTitleText(path);
    }

    @Override
    public void onFileSelected(String path) { }

    @Override
    public void onRefresh() { }
}
