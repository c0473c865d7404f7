/*
 * Checks which cases each overview tab lists and how each sort menu entry and a search order them.
 * model() builds a CaseListViewModel for a tab and fills it synchronously. order() sets a sort
 * entry and returns the listed case numbers as text. The stub cases are edited and re-synced
 * between steps, so later tabs see closed cases.
 */
package app.cases.overview;

import android.accounts.Account;

import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import app.cache.store.EntityCursorLoader;
import app.data.dao.RecordLoader;
import app.model.ExtendedRecord;
import app.overview.tab.GroupTab;
import app.overview.tab.MyTab;
import app.overview.tab.OverviewTab;
import app.overview.tab.RecentTab;
import app.sync.SyncRequester;
import testing.AppTest;

import static org.junit.Assert.assertEquals;

/** Which cases each tab lists, and in which order each sort menu entry and a search put them. */
public class CaseListRulesTest extends AppTest {
    /**
     * RefreshListTask is run directly on the test thread, so the cases are loaded when this
     * returns.
     */
    CaseListViewModel model(OverviewTab tab) {
        CaseListViewModel model = new CaseListViewModel(tab, new SyncRequester(context), new RecordLoader(context), new EntityCursorLoader(context));
        new RefreshListTask(model).run();
        return model;
    }

    /**
     * Sort order 0 is the tab's default. The numbers are joined by spaces and trimmed, so an empty
     * list gives "". A search already set on the model stays in force.
     */
    static String order(CaseListViewModel model, int sortOrder) {
        model.sortOrder = sortOrder;
        StringBuilder out = new StringBuilder();
        for (ExtendedRecord c : model.getCases()) {
            out.append(c.number).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void tabsSortsAndSearch() {
        // 1001: high, deadline in 7 days; 1002: low, deadline in 3 days; both open in group-1
        server.state().editCase("case-2", c -> c.deadline = Instant.now().plus(3, ChronoUnit.DAYS).toString());
        Account account = signIn();
        sync(account, 1);

        CaseListViewModel mine = model(new MyTab(0));
        assertEquals("priority, high first by default", "1001 1002", order(mine, 0));
        assertEquals("1002 1001", order(mine, R.id.case_overview_sort_deadline_old_new));
        assertEquals("1001 1002", order(mine, R.id.case_overview_sort_deadline_new_old));
        assertEquals("1002 1001", order(mine, R.id.case_overview_sort_priority_low_high));
        // group-1 holds both open cases, so its tab lists them in the default priority order.
        assertEquals("1001 1002", order(model(new GroupTab("group-1", "Field team", 0)), 0));
        assertEquals("a closed case is in no open tab", "", order(model(new GroupTab("group-2", "Office", 0)), 0));

        // 1002 is closed a day ago; 1003 was closed 40 days ago
        server.state().editCase("case-2", c -> {
            c.status = "closed";
            c.closed = Instant.now().minus(1, ChronoUnit.DAYS).toString();
        });
        // The closing has to reach the app through a sync before the tabs can see it.
        sync(account, 27);
        assertEquals("1001", order(model(new MyTab(0)), 0));
        CaseListViewModel closed = model(new RecentTab(0));
        // The recent tab lists closed cases only: 1002, closed a day ago, then 1003, closed 40
        // days ago.
        assertEquals("closed date, newest first by default", "1002 1003", order(closed, 0));
        assertEquals("1003 1002", order(closed, R.id.case_overview_sort_closed_date_old_new));
        assertEquals("1002 1003", order(closed, R.id.case_overview_sort_closed_date_new_old));
        assertEquals("1003 1002", order(closed, R.id.case_overview_sort_creation_date_old_new));
        assertEquals("1002 1003", order(closed, R.id.case_overview_sort_creation_date_new_old));
        assertEquals("Broken lamp before Old leak", "1002 1003", order(closed, R.id.case_overview_sort_name_a_z));
        assertEquals("1003 1002", order(closed, R.id.case_overview_sort_name_z_a));
        assertEquals("1002 1003", order(closed, R.id.case_overview_sort_case_number_low_high));
        assertEquals("1003 1002", order(closed, R.id.case_overview_sort_case_number_high_low));
        assertEquals("low (1002) before medium (1003)", "1002 1003", order(closed, R.id.case_overview_sort_priority_low_high));
        assertEquals("1003 1002", order(closed, R.id.case_overview_sort_priority_high_low));

        // the number must match whole; the name matches in part, in any case
        closed.searchQuery = "100";
        // "100" is only part of the case numbers and appears in neither name, so nothing matches.
        assertEquals("", order(closed, 0));
        closed.searchQuery = "1003";
        assertEquals("1003", order(closed, 0));
        closed.searchQuery = "LAMP";
        // Upper-case "LAMP" matches "Broken lamp", as the name search ignores case.
        assertEquals("1002", order(closed, 0));
    }
}
