/*
 * Shows the shared ImageEditorViewModel's images as swipeable pages, with a thumbnail strip, a
 * counter, an add button and a confirm button. Page swipes write the selected index into the view
 * model. Observers registered in onViewCreated receive list and selection changes through
 * ImagesUpdateCallback and PageChangeListener. Menu actions rotate, prepare for editing or delete
 * the selected image through the view model, and edit then hands over to the PageListener host.
 * Results arriving in onActivityResult are added either from intent data on a worker thread or
 * from a fixed-name file in the cache directory.
 */
package com.ixtadex.inspect4all.editor.multi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.helpers.AppHelper;
import app.storage.FileStorage;
import app.storage.TempStorage;
import app.inspect.core.common.ui.fragment.base.BaseFragment;
import app.editor.gallery.AddImageClickListener;
import app.editor.gallery.ClearCacheTask;
import app.editor.gallery.ConfirmClickListener;
import app.editor.gallery.DeleteFileTask;
import app.editor.gallery.ImageAddTask;
import app.editor.gallery.ImageEditorViewModel;
import app.editor.gallery.ImageEntry;
import app.editor.gallery.ImagePreviewAdapter;
import app.editor.gallery.ImageThumbAdapter;
import app.editor.gallery.ImagesUpdateCallback;
import app.editor.gallery.PageChangeListener;
import app.image.model.PageListener;

import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

public class MultiImagePreviewFragment extends BaseFragment implements ImageThumbAdapter.ThumbSelectionListener {
    /**
     * Activity-scoped, so it is shared with MultiImageEditorActivity and outlives configuration
     * changes.
     */
    public ImageEditorViewModel viewModel;

    @BindView(R.id.preview_image_pager)
    public ViewPager2 viewPager;

    @BindView(R.id.image_thumb_bar)
    public RecyclerView imageThumbBar;

    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;

    @BindView(R.id.confirm_button)
    public Button confirmButton;

    @BindView(R.id.add_button)
    public ImageButton addButton;

    @BindView(R.id.image_count_label)
    public TextView countLabel;

    /**
     * Created once in onCreate, so a re-created view reuses the same adapters.
     */
    public ImagePreviewAdapter pagerAdapter;
    public ImageThumbAdapter thumbAdapter;
    /**
     * Assigned by MultiImageEditorActivity, including after re-creation; every use checks it for
     * null.
     */
    public PageListener previewHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        thumbAdapter = new ImageThumbAdapter();
        pagerAdapter = new ImagePreviewAdapter();

        FragmentActivity activity = Objects.requireNonNull(getActivity());

        // requireNonNull makes onCreate fail if the fragment is not attached to an activity.
        viewModel = ViewModelProviders.of(activity)
                .get(ImageEditorViewModel.class);
    }

    @Override
    public void onPause() {
        // Image caches are cleared here and again in onResume, but only while a context is available.
        super.onPause();

        // Clear cached images
        clearImageCache();
    }

    @Override
    public void onResume() {
        super.onResume();

        clearImageCache();

        // Sent again on each resume so the host toolbar shows the preview title once more.
        if (previewHost != null && getContext() != null) {
            previewHost.onPathChanged(getContext().getResources().getString(R.string.view_editor_image_preview_title));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_multi_image_preview_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.multi_image_preview_fragment, container, false);
    }

    /**
     * Nothing is written here; images and selection live in the view model, which outlives
     * re-creation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // Both observers are tied to this fragment's lifecycle.
        viewModel
                .images
                .observe(
                        this,
                        new ImagesUpdateCallback(this)
                );

        viewModel.selectedIndex
                .observe(
                        this,
                        new PageChangeListener(this)
                );

        // Using menu
        setHasOptionsMenu(true);

        getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        imageThumbBar.setLayoutManager(layoutManager);
        thumbAdapter.listener = this;
        imageThumbBar.setAdapter(thumbAdapter);

        viewPager.setAdapter(pagerAdapter);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                              @Override
                              public void onPageSelected(int position) {
                                  // A swipe writes the new position into the view model, where the
                                  // PageChangeListener observer receives it.
                                  viewModel.setSelectedIndex(position);
                              }
                          }
        );

        if (getContext() != null) {
            // Picker type 1 gets the camera icon; any other value gets the plus icon.
            addButton.setImageDrawable(
                    ContextCompat.getDrawable(
                            getContext(),
                            viewModel.pendingIndex == 1 ?
                                    R.drawable.multi_image_camera_holder : R.drawable.multi_image_picker_plus_holder
                    )
            );
        }

        addButton.setOnClickListener(new AddImageClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        // Initialize presentation
        updateCountLabel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getContext() == null) return;

        // Confirm is disabled and the progress bar shown before any image is added; this method
        // does not switch them back.
        confirmButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);

        Context context = getContext();
        // A File with an empty child names the cache directory itself, the folder scanned below.
        File path = new File(context.getCacheDir(), "");
        // Multi select images return clip data
        if (data != null && (data.getData() != null || data.getClipData() != null)) {
            // The Handler is created on the calling thread, so ImageAddTask has a way back to it
            // while the task runs on the new thread.
            Thread imageAddThread = new Thread(new ImageAddTask(viewModel, context, data, new Handler()));
            imageAddThread.start();
        } else { // Otherwise look for the temp image file in the cache directory
            File pickedImage = null;
            File[] fileArray = path.listFiles();
            // listFiles returns null when the directory cannot be listed, which leaves pickedImage
            // null.
            if (fileArray != null) {
                for (File file : fileArray) {
                    if (file.getName().equals("_image_temp_multi_select_image_name")) {
                        pickedImage = file;
                        break;
                    }
                }
            }

            if (pickedImage == null) {
                viewModel.images.postValue(viewModel.getImages()); // notify observers
            } else {
                // Exposes the found file through the app's FileProvider authority, adds it and
                // selects it as the last image.
                Uri fileUri = FileProvider.getUriForFile(context, "com.ixtadex.inspect4all.prominus.file.provider", pickedImage);
                viewModel.addImage(context, fileUri);
                viewModel.selectLast();
            }
        }
    }

    /**
     * Glide's memory cache is cleared on the calling thread and ClearCacheTask runs on a new
     * thread; both are skipped without a context.
     */
    public final void clearImageCache() {
        Context context = getContext();

        if (context != null) {
            Glide.get(getContext()).clearMemory();
            new Thread(new ClearCacheTask(this)).start();
        }
    }

    /**
     * Example: 3 images with a limit of 10 shows "3/10" and keeps the add button; at 10 of 10 the
     * button is hidden. The label is also hidden for a limit of 1000.
     */
    public final void updateCountLabel() {
        countLabel.setText(
                String.format(
                        Locale.getDefault(),
                        "%d/%d",
                        viewModel.getImages().size(),

                        viewModel.maxImages
                )
        );

        // Hide "1" counter for single images
        countLabel.setVisibility(
                viewModel.maxImages == 1000 || viewModel.maxImages == 1 ?
                        View.GONE : View.VISIBLE
        );

        addButton.setVisibility(
                viewModel.getImages().size() < viewModel.maxImages ?
                        View.VISIBLE : View.GONE
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        if (itemId == R.id.preview_rotate_90_ccw) {
            int index = viewModel.getSelectedIndex();
            // A selection out of range, for instance on an empty list, consumes the item without
            // changing anything.
            if (index >= viewModel.getImages().size()) {
                return true;
            }
            ImageEntry entry = viewModel.getImages().get(index);
            // Counter-clockwise step: 90 becomes 0, and 0 becomes -90, which wraps to 270.
            int rotation = entry.rotation - 90;
            if (rotation < 0) {
                entry.rotation = 270;
            } else if (rotation > 270) {
                entry.rotation = 0;
            } else {
                entry.rotation = rotation;
            }
            // Marks the entry and flags the set as changed. It then re-emits the same list to its
            // observers with setValue and re-applies the current selection.
            viewModel.touchImage(index);
            viewModel.changed = true;
            viewModel.images.setValue(viewModel.getImages());
            viewModel.setSelectedIndex(viewModel.getSelectedIndex());
            return true;
        } else if (itemId == R.id.preview_edit) {
            viewModel.touchImage(viewModel.getSelectedIndex());
            Context context = getContext();
            // Throws if the fragment is detached, since writing the copy needs a context.
            Objects.requireNonNull(context);
            List<ImageEntry> images = viewModel.getImages();
            if (viewModel.getSelectedIndex() < images.size()) {
                viewModel.changed = true;
                ImageEntry entry = images.get(viewModel.getSelectedIndex());
                // Store the rotated image as a new file before editing
                if (entry.customUri == null || entry.rotation != 0) {
                    FileStorage storage = new TempStorage(context);
                    // The bitmap is passed through rotateBitmap with the entry's rotation, which
                    // is then reset to 0 so it is not applied again. A random UUID name keeps
                    // earlier copies from being overwritten.
                    Bitmap bitmap = AppHelper.rotateBitmap(AppHelper.loadOrientedBitmap(context, entry.resolveUri()), entry.rotation);
                    String fileName = UUID.randomUUID().toString();
                    storage.saveBitmap(storage.getFile(fileName), bitmap);
                    File file = storage.getFile(fileName);
                    entry.customUri = FileProvider.getUriForFile(storage.context, "com.ixtadex.inspect4all.prominus.file.provider", file);
                    entry.rotation = 0;
                }
            }

            // In MultiImageEditorActivity, onDismiss opens the editor on the selected image's file
            // in the cache directory.
            if (previewHost != null) {
                previewHost.onDismiss();
            }

            return true;
        } else if (itemId == R.id.preview_delete) {
            int index = viewModel.getSelectedIndex();
            Context context = getContext();
            if (context != null) {
                // Works on a copy, so the list held by the view model only changes when the posted
                // value is applied.
                ArrayList<ImageEntry> list = new ArrayList<>(viewModel.getImages());
                if (list.size() > index) {
                    File path = new File(context.getCacheDir(), "");
                    String fileName = list.get(index).resolveUri().getLastPathSegment();
                    File file = new File(path, fileName);
                    // The file with the same name in the cache directory is deleted on a
                    // background thread.
                    new Thread(new DeleteFileTask(context, file)).start();
                    list.remove(index);
                    viewModel.images.postValue(list);
                    // Selection moves back one but stays at 0: deleting index 3 selects 2, and
                    // deleting index 0 keeps 0.
                    if (viewModel.getSelectedIndex() - 1 < 0) {
                        viewModel.setSelectedIndex(0);
                    } else {
                        viewModel.setSelectedIndex(viewModel.getSelectedIndex() - 1);
                    }
                }
            }
            updateCountLabel();
            return true;
        }

        return false;
    }
}
