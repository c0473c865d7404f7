/*
 * Rebuilds the tab pager when the list of overview tabs changes. Each new tab's key is compared
 * with the adapter's previous keys to mark it as kept in place or new/moved. Then the adapter's
 * tabPositions and tabs are replaced and it is told to refresh.
 */
package app.overview.view;

import androidx.viewpager.widget.PagerAdapter;

import app.overview.tab.OverviewTab;
import app.cases.adapter.CasePagerAdapter;

import com.ixtadex.inspect4all.installed.feature.caze.view.CaseTabsFragment;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CaseTabsObserver implements Observer {
  public final CaseTabsFragment fragment;

  @Override
  public final void onChanged(Object o) {
    List<OverviewTab> overviewTabs = (List<OverviewTab>) o;
    CasePagerAdapter pagerAdapter = fragment.pagerAdapter;
    // Old keys in tabPositions' iteration order; a key's index here stands for its old page
    // position.
    ArrayList previousKeys = new ArrayList<>();
    for (Map.Entry entry : pagerAdapter.tabPositions.entrySet()) {
      previousKeys.add(entry.getKey());
    }
    // -1: the tab kept its place, -2: the tab is new or has moved
    Map newPositions = new LinkedHashMap<>();
    if (overviewTabs != null) {
      for (OverviewTab tab : overviewTabs) {
        String key = tab.getKey();
        // Old keys [MyTab, RecentTab] and new tabs [MyTab, GroupTab_7, RecentTab] give MyTab -1,
        // GroupTab_7 -2 and RecentTab -2, because RecentTab moved from index 1 to 2.
        if (pagerAdapter.tabPositions.containsKey(key) && previousKeys.indexOf(key) == overviewTabs.indexOf(tab)) {
          newPositions.put(key, -1);
          continue;
        }
        newPositions.put(key, -2);
      }
    }
    // Both collections are cleared before refilling, so a null list leaves the adapter with no
    // tabs. -1 and -2 equal PagerAdapter.POSITION_UNCHANGED and POSITION_NONE.
    pagerAdapter.tabPositions.clear();
    pagerAdapter.tabs.clear();
    pagerAdapter.tabPositions.putAll(newPositions);
    if (overviewTabs != null) {
      pagerAdapter.tabs.addAll(overviewTabs);
    }
    PagerAdapter adapter = fragment.pagerAdapter;
    adapter.notifyDataSetChanged();
  }

  public CaseTabsObserver(CaseTabsFragment fragment) {
    this.fragment = fragment;
  }
}
