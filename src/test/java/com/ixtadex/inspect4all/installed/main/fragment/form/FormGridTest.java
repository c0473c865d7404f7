/*
 * Exercises the forms grid of the main screen. It covers search and a pull-to-refresh that fetches
 * a form newly added on the stub server. It also covers the two routes a tap on a form takes: to
 * NewDraftActivity when drafts exist, and straight into DraftEditorActivity when none do. A second
 * test checks that a form cell's delete button shows only for a demo form of a trial organization,
 * and is reset when the cell is bound again. pullToRefresh stands in for the user's gesture by
 * calling the layout's listener directly.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.PositionEntry;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.MainAppTest;
import com.ixtadex.inspect4all.installed.main.fragment.form.newdraft.NewDraftActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FormGridTest extends MainAppTest {

    @Test
    public void formsAreSearchedRefreshedAndOpened() throws Exception {
        MainActivity main = startMain();
        // Runs the sync the main screen requested on start, which gives the grid its two forms.
        runRequestedSyncs(account);
        RecyclerView grid = main.findViewById(R.id.form_grid);
        assertEquals("Building inspection", cellName(layout(grid), 0));
        assertEquals("Vehicle check", cellName(grid, 1));

        ((EditText) main.formFragment.getView().findViewById(R.id.search_bar_query)).setText("vehic");
        waitFor("search", () -> grid.getAdapter().getItemCount() == 1);
        ((EditText) main.formFragment.getView().findViewById(R.id.search_bar_query)).setText("");
        waitFor("all", () -> grid.getAdapter().getItemCount() == 2);

        // The pull must request exactly one sync. After it the grid has three cells, with the new
        // form in the first, and the refresh spinner is off again.
        server.addForm("org-1", "Annual check");
        pullToRefresh(main.formFragment.swipeRefresh);
        assertEquals(1, runRequestedSyncs(account));
        waitFor("new form", () -> grid.getAdapter().getItemCount() == 3);
        assertEquals("Annual check", cellName(layout(grid), 0));
        assertFalse(main.formFragment.swipeRefresh.isRefreshing());

        grid.getChildAt(1).performClick(); // Building inspection has drafts
        Intent drafts = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(NewDraftActivity.class.getName(), drafts.getComponent().getClassName());
        // Builds the requested activity from the intent; it knows form-1 and lists that form's
        // draft "Main Street 12".
        NewDraftActivity draftList = Robolectric.buildActivity(NewDraftActivity.class, drafts).setup().get();
        idle();
        assertEquals("form-1", draftList.formUuid);
        assertTrue(text(draftList), text(draftList).contains("Main Street 12"));
        draftList.findViewById(R.id.form_select_container).performClick(); // a new draft
        Intent newDraft = Shadows.shadowOf(draftList).getNextStartedActivity();
        // Choosing a new draft passes the form as the parcelable extra "form" with uniqueId
        // form-1.
        assertEquals("form-1", ((PositionEntry) newDraft.getParcelableExtra("form")).uniqueId);

        grid.getChildAt(0).performClick(); // no drafts yet: straight into the editor
        Intent editor = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DraftEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("Annual check", ((PositionEntry) editor.getParcelableExtra("form")).name);
    }

    @Test
    public void onlyADemoFormOfATrialShowsTheDeleteButtonEvenInARecycledCell() {
        // Both changes are made in the stub server's state before the main screen starts. The
        // organization is then awaited, because the delete button depends on it.
        server.state().organizations.get("org-1").type = "Trial";
        server.state().forms.get("form-2").demo = true;
        MainActivity main = startMain();
        RecyclerView grid = layout(main.findViewById(R.id.form_grid));
        waitFor("organization", () -> main.formFragment.organization != null);
        // Position 1 is the demo form and shows delete; position 0 does not.
        FormViewHolder vehicle = (FormViewHolder) grid.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, vehicle.delete.getVisibility());
        assertEquals(View.GONE, ((FormViewHolder) grid.findViewHolderForAdapterPosition(0)).delete.getVisibility());

        // Binding the same holder to position 0 must hide the button again; a bind that only ever
        // set VISIBLE would leave it showing.
        grid.getAdapter().onBindViewHolder(vehicle, 0); // the cell now shows Building inspection
        assertEquals(View.GONE, vehicle.delete.getVisibility());
    }

    static String cellName(RecyclerView grid, int cell) {
        return ((TextView) grid.getChildAt(cell).findViewById(R.id.form_item_name)).getText().toString();
    }

    /** What the layout does when the user pulls the list down. */
    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh directly;
        // getDeclaredField throws NoSuchFieldException if the class has no such field.
        // setRefreshing(true) first puts the spinner in the state the gesture would leave. A later
        // isRefreshing() of false therefore shows the app stopped it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idle();
    }
}
