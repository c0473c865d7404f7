/*
 * Exercises the task list's rows, the task detail screen and a row's overflow menu against the
 * stub server; each test opens the tasks section through MainSections. The helpers find a visible
 * row by its name and a popup menu position by its title, so each test clicks the same widgets a
 * user would. A screen the list starts is built from the intent it last started. Changes reach the
 * server only when the test runs the sync the app requested, and the test then checks the server's
 * task record.
 */
package com.ixtadex.inspect4all.installed.main.fragment.task;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.entity.FormEntity;
import app.model.MediaEntry;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.installed.main.MainSections;
import com.ixtadex.inspect4all.installed.main.activity.task.TaskDetailActivity;
import com.ixtadex.inspect4all.installed.task.TaskEditorActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TaskDetailTest extends MainSections {

    /**
     * Waits until the name is on screen, then scans only the rows the RecyclerView has attached. A
     * row scrolled out of view is not found, and the helper fails with an AssertionError rather
     * than returning null.
     */
    private TaskViewHolder row(String name) {
        waitForText(name);
        RecyclerView list = main.findViewById(R.id.task_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof TaskViewHolder && name.contentEquals(((TaskViewHolder) holder).name.getText())) {
                return (TaskViewHolder) holder;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Returns the position of the first popup entry whose title equals the text, so the tests do
     * not depend on the menu's order; a missing title fails the test.
     */
    private static int itemWithTitle(ListView menu, String title) {
        for (int i = 0; i < menu.getCount(); i++) {
            if (title.contentEquals(((MenuItem) menu.getItemAtPosition(i)).getTitle())) return i;
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void detailOpensTheDraftAndTheRowMenuEditsTheTask() {
        DateTime soon = new DateTime().plusHours(1);
        // The new task belongs to the demo user and starts in the future, which is what gives it
        // an overflow menu. Its form-2 is kept so the test can check that renaming the task leaves
        // the form alone.
        String id = server.addTask(StubServer.DEMO_USER_ID, "Meet the client", "", soon.getMillis(), "form-2").id;
        openSection(R.id.main_drawer_toolbar_drawer_tasks);

        // The seeded task is expected to be task-1 with form-1, which the draft intent's extras
        // confirm below.
        row("Inspect Main Street 12").itemView.performClick();
        // The detail is built from the intent the main screen started, so it reads the extras the
        // list put in.
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        String shown = text(detail);
        assertEquals("Tasks", String.valueOf(detail.getSupportActionBar().getTitle()));
        assertTrue(shown, shown.contains("Inspect Main Street 12") && shown.contains("Roof and gutters.")
                && shown.contains("Building inspection"));
        // With no draft linked to the task, the form group starts the draft editor with the form
        // and the task id rather than with an existing draft.
        detail.findViewById(R.id.task_detail_form_group).performClick();
        Intent draft = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(DraftEditorActivity.class.getName(), draft.getComponent().getClassName());
        assertEquals("form-1", draft.<FormEntity>getParcelableExtra("form").uniqueId);
        assertEquals("task-1", draft.getStringExtra("taskid"));

        // The list pages by UTC month, so a task one hour from now can fall on the next page. For
        // example, at 23:30 UTC on a month's last day, the task's 00:30 is on the 1st of the next
        // month.
        if (soon.withZone(DateTimeZone.UTC).getMonthOfYear() != new DateTime(DateTimeZone.UTC).getMonthOfYear()) {
            click(R.id.task_month_next);
        }
        View overflow = row("Meet the client").menu;
        assertEquals(View.VISIBLE, overflow.getVisibility());
        overflow.performClick();
        // Idling lets the popup be shown, so the latest popup window below is this menu.
        idle();
        ListView menu = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, itemWithTitle(menu, main.getString(R.string.view_task_item_edit)), 0);
        TaskEditorActivity editor = Robolectric.buildActivity(TaskEditorActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        EditText name = editor.findViewById(R.id.task_edit_name);
        assertEquals("Meet the client", name.getText().toString());
        name.setText("Meet the new client");
        // The save button stays disabled until the form spinner has loaded, so an earlier click
        // would do nothing.
        waitFor("forms in the spinner", () -> editor.findViewById(R.id.task_edit_action).isEnabled());
        editor.findViewById(R.id.task_edit_action).performClick();
        waitFor("the editor to close", editor::isFinishing);

        // The edit is stored only on the device until the sync the app requested runs against the
        // server.
        returnToMain();
        runRequestedSyncs(account);
        assertEquals("Meet the new client", server.task(id).name);
        // Saving must keep the task's form as it was.
        assertEquals("form-2", server.task(id).formId);
        waitForText("Meet the new client");
    }

    @Test
    public void onlyOwnTasksNotStartedOrFinishedHaveARowMenuWhoseDeleteReachesTheServer() throws Exception {
        DateTime soon = new DateTime().plusHours(1);
        // This task has no form and a start in the future.
        String id = server.addTask(StubServer.DEMO_USER_ID, "Cancelled visit", "", soon.getMillis(), null).id;
        openSection(R.id.main_drawer_toolbar_drawer_tasks);
        // Finished tasks and the organization's tasks get no menu; only the user's own tasks that
        // have not started or finished do.
        assertEquals("finished", View.GONE, row("Station Square 1").menu.getVisibility());
        assertEquals("organization task", View.GONE, row("Team meeting checklist").menu.getVisibility());

        if (soon.withZone(DateTimeZone.UTC).getMonthOfYear() != new DateTime(DateTimeZone.UTC).getMonthOfYear()) {
            click(R.id.task_month_next);
        }
        row("Cancelled visit").menu.performClick();
        idle();
        ListView menu = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, itemWithTitle(menu, main.getString(R.string.view_task_item_delete)), 0);
        // The row leaves the list before any sync runs, so the delete is applied on the device
        // first.
        waitFor("the row to go", () -> !text(main).contains("Cancelled visit"));
        // The pull-to-refresh requests a sync, and runRequestedSyncs runs only the latest request;
        // that sync has to carry the delete to the server.
        pullToRefresh(R.id.task_refresh);
        runRequestedSyncs(account);
        assertEquals(null, server.task(id));
    }

    @Test
    public void markingATaskFinishedInItsDetailSyncsUp() {
        openSection(R.id.main_drawer_toolbar_drawer_tasks);
        row("Check van 7").itemView.performClick();
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        // Finishing asks for confirmation in a ThemedDialog, found here by its fragment tag. Only
        // the dialog's positive button marks the task finished and closes the detail.
        detail.findViewById(R.id.task_detail_finish).performClick();
        idle();
        ThemedDialog dialog = (ThemedDialog) detail.getSupportFragmentManager().findFragmentByTag("ThemedDialog");
        dialog.getDialog().findViewById(R.id.themed_dialog_footer_positive).performClick();
        waitFor("the detail to close", detail::isFinishing);
        returnToMain();
        runRequestedSyncs(account);
        // The seed is expected to hold "Check van 7" as task-2, and the server records a finish
        // time once the sync has run.
        assertTrue(server.task("task-2").finished != null);
    }

    @Test
    public void aTaskWhoseDraftWasStartedOpensThatDraft() {
        // Links the seeded draft to task-1 on the server before the section opens, so the app sees
        // the task as one whose draft has been started.
        server.state().editDraft("draft-1", d -> d.taskId = "task-1");
        openSection(R.id.main_drawer_toolbar_drawer_tasks);
        row("Inspect Main Street 12").itemView.performClick();
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        // With a draft linked, the form group passes that draft as the "draft" extra instead of
        // starting a new draft from the form.
        detail.findViewById(R.id.task_detail_form_group).performClick();
        Intent draft = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals("draft-1", draft.<MediaEntry>getParcelableExtra("draft").uniqueId);
    }
}
