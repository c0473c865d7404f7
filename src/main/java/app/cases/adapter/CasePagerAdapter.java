package app.cases.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.ixtadex.inspect4all.Incontrol;
import com.ixtadex.inspect4all.installed.feature.caze.view.CaseOverviewFragment;

import app.overview.tab.GroupTab;
import app.overview.tab.OverviewTab;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Tab titles and counts come from the tabs list; tabPositions maps a tab key to its index and must
 * be rebuilt whenever tabs changes.
 */
public class CasePagerAdapter extends FragmentStatePagerAdapter {
    public final Map<String, Integer> tabPositions = new LinkedHashMap<>();
    public final List<OverviewTab> tabs = new ArrayList<>();

    public CasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every object passed in must be a CaseOverviewFragment, or the cast throws
        // ClassCastException.
        String key = ((CaseOverviewFragment) object).viewModel.tab.getKey();

        if (tabPositions.containsKey(key)) {
            return tabPositions.get(key);
        } else {
            // (If the tab has been removed, don't REUSE the view)
            return -2;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the application context so titles can be built without a view.
        Context ctx = Incontrol.instance.getApplicationContext();
        OverviewTab data = tabs.get(position);
        String title;
        switch (data.tabType) {
            case MY:
            case RECENT:
                title = ctx.getString(data.getTitleResId());
                break;
            case GROUP:
                title = ((GroupTab) data).groupName;
                break;
            default:
                // Any tab type other than these three throws here.
                throw new IllegalArgumentException("Unknown case type");
        }

        // The count comes from the tab's position field. Zero shows the bare title; title "Team"
        // with 4 gives "Team (4)".
        int count = data.position;
        if (count == 0) {
            return String.format(Locale.getDefault(), "%s", title);
        } else {
            return String.format(Locale.getDefault(), "%s (%d)", title, count);
        }
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Failures while restoring the saved pager state are ignored
        try {
            super.restoreState(state, loader);
        } catch (Exception ex) {
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Each page lists the cases of its tab; the fragment reads the tab from its "TYPE" argument.
        CaseOverviewFragment fragment = new CaseOverviewFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("TYPE", tabs.get(position));
        fragment.setArguments(arguments);
        return fragment;
    }
}
