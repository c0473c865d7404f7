/*
 * Before each test, writes a 40 by 30 JPEG into the cache directory, shares it through the
 * FileProvider and opens the image editor on that uri. One test rotates and uses the image, then
 * decodes the file to check it was turned in place. The other switches tools and colours, draws,
 * undoes, blurs and presses done, and checks that the stroke is rendered and the file saved. The
 * file field lets both tests read back what the editor wrote over that same file.
 */
package com.ixtadex.inspect4all.editor.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.ixtadex.inspect4all.editor.image.image.ImageEditFragment;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The single image editor as the draft settings and case screens start it, with a photo's uri. */
public class ImageEditorTest extends AppTest {
    /**
     * The editor writes its result over this file, so the tests check this file's size or
     * modification time rather than looking for a new file.
     */
    private File file;
    private ImageEditorActivity editor;

    @Before
    public void openEditor() throws Exception {
        file = new File(context.getCacheDir(), "_image_cover");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap's content is blank and only its size matters: 40 wide and 30 high, so a
            // quarter turn shows up as 30 by 40.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The authority must match a provider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, "com.ixtadex.inspect4all.prominus.file.provider", file);
        editor = Robolectric.buildActivity(ImageEditorActivity.class, ImageEditorActivity.createIntent(context, uri, null))
                .setup().get();
        // Lets the editor load the image before any menu item is clicked.
        idle();
    }

    @Test
    public void rotateAndUseReturnsTheTurnedImage() {
        Shadows.shadowOf(editor).clickMenuItem(R.id.preview_rotate_90_cw);
        Shadows.shadowOf(editor).clickMenuItem(R.id.preview_use);
        idle();
        assertTrue(editor.isFinishing());
        assertEquals(-1, Shadows.shadowOf(editor).getResultCode());
        Uri result = Shadows.shadowOf(editor).getResultIntent().getParcelableExtra("image_uri");
        // The result uri names the input file, so the rotation was written over it.
        assertEquals(file.getName(), result.getLastPathSegment());
        Bitmap used = BitmapFactory.decodeFile(file.getPath());
        // A 90 degree turn swaps the sides: 40 wide by 30 high becomes 30 wide by 40 high.
        assertEquals(30, used.getWidth());
        assertEquals(40, used.getHeight());
    }

    private static void stroke(View tool) {
        // All three events share one timestamp. The move from (1,1) to (10,10) gives the tool a
        // stroke of nonzero length.
        long t = SystemClock.uptimeMillis();
        tool.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tool.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10, 0));
        tool.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void drawingToolsColoursUndoAndDone() {
        Shadows.shadowOf(editor).clickMenuItem(R.id.preview_edit);
        idle();
        ImageEditFragment edit = editor.editFragment;
        assertTrue(edit.isVisible());
        // assertSame checks identity, so the active tool must be the very object held in the
        // field.
        assertSame("the pen is the first tool", edit.drawTool, edit.activeTool);
        edit.buttonLine.performClick();
        idle();
        assertSame(edit.lineTool, edit.activeTool);
        editor.findViewById(R.id.colorButtonRed).performClick();
        // 0xFFFF0000 is opaque red in ARGB.
        assertEquals(0xFFFF0000, edit.lineTool.getColor());
        edit.seekBarSize.setProgress(edit.seekBarSize.getMax());
        // At the bar's maximum, the tool's size equals the bar's normalized progress and exceeds
        // its min, so moving the bar really changed the size.
        assertEquals("the size bar sets the line's size", edit.seekBarSize.getNormalizedProgress(), edit.lineTool.getSize());
        assertTrue(edit.lineTool.getSize() > edit.seekBarSize.min);
        stroke(edit.lineTool);
        assertTrue(edit.lineTool.touched);
        Shadows.shadowOf(editor).clickMenuItem(R.id.undo);
        // touched is false again because undo removed the only stroke.
        assertFalse("undo drops the stroke", edit.lineTool.touched);
        edit.buttonBlur.performClick();
        idle(); // its first layout sizes the tool over the image
        assertSame(edit.blurTool, edit.activeTool);
        // While the blur is active, the colour buttons are hidden.
        assertEquals("the blur has no colours", View.GONE, edit.colorButtonGroup.getVisibility());
        stroke(edit.blurTool);
        long before = file.lastModified();
        // Moving the timestamp back 10 seconds lets the later check detect a fresh write, even if
        // done runs within the same clock tick.
        file.setLastModified(before - 10000);
        Shadows.shadowOf(editor).clickMenuItem(R.id.done);
        idle();
        // As after undo, touched is false again, but here because the stroke was drawn into the
        // image.
        assertFalse("done renders the stroke", edit.blurTool.touched);
        assertTrue("done saves the image", file.lastModified() > before - 10000);
        // Done removes the edit fragment and shows the preview again.
        assertFalse(edit.isAdded());
        assertTrue(editor.previewFragment.isVisible());
    }
}
