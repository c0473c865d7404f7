/*
 * Pushes each new case list into a CaseOverviewFragment: it stops the refresh spinner, replaces
 * the adapter's items wholesale, and refreshes the empty state.
 */
package app.overview.view;

import app.cache.function.EntityList;

import com.ixtadex.inspect4all.installed.feature.caze.view.CaseOverviewFragment;

import androidx.lifecycle.Observer;

public final class CaseOverviewObserver implements Observer {

  public final CaseOverviewFragment view;

  @Override
  public final void onChanged(Object o) {
    EntityList entityList = (EntityList) o;
    // A null value is ignored entirely, leaving the spinner and the list as they were.
    if (entityList != null) {
      view.swipeRefresh.setRefreshing(false);
      if (view.casesAdapter != null) {
        view.casesAdapter.items.clear();
        view.casesAdapter.items.addAll(entityList);
        view.casesAdapter.notifyDataSetChanged();
      }
      // Runs even when there is no adapter yet, so the empty state still follows the latest list.
      view.updateEmptyState();
    }
  }

  public CaseOverviewObserver(CaseOverviewFragment view) {
    this.view = view;
  }
}
