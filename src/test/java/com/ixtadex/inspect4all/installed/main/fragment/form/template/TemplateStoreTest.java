/*
 * Follows a template from the store to the forms grid. A trial organization gets the add button,
 * which opens TemplateActivity. The test picks a category and a template, and checks the preview
 * image and the example PDF. It then adds the template and expects the sync this requests to
 * create a form on the server and a third cell in the grid.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.MainAppTest;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TemplateStoreTest extends MainAppTest {

    @Test
    public void aTemplateFromTheStoreBecomesAFormAfterTheSync() {
        server.state().organizations.get("org-1").type = "Trial"; // the store is offered to trials
        installPdfViewer();
        MainActivity main = startMain();
        View add = main.findViewById(R.id.form_add);
        waitFor("add button", () -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        TemplateActivity store = Robolectric.buildActivity(TemplateActivity.class, intent).setup().get();
        waitFor("categories", () -> store.categories != null);
        idle();
        // Category names appear in order in the screen text, one per line.
        assertTrue(text(store), text(store).contains("Fleet\nSafety\n"));

        clickText(layout(store.findViewById(R.id.template_categories)), "Safety");
        assertTrue(text(store), text(store).contains("Fire safety check\nPlayground inspection\n"));
        clickText(layout(store.findViewById(R.id.template_list)), "Fire safety check");
        assertTrue(text(store), text(store).contains("Extinguishers, exits and alarms in one round."));
        ImageView preview = store.findViewById(R.id.template_preview_image);
        waitFor("preview image", () -> preview.getDrawable() instanceof BitmapDrawable);
        // The preview is awaited until it is a BitmapDrawable, whose bitmap must then be 120
        // pixels wide.
        assertEquals(120, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

        store.findViewById(R.id.template_preview).performClick();
        waitFor("example", () -> Shadows.shadowOf(store).peekNextStartedActivity() != null);
        Intent example = Shadows.shadowOf(store).getNextStartedActivity();
        assertEquals("application/pdf", example.getType());
        // The example opens as an application/pdf view intent whose path ends in
        // blob-tpl-fire-example.pdf.
        assertTrue(example.getData().getPath().endsWith("blob-tpl-fire-example.pdf"));

        runRequestedSyncs(account); // the one the main screen asked for on start
        store.findViewById(R.id.template_add).performClick();
        // With the start-up sync drained just before, any sync run here comes from the add; the
        // server then lists the template as a form of org-1.
        waitFor("template added", () -> runRequestedSyncs(account) > 0);
        assertTrue(server.forms("org-1").stream().anyMatch(f -> "Fire safety check".equals(f.name)));
        RecyclerView grid = main.findViewById(R.id.form_grid);
        waitFor("new form", () -> grid.getAdapter().getItemCount() == 3);
        assertTrue(text(main), text(main).contains("Fire safety check"));
    }
}
