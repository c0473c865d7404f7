/*
 * Builds the case list for one overview tab from the cachedCases list. getCases picks the tab's
 * cases, narrows them by the search text and sorts them by the chosen menu entry. When sync
 * reports the cases done, a RefreshListTask runs on a new thread. The current user id is read
 * once, at construction.
 */
package app.cases.overview;

import android.text.TextUtils;

import com.ixtadex.inspect4all.prominus.R;

import app.cache.function.EntityList;
import app.data.dao.RecordLoader;
import app.cache.store.EntityCursorLoader;
import app.model.ExtendedRecord;
import app.sync.SyncRequester;
import app.sync.state.SyncProgress;
import app.overview.tab.GroupTab;
import app.overview.tab.OverviewTab;

import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaseListViewModel {
   public final OverviewTab tab;
   public final SyncRequester syncRepository;
   public final androidx.lifecycle.MutableLiveData<EntityList<ExtendedRecord>> casesLiveData = new androidx.lifecycle.MutableLiveData<>();
   /**
    * Every read in getCases locks this list, so a writer holding the same lock cannot change it
    * during a filter.
    */
   public final EntityList<ExtendedRecord> cachedCases = new EntityList<>();
   public String currentUserId;
   public EntityCursorLoader filterRepository;
   public String searchQuery;
   public int sortOrder;

   public CaseListViewModel(OverviewTab tab, SyncRequester syncRepository, RecordLoader userProvider, EntityCursorLoader filterRepository) {
      this.tab = tab;
      this.syncRepository = syncRepository;
      this.currentUserId = userProvider.current().uniqueId;
      this.filterRepository = filterRepository;
   }

   public final EntityList<ExtendedRecord> getCases() {
      EntityList<ExtendedRecord> cases;
      // The tab type's position picks the source: 0 filters with OpenMatchPredicate, 1 matches the
      // GroupTab's group id, and 2 filters with IsClosedPredicate. Any other type throws. Each
      // break leaves the synchronized block and releases the lock before sorting.
      switch (this.tab.tabType.ordinal()) {
         case 0:
            synchronized (this.cachedCases) {
               cases = this.cachedCases.filter(new OpenMatchPredicate(this));
               break;
            }
         case 1:
            // Type 1 requires the tab to be a GroupTab, or the cast fails.
            GroupTab groupTab = (GroupTab) this.tab;
            String groupId = groupTab.groupId;
            synchronized (this.cachedCases) {
               cases = this.cachedCases.filter(new KeyMatchPredicate(groupId));
               break;
            }
         case 2:
            synchronized (this.cachedCases) {
               cases = this.cachedCases.filter(IsClosedPredicate.INSTANCE);
               break;
            }
         default:
            throw new IllegalArgumentException("Unknown case tab type");
      }

      EntityList<ExtendedRecord> out = cases;

      // An empty or null query skips the search filter, so out may be the tab's filtered list
      // itself. That list is sorted in place either way.
      if (!TextUtils.isEmpty(this.searchQuery)) {
         out = cases.filter(new SearchFilter(this));
      }

      Comparator<ExtendedRecord> comparator;
      // sortOrder holds a menu item id.
      // A zero or unknown id uses the tab's default: priority high to low for the open and group
      // tabs, and closed date newest first for closed cases.
      switch (this.sortOrder) {
         case R.id.case_overview_sort_deadline_old_new:
            comparator = new CaseDateComparator(true);
            break;
         case R.id.case_overview_sort_deadline_new_old:
            comparator = new CaseDateComparator(false);
            break;
         case R.id.case_overview_sort_priority_low_high:
            comparator = new PriorityComparator(true);
            break;
         case R.id.case_overview_sort_priority_high_low:
            comparator = new PriorityComparator(false);
            break;
         case R.id.case_overview_sort_creation_date_old_new:
            comparator = new CreationDateComparator(true);
            break;
         case R.id.case_overview_sort_creation_date_new_old:
            comparator = new CreationDateComparator(false);
            break;
         case R.id.case_overview_sort_closed_date_old_new:
            comparator = new ClosedDateComparator(true);
            break;
         case R.id.case_overview_sort_closed_date_new_old:
            comparator = new ClosedDateComparator(false);
            break;
         // The name comparator takes its flag the other way round: false gives A to Z, and true
         // gives Z to A.
         case R.id.case_overview_sort_name_a_z:
            comparator = new CaseNameComparator(false);
            break;
         case R.id.case_overview_sort_name_z_a:
            comparator = new CaseNameComparator(true);
            break;
         case R.id.case_overview_sort_case_number_low_high:
            comparator = new CaseNumberComparator(true);
            break;
         case R.id.case_overview_sort_case_number_high_low:
            comparator = new CaseNumberComparator(false);
            break;
         default:
            switch (this.tab.tabType.ordinal()) {
               case 0:
               case 1:
                  comparator = new PriorityComparator(false);
                  break;
               case 2:
                  comparator = new ClosedDateComparator(false);
                  break;
               default:
                  comparator = new PriorityComparator(false);
                  break;
            }
      }

      Collections.sort(out, comparator);
      return out;
   }

   @Subscribe(
           threadMode = ThreadMode.MAIN,
           sticky = true
   )
   public void onSyncThreadUpdateEvent(SyncProgress progress) {
      if (progress.isCasesDone()) {
         (new Thread(new RefreshListTask(this))).start();
      }
   }
}
