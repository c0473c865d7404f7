/*
 * Drives the template store and the removal of a demo form through real activities and the stub
 * server. The first test opens a template, waits for its picture and example PDF to be stored,
 * adds it, and checks that it becomes a local form. The other two reach the main screen's delete
 * question for a demo form and check the outcome with and without a usable auth token.
 */
package app.async.task.fetch;

import android.accounts.Account;
import android.accounts.AccountManager;

import app.data.dao.DraftDao;
import app.data.dao.FlagDao;
import app.storage.ImageStorage;
import app.storage.PdfStorage;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateActivity;
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateDetailFragment;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import stub.server.StubServer;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class TemplateStoreTasksTest extends AppTest {

    @Test
    public void templateBecomesAFormAfterItsPreviewsAreShown() {
        Account account = signIn();
        sync(account, 2);
        TemplateActivity store = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        // The store loads its categories asynchronously, so the field is polled before use.
        waitFor("categories", () -> store.categories != null);
        assertEquals(2, store.categories.size());
        // The index of the "Safety" category is looked up by name rather than assumed, so the test
        // holds in either category order.
        int safety = store.categories.get(0).name.equals("Safety") ? 0 : 1;
        assertEquals("Fire safety check", store.getTemplate(safety, 0).name);

        // Selecting a template shows its detail fragment and stores the template's picture blob.
        store.onTemplateSelected(safety, 0);
        waitFor("picture", () -> new ImageStorage(context).exists2("blob-tpl-fire-picture"));
        TemplateDetailFragment detail = (TemplateDetailFragment) store.getSupportFragmentManager()
                .findFragmentById(R.id.themed_container);
        detail.preview.performClick();
        waitFor("example", () -> new PdfStorage(context).exists2("blob-tpl-fire-example"));
        // After the example PDF is stored, the activity starts another activity to show it.
        waitFor("pdf shown", () -> Shadows.shadowOf(store).getNextStartedActivity() != null);

        detail.add.performClick();
        // Adding the template must request exactly one sync. After that the new form is stored
        // locally under the template's formUuid, making three forms.
        waitFor("sync after adding", () -> runRequestedSyncs(account) == 1);
        assertEquals(3, new FlagDao(context).queryAll().size());
        assertNotNull(new FlagDao(context).findById(detail.template.formUuid));
    }

    /** A trial organization's demo form on the main screen, with its delete question open. */
    private MainActivity mainAskingToRemoveTheDemoForm() {
        // The stub state is edited before the sync so that the app receives a trial organization
        // with a demo form-1.
        server.state().organizations.get("org-1").type = "Trial";
        server.state().forms.get("form-1").demo = true;
        sync(signIn(), 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idle() follows setup and the delete click so the list and then the delete question are
        // on screen before they are used.
        idle();
        main.findViewById(R.id.form_item_delete).performClick();
        idle();
        return main;
    }

    private static void confirm(MainActivity main) {
        // The question is found by its "ThemedDialog" tag and answered through its positive footer
        // button.
        ThemedDialog dialog = (ThemedDialog) main.getSupportFragmentManager().findFragmentByTag("ThemedDialog");
        dialog.getDialog().findViewById(R.id.themed_dialog_footer_positive).performClick();
    }

    @Test
    public void demoFormIsRemovedWithItsDrafts() {
        MainActivity main = mainAskingToRemoveTheDemoForm();
        confirm(main);
        waitFor("form removed", () -> new FlagDao(context).findById("form-1") == null);
        // Exactly one DELETE request reached the server. Locally the form and all drafts are gone,
        // and the server keeps one form for org-1.
        assertEquals(1, server.requestCount("DELETE /mobileapi/v1/en-US/Form?id=form-1"));
        assertTrue(new DraftDao(context).queryAll().isEmpty());
        assertEquals(1, server.forms("org-1").size());
    }

    @Test
    public void demoFormKeepsItsDraftsWhenTheTokenIsGone() {
        MainActivity main = mainAskingToRemoveTheDemoForm();
        assertFalse(new DraftDao(context).queryAll().isEmpty());
        // With the token invalidated, confirming must not send a DELETE.
        AccountManager.get(context).invalidateAuthToken(ACCOUNT_TYPE, StubServer.DEMO_TOKEN);
        confirm(main);
        // The wait accepts either message so it ends whichever answer is shown. The assertions
        // below then decide what happened.
        waitFor("answer shown", () -> text(main).contains(main.getString(R.string.view_main_form_template_deleted_error))
                || text(main).contains(main.getString(R.string.view_main_form_template_deleted_success)));
        assertEquals(0, server.requestCount("DELETE /mobileapi/v1/en-US/Form?id=form-1"));
        assertNotNull(new FlagDao(context).findById("form-1"));
        assertFalse(new DraftDao(context).queryAll().isEmpty());
    }
}
