/*
 * Takes one draft through its settings dialog. It declines the offer to move to the newer form
 * version, then replaces the cover with a camera photo run through the image editor. It then
 * restores the form's cover and finally accepts the upgrade. The camera and the image editor are
 * played by writing JPEG files where the app reads them and feeding results back to the activity.
 * The upgrade takes two JSON answers from the page before the row moves to fv-1b and the page
 * reloads with the saved JSON.
 */
package app.draft;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.bridge.request.DraftEditorBridge;
import app.data.view.ExpandedDraftView;
import app.model.MediaEntry;
import app.storage.ImageStorage;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.editor.draft.settings.DraftSettingsDialog;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DraftSettingsTest extends EditorTestBase {

    /**
     * Writes a small JPEG that decodes, so the image the app reads back is a real picture.
     */
    private void writeJpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void coverFromTheCameraRestoreAndUpgradeToTheNewerVersion() throws Exception {
        signInAndSync();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DraftEditorActivity editor = openDraft("draft-2").get(); // made from the form's older version fv-1a
        ThemedDialog offer = (ThemedDialog) editor.getSupportFragmentManager().findFragmentByTag("ThemedDialog");
        assertEquals("A newer version of this form exists. Update the draft to it?", offer.text.getText().toString());
        // Declining keeps the draft on fv-1a, so the upgrade button later has a version to move
        // to.
        offer.negative.performClick();
        idle();

        Shadows.shadowOf(editor).clickMenuItem(R.id.editor_draft_menu_settings);
        idle();
        DraftSettingsDialog settings = (DraftSettingsDialog) editor.getSupportFragmentManager().findFragmentByTag("draftSettingsDialog");
        // Restore stays disabled while the draft shows the form's cover, and it becomes enabled
        // once the draft has its own cover.
        assertFalse(settings.restore.isEnabled()); // the form's cover

        settings.change.performClick();
        ShadowActivity shadow = Shadows.shadowOf(editor);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        // The chooser carries the camera's capture intent as its first initial intent. That
        // intent's EXTRA_OUTPUT names the file the app reads the photo from.
        Intent camera = ((Intent[]) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app reads the photo from the cache directory, under the output URI's last path
        // segment, so writing there plays the camera's part.
        writeJpeg(new File(context.getCacheDir(), output.getLastPathSegment()));
        // A result with no data is the camera path, and after it the app opens its image editor
        // for the photo.
        shadow.receiveResult(chooser, Activity.RESULT_OK, null);
        idle();
        Intent imageEditor = shadow.getNextStartedActivityForResult().intent;
        assertTrue(imageEditor.getComponent().getClassName().endsWith("ImageEditorActivity"));
        File edited = new File(context.getCacheDir(), "_image_edited");
        writeJpeg(edited);
        // The edited image returns as a FileProvider URI in the image_uri extra, pointing at the
        // file written just above.
        shadow.receiveResult(imageEditor, Activity.RESULT_OK, new Intent().putExtra("image_uri",
                FileProvider.getUriForFile(context, "com.ixtadex.inspect4all.prominus.file.provider", edited)));
        idle();
        // The cover is kept in image storage under this UUID. Restoring deletes that file and
        // disables the button again.
        String cover = editor.editorFragment.activeDraft.outputPictureUuid;
        assertTrue(new ImageStorage(context).exists2(cover));
        assertTrue(settings.restore.isEnabled());
        settings.restore.performClick();
        idle(); // the views' click debouncing lets the next click through after this
        assertFalse(new ImageStorage(context).exists2(cover));
        assertFalse(settings.restore.isEnabled());

        settings.upgrade.performClick();
        idle();
        DraftEditorBridge page = bridge(editor);
        page.saveJson("{\"name\":\"Old Mill\"}"); // the save that confirms the change
        idle();
        // then the app asks the page for its JSON again, to save the draft on the new version
        waitFor("the second request", () -> page.validators.validators[1] != null);
        // This second answer completes the move of the draft to fv-1b.
        page.saveJson("{\"name\":\"Old Mill\"}");
        waitFor("the update", () -> text(editor).contains("The draft was updated"));
        assertEquals("fv-1b", row(ExpandedDraftView.uri, "draft-2", MediaEntry::new).activeFormVersionUuid);
        // the page is loaded again from the new version with the saved JSON
        waitFor("the reload", () -> appSettings(webView(editor, R.id.draft_editor_web_view))
                .equals("{\"isNew\": false,\"json\": {\"name\":\"Old Mill\"}}"));
    }
}
