/*
 * Tests the case detail screen opened from the cases list. The first test edits status, priority,
 * assignee, description, deadline and images. It checks that back with unsaved changes asks first
 * and that cancel stays on the screen, then saves, runs the case and file syncs, reads the result
 * from the stub server and finally reopens a closed case. The second removes a case's stored image
 * and checks that the sync marks it deleted on the server and drops it locally. Sync requests are
 * counted before each save and handed to the sync run.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.feature.caze.view.CaseTabsFragment;
import com.ixtadex.inspect4all.installed.feature.caze.view.CaseTestBase;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseDetailActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.data.dao.RelationDao;
import stub.server.StubState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CaseDetailTest extends CaseTestBase {
    /**
     * Looked up fresh on each call, so a test reads whichever fragment is attached under that tag
     * at that moment.
     */
    static CaseDetailFragment detail(CaseDetailActivity screen) {
        return (CaseDetailFragment) screen.getSupportFragmentManager().findFragmentByTag(CaseDetailFragment.class.getName());
    }

    @Test
    public void editSaveAskOnBackAndReopen() throws Exception {
        // case-2 belongs to its group (no owning user), so it has an assignee to choose
        server.state().editCase("case-2", c -> c.userId = null);
        CaseTabsFragment tabs = openCases();
        Intent intent = tapCase(page(tabs), "Broken lamp");
        CaseDetailActivity screen = Robolectric.buildActivity(CaseDetailActivity.class, intent).setup().get();
        CaseDetailFragment fragment = detail(screen);
        // Each value is checked with a trailing newline, so it must appear as a line of its own in
        // the screen text.
        String shown = text(screen);
        assertTrue(shown, shown.contains("#1002\n") && shown.contains("Broken lamp\n") && shown.contains("In progress\n")
                && shown.contains("Low\n") && shown.contains("Lamp in the hall is broken.\n") && shown.contains("Dana Demo\n"));

        fragment.caseStatusSpinner.setSelection(0); // open
        fragment.casePrioritySpinner.setSelection(1); // high
        // The item at position 2 is the one sent below as assignee user-2.
        assertEquals("Chris Colleague", fragment.caseAssigneeSpinner.getItemAtPosition(2));
        fragment.caseAssigneeSpinner.setSelection(2);
        fragment.caseDescriptionEditText.setText("Both lamps in the hall");
        idle();
        screen.findViewById(R.id.case_detail_deadline_add_button).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so 2031, 0, 20 is sent as 2031-01-20.
        date.updateDate(2031, 0, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the date opens the time picker, which is now the latest dialog; 14:00 joins
        // the date as 2031-01-20T14:00.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // two images added, the first removed again from its preview
        pickImage(screen, new byte[]{7});
        pickImage(screen, new byte[]{8, 9});
        assertEquals(2, fragment.imageAdapter.getItemCount());
        // Clicking the first image row opens its preview, whose delete menu item removes that
        // image, so the one left is the {8, 9} image checked on the server.
        fragment.imageRecyclerView.getChildAt(0).performClick();
        idle();
        Shadows.shadowOf(screen).clickMenuItem(R.id.preview_delete);
        idle();
        assertEquals(1, detail(screen).imageAdapter.getItemCount());

        // back with unsaved changes asks first; cancel stays
        screen.onBackPressed();
        idle();
        // The confirmation is a ThemedDialog fragment; its negative button closes it and keeps the
        // edits.
        ThemedDialog ask = (ThemedDialog) screen.getSupportFragmentManager().findFragmentByTag("ThemedDialog");
        assertNotNull("back did not ask", ask);
        ask.negative.performClick();
        idle();
        assertFalse(screen.isFinishing());

        // Taken just before the save, so the syncs run afterwards can be matched to the requests
        // the save adds.
        int requests = syncRequests();
        screen.findViewById(R.id.case_save).performClick();
        // The screen finishes after saving; the server state is checked only once the syncs have
        // run.
        waitFor("saved and closed", screen::isFinishing);
        runCaseAndFileSyncs(requests);
        StubState.Case sent = server.caseById("case-2");
        assertEquals("open", sent.status);
        assertEquals("high", sent.priority);
        assertEquals("user-2", sent.assigneeId);
        assertEquals("Both lamps in the hall", sent.description);
        // startsWith allows for any seconds or zone suffix after the minutes.
        assertTrue(sent.deadline, sent.deadline.startsWith("2031-01-20T14:00"));
        assertEquals(1, sent.files.size());
        assertArrayEquals(new byte[]{8, 9}, server.blob(sent.files.get(0).blobId));

        // a closed case is read-only until it is reopened
        main.tabBar.getTabAt(2).select();
        idle();
        // After the third tab is selected, the page lists the closed case, which opens showing the
        // reopen button.
        CaseDetailActivity closed = Robolectric.buildActivity(CaseDetailActivity.class, tapCase(page(tabs), "Old leak")).setup().get();
        assertTrue(text(closed).contains("Closed\n"));
        requests = syncRequests();
        closed.findViewById(R.id.case_reopen_button).performClick();
        // Reopening switches the view back to its first child and, unlike save, keeps the screen
        // open.
        waitFor("reopened", () -> detail(closed).viewSwitcher.getDisplayedChild() == 0);
        assertFalse(closed.isFinishing());
        runCaseAndFileSyncs(requests);
        assertEquals("open", server.caseById("case-3").status);
        // Reopening also clears the closed timestamp on the server.
        assertEquals(null, server.caseById("case-3").closed);
    }

    @Test
    public void removingAStoredImageDropsItFromTheCase() throws Exception {
        CaseTabsFragment tabs = openCases();
        // shown without changes, back leaves at once
        CaseDetailActivity unchanged = Robolectric.buildActivity(CaseDetailActivity.class, tapCase(page(tabs), "Crack in wall")).setup().get();
        // With no changes, back finishes the screen at once without asking.
        unchanged.onBackPressed();
        idle();
        assertTrue(unchanged.isFinishing());

        // The first activity has finished, so a new one is built from a fresh tap.
        CaseDetailActivity screen = Robolectric.buildActivity(CaseDetailActivity.class, tapCase(page(tabs), "Crack in wall")).setup().get();
        assertEquals("Case", String.valueOf(screen.getSupportActionBar().getTitle()));
        assertEquals(1, detail(screen).imageAdapter.getItemCount());
        detail(screen).imageRecyclerView.getChildAt(0).performClick();
        idle();
        Shadows.shadowOf(screen).clickMenuItem(R.id.preview_delete);
        idle();
        // back from the preview: the case's title again
        assertEquals("Case", String.valueOf(screen.getSupportActionBar().getTitle()));
        // The removal is only local until the case is saved.
        assertEquals(0, detail(screen).imageAdapter.getItemCount());
        int requests = syncRequests();
        screen.findViewById(R.id.case_save).performClick();
        waitFor("saved and closed", screen::isFinishing);
        runCaseAndFileSyncs(requests);
        // the case sync deletes the image on the server before it reads the case back
        assertTrue(server.caseById("case-1").files.stream().allMatch(f -> Boolean.TRUE.equals(f.isDeleted)));
        // Locally, no relation remains for case-1.
        assertEquals(0, new RelationDao(context).getCases("case-1").size());
    }
}
