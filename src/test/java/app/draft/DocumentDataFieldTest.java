/*
 * Tests importing values from an existing document into a draft. The page's getDocumentData call
 * starts DocumentDataActivity for a result. A tap on the listed document makes the activity write
 * that document to a temporary import file and finish. Given the result, the editor answers the
 * page's callback with the document's values and removes the file.
 */
package app.draft;

import androidx.recyclerview.widget.RecyclerView;

import app.bridge.request.DraftEditorBridge;

import com.ixtadex.inspect4all.editor.draft.documentdata.DocumentDataActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import testing.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DocumentDataFieldTest extends EditorFieldTestBase {
    @Test
    public void getDocumentDataImportsThePickedDocumentsValues() {
        DraftEditorBridge bridge = openEditor();
        bridge.getDocumentData("{\"callbackId\":\"import-1\",\"formId\":\"form-1\"}");
        idle();
        ShadowActivity.IntentForResult request = started();
        assertEquals(DocumentDataActivity.class.getName(), request.intent.getComponent().getClassName());
        DocumentDataActivity screen = Robolectric.buildActivity(DocumentDataActivity.class, request.intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.documentDataRecyclerView);
        waitFor("the documents", () -> list.getChildCount() > 0);
        // The list shows the document the test server holds; trim drops the text around its name.
        assertEquals("Station Square 1", Screen.texts(list.getChildAt(0)).trim());
        list.getChildAt(0).performClick();
        waitFor("the import", screen::isFinishing);
        // The import file is named after the document id and must exist before the result reaches
        // the editor.
        File imported = new File(context.getCacheDir(), "temp_import_doc-1");
        assertTrue(imported.exists());
        // Handing over the result is what makes the editor read the file into the callback and
        // then delete it.
        answer(request, Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
        assertEquals("DraftController.Callback('import-1', {\"name\":\"Station Square 1\",\"inspector\":\"Dana Demo\","
                + "\"remarks\":\"All fine.\",\"location\":{\"latitude\":52.3791,\"longitude\":4.9003},\"address\":"
                + "{\"street\":\"Stationsplein\",\"number\":\"1\",\"postalCode\":\"1012 AB\",\"city\":\"Amsterdam\","
                + "\"country\":\"Netherlands\"}});", lastScript());
        assertFalse("the import file is read once", imported.exists());
    }
}
