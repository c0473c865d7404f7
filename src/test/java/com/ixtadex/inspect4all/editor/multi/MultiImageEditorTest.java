/*
 * Drives the multi image editor screen under Robolectric. Each test starts it with one generated
 * 40×30 JPEG, then adds gallery picks, rotates, deletes or edits through its menu, and reads back
 * the ImageItem list that the confirm button returns. Images are written to the cache directory
 * and shared through the app's FileProvider. Returned items are decoded from that same directory
 * by the last path segment of their URI, so the pixel sizes show whether a rotation reached the
 * file. open must run first, because addFromGallery, confirm and every test act on the activity it
 * stores.
 */
package com.ixtadex.inspect4all.editor.multi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.image.model.ImageItem;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.image.image.ImageEditFragment;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The multi image editor as the editor starts it: one photo, a limit and the picker type. */
public class MultiImageEditorTest extends AppTest {
    /**
     * Set by open; every helper and test reads it, so open has to run before them.
     */
    private MultiImageEditorActivity editor;

    /**
     * Writes a blank ARGB bitmap of the given size as a quality-90 JPEG under name in the cache
     * directory, overwriting any earlier file of that name. It returns a content URI under the
     * provider authority, which must match the provider the app declares or getUriForFile throws.
     */
    private Uri image(String name, int width, int height) throws IOException {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return FileProvider.getUriForFile(context, "com.ixtadex.inspect4all.prominus.file.provider", file);
    }

    /**
     * Starts the activity with the first image (40 wide, 30 high), the image limit and picker type
     * 2. It then idles so the view model holds that image before a test reads the screen.
     */
    private void open(int maxImages) throws IOException {
        Intent intent = new Intent(context, MultiImageEditorActivity.class).putExtra("image_uri", image("_image_a", 40, 30))
                .putExtra("image_count", maxImages).putExtra("picker_type", 2);
        editor = Robolectric.buildActivity(MultiImageEditorActivity.class, intent).setup().get();
        idle();
    }

    /**
     * Taps add, expects a GET_CONTENT picker request, and answers it with a new image. The wait
     * for the count to grow by one covers loading that finishes after the result is delivered.
     * Every call reuses the name picked.jpg, so a second call would overwrite the first file.
     */
    private void addFromGallery(int width, int height) throws IOException {
        editor.findViewById(R.id.add_button).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Read before the result is delivered, so the wait compares against the count without the
        // new image.
        int before = editor.viewModel.getImages().size();
        // -1 is the value of Activity.RESULT_OK.
        Shadows.shadowOf(editor).receiveResult(pick.intent, -1, new Intent().setData(image("picked.jpg", width, height)));
        waitFor("the added image", () -> editor.viewModel.getImages().size() == before + 1);
    }

    /**
     * Confirming finishes the activity. The items come from the image_uris extra of the result
     * intent that the shadow recorded.
     */
    private List<ImageItem> confirm() {
        editor.findViewById(R.id.confirm_button).performClick();
        waitFor("the result", editor::isFinishing);
        return Shadows.shadowOf(editor).getResultIntent().getParcelableArrayListExtra("image_uris");
    }

    private Bitmap bitmap(ImageItem item) {
        // decodeFile yields null if the cache directory has no file of that name, so the size
        // asserts that follow would fail with a NullPointerException rather than a size mismatch.
        return BitmapFactory.decodeFile(new File(context.getCacheDir(), item.uri.getLastPathSegment()).getPath());
    }

    @Test
    public void rotatedImageIsReturnedTurnedAndSelected() throws IOException {
        // Rotating 90° counter-clockwise swaps the sides: the 40×30 image must come back 30 wide
        // and 40 high, and flagged selected because it was changed.
        open(1000);
        Shadows.shadowOf(editor).clickMenuItem(R.id.preview_rotate_90_ccw);
        idle();
        List<ImageItem> items = confirm();
        assertEquals(1, items.size());
        assertTrue(items.get(0).selected);
        assertEquals(30, bitmap(items.get(0)).getWidth());
        assertEquals(40, bitmap(items.get(0)).getHeight());
    }

    @Test
    public void addingStopsAtTheLimit() throws IOException {
        // With a limit of 2 the counter reads 1/2 at the start and 2/2 after one pick, at which
        // point the add button is hidden. Neither image was edited, so the first is not selected.
        open(2);
        assertTrue(text(editor).contains("1/2"));
        addFromGallery(20, 10);
        assertTrue(text(editor).contains("2/2"));
        assertEquals(View.GONE, editor.findViewById(R.id.add_button).getVisibility());
        List<ImageItem> items = confirm();
        assertEquals(2, items.size());
        assertFalse("untouched images are not marked", items.get(0).selected);
    }

    @Test
    public void aThumbnailChoosesTheImageTheMenuActsOn() throws IOException {
        // Tapping the first of the two thumbnails moves the pager to page 0. The rotation
        // therefore hits the 40×30 image (now 30 wide), while the 20×10 pick keeps its width of
        // 20.
        open(3);
        addFromGallery(20, 10);
        RecyclerView thumbs = editor.findViewById(R.id.image_thumb_bar);
        // The bar lays out its rows after the adapter changes, so the test waits for both children
        // before tapping one.
        waitFor("the thumbnails", () -> thumbs.getChildCount() == 2);
        thumbs.getChildAt(0).performClick();
        idle();
        assertEquals(0, editor.previewFragment.viewPager.getCurrentItem());
        Shadows.shadowOf(editor).clickMenuItem(R.id.preview_rotate_90_ccw);
        idle();
        List<ImageItem> items = confirm();
        assertEquals(30, bitmap(items.get(0)).getWidth());
        assertEquals(20, bitmap(items.get(1)).getWidth());
    }

    @Test
    public void deleteRemovesTheSelectedImage() throws IOException {
        // After the pick, the added image is the one the menu acts on, so delete removes it. That
        // leaves one image, the counter reads 1/3, and the survivor is the original 40-wide image.
        open(3);
        addFromGallery(20, 10);
        Shadows.shadowOf(editor).clickMenuItem(R.id.preview_delete);
        waitFor("the deletion", () -> editor.viewModel.getImages().size() == 1);
        assertTrue(text(editor).contains("1/3"));
        assertEquals(40, bitmap(confirm().get(0)).getWidth());
    }

    @Test
    public void editOpensTheImageEditorAndDoneReturnsToThePreview() throws IOException {
        // Edit shows the fragment tagged "edit", and its done item removes that fragment again.
        // Passing through the editor marks the image selected even though its pixels were not
        // changed here.
        open(1000);
        Shadows.shadowOf(editor).clickMenuItem(R.id.preview_edit);
        idle();
        ImageEditFragment edit = (ImageEditFragment) editor.getSupportFragmentManager().findFragmentByTag("edit");
        assertNotNull(edit);
        assertTrue(edit.isVisible());
        Shadows.shadowOf(editor).clickMenuItem(R.id.done);
        idle();
        assertFalse(edit.isAdded());
        assertTrue(confirm().get(0).selected);
    }

    @Test
    public void backWithSeveralImagesAsksBeforeDiscarding() throws IOException {
        // With two images, back shows a ThemedDialog asking to confirm and leaves the activity
        // running.
        open(3);
        addFromGallery(20, 10);
        editor.onBackPressed();
        idle();
        assertTrue(editor.getSupportFragmentManager().findFragmentByTag("ThemedDialog") instanceof ThemedDialog);
        assertFalse(editor.isFinishing());
    }
}
