/*
 * Tests the page's image requests: a single camera photo, a gallery pick with a count limit, and a
 * cancelled chooser. Each request starts a chooser, and its answer leads to the multi image
 * editor. The test builds and confirms that editor, then feeds its result back so the app answers
 * the page through DraftController.Callback with a base64 JPEG data URI.
 */
package app.draft;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import androidx.core.content.FileProvider;

import app.bridge.request.DraftEditorBridge;

import com.ixtadex.inspect4all.editor.multi.MultiImageEditorActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ImageFieldTest extends EditorFieldTestBase {

    /**
     * Writes a blank JPEG of the given size, so its dimensions can be checked after the round
     * trip.
     */
    static File jpeg(File file, int width, int height) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The multi image editor as the user confirms it; its result goes back to the editor. */
    private void confirmInMultiEditor(ShadowActivity.IntentForResult request) {
        // The screen is built from the very intent the editor started, so it sees the same extras.
        MultiImageEditorActivity multi = Robolectric.buildActivity(MultiImageEditorActivity.class, request.intent).setup().get();
        idle();
        multi.findViewById(R.id.confirm_button).performClick();
        // Confirming finishes the screen only later, so the test waits. Its result code and intent
        // are then passed back to the editor.
        waitFor("the images", multi::isFinishing);
        answer(request, Shadows.shadowOf(multi).getResultCode(), Shadows.shadowOf(multi).getResultIntent());
    }

    @Test
    public void getImageAnswersTheCameraPhotoAsJpeg() throws IOException {
        DraftEditorBridge bridge = openEditor();
        grant(Manifest.permission.CAMERA);
        bridge.getImage("photo-1");
        idle();
        ShadowActivity.IntentForResult chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // the camera writes its photo to the file the chooser's capture intent names, and answers no data
        jpeg(new File(context.getCacheDir(), "_image_photo-1"), 40, 30);
        answer(chooser, OK, null);
        ShadowActivity.IntentForResult multi = started();
        assertEquals(MultiImageEditorActivity.class.getName(), multi.intent.getComponent().getClassName());
        // picker_type is 1 on this camera path; the gallery pick below sees 2.
        assertEquals(1, multi.intent.getIntExtra("picker_type", 0));
        confirmInMultiEditor(multi);
        String prefix = "DraftController.Callback('photo-1', 'data:image/jpeg;base64,";
        assertTrue(lastScript(), lastScript().startsWith(prefix));
        // The script ends with the three characters '); after the base64, so they are cut off
        // before decoding. A 40 by 30 photo must come back as 40 by 30.
        byte[] image = Base64.decode(lastScript().substring(prefix.length(), lastScript().length() - 3), Base64.NO_WRAP);
        Bitmap answered = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertEquals(40, answered.getWidth());
        assertEquals(30, answered.getHeight());
    }

    @Test
    public void getImagesOpensTheMultiEditorWithTheLimitForAGalleryPick() throws IOException {
        DraftEditorBridge bridge = openEditor();
        grant(Manifest.permission.CAMERA);
        // The request's maxImages value becomes the image_count extra of the multi editor.
        bridge.getImages("{\"callbackId\":\"photos-1\",\"maxImages\":3}");
        idle();
        ShadowActivity.IntentForResult chooser = started();
        File picked = jpeg(new File(context.getCacheDir(), "gallery.jpg"), 20, 20);
        Uri uri = FileProvider.getUriForFile(context, "com.ixtadex.inspect4all.prominus.file.provider", picked);
        // A gallery pick answers with the picked image's URI as data, unlike the camera path,
        // which answers null.
        answer(chooser, OK, new Intent().setData(uri));
        ShadowActivity.IntentForResult multi = started();
        assertEquals(3, multi.intent.getIntExtra("image_count", 0));
        assertEquals(2, multi.intent.getIntExtra("picker_type", 0));
        confirmInMultiEditor(multi);
        assertTrue(lastScript().startsWith("DraftController.Callback('photos-1', 'data:image/jpeg;base64,"));
    }

    /** A cancelled chooser answers nothing, drops the camera's file, and the next request is served. */
    @Test
    public void cancelledPickerLetsTheNextRequestThrough() {
        DraftEditorBridge bridge = openEditor();
        grant(Manifest.permission.CAMERA);
        bridge.getImage("photo-1");
        idle();
        answer(started(), Activity.RESULT_CANCELED, null);
        // No script is evaluated at all for a cancel.
        assertNull(lastScript());
        // The cache file named after the callback id is removed.
        assertFalse(new File(context.getCacheDir(), "_image_photo-1").exists());
        bridge.getImage("photo-2");
        idle();
        // The second request still starts a chooser, so the cancelled one does not hold up later
        // requests.
        assertEquals(Intent.ACTION_CHOOSER, started().intent.getAction());
    }
}
