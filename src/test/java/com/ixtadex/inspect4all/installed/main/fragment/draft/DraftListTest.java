/*
 * Checks the drafts section of the main screen: its default order, search, the sort controls,
 * opening a draft in the editor, and deleting with undo. A second test nulls a draft's json column
 * through the content provider before the section opens. It then checks that tapping that draft
 * shows a sync error dialog instead of opening the editor.
 */
package com.ixtadex.inspect4all.installed.main.fragment.draft;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.entity.DraftEntity;
import app.data.schema.DraftTable;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.MainAppTest;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import testing.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DraftListTest extends MainAppTest {

    @Test
    public void draftsAreSearchedSortedOpenedAndDeletedWithUndo() throws Exception {
        MainActivity main = startMain();
        clickText(main.navigationDrawerFragment.getView(), "Drafts");
        RecyclerView list = main.findViewById(R.id.draft_list);
        waitFor("drafts", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("Main Street 12", rowName(layout(list), 0)); // last updated first
        assertEquals("Old Mill", rowName(list, 1));

        ((EditText) main.draftFragment.getView().findViewById(R.id.search_bar_query)).setText("mill");
        // Searching "mill" finds "Old Mill", so matching ignores letter case.
        waitFor("search", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Old Mill", rowName(layout(list), 0));
        ((EditText) main.draftFragment.getView().findViewById(R.id.search_bar_query)).setText("");
        ((Spinner) main.findViewById(R.id.search_bar_order)).setSelection(1); // name, descending
        // Order entry 1 puts "Old Mill" first, and the ascending toggle puts "Main Street 12" back
        // on top.
        waitFor("sort", () -> "Old Mill".equals(rowName(layout(list), 0)));
        main.findViewById(R.id.search_bar_ascending).performClick();
        waitFor("ascending", () -> "Main Street 12".equals(rowName(layout(list), 0)));

        list.getChildAt(0).performClick();
        // The tap starts DraftEditorActivity directly, passing the draft as the parcelable extra
        // "draft" with uniqueId draft-1.
        Intent editor = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DraftEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("draft-1", ((DraftEntity) editor.getParcelableExtra("draft")).uniqueId);

        list.getChildAt(0).findViewById(R.id.draft_item_overflow).performClick();
        // Delete asks for confirmation, after which the row count falls to one; tapping the "Undo"
        // text shown in the window brings the row back.
        clickMenuItem("Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("delete", () -> list.getAdapter().getItemCount() == 1);
        clickText(main.getWindow().getDecorView(), "Undo");
        waitFor("undo", () -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aDraftWhoseDataDidNotSyncShowsTheSyncError() {
        MainActivity main = startMain();
        // Nulls the json column of draft-2 through the content resolver, so the draft still lists
        // but its data is missing.
        ContentValues noData = new ContentValues();
        noData.putNull("json");
        context.getContentResolver().update(DraftTable.CONTENT_URI, noData, "unique_identifier = ?", new String[]{"draft-2"});
        clickText(main.navigationDrawerFragment.getView(), "Drafts");
        RecyclerView list = main.findViewById(R.id.draft_list);
        waitFor("drafts", () -> list.getAdapter().getItemCount() == 2);
        // Row 1 is "Old Mill", the changed draft. The tap shows the ThemedDialog with its name and
        // the sync error, and starts no activity.
        layout(list).getChildAt(1).performClick();
        idle();

        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ThemedDialog");
        String shown = Screen.texts(dialog.getDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Old Mill") && shown.contains(main.getString(R.string.view_draft_select_error_sync)));
        assertEquals(null, Shadows.shadowOf(main).getNextStartedActivity());
    }

    /**
     * Counts rows among attached child views, so row 0 is the first one on screen.
     */
    static String rowName(RecyclerView list, int row) {
        return ((android.widget.TextView) list.getChildAt(row).findViewById(R.id.draft_item_name)).getText().toString();
    }
}
