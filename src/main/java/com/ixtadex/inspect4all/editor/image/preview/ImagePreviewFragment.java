/*
 * Shows one image full screen with optional rotation, edit and delete actions. The image comes
 * either from a file passed in the arguments or from a stored entry looked up by id. It is loaded
 * with its orientation, scaled to a 2048 by 2048 bound and shown in the bound ImageView. Rotate
 * items only turn the view. The edit and use actions pass the current rotation to a resize, write
 * the result to a temp file and then tell the PageListener host. The rotation survives re-creation
 * through the saved instance state.
 */
package com.ixtadex.inspect4all.editor.image.preview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.helpers.AppHelper;
import app.data.dao.StatusDao;
import app.cache.entity.FileEntity;
import app.storage.ImageStorage;
import app.storage.TempStorage;
import app.inspect.core.common.ui.fragment.base.BaseFragment;
import app.image.model.PageListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

import java.io.File;
import java.util.Objects;

public class ImagePreviewFragment extends BaseFragment {
    @BindView(R.id.preview_image)
    public ImageView preview;

    /**
     * Holds the oriented, scaled bitmap on screen. applyResize replaces it with its own result, so
     * a second resize starts from the already resized image.
     */
    public Bitmap previewBitmap;
    /**
     * Set only when the arguments carry a file id; it stays null when the image comes from a file.
     */
    public FileEntity imageEntry;
    /**
     * Host callbacks, assigned in newInstance; every use below checks it for null first.
     */
    public PageListener previewHost;
    /**
     * View rotation in degrees. Steps of ±90 through rotatePreview keep it at 0, 90, 180 or 270.
     */
    public int rotation = 0;
    /**
     * This flag and deletable are copied from the arguments in onViewCreated and decide which
     * menu, if any, is shown.
     */
    public boolean editable;
    public boolean deletable;

    /**
     * Either key is left out when its value is null. Editable is true exactly when a file is
     * given, so the file branch of onViewCreated and the edit menu always go together.
     */
    public static Bundle createArguments(String uniqueId, File imageFile, boolean deletable) {
        Bundle bundle = new Bundle();
        if (imageFile != null) {
            bundle.putSerializable("image_file", imageFile);
        }
        if (uniqueId != null) {
            bundle.putSerializable("key_file_name", uniqueId);
        }
        bundle.putBoolean("key_editable", imageFile != null);
        bundle.putBoolean("key_deletable", deletable);
        return bundle;
    }

    /**
     * Always passes a null file, so the fragment created here is never editable and loads its
     * image by id. The listener is set on the instance, not put in the bundle.
     */
    public static ImagePreviewFragment newInstance(String uniqueFileName, boolean deletable, PageListener listener) {
        final Bundle bundle = createArguments(uniqueFileName, null, deletable);

        final ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.previewHost = listener;

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a re-created fragment restores rotation; onViewCreated then applies it to the view.
        if (savedInstanceState != null) {
            rotation = savedInstanceState.getInt("rotation", 0);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Editable wins, so the delete-only menu is used just for an image that is deletable but
        // not editable.
        if (editable) {
            inflater.inflate(R.menu.fragment_image_preview_menu, menu);
        } else if (deletable) {
            inflater.inflate(R.menu.fragment_image_preview_delete_menu, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (previewHost != null) {
            previewHost.onPathChanged(getContext().getResources().getString(R.string.view_editor_image_preview_title));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the rotation is saved; the bitmap is rebuilt from the arguments in onViewCreated.
        outState.putInt("rotation", rotation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_preview_fragment, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        if (itemId == R.id.preview_rotate_90_cw) {
            rotatePreview(90);
            return true;
        } else if (itemId == R.id.preview_rotate_90_ccw) {
            rotatePreview(-90);
            return true;
        } else if (itemId == R.id.preview_edit) {
            // Edit keeps a 2048 bound and the default save format, then calls the host's
            // onDismiss.
            applyResize(2048, 2048, false);


            if (previewHost != null) {
                previewHost.onDismiss();
            }

            return true;
        } else if (itemId == R.id.preview_use) {
            // Use shrinks to 800 by 600, writes JPEG and calls onReset instead.
            applyResize(800, 600, true);


            if (previewHost != null) {
                previewHost.onReset();
            }

            return true;
        } else if (itemId == R.id.preview_delete) {
            if (previewHost != null) {
                // Reports the entry's id to the host; nothing is deleted in this fragment.
                previewHost.onFileSelected(imageEntry.uniqueId);
            }

            return true;
        }

        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        final Bundle bundle = Objects.requireNonNull(this.getArguments());

        // When both keys are present, the file argument takes precedence over the id.
        if (bundle.containsKey("image_file")) {
            final File imageFile = (File) bundle.getSerializable("image_file");
            previewBitmap = AppHelper.loadOrientedBitmap(getContext(), Uri.fromFile(imageFile));
        } else if (bundle.containsKey("key_file_name")) {
            imageEntry = (FileEntity) new StatusDao(getContext()).findById(Objects.requireNonNull(bundle.getString("key_file_name")));
            // With no stored record, a png entry with UPLOAD status is built from the id, so a
            // file name can still be resolved in image storage.
            if (imageEntry == null) {
                imageEntry = new FileEntity(Objects.requireNonNull(bundle.getString("key_file_name")), "png", FileEntity.FileStatus.UPLOAD);
            }

            final ImageStorage storage = new ImageStorage(getContext());
            previewBitmap = AppHelper.loadOrientedBitmap(getContext(), Uri.fromFile(storage.getFile(imageEntry.getFileName())));
        } else {
            // Arguments with neither key cannot yield a bitmap, so the fragment fails immediately.
            throw new IllegalArgumentException("missing bundle value for bitmap");
        }

        // Read before setHasOptionsMenu, so the menu built afterwards sees the final flags.
        editable = this.getArguments().getBoolean("key_editable");
        deletable = this.getArguments().getBoolean("key_deletable");
        setHasOptionsMenu(deletable || editable); // show options menu if file is editable or deletable

        // Applies the same 2048 bound whichever source the bitmap came from.
        previewBitmap = AppHelper.scaleBitmap(
                previewBitmap,
                2048,
                2048
        );

        preview.setImageBitmap(previewBitmap);
        preview.setRotation(rotation);
    }

    public final void rotatePreview(int deg) {
        rotation += deg;
        // Wraps the angle: 270 + 90 = 360 becomes 0, and 0 - 90 = -90 becomes 270.
        if (rotation < 0) {
            rotation = 270;
        } else if (rotation > 270) {
            rotation = 0;
        }
        preview.setRotation(rotation);
    }

    /**
     * Resizes within maxWidth by maxHeight with the current rotation passed along, and keeps the
     * result in previewBitmap. scaleDown only picks the encoding for the file TempStorage returns
     * from findTempFile: JPEG at quality 90, or the default of saveBitmap.
     */
    public final void applyResize(int maxWidth, int maxHeight, boolean scaleDown) {
        previewBitmap = AppHelper.scaleBitmapWithRotation(
                previewBitmap,
                maxWidth,
                maxHeight,
                rotation);

        // Write the scaled bitmap to the temp file
        if (scaleDown) {
            final TempStorage storage = new TempStorage(getContext());
            storage.saveBitmapAs(
                    storage.findTempFile(),
                    previewBitmap,
                    Bitmap.CompressFormat.JPEG,
                    90
            );
        } else {
            final TempStorage storage = new TempStorage(getContext());
            storage.saveBitmap(storage.findTempFile(), previewBitmap);
        }
    }
}
