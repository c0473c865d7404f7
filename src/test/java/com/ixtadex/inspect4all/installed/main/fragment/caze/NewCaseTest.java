/*
 * Tests creating a case from the add button of the cases list. The started intent is replayed into
 * CaseNewCaseActivity. A save with an empty name is refused with an error on the name field; then
 * name, description, owning group, assignee, priority, deadline and one image are filled in. After
 * the save, the requested case and file syncs run, and the case is found on the stub server by its
 * name so its fields and uploaded blob can be compared.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixtadex.inspect4all.installed.feature.caze.view.CaseTabsFragment;
import com.ixtadex.inspect4all.installed.feature.caze.view.CaseTestBase;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseNewCaseActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stub.server.StubState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class NewCaseTest extends CaseTestBase {
    @Test
    public void newCaseIsSavedAndSentUp() throws Exception {
        CaseTabsFragment tabs = openCases();
        tabs.getView().findViewById(R.id.case_add).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        CaseNewCaseActivity screen = Robolectric.buildActivity(CaseNewCaseActivity.class, intent).setup().get();
        CaseNewCaseFragment fragment = screen.caseFragment;
        // Counted before any save, so the syncs run at the end can be matched to the requests this
        // screen adds.
        int requests = syncRequests();

        // an empty name is refused
        screen.findViewById(R.id.case_save).performClick();
        idle();
        // The refused save leaves the screen open and sets the error message on the name field.
        assertEquals(screen.getString(R.string.view_main_case_detail_error_name), fragment.caseNameEditText.getError());
        assertFalse(screen.isFinishing());

        fragment.caseNameEditText.setText("Loose tile");
        fragment.caseDescriptionEditText.setText("Tile on the stairs");
        fragment.caseOwnerSpinner.setSelection(1); // Field team
        idle();
        // the assignees are the group's members, after "nobody"
        assertEquals(3, fragment.caseAssigneeSpinner.getCount());
        // Choosing the owning group refills the assignee spinner, so it is read only after idle.
        assertEquals("Chris Colleague", fragment.caseAssigneeSpinner.getItemAtPosition(2));
        fragment.caseAssigneeSpinner.setSelection(2);
        fragment.casePrioritySpinner.setSelection(0); // critical
        idle();
        screen.findViewById(R.id.case_detail_deadline_add_button).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 4 counts from 0 and is May, so the deadline sent is 2031-05-06T09:30.
        date.updateDate(2031, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The label shows the chosen time in 12-hour form, as formatted for the default test
        // locale.
        assertEquals("9:30 AM", fragment.caseDeadlineTimePicker.getText().toString());
        pickImage(screen, new byte[]{1, 2, 3});
        assertEquals(1, fragment.imageAdapter.getItemCount());

        screen.findViewById(R.id.case_save).performClick();
        waitFor("saved and closed", screen::isFinishing);
        runCaseAndFileSyncs(requests);

        // The test does not know the new case's id, so it finds the case by name; null makes the
        // next assertion fail with its message.
        StubState.Case sent = server.cases().stream().filter(c -> "Loose tile".equals(c.name)).findFirst().orElse(null);
        assertNotNull("case not sent up", sent);
        assertEquals("Tile on the stairs", sent.description);
        // group-1 is what choosing the owner at position 1 sends.
        assertEquals("group-1", sent.groupId);
        assertEquals("user-2", sent.assigneeId);
        assertEquals("critical", sent.priority);
        assertTrue(sent.deadline, sent.deadline.startsWith("2031-05-06T09:30"));
        assertEquals(1, sent.files.size());
        assertArrayEquals(new byte[]{1, 2, 3}, server.blob(sent.files.get(0).blobId));
    }
}
