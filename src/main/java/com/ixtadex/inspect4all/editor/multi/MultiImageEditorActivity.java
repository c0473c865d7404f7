/*
 * Hosts the multi-image preview fragment and, when asked, an image edit fragment, sharing one
 * activity-scoped ImageEditorViewModel with them. Intent extras set the image limit and picker
 * type, and may add a first image. After re-creation, fragments are found again by the tags
 * "preview" and "edit" and get this activity back as their callback. onImagesChanged returns the
 * image list and picker type as the result. Back presses while the preview is visible may ask for
 * confirmation first.
 */
package com.ixtadex.inspect4all.editor.multi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.editor.gallery.DismissCallback;
import app.editor.gallery.FinishOnDismissCallback;
import app.editor.gallery.ImageEditorViewModel;
import app.image.model.ImageItem;
import app.image.model.PageListener;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.image.image.ImageEditFragment;
import com.ixtadex.inspect4all.prominus.R;

import androidx.lifecycle.ViewModelProviders;

import java.io.File;
import java.util.ArrayList;

public class MultiImageEditorActivity extends ThemedActivity implements PageListener {
    public static final int DEFAULT_CODE = 0;

    /**
     * Obtained for this activity. It is the same instance MultiImagePreviewFragment gets through
     * ViewModelProviders.of(activity), so both see one image list.
     */
    public ImageEditorViewModel viewModel;
    public MultiImagePreviewFragment previewFragment;
    public ImageEditFragment editFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this)
                .get(ImageEditorViewModel.class);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing extra gives 1000, a limit for which the preview fragment hides its
            // counter.
            Integer maxImages = bundle.getInt("image_count", 1000);
            if (maxImages == null) {
                viewModel.maxImages = 1000;
            } else {
                viewModel.maxImages = maxImages;
            }
            // Picker type. The preview shows a camera icon on its add button when this is 1, and
            // the value is passed back in the result.
            viewModel.pendingIndex = bundle.getInt("picker_type", 2);
            final Uri imageUri = bundle.getParcelable("image_uri");
            if (imageUri != null) {

                viewModel.addImage(this, imageUri);

                // A re-created activity sees the same intent, so removing the extra stops the
                // image from being added a second time.
                getIntent().removeExtra("image_uri");
            }
        }

        MultiImagePreviewFragment fragment = (MultiImagePreviewFragment) getSupportFragmentManager().findFragmentByTag("preview");
        // On first creation editFragment is still null, so closeEditor shows the new preview. A
        // restored preview only needs its host reattached, because previewHost is a plain field.
        if (fragment == null) {
            previewFragment = new MultiImagePreviewFragment();
            previewFragment.previewHost = this;
            closeEditor();
        } else {
            previewFragment = fragment;
            previewFragment.previewHost = this;
        }
        // A restored edit fragment gets this activity as its callbacks again.
        ImageEditFragment restoredEdit = (ImageEditFragment) getSupportFragmentManager().findFragmentByTag("edit");
        if (restoredEdit != null) {
            editFragment = restoredEdit;
            editFragment.callbacks = this;
        }
    }

    /**
     * Uses the default back handling while the edit fragment is attached; otherwise it shows the
     * preview fragment under the tag "preview".
     */
    @Override
    public void closeEditor() {
        if (editFragment != null && editFragment.isAdded()) {
            super.onBackPressed();
        } else {
            showFragment(previewFragment, "preview", false, false);
        }
    }

    @Override
    public void onBackPressed() {
        // Confirm before discarding the images
        MultiImagePreviewFragment fragment = (MultiImagePreviewFragment) getSupportFragmentManager()
                .findFragmentByTag("preview");
        // The dialog appears only while the preview is visible. With at most one image it needs
        // viewModel.changed; with two or more it always appears. Example: two untouched images
        // still prompt, while one untouched image just goes back.
        if ((viewModel.getImages().size() <= 1 ? viewModel.changed : true)
                && fragment != null
                && fragment.isVisible() == true) {
            ThemedDialog dialog = new ThemedDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("title", R.string.image_editor_discard_alert_title);
            bundle.putInt("message", R.string.image_editor_discard_alert_message);
            bundle.putInt("negative", R.string.generic_response_cancel);
            // Cancel only dismisses the dialog; continue gets a FinishOnDismissCallback for this
            // activity.
            dialog.negativeListener = DismissCallback.INSTANCE;
            bundle.putInt("positive", R.string.generic_response_continue);
            dialog.positiveListener = new FinishOnDismissCallback(this);
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "ThemedDialog");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onImagesChanged(ArrayList<ImageItem> imageList) {
        // Sends the list back with the picker type read at start-up, then closes the activity.
        Intent result = new Intent();

        result.putExtra("image_uris", imageList);
        result.putExtra("picker_type", viewModel.pendingIndex);

        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * No action here; the multi preview fragment deletes images without calling this.
     */
    @Override
    public void onFileSelected(String fileId) {

    }

    @Override
    public void onPathChanged(String newPath) {
        setToolbarTitle(newPath);
    }

    @Override
    public void onDismiss() {
        // Editing works on the copy in the cache directory, found by the selected image's last URI
        // segment.
        File path = new File(this.getCacheDir(), "");
        // A selection out of range, such as index 0 on an empty list, yields no URI, and the
        // editor is not opened.
        Uri selectedUri = viewModel.getSelectedIndex() < viewModel.getImages().size()
                ? viewModel.getImages().get(viewModel.getSelectedIndex()).resolveUri()
                : null;
        if (selectedUri == null) {
            return;
        }
        String fileName = selectedUri.getLastPathSegment();
        File selectedFile = new File(path, fileName);

        // Tagged "edit" so onCreate can find it again after re-creation.
        editFragment = ImageEditFragment.newInstance(selectedFile, this);
        editFragment.callbacks = this;

        showFragment(editFragment, "edit", true, false);
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onRefresh() {
    }
}
